package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.IdInfoValueStatusException;
import com.zalsalin.parameter.exception.IdStatusException;

import java.beans.PropertyChangeListener;

/**
 * Extends PropertyChangeListener so a view can register it for this group's info, added and
 * deleted events.
 */
public interface ParameterGroup extends PropertyChangeListener {

    // Methods

    boolean isEnabled() throws IdStatusException;

    Id getId();

    Info getInfo() throws IdStatusException;

    boolean isReadable() throws IdStatusException;

    boolean isWriteable() throws IdStatusException;

    /**
     * Add parameters with the given values to this group.
     * 
     * @param info
     *            The values of the new parameters
     */

    IdInfoValue[] addValues(Value[] info) throws IdInfoValueStatusException;

    /**
     * Delete the parameters with the given ids.
     * 
     * @param id
     *            The parameter ids to delete
     */

    void deleteParameters(Id[] id) throws IdStatusException;

    void addPropertyChangeListener(PropertyChangeListener l)
            throws IdStatusException;

    void removePropertyChangeListener(PropertyChangeListener l);

    Parameter getParameter(Id id) throws IdStatusException;

    Parameter[] getCurrentParameterList() throws IdStatusException;

    /**
     * Unlike Parameter, this returns only id and info, with no value.
     */
    IdInfo addPropertyChangeListenerAndGet(PropertyChangeListener l)
            throws IdStatusException;

    void addFutureParameterListener(PropertyChangeListener l)
            throws IdStatusException;

    void addFutureParameterListenerAndFireEvent(PropertyChangeListener l)
            throws IdStatusException;

    void addFutureParameterListenerPassive(PropertyChangeListener l)
            throws IdStatusException;

    void addFutureParameterListenerPassiveAndFireEvent(PropertyChangeListener l)
            throws IdStatusException;

    /**
     * Removal declares no exception, while every add variant may fail with a status.
     */
    void removeFutureParameterListener(PropertyChangeListener l);

    /**
     * Return the String representation of a <code>ParameterGroup</code> The
     * string representation is not guaranteed to be in a particular format.
     * This string should only be used for viewing, it should not be parsed.
     * 
     * @return the string representation of a <code>ParameterGroup</code>
     */
    String toString();
}
