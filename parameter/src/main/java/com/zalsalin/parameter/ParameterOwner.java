package com.zalsalin.parameter;

/**
 * Told of every value that is set on the parameters it owns. It can refuse a value, and the value
 * it returns from setting is the one stored.
 */
public interface ParameterOwner {

	/**
	 * @return StatusCode.OK to let the value be set, otherwise the status reported for it.
	 */
	StatusCode isSetOperationValid(IdValue idValue);

	/**
	 * @return the id and value to store in place of the given ones.
	 */
	IdValue setting(IdValue idValue);
}
