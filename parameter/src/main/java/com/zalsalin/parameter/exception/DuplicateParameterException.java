package com.zalsalin.parameter.exception;

import com.zalsalin.parameter.Id;

/**
 * Exception called when setting introducing a duplicate parameter
 */
public class DuplicateParameterException extends IllegalAddParameterSetTreeNodeException
{

	public DuplicateParameterException(Id[] pIds)
	{
		super(pIds);
	}

	/**
	 * Wraps the single id in a one-element array for the superclass.
	 */
	public DuplicateParameterException(Id pId)
	{
		super(new Id[] { pId});
	}
}
