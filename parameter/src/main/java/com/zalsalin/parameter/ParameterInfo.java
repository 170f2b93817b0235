/*
 * Describes one parameter as five immutable values: its value type, its range checker and the
 * readable, writeable and enabled flags. It also serves as a group's element template.
 * ParameterGroupContents.addValues tests each new value's type against getValueType, then its
 * range through getRangeChecker.
 */
package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.NotANullInfoException;
import com.zalsalin.parameter.exception.NotAParameterGroupInfoException;
import com.zalsalin.util.Validator;

import java.util.Objects;

/**
 * Describes a parameter: the type and range of its value and whether it is readable, writeable
 * and enabled. Immutable. XmlEncodingRecordSet persists it through the public constructor's
 * arguments, read back by the getters of the same names.
 */
public class ParameterInfo implements Info {

	private final ValueType valueType;

	private final RangeChecker rangeChecker;

	private final boolean readable;

	private final boolean writeable;

	private final boolean enabled;

	public ParameterInfo(ValueType valueType, RangeChecker rangeChecker, boolean readable, boolean writeable,
			boolean enabled) {
		// A null type or range checker is rejected through Validator before any field is set; the
		// flags need no check.
		Validator.validateNonNull(valueType, "value type");
		Validator.validateNonNull(rangeChecker, "range checker");
		this.valueType = valueType;
		this.rangeChecker = rangeChecker;
		this.readable = readable;
		this.writeable = writeable;
		this.enabled = enabled;
	}

	/**
	 * Takes the contents' current fields.
	 */
	ParameterInfo(ParameterContents pc) {
		// Copies the contents' fields as they are now; a later change of those fields is not seen
		// here.
		this(pc.getValueType(), pc.getRangeChecker(), pc.isReadable(), pc.isWriteable(), pc.isEnabled());
	}

	public ValueType getValueType() {
		return valueType;
	}

	/**
	 * With INTEGER and a range of 0 to 10, a value of 12 passes the type test in addValues but
	 * fails this checker and gets TEMPLATE_VALUE_OUT_OF_RANGE. A string value fails first with
	 * TEMPLATE_INVALID_VALUETYPE.
	 */
	public RangeChecker getRangeChecker() {
		return rangeChecker;
	}

	public boolean isReadable() {
		return readable;
	}

	public boolean isWriteable() {
		return writeable;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isParameterGroupInfo() {
		return false;
	}

	public boolean isNullInfo() {
		return false;
	}

	public boolean isParameterInfo() {
		return true;
	}

	public ParameterGroupInfo asParameterGroupInfo() throws NotAParameterGroupInfoException {
		throw new NotAParameterGroupInfoException();
	}

	public NullInfo asNullInfo() throws NotANullInfoException {
		throw new NotANullInfoException();
	}

	public ParameterInfo asParameterInfo() {
		return this;
	}

	public Object accept(Converter converter) {
		return converter.convert(this);
	}

	public boolean equals(Object other) {
		boolean result = false;
		if (other instanceof ParameterInfo) {
			ParameterInfo info = (ParameterInfo) other;
			// The value type is compared by identity and the range checker by its equals. hashCode
			// combines the same five fields, so equal infos hash alike.
			result = info.valueType == valueType && info.rangeChecker.equals(rangeChecker)
					&& info.readable == readable && info.writeable == writeable && info.enabled == enabled;
		}
		return result;
	}

	public int hashCode() {
		return Objects.hash(valueType, rangeChecker, readable, writeable, enabled);
	}

	public String toString() {
		return "ParameterInfo [valueType=" + valueType + ", rangeChecker=" + rangeChecker + ", readable=" + readable
				+ ", writeable=" + writeable + ", enabled=" + enabled + "]";
	}
}
