package com.zalsalin.parameter.exception;

import com.zalsalin.parameter.Id;

/**
 * Exception called whenever the prefix provided within creating a ParameterSetTree doesn't match a string provided within that tree.
 * 
 */
public class IdsDoNotMatchPrefixException extends ParameterException
{

    /**
     * DeleteParametersVisitor throws this with every id it was given.
     */
    public IdsDoNotMatchPrefixException(Id[] idsNotInGroup)
    {
        super(idsNotInGroup);
    }
}
