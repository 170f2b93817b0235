package com.zalsalin.parameter.visitors;

import com.zalsalin.parameter.Id;
import com.zalsalin.parameter.Parameter;
import com.zalsalin.parameter.ParameterGroup;
import com.zalsalin.parameter.ParameterSetTreeStem;

import java.beans.PropertyChangeListener;

/**
 * A visitor used to remove PropertyChangeListeners or FutureParameterListeners
 * from Parameters or ParameterGroups that match an Id.  If the Id passed into
 * this Visitor has an exact match with the Parameter or ParameterGroup name, then
 * the listener is removed from that Parameter.  If the Id passed into this
 * Visitor has a wildcard in it, then the listener is removed from all
 * ParameterGroups using the FutureParameterListener.  Note that for Parameters,
 * these are only removed for exact matches of the Id.
 */
public class RemovePropertyChangeListenerVisitor implements Visitor {

	private Id id;
	private PropertyChangeListener listener;

	/**
	 * Sets the Id and PropertyChangeListener to remove in future visits
	 *
	 * @param id
	 * 			The Id percolation is based upon
	 * @param newListener
	 * 			the PropertyChangeListener to remove
	 */
	public void changeVisitationParameters(final Id id, final PropertyChangeListener newListener){
		this.id = id;
		listener = newListener;
	}

	/**
	 * Does nothing as you cannot have propertyChangeListeners in a
	 * ParameterSetTreeStem
	 */
	public void visit(final ParameterSetTreeStem structureNode) {
		// Structure Nodes do not assign PropertyChangeListeners
	}

	/**
	 * If the Parameter Group matches the Id, then that group's
	 * set of PropertyChangeListeners have the desired PropertyChangeListener
	 * removed.  If the Id passively matches or is the group's wildcard, then the group's
	 * set of FutureParameterListeners have the desired listener removed.*/
	public void visit(final ParameterGroup parameterGroup) {
		// The two checks are independent. One visit can remove the listener from both the property
		// change set and the future parameter set.
		if(parameterGroup.getId().isMatch(id)){
			parameterGroup.removePropertyChangeListener(listener);
		}
		// The else-if keeps the future parameter listener from being removed twice in one visit
		// when both conditions hold.
		if(parameterGroup.getId().isPassiveMatch(id)){
			parameterGroup.removeFutureParameterListener(listener);
		} else if(id.equals(Id.concatenate(parameterGroup.getId(), "*"))){
			parameterGroup.removeFutureParameterListener(listener);
		}
	}

	/**
	 * If the parameter id matches, then the Parameters
	 * set of PropertyChangeListeners have the desired PropertyChangeListener
	 * removed.  Otherwise nothing is removed
	 */
	public void visit(final Parameter parameter) {
		// Removal uses isMatch, not equals, so any id that isMatch accepts removes the listener.
		if(parameter.getId().isMatch(id)){
			parameter.removePropertyChangeListener(listener);
		}
	}

}
