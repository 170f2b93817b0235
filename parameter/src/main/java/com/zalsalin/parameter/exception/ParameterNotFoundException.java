package com.zalsalin.parameter.exception;

import com.zalsalin.parameter.Id;

/**
 * Exception caused by calls to a parameter failing.
 */
public class ParameterNotFoundException extends ParameterException
{
    public ParameterNotFoundException(Id pId)
    {
        // The single id becomes a one-element message argument array.
        super(new Id[] {pId});
    }
    
}
