package com.zalsalin.parameter.visitors;

import com.zalsalin.parameter.Id;
import com.zalsalin.parameter.IdInfo;
import com.zalsalin.parameter.IdInfoStatus;
import com.zalsalin.parameter.IdStatus;
import com.zalsalin.parameter.NullInfo;
import com.zalsalin.parameter.Parameter;
import com.zalsalin.parameter.ParameterGroup;
import com.zalsalin.parameter.ParameterSetTreeStem;
import com.zalsalin.parameter.StatusCode;
import com.zalsalin.parameter.exception.IdInfoStatusException;
import com.zalsalin.parameter.exception.IdStatusException;

import java.util.ArrayList;

/**
 * This class is a Visitor used in the TreeParameter.getInfos retreival. The getResultInfo() can
 * be called to return the collected infos.
 * @see com.zalsalin.parameter.visitors.GetParameterGroupVisitor
 */
public class GetInfosVisitor implements Visitor {
	
	private final ArrayList<IdInfoStatus> results = new ArrayList<IdInfoStatus>();
	/**
	 * Sticky flag: it is set on errors and never cleared. A single error makes getResultInfo
	 * throw, even when other entries succeeded.
	 */
	private boolean errorOccured = false;
	private Id id;

	/**
	 * Changes the id that the visitor will check when visiting the structure
	 * @param id
	 * 			Id being checked
	 */
	public void changeVisitationParameter(final Id id){
		this.id = id;
	}

	/**
	 * The result is returned here, if an error occurred within the collected results an IdInfoStatusException will be thrown.
	 * @return An IdInfo array of the found parameters and parameter groups.
	 * @throws IdInfoStatusException
	 * 			If any errors occured during the retrieval, an IdInfoStatusException will be thrown,
	 * 			this may contain a list of successful IdInfoStatuses as well as the erroneous statuses.
	 */
	public IdInfo[] getResultInfo() throws IdInfoStatusException{
		if(errorOccured){
			// The exception carries every collected entry, the OK ones as well as the failed ones.
			throw new IdInfoStatusException(results.toArray(new IdInfoStatus[results.size()]));
		}
		return IdInfoStatus.getIdInfos(results.toArray(new IdInfoStatus[results.size()]));
	}
	
	/**
	 * Visit the structure node. It is assumed that if this is visited there 
	 * is a leaf id issue, so it throws an error.
	 */
	public void visit(final ParameterSetTreeStem structureNode) {
		errorOccured = true;
		// Records the requested id, not the stem's id, because the stem stands for an unresolved
		// request.
		results.add(new IdInfoStatus(new IdStatus(id, StatusCode.PARAMETER_NOT_FOUND), NullInfo.getInstance()));
	}
	
	/**
	 * Can visit a group, if the requested Id matches the passsed group id, then its info is added to the collected results.
	 */
	public void visit(final ParameterGroup parameterGroup) {
		try{
			// The readability check comes before the wildcard check. A wildcard request under an
			// unreadable group therefore fails instead of being skipped.
			if(id.getParentId().equals(parameterGroup.getId()) && !parameterGroup.isReadable()){
				errorOccured = true;
				results.add(new IdInfoStatus(new IdStatus(parameterGroup.getId(), StatusCode.NOT_READABLE), NullInfo.getInstance()));
				return;
			}else if(id.getParentId().equals(parameterGroup.getId()) && id.endsWith("*")){
				// A wildcard directly below this group adds nothing here. The visits of the child
				// nodes supply the entries.
				return;
			}else if(!parameterGroup.getId().isMatch(id)){
				errorOccured = true;
				results.add(new IdInfoStatus(new IdStatus(id, StatusCode.PARAMETER_NOT_FOUND), NullInfo.getInstance()));
				return;
			}else{
				// Records the group's own id rather than the requested id, so a pattern yields
				// each concrete id.
				results.add(new IdInfoStatus(new IdStatus(parameterGroup.getId(), StatusCode.OK), parameterGroup.getInfo()));
				return;
			}
		}catch(IdStatusException ex){
			errorOccured = true;
			// Only the first status of the exception is kept.
			results.add(new IdInfoStatus(ex.getStatusArray()[0], NullInfo.getInstance()));
			return;
		}
	}

	/**
	 * Can also visit a parameter, if the requested Id matches the passed parameter id, then the parameter's info is added to the collected result.
	 */
	public void visit(final Parameter parameter) {
		if (!parameter.getId().isMatch(id)) {
			errorOccured = true;
			results.add(new IdInfoStatus(new IdStatus(id, StatusCode.PARAMETER_NOT_FOUND), NullInfo.getInstance()));
		} else {
			try{
				results.add(new IdInfoStatus(new IdStatus(parameter.getId(), StatusCode.OK), parameter.getInfo()));
			}catch(IdStatusException ex){
				errorOccured = true;
				results.add(new IdInfoStatus(ex.getStatusArray()[0], NullInfo.getInstance()));
			}
		}
	}
}
