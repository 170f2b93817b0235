package com.zalsalin.parameter;

/**
 * Describes the allowed range values for a given parameter's value
 * Used by ParameterInfo
 */

public interface RangeChecker  extends Convertible {

	/**
	 * ParameterRecord.checkValidity treats false as an invalid parameter record.
	 */
	public abstract boolean check(Value v);

	/**
	 * @see ValueType
	 */
	public abstract ValueType getValueType();
}
