package com.zalsalin.parameter;

import com.zalsalin.util.Rational;
import com.zalsalin.util.UnsignedInt32;
import com.zalsalin.util.UnsignedInt64;
import com.zalsalin.util.Validator;

/**
 * Static factory for Value objects. Numbers become NumberValue and strings become StringValue.
 */
public class ValueFactory {

	/**
	 * Converts the given basic value into 
	 * a <code>Value</code>
	 * @param value the value to convert
	 */
	public static Value getValue(Number value)
	{
		//Screen for the illegal null values
		Validator.validateNonNull(value, "getValue null value");
		
		// Null is rejected before wrapping.
		return new NumberValue(value);
	}	

	/**
	 * Converts the given basic value into 
	 * a <code>Value</code>
	 * @param value the value to convert
	 */
	public static Value getValue(String value)
	{
		//Screen for the illegal null values
		Validator.validateNonNull(value, "getValue null value");
		
		return new StringValue(value);
	}

	/**
	 * This is a convenience function to convert a valueString
	 * to a Value with a  generic way.  The valueString is supposed
	 * to be in the format of the string value representation of the 
	 * valueType passed in.
	 * 
	 * @param valueString the string representation of the value
	 * @param valueType the type of the value
	 * @return the resulting Value
	 * @throws IllegalArgumentException if the valueType is unknown
	 */
	public static Value getValue(String valueString, ValueType valueType)
	{		
		// Parses the text by type. For example, ("42", INTEGER) gives a NumberValue holding
		// Integer 42. The text itself is not null-checked here.
		Value result = null;
		
		// Create internal representation based on valuetype
		if(valueType == ValueType.INTEGER)
		{
			// Text that is not a decimal int makes the Integer constructor throw
			// NumberFormatException.
			result = new NumberValue(new Integer(valueString));
		}
		else if(valueType == ValueType.DOUBLE)
		{
			result = new NumberValue(new Double(valueString));
		}
		else if(valueType == ValueType.UNSIGNEDINT)
		{
			result = new NumberValue(new UnsignedInt32(valueString));
		}
		else if(valueType == ValueType.UNSIGNEDLONG)
		{
			result = new NumberValue(new UnsignedInt64(valueString));
		}
		else if(valueType == ValueType.STRING)
		{
			// Wraps a copy of the text, unparsed.
			result = new StringValue(new String(valueString));
		}
		else if(valueType == ValueType.RATIONAL)
		{
			result = new NumberValue(new Rational(valueString));
		}
		else if(valueType == ValueType.LONG)
		{
			result = new NumberValue(new Long(valueString));
		}
		else if(valueType == ValueType.FLOAT)
		{
			result = new NumberValue(new Float(valueString));
		}
		else
		{
			// Also reached when valueType is null.
			throw new IllegalArgumentException("unknown valuetype");
		}
		
		return result;
	}
	
	/**
	 * Converts the given basic value into 
	 * a <code>Value</code>
	 * @param value the value to convert
	 */
	public static Value getValue(int value)
	{
		// Boxes the value and goes through the Number overload, which does the null screen.
		return getValue(new Integer(value));
	}
	
	
	/**
	 * Converts the given basic value into 
	 * a <code>Value</code>
	 * @param value the value to convert
	 */
	public static Value getValue(float value)
	{
		return getValue(new Float(value));
	}
	
	/**
	 * Converts the given basic value into 
	 * a <code>Value</code>
	 * @param value the value to convert
	 */
	public static Value getValue(long value)
	{
		return getValue(new Long(value));
	}
	
	/**
	 * Converts the given basic value into 
	 * a <code>Value</code>
	 * @param value the value to convert
	 */
	public static Value getValue(double value)
	{
		return getValue(new Double(value));
	}
}
