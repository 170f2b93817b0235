package com.zalsalin.parameter;

/**
 * The ParameterGroup uses a caching parameter set.  
 * This class specifies when the ParameterGroup should update its cache.
 *
 * THREAD SAFE: YES
 */
public final class CachingMode {
	/**
	 * When this mode is set, the parameter is cached from the start.
	 */
	public static final CachingMode CACHE_ALL = new CachingMode("cache-all");

	/**
	 * When this mode is set, the cache is obtained from the database once
	 * a property change listener is added to the parameter.
	 */
	public static final CachingMode CACHE_ON_DEMAND = new CachingMode("cache-on-demand");

	/**
	 * When this mode is set, the parameter is not cached from the start.
	 */
	public static final CachingMode CACHE_NOTHING = new CachingMode("cache-nothing");

	/**
	 * Modes are only ever these three constants, since the constructor is private, so they can be
	 * compared by reference; the name serves toString alone.
	 */
	private final String name;

	/**
	 * name used as a identifier for this mode
	 */
	private CachingMode(String name) {
		this.name = name;
	}

	/**
	 * Return a name identifying this mode.
	 */
	public String toString() {
		return name;
	}

}
