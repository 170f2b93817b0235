/*
 * Implements a parameter set as a tree under a single root stem, where each query or change is a
 * visitor carried down the tree along a requested Id. Batch methods reuse one visitor for every
 * Id, calling changeVisitationParameter(s) before each traversal to set the current target, then
 * read the accumulated results or errors once at the end. addValues and deleteParameters first
 * regroup their input so each target group is traversed once. The getSingle methods wrap a batch
 * call for one wildcard-free Id and turn a PARAMETER_NOT_FOUND status into
 * ParameterNotFoundException.
 */
package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.IdInfoStatusException;
import com.zalsalin.parameter.exception.IdInfoValueStatusException;
import com.zalsalin.parameter.exception.IdParameterGroupStatusException;
import com.zalsalin.parameter.exception.IdParameterStatusException;
import com.zalsalin.parameter.exception.IdStatusException;
import com.zalsalin.parameter.exception.IdValueStatusException;
import com.zalsalin.parameter.exception.IdsDoNotMatchPrefixException;
import com.zalsalin.parameter.exception.IllegalAddParameterSetTreeNodeException;
import com.zalsalin.parameter.exception.ParameterNotFoundException;
import com.zalsalin.parameter.visitors.AddPropertyChangeListenerAndGetVisitor;
import com.zalsalin.parameter.visitors.AddPropertyChangeListenerVisitor;
import com.zalsalin.parameter.visitors.AddValuesVisitor;
import com.zalsalin.parameter.visitors.ContainsParameterVisitor;
import com.zalsalin.parameter.visitors.DeleteParametersVisitor;
import com.zalsalin.parameter.visitors.GetInfosVisitor;
import com.zalsalin.parameter.visitors.GetParameterGroupVisitor;
import com.zalsalin.parameter.visitors.GetParametersVisitor;
import com.zalsalin.parameter.visitors.GetValuesVisitor;
import com.zalsalin.parameter.visitors.RemovePropertyChangeListenerVisitor;
import com.zalsalin.parameter.visitors.SetValueVisitor;
import com.zalsalin.util.Validator;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LocalParameterSet implements ParameterSet {

	/**
	 * Root of the tree; every traversal starts here with the full requested Id.
	 */
	private final ParameterSetTreeStem ROOT = new ParameterSetTreeStem(Id.ROOT);
	
	/**
	 * 
	 * @see com.zalsalin.parameter.ParameterSet#getInfo(com.zalsalin.parameter.Id[])
	 */

	public IdInfo[] getInfo(Id[] ids) throws IdInfoStatusException {
		GetInfosVisitor getInfosVisitor = new GetInfosVisitor();
		// The target must be set on the visitor before each traversal, since the same visitor
		// carries results across all Ids.
		for (int idNum = 0; idNum < ids.length; idNum++) {
			getInfosVisitor.changeVisitationParameter(ids[idNum]);
			ROOT.traverse(getInfosVisitor, ids[idNum]);
		}	
		return getInfosVisitor.getResultInfo();
	}

	/**
	 * @see com.zalsalin.parameter.ParameterSet#getParameter(com.zalsalin.parameter.Id[])
	 */
	public Parameter[] getParameter(Id[] ids) throws IdParameterStatusException {
		GetParametersVisitor visitor = new GetParametersVisitor();	 
		for(int i=0; i< ids.length;i++) {
			visitor.changeVisitationParameter(ids[i]);
			ROOT.traverse(visitor, ids[i]);
		}		
		return visitor.getParameters();

	}
	/**
	 * @see com.zalsalin.parameter.ParameterSet#getParameterGroups(com.zalsalin.parameter.Id[])
	 */
	public ParameterGroup[] getParameterGroups(Id[] ids) throws IdParameterGroupStatusException {
		GetParameterGroupVisitor visitor = new GetParameterGroupVisitor();
		for (int i = 0; i < ids.length; i++) {
			visitor.changeVisitationParameter(ids[i]);
			ROOT.traverse(visitor, ids[i]);			
		}
		return visitor.getParameterGroups();

		
	}
	

	/**
	 * @see com.zalsalin.parameter.ParameterSet#setValues(com.zalsalin.parameter.IdValue[])
	 */
	public void setValues(IdValue[] idValuePair) throws IdStatusException  {
		SetValueVisitor setValueVisitor = new SetValueVisitor();	
		// All pairs are tried before any error is raised, so one bad pair does not stop the others
		// from being set; the collected errors are then thrown together.
		for(int i =0; i < idValuePair.length; i++) {
			setValueVisitor.changeVisitationParameter(idValuePair[i]);
			ROOT.traverse(setValueVisitor, idValuePair[i].getId());
		}
		if (setValueVisitor.getErrors().length>0) throw new IdStatusException(setValueVisitor.getErrors());
	}

	/**
	 * @see com.zalsalin.parameter.ParameterSet#getValues(com.zalsalin.parameter.Id[])
	 */
	public IdValue[] getValues(Id[] ids)  throws IdValueStatusException {
		GetValuesVisitor visitor = new GetValuesVisitor();	
		for(int idNum =0; idNum < ids.length; idNum++) {
			visitor.changeVisitationParameter(ids[idNum]);
			ROOT.traverse(visitor, ids[idNum]);
		}
		
		return visitor.getIdValuePairs();

	}

	/**
	 * @see com.zalsalin.parameter.ParameterSet#contains(com.zalsalin.parameter.Id)
	 */
	public boolean contains(Id id) {
		// Here the visitor gets its target at construction, since only one Id is traversed.
		ContainsParameterVisitor visitor = new ContainsParameterVisitor(id);
		ROOT.traverse(visitor, id);
		return visitor.matched();
	}

	/**
	 * @see com.zalsalin.parameter.ParameterSet#addListener(com.zalsalin.parameter.Id[], java.beans.PropertyChangeListener)
	 */
	public void addListener(Id[] ids, PropertyChangeListener listener)  throws IdStatusException {
		AddPropertyChangeListenerVisitor propertyChangeListenerVisitor = new AddPropertyChangeListenerVisitor();
		for (int idNum = 0; idNum < ids.length; idNum++) {
			propertyChangeListenerVisitor.changeVisitationParameters(ids[idNum], listener);
			ROOT.traverse(propertyChangeListenerVisitor, ids[idNum]);
		}
		// Same rule as setValues: errors from every Id are thrown together after all traversals.
		if (propertyChangeListenerVisitor.getErrors().length > 0) throw new IdStatusException(propertyChangeListenerVisitor.getErrors());
			
	}

	/**
	 * @see com.zalsalin.parameter.ParameterSet#addValues(com.zalsalin.parameter.IdValue[])
	 */
	public IdInfoValue[] addValues(IdValue[] idValuePairs) throws IdInfoValueStatusException {
		/*
		 * Group the values by their Id, so that all values for the same
		 * Id are added in one visit.
		 */
		Map valueGroups = new HashMap();
		for (int i = 0; i < idValuePairs.length; i++) {
			// Keys are each Id's string form, and values keep their input order within a key. For
			// example, (a/x,1), (a/y,2), (a/x,3) give a/x mapped to [1,3] and a/y mapped to [2].
			String groupName = idValuePairs[i].getId().toString();
			ArrayList valueGroup = (ArrayList)valueGroups.get(groupName);
			if (valueGroup != null) valueGroup.add(idValuePairs[i].getValue());
			else {
				ArrayList newValueGroup = new ArrayList();
				newValueGroup.add(idValuePairs[i].getValue());
				valueGroups.put(groupName, newValueGroup);			
			}			
		}
		
		AddValuesVisitor visitor = new AddValuesVisitor();
		Iterator iter = valueGroups.keySet().iterator();
		// Groups are visited in HashMap iteration order, so results across different Ids need not
		// follow the input order.
		while (iter.hasNext()) {
			String groupName = (String)iter.next();
			Value[] valuesToBeAdded = new Value[((ArrayList)valueGroups.get(groupName)).size()];
			valuesToBeAdded = (Value[])((ArrayList)valueGroups.get(groupName)).toArray(valuesToBeAdded);
			// The target Id is rebuilt from the string key for both the visitor and the traversal,
			// so both see the same Id.
			visitor.changeVisitationParameters(new Id(groupName), valuesToBeAdded);
			ROOT.traverse(visitor, new Id(groupName));
		}
		
		return visitor.getResults();
	}

	/**
	 * @see com.zalsalin.parameter.ParameterSet#addNode(com.zalsalin.parameter.ParameterSetTreeNode)
	 */
	public synchronized void addNode(ParameterSetTreeNode node) throws IllegalAddParameterSetTreeNodeException {
		// Synchronized on this set, so concurrent additions reach the root one at a time. The
		// node's own Id serves as the path that places it.
		Validator.validateNonNull(node, "node");
		ROOT.addChild(node, node.getId());
	}

	/**
	 * @see com.zalsalin.parameter.ParameterSet#deleteParameters(com.zalsalin.parameter.Id[])
	 */
	public void deleteParameters(Id[] ids) throws IdStatusException {
		/*
		 * Take Id[] that may have common Parents, of the form:
		 * Id(0/1/0)
		 * Id(0/1/1)	 
		 * and collapse into Id(0/1), Id( 0, 1)
		 */
		Map idGroups = new HashMap();
		ArrayList badIds = new ArrayList();
		// For example, a/1/0 and a/1/1 share parent a/1 and become one map entry, a/1 mapped to
		// [a/1/0, a/1/1], which is deleted in a single visit.
		for (int i = 0; i < ids.length; i++) {
			Id parentId = ids[i].getParentId();
			// Ids whose parent has an empty string form join no group; the root is reported as not a
			// group for each of them, as DeleteParametersVisitor does.
			if (parentId.toString().length()!= 0) {
				ArrayList idsInGroup = (ArrayList)idGroups.get(parentId.toString());
				if (idsInGroup != null) idsInGroup.add(ids[i]);
				else {
					ArrayList newGroup = new ArrayList();
					newGroup.add(ids[i]);
					idGroups.put(parentId.toString(), newGroup);			
				}	
			} else {
				badIds.add(new IdStatus(Id.ROOT, StatusCode.NOT_A_GROUP));
			}
		}
		DeleteParametersVisitor visitor = new DeleteParametersVisitor();
		Iterator iter = idGroups.keySet().iterator();
		while (iter.hasNext()) {
			String groupName = (String)iter.next();
			Id[] idsInGroup = new Id[((ArrayList)idGroups.get(groupName)).size()];
			idsInGroup = (Id[])((ArrayList)idGroups.get(groupName)).toArray(idsInGroup);
			try {
				visitor.changeVisitationParameters(new Id(groupName), idsInGroup);
				ROOT.traverse(visitor, new Id(groupName));
			} catch (IdsDoNotMatchPrefixException e) {
				/*
				 * Impossible condition: Id is stored in map as a string, key is created from 
				 * toString in first place, so string is always equal
				 */
			}
		}
		// Root errors come first, followed by the visitor's errors in visit order; all are thrown
		// together only after every group has been tried.
		badIds.addAll(Arrays.asList(visitor.getErrors()));
		if (badIds.size() > 0) throw new IdStatusException((IdStatus[])badIds.toArray(new IdStatus[badIds.size()]));		
	}

	/**
	 * @see com.zalsalin.parameter.ParameterSet#removeListener(com.zalsalin.parameter.Id[], java.beans.PropertyChangeListener)
	 */
	public void removeListener(Id[] ids, PropertyChangeListener listener) {
		RemovePropertyChangeListenerVisitor visitor = new RemovePropertyChangeListenerVisitor();
		// Unlike addListener, no errors are read back from the visitor.
		for (int i = 0; i < ids.length; i++) {
			visitor.changeVisitationParameters(ids[i], listener);
			ROOT.traverse(visitor, ids[i]);			
		}
		
	}
	
	public IdInfoValue[] addListenerAndGet(Id[] ids, PropertyChangeListener listener) throws IdInfoValueStatusException {
		AddPropertyChangeListenerAndGetVisitor visitor = new AddPropertyChangeListenerAndGetVisitor();
		for (int idNum = 0; idNum < ids.length; idNum++) {
			visitor.changeVisitationParameters(ids[idNum], listener);
			ROOT.traverse(visitor, ids[idNum]);
		}
		
		return visitor.getResults();	
	}

	/**
	 * 
	 * @see com.zalsalin.parameter.ParameterSet#addListenerAndFireEvent(com.zalsalin.parameter.Id[], java.beans.PropertyChangeListener)
	 */
	public IdInfoValue[] addListenerAndFireEvent(Id[] ids,
			PropertyChangeListener listener) throws IdInfoValueStatusException {
		AddPropertyChangeListenerAndGetVisitor visitor = new AddPropertyChangeListenerAndGetVisitor();
		for (int idNum = 0; idNum < ids.length; idNum++) {
			// Differs from addListenerAndGet only in passing true as the visitor's third
			// parameter.
			visitor.changeVisitationParameters(ids[idNum], listener, true);
			ROOT.traverse(visitor, ids[idNum]);
		}
		
		return visitor.getResults();	
	}

	public Parameter getSingleParameter(Id id) throws IdParameterStatusException, IllegalArgumentException, ParameterNotFoundException {
		// A wildcard is rejected up front with IllegalArgumentException. Otherwise the one-element
		// batch result is returned.
		if (id.hasWildCard()) throw new IllegalArgumentException();	
		try {
			return this.getParameter(new Id[] {id})[0];
		} catch (IdParameterStatusException e) {
			// Only the first status is examined: PARAMETER_NOT_FOUND becomes
			// ParameterNotFoundException for this Id, and any other status rethrows the batch
			// exception unchanged.
			if (e.getStatusArray()[0].getIdStatus().statusCode == StatusCode.PARAMETER_NOT_FOUND) throw new ParameterNotFoundException(id);
			else throw e;
		}
	}

	public ParameterGroup getSingleParameterGroup(Id id) throws ParameterNotFoundException, IdParameterGroupStatusException {
		// Same wildcard rejection and not-found translation as getSingleParameter, applied to
		// groups.
		if (id.hasWildCard()) throw new IllegalArgumentException();	
		try {
			return this.getParameterGroups(new Id[] {id})[0];
		} catch (IdParameterGroupStatusException e) {
			if (e.getStatusArray()[0].idStatus.statusCode == StatusCode.PARAMETER_NOT_FOUND) throw new ParameterNotFoundException(id);
			else throw e;
		}
	}

	public IdValue getSingleValue(Id id) throws IdValueStatusException, ParameterNotFoundException {
		// Same wildcard rejection and not-found translation as getSingleParameter, applied to
		// values.
		if (id.hasWildCard()) throw new IllegalArgumentException();	
		try {
			return this.getValues(new Id[] {id})[0];
		} catch (IdValueStatusException e) {
			if (e.getStatusArray()[0].idStatus.statusCode == StatusCode.PARAMETER_NOT_FOUND) throw new ParameterNotFoundException(id);
			else throw e;
		}	
	}

}
