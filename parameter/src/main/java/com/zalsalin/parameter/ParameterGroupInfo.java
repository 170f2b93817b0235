/*
 * Describes a parameter group as five immutable values: the maximum number of elements, the
 * readable, writeable and enabled flags, and the ParameterInfo each new element is made with.
 * ParameterGroupContents copies these values into its own fields in its constructor and in
 * setInfo. Its getInfo builds a new instance from those fields.
 */
package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.NotANullInfoException;
import com.zalsalin.parameter.exception.NotAParameterInfoException;
import com.zalsalin.util.Validator;

import java.util.Objects;

/**
 * Describes a parameter group: how many elements it may hold, whether it is readable, writeable
 * and enabled, and the info every element is made with. Immutable. XmlEncodingRecordSet persists
 * it through the public constructor's arguments, read back by the getters of the same names.
 */
public class ParameterGroupInfo implements Info {

	private final int maxSize;

	private final boolean readable;

	private final boolean writeable;

	private final boolean enabled;

	private final ParameterInfo elementTemplateInfo;

	public ParameterGroupInfo(int maxSize, boolean readable, boolean writeable, boolean enabled,
			ParameterInfo elementTemplateInfo) {
		// Only the template is checked; maxSize is kept as given. With 0, ParameterGroupContents
		// refuses every element with GROUP_SIZE_CONSTRAINT, and with 3 a fourth element is refused
		// once three are held.
		Validator.validateNonNull(elementTemplateInfo, "element template info");
		this.maxSize = maxSize;
		this.readable = readable;
		this.writeable = writeable;
		this.enabled = enabled;
		this.elementTemplateInfo = elementTemplateInfo;
	}

	public int getMaxSize() {
		return maxSize;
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

	public ParameterInfo getElementTemplateInfo() {
		return elementTemplateInfo;
	}

	public boolean isParameterGroupInfo() {
		return true;
	}

	public boolean isNullInfo() {
		return false;
	}

	public boolean isParameterInfo() {
		return false;
	}

	/**
	 * Only asParameterGroupInfo returns this; the other two casts throw, so isParameterGroupInfo
	 * can be tested first.
	 */
	public ParameterGroupInfo asParameterGroupInfo() {
		return this;
	}

	public NullInfo asNullInfo() throws NotANullInfoException {
		throw new NotANullInfoException();
	}

	public ParameterInfo asParameterInfo() throws NotAParameterInfoException {
		throw new NotAParameterInfoException();
	}

	public Object accept(Converter converter) {
		return converter.convert(this);
	}

	public boolean equals(Object other) {
		boolean result = false;
		if (other instanceof ParameterGroupInfo) {
			ParameterGroupInfo info = (ParameterGroupInfo) other;
			// All five fields take part, the template through its own equals. hashCode hashes the
			// same five, so equal infos hash alike.
			result = info.maxSize == maxSize && info.readable == readable && info.writeable == writeable
					&& info.enabled == enabled && info.elementTemplateInfo.equals(elementTemplateInfo);
		}
		return result;
	}

	public int hashCode() {
		return Objects.hash(maxSize, readable, writeable, enabled, elementTemplateInfo);
	}

	public String toString() {
		return "ParameterGroupInfo [maxSize=" + maxSize + ", readable=" + readable + ", writeable=" + writeable
				+ ", enabled=" + enabled + ", elementTemplateInfo=" + elementTemplateInfo + "]";
	}
}
