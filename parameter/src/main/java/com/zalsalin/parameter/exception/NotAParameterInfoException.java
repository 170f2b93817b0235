/*
 * Unchecked exception that stores nothing and reports a fixed text from toString.
 */
package com.zalsalin.parameter.exception;

public class NotAParameterInfoException extends RuntimeException
{
    public String toString()
    {
        return "Not a Parameter Info!";
    }
}
