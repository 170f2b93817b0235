package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.IllegalAddParameterSetTreeNodeException;
import com.zalsalin.parameter.visitors.Visitor;

/**
 * Nodes for a <code>ParameterSetTree</code>.
 */
public interface ParameterSetTreeNode {
    
	/**
	 * used to build parentage
	 */
    public abstract void setParent(ParameterSetTreeNode p);

    /**
     * used to add a parameter set tree node to this.
     * 
     * @param node to add
     * @param id path from this node to the place where the node is added.
     */
    public abstract void addChild(ParameterSetTreeNode node, Id id)
	    throws IllegalAddParameterSetTreeNodeException;

    /**
     * ParameterSetTreeStem returns its id text here, and its equals compares only these strings.
     */
    public abstract String toString();

    /**
     * Visit the children of this node in the PST that match searchId
     */
    public abstract void traverse(Visitor v, Id searchId);

    /**
     * @return The identity of this node.
     */
    public abstract Id getId();
}
