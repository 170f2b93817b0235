/*
 * Immutable record of a status code, id and value, held as an IdStatus plus a Value. createFrom
 * lifts plain IdValue pairs into records marked StatusCode.OK, and getIdValues drops the status
 * again; both keep array order.
 */
package com.zalsalin.parameter;

import com.zalsalin.util.Validator;

/**
 * A utility class that encapsulates ids and values and status codes. 
 * 
 * Immutable.
 */
public class IdValueStatus implements Convertible  {   

    /**
     * Every record gets StatusCode.OK and there is no per-entry status, so use the constructors
     * when an entry should carry another code.
     */
    public static IdValueStatus[] createFrom(IdValue[] idValues) {
        Validator.validateNoNullElements(idValues, "idValues");
        
        final IdValueStatus[] idValueStati= new IdValueStatus[idValues.length];
        
        for(int pairNum = 0; pairNum < idValues.length; ++pairNum) {
            idValueStati[pairNum] = new IdValueStatus(new IdStatus(idValues[pairNum].getId(), StatusCode.OK), idValues[pairNum].getValue());
        }
        
        return idValueStati;
    }
    
    public static IdValue[] getIdValues(IdValueStatus[] statuses) {
        Validator.validateNoNullElements(statuses, "IdValueStatus[]");
        
        final IdValue[] idValues = new IdValue[statuses.length];
        for(int i = 0; i < statuses.length; ++i) {
            IdValueStatus status = statuses[i];
            idValues[i] = new IdValue(status.getId(), status.getValue());
        }
        
        return idValues;
    }
    
    /**
     * Only the value is checked here. The id and status code go straight to IdStatus, whose
     * constructor stores them without checks.
     */
    public IdValueStatus(Id id, Value value, StatusCode pStatusCode) {
        Validator.validateNonNull(value, "value");
        idStatus = new IdStatus(id, pStatusCode);
        this.value = value;
    }
    
    public IdValueStatus(IdStatus idStatus, Value value) {
        Validator.validateNonNull(idStatus, "idStatus");
        Validator.validateNonNull(value, "Value");
        this.idStatus = idStatus;
        this.value = value;
    }
    
    /**
     * The id and status code are read through the held IdStatus rather than copied into this
     * object.
     */
    public Id getId() {
        return this.idStatus.getId();
    }
    
    public StatusCode getStatusCode() {
        return this.idStatus.getStatusCode();
    }
    
    public Value getValue() {
        return value;
    }
    
    /**
     * Prints the status first, then the id and value, whereas IdStatus.toString prints the id
     * before the code.
     */
    public String toString() {
        return getStatusCode() + " " + getId() + " " + value;
    }
    
    public Object accept(final Converter converter) {
        return converter.convert(this);
    }
    
    public final Value value;
    public final IdStatus idStatus;
}
