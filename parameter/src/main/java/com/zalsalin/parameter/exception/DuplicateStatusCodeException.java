/*
 * Unchecked exception holding a StatusCode; toString reports the class, the code and that code's
 * integer id.
 */
package com.zalsalin.parameter.exception;

import com.zalsalin.parameter.StatusCode;

public class DuplicateStatusCodeException extends RuntimeException
{
	private StatusCode statusCode;
	
	public DuplicateStatusCodeException(StatusCode pStatusCode)
	{
		statusCode = pStatusCode;
	}
	
	public String toString()
	{
		// Calls getIntegerId on the stored code, so a null code passed to the constructor fails
		// here.
		return new StringBuffer().append(getClass()).append(" with StatusCode ").append(statusCode).append(" Value ").append(statusCode.getIntegerId()).toString();
	}
}
