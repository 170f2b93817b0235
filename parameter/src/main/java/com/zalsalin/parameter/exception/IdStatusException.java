package com.zalsalin.parameter.exception;

import com.zalsalin.parameter.IdStatus;

/**
 * An exception with an IdStatus array.
 */
public class IdStatusException extends ParameterException
{
    private final IdStatus[] mIdStatusArray;

    /**
     * One array feeds the message arguments and is returned by getStatusArray().
     */
    public IdStatusException(IdStatus[] pIdStatusArray)
    {
        super(pIdStatusArray);
        mIdStatusArray = pIdStatusArray;
    }

    /**
     * @return Returns the StatusArray.
     */
    public IdStatus[] getStatusArray()
    {
        return mIdStatusArray;
    }
}
