/*
 * Declares how a ParameterContents is created from an id, value, info and owner inside a root set.
 */
package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.IllegalAddParameterSetTreeNodeException;

public interface ParameterFactory {

    // Methods

    ParameterContents createParameter(Id id, Value value, ParameterInfo pInfo,
            ParameterOwner parameterOwner, ParameterSet root)
			throws IllegalAddParameterSetTreeNodeException;

}
