package com.zalsalin.parameter.visitors;

import com.zalsalin.parameter.Id;
import com.zalsalin.parameter.Parameter;
import com.zalsalin.parameter.ParameterGroup;
import com.zalsalin.parameter.ParameterSetTreeStem;

/**
 * Determines whether the snapshot contains a parameter
 */
public class ContainsParameterVisitor implements Visitor
{
    /**
     * The parameter to be searched for.
     */
    private Id matchingId;
    
    /**
     * Whether the parameter has been found or not
     */
    private boolean found;
    
    /**
     * Construct the visitor with the parameter to be searched for
     * @param paramId the id of the parameter to be searched for
     */
    public ContainsParameterVisitor(Id paramId)
    {
        // Only parameters are compared; stems and groups never set found.
        matchingId = paramId;
    }
    
    /* (non-Javadoc)
     * @see com.zalsalin.parameter.visitors.Visitor#visit(com.zalsalin.parameter.ParameterSetTreeStem)
     */
    public void visit(ParameterSetTreeStem stem)
    {
        // Nothing to do here
    }

    /* (non-Javadoc)
     * @see com.zalsalin.parameter.visitors.Visitor#visit(com.zalsalin.parameter.ParameterGroup)
     */
    public void visit(ParameterGroup group)
    {
        // Nothing to do here
    }

    /* (non-Javadoc)
     * @see com.zalsalin.parameter.visitors.Visitor#visit(com.zalsalin.parameter.Parameter)
     */
    public void visit(Parameter parameter)
    {
        Id paramId = parameter.getId();
        // Uses exact equality, not isMatch, so wildcard ids never match. Once set, found stays
        // true for later visits.
        if ( paramId.equals(matchingId) )
            found = true;
    }
    
    public boolean matched()
    {
        return found;
    }

}
