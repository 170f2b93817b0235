/*
 * Exception carrying an IdParameterStatus array, which is passed to the parent as message
 * arguments and kept for callers to read through getStatusArray.
 */
package com.zalsalin.parameter.exception;

import com.zalsalin.parameter.IdParameterStatus;

public class IdParameterStatusException extends ParameterException
{
    private final IdParameterStatus[] statusArray;

    public IdParameterStatusException(IdParameterStatus[] pStatusArray)
    {
        super(pStatusArray);
        statusArray = pStatusArray;
    }

    /**
     * @return Returns the StatusArray.
     */
    public IdParameterStatus[] getStatusArray()
    {
        return statusArray;
    }
}
