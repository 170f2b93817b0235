package com.zalsalin.parameter;

import com.zalsalin.util.Validator;

/**
 * This <code>NumberRangeChecker</code> class let's you check that values count fall inside a range, inclusive, of min and max.
 */
public class NumberRangeChecker implements RangeChecker {

	/**
	 * This max value allowed by the range.
	 */
	private final Value mMax;
	
	/**
	 * This min value allowed by the range.
	 */
	private final Value mMin;
	
	/**
	 * Create a new <code>NumberRangeChecker</code> with a min and max.
	 * 
	 * @param pMin The minimum value for this checker.
	 * @param pMax The maximum value for this checker.
	 */
	public NumberRangeChecker(final Value pMin, final Value pMax) {
		Validator.validateNonNull(pMin, "RangeChecker minimum");
		Validator.validateNonNull(pMax, "RangeChecker maximum");
		// Only a NULL bound paired with a STRING bound is caught here; for example, a NULL min
		// with a STRING max gets this message, while other mismatches fall to the next check.
		if (
				(pMin.getType() == ValueType.NULL || pMax.getType() == ValueType.NULL) &&
				(pMin.getType() == ValueType.STRING || pMax.getType() == ValueType.STRING)
		) {
			throw new IllegalArgumentException ("The minumum or maximum type is not a number");
		}
		
		// Both bounds must share one ValueType, because check compares each value against that
		// type.
		if (pMin.getType() != pMax.getType()) {
			throw new IllegalArgumentException("The minimum type " + pMin.getType() + " does not equal the maximum type " + pMax.getType());
		}
		// Equal bounds are allowed and give a range of exactly one value.
		if (pMin.compareTo(pMax) > 0) {
			throw new IllegalArgumentException("the minimum value is greater than the maximum");
		}
		mMax = pMax;
		mMin = pMin;
	}
	
	/**
	 * Gets the maximum value.
	 * 
	 * @return max The maximum value allowed.
	 */
	public Value getMax() {
		return mMax;
	}

	/**
	 * Gets the minimum value.
	 * 
	 * @return min The minimum value allowed.
	 */
	public Value getMin() {
		return mMin;
	}


	/**
	 * {@inheritDoc}
	 * 
	 * @throws IllegalArgumentException If the value does not match this range checker's type.
	 */
	public boolean check(final Value value) {
		// A value of any other type throws rather than returning false; a null value fails on
		// getType with NullPointerException.
		if (value.getType() != getValueType()) {
			throw new IllegalArgumentException ("the value does not match the NumberRangeChecker's Type");
		}
		boolean result = false;
		// Both ends are inclusive: with min 0 and max 10, the values 0 and 10 pass and 11 fails.
		result = (( mMin.compareTo(value) <=0 ) && (mMax.compareTo(value) >= 0));
		return result;
	}
	
	/**
	 * Determines whether or not a <code>NumberRangeChecker</code> is equal to an <code>Object</code>. If the <code>Object</code> is not an <code>NumberRangeChecker</code>, then the
	 * result is false. Two <code>NumberRangeChecker</code>s are considered equal if and only if they have the same min and the same max.
	 * 
	 * @param other Another <code>Object</code> to compare to this one.
	 * @return A value of <code>true</code> if this <code>Object</code> is identical to the obj argument; <code>false</code> otherwise.
	 * @see java.lang.Object#equals(java.lang.Object)
	 * @see java.lang.Object#hashCode()
	 * @see java.util.Hashtable
	 */
	public boolean equals(final Object other) {
		boolean result = false;
		
		if (other instanceof NumberRangeChecker) {
			final NumberRangeChecker otherChecker = 
				(NumberRangeChecker)other;
			// Bounds are compared with their own Value.equals, so for NumberValue bounds the 1e-9
			// tolerance of compareTo applies.
			result = otherChecker.getMin().equals(mMin) && 
						otherChecker.getMax().equals(mMax);
		}
		
		return result;
		
	}
	
	/**
	 * Computes a hash code for this object. Two objects that are
	 * generally considered to be equivalent (according to the equals() method) 
	 * are not guaranteed to have the same hash code by this method.<br>
	 * REQUIREMENT: Two NumberRangeCheckers that are equal must have the same hash code!
	 * 
	 * @return int The 32-bit integer hash code of this object.
	 * @see java.lang.Object#equals(java.lang.Object)
	 * @see java.lang.Object#hashCode()
	 * @see java.util.Hashtable
	 */
	public int hashCode() {
		// Seeding with -1 makes the first XOR a bitwise NOT of the min hash; the result is the
		// same when min and max are swapped.
		int code = -1;
		
		code = code ^ getMin().hashCode();
		code = code ^ getMax().hashCode();
		
		return code;
	}

	/**
	 * Returns a valid string
	 * representation of this <code>NumberRangeChecker</code>. The format is:
	 * <br>
	 * <code>NumberRangeChecker [min=getMin().toString(), max=getMax().toString()]</code>
	 * 
	 * @return String A non-<code>null</code> <code>String</code> representation of the object.
	 */
	public String toString() {
		return "NumberRangeChecker [" +
				"min=" + getMin().toString() + ", " +
				"max=" + getMax().toString() + "]";	
	}

	/* (non-Javadoc)
	 * @see com.zalsalin.parameter.Value#accept(com.zalsalin.parameter.Converter)
	 */
	public Object accept(Converter converter) {
		return converter.convert(this);
	}

	public ValueType getValueType() {
		// The type is read from the max, which the constructor made the same type as the min.
		return mMax.getType();
	}

	
}
