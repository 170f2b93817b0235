/*
 * Pairs an IdStatus with a Parameter and offers two bulk conversions: one to the bare parameters,
 * and one to IdInfoValue records built from each parameter's id, info and passive value. Neither
 * constructor validates its arguments, so null ids, codes or parameters are stored as given.
 */
package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.IdStatusException;
import com.zalsalin.util.Validator;

/**
 * Pairs the status of an id with the parameter it refers to.
 */
public class IdParameterStatus {
    public static IdInfoValue[] getIdInfoValues(IdParameterStatus[] idParameterStatusArray) {
        Validator.validateNoNullElements(idParameterStatusArray, "IdParameterStatusArray");
        
        final IdInfoValue[] idInfoValues = new IdInfoValue[idParameterStatusArray.length];
        for(int i = 0; i < idParameterStatusArray.length; ++i) {
            // The exception is swallowed and the loop moves on, so the result keeps the input's
            // length and order. With three entries where only the second throws, the result is
            // {v0, null, v2}.
            try {
                idInfoValues[i] = new IdInfoValue(idParameterStatusArray[i].getParameter().getId(),
                        new InfoValue(idParameterStatusArray[i].getParameter().getInfo(), idParameterStatusArray[i].getParameter().getValuePassive()));
            } catch (IdStatusException e) {
                // The entry for a parameter that can't be accessed stays null.
            }
        }
        
        return idInfoValues;
    }
    
    /**
     * Unlike getIdInfoValues, this makes no null check. A null array or null element fails with
     * NullPointerException in the loop.
     */
    public static Parameter[] getParameters(IdParameterStatus[] idParameterStatusArray) {
        Parameter[] parameters = new Parameter[idParameterStatusArray.length];
        
        for (int i = 0; i < idParameterStatusArray.length; ++i) {
            parameters[i] = idParameterStatusArray[i].getParameter();
        }
        
        return parameters;
    }
    
    public IdParameterStatus(Id id, StatusCode pStatusCode, Parameter pParameter) {
        parameter = pParameter;
        idStatus = new IdStatus(id, pStatusCode);
    }
    
    public IdParameterStatus(IdStatus status, Parameter pParameter) {
        parameter = pParameter;
        idStatus = status;
    }
    
    public IdStatus getIdStatus() {
        return idStatus;
    }
    
    public Parameter getParameter() {
        return parameter;
    }
    
    public String toString() {
        return idStatus + " " + parameter;
    }
    
    private final IdStatus idStatus;
    private final Parameter parameter;
}
