package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.IdStatusException;
import com.zalsalin.parameter.exception.IllegalParameterIdsException;
import com.zalsalin.parameter.visitors.Visitor;
import com.zalsalin.util.Validator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
 * The ExternalParameter is a simple abstraction above the LocalParameter.
 * With CACHE_ALL it is cached from the start and reads go through the
 * local parameter. Otherwise reads go to the database directly until a
 * property change listener is added, which registers for updates and
 * fills the cache. When the last listener is removed (and the mode is
 * not CACHE_ALL) the cache is dropped again.
 *
 * On the property change thread, the cached contents are kept up to date
 * with the updates coming from the protocol.
 *
 * THREAD SAFE: YES
 */
class ExternalParameter implements PropertyChangeListener, GroupElement,
		ParameterSetTreeNode {
	/**
	 * A hook priviledged enough to do database access.
	 */
	private final ParameterView protocol;

	/**
	 * the contents to be updated and registered upon
	 */
	private final ParameterContents pc;

	/**
	 * a local parameter
	 */
	private final LocalParameter localParameter;

	/**
	 * gives us hints about caching
	 */
	private final CachingMode mode;

	/**
	 * indicates if the parameter contents have been cached. If cached == false
	 * that means that we will always go to the database, otherwise the cache is
	 * valid
	 */
	private boolean cached = false;

	/**
	 * Registers as a listener on the protocol and wraps the given contents
	 * in a local parameter.
	 *
	 * @param pc
	 * @param protocol
	 */
	ExternalParameter(ParameterContents pc, ParameterView protocol,
			CachingMode mode) {
		super();
		Validator.validateNonNull(pc, "parameter contents");
		Validator.validateNonNull(protocol, "protocol");
		Validator.validateNonNull(mode, "Caching Mode");

		this.pc = pc;
		this.protocol = protocol;
		this.mode = mode;

		// Events from the protocol are handled in propertyChange, which uses only pc, so they may
		// arrive before localParameter is set.
		protocol.addPropertyChangeListener(this);
		localParameter = new LocalParameter(pc);

		// CACHE_ALL starts cached without calling cache(), so there is no registration or fetch
		// here and reads see whatever pc already holds.
		if (mode == CachingMode.CACHE_ALL) {
			cached = true;
		}
	}

	public synchronized boolean isEnabled() throws IdStatusException {
		boolean returnVal = false;

		// if the entire parameter group is disconnected, we can't do ANYTHING
		checkConnectedState();

		if (cached) {
			returnVal = localParameter.isEnabled();
		} else {
			// Uncached reads fetch the info from the database on every call; any status other than
			// OK becomes an IdStatusException.
			returnVal = getInfo().asParameterInfo().isEnabled();
		}

		return returnVal;
	}

	public Id getId() {
		return pc.getId();
	}

	public IdValue getIdValue() throws IdStatusException {
		return new IdValue(pc.getId(), getValue());
	}

	public synchronized Info getInfo() throws IdStatusException {
		checkConnectedState();

		if (cached) {
			return localParameter.getInfo();
		}

		Info info = null;

		IdInfoStatus idInfoStatus = protocol.getSingleInfo(pc.getId());

		if (idInfoStatus.idStatus.statusCode == StatusCode.OK) {
			info = idInfoStatus.info;
		} else {
			throw new IdStatusException(new IdStatus[] {idInfoStatus.idStatus});
		}

		return info;
	}

	public synchronized void setParent(ParameterSetTreeNode parent) {
		localParameter.setParent(parent);
	}

	public synchronized boolean isReadable() throws IdStatusException {
		boolean returnVal = false;

		// if the entire parameter group is disconnected, we can't do ANYTHING
		checkConnectedState();

		if (cached) {
			returnVal = localParameter.isReadable();
		} else {
			ParameterInfo info = getInfo().asParameterInfo();
			returnVal = info.isReadable();
		}

		return returnVal;
	}

	public synchronized void setValue(Value value) throws IdStatusException {
		// The errors are passed on as an IdStatusException so that the
		// parameter group can distinguish the type of failure.
		IdStatus[] pErrors = protocol.setValues(new IdValue[] {new IdValue(pc.getId(),
				value)});

		// An empty array means the value was accepted.
		if (pErrors.length > 0) {
			throw new IdStatusException(pErrors);
		}

	}

	public synchronized Value getValue() throws IdStatusException {
		// if the entire parameter group is disconnected, we can't do ANYTHING
		checkConnectedState();

		if (cached) {
			return localParameter.getValue();
		}

		Value value = null;

		IdValueStatus idValueStatus = protocol.getSingleValue(pc.getId());

		if (idValueStatus.idStatus.statusCode == StatusCode.OK) {
			value = idValueStatus.value;
		} else {
			throw new IdStatusException(new IdStatus[] {idValueStatus.idStatus});
		}

		return value;
	}

	public Value getValuePassive() throws IdStatusException {
		// Locks the protocol, as repopulateValue does, not this object. Unlike getValue, a
		// NOT_READABLE status gives NullValue instead of throwing.
		synchronized (protocol) {
			checkConnectedState();

			if (cached) {
				return localParameter.getValuePassive();
			}

			Value value = null;

			IdValueStatus idValueStatus = protocol.getSingleValue(pc.getId());

			if (idValueStatus.idStatus.statusCode == StatusCode.OK) {
				value = idValueStatus.value;
			} else if (idValueStatus.idStatus.statusCode == StatusCode.NOT_READABLE) {
				// a parameter that is not readable yields the null value
				value = NullValue.getInstance();
			} else {
				throw new IdStatusException(new IdStatus[] {idValueStatus.idStatus});
			}

			return value;
		}
	}

	public synchronized boolean isWriteable() throws IdStatusException {
		// if the entire parameter group is disconnected, we can't do ANYTHING
		checkConnectedState();

		boolean returnVal = false;
		if (cached) {
			returnVal = localParameter.isWriteable();
		} else {
			ParameterInfo info = getInfo().asParameterInfo();
			returnVal = info.isWriteable();
		}

		return returnVal;
	}

	/**
	 * You cannot add a child to an ExternalParameter
	 */
	public void addChild(ParameterSetTreeNode parameterSetTreeNode,
			Id searchId) throws IllegalParameterIdsException {
		// leaf parameters don't have children
		throw new IllegalParameterIdsException(new Id[] {new Id(
				parameterSetTreeNode.toString())});
	}

	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) throws IdStatusException {
		// if the entire parameter group is disconnected, we can't do ANYTHING
		checkConnectedState();

		// The first listener registers for updates and fills the cache. If that fails, the
		// exception propagates and the listener is not added.
		if (!cached) {
			cache();
		}

		localParameter.addPropertyChangeListener(listener);
	}

	private void checkConnectedState() throws IdStatusException {
		// if the entire parameter group is disconnected, we can't do ANYTHING
		if (!protocol.isConnected()) {
			// The status carries this parameter's id, so the caller can tell which parameter
			// failed.
			throw new IdStatusException(new IdStatus[] {new IdStatus(pc.getId(),
					StatusCode.PROTOCOL_DISCONNECTED)});
		}
	}

	public synchronized IdInfoValue addPropertyChangeListenerAndFireEvent(PropertyChangeListener listener) throws IdStatusException {
		// if the entire parameter group is disconnected, we can't do ANYTHING
		checkConnectedState();

		if (!cached) {
			cache();
		}

		return localParameter.addPropertyChangeListenerAndFireEvent(listener);
	}

	public synchronized IdInfoValue addPropertyChangeListenerAndGet(PropertyChangeListener listener) throws IdStatusException {
		// if the entire parameter group is disconnected, we can't do ANYTHING
		checkConnectedState();

		if (!cached) {
			cache();
		}

		return localParameter.addPropertyChangeListenerAndGet(listener);
	}

	/**
	 * Deletes the parameter through the protocol.
	 */
	public void delete() throws IdStatusException {
		// if the entire parameter group is disconnected, we can't do ANYTHING
		checkConnectedState();

		IdStatus[] idStatus = protocol.deleteParameters(new Id[] {
				getId()
			});

		if (idStatus.length > 0) {
			throw new IdStatusException(idStatus);
		}
	}

	/**
	 * Tells the local parameter it was deleted and stops listening
	 * to the protocol.
	 */
	public void deleted() {
		localParameter.deleted();
		protocol.removePropertyChangeListener(this);
	}

	public void notReadable() {
		localParameter.notReadable();
	}

	/**
	 * Watches for value and info changes of this parameter and
	 * updates the cached contents.
	 * @param event the property change event
	 */
	public void propertyChange(PropertyChangeEvent event) {
		Log log = LogFactory.getLog(this.getClass());
		log.debug("propertyChange: " + event.getPropertyName());

		// Only events named for this parameter's id are applied; all others are ignored.
		if (event.getPropertyName().equals(ParameterPropertyNames.getValuePropertyName(pc.getId()))) {
			try {
				// A failure here is turned into an IllegalStateException on the event thread
				// instead of being passed back to the protocol.
				pc.setValue((Value) event.getNewValue());
			} catch (IdStatusException e) {
				// this should NOT happen
				throw new IllegalStateException("the cached parameter contents is bad : " + e.getStatusArray()[0]);
			}
		} else if (event.getPropertyName().equals(ParameterPropertyNames.getInfoPropertyName(pc.getId()))) {
			ParameterInfo newInfo = (ParameterInfo) event.getNewValue();
			// Only a change from unreadable to readable fetches the value again. That fetch runs
			// before the new info is stored in pc.
			if (pc.isReadable() != newInfo.isReadable()) {
				if (newInfo.isReadable()) {
					repopulateValue();
				}
			}
			pc.setInfo(newInfo);
		}
	}

	/**
	 * Refreshes the cache, if cached, and tells the local parameter
	 * it is readable again
	 */
	public void readable() {
		// Only a cached parameter is refreshed. If the refresh fails, it is logged and
		// localParameter is not told that it is readable again.
		if (cached) {
			try {
				cache();
				localParameter.readable();
			} catch (IdStatusException e) {
				LogFactory.getLog(getClass()).error(e);
			}
		}
	}

	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		localParameter.removePropertyChangeListener(listener);

		// CACHE_ALL keeps its cache for the whole life of the parameter. Other modes unregister
		// once the last listener is gone and go back to reading the database.
		if (localParameter.hasNoMoreListeners() && mode != CachingMode.CACHE_ALL) {
			uncache();
		}
	}

	public String toString() {
		return pc.getId().toString();
	}

	/**
	 * The external parameter always, ALWAYS visits itself whether or not
	 * it has a match
	 *
	 * @param visitor the visitor to visit with
	 * @param searchId the path to match against (ignored)
	 */
	public synchronized void traverse(Visitor visitor, Id searchId) {
		visitor.visit(this);
	}

	/**
	 * Registration and the fetch of info and value happen in one call. cached becomes true only
	 * after an OK status and after both have been stored.
	 */
	private void cache() throws IdStatusException {
		checkConnectedState();
		IdInfoValueStatus idInfoValueStatus;

		idInfoValueStatus =
				protocol.registerForUpdateAndGetSingle(pc.getId());

		if (idInfoValueStatus.idStatus.statusCode == StatusCode.OK) {
			pc.setInfo(idInfoValueStatus.infoValue.getInfo());
			pc.setValue(idInfoValueStatus.infoValue.getValue());
			cached = true;
		} else {
			throw new IdStatusException(new IdStatus[] {idInfoValueStatus.idStatus});
		}
	}

	/**
	 * A non-OK status or an exception leaves the previously cached value in place.
	 */
	private void repopulateValue() {
		Value value = null;

		synchronized (protocol) {
			try {

				IdValueStatus idValueStatus = protocol.getSingleValue(pc.getId());
				if (idValueStatus.idStatus.statusCode == StatusCode.OK) {
					value = idValueStatus.getValue();
					pc.setValue(value);
				}

			} catch (IdStatusException ie) {
				// ignored
			}
		}
	}

	private void uncache() {
		protocol.unregisterForUpdates(new Id[] {
			pc.getId()
		});

		// With cached false, every read goes to the database again.
		cached = false;
	}

}
