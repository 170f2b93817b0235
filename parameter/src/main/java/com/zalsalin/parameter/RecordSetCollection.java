package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.DuplicateRecordSetIdException;
import com.zalsalin.parameter.exception.InternalParameterRecordSetException;
import com.zalsalin.parameter.exception.MissingRecordSetException;
import com.zalsalin.parameter.exception.ParameterRecordInvalidException;
import com.zalsalin.parameter.exception.ParameterRecordNotFoundException;
import com.zalsalin.parameter.exception.ParameterRecordSetNotModifiable;
import com.zalsalin.util.Validator;

import java.util.HashMap;
import java.util.Map;

/**
 * This is used to manage a collection of
 * ParamterRecordSets.
 *
 *
 * Implementation Notes:  Class Invariants:
 *
 * masterRecordSet is immutable
 */
public class RecordSetCollection {

	/**
	 * Stores the master parameter record set.
	 */
	private final MasterParameterRecordSet masterRecordSet;

	/**
	 * This stores the records sets contained in the collection, ... key is the id.
	 * Elements will be of type ParameterRecordSet.
	 */
	private final Map recordSets = new HashMap();

	/**
	 * Builds the collection. The master set is held apart from the map, and no other set may share
	 * its id. Throws DuplicateRecordSetIdException on the first repeated id.
	 */
	public RecordSetCollection(MasterParameterRecordSet masterRecordSet,
			ParameterRecordSet[] pRecordSets)
		throws DuplicateRecordSetIdException {

		Validator.validateNonNull(masterRecordSet, "masterRecordSet");
		Validator.validateNoNullElements(pRecordSets, "recordSets");

		// Check for duplicate record set ids
		this.masterRecordSet = masterRecordSet;
		for (int i=0; i<pRecordSets.length; i++) {
			// Catches both a repeat among earlier entries and a clash with the master id. For
			// example, with a master id of 0, any set whose id is 0 is rejected.
			if( recordSets.containsKey(new Integer(pRecordSets[i].getId()))
					|| masterRecordSet.getId()==pRecordSets[i].getId()) {
				throw new DuplicateRecordSetIdException(pRecordSets[i].getId());
			} else {
				// Keyed by the boxed int id, so every lookup must box the id the same way.
				recordSets.put(new Integer(pRecordSets[i].getId()), pRecordSets[i]);
			}
		}
	}

	/** This gets the elements of a group. An element is any record with
	 *  id = groupRecord.id + "/" + <some string>.
	 *
	 * Note: groupRecord is not guaranteed to be the actual record in the
	 * set ... it may be a "stale copy".
	 */
	public ParameterRecord[] getGroupElements(ParameterRecord groupRecord) {

		// If either set throws InternalParameterRecordSetException, or the group's set is not in
		// the collection, the same pattern is asked of the master set instead.
		try {

			// Group record belongs to the master record set
			if (groupRecord.getRecordSetId() == masterRecordSet.getId()) {
				return masterRecordSet.getRecords(Id.concatenate(groupRecord.getId(), "*"));
			} else {
				// Otherwise request the elements from the group record's record set
				ParameterRecordSet parameterRecordSet = (ParameterRecordSet)recordSets.get(new Integer(groupRecord.getRecordSetId()));
				if (parameterRecordSet == null)
					return masterRecordSet.getRecords(Id.concatenate(groupRecord.getId(), "*"));
				return parameterRecordSet.getRecords(Id.concatenate(groupRecord.getId(), "*"));
			}
		} catch (InternalParameterRecordSetException ire) {
			// Fall back to the master record set
			return masterRecordSet.getRecords(Id.concatenate(groupRecord.getId(), "*"));
		}
	}

	/** returns a ref to a parameter record set with the
	 *  specified id, or null if none exists
	 */
	public ParameterRecordSet getParameterRecordSet(int recordSetId) {

		// The master is tested before the map. The constructor guarantees that the master id is
		// never also a key in the map.
		if (recordSetId == masterRecordSet.getId()) {
			return masterRecordSet;
		} else {
			return (ParameterRecordSet) recordSets.get(new Integer(recordSetId));
		}
	}

	/** Gets a valid copy of parameter record specified. A valid record
	 *  is one that has it's pre-conditions met and for which its 
	 *  parameter record set is the preferred record set.
	 * 
	 *  Implementation Note: This rule assumes that the Master
	 *  parameter record set is always correct.
	 *
	 *  @return a valid parameter record
	 */
	public ParameterRecord getValidParameterRecord(Id id) 
		throws ParameterRecordNotFoundException, MissingRecordSetException, ParameterRecordInvalidException {

		// Get the master parameter record (throws ParameterRecordNotFoundException)
		ParameterRecord masterRecord = masterRecordSet.getSingleRecord(id);

		// Check for pre-conditions of master parameter.
		try {
			// An invalid master record stops the lookup. An InternalParameterRecordSetException
			// raised during the check is swallowed, so the record is then treated as valid.
			if (! masterRecord.checkValidity(masterRecordSet)) {
				throw new ParameterRecordInvalidException(masterRecord);
			}
		} catch (InternalParameterRecordSetException e) {
			// Ignored
		}

		// If the preferred record set is the Master, just return the master parameter.
		if (masterRecord.getRecordSetId() != masterRecordSet.getId()) {

			// The preferred record set must exist
			if (recordSets.get(new Integer(masterRecord.getRecordSetId()))==null) {
				// The preferred id is neither the master's nor a registered set.
				throw new MissingRecordSetException(masterRecord.getRecordSetId());
			}
			ParameterRecordSet recordSet = (ParameterRecordSet)recordSets.get(new Integer(masterRecord.getRecordSetId()));

			// Locks the preferred set so the contains, get and put steps run as one unit against
			// other callers of this method on the same set.
			synchronized(recordSet) {
				// All three failures below fall back to returning the master record.
				try {
					// If there is no record in this set then assign it and return.
					if (! recordSet.containsRecord(masterRecord.getId()) ) {
						// No record yet in the preferred set, so the master record is put there
						// and returned.
						masterRecord.put(recordSet, masterRecordSet);
						return masterRecord;
					} else {
						ParameterRecord currentRecord = recordSet.getSingleRecord(masterRecord.getId());
						// If the current record is not valid then assign it and return the
						// master record.
						if (! currentRecord.checkValidity(recordSet)) {
							// An existing but invalid record is overwritten by the master record.
							masterRecord.put(recordSet, masterRecordSet);
							return masterRecord;
						} else {
							// A valid record already in the preferred set wins over the master
							// copy.
							return currentRecord;
						}
					}
				} catch (InternalParameterRecordSetException e) {
					// .. master record appears OK ...
					return masterRecord;
				} catch (ParameterRecordNotFoundException e) {
					// .. master record appears OK ...
					return masterRecord;
				} catch (ParameterRecordSetNotModifiable e) {
					// ... just return as above
					return masterRecord;
				}
			}
		}

		// Everything OK ... return parameter record.
		return masterRecord;
	}

}
