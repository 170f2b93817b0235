/*
 * Stand-in for the maker's com.zalsalin.util library, which no registry serves.
 * Written from the calls this project makes; it holds only the members they use.
 */
package com.zalsalin.util;

/**
 * Argument checks that throw IllegalArgumentException naming the argument.
 */
public final class Validator {

	private Validator() {
	}

	public static void validateNonNull(Object argument, String name) {
		if (argument == null) {
			throw new IllegalArgumentException(name + " must not be null");
		}
	}

	public static void validateNoNullElements(Object[] arguments, String name) {
		validateNonNull(arguments, name);
		for (int i = 0; i < arguments.length; i++) {
			if (arguments[i] == null) {
				throw new IllegalArgumentException(name + " holds a null element at index " + i);
			}
		}
	}
}
