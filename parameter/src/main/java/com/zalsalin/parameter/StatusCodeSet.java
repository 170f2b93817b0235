package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.DuplicateStatusCodeException;
import com.zalsalin.util.Validator;

import java.util.HashMap;
import java.util.Map;

/**
 * A StatusCodeSet is a set of StatusCode
 *
 * The status code set handles mapping of
 * integerids to StatusCode objects.
 */
public class StatusCodeSet {

    /**
     * An empty set.
     */
    public static final StatusCodeSet EMPTY = new StatusCodeSet(new StatusCode[0]);

    /**
     * Set of statusCodes keyed by statusCode's integer id (Integer). Elements
     * are of type StatusCode.
     */
    private final Map statusCodes = new HashMap();


    /**
     * Throws DuplicateStatusCodeException if two codes share an integer id, even when their names
     * differ.
     */
    public StatusCodeSet(StatusCode[] statusCodes) throws DuplicateStatusCodeException {

        // Null elements are rejected before any code is added.
        Validator.validateNoNullElements(statusCodes, "statusCodes");

        for (int i=0; i<statusCodes.length; i++) {
            add(statusCodes[i]);
        }

    }

    public StatusCode[] getStatusCodes() {
        // The order follows the HashMap, not the order of the array passed in.
        return (StatusCode[]) statusCodes.values().toArray(new StatusCode[statusCodes.size()]);
    }

    /** This adds a parameter statusCode to the set.
     */
    private void add(StatusCode statusCode) throws DuplicateStatusCodeException {

        Validator.validateNonNull(statusCode, "StatusCode");

        // Check for duplicate statusCode id and throw DuplicateStatusCodeException
        if( statusCodes.containsKey(new Integer(statusCode.getIntegerId())) ) {
            throw new DuplicateStatusCodeException(statusCode);
        } else {
            statusCodes.put(new Integer(statusCode.getIntegerId()), statusCode);
        }
    }

    /**
     * Returns the status code mapped to the value
     *
     * @param value The integer value for which to find the status code for
     * @return The StatusCode for the value, or an UnknownStatusCode
     */
    public StatusCode get(int value)
    {
        // Lookup the statusCode 
        if( statusCodes.containsKey(new Integer(value)) ) {
            return (StatusCode) statusCodes.get(new Integer(value));

        // If not found return a new UnknownStatusCode
        } else {
            // A fresh object is made on each miss. Two such results are equal only if the id is
            // 100 or more.
            return new UnknownStatusCode(value);
        }
    }    
}
