package com.zalsalin.parameter.exception;

/**
 * Exception is called whenever a recordset gets a record added to an unmodifyable recordset
 * 
 */
public class ParameterRecordSetNotModifiable extends ParameterException
{
    public ParameterRecordSetNotModifiable(int id)
    {
        // The id is passed as a decimal string, not a boxed Integer.
        super(new Object[]{java.lang.Integer.toString(id)});
    }
}
