package com.zalsalin.parameter;

import java.beans.PropertyChangeListener;

/**
 * A ParameterView is an interface to the ParameterSets
 * that is optimized for being used remotely. 
 * Most of its methods makes use of arrays enabling this
 * interface to be used with persistence and over the network
 */

public interface ParameterView {

    /**
     * Gets the info for the given array of Ids
     * @param ids can contain wildcard characters.
     * In the case of wildcards the list returned may be of a different length and
     * IdInfoStatus objects should be checked for the requested id by using
     * getId().equals(<id>). Wildcards are not allowed in IdInfoStatus.
     * @return IdInfoValue with status set
     */
    public abstract IdInfoStatus[] getInfo(Id[] ids);

    
    /**
     * Single-id counterpart of getInfo, returning one IdInfoStatus instead of an array.
     */
    public abstract IdInfoStatus getSingleInfo(Id id);
    
    /**
     * Set the values of a set of parameters.
     * 
     * @param values
     * @return IdInfoValue with found flag set
     */
    public abstract IdStatus[] setValues(IdValue[] values);

    
    /** Gets values for the given array of Ids. No wildcards allowed!
     * @param ids must not contain wildcard ids.
     * @return IdValue with status set
     */
    public abstract IdValueStatus[] getValues(Id[] ids);

    /**
     * Single-id counterpart of getValues. The outcome is carried in the returned IdValueStatus.
     */
    public abstract IdValueStatus getSingleValue(Id id);
    
   
    /**
     * Add values for the given array of Ids. Ids already in
     * the parameter set are not added and have the status
     * IdValueStatus.PARAM_ALREADY_EXISTS.
     * 
     * @param values must not contain wildcard ids.
     * @return IdInfoValue with status set
     */
    public abstract IdInfoValueStatus[] addValues(IdValue[] values);

    /**
     *  @param pIds set of Ids of Id's to delete.
     */
    public abstract IdStatus[] deleteParameters(Id[] pIds);

    /** Register to be informed of changes to parameters.
     * @param ids a list of parameter ids to register for updates.
     * @return status
     */
    public abstract IdStatus[] registerForUpdates(Id[] ids);
    
    /**
     * unregister
     * @param ids
     */
    public abstract void unregisterForUpdates(Id[] ids);

    /**
     * @return false if communication with the proxy is lost or periodic pinging
     * should be used to determine if the connection has been broken.
     */
    public abstract boolean isConnected();

    /**
     * Utility that calls both getValues and registerForUpdates in that it 
     * does both at the same time. If ids contain a wildcard then information given in 
     * the IdValue[] returned will contain the expanded wild card id.
     * If the register was successful but the value not then the status of Definition 
     * is set incorrectly but the status will be set correctly.
     *
     * @param ids a list of parameter ids to register for updates.
     * @return status
     */
	public abstract IdInfoValueStatus[] registerForUpdatesAndGet(Id[] ids);
	
	/**
	 * Single-id counterpart of registerForUpdatesAndGet, returning one IdInfoValueStatus.
	 */
	public abstract IdInfoValueStatus registerForUpdateAndGetSingle(Id id);

    /**
     * Add a property change listener to the given parameter. This is only
     * useful if the implementations of this interface are in the same
     * VM as the listener. For remote listeners use the Parameter Id.
     *
     * @param listener
     */
    public abstract void addPropertyChangeListener(Parameter listener);


    /**
     * Add a property change listener to the given parameter group. This is only
     * useful if the implementations of this interface are in the same
     * VM as the listener. For remote listeners use the ID.
     *
     * @param listener
     */
    public abstract void addPropertyChangeListener(ParameterGroup listener);

    /**
     * Add a property change listener all parameters in the set, including
     * any that are added in the future.
     * removePropertyChangeListener is is then necessary to remove the listener.
     *
     * @param listener
     */
    public abstract void addPropertyChangeListenerToAll(PropertyChangeListener listener);

    /**
     * Remove the given parameter from the listener list.
     *
     * @param listener
     */
    public abstract void removePropertyChangeListener(Parameter listener);


    /**
     * Remove the given parameter from the listener list.
     *
     * @param listener
     */
    public abstract void removePropertyChangeListener(ParameterGroup listener);

}
