/*
 * Stand-in for the maker's com.zalsalin.util library, which no registry serves.
 * Written from the calls this project makes; it holds only the members they use.
 */
package com.zalsalin.util;

/**
 * A whole number from 0 to 4294967295. toString gives the decimal text the String constructor
 * reads back.
 */
public final class UnsignedInt32 extends Number implements Comparable<UnsignedInt32> {

	private static final long serialVersionUID = 1L;

	private static final long MAX = 0xFFFFFFFFL;

	private final long value;

	public UnsignedInt32(String text) {
		this(Long.parseLong(text.trim()));
	}

	public UnsignedInt32(long value) {
		if (value < 0 || value > MAX) {
			throw new NumberFormatException(value + " is outside 0.." + MAX);
		}
		this.value = value;
	}

	public int compareTo(UnsignedInt32 other) {
		return Long.compare(value, other.value);
	}

	public boolean equals(Object other) {
		return other instanceof UnsignedInt32 && ((UnsignedInt32) other).value == value;
	}

	public int hashCode() {
		return Long.hashCode(value);
	}

	public double doubleValue() {
		return value;
	}

	public float floatValue() {
		return value;
	}

	public int intValue() {
		return (int) value;
	}

	public long longValue() {
		return value;
	}

	public String toString() {
		return Long.toString(value);
	}
}
