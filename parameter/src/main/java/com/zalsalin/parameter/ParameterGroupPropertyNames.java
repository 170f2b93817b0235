package com.zalsalin.parameter;

/**
 * The names of the properties a parameter group fires: its id followed by ".info", ".added" or
 * ".deleted".
 */
public final class ParameterGroupPropertyNames {

	private ParameterGroupPropertyNames() {
	}

	/**
	 * The same name as a parameter's, since Contents fires it for both.
	 */
	public static String getInfoPropertyName(Id id) {
		return ParameterPropertyNames.getInfoPropertyName(id);
	}

	public static String getAddedPropertyName(Id id) {
		return id + ".added";
	}

	public static String getDeletedPropertyName(Id id) {
		return id + ".deleted";
	}
}
