package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.IdStatusException;

import java.beans.PropertyChangeListener;

/**
 * This will represent a single parameter that can be set.
 */

public interface Parameter extends PropertyChangeListener {

    // Methods

    /**
     * get this <code>Parameter</code>'s <code>Id</code>.
     * 
     * @return the <code>Id</code> of this <code>Parameter</code>
     */
    Id getId();

    /**
     * gets both the <code>Id</code> and the <code>Value</code> of this <code>Parameter</code>
     * 
     * @return an <code>IdValue</code> containing both the <code>Id</code>
     *         and the <code>Value</code>
     */
    IdValue getIdValue() throws IdStatusException;

    /**
     * Get the <code>Info</code> of this <code>Parameter</code>
     * 
     * @return the <code>Info</code> of this <code>Parameter</code>
     */
    Info getInfo() throws IdStatusException;

    /**
     * Adding a listener can fail with a status, but removing one declares no exception.
     */
    void addPropertyChangeListener(PropertyChangeListener l)
            throws IdStatusException;

    void removePropertyChangeListener(PropertyChangeListener l);

    /**
     * Returns the current id, info and value together with the registration, so the caller need
     * not make a second read.
     */
    IdInfoValue addPropertyChangeListenerAndGet(PropertyChangeListener l)
            throws IdStatusException;

    IdInfoValue addPropertyChangeListenerAndFireEvent(PropertyChangeListener l)
            throws IdStatusException;

    Value getValuePassive() throws IdStatusException;

    /**
     * Delete this <code>Parameter</code>.
     */
    void delete() throws IdStatusException;

    /**
     * Each flag read may fail with a status for this id, like getInfo.
     */
    boolean isEnabled() throws IdStatusException;

    boolean isReadable() throws IdStatusException;

    boolean isWriteable() throws IdStatusException;

    /**
     * set the <code>Value</code> of this <code>Parameter</code>
     * 
     * @param value
     *            The <code>Value</code> which <code>Parameter</code> should
     *            take.
     */
    void setValue(Value value) throws IdStatusException;

    /**
     * get the <code>Value</code> from this <code>Parameter</code>;
     * 
     * @return the current <code>Value</code> of this <code>Parameter</code>
     */
    Value getValue() throws IdStatusException;

    /**
     * Return the String representation of a <code>Parameter</code> The string
     * representation is not guaranteed to be in a particular format. This
     * string should only be used for viewing, it should not be parsed.
     * 
     * @return the string representation of a <code>Parameter</code>
     */
    String toString();

}
