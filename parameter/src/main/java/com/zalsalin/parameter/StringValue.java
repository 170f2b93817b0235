package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.InvalidConversionException;
import com.zalsalin.util.Rational;

/**
 * Default implementation of the <code>Value</code> interface that
 * represents a string.
 * 
 * @see Value
 */
public class StringValue
    implements Value
{
    
    /**
     * String representing this StringValue
     */
    private final String string;
    
    /**
     * Create a StringValue with the given string
     * @param string The string to encapsulate this StringValue
     */
    StringValue(String string)
    {
        // Not null-checked here. ValueFactory.getValue(String) screens null before calling this.
        this.string = string;
    }

    public ValueType getType()
    {
        return ValueType.STRING;
    }

    public int compareTo(Object arg0)
    {
        // A null argument or any other Value type orders as -1.
        if ((!(arg0 instanceof StringValue)) || 
            arg0 == null)
        {
            //Only compare to other string values
            return -1;
        }
        StringValue other = (StringValue)arg0;
        
        //Just string compare it
        try 
        {
            return stringValue().compareTo(other.stringValue());
        }
        catch (InvalidConversionException e) 
        {
        }
        
        return -1;

    }

    /**
     * A string value has no numeric form, so every numeric conversion throws.
     */
    public double doubleValue() throws InvalidConversionException
    {
      throw new InvalidConversionException();
    }

    public boolean equals(Object arg0)
    {
        boolean result = false;
        
        if (arg0 instanceof StringValue)
        {
            StringValue other = (StringValue)arg0;
            
            // Equal only for exactly the same characters, case included.
            result = other.string.equals(string);
        }
        
        return result;
    }

    public float floatValue() throws InvalidConversionException
    {
        throw new InvalidConversionException();
    }

    public int hashCode()
    {
        // Matches equals, since both use only the wrapped string.
        return string.hashCode();
    }

    public int intValue() throws InvalidConversionException
    {
        throw new InvalidConversionException();
    }

    public long longValue() throws InvalidConversionException
    {
        throw new InvalidConversionException();
    }

    public Rational rationalValue() throws InvalidConversionException
    {
        throw new InvalidConversionException();
    }

    /* (non-Javadoc)
     * @see com.zalsalin.parameter.Value#stringValue()
     */
    public String stringValue()
    {
        return this.string;
    }
    
    public String toString()
    {
        return string.toString();
    }

    /**
     * Converts this value with the given converter
     * @return result of conversion
     * @param converter the converter to use to convert this object
     */
    public Object accept(Converter converter)
    {
        return converter.convert(this);
    }
}
