package com.zalsalin.parameter.visitors;

import com.zalsalin.parameter.Id;
import com.zalsalin.parameter.IdParameterStatus;
import com.zalsalin.parameter.IdStatus;
import com.zalsalin.parameter.NullParameter;
import com.zalsalin.parameter.Parameter;
import com.zalsalin.parameter.ParameterGroup;
import com.zalsalin.parameter.ParameterSetTreeStem;
import com.zalsalin.parameter.StatusCode;
import com.zalsalin.parameter.exception.IdParameterStatusException;
import com.zalsalin.parameter.exception.IdStatusException;

import java.util.ArrayList;

/**
 * Used when performing a TreeParameter.getParameters by an id query
 */
public class GetParametersVisitor implements Visitor {
	
	private ArrayList<IdParameterStatus> results = new ArrayList<IdParameterStatus>();
	private Id id;
	private boolean errorOccured;
	
	/**
	 * Changes the id that the visitor will check when visiting the structure
	 * @param id
	 * 			Id being checked
	 */
	public void changeVisitationParameter(final Id id){
		this.id = id;
	}
	
	/**
	 * Returns the Parameters that have been collected.
	 * @return
	 * 			Array of parameters that correspond to the Id that was initialized to the visitor
	 * @throws IdParameterStatusException
	 * 			If any errors occurred during retrieval this will be thrown
	 */
	public Parameter[] getParameters() throws IdParameterStatusException{
		if(errorOccured){
			throw new IdParameterStatusException(results.toArray(new IdParameterStatus[results.size()]));
		}
		return IdParameterStatus.getParameters(results.toArray(new IdParameterStatus[results.size()]));
	}
	
	/**
	 * When visiting a structure node, always an error occurred, as this should not have been searching
	 * for a leaf id if it was a structureNode
	 */
	public void visit(final ParameterSetTreeStem structureNode) {
		errorOccured = true;
		results.add(new IdParameterStatus(new IdStatus(id, StatusCode.PARAMETER_NOT_FOUND), NullParameter.getInstance()));
	}
	
	/**
	 * If visiting a group, this becomes ugly because a * could be either active or passive.  So its a tricky case and will be handled as such
	 * below.
	 */
	public void visit(final ParameterGroup parameterGroup) {
		try{
			//If the groupId is not readable, then add that fact and break out
			if(!parameterGroup.isReadable() && id.getParentId().equals(parameterGroup.getId())){
				errorOccured = true;
				results.add(new IdParameterStatus(new IdStatus(parameterGroup.getId(), StatusCode.NOT_READABLE), NullParameter.getInstance()));
				return;
			}else if(id.endsWith("*") && id.getParentId().equals(parameterGroup.getId())){
				//A wildcard directly below this group: nothing is added here, as the visit of
				//the actual parameters will pick them up.
				return;
			}else if(parameterGroup.getId().isMatch(id)){
				//If the id names this group itself, the request wanted a parameter but got a group.
				if(parameterGroup.getId().equals(id)){
					errorOccured = true;
					// The id names this group exactly, so the result is NOT_A_PARAM rather than
					// not found.
					results.add(new IdParameterStatus(new IdStatus(parameterGroup.getId(), StatusCode.NOT_A_PARAM), NullParameter.getInstance()));
				}
				// A group that only matches a pattern adds nothing. Its parameters are collected
				// when they are visited.
				return;
			}else{
				errorOccured = true;
				// Records the requested id, because no node with that id was reached.
				results.add(new IdParameterStatus(new IdStatus(id, StatusCode.PARAMETER_NOT_FOUND), NullParameter.getInstance()));
				return;
			}
		}catch(IdStatusException ex){
			errorOccured = true;
			results.add(new IdParameterStatus(ex.getStatusArray()[0], NullParameter.getInstance()));
			return;
		}
	}

	/**
	 * Visit a parameter, if the id of the passed parameter matches that of the id that was initialized into this visitor
	 * then the parameter is added to the result set.
	 */
	public void visit(final Parameter parameter) {
		if (!parameter.getId().isMatch(id)) {
			errorOccured = true;
			// The entry carries NullParameter, so getParameters must throw before those entries
			// are turned into Parameters.
			results.add(new IdParameterStatus(new IdStatus(id, StatusCode.PARAMETER_NOT_FOUND), NullParameter.getInstance()));
		} else if(parameter.getId().isPassiveMatch(id)){
			// Records the parameter's own id, so a wildcard request yields one entry per concrete
			// parameter.
			results.add(new IdParameterStatus(new IdStatus(parameter.getId(), StatusCode.OK), parameter));
		} else {
			// Direct matches record the same OK entry as passive matches.
			results.add(new IdParameterStatus(new IdStatus(parameter.getId(), StatusCode.OK), parameter));
		}
	}
}
