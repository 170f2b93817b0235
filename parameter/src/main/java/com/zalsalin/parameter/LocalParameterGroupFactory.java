/*
 * Creates a ParameterGroupContents, either from a group info or from explicit size, access flags
 * and template. It then wraps the contents in a LocalParameterGroup, adds that wrapper to the
 * given parameter set, and returns the contents to the caller. The set stores the wrapper, not the
 * contents; the two stay linked through the listener and group registration the wrapper performs
 * when it is built.
 */
package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.IllegalAddParameterSetTreeNodeException;

/**
 * A ParameterGroupFactory that creates LocalParameterGroups
 *
 */
public class LocalParameterGroupFactory implements ParameterGroupFactory {
	
	private static LocalParameterGroupFactory INSTANCE;
	
	
	/**
	 * 
	 * @return singleton instance
	 */
	public static LocalParameterGroupFactory getInstance() {
		// Created on the first call; the check and the assignment run without any lock.
		if (INSTANCE == null) INSTANCE = new LocalParameterGroupFactory();
		return INSTANCE;
	}

	/**
	 * 
	 * @see com.zalsalin.parameter.ParameterGroupFactory#createParameterGroup(com.zalsalin.parameter.Id, com.zalsalin.parameter.ParameterGroupInfo, com.zalsalin.parameter.ParameterGroupOwner, com.zalsalin.parameter.ParameterSet)
	 */
	public ParameterGroupContents createParameterGroup(Id id, ParameterGroupInfo pgInfo, ParameterGroupOwner pgOwner, ParameterSet parameterSet) throws IllegalAddParameterSetTreeNodeException {
		ParameterGroupContents pgc = new ParameterGroupContents(id, pgInfo, pgOwner);
		// If addNode throws, the contents are already wired to the new wrapper, but the wrapper is
		// not in the set and the contents are not returned.
		parameterSet.addNode(new LocalParameterGroup (pgc));
		return pgc;
	}

	/**
	 * 
	 * @see com.zalsalin.parameter.ParameterGroupFactory#createParameterGroup(com.zalsalin.parameter.Id, int, boolean, boolean, boolean, com.zalsalin.parameter.ParameterInfo, com.zalsalin.parameter.ParameterGroupOwner, com.zalsalin.parameter.ParameterSet)
	 */
	public ParameterGroupContents createParameterGroup(Id id, int maxSize, boolean readable, boolean writeable, boolean enabled, ParameterInfo template, ParameterGroupOwner owner, ParameterSet parameterSet) throws IllegalAddParameterSetTreeNodeException {
		ParameterGroupContents pgc = new ParameterGroupContents(id, maxSize, readable, writeable, enabled, template, owner);
		parameterSet.addNode(new LocalParameterGroup (pgc));
		return pgc;
	}
	
}
