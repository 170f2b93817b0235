package com.zalsalin.parameter;

/**
 * The names of the properties a parameter fires: its id followed by ".value" or ".info".
 */
public final class ParameterPropertyNames {

	private ParameterPropertyNames() {
	}

	public static String getValuePropertyName(Id id) {
		return id + ".value";
	}

	/**
	 * Groups fire their info under the same name, see ParameterGroupPropertyNames.
	 */
	public static String getInfoPropertyName(Id id) {
		return id + ".info";
	}
}
