package com.zalsalin.parameter.exception;

import com.zalsalin.parameter.IdValueStatus;

/**
 * Exception to contain statuses and the related id-value pair in a way that preserves the bindings.
 */
public class IdValueStatusException extends ParameterException
{

	/**
	 * The parameter status array.
	 */
	private final IdValueStatus[] mParameterStatusArray;
	
	/**
	 * Constructor
	 * @param pStatusArray the ParameterStatus Array to return for the throw
	 */
	public IdValueStatusException(IdValueStatus[] pStatusArray)
	{
		// The array keeps each id bound to its value and status; getStatusArray() returns this
		// same array.
		super(pStatusArray);
		mParameterStatusArray = pStatusArray;
	}

	/**
	 * @return Returns the StatusArray.
	 */
	public IdValueStatus[] getStatusArray()
	{
		return mParameterStatusArray;
	}
}
