package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.InvalidConversionException;
import com.zalsalin.util.Rational;
import com.zalsalin.util.Validator;

/**
 * The <code>NumberValue</code> class represents a mimimal numberic type.
 * This class exists to sepearet the <code>Value</code> (which can 
 * comprise of more than a number) from the Java <code>Number</code>.  
 */
public class NumberValue implements Value {

	/**
	 * Tolerance used only when numbers of different classes are compared as doubles; differences
	 * below 1e-9 count as equal.
	 */
	private static final double DELTA = 1e-9;
	
	/**
	 * Internal represeantion of <code>NumberValue</code>. This is used
	 * internally to delegate its methods to.
	 */
	private final Number number;
	
	/**
	 * A null number is rejected here, so every method below can dereference number.
	 */
	NumberValue(final Number aNumber) {
		Validator.validateNonNull(aNumber,
				getClass().getName() + ": constructor: null number");
		number = aNumber;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public ValueType getType() {
		// The type is derived from the wrapped Number's class on every call, not stored.
		return ValueType.getValueType(number);
	}

	
	/**
	 * Implementation does not modify the input structureConverter.
	 * Returns the result of invoking <code>structureConverter.convert(this)</code>
	 * @see com.zalsalin.parameter.Value#accept(Converter)
	 */
	public Object accept(final Converter structureConverter) {
		return structureConverter.convert(this);
	}

	
	/**
	 * The number returned is -1,0,+1 depending on whether the <code>NumberValue</code> represented by
	 * this bean is smaller, the same size, or larger than the <code>Object</code> passed in.
	 * <b>NOTE: If other Object passed is not a <code>NumberValue</code> then "-1" is returned.</b>
	 * @param other Another <code>Value</code> to compare to this one.
	 * @return A value of -1 if this <code>NumberValue</code> represents a smaller number than the
	 * 	argument, 0 if they are equal and +1 if this bean is larger than the argument.
	 */
	public int compareTo(final Object other) {
		if (other instanceof NumberValue) {
			final NumberValue otherNumber = (NumberValue) other;
			// Two Comparable numbers of the same class use their own exact ordering without DELTA:
			// Double 1.0 and Double 1.0 + 1e-12 compare as unequal.
			if (number instanceof Comparable 
					&& otherNumber.number instanceof Comparable 
					&& number.getClass().equals(otherNumber.number.getClass())) {
				return ((Comparable) number).compareTo(otherNumber.number);
			} else {
				final NumberValue numberValue = (NumberValue) other;
				// Mixed classes are widened to double: Integer 1 against Double 1.0000000001 gives
				// a difference of 1e-10, below DELTA, so they compare as 0.
				final double value = number.doubleValue();
				final double otherValue = numberValue.number.doubleValue();
				final double difference = value - otherValue;
				if (Math.abs(difference) < DELTA) {
					return 0;
				} else if (value > otherValue) {
					return 1;
				} else if (value < otherValue) {
					return -1;
				}
			}
		}
		// This is reached for any argument that is not a NumberValue, including null, and when a
		// double is NaN, since all three tests then fail.
		return -1;
	}

	/**
	 * Returns the value of the specified number as a <code>double</code>. This may involve rounding.
	 * 
	 * @return The numeric value represented by this object after conversion to type double.
	 */
	public double doubleValue() {
		return number.doubleValue();
	}
	
	/**
	 * Compares this <code>NumberValue</code> to the specified object. The result is true if and only if the argument is not null and is a <code>NumberValue</code> object that contains the
	 * same <code>double</code> value as this object.
	 * 
	 * @param other Another <code>Object</code> to compare to this one.
	 * @return <code>true<code> if the objects compared are equal, <code>false</code> otherwise.
	 */
	public boolean equals(Object other) {
		boolean result = false;
		
		if (other instanceof NumberValue) {
			final NumberValue otherValue = (NumberValue) other;
			// Equality follows compareTo, so Integer 1 equals Double 1.0, while two Doubles that
			// differ by 1e-12 are not equal.
			result = (compareTo(otherValue) == 0);
		}
		
		return result;
	}




	/**
	 * Returns the value of the specified number as a <code>float</code>. This may involve rounding.
	 * @return The numeric value represented by this object after conversion to type <code>float</code>.
	 */
	public float floatValue() {
		return number.floatValue();
	}

	/**
	 * Returns a hashcode for this <code>NumberValue</code>. It hashes the <code>double</code> value,
	 * as equals compares numbers of different classes, so Integer 1 and Double 1.0 hash alike;
	 * adding 0.0 turns -0.0 into 0.0, which Integer 0 equals. Mixed numbers that are equal only
	 * within DELTA can still hash apart.
	 * @return A hash code value for this object.
	 */
	public int hashCode() {
		return Double.hashCode(number.doubleValue() + 0.0);
	}
	
	/**
	 * Returns the value of the specified number as an <code>int</code>. This may involve rounding.
	 * @return The numeric value represented by this object after conversion to type <code>int</code>.
	 */
	public int intValue() {
		return number.intValue();
	}
	
	/**
	 * Returns the value of the specified number as a long. This may involve rounding.
	 * @return The numeric value represented by this object after conversion to type long.
	 */
	public long longValue() {
		return number.longValue();
	}

	/**
	 * Returns the value of this <code>NumberValue</code> as a <code>Rational</code>. 
	 * If this <code>NumberValue</code> is not a <code>Rational</code> represention, 
	 * an <code>InvalidConversionException</code> will be thrown. 
	 *
	 * @return The rational value represented by this object after conversion to type <code>Rational</code>.
	 */
	public Rational rationalValue() throws InvalidConversionException {
		if (number instanceof Rational) {
			// Only a wrapped Rational converts; other numbers are never turned into one.
			return (Rational) number;
		} else {
			throw new InvalidConversionException();
		}
	}

	/**
	 * Returns the value of this <code>NumberValue</code> as a string. 
	 * This <code>Value</code> is not a <code>StringValue</code>, therefore 
	 * an <code>InvalidConversionException</code> will be thrown. 
	 *
	 * @return the <code>String</code>
	 * @throws InvalidConversionException always
	 */
	public String stringValue() throws InvalidConversionException {
		// A number never converts to a string here, even though toString gives its text.
		throw new InvalidConversionException();
	}

	/**
	 * Returns a valid string
	 * representation of this <code>Number</code>. The format is:
	 * <br>
	 * (<code>number</code>.toString())
	 * 
	 * @return String A non-<code>null</code> <code>String</code> representation of the object.
	 */
	public String toString() {
		return number.toString();
	}
}
