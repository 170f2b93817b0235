/*
 * Unchecked exception that stores an integer record set id, which toString prints after the class
 * name.
 */
package com.zalsalin.parameter.exception;

public class DuplicateRecordSetIdException extends RuntimeException
{
	private int id;
	
	public DuplicateRecordSetIdException(int pId)
	{
		id = pId;
	}
	
	public String toString()
	{
		return new StringBuffer().append(getClass()).append(" with the integer id of ").append(id).toString();
	}
}
