package com.zalsalin.parameter.exception;

import com.zalsalin.parameter.Id;

/**
 * Exception called when an internal error occurs within ParameterSet.
 */
public class InternalParameterRecordSetException extends ParameterException
{
	public InternalParameterRecordSetException(Id[] pIds)
	{
		super(pIds);
	}
	
	/**
	 * Keeps the underlying exception as the cause alongside the ids.
	 */
	public InternalParameterRecordSetException(Id[] pIds, Exception pException)
	{
		super(pIds, pException);
	}
}
