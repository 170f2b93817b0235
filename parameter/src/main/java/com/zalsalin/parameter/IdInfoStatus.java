package com.zalsalin.parameter;

import com.zalsalin.util.Validator;

/**
 * Wrapping StatusCode with an IdInfo to create a IdInfoStatus instance. An
 * invariant of this is that neither member can be null.
 * 
 */
public class IdInfoStatus implements Convertible {
	/**
	 * The idInfo status class combines the information from the Id Status and
	 * the Info For Parameter
	 */
	public final IdStatus idStatus;
	public final Info info;

	/**
	 * Create an array of IdInfoStatus from an IdIfo
	 * 
	 * @param idInfos
	 * @return
	 */
	public static IdInfoStatus[] createFrom(IdInfo[] idInfos) {
		// Every entry is marked OK; no status is carried over from the IdInfos.
		IdInfoStatus[] idInfoStatus = new IdInfoStatus[idInfos.length];
		for (int paramNum = 0; paramNum < idInfos.length; paramNum++) {
			idInfoStatus[paramNum] = new IdInfoStatus(new IdStatus(
					idInfos[paramNum].id, StatusCode.OK), idInfos[paramNum].info);
		}
		return idInfoStatus;
	}

	/**
	 * Given an array of idInfoStatus create the idInfos therein
	 * 
	 * @param statusArray
	 * @return idInfo representation of statusArray
	 */
	public static IdInfo[] getIdInfos(IdInfoStatus[] statusArray) {
		// Status codes are dropped, so a non-OK entry becomes an ordinary IdInfo. Callers check
		// the statuses first, as ExternalParameterSet.getInfo does.
		IdInfo[] idInfoArray = new IdInfo[statusArray.length];
		for (int i = 0; i < statusArray.length; i++) {
			IdInfoStatus status = statusArray[i];
			idInfoArray[i] = new IdInfo(status.idStatus.getId(), status.info);
		}
		return idInfoArray;
	}

	public IdInfoStatus(IdStatus pIdStatus, Info pInfo) {
		Validator.validateNonNull(pIdStatus, "the idStatus");
		Validator.validateNonNull(pInfo, "the info");
		this.idStatus = pIdStatus;
		this.info = pInfo;
	}

	/*
	 * For convertible
	 */
	@Override
	public Object accept(Converter structureConverter) {
		return structureConverter.convert(this);
	}

	/*
	 * For Object
	 */
	@Override
	public String toString() {
		return idStatus + " " + info;
	}

}
