/*
 * Parameter exception whose only message argument is the given file name.
 */
package com.zalsalin.parameter.exception;

import java.io.Serializable;

public class NotADirectoryException extends ParameterException
{
	public NotADirectoryException(String pFileName)
	{
		super(new Serializable[]{pFileName});
	}
}
