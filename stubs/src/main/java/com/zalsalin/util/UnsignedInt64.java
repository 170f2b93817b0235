/*
 * Stand-in for the maker's com.zalsalin.util library, which no registry serves.
 * Written from the calls this project makes; it holds only the members they use.
 */
package com.zalsalin.util;

/**
 * A whole number from 0 to 18446744073709551615, held in a long read as unsigned.
 */
public final class UnsignedInt64 extends Number implements Comparable<UnsignedInt64> {

	private static final long serialVersionUID = 1L;

	private final long bits;

	/**
	 * Throws NumberFormatException for text outside 0..18446744073709551615.
	 */
	public UnsignedInt64(String text) {
		bits = Long.parseUnsignedLong(text.trim());
	}

	public int compareTo(UnsignedInt64 other) {
		return Long.compareUnsigned(bits, other.bits);
	}

	public boolean equals(Object other) {
		return other instanceof UnsignedInt64 && ((UnsignedInt64) other).bits == bits;
	}

	public int hashCode() {
		return Long.hashCode(bits);
	}

	public double doubleValue() {
		return Double.parseDouble(toString());
	}

	public float floatValue() {
		return (float) doubleValue();
	}

	public int intValue() {
		return (int) bits;
	}

	public long longValue() {
		return bits;
	}

	public String toString() {
		return Long.toUnsignedString(bits);
	}
}
