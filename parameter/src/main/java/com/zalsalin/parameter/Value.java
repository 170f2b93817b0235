package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.InvalidConversionException;
import com.zalsalin.util.Rational;

/**
 * This provides a representation for value of a parameter.
 */
public interface Value 
	extends Comparable, Convertible {

	/**
	 * Get the ValueType of this Value
	 * @return the ValueType of this Value
	 */
	public ValueType getType();

	/**
	 * Each conversion throws InvalidConversionException when the value has no such form.
	 * StringValue throws for every numeric one.
	 */
	public double doubleValue() throws InvalidConversionException;

	public float floatValue() throws InvalidConversionException;

	public int intValue() throws InvalidConversionException;

	public long longValue() throws InvalidConversionException;

	public Rational rationalValue() throws InvalidConversionException;

	public String stringValue() throws InvalidConversionException;

}
