/*
 * Declares a record set that returns ParameterRecords by Id or by integer, fetches one record or
 * throws ParameterRecordNotFoundException, and reports its integer Id and whether it is
 * modifiable.
 */
package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.ParameterRecordNotFoundException;

public interface MasterParameterRecordSet extends ParameterRecordSet {

	public abstract ParameterRecord[] getRecords(Id id);
	public abstract ParameterRecord getSingleRecord(Id id) throws ParameterRecordNotFoundException;
	public abstract int getId();
	public abstract boolean containsRecord(Id id);
	public abstract boolean isModifiable();
	public abstract ParameterRecord[] getRecords(int id);

}
