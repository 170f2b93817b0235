/*
 * Passes a ParameterRecord as the single message argument, and can also chain the exception that
 * made the record invalid as the cause.
 */
package com.zalsalin.parameter.exception;

import com.zalsalin.parameter.ParameterRecord;

public class ParameterRecordInvalidException extends ParameterException
{
	public ParameterRecordInvalidException(ParameterRecord pParameterRecord, Exception pException)
	{
		super(new Object[]{pParameterRecord}, pException);
	}
	
	public ParameterRecordInvalidException(ParameterRecord pParameterRecord)
	{
		super(new Object[]{pParameterRecord});
	}
}
