/*
 * Creates ParameterContents and wraps each in a LocalParameter that registers as its listener. It
 * adds that node to the given ParameterSet and returns the contents, so the caller keeps direct
 * access to them.
 */
package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.IllegalAddParameterSetTreeNodeException;
import com.zalsalin.util.Validator;

public class LocalParameterFactory implements ParameterFactory  {
    /**
     * Creates the shared factory on the first call and returns that same object afterwards.
     */
    public static LocalParameterFactory getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LocalParameterFactory();
        }
        
        return INSTANCE;
    }
    
    public ParameterContents createParameter(Id id, Value value, ParameterInfo pInfo, ParameterOwner parameterOwner, ParameterSet parameterSet) throws IllegalAddParameterSetTreeNodeException {
        Validator.validateNonNull(id, "id");
        Validator.validateNonNull(value, "value");
        Validator.validateNonNull(pInfo, "parameter info");
        Validator.validateNonNull(parameterOwner, "parameter owner");
        Validator.validateNonNull(parameterSet, "parameter set");
        
        ParameterContents pc = new ParameterContents(id, pInfo, value, parameterOwner);
        // addNode runs after the contents are built. If it throws
        // IllegalAddParameterSetTreeNodeException, the contents are not returned, though the
        // LocalParameter has already registered as their listener.
        parameterSet.addNode(new LocalParameter(pc));
        return pc;
    }

    /**
     * Unlike the overload above, this one checks no argument itself. It builds the contents from
     * separate flags and a RangeChecker instead of a ParameterInfo.
     */
    public ParameterContents createParameter(Id id, Value value, RangeChecker checker, boolean readable, boolean writeable, boolean enabled, ParameterOwner owner, ParameterSet parameterSet) throws IllegalAddParameterSetTreeNodeException {
        ParameterContents pc = new ParameterContents(id, value, checker, readable, writeable, enabled, owner);
        parameterSet.addNode(new LocalParameter(pc));
        return pc;
    }
    
    private static LocalParameterFactory INSTANCE;
}
