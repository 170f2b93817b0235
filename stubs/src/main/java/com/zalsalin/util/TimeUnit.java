/*
 * Stand-in for the maker's com.zalsalin.util library, which no registry serves.
 * Written from the calls this project makes; it holds only the members they use.
 */
package com.zalsalin.util;

/**
 * The units a Duration is measured in.
 */
public enum TimeUnit {
	MILLISECOND
}
