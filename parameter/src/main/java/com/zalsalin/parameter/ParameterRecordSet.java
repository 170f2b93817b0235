/*
 * Declares the store of ParameterRecords keyed by Id that ParameterRecord and the saver read and
 * write. getRecords accepts a wildcard Id (a group id plus "*") to fetch members. put and
 * removeRecords throw ParameterRecordSetNotModifiable on sets whose isModifiable reports false.
 */
package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.InternalParameterRecordSetException;
import com.zalsalin.parameter.exception.ParameterRecordNotFoundException;
import com.zalsalin.parameter.exception.ParameterRecordSetNotModifiable;

/**
 * Maps ParameterContents.Ids to ParameterContents.Values
 */
public interface ParameterRecordSet {

	ParameterRecord[] getRecords(Id pId) 
		throws InternalParameterRecordSetException;

	ParameterRecord getSingleRecord(Id pIdIn)
		throws ParameterRecordNotFoundException, InternalParameterRecordSetException;
    
    int getId();

	boolean containsRecord(Id pIdIn) throws InternalParameterRecordSetException;

	void put(ParameterRecord pPutRecord) 
		throws ParameterRecordSetNotModifiable, InternalParameterRecordSetException;

	void removeRecords(Id pId) 
	   throws ParameterRecordSetNotModifiable, InternalParameterRecordSetException;

	boolean isModifiable(); 

    
}
