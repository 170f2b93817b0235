package com.zalsalin.parameter.exception;

/**
 * Used to indicate an improper conversion in the singleton NullInfo.  It should only be used
 * to cast to itself, if any other cast is attempted, a disgrace would come from the gods
 * and a disgruntled exception would be thrown, you silly person.  Who <B>are</B> you anyway?
 *
 */
public class NotANullInfoException extends RuntimeException
{
    /**
     * Fixed text only; getMessage() stays null because no message is ever passed.
     */
    public String toString()
    {
        return "This is not a NullInfo Object";
    }
}
