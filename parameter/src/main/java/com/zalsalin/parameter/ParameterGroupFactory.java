package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.IllegalAddParameterSetTreeNodeException;

/**
 * Creates a parameter group's contents and adds the group to a parameter set. It throws when the
 * node cannot be added there.
 */
public interface ParameterGroupFactory {

	ParameterGroupContents createParameterGroup(Id id, ParameterGroupInfo pgInfo, ParameterGroupOwner pgOwner,
			ParameterSet parameterSet) throws IllegalAddParameterSetTreeNodeException;

	ParameterGroupContents createParameterGroup(Id id, int maxSize, boolean readable, boolean writeable,
			boolean enabled, ParameterInfo template, ParameterGroupOwner owner, ParameterSet parameterSet)
			throws IllegalAddParameterSetTreeNodeException;
}
