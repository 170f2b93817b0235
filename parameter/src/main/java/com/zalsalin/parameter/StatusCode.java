package com.zalsalin.parameter;

/**
 * This encapsulates the detailed status code returned
 * by methods in components. The idea behind status codes
 * is that they help identify the source of the problem.
 * Status codes should be used where it is practical to
 * identify specific statuses.
 *
 * In the case of component running a correctly specified
 * protocol (either linked or remote) the status codes
 * should be mapped to the response status codes
 * for the method, as specified in the API and Protocol
 * specifications. However the protocol specification may
 * not incorporate all of the status codes listed below.
 *
 * Application region
 * ..................
 * The parameters of a subclass that represents an application 
 * region status should conform to the following:
 *  1) The id code should have a value integerid >= 100. If they
 *     don't it's possible that they may clash with future core
 *	   codes.
 *  2) The id should be unique for that application.
 *
 *
 *
 * Implementation notes
 * ....................
 * The application region statuses are expressed as integers
 * to facilitate easy  setting of constants. Creating the objects
 * involves having a table (that can obtained once) of statuses
 * then wrapping the integers with StatusCode objects.
 */
public class StatusCode implements Convertible {

    /**
     * Start of Application Region.
     *
     * The range 0 - APPLICATION_REGION_START_NUMBER-1 is generally reserved for
     * "core" status codes of all applications. 
     *
     * The range APPLICATION_REGION_START_NUMBER - MAX_INT is available for
     * application use.
     *
     */
    public static final int APPLICATION_REGION_START_NUMBER = 100;


    /**
     * Generic OK Status Code
     */
    public static final StatusCode OK = new StatusCode("ok", 0);

    /**
     * Cant locate parameter in database
     */
    public static final StatusCode PARAMETER_NOT_FOUND  = new StatusCode("parameter-not-found", 1);

    /**
     * Requested valueset will exceed valueset range for the
     * parameter.
     */
    public static final StatusCode VALUE_OUT_OF_RANGE   = new StatusCode("value-out-of-range", 2);

    /**
     * Parameter is not the expected type.
     */
    public static final StatusCode INCORRECT_TYPE       = new StatusCode("incorrect-type", 3);
    
    /**
     * Parameter record not marked readable.
     */
    public static final StatusCode NOT_READABLE         = new StatusCode("not-readable", 4);

    /**
     * Parameter record not marked writeable.
     */
    public static final StatusCode NOT_WRITEABLE        = new StatusCode("not-writeable", 5);

    /**
     * Parameter id is not for a group record and group id expected.
     */
    public static final StatusCode NOT_A_GROUP          = new StatusCode("not-a-group", 6);

    /**
     * Parameter id is not for a data record and data id expected.
     */
    public static final StatusCode NOT_A_PARAM          = new StatusCode("not-a-param", 7);

    /**
     * Illegal arguments were given.
     */
    public static final StatusCode ILLEGAL_ARGUMENTS    = new StatusCode("illegal-arguments", 8);

    /**
     * Core codes run below APPLICATION_REGION_START_NUMBER. Because equals compares these by
     * identity, each one must stay a single shared instance.
     */
    public static final StatusCode TEMPLATE_INVALID_VALUETYPE      = new StatusCode("template-invalid-valuetype", 9);

    public static final StatusCode TEMPLATE_VALUE_OUT_OF_RANGE     = new StatusCode("template-value-out-of-range", 10);

    public static final StatusCode GROUP_SIZE_CONSTRAINT           = new StatusCode("group-size-contraint", 11);

    /**
     * The protocol codes (12 to 15) are core codes, so they compare by identity like the rest.
     */
    public static final StatusCode PROTOCOL_DISCONNECTED           = new StatusCode("protocol-disconnected", 12);

    public static final StatusCode PROTOCOL_ERROR                  = new StatusCode("protocol-error", 13);

    public static final StatusCode PROTOCOL_FUNCTION_NOT_IMPLEMENTED = new StatusCode("protocol-function-not-implemented", 14);

    public static final StatusCode PROTOCOL_NOT_RESPONDING         = new StatusCode("protocol-not-responding", 15);


   /**
    * The programatic identifier for this StatusCode (name).
    */
   private final String statusId;

   /**
    * The integer identifier for this StatusCode
    */
   private final int integerid;

   /**
    * Create a new Status Code
    *
    * @param statusId the name of the status code
    * @param integerid the integer identifier of the status code
    */
   protected StatusCode(String statusId, int integerid)
   {
       super();

       this.statusId = statusId;
       this.integerid = integerid;
   }

    /**
     * Get the integer identifier for this StatusCode
     * @return the integer identifier
     */
   public int getIntegerId()
   {
       return integerid;
   }

   
   /**
    * Compare this value with the other
    *
    * @param other The other StatusCode
    * @return <code>true</code> if this object is really an equal instance of the other, <code>false</code> otherwise
    */
   public boolean equals(Object other)
   {
       // Codes at or above 100 are equal when their integer ids match, whatever their names. For
       // example, an UnknownStatusCode(150) equals any other code with id 150. Below 100, only the
       // same instance is equal, so UnknownStatusCode(3) never equals INCORRECT_TYPE. A null
       // argument gives false.
       boolean result = false;

       if (other instanceof StatusCode)
       {
           StatusCode otherStatusCode = (StatusCode) other;

           // If the integer id is in the application region, we need to compare integer keys
           if (integerid >= APPLICATION_REGION_START_NUMBER)
           {
               result = (integerid == otherStatusCode.integerid);
           }
           // Otherise compare by identity of objects (this assumes integer ids below the start
           // of the app region are singletons, ie they do not need to be compared by integer id).
           else
           {
               result = (this == otherStatusCode);
           }
       }
       return result;
   }

   /**
    * Equal codes share their integer id, so it serves as the hash code.
    */
   public int hashCode()
   {
       return integerid;
   }
       

    /**
     * Get the description of this status code.
     * The format is not programatical consistent
     * but will typically be the name of the status code.
     *
     * @return the description of this object
     */
    public String toString() {
      // Every UnknownStatusCode returns the same text, so this string cannot tell their ids apart.
      return statusId;
    }       

    /**
     * Invokes the <code>convert(StatusCode statusCode)</code> method of the given
     * <code>converter</code>.
     *
     * @param converter The Converter to process the StatusCode
     * @return The resulting object.
     */
    public Object accept(Converter converter) {
      // Double dispatch, so the converter picks its StatusCode overload.
      return converter.convert(this);
    }
}
