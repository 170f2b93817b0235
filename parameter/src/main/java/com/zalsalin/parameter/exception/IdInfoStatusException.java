/*
 * Exception that keeps an IdInfoStatus array in two places: as message arguments for the parent,
 * and as a field callers read back unchanged through getStatusArray.
 */
package com.zalsalin.parameter.exception;

import com.zalsalin.parameter.IdInfoStatus;

/**
 * An exception with an IdInfoStatus array.
 */
public class IdInfoStatusException extends ParameterException
{
    private final IdInfoStatus[] mInfoStatusArray;

    public IdInfoStatusException(IdInfoStatus[] pInfoStatusArray)
    {
        super(pInfoStatusArray);
        mInfoStatusArray = pInfoStatusArray;
    }

    /**
     * @return Returns the StatusArray.
     */
    public IdInfoStatus[] getStatusArray()
    {
        return mInfoStatusArray;
    }
}
