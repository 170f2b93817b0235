package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.DuplicateParameterException;
import com.zalsalin.parameter.exception.IllegalAddParameterSetTreeNodeException;
import com.zalsalin.parameter.visitors.Visitor;
import com.zalsalin.util.Validator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Represents the stem of the parameter set tree, as well as root. Internal use only.
 */
public class ParameterSetTreeStem implements ParameterSetTreeNode {

    private final Id id;

    private ParameterSetTreeNode parent;

    /**
     * Children are keyed by the first key of the id path remaining at this stem.
     */
    private final Map children = new HashMap();

    /**
     * @param id Identity of this ParameterSetTreeStem.
     */
    public ParameterSetTreeStem(Id id) {
        Validator.validateNonNull( id, "the id");
        this.id = id;
    }

    public void setParent(ParameterSetTreeNode parent) {
    	Validator.validateNonNull( parent, "parent");
        this.parent = parent;
    }

    /**
     * Walks searchId one key at a time and creates any intermediate stems that are missing. The
     * last key must not already hold a child, otherwise DuplicateParameterException is thrown. For
     * a three-key id, stems are created as needed for the first two keys and the child is attached
     * under the third.
     */
    public void addChild(ParameterSetTreeNode child, Id searchId) throws IllegalAddParameterSetTreeNodeException {
    	Validator.validateNonNull( child, "child");
    	Validator.validateNonNull( searchId, "searchId");
        String key = searchId.getFirstKey();
        ParameterSetTreeNode nextNode = (ParameterSetTreeNode)children.get(key); 
        if (!searchId.isDelimited()) {//if this is the child,
            if (nextNode == null) {//and if there isn't already something at this node
                child.setParent(this);//add it
                children.put(key, child);
            }
            else
	            throw new DuplicateParameterException(Id.toIds(new String[]{child.toString()}));
        }//othrwise traverse through node, possibly adding this node as a stem in the process.
        else {
            // traverse through the id path
            if (nextNode != null)//if there already was another child at this node
	            //then recurse down this parent's other children.
	            nextNode.addChild(child, searchId.getSubId());
            else {
	            // Stems directly under the root take the bare key as their id, not one prefixed
	            // with the root id.
	            if (this.getId().equals(Id.ROOT))
	                nextNode = new ParameterSetTreeStem(new Id(key));//if this is root, don't concatenate
	            else                                        
	                nextNode = new ParameterSetTreeStem(Id.concatenate(this.getId(),key));
	            // The new stem is linked and stored before the recursive add, so it stays in the
	            // tree even if that add throws.
	            nextNode.setParent(this);
	            children.put(key,nextNode);
	            nextNode.addChild(child, searchId.getSubId());
	            //add the child
            }
        }
    }

    /**
     * Equality depends only on the id text, not on children or parent.
     */
    public boolean equals(Object arg0) {
        boolean result = false;
        if (arg0 instanceof ParameterSetTreeStem) {
            ParameterSetTreeStem arg = (ParameterSetTreeStem) arg0;
            result = arg.toString().equals(this.toString());
        }
        return result;
    }

    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        return id.toString();
    }

    /**
     * An empty id visits this stem. A wildcard is passed unchanged to every child, so it reaches
     * every descendant.
     */
    public void traverse(Visitor v, Id searchId) {
        if (searchId.isEmpty()) {
            v.visit(this);
        }
        else if (searchId.isWildCard()) {
            Iterator iter = children.values().iterator();
            while (iter.hasNext()) {
                ParameterSetTreeNode element = (ParameterSetTreeNode) iter.next();
                element.traverse(v, searchId);
            }
        }
        else {
            String nextNodeName = searchId.getFirstKey();
            ParameterSetTreeNode nextNode = (ParameterSetTreeNode) children.get(nextNodeName);
            if (nextNode != null) {
            	nextNode.traverse(v, searchId.getSubId());
            }
            else {
                // When the next key has no child, this stem is visited, so the deepest existing
                // match receives the visit.
                v.visit(this);
            }
        }
    }

    public Id getId() {
        return id;
    }


}
