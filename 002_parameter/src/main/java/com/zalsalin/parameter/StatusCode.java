package com.zalsalin.parameter;

/**
 * Reserved codes below 100 are the fixed constants here; subclasses can add application codes of
 * 100 or more through the protected constructor.
 */
public class StatusCode implements Convertible
{
    /* Application-specific status codes are expected to have numeric values
     * of at least APPLICATION_REGION_START_NUMBER. */
    public static final int APPLICATION_REGION_START_NUMBER = 100;

    /* Reserved status codes, each with a fixed status identifier integer
     * below APPLICATION_REGION_START_NUMBER.
     */
    public static final StatusCode OK = new StatusCode("ok", 0);
    public static final StatusCode PARAMETER_NOT_FOUND = new StatusCode("parameter-not-found", 1);
    public static final StatusCode VALUE_OUT_OF_RANGE = new StatusCode("value-out-of-range", 2);
    public static final StatusCode INCORRECT_TYPE = new StatusCode("incorrect-type", 3);
    public static final StatusCode NOT_READABLE = new StatusCode("not-readable", 4);
    public static final StatusCode NOT_WRITEABLE = new StatusCode("not-writeable", 5);
    public static final StatusCode NOT_A_GROUP = new StatusCode("not-a-group", 6);
    public static final StatusCode NOT_A_PARAM = new StatusCode("not-a-param", 7);
    public static final StatusCode ILLEGAL_ARGUMENTS = new StatusCode("illegal-arguments", 8);
    public static final StatusCode TEMPLATE_INVALID_VALUETYPE = new StatusCode("template-invalid-valuetype", 9);
    public static final StatusCode TEMPLATE_VALUE_OUT_OF_RANGE = new StatusCode("template-value-out-of-range", 10);
    public static final StatusCode GROUP_SIZE_CONSTRAINT = new StatusCode("group-size-contraint", 11);
    public static final StatusCode PROTOCOL_DISCONNECTED = new StatusCode("protocol-disconnected", 12);
    public static final StatusCode PROTOCOL_ERROR = new StatusCode("protocol-error", 13);
    public static final StatusCode PROTOCOL_FUNCTION_NOT_IMPLEMENTED = new StatusCode("protocol-function-not-implemented", 14);
    public static final StatusCode PROTOCOL_NOT_RESPONDING = new StatusCode("protocol-not-responding", 15);


    /**
     * Creates a new status code object based on the set values.
     *
     * @param name          The name associated with this status code
     * @param integerid     An integer value identifying this status code.
     *                      Codes at or above APPLICATION_REGION_START_NUMBER
     *                      are compared by this value; codes below it are
     *                      compared by identity.
     */
    protected StatusCode(String name, int integerid)
    {
        this.statusId = name;
        this.integerid = integerid;
    }


    /**
     * Returns the integer identification number for the status code.
     * 
     * @return the status code integerid
     */
    public int getIntegerId()
    {
        return (integerid);
    }


    /**
     * This method tests for equality between two StatusCode objects.
     * 
     * @param other
     *            The object to compare to
     * @return true if equal
     */
    public boolean equals(Object other)
    {
        boolean result = false;

        // A null or non-StatusCode argument falls through to false.
        if (other instanceof StatusCode)
        {
            StatusCode otherStatusCode = (StatusCode) other;
            // Reserved codes match only their own constant instance, so a second object built with
            // the same number and name is not equal to it.
            if (integerid < APPLICATION_REGION_START_NUMBER)
            {
                result = this == otherStatusCode;
            }
            else
            {
                // Application codes match on number alone, so two codes with the same number and
                // different names are equal.
                result = integerid == otherStatusCode.integerid;
            }
        }

        return (result);
    }


    /**
     * This method provides the string representation of the status code.
     * 
     * @return The string representation of the status code.
     */
    public String toString()
    {
        // This gives the name, not the integer id, so callers needing the number must use
        // getIntegerId.
        return statusId;
    }


    public Object accept(Converter converter)
    {
        // Passes itself to the converter, which does the actual conversion of a status code.
        return converter.convert(this);
    }


    // Instance variables
    private final String statusId;
    private final int integerid;
}
