/*
 * Stand-in for the maker's com.zalsalin.util library, which no registry serves.
 * Written from the calls this project makes; it holds only the members they use.
 */
package com.zalsalin.util;

public final class DurationFactory {

	public static final Duration ZERO_DURATION = new Duration(0);

	private DurationFactory() {
	}

	public static Duration create(long size, TimeUnit unit) {
		Validator.validateNonNull(unit, "unit");
		return new Duration(size);
	}
}
