/*
 * Binds an IdStatus to a ParameterGroup in an immutable pair, and pulls the groups out of an array
 * of such pairs, keeping their order.
 */
package com.zalsalin.parameter;

import com.zalsalin.util.Validator;

public class IdParameterGroupStatus {
    public static ParameterGroup[] getParameterGroups(IdParameterGroupStatus[] statuses) {
        // The input is validated before the result array is sized, and each output index holds the
        // group of the status at the same index.
        Validator.validateNoNullElements(statuses, "an array of IdParameterGroupStatus");
        
        final ParameterGroup[] parameterGroups = new ParameterGroup[statuses.length];
        for (int i = 0; i < statuses.length; ++i) {
            parameterGroups[i] = statuses[i].pGroup;
        }
        
        return parameterGroups;
    }
    
    /**
     * This constructor checks all three arguments and then builds the IdStatus from the id and
     * code itself. The IdParameterStatus constructors check nothing.
     */
    public IdParameterGroupStatus(Id id, StatusCode pStatusCode, ParameterGroup pParameterGroup) {
        Validator.validateNonNull(id, "Id");
        Validator.validateNonNull(pStatusCode, "status code");
        Validator.validateNonNull(pParameterGroup, "parameter group");
        
        pGroup = pParameterGroup;
        idStatus = new IdStatus(id, pStatusCode);
    }
    
    public IdParameterGroupStatus(IdStatus status, ParameterGroup pParameterGroup) {
        Validator.validateNonNull(status, "IdStatus");
        Validator.validateNonNull(pParameterGroup, "ParameterGroup");
        
        pGroup = pParameterGroup;
        idStatus = status;
    }
    
    public String toString() {
        return idStatus + " " + pGroup;
    }
    
    public final IdStatus idStatus;
    public final ParameterGroup pGroup;
}
