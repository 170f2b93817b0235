package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.IdStatusException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The <code>NullParameter</code> is implements the Null Object Pattern. All methods should be thread safe because all data is immutable.
 */
public class NullParameter implements Parameter {

	/**
	 * The static reference to the NullParameter instance.
	 */
	private static NullParameter INSTANCE;

	/**
	 * A static method for returning the instance of the <code>NullParameter</code> class.
	 * 
	 * @return the class's only instance
	 */
	public static NullParameter getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new NullParameter();
		}

		return INSTANCE;
	}

	/**
	 * See {@link Parameter#isEnabled()}
	 */
	public boolean isEnabled() throws IdStatusException {
		// Every state query on this parameter fails with NOT_A_PARAM under Id.NULL rather than
		// returning a default, so callers cannot mistake it for a real parameter.
		throw new IdStatusException(new IdStatus[] { new IdStatus(Id.NULL, StatusCode.NOT_A_PARAM) });
	}

	/**
	 * See {@link Parameter#getId()}
	 */
	public Id getId() {
		return Id.NULL;
	}

	/**
	 * See {@link Parameter#getIdValue()}
	 */
	public IdValue getIdValue() throws IdStatusException {
		// getValue always throws, so this method never returns; the exception from getValue
		// reaches the caller unchanged.
		return new IdValue(Id.NULL, getValue());
	}

	/**
	 * See {@link Parameter#getInfo()}
	 */
	public Info getInfo() throws IdStatusException {
		// Besides getId, this is the only accessor that succeeds; it hands back the shared null
		// info.
		return NullInfo.getInstance();
	}

	/**
	 * See {@link Parameter#isReadable()}
	 */
	public boolean isReadable() throws IdStatusException {
		throw new IdStatusException(new IdStatus[] { new IdStatus(Id.NULL, StatusCode.NOT_A_PARAM) });
	}

	/**
	 * See {@link Parameter#setValue(Value)}
	 */
	public void setValue(Value value) throws IdStatusException {
		throw new IdStatusException(new IdStatus[] { new IdStatus(Id.NULL, StatusCode.NOT_A_PARAM) });
	}

	/**
	 * See {@link Parameter#getValue()}
	 */
	public Value getValue() throws IdStatusException {
		throw new IdStatusException(new IdStatus[] { new IdStatus(Id.NULL, StatusCode.NOT_A_PARAM) });
	}

	/**
	 * See {@link Parameter#isWriteable()}
	 */
	public boolean isWriteable() throws IdStatusException {
		throw new IdStatusException(new IdStatus[] { new IdStatus(Id.NULL, StatusCode.NOT_A_PARAM) });
	}

	/**
	 * See {@link Parameter#addPropertyChangeListener(PropertyChangeListener)}
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) throws IdStatusException {
		throw new IdStatusException(new IdStatus[] { new IdStatus(Id.NULL, StatusCode.NOT_A_PARAM) });
	}

	/**
	 * See {@link Parameter#delete()}
	 */
	public void delete() throws IdStatusException {
		throw new IdStatusException(new IdStatus[] { new IdStatus(Id.NULL, StatusCode.NOT_A_PARAM) });
	}

	/**
	 * See {@link Parameter#removePropertyChangeListener(PropertyChangeListener)}
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		// do nothing;
	}

	/**
	 * See {@link Parameter#addPropertyChangeListenerAndFireEvent(PropertyChangeListener)}
	 */
	public IdInfoValue addPropertyChangeListenerAndFireEvent(PropertyChangeListener listener) throws IdStatusException {
		// addPropertyChangeListener always throws, so the listener is never registered and the
		// return statement is never reached.
		addPropertyChangeListener(listener);
		return new IdInfoValue(getId(), new InfoValue(getInfo(), getValue()));
	}

	/**
	 * See {@link Parameter#addPropertyChangeListenerAndGet(PropertyChangeListener)}
	 */
	public IdInfoValue addPropertyChangeListenerAndGet(PropertyChangeListener listener) throws IdStatusException {
		// This fails the same way as addPropertyChangeListenerAndFireEvent; no IdInfoValue is ever
		// built.
		addPropertyChangeListener(listener);
		return new IdInfoValue(getId(), new InfoValue(getInfo(), getValue()));
	}

	/**
	 * See {@link Parameter#getValuePassive()}
	 */
	public Value getValuePassive() throws IdStatusException {
		throw new IdStatusException(new IdStatus[] { new IdStatus(Id.NULL, StatusCode.NOT_A_PARAM) });
	}

	/**
	 * See {@link Parameter#propertyChange(PropertyChangeEvent)}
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
