package com.zalsalin.parameter.visitors;

import com.zalsalin.parameter.Id;
import com.zalsalin.parameter.IdStatus;
import com.zalsalin.parameter.Parameter;
import com.zalsalin.parameter.ParameterGroup;
import com.zalsalin.parameter.ParameterSetTreeStem;
import com.zalsalin.parameter.StatusCode;
import com.zalsalin.parameter.exception.IdStatusException;
import com.zalsalin.util.Validator;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;

/**
 *Adds a property chnage listener to the parameters listed.
 * 
 */
public class AddPropertyChangeListenerVisitor implements Visitor
{
	/**
	 * The array of status codes.
	 */
	private ArrayList errors = new ArrayList();
	
    /**
     * The property chnage listener to register to any encountered parameter when visited.
     */
	private PropertyChangeListener listener;

    /**
     * The ID being searched for within this tree. 
     */
	private Id id;


	/**
	 * Change the search parameters for this visitor to a new ID and listener
     * @param pId the ID being searched for within this tree.
     * @param pPropertyChangeListener property change listener to register to any encountered parameter when visited.
     */
	public void changeVisitationParameters(Id pId, PropertyChangeListener pPropertyChangeListener)
	{
		// The id is replaced before the listener check, so a failed check still changes it.
		id = pId;
        Validator.validateNonNull(pPropertyChangeListener, "the property change listener");
		listener = pPropertyChangeListener;
	}


	/**
	 * Returns the array of ids that indicates errors if an error exception is returned.
	 * @return the array of ids that indicates errors
	 */
	public IdStatus[] getErrors()
	{
		// Errors build up across all visits and are never cleared, so reusing this visitor keeps
		// earlier failures.
		return (IdStatus[])errors.toArray(new IdStatus[errors.size()]);
	}
	
	/* (non-Javadoc)
	 * @see com.zalsalin.parameter.visitors.Visitor#visit(com.zalsalin.parameter.ParameterSetTreeStem)
	 */
	public void visit(ParameterSetTreeStem pParameterSetTreeStem)
	{
		// Visiting a stem always records the searched id as not found.
		errors.add(new IdStatus(id, StatusCode.PARAMETER_NOT_FOUND));
	}

	/* (non-Javadoc)
	 * @see com.zalsalin.parameter.visitors.Visitor#visit(com.zalsalin.parameter.ParameterGroup)
	 */
	public void visit(ParameterGroup pParameterGroup)
	{
        try
        {
            // Checked before the wildcard branch, so an unreadable parent gets no future listener
            // and its own id is reported.
            if (pParameterGroup.isReadable() == false && id.getParentId().equals(pParameterGroup.getId()))
            {
                errors.add(new IdStatus(pParameterGroup.getId(), StatusCode.NOT_READABLE));
            } else if (id.endsWith("*") && id.getParentId().equals(pParameterGroup.getId()))
            {
                // A wildcard whose parent is this group listens for parameters added later.
                pParameterGroup.addFutureParameterListener(listener);
            } else if (!pParameterGroup.getId().isMatch(id))
            {
                errors.add(new IdStatus(id, StatusCode.PARAMETER_NOT_FOUND));
            } else
            {
                // A matched group gets the listener now, and also passively for later parameters
                // if the id ends in a wildcard.
                pParameterGroup.addPropertyChangeListener(listener);
                if (id.endsWith("*"))
                {
                    pParameterGroup.addFutureParameterListenerPassive(listener);
                }
            }
        } catch (IdStatusException e)
        {
            // Only the first status is kept; an empty array would throw
            // ArrayIndexOutOfBoundsException.
            errors.add(e.getStatusArray()[0]);
        }
	}

	/* (non-Javadoc)
	 * @see com.zalsalin.parameter.visitors.Visitor#visit(com.zalsalin.parameter.Parameter)
	 */
	public void visit(Parameter pParameter)
	{
        try
        {
            if (!pParameter.getId().isMatch(id))
            {
                errors.add(new IdStatus(id, StatusCode.PARAMETER_NOT_FOUND));
            } else
            {
                // No entry is added on success; only failures reach getErrors().
                pParameter.addPropertyChangeListener(listener);
            }
        } catch (IdStatusException e)
        {
            errors.add(e.getStatusArray()[0]);
        }
	}

}
