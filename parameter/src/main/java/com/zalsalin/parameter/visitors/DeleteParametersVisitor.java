/*
 * Visitor that deletes a set of child ids from the group whose id equals the target id, recording
 * an IdStatus error for each failure. Call changeVisitationParameters first. It accepts the child
 * ids only when Id.hasThisPrefix approves them against the target, and otherwise throws
 * IdsDoNotMatchPrefixException. Every failing visit path adds one error per child id, so errors
 * line up with the requested ids. Errors build up across visits and are read through getErrors.
 */
package com.zalsalin.parameter.visitors;

import com.zalsalin.parameter.Id;
import com.zalsalin.parameter.IdStatus;
import com.zalsalin.parameter.Parameter;
import com.zalsalin.parameter.ParameterGroup;
import com.zalsalin.parameter.ParameterSetTreeStem;
import com.zalsalin.parameter.StatusCode;
import com.zalsalin.parameter.exception.IdStatusException;
import com.zalsalin.parameter.exception.IdsDoNotMatchPrefixException;

import java.util.ArrayList;

/**
 * A visitor that finds the parameterB.ParameterSetTree.routing.rpc and removes all parameters contained within
 * a particular group. The virtual parameterB.ParameterSetTree.routing.rpc.* is an id which is valid for deletion purposes.
 *
 */
public class DeleteParametersVisitor implements Visitor
{
    private final ArrayList errors;
    private Id[] ids;
    private Id id;
    
    /**
     * Consturctor to intialize variables.
     */
    public DeleteParametersVisitor()
    {
        errors = new ArrayList();
    }

    public void changeVisitationParameters(Id pId, Id[] pIds ) throws IdsDoNotMatchPrefixException
    {
        id = pId;
        if (Id.hasThisPrefix(pId, pIds))
        {
            ids = pIds;
        } else
        {
            throw new IdsDoNotMatchPrefixException(pIds);
        }
    }
    
    /**
     * @return the errors
     */
    public IdStatus[] getErrors()
    {
        return (IdStatus[])errors.toArray(new IdStatus[errors.size()]);
    }
    
        /* (non-Javadoc)
     * @see com.zalsalin.parameter.visitors.Visitor#visit(com.zalsalin.parameter.ParameterSetTreeStem)
     */
    public void visit(ParameterSetTreeStem pParameterSetTreeStem)
    {
        // A stem is never a deletable group. An undelimited target equal to the stem id is
        // reported against Id.ROOT, and a delimited one against the stem's own id. Any other
        // target is reported as not found.
        if (!id.isDelimited() && pParameterSetTreeStem.getId().equals(id))
        {
            for (int i = 0; i < ids.length; i++)
            {
                errors.add(new IdStatus(Id.ROOT, StatusCode.NOT_A_GROUP));
            }
        } else if (pParameterSetTreeStem.getId().equals(id))
        {
            for (int i = 0; i < ids.length; i++)
            {
                errors.add(new IdStatus(pParameterSetTreeStem.getId(), StatusCode.NOT_A_GROUP));
            }
        } else
        {
            for (int i = 0; i < ids.length; i++)
            {
                errors.add(new IdStatus(id, StatusCode.PARAMETER_NOT_FOUND));
            }
        }
    }

    /* (non-Javadoc)
     * @see com.zalsalin.parameter.visitors.Visitor#visit(com.zalsalin.parameter.ParameterGroup)
     */
    public void visit(ParameterGroup pParameterGroup)
    {
        // Groups need an exact id match here, unlike the isMatch test used for parameters.
        if (!pParameterGroup.getId().equals(id))
        {
            for (int i = 0; i < ids.length; i++)
            {
                errors.add(new IdStatus(id, StatusCode.PARAMETER_NOT_FOUND));
            }
        } else
        {
            try
            {
                pParameterGroup.deleteParameters(ids);
            } catch (IdStatusException e)
            {
                // The group's own statuses replace the per-id errors, so their count follows what
                // deleteParameters reports.
                for (int i = 0; i < e.getStatusArray().length; i++)
                {
                    errors.add(e.getStatusArray()[i]);
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see com.zalsalin.parameter.visitors.Visitor#visit(com.zalsalin.parameter.Parameter)
     */
    public void visit(Parameter pParameter)
    {
        if (!pParameter.getId().isMatch(id))
        {
            for (int i = 0; i < ids.length; i++)
            {
                errors.add(new IdStatus(id, StatusCode.PARAMETER_NOT_FOUND));
            }
        } else if (pParameter.getId().equals(id))
        {
            for (int i = 0; i < ids.length; i++)
            {
                errors.add(new IdStatus(pParameter.getId(), StatusCode.NOT_A_GROUP));
            }
        }
    }

}
