package com.zalsalin.parameter.exception;

/**
 * If you recieve this excpetion, you are a silly person.  It'll be a runtime exception.
 */
public class InvalidConversionException extends RuntimeException
{
    public InvalidConversionException()
    {
    }
    
    /**
     * Fixed text only; getMessage() is null since no message is passed.
     */
    public String toString()
    {
        return "Invalid Conversion has occurred";
    }
}
