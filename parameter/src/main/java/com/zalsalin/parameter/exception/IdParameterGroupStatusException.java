package com.zalsalin.parameter.exception;

import com.zalsalin.parameter.IdParameterGroupStatus;

/**
 * Exception letting the user know that the id is assigned to a parameter, but this method would return a parameter
 * group object. A parameter may have profile associated with the value assigned to it but a parameter group doesn't
 * have an assigned value/
 */
public class IdParameterGroupStatusException extends ParameterException
{
    private final IdParameterGroupStatus[] statusArray;

    /**
     * The statuses serve both as the message arguments of the superclass and as the array handed
     * back by getStatusArray(), unchanged.
     */
    public IdParameterGroupStatusException(IdParameterGroupStatus[] pStatusArray)
    {
        super(pStatusArray);
        statusArray = pStatusArray;
    }

    /**
     * @return Returns the StatusArray.
     */
    public IdParameterGroupStatus[] getStatusArray()
    {
        return statusArray;
    }
}
