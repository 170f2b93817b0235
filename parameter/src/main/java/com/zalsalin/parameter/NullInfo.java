/*
 * Null-object Info built as one lazily created shared instance. It answers true only to isNullInfo
 * and returns itself from asNullInfo, while both the parameter and group conversions throw. accept
 * hands this object to the converter's convert method, and toString returns an empty string.
 */
package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.NotAParameterGroupInfoException;
import com.zalsalin.parameter.exception.NotAParameterInfoException;

public class NullInfo implements Info {

	private static NullInfo INSTANCE;
	
	private NullInfo() {
	}
	
	public static NullInfo getInstance() {
		if (INSTANCE == null) INSTANCE = new NullInfo();
		return INSTANCE;
	}
	
	public boolean isParameterGroupInfo() {
		return false;
	}

	public boolean isNullInfo() {
		return true;
	}

	public boolean isParameterInfo() {
		return false;
	}
	
	public Object accept(Converter converter) {
		return converter.convert(this);
	}

	public ParameterGroupInfo asParameterGroupInfo() throws NotAParameterGroupInfoException {
		throw new NotAParameterGroupInfoException();
	}

	public NullInfo asNullInfo() {
		return this;
	}

	public ParameterInfo asParameterInfo() throws NotAParameterInfoException {
		throw new NotAParameterInfoException();
	}
	
	public String toString() {
		return "";	
	}
}
