package com.zalsalin.parameter;

import com.zalsalin.util.Validator;

/**
 * Wrapping StatusCode with an IdInfoValue to create a IdInfoValueStatus
 * instance. An invariant of this is that neither member can be null.
 * 
 */
public class IdInfoValueStatus implements Convertible {
	public final IdStatus idStatus;
	public final InfoValue infoValue;

	/**
	 * Turn the idInfoValueStatusArray into a idInfoValueArray.
	 * 
	 * @param idInfoValueStatusArray
	 * @return idInfoValueArray
	 */
	public static IdInfoValue[] getIdInfoValues(
			IdInfoValueStatus[] idInfoValueStatusArray) {
		// Rejects null elements, then drops every status code. Non-OK entries come through like OK
		// ones, so callers check statuses before converting.
		Validator.validateNoNullElements(idInfoValueStatusArray,
				"the IdInfoValueStatusArray");
		IdInfoValue[] returnArray = new IdInfoValue[idInfoValueStatusArray.length];
		for (int i = 0; i < idInfoValueStatusArray.length; i++) {
			returnArray[i] = idInfoValueStatusArray[i].getIdInfoValue();
		}
		return returnArray;
	}

	/**
	 * Create an array of IdInfoValueStatuses from an idInfoValueArray.
	 * 
	 * @param idInfoValues
	 * @return statusArray
	 */
	public static IdInfoValueStatus[] createFrom(IdInfoValue[] idInfoValues) {
		// Every entry is marked OK.
		IdInfoValueStatus[] returnArray = new IdInfoValueStatus[idInfoValues.length];
		for (int i = 0; i < idInfoValues.length; i++) {
			returnArray[i] = new IdInfoValueStatus(new IdStatus(
					idInfoValues[i].getId(), StatusCode.OK),
					idInfoValues[i].getInfoValue());
		}
		return returnArray;
	}

	/**
	 * Validates that neither argument is null.
	 * 
	 * @param pIdStatus
	 * @param pInfoValue
	 */
	public IdInfoValueStatus(IdStatus pIdStatus, InfoValue pInfoValue) {
		Validator.validateNonNull(pIdStatus, "the id status");
		Validator.validateNonNull(pInfoValue, "the info value");
		this.idStatus = pIdStatus;
		this.infoValue = pInfoValue;
	}

	/**
	 * Create an idInfoValueStatus with the value and statusCdoe.
	 * 
	 * @param pIdInfoValue
	 * @param code
	 */
	public IdInfoValueStatus(IdInfoValue pIdInfoValue, StatusCode code) {
		// The status takes its id from the IdInfoValue, so the two ids always agree.
		Validator.validateNonNull(pIdInfoValue, "the value");
		Validator.validateNonNull(code, "the status code");

		this.idStatus = new IdStatus(pIdInfoValue.getId(), code);
		this.infoValue = pIdInfoValue.getInfoValue();
	}

	public Object accept(Converter converter) {
		return converter.convert(this);
	}

	public String toString() {
		return idStatus + " " + infoValue;
	}
	
	/**
	 * Builds a new IdInfoValue on each call from the status id and the info value.
	 */
	private IdInfoValue getIdInfoValue() {
		return new IdInfoValue(this.idStatus.getId(),this.infoValue);
	}
}
