/*
 * Wraps a ParameterGroupContents as a node in the parameter-set tree. Reads and writes are allowed
 * only while the contents report readable or writeable, and the contents' change events are
 * relayed to this object's own listeners. The constructor registers this object as both listener
 * and group on the contents, so events flow from the contents into propertyChange, then through
 * the notifier, then out to outside listeners. Each guarded operation locks the contents object,
 * so the flag check and the delegated call cannot interleave with other code that locks the same
 * contents. traverse walks a search Id key by key, either descending into child parameters or
 * handing this group to the visitor.
 */
package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.IdInfoValueStatusException;
import com.zalsalin.parameter.exception.IdParameterStatusException;
import com.zalsalin.parameter.exception.IdStatusException;
import com.zalsalin.parameter.exception.IllegalParameterIdsException;
import com.zalsalin.parameter.visitors.Visitor;
import com.zalsalin.util.PropertyChangeSupport;
import com.zalsalin.util.Validator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class LocalParameterGroup implements ParameterSetTreeNode, ParameterGroup, PropertyChangeListener  {
	
	private ParameterSetTreeNode parent;
	private ParameterGroupContents pgc;
	private PropertyChangeSupport notifier;
	/**
	 * Readable flag of the contents, captured once at construction.
	 */
	private boolean oldReadable;

	LocalParameterGroup(ParameterGroupContents pgc) {
		notifier = new PropertyChangeSupport(this);
		// The null check must come before synchronized (pgc), which would otherwise fail with a
		// NullPointerException instead of a named validation error.
		Validator.validateNonNull(pgc,"parameter group contents");
		// All wiring happens under the contents' lock, so another thread holding that lock never
		// sees the contents half-connected to this wrapper.
		synchronized (pgc) {
			this.pgc = pgc;
			oldReadable = pgc.isReadable();
			pgc.addPropertyChangeListener(this);
			pgc.setPgroup(this);
		}
	}
	
	public Parameter[] getCurrentParameterList() throws IdStatusException {
		synchronized (pgc) {
			// The status names this group's Id, not the requested parameter's Id.
			if (!pgc.isReadable()) throw new IdStatusException(new IdStatus[] {new IdStatus(this.getId(), StatusCode.NOT_READABLE)});
			return pgc.getCurrentParameterList();
		}
	}

	public boolean isEnabled() {
		return pgc.isEnabled();
	}

	public Id getId() {
		return pgc.getId();
	}

	public Info getInfo() {
		return pgc.getInfo();
	}


	public Parameter getParameter(Id id) throws IdStatusException {
		synchronized (pgc) {
			if (!pgc.isReadable()) throw new IdStatusException(new IdStatus[] {new IdStatus(this.getId(), StatusCode.NOT_READABLE)});
			return pgc.getParameter(id);
		}
	}

	public synchronized void setParent(ParameterSetTreeNode parent) {
		this.parent = parent;
	}

	public boolean isReadable() {
		return pgc.isReadable();
	}

	public boolean isWriteable() {
		return pgc.isWriteable();
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		// The identity check and the add run under the notifier's lock, so adding the same
		// listener instance twice, even from two threads, registers it only once.
		synchronized (notifier) {
			PropertyChangeListener[] listeners = notifier.getPropertyChangeListeners();
			for (int i = 0; i < listeners.length; i++) {
				if (listener == listeners[i]) return;	
			}
			notifier.addPropertyChangeListener(listener);
		}
	}
	
	public IdInfoValue[] addValues(Value[] values)
			throws IdInfoValueStatusException {
		IdInfoValueStatus[] paramErrors = new IdInfoValueStatus[values.length];
		synchronized (pgc) {
			if (!pgc.isWriteable()) {
				// Every input value gets the same NOT_WRITEABLE status naming this group, paired
				// with InfoValue.NULL. The error array therefore lines up index for index with
				// values: three values yield three statuses.
				for (int i = 0; i < values.length; i++) paramErrors[i] = new IdInfoValueStatus(new IdStatus(getId(), StatusCode.NOT_WRITEABLE), InfoValue.NULL);
				throw new IdInfoValueStatusException(paramErrors);
			}
			return pgc.addValues(values);
		}
	}

	public synchronized void addChild(ParameterSetTreeNode parameterSetTreeNode, Id searchId) throws IllegalParameterIdsException {
		Validator.validateNonNull(parameterSetTreeNode, "parameterset tree node");
		Validator.validateNonNull(searchId, "searchId");
		// Only a GroupElement with a single-key, undelimited search Id is accepted. The child's
		// parent is set only after the contents accept it. A rejection by the contents reports the
		// child's own Id, while a wrong shape reports this group's Id joined with the search Id.
		if(!searchId.isDelimited() && (parameterSetTreeNode instanceof GroupElement))
			try {
				pgc.addGroupElements(new GroupElement[] {(GroupElement)parameterSetTreeNode});
				parameterSetTreeNode.setParent(this);
			} 
			catch (IdParameterStatusException e) {
				throw new IllegalParameterIdsException(new Id[] {parameterSetTreeNode.getId()});
			}
		else throw new IllegalParameterIdsException(new Id[] {Id.concatenate(this.getId(),searchId.toString())});
	}

	public void deleteParameters(Id[] ids) throws IdStatusException {
		IdStatus[] pErrors = new IdStatus[ids.length];
		synchronized (pgc) {
			if (!pgc.isWriteable()) {
				// As in addValues, one status per requested Id, each naming this group rather than
				// the Id itself.
				for (int i = 0; i < ids.length; i++) pErrors[i] = new IdStatus(getId(), StatusCode.NOT_WRITEABLE);
				throw new IdStatusException(pErrors);
			}
			pgc.deleteParameters(ids);
		}
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		notifier.removePropertyChangeListener(listener);		
	}
	
	public String toString() {
		return pgc.getId().toString();
	}

	public void traverse(Visitor visitor, Id searchId) {
		String nextNodeName = searchId.getFirstKey();
		ParameterSetTreeNode nextNode = null;
		synchronized (pgc) {
			// An empty search Id means the path ends here, so the visitor receives this group.
			if (searchId.isEmpty()) visitor.visit(this);
			else {
				// For a wildcard, the group itself is visited first. Then, only if readable, the
				// same unchanged search Id is passed to every current parameter.
				if(searchId.isWildCard() || (nextNodeName.equals("*"))) {
					visitor.visit(this);
					if (pgc.isReadable()) {
						Parameter[] params = pgc.getCurrentParameterList();
						for(int i=0; i< params.length; i++) {
							ParameterSetTreeNode element = (ParameterSetTreeNode)params[i];
							element.traverse(visitor, searchId);
						}
					}
				} else {
					// The next key is joined to this group's Id to look up the child. If the child
					// is missing or the group is unreadable, the visitor receives this group
					// instead, so the visitor decides how to report the unmatched path.
					nextNode = (ParameterSetTreeNode)pgc.getParameter(Id.concatenate(this.getId(), nextNodeName));
					if (nextNode != null) {
						if (pgc.isReadable()) nextNode.traverse(visitor, searchId.getSubId());
						else visitor.visit(this);
					} else visitor.visit(this);
				}
			}
		}
	}
	
	public IdInfo addPropertyChangeListenerAndGet(PropertyChangeListener listener) {
		addPropertyChangeListener(listener);
		// The Id and info snapshot is taken after the listener is registered.
		return new IdInfo(getId(), getInfo());		
	}
	
	public void addFutureParameterListener(PropertyChangeListener listener) throws IdStatusException {
		synchronized (pgc) {
			// Unlike the Passive variants below, an unreadable group is refused with a
			// NOT_READABLE status carrying the contents' Id.
			if (!pgc.isReadable()) throw new IdStatusException(new IdStatus[] {new IdStatus(pgc.getId(), StatusCode.NOT_READABLE)});
			pgc.addFutureParameterListener(listener);
		}
	}
	
	public void addFutureParameterListenerAndFireEvent(PropertyChangeListener listener) throws IdStatusException {
		synchronized (pgc) {
			if (!pgc.isReadable()) throw new IdStatusException(new IdStatus[] {new IdStatus(pgc.getId(), StatusCode.NOT_READABLE)});
			pgc.addFutureParameterListenerAndGetEvent(listener);
		}
	}
	
	public void removeFutureParameterListener(PropertyChangeListener listener) {
		pgc.removeFutureParameterListener(listener);
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		// Events are matched by property names built from the contents' Id, and any other name is
		// dropped. Added and deleted events pass only while the contents are readable, whereas
		// info events always pass. Info and deleted events are re-issued with this group as the
		// source; added events keep their original source.
		if (evt.getPropertyName().equals(ParameterGroupPropertyNames.getAddedPropertyName(pgc.getId()))) {
			if (pgc.isReadable()) notifier.firePropertyChange(evt);
		}
		else
		if (evt.getPropertyName().equals(ParameterGroupPropertyNames.getInfoPropertyName(pgc.getId()))) {
			notifier.firePropertyChange(new PropertyChangeEvent(this, evt.getPropertyName(), evt.getOldValue(), evt.getNewValue()));
		}
		else
		if (evt.getPropertyName().equals(ParameterGroupPropertyNames.getDeletedPropertyName(pgc.getId()))) {
			if (pgc.isReadable()) notifier.firePropertyChange(new PropertyChangeEvent(this, evt.getPropertyName(), evt.getOldValue(), evt.getNewValue()));
		}			
	}

	public void addFutureParameterListenerPassive(
			PropertyChangeListener listener) {
		synchronized (pgc) {
			// When the contents are unreadable this silently does nothing instead of throwing.
			if (pgc.isReadable()) pgc.addFutureParameterListener(listener);
		}
	}
	
	public void addFutureParameterListenerPassiveAndFireEvent(
			PropertyChangeListener listener) {
		synchronized (pgc) {
			if (pgc.isReadable()) pgc.addFutureParameterListenerAndGetEvent(listener);
		}
	}
	
}
