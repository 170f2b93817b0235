package com.zalsalin.parameter;

import com.zalsalin.util.UnsignedInt32;
import com.zalsalin.util.Validator;

/**
 * This class represents the range constraint for Strings.
 */
public class StringRangeChecker
    implements RangeChecker {
    

    /**
     * The enforced maximum length of the allowed string
     */
    private final UnsignedInt32 mLength;

    /**
     * Constructs a StringRangeChecker with the given maximum length allowed
     * @param pLength The maximum length allowed for the string
     */
    public StringRangeChecker(UnsignedInt32 pLength)
    {
        // A null limit is rejected, so getLength never returns null.
        Validator.validateNonNull(pLength, "Length constraint is null");
        mLength = pLength;
    }
    
    /**
     * Get the length constraint of this StringRangeChecker
     * @return the maximum length allowed
     */
    public UnsignedInt32 getLength()
    {
        return mLength;
    }    
    
    /**
     * Check if the given Value falls within thsi range.
     * @param value the Value to check
     * @return <code>true</code> if it matched or <code>false</code> otherwise
     * @throws IllegalArgumentException if the ValueType mismatch
     */
    public boolean check(Value value)
    {
        // A non-string value throws instead of failing the check.
        if (value.getType() != ValueType.STRING)
        {
            throw new IllegalArgumentException("value is not a string");
        }
        
        // Passes when the char count is at or below the limit. With a limit of 5, "abcde" passes
        // and "abcdef" fails.
        boolean result = false;
        
        // The string length must not exceed the maximum length
        result = getLength().compareTo(new UnsignedInt32(value.stringValue().length())) >= 0;
        
        return result;
    }
    
    /**
     * Check if obj is the same as this instance
     * @param obj StringRangeChecker to compare
     * @return <code>true</code> if the obj follows the same criteria or 
     * <code>false</code> otherwise
     */
    public boolean equals(Object obj)
    {
        boolean result = false;
        
        if (obj instanceof StringRangeChecker)
        {
            StringRangeChecker other = (StringRangeChecker)obj;
            
            // Two checkers are equal exactly when their limits are equal.
            result = other.getLength().equals(getLength());
        }
        
        return result;
    }
    
    /**
     * Get this instances hashcode.
     */
    public int hashCode()
    {
        // Derived only from the limit, so equal checkers give equal hashes.
        int code = -1;
        
        if (getLength() != null)
        {
            code ^= getLength().hashCode();
        }
        
        return code;
    }   
    
    /**
     * Get a string description of this instance
     * @return string description of this instance
     */
    public String toString()
    {
        return "StringRangeChecker [length=" + getLength() + "]";
    }
    
    /**
     * Calls <code>Converter.convert(StringRangeChecker)</code>
     * @param structureConverter The Converter to store this into
     * @return the resulting converted object
     */
    public Object accept(Converter structureConverter)
    {
        // Double dispatch to the converter's StringRangeChecker overload.
        return structureConverter.convert(this);
    }
    
    /**
     * Get the ValueType that this RangeChecker works with
     * @return the STRING value type
     */
    public ValueType getValueType()
    {
        return ValueType.STRING;
    }    
}
