/*
 * Reports a missing record by passing its Id as the only message argument.
 */
package com.zalsalin.parameter.exception;

import com.zalsalin.parameter.Id;

public class ParameterRecordNotFoundException extends ParameterException
{
	public ParameterRecordNotFoundException(Id pId)
	{
		super(new Id[]{pId});
	}
}
