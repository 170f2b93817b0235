/*
 * Exposes a parameter group that lives behind a remote protocol (ParameterView) and mirrors it
 * locally in a ParameterGroupContents, which a LocalParameterGroup wraps and answers from. Public
 * calls first check the protocol is connected, then most of them call cache() once to register for
 * updates and load every child's info as ExternalParameter nodes. Until caching has happened, info
 * and flag queries go straight to the protocol without storing the result. After construction,
 * property change events from the protocol keep the local copy in step: added ids, deleted ids and
 * new group info. addValues and deleteParameters send their request to the protocol and leave the
 * local copy for those events to update.
 */
package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.IdInfoValueStatusException;
import com.zalsalin.parameter.exception.IdParameterStatusException;
import com.zalsalin.parameter.exception.IdStatusException;
import com.zalsalin.parameter.exception.IllegalParameterIdsException;
import com.zalsalin.parameter.visitors.Visitor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class ExternalParameterGroup implements ParameterGroup, ParameterSetTreeNode, PropertyChangeListener {
	/**
	 * Holds the group's info and children, and is the lock used by traverse; localParameterGroup
	 * wraps this same instance, so changes made through pgc show up in its answers.
	 */
	private final ParameterGroupContents pgc;
	private final ParameterView protocol;
	private final CachingMode mode;
	private final LocalParameterGroup localParameterGroup;
	private ParameterSetTreeNode parent;
	/**
	 * Only ever set to true in this class, so once caching has run, or CACHE_ALL was chosen,
	 * cache() is never called again.
	 */
	private boolean cached;
	
	ExternalParameterGroup(ParameterGroupContents paramGroupContents, 
			ParameterView protocol, 
			CachingMode cachingMode) {
		this.pgc = paramGroupContents;
		this.protocol = protocol;
		this.mode = cachingMode;
		localParameterGroup = new LocalParameterGroup(pgc);
		// Registering here, before any caching, means events for this group are applied to pgc
		// from the start.
		protocol.addPropertyChangeListener(this);
		// In CACHE_ALL mode the lazy cache() never runs; children must be supplied through
		// addChild and info comes from pgc.
		if (mode == CachingMode.CACHE_ALL) {
			cached = true;
		} 
	}
	
	@Override
	public Parameter[] getCurrentParameterList() throws IdStatusException {
		// Fails with PROTOCOL_DISCONNECTED for this group's id before any caching or protocol call
		// is attempted.
		checkConnectedState();
		if (!cached) {
			cache();
		} 
		return localParameterGroup.getCurrentParameterList();
	}

	@Override
	public boolean isEnabled() throws IdStatusException {
		checkConnectedState();
		boolean returnVal;
		if (cached) {
			returnVal = localParameterGroup.isEnabled();
		} else {
			// Uncached path: getInfo checks the connection again and makes one remote lookup of
			// the group alone, without loading the children.
			ParameterGroupInfo info = getInfo().asParameterGroupInfo();
			returnVal = info.isEnabled();
		} 
		return returnVal;
	}

	public Id getId() {
		return pgc.getId();
	}

	@Override
	public Info getInfo() throws IdStatusException {
		checkConnectedState();
		ParameterGroupInfo result;
		if (cached) {
			result = localParameterGroup.getInfo().asParameterGroupInfo();
		} else {
			// The result is not stored in pgc, so each uncached call asks the protocol again.
			IdInfoStatus idInfoStatus = protocol.getSingleInfo(pgc.getId());
			if (idInfoStatus.idStatus.statusCode != StatusCode.OK) {
				throw new IdStatusException(new IdStatus[] {idInfoStatus.idStatus});
			} 
			result = idInfoStatus.info.asParameterGroupInfo();
		} 
		return result;
 	}

	@Override
	public Parameter getParameter(Id id) throws IdStatusException {	
		checkConnectedState();
		if (!cached) {
			cache();
		} 
		return localParameterGroup.getParameter(id);
	}

	@Override
	public void setParent(ParameterSetTreeNode parent) {
		this.parent = parent;
	}

	@Override
	public boolean isReadable() throws IdStatusException {
		checkConnectedState();
		boolean returnVal = false;
		if (cached) {
			returnVal = localParameterGroup.isReadable();
		} else {
			ParameterGroupInfo info = getInfo().asParameterGroupInfo();
			returnVal = info.isReadable();	
		} 
		return returnVal;
	}

	@Override
	public boolean isWriteable() throws IdStatusException {
		checkConnectedState();
		boolean returnVal = false;
		if (cached) {
			returnVal = localParameterGroup.isWriteable();
		} else {
			ParameterGroupInfo info = getInfo().asParameterGroupInfo();
			returnVal = info.isWriteable();	
		} 
		return returnVal;
	}

	@Override
	public void addChild(ParameterSetTreeNode parameterSetTreeNode,
			Id searchId) throws IllegalParameterIdsException {
		// Only CACHE_ALL mode accepts children here; in other modes the call does nothing, since
		// children are found by cache() and by added events.
		if (mode == CachingMode.CACHE_ALL) {
			try {
				// A delimited searchId, or a node that is not a GroupElement, is rejected and
				// reported as this group's id concatenated with the searchId text.
				if (searchId.isDelimited() || 
					!(parameterSetTreeNode instanceof GroupElement)) {
					throw new IllegalParameterIdsException(new Id[] 
						{ Id.concatenate(getId(),
							searchId.toString()) });
				} else {
					pgc.addGroupElements(new GroupElement[] {(GroupElement) parameterSetTreeNode});
					parameterSetTreeNode.setParent(this);
				} 
			} catch (IdParameterStatusException e) {
				// A rejection from pgc is reported by the id in its first status entry.
				throw new IllegalParameterIdsException(new Id[] { e.getStatusArray()[0].getIdStatus().id });
			}

		} 
	}

	@Override
	public void addFutureParameterListener(PropertyChangeListener listener)
			throws IdStatusException {
		checkConnectedState();
		if (!cached) {
			cache();
		} 
		localParameterGroup.addFutureParameterListener(listener);
	}

	@Override
	public void addFutureParameterListenerAndFireEvent(
			PropertyChangeListener listener) throws IdStatusException {
		checkConnectedState();
		if (!cached) {
			cache();
		} 
		localParameterGroup.addFutureParameterListenerAndFireEvent(listener);
	}

	@Override
	public void addFutureParameterListenerPassive(
			PropertyChangeListener listener) throws IdStatusException {
		checkConnectedState();
		// Unlike the non-passive variants, a caching failure here is only logged, and the listener
		// is still registered on whatever pgc holds.
		if (!cached) {
			try {
				cache();
			} catch (IdStatusException e) {
				LogFactory.getLog(this.getClass()).error("Could not cache this parameter group " + pgc.getId());
			}
		} 
		localParameterGroup.addFutureParameterListenerPassive(listener);
	}

	@Override
	public void addFutureParameterListenerPassiveAndFireEvent(
			PropertyChangeListener listener) throws IdStatusException {
		checkConnectedState();
		if (!cached) {
			try {
				cache();
			} catch (IdStatusException e) {
				LogFactory.getLog(this.getClass()).error("Could not cache this parameter group " + pgc.getId());
			}
		} 
		localParameterGroup.addFutureParameterListenerPassiveAndFireEvent(listener);
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener)
			throws IdStatusException {
		checkConnectedState();
		if (!cached) {
			cache();
		} 
		localParameterGroup.addPropertyChangeListener(listener);
	}

	@Override
	public IdInfo addPropertyChangeListenerAndGet(
			PropertyChangeListener listener) throws IdStatusException {
		checkConnectedState();
		if (!cached) {
			cache();
		} 
		return localParameterGroup.addPropertyChangeListenerAndGet(listener);
	}

	@Override
	public IdInfoValue[] addValues(Value[] values)
			throws IdInfoValueStatusException {
		// Every value is addressed to this group's own id, one IdValue per value; an empty array
		// sends an empty request.
		IdValue[] idvalues = new IdValue[values.length];
		for (int i = 0; i < idvalues.length; i++){
			idvalues[i] = new IdValue(getId(), values[i]);
		}
		IdInfoValueStatus[] idInfoValueStatus = protocol.addValues(idvalues);
		// Any non-OK status throws with the whole status array, so earlier OK results are returned
		// only inside the exception.
		for (int i = 0; i < idInfoValueStatus.length; i++) {
			if (idInfoValueStatus[i].idStatus.getStatusCode() != StatusCode.OK) {
				throw new IdInfoValueStatusException(idInfoValueStatus);
			} 
		}
		return IdInfoValueStatus.getIdInfoValues(idInfoValueStatus);
	}

	@Override
	public void deleteParameters(Id[] ids) throws IdStatusException {
		IdStatus[] pErrors = protocol.deleteParameters(ids);
		// Any returned status, whatever its code, is treated as a failure.
		if (pErrors.length > 0) {
			throw new IdStatusException(pErrors);
		} 
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		Log log = LogFactory.getLog(this.getClass());
		log.debug(this.getClass() + " propertyChange: " + evt.getPropertyName());
		
		// Event names are built from this group's id, so events for other ids match no branch and
		// are ignored.
		if (evt.getPropertyName().equals(
				ParameterGroupPropertyNames.getAddedPropertyName(pgc.getId()))) {
			updateAdded((IdInfoValue[]) evt.getNewValue());
		} else if (evt.getPropertyName().equals(
				ParameterGroupPropertyNames.getInfoPropertyName(pgc.getId()))) {
			ParameterGroupInfo newInfo = (ParameterGroupInfo) evt.getNewValue();
			// Repopulates only when the group changes from unreadable to readable, for example old
			// false and new true; when both are true, only the info is replaced. The repopulate
			// runs before setInfo, so pgc still holds the old info while it runs.
			if (pgc.isReadable() != newInfo.isReadable() && newInfo.isReadable()) {
				repopulate();
			} 
			pgc.setInfo(newInfo);
			
		} else if (evt.getPropertyName().equals(
				ParameterGroupPropertyNames.getDeletedPropertyName(pgc.getId()))) {
			updateDeleted((Id[]) evt.getNewValue());
		} 
	}

	@Override
	public void removeFutureParameterListener(PropertyChangeListener listener) {
		// No connection check here; a caching failure is logged and removal still goes to the
		// local group.
		if (!cached) {
			try {
				cache();
			} catch (IdStatusException e) {
				LogFactory.getLog(this.getClass()).error("Could not cache this parameter group " + pgc.getId());
			}
		} 
		localParameterGroup.removeFutureParameterListener(listener);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {		
		// Does not cache, so it removes listeners only from what the local group already holds.
		localParameterGroup.removePropertyChangeListener(listener);
	}
	
	public String toString() {
		return pgc.getId().toString();
	}
	
	@Override
	public synchronized void traverse(Visitor visitor, Id searchId) {
		// A caching failure is swallowed and traversal goes on with whatever pgc holds.
		if (!cached) {
			try {
				cache();
			} catch (IdStatusException e) {}
		}
		String nextNodeName = searchId.getFirstKey();
		ParameterSetTreeNode nextNode = null;
		synchronized(pgc) {
			// An empty searchId means this group itself is the target.
			if (searchId.isEmpty()) {
				visitor.visit(this);				
			} else if (searchId.isWildCard() || nextNodeName.equals("*")) {
				visitor.visit(this);
				if (pgc.isReadable()) {
					Parameter[] params = pgc.getCurrentParameterList();
					
					for (int i=0; i<params.length; i++) {
						ParameterSetTreeNode element = (ParameterSetTreeNode) params[i];
						element.traverse(visitor, searchId);
					}
				}
			} else {   //find the child node named by the first key
			    // The child id is this group's id concatenated with the first key; the rest of the
			    // path goes on through getSubId. A missing child, or an unreadable group, makes
			    // the visitor visit this group instead.
			    nextNode = (ParameterSetTreeNode) pgc.getParameter(Id.concatenate(getId(), nextNodeName));
				
				if (nextNode!=null) {
					if (pgc.isReadable()) {
					    nextNode.traverse(visitor, searchId.getSubId());
					} else {
						visitor.visit(this);
					}
				} else { 
	                visitor.visit(this);
				}
			}
		}
	}	
	
	private synchronized void cache() throws IdStatusException {
		// Holding the protocol's lock keeps the registration and the child-info query from
		// interleaving with other users of the same protocol object.
		synchronized(protocol) {
			IdInfoValueStatus idInfoValueStatus = protocol.registerForUpdateAndGetSingle(pgc.getId());
			// The wildcard id asks for the info of every child of this group in one call.
			IdInfoStatus[] infoStatus = protocol.getInfo(new Id[] {Id.concatenate(pgc.getId(), "*")});
			// Children are loaded only if the group itself returned OK, yet cached is set to true
			// either way, so a failed load is not retried.
			if (idInfoValueStatus.idStatus.statusCode == StatusCode.OK) {
				pgc.setInfo(idInfoValueStatus.infoValue.getInfo().asParameterGroupInfo());
				ArrayList groupElements = new ArrayList();
				for (int i = 0; i < infoStatus.length; i++) {
					if (infoStatus[i].idStatus.getStatusCode() == StatusCode.OK) {
						// Only info was fetched, so each child starts with NullValue and
						// NullParameterOwner; children with a non-OK status are skipped.
						ExternalParameter externParameter = new ExternalParameter(
							new ParameterContents(infoStatus[i].idStatus.id, infoStatus[i].info.asParameterInfo(), 
							NullValue.getInstance(), NullParameterOwner.getInstance()), protocol, mode );
						externParameter.setParent(this);
						groupElements.add(externParameter);
					} 
				}
				try {
					pgc.addGroupElements((GroupElement[]) groupElements.toArray(new GroupElement[groupElements.size()]));
				} catch (IdParameterStatusException e) {}				
			} 
			cached = true;
		}
	}
	
	private void checkConnectedState() throws IdStatusException {
		if (!protocol.isConnected()) {
			throw new IdStatusException(new IdStatus[] {new IdStatus(pgc.getId(), StatusCode.PROTOCOL_DISCONNECTED)});
		} 
	}
	
	/**
	 * Brings pgc in line with the protocol: local children not reported OK are deleted, then OK
	 * children not already present are added. For example, local {p1, p2} against remote OK {p2,
	 * p3} deletes p1, adds p3 and keeps p2.
	 */
	private void repopulate() {
		try {
			// CACHE_ALL registers for updates on every child and takes their current values; the
			// other branch fetches info only and gives new children NullValue.
			if (mode == CachingMode.CACHE_ALL) {
				IdInfoValueStatus[] idInfoValueStatusArray = protocol.registerForUpdatesAndGet(new Id[] {Id.concatenate(pgc.getId(), "*")});
				ArrayList groupElements = new ArrayList();
				Parameter[] params = pgc.getCurrentParameterList();
				for (int i=0; i<params.length; i++) {
					boolean existingParameter = false;
					for (int j=0; j<idInfoValueStatusArray.length; j++) {
						if (idInfoValueStatusArray[j].idStatus.getStatusCode() == StatusCode.OK &&
							idInfoValueStatusArray[j].idStatus.id.equals(params[i].getId())) {
							existingParameter = true;
						}
					}
					if (!existingParameter) {
						pgc.deleteParameters(new Id[] {params[i].getId()});
					}
				}
				
				for (int i = 0; i < idInfoValueStatusArray.length; i++) {
					// The null lookup skips children kept by the deletion pass, so they are not
					// added twice.
					if (idInfoValueStatusArray[i].idStatus.getStatusCode() == StatusCode.OK && pgc.getParameter(idInfoValueStatusArray[i].idStatus.getId()) == null) {
						ExternalParameter externParameter = new ExternalParameter(
								new ParameterContents(idInfoValueStatusArray[i].idStatus.id, idInfoValueStatusArray[i].infoValue.getInfo().asParameterInfo(), 
								idInfoValueStatusArray[i].infoValue.getValue(), NullParameterOwner.getInstance()), protocol, mode );
						externParameter.setParent(this);
						groupElements.add(externParameter);
					} 
				}				
				try {
					pgc.addGroupElements((GroupElement[]) groupElements.toArray(new GroupElement[groupElements.size()]));
				} catch (IdParameterStatusException e) {}				
			} else {
				IdInfoStatus[] infoStatus = protocol.getInfo(new Id[] {Id.concatenate(pgc.getId(), "*")});
				ArrayList groupElements = new ArrayList();	
				Parameter[] params = pgc.getCurrentParameterList();
				for (int i=0; i<params.length; i++) {
					boolean existingParameter = false;
					for (int j=0; j<infoStatus.length; j++) {
						if (infoStatus[j].idStatus.getStatusCode() == StatusCode.OK &&
							infoStatus[j].idStatus.id.equals(params[i].getId())) {
							existingParameter = true;
						}
					}
					if (!existingParameter) {
						pgc.deleteParameters(new Id[] {params[i].getId()});
					}
				}
				
				
				for (int i = 0; i < infoStatus.length; i++) {
					if (infoStatus[i].idStatus.getStatusCode() == StatusCode.OK && pgc.getParameter(infoStatus[i].idStatus.id) == null) {
						ExternalParameter externParameter = new ExternalParameter(new ParameterContents(infoStatus[i].idStatus.id, infoStatus[i].info.asParameterInfo(), 
								NullValue.getInstance(), NullParameterOwner.getInstance()), protocol, mode );
						externParameter.setParent(this);
						groupElements.add(externParameter);
					} 
				}	
				try {
					pgc.addGroupElements((GroupElement[]) groupElements.toArray(new GroupElement[groupElements.size()]));
				} catch (IdParameterStatusException e) {}				
			} 
		} catch (IdStatusException e) {
	
		}
	}
	
	/**
	 * Wraps every reported id as an ExternalParameter with its reported info and value, with no
	 * status filter, and adds them as one batch; a rejection from pgc is ignored.
	 */
	private void updateAdded(IdInfoValue[] idInfoValues) {
		try {
			ArrayList groupElements = new ArrayList();
			for (int i = 0; i < idInfoValues.length; i++) {
				ExternalParameter externParameter = new ExternalParameter(
						new ParameterContents(idInfoValues[i].id, idInfoValues[i].infoValue.getInfo().asParameterInfo(),
						idInfoValues[i].infoValue.getValue(),NullParameterOwner.getInstance()), protocol, mode );		
				externParameter.setParent(this);
				groupElements.add(externParameter);	
			}
			Log log = LogFactory.getLog(this.getClass());
			for (int i = 0; i < idInfoValues.length; i++) {
				log.debug("ids added " + idInfoValues[i]);
			}
			pgc.addGroupElements((GroupElement[]) groupElements.toArray(new GroupElement[groupElements.size()]));
		} catch (IdParameterStatusException e) {}		
	}
	
	/**
	 * Each id is logged and then removed from pgc in one call; a failure to delete is ignored.
	 */
	private void updateDeleted(Id[] ids) {
		Log log = LogFactory.getLog(this.getClass());
		for (int i = 0; i < ids.length; i++) {
			log.debug("ids deleted " + ids[i]);
		}
		try {
			pgc.deleteParameters(ids);
		} catch (IdStatusException e){}
	}
}
