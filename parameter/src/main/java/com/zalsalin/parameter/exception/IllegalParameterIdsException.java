package com.zalsalin.parameter.exception;

import com.zalsalin.parameter.Id;

/**
 * Exception called whenever a parameter contains illegal names or an illegal name parameter is being assigned to is being used.
 * 
 */
public class IllegalParameterIdsException extends IllegalAddParameterSetTreeNodeException
{

	/**
	 * Shares the id-array handling of its abstract parent with DuplicateParameterException.
	 */
	public IllegalParameterIdsException(Id[] pIds)
	{
		super(pIds);
	}
}
