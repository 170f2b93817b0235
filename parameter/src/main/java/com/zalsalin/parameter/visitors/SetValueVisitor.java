package com.zalsalin.parameter.visitors;

import com.zalsalin.parameter.Id;
import com.zalsalin.parameter.IdStatus;
import com.zalsalin.parameter.IdValue;
import com.zalsalin.parameter.Parameter;
import com.zalsalin.parameter.ParameterGroup;
import com.zalsalin.parameter.ParameterSetTreeStem;
import com.zalsalin.parameter.StatusCode;
import com.zalsalin.parameter.Value;
import com.zalsalin.parameter.exception.IdStatusException;

import java.util.ArrayList;

/**
 * Sets a value on the parameter whose id equals the given id, collecting any errors.
 *
 */
public class SetValueVisitor implements Visitor {
    /**
     * Errors accumulate across calls to changeVisitationParameter and are never cleared, so
     * getErrors returns the errors for every pair so far.
     */
    private ArrayList<IdStatus> pErrors = new ArrayList<IdStatus>();
    private Id id;
    private Value value;
    private boolean illegalArguments;

    /**
     * Return any errors.
     *
     * @return an array of IdStatus objects, check the status code for each one
     */
    public IdStatus[] getErrors(){
        return pErrors.toArray(new IdStatus[pErrors.size()]);
    }

    /**
     * The mutable data here will be changed.  We build it up here
     * to ensure that any illegal arguments are caught.
     * @param idValue an id value pair.
     */
    public void changeVisitationParameter(final IdValue idValue){
        this.id = idValue.getId();
        this.value = idValue.getValue();
        // Reset for each pair, so a rejected wildcard does not block later pairs.
        illegalArguments = false;
        // Wildcard ids cannot be set. The single ILLEGAL_ARGUMENTS entry stands alone, because
        // every visit then returns early.
        if(idValue.getId().endsWith("*")){
            pErrors.add(new IdStatus(id, StatusCode.ILLEGAL_ARGUMENTS));
            illegalArguments = true;
        }
    }

	@Override
	public void visit(ParameterSetTreeStem stem){
	    // Reaching a stem means the id was not found, unless
	    // an illegal argument error has already been recorded.
		if(illegalArguments){
	        return;
	    }
	    pErrors.add(new IdStatus(id, StatusCode.PARAMETER_NOT_FOUND));
	}

	@Override
	public void visit(ParameterGroup pGroup){
	    if(illegalArguments){
	        return;
	    }
	    try{
    	    // The parent's readability is checked before matching, so an unreadable parent reports
    	    // NOT_READABLE instead of not found.
    	    if(pGroup.getId().equals(id.getParentId()) && !pGroup.isReadable()){
    	        pErrors.add(new IdStatus(pGroup.getId(),StatusCode.NOT_READABLE));
    	    } else if(!pGroup.getId().isMatch(id)){
    			pErrors.add(new IdStatus(id, StatusCode.PARAMETER_NOT_FOUND));
    		} else if(id.equals(pGroup.getId())){
                // The id names the group itself, so it cannot receive a value.
                pErrors.add(new IdStatus(pGroup.getId(), StatusCode.NOT_A_PARAM));
            }
	    }catch(IdStatusException ex){
	        pErrors.add(ex.getStatusArray()[0]);
	    }
	}

	@Override
	public void visit(Parameter parameter){
	    if(illegalArguments){
	        return;
	    }
	    // Setting requires an exact id. isMatch alone is not enough here.
	    if(id.equals(parameter.getId())){
            try{
                parameter.setValue(value);
            }catch(IdStatusException ex){
    	        pErrors.add(ex.getStatusArray()[0]);
    	    }
		}
	    else{
	        // Every visited parameter whose id is not equal records a not-found entry.
	        pErrors.add(new IdStatus(id, StatusCode.PARAMETER_NOT_FOUND));
	    }
	}

}
