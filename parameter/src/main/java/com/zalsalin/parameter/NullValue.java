/*
 * Represents the absence of a value as one shared Value of type NULL, whose numeric, rational and
 * string conversions each throw InvalidConversionException, and which compares and tests equal
 * only against other NullValue objects.
 */
package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.InvalidConversionException;
import com.zalsalin.util.Rational;

public class NullValue implements Value {

	/**
	 * Private so that the eagerly built instance returned by getInstance is the only one.
	 */
	private NullValue() {
		
	}
	
	// implements singleton 
	private static final NullValue INSTANCE = new NullValue();
	
	public static NullValue getInstance() {
		return INSTANCE;
	}

	public ValueType getType() {
		return ValueType.NULL;
	}

	
	public Object accept(Converter converter) {
		return converter.convert(this);
	}

	/**
	 * Orders below any other argument, including null, because every non-NullValue argument yields
	 * -1.
	 */
	public int compareTo(Object o) {
		if (o instanceof NullValue) {
			return 0;
		} else {
			return -1;
		}
	}

	public double doubleValue() throws InvalidConversionException {
		throw new InvalidConversionException();
	}

	public float floatValue() throws InvalidConversionException {
		throw new InvalidConversionException();
	}

	public int intValue() throws InvalidConversionException {
		throw new InvalidConversionException();
	}

	public long longValue() throws InvalidConversionException {
		throw new InvalidConversionException();
	}

	public Rational rationalValue() throws InvalidConversionException {
		throw new InvalidConversionException();
	}

	public String stringValue() throws InvalidConversionException {
		throw new InvalidConversionException();
	}

	/**
	 * Agrees with compareTo: true exactly when compareTo would return 0.
	 */
	public boolean equals(Object anotherObject) {
		boolean result = false;
		if (anotherObject instanceof NullValue) {
			result = true;
		}
		return result;
	}
	
	public String toString() {
		return "";
	}

}
