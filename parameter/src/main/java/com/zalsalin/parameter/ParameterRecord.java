/*
 * Holds one persisted entry (an id, its info and value, the id of the record set it came from, and
 * a persistence duration in milliseconds) and knows how to validate and store itself against a
 * ParameterRecordSet. Plain parameter records are checked by their info's range checker, while
 * group records check their member count and then each member recursively. Both validation and
 * storing find a group's members by the group id extended with the "*" wildcard.
 */
package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.InternalParameterRecordSetException;
import com.zalsalin.parameter.exception.NotAParameterGroupInfoException;
import com.zalsalin.parameter.exception.NotAParameterInfoException;
import com.zalsalin.parameter.exception.ParameterRecordSetNotModifiable;
import com.zalsalin.util.Duration;
import com.zalsalin.util.DurationFactory;
import com.zalsalin.util.TimeUnit;

public class ParameterRecord {

	private final IdInfoValue idInfoValue;
	private final int recordSetId;
	private final Duration duration;
	
	public ParameterRecord(IdInfoValue idInfoValue, int recordSetId, long milliseconds) {
		this.idInfoValue = idInfoValue;
		this.recordSetId = recordSetId;
		// The duration is always built in milliseconds, so getDurationInMilliseconds returns the
		// same number passed here.
		this.duration = DurationFactory.create(milliseconds, TimeUnit.MILLISECOND);
	}

	/**
	 * @param info may be group info.
	 * @param value if group then use NullValue
	 * @param duration in milliseconds
	 */
	public ParameterRecord(Id id, Info info, Value value, int recordSetId, long duration) {
		this.idInfoValue = new IdInfoValue(id, new InfoValue(info,value));
		this.recordSetId = recordSetId;
		this.duration = DurationFactory.create(duration, TimeUnit.MILLISECOND);
	}
	
	
	
	public Info getInfo() {
		return idInfoValue.infoValue.getInfo();
	}

	public int getRecordSetId() {
		return this.recordSetId;
	}
	public Duration getPersistenceDuration() {
		return this.duration;
	}
	public long getDurationInMilliseconds() {
		return duration.getSize(TimeUnit.MILLISECOND);
	}
	public Value getValue() {
		return idInfoValue.infoValue.getValue();
	}


	public Id getId() {
		return idInfoValue.getId();
	}

	
	/**
	 * Works from the info kind: parameter info uses its range checker, group info validates every
	 * member found in the given set, and any other info yields false.
	 */
	public boolean checkValidity(ParameterRecordSet parameterRecordSet) 
	   throws InternalParameterRecordSetException {
		try {
			if(getInfo().isParameterInfo()) {
				ParameterInfo parameterInfo = getInfo().asParameterInfo();
				return parameterInfo.getRangeChecker().check(getValue());
			}else if(getInfo().isParameterGroupInfo())  {
				ParameterGroupInfo parameterGroupInfo = getInfo().asParameterGroupInfo();
				// Members are every record matching the group id with "*" appended; for a group
				// whose max size is 3, four matching records fail the check before any member is
				// examined.
				ParameterRecord [] records = parameterRecordSet.getRecords(Id.concatenate(getId(),"*"));
				if(parameterGroupInfo.getMaxSize()<records.length)
					return false;
				
				// Recurses into each member, so nested groups are validated too; the first invalid
				// member ends the check.
				for (int i = 0; i < records.length; i++) {
					if(records[i].checkValidity(parameterRecordSet)==false)
						return false;
				}
				return true;
			}
		}catch(NotAParameterInfoException e ) {
			return false;
		}catch(NotAParameterGroupInfoException e ) {
			return false;
		}
		return false;
	}
	

	/**
	 * Puts this record and, for a group, its element records from groupElementsRecordSetIn into pRecordSetOut.
	 * Both of these record sets could be the same record set.
	 * 
	 * @throws InternalParameterRecordSetException
	 * @throws ParameterRecordSetNotModifiable
	 */
	public void put(ParameterRecordSet pRecordSetOut, ParameterRecordSet  groupElementsRecordSetIn)
			throws InternalParameterRecordSetException, ParameterRecordSetNotModifiable {
		// Info that is neither parameter nor group info is silently not stored.
		if (this.getInfo().isParameterInfo())
			pRecordSetOut.put(this);
		else if (this.getInfo().isParameterGroupInfo()){
			pRecordSetOut.put(this);
			//update the put group elements; they are read before the removal, since both sets may be one
			ParameterRecord [] allGroupMembers =		
					groupElementsRecordSetIn.getRecords(Id.concatenate(this.getId(), "*"));
			// Members were read before this removal, so when both sets are the same one the
			// members are put back rather than lost; stale members absent from the input set are
			// dropped.
			pRecordSetOut.removeRecords(Id.concatenate(this.getId(), "*"));
			for (int i = 0; i < allGroupMembers.length; i++)
				pRecordSetOut.put(allGroupMembers[i]);
		}
	}

	
	public String toString() {
		return "ParameterRecord : " + 
		           this.getId() + " " +
   		           this.getInfo() + " " +
   		           this.getValue() + " " + 
   		           "RecordSetId:" + recordSetId + " " + 
                   "Duration:" + duration;
	}
	public boolean equals(Object pOtherParameterRecord) {
		if (pOtherParameterRecord instanceof ParameterRecord) {
			    ParameterRecord paramRecord = (ParameterRecord)  pOtherParameterRecord;
                // Compares id, value, info, duration and record set id, so equal contents from
                // different record sets are not equal.
                return idInfoValue.getId().equals(paramRecord.idInfoValue.getId()) &
                       idInfoValue.getInfoValue().getValue().equals(paramRecord.idInfoValue.getInfoValue().getValue()) & 
                       idInfoValue.getInfoValue().getInfo().equals(paramRecord.idInfoValue.getInfoValue().getInfo()) &
                       duration.equals(paramRecord.duration) &
                       recordSetId == paramRecord.recordSetId;
		}
		return false;
	}

}
