/*
 * Collects id/value results as a tree walk calls visit on stems, groups and parameters for the id
 * set by changeVisitationParameter, which must be called first. Each visit appends a status entry
 * or adds nothing, and any error sets a flag that makes getIdValuePairs throw with every collected
 * entry instead of returning values. Results and the flag persist when the id is changed.
 */
package com.zalsalin.parameter.visitors;

import com.zalsalin.parameter.Id;
import com.zalsalin.parameter.IdValue;
import com.zalsalin.parameter.IdValueStatus;
import com.zalsalin.parameter.NullValue;
import com.zalsalin.parameter.Parameter;
import com.zalsalin.parameter.ParameterGroup;
import com.zalsalin.parameter.ParameterSetTreeStem;
import com.zalsalin.parameter.StatusCode;
import com.zalsalin.parameter.Value;
import com.zalsalin.parameter.exception.IdStatusException;
import com.zalsalin.parameter.exception.IdValueStatusException;
import com.zalsalin.util.Validator;

import java.util.ArrayList;

/**
 * Collects the id/value pairs of the parameters matching an id.
 */
public class GetValuesVisitor implements Visitor{
	
	private ArrayList<IdValueStatus> results = new ArrayList<IdValueStatus>();
	private Id mId;
	private boolean errorOccured = false;
	
	
	public void changeVisitationParameter(Id pId){
		Validator.validateNonNull(pId, "id");
		mId = pId;
	}
	
	/**
	 * Once any error is recorded, successful entries are only reachable through the thrown
	 * exception.
	 */
	public IdValue[] getIdValuePairs() throws IdValueStatusException{
		if(errorOccured){
					IdValueStatus[] presults = new IdValueStatus[results.size()];
					presults = results.toArray(presults);
			throw new IdValueStatusException(presults);
		}
		IdValue[] idValuePairs = IdValueStatus.getIdValues(results.toArray(new IdValueStatus[results.size()]));
		return idValuePairs;
	}
	
	public void visit(ParameterSetTreeStem structureNode) {
		//We only hit the structureNode if a bad id was passed in. Otherwise, we'd hit a group or parameter first.
		errorOccured = true;
		results.add(new IdValueStatus(mId, NullValue.getInstance(), StatusCode.PARAMETER_NOT_FOUND));
	}

	public void visit(ParameterGroup pGroup) {
		try{
			//If the groupId is not readable, then add that fact and break out
			if(!pGroup.isReadable() && mId.getParentId().equals(pGroup.getId())){
				errorOccured = true;
				results.add(new IdValueStatus(pGroup.getId(), NullValue.getInstance(), StatusCode.NOT_READABLE));
				return;
			}else if(mId.endsWith("*") && mId.getParentId().equals(pGroup.getId())){
				return;
			}else if(pGroup.getId().isMatch(mId)){
				// Naming the group itself is an error because values only come from parameters; a
				// match on a deeper id adds no entry.
				if(pGroup.getId().equals(mId)){
					errorOccured = true;
					results.add(new IdValueStatus(pGroup.getId(), NullValue.getInstance(), StatusCode.NOT_A_PARAM));
				}
			}else{
				errorOccured = true;
				results.add(new IdValueStatus(mId, NullValue.getInstance(),StatusCode.PARAMETER_NOT_FOUND));
				return;
			}
		}catch(IdStatusException ex){
			errorOccured = true;
			// Only the first status carried by the exception is kept.
			results.add(new IdValueStatus(ex.getStatusArray()[0], NullValue.getInstance()));
			return;
		}
	}

	public void visit(Parameter parameter) {
		try{
			if(!parameter.getId().isMatch(mId)){
				errorOccured = true;
				results.add(new IdValueStatus(mId, NullValue.getInstance(),StatusCode.PARAMETER_NOT_FOUND));
			} else if(parameter.getId().isPassiveMatch(mId)){
				Value value = parameter.getValuePassive();
				// Compared by identity with the NullValue singleton, so passive matches without a
				// value are skipped silently.
				if(value != NullValue.getInstance()){
					results.add(new IdValueStatus(parameter.getId(), value, StatusCode.OK));
				}
			} else if (parameter.getId().equals(mId)){
				results.add(new IdValueStatus(parameter.getId(), parameter.getValue(), StatusCode.OK));
			}
		}catch(IdStatusException ex){
			errorOccured = true;
			results.add(new IdValueStatus(ex.getStatusArray()[0], NullValue.getInstance()));
		}
		
	}
	
	

}
