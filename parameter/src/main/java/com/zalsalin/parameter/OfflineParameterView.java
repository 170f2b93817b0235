/*
 * Wraps a ParameterSet as a ParameterView. Each operation forwards to the set, and when the set
 * throws one of its status exceptions, the view returns that exception's status array instead of
 * propagating it. The view is built either around an existing set or from an array of IdInfoValue
 * records, which become a new LocalParameterSet. Through the register methods the view adds itself
 * to the set as a listener for the requested ids. Every event it hears is re-fired through its own
 * notifier to Parameters and ParameterGroups that attached under per-id property names.
 */
package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.IdInfoStatusException;
import com.zalsalin.parameter.exception.IdInfoValueStatusException;
import com.zalsalin.parameter.exception.IdStatusException;
import com.zalsalin.parameter.exception.IdValueStatusException;
import com.zalsalin.parameter.exception.IllegalAddParameterSetTreeNodeException;
import com.zalsalin.util.PropertyChangeSupport;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.commons.logging.LogFactory;

public class OfflineParameterView implements ParameterView,
        java.beans.PropertyChangeListener {

    // Fields
    private final ParameterSet parameterSet;

    /**
     * Holds the listeners attached through the addPropertyChangeListener overloads and
     * addPropertyChangeListenerToAll; propertyChange re-fires every event heard from the set
     * through this notifier.
     */
    private final PropertyChangeSupport notifier = new PropertyChangeSupport(
            this);

    // Constructors
    public OfflineParameterView(ParameterSet parameterSet) {
        this.parameterSet = parameterSet;
    }

    /**
     * Construct a local parameterset from an array of IdInfoValues.
     * 
     * @param idInfoValues
     */
    public OfflineParameterView(IdInfoValue[] idInfoValues) {
        // Works in two passes over the records: the first creates the groups, the second the
        // parameters, so all groups exist in the set before any parameter is created, whatever the
        // order of the input array.
        LocalParameterSet ps = new LocalParameterSet();
        parameterSet = ps;
        for (int i = 0; i < idInfoValues.length; i++) {
            LogFactory.getLog(getClass()).debug(
                    "Making ParameterGroup with " + idInfoValues[i]);

            // Records whose info is neither group info nor parameter info are skipped by both
            // passes.
            if (idInfoValues[i].infoValue.getInfo().isParameterGroupInfo()) {
                try {
                    LocalParameterGroupFactory.getInstance()
                            .createParameterGroup(
                                    idInfoValues[i].id,
                                    idInfoValues[i].infoValue.getInfo()
                                            .asParameterGroupInfo(),
                                    NullParameterGroupOwner.getInstance(), ps);
                } catch (IllegalAddParameterSetTreeNodeException e) {
                    // A record that cannot be added is logged and skipped, and the loop carries
                    // on, so the resulting set can hold fewer nodes than the input array.
                    LogFactory.getLog(getClass()).error(
                            "Could not create parametergroup with "
                                    + idInfoValues[i]);
                }
            }
        }
        LogFactory.getLog(getClass()).info("Contructing Parameters");
        for (int i = 0; i < idInfoValues.length; i++) {
            if (idInfoValues[i].infoValue.getInfo().isParameterInfo()) {
                LogFactory.getLog(getClass()).debug(
                        "Making Parameter with record " + idInfoValues[i]);

                try {
                    LocalParameterFactory.getInstance().createParameter(
                            idInfoValues[i].id,
                            idInfoValues[i].infoValue.getValue(),
                            idInfoValues[i].infoValue.getInfo()
                                    .asParameterInfo(),
                            NullParameterOwner.getInstance(), ps);
                } catch (IllegalAddParameterSetTreeNodeException e) {
                    LogFactory.getLog(getClass()).error(
                            "Could not create parameter with " + idInfoValues[i]);
                }
            }
        }
    }

    // Methods
    public IdInfoStatus[] getInfo(Id[] ids) {
        // On success the infos are wrapped by IdInfoStatus.createFrom; on failure the exception's
        // status array is returned, so the caller gets statuses either way.
        IdInfo[] idInfo = null;
        try {
            idInfo = this.parameterSet.getInfo(ids);
        } catch (IdInfoStatusException e) {
            return e.getStatusArray();
        }
        return IdInfoStatus.createFrom(idInfo);
    }

    public IdInfoStatus getSingleInfo(Id id) {
        // Wraps the id in a one-element array and returns element 0 of whatever array getInfo
        // produces, including the failure array from the exception.
        return getInfo(new Id[] { id })[0];
    }

    public IdValueStatus getSingleValue(Id id) {
        return getValues(new Id[] { id })[0];
    }

    public IdStatus[] setValues(IdValue[] idValuePairs) {
        try {
            this.parameterSet.setValues(idValuePairs);
        } catch (IdStatusException e) {
            return e.getStatusArray();
        }
        // An empty array means the set accepted every value; only failures come back as entries.
        return new IdStatus[] {

        };
    }

    public IdValueStatus[] getValues(Id[] ids) {
        IdValue[] idValues = null;
        try {
            idValues = this.parameterSet.getValues(ids);
        } catch (IdValueStatusException e) {
            return e.getStatusArray();
        }
        return IdValueStatus.createFrom(idValues);

    }

    public IdInfoValueStatus[] addValues(IdValue[] idValuePairs) {
        IdInfoValue[] returnVal = null;
        try {
            returnVal = this.parameterSet.addValues(idValuePairs);
        } catch (IdInfoValueStatusException e) {
            return e.getStatusArray();
        }
        return IdInfoValueStatus.createFrom(returnVal);
    }

    public boolean isConnected() {
        return true;
    }

    public IdStatus[] deleteParameters(Id[] toDelete) {
        try {
            this.parameterSet.deleteParameters(toDelete);
        } catch (IdStatusException e) {
            return e.getStatusArray();
        }
        return new IdStatus[] {
        };
    }

    /**
     * Logs the event, and each element when the new value is an array, then re-fires the same
     * event unchanged so listeners registered under its property name receive it.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        LogFactory.getLog(getClass()).debug(
                "OfflineParameterView heard this "
                        + evt.getPropertyName()
                        + " "
                        + evt.getOldValue()
                        + " "
                        + evt.getNewValue());
        if (evt.getNewValue() instanceof Object[])
            for (int i = 0; i < ((Object[]) evt.getNewValue()).length; i++) {
                LogFactory.getLog(getClass()).debug(
                        " heard these updates "
                                + ((Object[]) evt.getNewValue())[i].toString());
            }
        notifier.firePropertyChange(evt);
    }

    public IdInfoValueStatus registerForUpdateAndGetSingle(Id id) {
        // Takes element 0 of registerForUpdatesAndGet's result for the single id.
        return registerForUpdatesAndGet(new Id[] { id })[0];
    }

    public IdStatus[] registerForUpdates(Id[] ids) {
        try {
            // Registers this view, not the caller, with the set; callers hear updates only through
            // propertyChange and the notifier.
            this.parameterSet.addListener(ids, this);
        } catch (IdStatusException e) {
            return e.getStatusArray();
        }
        return new IdStatus[] {};
    }

    public IdInfoValueStatus[] registerForUpdatesAndGet(Id[] ids) {
        IdInfoValue[] idInfoValues = null;
        try {
            // Registers like registerForUpdates and also returns the current info and value for
            // each id in the same call.
            idInfoValues = this.parameterSet.addListenerAndGet(ids, this);
        } catch (IdInfoValueStatusException e) {
            return e.getStatusArray();
        }
        return IdInfoValueStatus.createFrom(idInfoValues);
    }

    public void addPropertyChangeListener(Parameter listener) {
        // A parameter listens under two names derived from its id, one for value and one for info;
        // removal must drop both names before the listener stops receiving events.
        notifier.addPropertyChangeListener(ParameterPropertyNames
                .getValuePropertyName(listener.getId()), listener);
        notifier.addPropertyChangeListener(ParameterPropertyNames
                .getInfoPropertyName(listener.getId()), listener);
    }

    public void removePropertyChangeListener(Parameter listener) {
        notifier.removePropertyChangeListener(ParameterPropertyNames
                .getInfoPropertyName(listener.getId()), listener);
        notifier.removePropertyChangeListener(ParameterPropertyNames
                .getValuePropertyName(listener.getId()), listener);

    }

    public void addPropertyChangeListener(ParameterGroup listener) {
        // A group listens under three names derived from its id: info, added and deleted;
        // removePropertyChangeListener drops the same three.
        notifier.addPropertyChangeListener(ParameterGroupPropertyNames
                .getInfoPropertyName(listener.getId()), listener);
        notifier.addPropertyChangeListener(ParameterGroupPropertyNames
                .getAddedPropertyName(listener.getId()), listener);
        notifier.addPropertyChangeListener(ParameterGroupPropertyNames
                .getDeletedPropertyName(listener.getId()), listener);
    }

    public void removePropertyChangeListener(ParameterGroup listener) {
        notifier.removePropertyChangeListener(ParameterGroupPropertyNames
                .getInfoPropertyName(listener.getId()), listener);
        notifier.removePropertyChangeListener(ParameterGroupPropertyNames
                .getAddedPropertyName(listener.getId()), listener);
        notifier.removePropertyChangeListener(ParameterGroupPropertyNames
                .getDeletedPropertyName(listener.getId()), listener);
    }

    public void unregisterForUpdates(Id[] ids) {
        // Unlike registerForUpdates, this gives the caller no per-id status.
        this.parameterSet.removeListener(ids, this);
    }

    public String toString() {
        return "Null ParameterView";
    }

    public void addPropertyChangeListenerToAll(
            java.beans.PropertyChangeListener listener) {
        // Registers without a property name, so this listener receives every event that
        // propertyChange forwards.
        notifier.addPropertyChangeListener(listener);
    }

}
