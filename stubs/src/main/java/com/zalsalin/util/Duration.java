/*
 * Stand-in for the maker's com.zalsalin.util library, which no registry serves.
 * Written from the calls this project makes; it holds only the members they use.
 */
package com.zalsalin.util;

/**
 * A length of time, kept in milliseconds. Equal when the sizes are equal.
 */
public final class Duration {

	private final long milliseconds;

	Duration(long milliseconds) {
		this.milliseconds = milliseconds;
	}

	/**
	 * MILLISECOND is the only unit, so the size is the number of milliseconds.
	 */
	public long getSize(TimeUnit unit) {
		return milliseconds;
	}

	public boolean equals(Object other) {
		return other instanceof Duration && ((Duration) other).milliseconds == milliseconds;
	}

	public int hashCode() {
		return Long.hashCode(milliseconds);
	}

	public String toString() {
		return milliseconds + "ms";
	}
}
