package com.zalsalin.parameter.visitors;

import com.zalsalin.parameter.Id;
import com.zalsalin.parameter.IdParameterGroupStatus;
import com.zalsalin.parameter.IdStatus;
import com.zalsalin.parameter.NullParameterGroup;
import com.zalsalin.parameter.Parameter;
import com.zalsalin.parameter.ParameterGroup;
import com.zalsalin.parameter.ParameterSetTreeStem;
import com.zalsalin.parameter.StatusCode;
import com.zalsalin.parameter.exception.IdParameterGroupStatusException;
import com.zalsalin.parameter.exception.IdStatusException;

import java.util.ArrayList;

/**
 * A visitor that will retrieve any Parameter Group whose id matches the id that has
 * been initialized to it.
 */
public class GetParameterGroupVisitor implements Visitor {
	
	private ArrayList<IdParameterGroupStatus> results = new ArrayList<IdParameterGroupStatus>();
	private Id id;
	/**
	 * Defaults to false. It is never reset, so one error makes getParameterGroups throw for the
	 * whole search.
	 */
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
	 * Returns the ParameterGroups that have been collected.
	 * @return
	 * 			ParameterGroup array of all groups that have been found during the search
	 * @throws IdParameterGroupStatusException
	 * 			If any error occurred during the search, all error information will be contained here.  If any success information was also found, that will be contained as well.
	 */
	public ParameterGroup[] getParameterGroups() throws IdParameterGroupStatusException{
		if(errorOccured){
			// The exception holds every collected entry, the successful groups included.
			throw new IdParameterGroupStatusException(results.toArray(new IdParameterGroupStatus[results.size()]));
		}
		return IdParameterGroupStatus.getParameterGroups(results.toArray(new IdParameterGroupStatus[results.size()]));
	}
	
	/**
	 * Is called when visiting the structure node, that is obviously not the id of a group, so an error 
	 * condition is logged.
	 */
	public void visit(final ParameterSetTreeStem structureNode) {
		errorOccured = true;
		results.add(new IdParameterGroupStatus(new IdStatus(id, StatusCode.PARAMETER_NOT_FOUND), NullParameterGroup.getInstance()));
	}

	/**
	 * Is called when visited by a group.  Will return the parameter group that the id is associated to,
	 * the parameter id that is searched for should also return the parent group.
	 */
	public void visit(final ParameterGroup parameterGroup) {
		try{
			//If the groupId is not readable, then add that fact and break out
			if(id.getParentId().equals(parameterGroup.getId()) && !parameterGroup.isReadable()){
				errorOccured = true;
				results.add(new IdParameterGroupStatus(new IdStatus(parameterGroup.getId(), StatusCode.NOT_READABLE), NullParameterGroup.getInstance()));
				return;
			}else if(id.getParentId().equals(parameterGroup.getId()) && id.endsWith("*")){
				return;
			}else if(parameterGroup.getId().isMatch(id)){
				// Records the requested id, not the group's id.
				results.add(new IdParameterGroupStatus(new IdStatus(id, StatusCode.OK), parameterGroup));
			}else{
				errorOccured = true;
				results.add(new IdParameterGroupStatus(new IdStatus(id, StatusCode.PARAMETER_NOT_FOUND), NullParameterGroup.getInstance()));
			}
		}catch(IdStatusException ex){
			errorOccured = true;
			results.add(new IdParameterGroupStatus(ex.getStatusArray()[0], NullParameterGroup.getInstance()));
		}
	}

	/**
	 * Visiting a Parameter records an error: a mismatching id is not found, and an id
	 * equal to the Parameter's id is not a group.
	 */
	public void visit(final Parameter parameter) {
		// A mismatch is an error for every Parameter visited, because a parameter id can never be
		// a group.
		if (!parameter.getId().isMatch(id)) {
			errorOccured = true;
			results.add(new IdParameterGroupStatus(new IdStatus(id, StatusCode.PARAMETER_NOT_FOUND), NullParameterGroup.getInstance()));
		} else if(parameter.getId().equals(id)){
			//got a parameter, want a group.
			errorOccured = true;
			// A parameter that matches without being equal adds nothing, so a wildcard request
			// collects no parameters.
			results.add(new IdParameterGroupStatus(new IdStatus(id, StatusCode.NOT_A_GROUP), NullParameterGroup.getInstance()));
		}
	}
}
