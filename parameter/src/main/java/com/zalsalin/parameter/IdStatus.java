package com.zalsalin.parameter;

/**
 * When passing around status codes associated 
 * with parameter sets, this structure lets the client associate them
 * with ids.  Immutable.
 */
public class IdStatus implements Convertible  {
    /**
     * Stores both arguments unchecked. A null one prints as "null" in toString.
     */
    public IdStatus(Id pId, StatusCode pStatusCode) {
        id = pId;
        statusCode = pStatusCode;
    }
    
    public Id getId() {
        return id;
    }
    
    public StatusCode getStatusCode() {
        return statusCode;
    }
    
    /**
     * Double dispatch: the overload picked is the converter's convert for IdStatus.
     */
    public Object accept(final Converter converter) {
        return converter.convert(this);
    }

	public String toString() {
		return id + " " + statusCode;
	}
	
    public final Id id; 
    public final StatusCode statusCode; 
}
