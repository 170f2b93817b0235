/*
 * Stand-in for the maker's com.zalsalin.util library, which no registry serves.
 * Written from the calls this project makes; it holds only the members they use.
 */
package com.zalsalin.util;

import java.math.BigInteger;

/**
 * A fraction n/d, kept reduced with a positive denominator. toString gives "n/d", which the
 * String constructor reads back; it also reads a plain "n".
 */
public final class Rational extends Number implements Comparable<Rational> {

	private static final long serialVersionUID = 1L;

	private final long numerator;

	private final long denominator;

	public Rational(String text) {
		Validator.validateNonNull(text, "text");
		int slash = text.indexOf('/');
		long n = Long.parseLong(text.substring(0, slash < 0 ? text.length() : slash).trim());
		long d = slash < 0 ? 1 : Long.parseLong(text.substring(slash + 1).trim());
		if (d == 0) {
			throw new NumberFormatException("zero denominator in " + text);
		}
		long gcd = BigInteger.valueOf(n).gcd(BigInteger.valueOf(d)).longValue();
		if (d < 0) {
			gcd = -gcd;
		}
		numerator = n / gcd;
		denominator = d / gcd;
	}

	public int compareTo(Rational other) {
		return BigInteger.valueOf(numerator).multiply(BigInteger.valueOf(other.denominator))
				.compareTo(BigInteger.valueOf(other.numerator).multiply(BigInteger.valueOf(denominator)));
	}

	public boolean equals(Object other) {
		return other instanceof Rational && ((Rational) other).numerator == numerator
				&& ((Rational) other).denominator == denominator;
	}

	public int hashCode() {
		return Long.hashCode(numerator) * 31 + Long.hashCode(denominator);
	}

	public double doubleValue() {
		return (double) numerator / denominator;
	}

	public float floatValue() {
		return (float) doubleValue();
	}

	public int intValue() {
		return (int) longValue();
	}

	public long longValue() {
		return numerator / denominator;
	}

	public String toString() {
		return numerator + "/" + denominator;
	}
}
