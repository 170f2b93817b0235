package com.zalsalin.parameter;

import com.zalsalin.util.Rational;
import com.zalsalin.util.UnsignedInt32;
import com.zalsalin.util.UnsignedInt64;
import com.zalsalin.util.Validator;

import java.util.Hashtable;

/**
 * Class defining the types of parameters.
 * 
 */
public class ValueType implements Convertible {
    // must be initialized before the constants below, whose constructors register in it
    private final static Hashtable TYPES = new Hashtable();

    /**
     * The constructor is private, so these nine constants are the only instances and can be
     * compared by identity.
     */
    public static final ValueType UNSIGNEDINT = new ValueType("unsignedint");

    public static final ValueType UNSIGNEDLONG = new ValueType("unsignedlong");

    public static final ValueType INTEGER = new ValueType("integer");

    public static final ValueType DOUBLE = new ValueType("double");

    public static final ValueType RATIONAL = new ValueType("rational");

    public static final ValueType STRING = new ValueType("string");

    public static final ValueType LONG = new ValueType("long");

    public static final ValueType FLOAT = new ValueType("float");

    public static final ValueType NULL = new ValueType("null");

    // id for this value type.
    private final String id;

    private ValueType(String id) {
        // Registers the instance under its id so that get(id) finds it; toString returns the same
        // id, which allows a round trip.
        TYPES.put(id, this);
        this.id = id;
    }

    /**
     * Get the a value type based on a Number.
     * 
     * @param value
     * @return ValueType of the object.
     */
    public static ValueType getValueType(Number value) {
    	Validator.validateNonNull(value, "getValueType value is null");        
        ValueType result = null;
        // Any other Number type, such as Short, falls through every branch and yields null.
        if (value instanceof UnsignedInt32) {
            result = UNSIGNEDINT;
        }
        else if (value instanceof UnsignedInt64) {
            result = UNSIGNEDLONG;
        }
        else if (value instanceof Rational) {
            result = RATIONAL;
        }
        else if (value instanceof Double) {
            result = DOUBLE;
        }
        else if (value instanceof Float) {
            result = FLOAT;
        }
        else if (value instanceof Long) {
            result = LONG;
        }
        else if (value instanceof Integer) {
            result = INTEGER;
        }
        return result;
    }

    /**
     * Get the a value type based on a String. (String).
     * 
     * @param value
     * @return ValueType of the object
     */
    public static ValueType getValueType(String value) {
        // Any non-null String maps to STRING; a null is rejected.
        Validator.validateNonNull(value, "getValueType value is null");
        return STRING;
    }

    /**
     * Accept the visitor passed in. Standard visitor pattern
     * 
     * @param structureConverter
     *            a converter
     * @return object that is the result of the visit.
     */
    public Object accept(Converter structureConverter) {
        return structureConverter.convert(this);
    }

    /**
     * Get the ValueType from the id passed in.
     * 
     * @param id
     *            the identifier
     * @return ValueType associated with the id
     */
    public static ValueType get(String id) {
        // Returns null for an unknown id; Hashtable throws NullPointerException for a null id.
        return (ValueType)TYPES.get(id);
    }

    public String toString() {
        return id;
    }

}
