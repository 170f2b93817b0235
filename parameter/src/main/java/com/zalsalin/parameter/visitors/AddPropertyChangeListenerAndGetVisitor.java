package com.zalsalin.parameter.visitors;

import com.zalsalin.parameter.Id;
import com.zalsalin.parameter.IdInfoValue;
import com.zalsalin.parameter.IdInfoValueStatus;
import com.zalsalin.parameter.IdStatus;
import com.zalsalin.parameter.InfoValue;
import com.zalsalin.parameter.NullValue;
import com.zalsalin.parameter.Parameter;
import com.zalsalin.parameter.ParameterGroup;
import com.zalsalin.parameter.ParameterSetTreeStem;
import com.zalsalin.parameter.StatusCode;
import com.zalsalin.parameter.exception.IdInfoValueStatusException;
import com.zalsalin.parameter.exception.IdStatusException;
import com.zalsalin.util.Validator;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;

/**
 * An Add property change listener by visitor.
 */
public class AddPropertyChangeListenerAndGetVisitor implements Visitor
{

    /**
     * The array of status codes.
     */
    private ArrayList results = new ArrayList();

    /**
     * The property chnage listener to register to any encountered parameter when visited.
     */
    private PropertyChangeListener listener;

    /**
     * A tag used to indicate that an error has occured.
     */
    private boolean errorOccured;

    /**
     * Boolean indicating if an event should be send for all currently searched parameters.
     *
     * When this visitor is used in conjunction with the SendEvent layer, it shouldn't send events.
     * When it's used from the clients registering a listener, it should send events.
     */
    private boolean sendEvent;

    /**
     * The ID being searched for within this tree. 
     */
    private Id id;

    /**
     * Returns the array of ids that indicates errors if an error exception is returned.
     * @throws IdInfoValueStatusException the exception containing the array of id information.
     * @return the array of ids that indicates errors
     */
    public IdInfoValue[] getResults() throws IdInfoValueStatusException
    {
        // A single failed visit makes the whole call throw, and the exception carries the OK
        // entries together with the failures. results and errorOccured are never cleared, so
        // reusing this visitor mixes in earlier searches.
        if (errorOccured)
        {
            throw new IdInfoValueStatusException(
                (IdInfoValueStatus[])results.toArray(new IdInfoValueStatus[results.size()]));
        } else
        {
            // On success the statuses, all OK, are dropped and only id, info and value are
            // returned.
            return IdInfoValueStatus.getIdInfoValues(
                (IdInfoValueStatus[])results.toArray(new IdInfoValueStatus[results.size()]));
        }
    }

    /**
     * Change the search parameters for this visitor to a new ID and listener
     *
     * By default, events are not sent for all currently existing parameters.
     * @param pId the ID being searched for within this tree.
     * @param pPropertyChangeListener property change listener to register to any encountered parameter when visited.
     */
    public void changeVisitationParameters(Id pId, PropertyChangeListener pPropertyChangeListener)
    {
        // Registering here never fires events for parameters that already exist.
        changeVisitationParameters(pId, pPropertyChangeListener, false);
    }

    /**
     * Change the search parameters for this visitor to a new ID and listener
     * @param pId the ID being searched for within this tree.
     * @param pPropertyChangeListener property change listener to register to any encountered parameter when visited.
     * @param pSendEvent boolean indicating if an event should be send for all currently searched parameters.
     */
    public void changeVisitationParameters(Id pId, PropertyChangeListener pPropertyChangeListener, boolean pSendEvent)
    {
        id = pId;
        // The id is stored before this check, so a null listener still replaces the id.
        Validator.validateNonNull(pPropertyChangeListener, "the property change listener");
        listener = pPropertyChangeListener;
        sendEvent = pSendEvent;
    }

    /* (non-Javadoc)
     * @see com.zalsalin.parameter.visitors.Visitor#visit(com.zalsalin.parameter.ParameterSetTreeStem)
     */
    public void visit(ParameterSetTreeStem pParameterSetTreeStem)
    {
        // Visiting a stem always counts as a failure for the searched id.
        errorOccured = true;
        results.add(new IdInfoValueStatus(new IdStatus(id, StatusCode.PARAMETER_NOT_FOUND), InfoValue.NULL));
    }

    /* (non-Javadoc)
     * @see com.zalsalin.parameter.visitors.Visitor#visit(com.zalsalin.parameter.ParameterGroup)
     */
    public void visit(ParameterGroup pParameterGroup)
    {
        try
        {
            // The readability check runs first, so an unreadable parent group gets no future
            // listener; its own id is reported, not the searched id.
            if (pParameterGroup.isReadable() == false && id.getParentId().equals(pParameterGroup.getId()))
            {
                errorOccured = true;
                results.add(new IdInfoValueStatus(
                    new IdStatus(pParameterGroup.getId(), StatusCode.NOT_READABLE),
                    InfoValue.NULL));
            } else if (id.endsWith("*") && id.getParentId().equals(pParameterGroup.getId()))
            {
                if (sendEvent)
                {
                    pParameterGroup.addFutureParameterListenerAndFireEvent(listener);
                } else
                {
                    pParameterGroup.addFutureParameterListener(listener);
                }
            } else if (!pParameterGroup.getId().isMatch(id))
            {
                errorOccured = true;
                results.add(new IdInfoValueStatus(new IdStatus(id, StatusCode.PARAMETER_NOT_FOUND), InfoValue.NULL));
            } else
            {
                // Groups carry no value, so NullValue is paired with the group info.
                results.add(new IdInfoValueStatus(
                    new IdStatus(pParameterGroup.getId(), StatusCode.OK),
                    new InfoValue(pParameterGroup.addPropertyChangeListenerAndGet(listener).info, NullValue.getInstance())));
                // A matched group also registers passively for later parameters when the id ends
                // in a wildcard.
                if (id.endsWith("*"))
                {
                    if (sendEvent)
                    {
                        pParameterGroup.addFutureParameterListenerPassiveAndFireEvent(listener);
                    } else
                    {
                        pParameterGroup.addFutureParameterListenerPassive(listener);
                    }
                }
            }
        }
        catch (IdStatusException e)
        {
            errorOccured =true;
            // Only the first status is kept; an empty status array would throw
            // ArrayIndexOutOfBoundsException.
            results.add(new IdInfoValueStatus(e.getStatusArray()[0], InfoValue.NULL));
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
                errorOccured = true;
                results.add(new IdInfoValueStatus(new IdStatus(id, StatusCode.PARAMETER_NOT_FOUND), InfoValue.NULL));
            } else
            {
                // sendEvent selects the variant that also fires an event to the new listener; both
                // add an OK entry.
                if (sendEvent)
                {
                    results.add(new IdInfoValueStatus(pParameter.addPropertyChangeListenerAndFireEvent(listener), StatusCode.OK));
                } else
                {
                    results.add(new IdInfoValueStatus(pParameter.addPropertyChangeListenerAndGet(listener), StatusCode.OK));
                }
            }
        } catch (IdStatusException e)
        {
            errorOccured =true;
            results.add(new IdInfoValueStatus(e.getStatusArray()[0], InfoValue.NULL));
        }
    }

}
