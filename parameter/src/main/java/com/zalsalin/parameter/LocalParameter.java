package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.IdStatusException;
import com.zalsalin.parameter.exception.IllegalParameterIdsException;
import com.zalsalin.parameter.visitors.Visitor;
import com.zalsalin.util.PropertyChangeSupport;
import com.zalsalin.util.Validator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Wraps a ParameterContents and relays its value and info events to its own listeners. All checked
 * calls are refused once the parameter is deleted or while the parent isn't readable.
 */
public class LocalParameter implements ParameterSetTreeNode, GroupElement, PropertyChangeListener {
    /**
     * Result keeps the order of parameters.
     */
    public static Id[] getIds(LocalParameter[] parameters) {
        Validator.validateNoNullElements(parameters, "parameters");

        Id[] ids = new Id[parameters.length];

        for (int i = 0; i < ids.length; ++i) {
            ids[i] = parameters[i].getId();
        }

        return ids;
    }

    /**
     * Registers with the contents so their changes reach propertyChange. deleted() undoes this.
     */
    LocalParameter(ParameterContents pc) {
        Validator.validateNonNull(pc, "Parameter Contents");
        this.pc = pc;
        pc.addPropertyChangeListener(this);
    }

    public boolean isEnabled() throws IdStatusException {
        checkState();
        return pc.isEnabled();
    }

    /**
     * Skips checkState so it still works after deletion. checkState itself calls it when building
     * its exception, so adding a check here would recurse.
     */
    public Id getId() {
        return pc.getId();
    }

    /**
     * @throws IdStatusException
     *             if the parameter doesn't exist or it isn't readable.
     * @return an IdValue of this parameter's id and value.
     */
    public IdValue getIdValue() throws IdStatusException {
        // The state and readability checks happen in getValue. The id is read from the contents
        // without them.
        return new IdValue(pc.getId(), getValue());
    }

    public Info getInfo() throws IdStatusException {
        checkState();
        return pc.getInfo();
    }

    /**
     * @param parent
     *            the parameter group that is managing this parameter.
     */
    public synchronized void setParent(ParameterSetTreeNode parent) {
        Validator.validateNonNull(parent, "parent");

        this.parent = parent;
    }

    /**
     * @return true if the node's value is readable
     */
    public boolean isReadable() throws IdStatusException {
        checkState();
        return pc.isReadable();
    }

    public void setValue(Value value) throws IdStatusException {
        setValue(value, false);
    }

    /**
     * @param force
     *            true if the write is forced, otherwise if false is updated if
     *            the value can be written to.
     */
    public void setValue(Value value, boolean force) throws IdStatusException {
        checkState();
        Validator.validateNonNull(value, "value");

        StatusCode pError;

        // Holding the contents' lock makes the writeable check and the write one step for other
        // code locking on the same contents.
        synchronized (pc) {
            pError = StatusCode.OK;

            if (!pc.isWriteable() && !force) {
                pError = StatusCode.NOT_WRITEABLE;
            }

            if (pError != StatusCode.OK) {
                throw new IdStatusException(new IdStatus[] { new IdStatus(this.getId(), pError) });
            }

            pc.setValue(value);
        }
    }

    /**
     * @return the value or throws IdStatusException if the value cannot be
     *         read.
     */
    public Value getValue() throws IdStatusException {
        checkState();
        // The readability check and the read happen under the same lock, so readability can't
        // change between them.
        synchronized (pc) {
            if (!pc.isReadable()) {
                throw new IdStatusException(new IdStatus[] { new IdStatus(this.getId(), StatusCode.NOT_READABLE) });
            }

            return pc.getValue();
        }
    }

    /**
     * @return true if the value can be written
     */
    public boolean isWriteable() throws IdStatusException {
        checkState();

        return pc.isWriteable();
    }

    /**
     * @param listener
     *            the listener that is to be notified of property changes.
     * @throws IdStatusException
     *             if the parameter doesn't exist.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) throws IdStatusException {
        checkState();
        Validator.validateNonNull(listener, "the property change listener");

        // Duplicates are found by identity, not equals, and under the notifier lock so two
        // concurrent adds can't both pass the check.
        synchronized (notifier) {
            // let's not add a listener twice.
            final PropertyChangeListener[] listeners = notifier.getPropertyChangeListeners();

            for (int i = 0; i < listeners.length; ++i) {
                if (listener == listeners[i]) {
                    return;
                }
            }

            notifier.addPropertyChangeListener(listener);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.zalsalin.parameter.ParameterSetTreeNode#addChild(com.zalsalin.parameter
     * .ParameterSetTreeNode, com.zalsalin.parameter.Id)
     */
    public void addChild(ParameterSetTreeNode parameterSetTreeNode, Id key) throws IllegalParameterIdsException {
        // A parameter is a leaf, so every addChild is refused, naming the child by its toString.
        throw new IllegalParameterIdsException(new Id[] { new Id(parameterSetTreeNode.toString()) });
    }

    public void delete() throws IdStatusException{
    	checkState();
    	
        // Only works under a ParameterGroup parent. Under the initial null node the status is
        // NOT_A_GROUP with that node's id.
        if (!(parent instanceof ParameterGroup)) {
        	throw new IdStatusException(new IdStatus[] { new IdStatus(parent.getId(), StatusCode.NOT_A_GROUP) });
        }

        ((ParameterGroup) parent).deleteParameters(new Id[] { pc.getId() });
    }

    /**
     * Equality and hashCode use only the id, so two wrappers around contents with the same id are
     * equal.
     */
    public boolean equals(Object otherObject) {
        boolean result = false;

        if (otherObject instanceof LocalParameter) {
            LocalParameter other = (LocalParameter) otherObject;
            result = other.getId().equals(this.getId());
        }

        return result;
    }

    public int hashCode() {
        return this.getId().hashCode();
    }

    /**
     * @param listener
     *            the listener to be removed from the notification list.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        // No state check, so listeners can still be removed after deletion.
        synchronized (notifier) {
            notifier.removePropertyChangeListener(listener);
        }
    }

    public String toString() {
        return this.getId().toString();
    }

    /**
     * Used for traversing the tree.
     */
    public void traverse(Visitor visitor, Id key) {
        // A leaf: the visitor sees only this node, and key is not used.
        visitor.visit(this);
    }

    /**
     * Sets up this parameter to call the passed listener if this parameter
     * node's value changes. If the parameter is readable, the listener is
     * immediately sent an event with the current value.
     * 
     * @param listener -
     *            the listener that will receive events for the Value attribute
     *            of the node
     * @return the IdInfoValue for this parameter, with a null value if it
     *         isn't readable.
     * @throws IdStatusException -
     *             if the parameter has been deleted or its parent isn't
     *             readable.
     */
    public IdInfoValue addPropertyChangeListenerAndFireEvent(PropertyChangeListener listener) throws IdStatusException {
        // The listener is added before the value is read, so a change landing between the read and
        // the registration still reaches it.
        checkState();
        this.addPropertyChangeListener(listener);

        synchronized (pc) {
            if (pc.isReadable()) {
                // Old and new values of this first event are both the current value.
                listener.propertyChange(new PropertyChangeEvent(this, ParameterPropertyNames
                        .getValuePropertyName(this.getId()), getValue(), getValue()));
                return pc.getIdInfoValue();
            } else {
                // The info is still returned, with NullValue in place of the value.
                return new IdInfoValue(pc.getId(), new InfoValue(pc.getInfo(), NullValue.getInstance()));
            }
        }
    }

    /**
     * Adds a property change listener to the parameter. If parameter is
     * readable, the associated IdInfoValue is returned, else, an IdInfoValue
     * with a null value is returned. Make sure if several parameters are
     * involved, both the listener and this method is embedded in a lock for
     * all the parameters you are dealing with.
     * 
     * @param listener
     *            the listener to be added to the notification list.
     * @return an IdInfoValue regardless of whether the parameter is readable.
     * @throws IdStatusException
     *             if the parameter has been deleted or its parent isn't
     *             readable.
     */
    public IdInfoValue addPropertyChangeListenerAndGet(PropertyChangeListener listener) throws IdStatusException {
        // Same order as addPropertyChangeListenerAndFireEvent, but the listener gets no initial
        // event.
        checkState();
        this.addPropertyChangeListener(listener);

        synchronized (pc) {
            if (pc.isReadable()) {
                return pc.getIdInfoValue();
            } else {
                return new IdInfoValue(pc.getId(), new InfoValue(pc.getInfo(), NullValue.getInstance()));
            }
        }
    }

    private void clearAllPropertyChangeListeners() {
        synchronized (notifier) {
            // Removes from the last index down, re-reading the list each time. With 3 listeners it
            // removes index 2, then 1, then 0, so each index is still valid when used.
            final int totalListeners = notifier.getPropertyChangeListeners().length;

            for (int i = totalListeners - 1; i >= 0; --i) {
                notifier.removePropertyChangeListener(notifier.getPropertyChangeListeners()[i]);
            }
        }
    }

    /**
     * Events are re-sent with this node as source. Any other property name is dropped. No state
     * check is made here.
     */
    public void propertyChange(PropertyChangeEvent event) {
        if (event.getPropertyName().equals(ParameterPropertyNames.getValuePropertyName(pc.getId()))) {
            // Value changes are passed along only while the contents are readable.
            if (pc.isReadable()) {
                notifier.firePropertyChange(new PropertyChangeEvent(this, event.getPropertyName(), event.getOldValue(),
                        event.getNewValue()));
            }
        } else if (event.getPropertyName().equals(ParameterPropertyNames.getInfoPropertyName(pc.getId()))) {
            // Info changes are always passed along.
            notifier.firePropertyChange(new PropertyChangeEvent(this, event.getPropertyName(), event.getOldValue(),
                    event.getNewValue()));
        }
    }

    /**
     * Unlike getValue, an unreadable value yields NullValue instead of an exception. Deletion and
     * an unreadable parent still throw.
     */
    public Value getValuePassive() throws IdStatusException {
        checkState();
        synchronized (pc) {
            if (pc.isReadable()) {
                return pc.getValue();
            } else {
                return NullValue.getInstance();
            }
        }
    }

    /**
     * Called by group when this parameter has been deleted.
     */
    public synchronized void deleted() {
        // Cannot be undone: every later checked call throws PARAMETER_NOT_FOUND. Listeners are
        // dropped and the contents stop notifying this node.
        deleted = true;
        clearAllPropertyChangeListeners();
        pc.removePropertyChangeListener(this);
    }

    /**
     * When the parent has changed and is no longer readable, call this
     * method.
     */
    public synchronized void notReadable() {
        parentReadable = false;
        // Dropped listeners are not restored by readable(), so clients must add them again.
        clearAllPropertyChangeListeners();
    }

    /*
     * When the parent node is readable again, make the parameter readable.
     */
    public synchronized void readable() {
        // Only clears the flag. Listeners removed by notReadable() stay removed.
        parentReadable = true;
    }

    /*
     * whether the parameter has removed its property change listeners or not.
     */
    public boolean hasNoMoreListeners() {
        return notifier.getPropertyChangeListeners().length == 0;
    }

    // ------------------------------------------------------------------------
    // PRIVATE
    // ------------------------------------------------------------------------
    private synchronized void checkState() throws IdStatusException {
        // Deletion is tested first, so a deleted parameter reports PARAMETER_NOT_FOUND with its
        // own id even under an unreadable parent. The unreadable case reports the parent's id.
        if (deleted) {
            throw new IdStatusException(new IdStatus[] { new IdStatus(getId(), StatusCode.PARAMETER_NOT_FOUND) });
        }

        if (!parentReadable) {
            throw new IdStatusException(new IdStatus[] { new IdStatus(parent.getId(), StatusCode.NOT_READABLE) });
        }
    }

    /**
     * Stays the null node until a group calls setParent. delete() refuses to run while it is still
     * the null node.
     */
    private ParameterSetTreeNode parent = NullParameterSetTreeNode.getInstance();

    // The parameter contents of this class.
    private final ParameterContents pc;

    /**
     * Events fired through this notifier name this parameter as their source.
     */
    private final PropertyChangeSupport notifier = new PropertyChangeSupport(this);

    // has the parameter been deleted by the parameter group?
    private boolean deleted = false;
    // whether the parent is readable.
    private boolean parentReadable = true;

}
