package com.zalsalin.parameter.exception;

import com.zalsalin.parameter.Id;

/**
 * Superexception to Illegal and Duplicate Add Exceptions to a ParameterSet
 * 
 */
public abstract class IllegalAddParameterSetTreeNodeException extends ParameterException
{

	/**
	 * The ids of containing the illegal or duplicate values
	 */
    private final Id[] ids;
    
    /**
     * Constructor
     * @param pIds one or more ids causing the exception.
     */
	public IllegalAddParameterSetTreeNodeException(Id[] pIds)
	{
		// The ids become the message arguments, and getIds() returns this same array, so callers
		// see one shared array.
		super(pIds);
		ids = pIds;
	}
	
	/**
	 * The Id causing the illegal value.
	 * @return the Id causing the illegal value.
	 */
	public Id[] getIds()
	{
		return ids;
	}
}
