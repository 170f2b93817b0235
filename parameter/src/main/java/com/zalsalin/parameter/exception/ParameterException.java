/*
 * Abstract base for the package's internationalized exceptions. Each constructor forwards message
 * arguments and an optional cause to InternationalizedException. getMessageBundle supplies the
 * Messages singleton, so every subclass resolves its text from one shared bundle.
 */
package com.zalsalin.parameter.exception;

import com.zalsalin.parameter.Messages;
import com.zalsalin.util.InternationalizedException;
import com.zalsalin.util.MessageBundle;

/**
 * Superclass to parameter set exceptions
 * 
 */
public abstract class ParameterException extends InternationalizedException
{

	public ParameterException()
	{
	}
	
	public ParameterException(Object[] pArguments, Exception pCause)
	{
		super(pArguments, pCause);
	}
	
	public ParameterException(Object[] pArguments)
	{
		super(pArguments);
	}
	
	public ParameterException(Exception pCause)
	{
		super(pCause);
	}

    protected MessageBundle getMessageBundle()
    {
        return Messages.getInstance();
    }
}
