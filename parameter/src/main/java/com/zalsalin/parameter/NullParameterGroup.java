package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.IdInfoValueStatusException;
import com.zalsalin.parameter.exception.IdStatusException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The <code>NullParameterGroup</code> is implements the Null Object Pattern. All methods should be thread safe because all data is immutable.
 */
public class NullParameterGroup implements ParameterGroup {

	/**
	 * The static reference to the NullParameterGroup instance.
	 */
	private static NullParameterGroup INSTANCE;

	/**
	 * A static method for returning the instance of the <code>NullParameterGroup</code> class.
	 * 
	 * @return the class's only instance
	 */
	public static NullParameterGroup getInstance() {
		// The instance is created on the first call, and every later call returns that same
		// object.
		if (INSTANCE == null) {
			INSTANCE = new NullParameterGroup();
		}

		return INSTANCE;
	}

	/**
	 * See {@link ParameterGroup#getCurrentParameterList()}
	 */
	public Parameter[] getCurrentParameterList() throws IdStatusException {
		// Each group operation reports NOT_A_GROUP against getId(), which is Id.NULL, so the
		// status always names the null id.
		throw new IdStatusException(new IdStatus[] { new IdStatus(getId(), StatusCode.NOT_A_GROUP) });
	}

	/**
	 * See {@link ParameterGroup#isEnabled()}
	 */
	public boolean isEnabled() throws IdStatusException {
		throw new IdStatusException(new IdStatus[] { new IdStatus(getId(), StatusCode.NOT_A_GROUP) });
	}

	/**
	 * See {@link ParameterGroup#getId()}
	 */
	public Id getId() {
		return Id.NULL;
	}

	/**
	 * See {@link ParameterGroup#getInfo()}
	 */
	public Info getInfo() throws IdStatusException {
		throw new IdStatusException(new IdStatus[] { new IdStatus(getId(), StatusCode.NOT_A_GROUP) });
	}

	/**
	 * See {@link ParameterGroup#getParameter(Id)}
	 */
	public Parameter getParameter(Id id) throws IdStatusException {
		// The id argument is never read, so a null or wildcard id fails with the same status as
		// any other.
		throw new IdStatusException(new IdStatus[] { new IdStatus(getId(), StatusCode.NOT_A_GROUP) });
	}

	/**
	 * See {@link ParameterGroup#isReadable()}
	 */
	public boolean isReadable() throws IdStatusException {
		throw new IdStatusException(new IdStatus[] { new IdStatus(getId(), StatusCode.NOT_A_GROUP) });
	}

	/**
	 * See {@link ParameterGroup#isWriteable()}
	 */
	public boolean isWriteable() throws IdStatusException {
		throw new IdStatusException(new IdStatus[] { new IdStatus(getId(), StatusCode.NOT_A_GROUP) });
	}

	/**
	 * See {@link ParameterGroup#addPropertyChangeListener(PropertyChangeListener)}
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) throws IdStatusException {
		throw new IdStatusException(new IdStatus[] { new IdStatus(getId(), StatusCode.NOT_A_GROUP) });
	}

	/**
	 * See {@link ParameterGroup#addValues(Value[])}
	 */
	public IdInfoValue[] addValues(Value[] valuesArray) throws IdInfoValueStatusException {
		// The failure is carried by IdInfoValueStatusException, so the status is paired with the
		// null info and null value rather than left without contents.
		throw new IdInfoValueStatusException(new IdInfoValueStatus[] { new IdInfoValueStatus(new IdStatus(getId(), StatusCode.NOT_A_GROUP), new InfoValue(
				NullInfo.getInstance(), NullValue.getInstance())) });
	}

	/**
	 * See {@link ParameterGroup#deleteParameters(Id[])}
	 */
	public void deleteParameters(Id[] ids) throws IdStatusException {
		// Even an empty or null ids array is rejected, since the array is never inspected.
		throw new IdStatusException(new IdStatus[] { new IdStatus(getId(), StatusCode.NOT_A_GROUP) });
	}

	/**
	 * See {@link ParameterGroup#removePropertyChangeListener(PropertyChangeListener)}
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		// This method has no implementation
	}

	/**
	 * See {@link ParameterGroup#addPropertyChangeListenerAndGet(PropertyChangeListener)}
	 */
	public IdInfo addPropertyChangeListenerAndGet(PropertyChangeListener listener) throws IdStatusException {
		// addPropertyChangeListener always throws NOT_A_GROUP, and getInfo would throw as well, so
		// no IdInfo is ever returned.
		addPropertyChangeListener(listener);
		return new IdInfo(getId(), getInfo());
	}

	/**
	 * See {@link ParameterGroup#addFutureParameterListener(PropertyChangeListener)}
	 */
	public void addFutureParameterListener(PropertyChangeListener listener) throws IdStatusException {
		// All the future-parameter add methods refuse in this way, while their remove counterparts
		// silently accept any listener.
		throw new IdStatusException(new IdStatus[] { new IdStatus(getId(), StatusCode.NOT_A_GROUP) });
	}

	/**
	 * See {@link ParameterGroup#removeFutureParameterListener(PropertyChangeListener)}
	 */
	public void removeFutureParameterListener(PropertyChangeListener listener) {
		// This method has no implementation
	}

	/**
	 * See {@link ParameterGroup#addFutureParameterListenerAndFireEvent(PropertyChangeListener)}
	 */
	public void addFutureParameterListenerAndFireEvent(PropertyChangeListener listener) throws IdStatusException {
		throw new IdStatusException(new IdStatus[] { new IdStatus(getId(), StatusCode.NOT_A_GROUP) });
	}

	/**
	 * See {@link ParameterGroup#addFutureParameterListenerPassiveAndFireEvent(PropertyChangeListener)}
	 */
	public void addFutureParameterListenerPassiveAndFireEvent(PropertyChangeListener listener) throws IdStatusException {
		throw new IdStatusException(new IdStatus[] { new IdStatus(getId(), StatusCode.NOT_A_GROUP) });
	}

	/**
	 * See {@link ParameterGroup#addFutureParameterListenerPassive(PropertyChangeListener)}
	 */
	public void addFutureParameterListenerPassive(PropertyChangeListener listener) throws IdStatusException {
		throw new IdStatusException(new IdStatus[] { new IdStatus(getId(), StatusCode.NOT_A_GROUP) });
	}

	/**
	 * See {@link ParameterGroup#propertyChange(PropertyChangeEvent)}
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// This method has no implementation
	}

	/**
	 * An empty string to represent a NULL.
	 * 
	 * @return the string ""
	 */
	public String toString() {
		return "";
	}
}
