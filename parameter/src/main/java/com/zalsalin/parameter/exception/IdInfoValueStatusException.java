/*
 * Exception bound to an array of IdInfoValueStatus entries. AddValuesVisitor throws it from
 * getResults when any entry failed. The same array serves as the parent's message arguments.
 */
package com.zalsalin.parameter.exception;

import com.zalsalin.parameter.IdInfoValueStatus;

public class IdInfoValueStatusException extends ParameterException
{
    private final IdInfoValueStatus[] mIdInfoValueStatusArray;

    public IdInfoValueStatusException(IdInfoValueStatus[] pIdInfoValueStatusArray)
    {
        super(pIdInfoValueStatusArray);
        mIdInfoValueStatusArray = pIdInfoValueStatusArray;
    }

    /**
     * @return Returns the StatusArray.
     */
    public IdInfoValueStatus[] getStatusArray()
    {
        return mIdInfoValueStatusArray;
    }
}
