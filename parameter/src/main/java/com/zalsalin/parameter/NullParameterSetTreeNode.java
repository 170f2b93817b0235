package com.zalsalin.parameter;

import com.zalsalin.parameter.visitors.Visitor;

/**
 * NullParameterSetTreeNode provides a null implementation of a ParameterSetTreeNode.
 * It implements the singleton pattern.
 */
public class NullParameterSetTreeNode implements ParameterSetTreeNode {
	
	/**
	 * The instance of the singleton pattern
	 */
	private static NullParameterSetTreeNode INSTANCE;

	/**
	 * Private constructor for singleton pattern.
	 */
	private NullParameterSetTreeNode() {
		// Private constructor.
	}
	
	/**
	 * Gets the instance of the singleton pattern.
	 * @return  the instance of the <code>NullParameterSetTreeNode</code> singleton.
	 */
	public static NullParameterSetTreeNode getInstance() {
		// The instance is created on the first call, and every later call returns that same
		// object.
		if (INSTANCE == null) {
			INSTANCE = new NullParameterSetTreeNode();
		}
		
		return INSTANCE;
		
	}
	
	/**
	 * Implementation does not modify the input id.
	 * Does nothing, returns nothing.
	 * @see com.zalsalin.parameter.ParameterSetTreeNode#traverse(com.zalsalin.parameter.visitors.Visitor, Id)
	 */
	public void traverse(Visitor visitor, Id parentId) {
		// Does nothing, returns nothing.
	}
	
	/**
	 * Implementation does not modify the input parameterSetTreeNode.
	 * This is a no op and simply returns immediately.
	 * @see com.zalsalin.parameter.ParameterSetTreeNode#setParent(ParameterSetTreeNode)
	 */
	public void setParent(ParameterSetTreeNode parameterSetTreeNode) {
		// This method has no implementation
	}

	/**
	 * Implementation does not modify the input parameterSetTreeNode.
	 * This is a no op and simply returns immediately.
	 * @see com.zalsalin.parameter.ParameterSetTreeNode#addChild(ParameterSetTreeNode, Id)
	 */
	public void addChild(ParameterSetTreeNode parameterSetTreeNode, Id singleIdSearch) {
		// This method has no implementation
	}

	/**
	 * Returns the NULL id.
	 * @return the Null ID, never <code>null</code>
	 * @see com.zalsalin.parameter.ParameterSetTreeNode#getId()
	 */
	public Id getId() {
		// This is the same Id.NULL that NullParameter and NullParameterGroup report from getId.
		return Id.NULL;
	}
	
}
