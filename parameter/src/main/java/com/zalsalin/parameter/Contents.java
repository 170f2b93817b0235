package com.zalsalin.parameter;

import com.zalsalin.util.PropertyChangeSupport;

import java.beans.PropertyChangeListener;

/**
 * Super base class for all contents objects.
 * A Contents holds the parameter information to be kept in a cache.
 * It is accessed by users of Parameter objects as well as the 
 * Parameter classes themselves.
 *
 * THREAD SAFE: YES
 */
public abstract class Contents {

	protected final Id id;

	protected final PropertyChangeSupport notifier =
			new PropertyChangeSupport(this);

	protected boolean enabled;

	protected boolean readable;

	protected boolean writeable;

	public Contents(Id id, boolean readable, boolean writeable, boolean enabled) {
		this.id = id;
		this.enabled = enabled;
		this.readable = readable;
		this.writeable = writeable;
	}

	/**
	 * get the id
	 * @return the id
	 */
	public Id getId() {
		return id;
	}

	/**
	 * call to enable/disable modification
	 * @param state
	 */
	public synchronized void setEnabled(boolean state) {
		// The info is captured before the flag changes so the event carries both the old and the
		// new info under this id's info property name.
		final Info i = getInfo();

		this.enabled = state;

		notifier.firePropertyChange(
				ParameterPropertyNames.getInfoPropertyName(id), i, getInfo());
	}

	/**
	 * test if the parameter can be modifed
	 * @return if enable
	 */
	public synchronized boolean isEnabled() {
		return enabled;
	}

	/**
	 * is the contents describing a parameter or parameter group
	 * @return true if the contents describe a parameter group
	 */
	public abstract boolean isGroupContents();

	/** where the info personality lives */
	public abstract Info getInfo();

	/**
	 * test if the parameter can be read
	 * @return if readable
	 */
	public synchronized boolean isReadable() {
		return readable;
	}

	/**
	 * call to enable/disable writing
	 * @param state
	 */
	public synchronized void setWriteable(boolean state) {
		// As in setEnabled, the old info is taken before the change so the event has both states.
		final Info i = getInfo();

		this.writeable = state;

		notifier.firePropertyChange(
				ParameterPropertyNames.getInfoPropertyName(id), i, getInfo());
	}

	/**
	 * test if the parameter can be written
	 * @return if writeable
	 */
	public synchronized boolean isWriteable() {
		return writeable;
	}

	public synchronized void addPropertyChangeListener(
			PropertyChangeListener listener) {
		// Listeners are matched by reference, so adding the same object twice registers it once,
		// while an equal but distinct object is still added.
		PropertyChangeListener[] listenerList =
				notifier.getPropertyChangeListeners();
		boolean addListener = true;

		for (int i = 0; i < listenerList.length; i++) {
			if (listener == listenerList[i]) {
				addListener = false;
				break;
			}
		}
		if (addListener) {
			notifier.addPropertyChangeListener(listener);
		}
	}

	/**
	 * Equality rests on the id alone, so two contents with the same id are equal whatever their
	 * flags.
	 */
	public boolean equals(Object obj) {
		boolean b = false;
		if (obj instanceof Contents) {
			Contents c = (Contents) obj;
			b = c.id.equals(id);
		}
		return b;
	}

	public int hashCode() {
		return id.hashCode();
	}

	public synchronized void removePropertyChangeListener(
			PropertyChangeListener listener) {
		notifier.removePropertyChangeListener(listener);
	}

	public String toString() {
		return getId().toString();
	}
}
