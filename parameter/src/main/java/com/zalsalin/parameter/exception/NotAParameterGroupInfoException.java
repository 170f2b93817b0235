/*
 * Unchecked exception with no stored state and a fixed toString text.
 */
package com.zalsalin.parameter.exception;

public class NotAParameterGroupInfoException extends RuntimeException
{
    public String toString()
    {
        return "Not a ParameterGroupInfo object";
    }
}
