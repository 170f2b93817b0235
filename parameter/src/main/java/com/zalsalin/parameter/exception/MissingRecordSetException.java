package com.zalsalin.parameter.exception;

/**
 * Exception called whenever a recordset contains id-records not contained within that recordset
 */
public class MissingRecordSetException extends ParameterException
{
	/**
	 * Constructor
	 * @param pMissingRecordSet ID of the missing record set
	 */
	public MissingRecordSetException(int pMissingRecordSet)
	{
		// Boxes the int id so it fits the Object argument array.
		super(new Object[]{new Integer(pMissingRecordSet)});
	}
}
