package com.zalsalin.parameter;

/**
 * For Converter
 *
 * THREAD SAFE: YES
 */
public interface Convertible {
	/**
	 * Returns whatever the given converter produces for this object.
	 */
	public Object accept(Converter converter);
}
