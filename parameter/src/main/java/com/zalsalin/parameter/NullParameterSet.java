package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.IdInfoStatusException;
import com.zalsalin.parameter.exception.IdInfoValueStatusException;
import com.zalsalin.parameter.exception.IdParameterGroupStatusException;
import com.zalsalin.parameter.exception.IdParameterStatusException;
import com.zalsalin.parameter.exception.IdStatusException;
import com.zalsalin.parameter.exception.IdValueStatusException;
import com.zalsalin.parameter.exception.ParameterNotFoundException;
import com.zalsalin.util.Validator;

import java.beans.PropertyChangeListener;

/**
 * The <code>NullParameterSet</code> is implements the Null Object Pattern. All methods should be thread safe because all data is immutable.
 */
public class NullParameterSet implements ParameterSet {

	/**
	 * A reference to a <code>NullParameterSet</code>.
	 */
	private static NullParameterSet INSTANCE = new NullParameterSet();

	/**
	 * A local <code>ParameterSet</code> reference.
	 */
	private final ParameterSet emptyParameterSet = new LocalParameterSet();

	/**
	 * A static method for returning the instance of the <code>NullParameterSet</code> class.
	 * 
	 * @return the class's only instance
	 * @see #INSTANCE
	 */
	public static NullParameterSet getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new NullParameterSet();
		}
		
		return INSTANCE;
	}
	
	/**
	 * Defined to be a private constructor, used for singleton design pattern.
	 * @see #getInstance()
	 */
	private NullParameterSet() {
		// This is a private constructor used for singleton design pattern.
	}

	/**
	 * See {@link ParameterSet#getInfo(Id[])}
	 * <ul>
	 * <li>The empty <code>ParameterSet</code> reference's version of this method is always
	 * called therefore the returned <code>IdInfo</code> array will always be empty.
	 * </ul>
	 * <br>
	 * @return an empty <code>IdInfo</code> array.
	 * @throws IdInfoStatusException if there are any errors returned.
	 * @see com.zalsalin.parameter.ParameterSet#getInfo(Id[])
	 */
	public IdInfo[] getInfo(Id[] idsArray) throws IdInfoStatusException {
		// Every query delegates to one private empty LocalParameterSet, so the results and
		// exceptions are whatever that set gives for ids it does not hold.
		return emptyParameterSet.getInfo(idsArray);
	}

	/**
	 * See {@link ParameterSet#getParameter(Id[])}
	 * <ul>
	 * <li>The empty <code>ParameterSet</code> reference's version of this method is always
	 * called therefore the returned <code>Parameter[]</code> will always be empty.
	 * </ul>
	 * <br>
	 * @return an empty <code>Parameter[]</code> array.
	 * @throws IdParameterStatusException if there are any errors returned.
	 * @see com.zalsalin.parameter.ParameterSet#getParameter(Id[])
	 */
	public Parameter[] getParameter(Id[] idsArray) throws IdParameterStatusException {
		return emptyParameterSet.getParameter(idsArray);
	}

	/**
	 * See {@link ParameterSet#getParameterGroups(Id[])}
	 * <ul>
	 * <li>The empty <code>ParameterSet</code> reference's version of this method is always
	 * called therefore the returned <code>ParameterGroup[]</code> will always be empty.
	 * </ul>
	 * <br>
	 * @return an empty <code>ParameterGroup[]</code> array.
	 * @throws IdParameterGroupStatusException if there are any errors returned.
	 * @see com.zalsalin.parameter.ParameterSet#getParameterGroups(Id[])
	 */
	public ParameterGroup[] getParameterGroups(Id[] ids) throws IdParameterGroupStatusException {
		return emptyParameterSet.getParameterGroups(ids);
	}

	/**
	 * See {@link ParameterSet#setValues(IdValue[])}
	 * <ul>
	 * <li>The empty <code>ParameterSet</code> reference's version of this method is always
	 * called.
	 * </ul>
	 * <br>
	 * @param addArray the values to add
	 * @throws IdStatusException if there are any errors returned.
	 * @see com.zalsalin.parameter.ParameterSet#setValues(IdValue[])
	 */
	public void setValues(IdValue[] addArray) throws IdStatusException {
		// Values go to the private set held by this singleton, so all callers share whatever state
		// that set keeps.
		emptyParameterSet.setValues(addArray);
	}

	/**
	 * See {@link ParameterSet#getValues(Id[])}
	 * <ul>
	 * <li>The empty <code>ParameterSet</code> reference's version of this method is always
	 * called therefore the returned <code>IdValue[]</code> will always be empty.
	 * </ul>
	 * <br>
	 * @return an empty <code>IdValue[]</code> array.
	 * @throws IdValueStatusException if there are any errors returned.
	 * @see com.zalsalin.parameter.ParameterSet#getValues(Id[])
	 */
	public IdValue[] getValues(Id[] idsArray) throws IdValueStatusException {
		return emptyParameterSet.getValues(idsArray);
	}

	/**
	 * See {@link ParameterSet#contains(Id)}
	 * <ul>
	 * <li>The empty <code>ParameterSet</code> reference's version of this method is always
	 * called. This means that "false" is returned for all parameters.
	 * </ul>
	 * <br>
	 * @return <code>false</code>
	 * @throws IdStatusException if null is passed for id
	 * @see com.zalsalin.parameter.ParameterSet#contains(Id)
	 */
	public boolean contains(Id id) throws IdStatusException {
		// A null id is passed through as it is; the documented IdStatusException comes from the
		// empty set.
		return emptyParameterSet.contains(id);
	}

	/**
	 * See {@link ParameterSet#addListener(Id[], PropertyChangeListener)}
	 * <ul>
	 * <li>The empty <code>ParameterSet</code> reference's version of this method is always
	 * called.
	 * </ul>
	 * <br>
	 * @param listenId the ids to listen to
	 * @param listener the listener to add to the parameter sets in this class
	 * @throws IdStatusException if there are any errors to notify to the caller.
	 * @see com.zalsalin.parameter.ParameterSet#addListener(Id[], PropertyChangeListener)
	 */
	public void addListener(Id[] listenId, PropertyChangeListener listener) throws IdStatusException {
		// The listener is handed to the private set; this class keeps no reference of its own.
		emptyParameterSet.addListener(listenId, listener);
	}

	/**
	 * Adds the listener to the empty <code>ParameterSet</code> and
	 * returns its list of information and values, which are only
	 * known if the parameter exists 
	 * @param listenId some id to add a property change listener to
	 * @param listener the listener to add
	 * @throws IdInfoValueStatusException if there are any errors returned.
	 */
	public IdInfoValue[] addListenerAndGet(Id[] listenId,
			PropertyChangeListener listener) throws IdInfoValueStatusException {
		return emptyParameterSet.addListenerAndGet(listenId, listener);
	}
	
	/**
	 * Adds the listener to the empty <code>ParameterSet</code> and
	 * returns its list of information and values, which are only
	 * known if the parameter exists 
	 * @param listenId some id to add a property change listener to
	 * @param listener the listener to add
	 * @throws IdInfoValueStatusException if there are any errors returned.
	 */
	public IdInfoValue[] addListenerAndFireEvent(Id[] listenId,
			PropertyChangeListener listener) throws IdInfoValueStatusException {
		return emptyParameterSet.addListenerAndFireEvent(listenId, listener);
	}

	/**
	 * See {@link ParameterSet#addNode(ParameterSetTreeNode)}
	 * <ul>
	 * <li>This method does nothing.
	 * </ul>
	 * <br>
	 * @param node the node to add to this <code>NullParameterSet</code>
	 * @see com.zalsalin.parameter.ParameterSet#addNode(ParameterSetTreeNode)
	 */
	public void addNode(ParameterSetTreeNode node) {
		// Nothing to do because this is a Null Object.
	}

	/**
	 * See {@link ParameterSet#addValues(IdValue[])}
	 * <ul>
	 * <li>The empty <code>ParameterSet</code> reference's version of this method is always
	 * called therefore the returned <code>IdInfoValue[]</code> will always be empty.
	 * </ul>
	 * <br>
	 * @return an empty <code>IdInfoValue[]</code> array.
	 * @throws IdInfoValueStatusException if there are any errors returned.
	 * @see com.zalsalin.parameter.ParameterSet#addValues(IdValue[])
	 */
	public IdInfoValue[] addValues(IdValue[] addArray) throws IdInfoValueStatusException {
		// Additions are made on the one private set shared by every caller of this singleton, so
		// later calls consult the same set.
		return emptyParameterSet.addValues(addArray);
	}

	/**
	 * See {@link ParameterSet#deleteParameters(Id[])}
	 * <ul>
	 * <li>The empty <code>ParameterSet</code> reference's version of this method is always
	 * called.
	 * </ul>
	 * <br>
	 * @param removeIds the ids to remove
	 * @throws IdStatusException if there are any errors returned.
	 * @see com.zalsalin.parameter.ParameterSet#deleteParameters(Id[])
	 */
	public void deleteParameters(Id[] removeIds) throws IdStatusException {
		emptyParameterSet.deleteParameters(removeIds);
	}

	/**
	 * See {@link ParameterSet#removeListener(Id[], PropertyChangeListener)}
	 * <ul>
	 * <li>The empty <code>ParameterSet</code> reference's version of this method is always
	 * called. 
	 * </ul>
	 * <br>
	 * @param listenId the ids to remove the listener from
	 * @param listener the listener to remove from the parameter sets in this class
	 * @see com.zalsalin.parameter.ParameterSet#removeListener(Id[], PropertyChangeListener)
	 */
	public void removeListener(Id[] listenId, PropertyChangeListener listener) {
		// This method declares no checked exception, so it relies on the empty set's version not
		// throwing one.
		emptyParameterSet.removeListener(listenId, listener);
	}

	/* (non-Javadoc)
	 * @see com.zalsalin.parameter.ParameterSet#getSingleParameter(com.zalsalin.parameter.Id)
	 */
	public Parameter getSingleParameter(Id id) throws IllegalArgumentException, ParameterNotFoundException {
		// A null id is rejected here first; hasWildCard below would otherwise be called on null.
		Validator.validateNonNull(id, "id");
		
		// A wildcard id is an invalid argument, because a single lookup needs one exact id; any
		// exact id is reported as not found, since this set never holds a parameter.
		if (id.hasWildCard()) {
			throw new IllegalArgumentException(id.toString());
		} else {
			throw new ParameterNotFoundException(id);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.zalsalin.parameter.ParameterSet#getSingleParameterGroup(com.zalsalin.parameter.Id)
	 */
	public ParameterGroup getSingleParameterGroup(Id id) throws ParameterNotFoundException, IllegalArgumentException {
		Validator.validateNonNull(id, "id");
		
		// The same rule applies as for getSingleParameter: a wildcard id is an invalid argument,
		// and an exact id is not found.
		if (id.hasWildCard()) {
			throw new IllegalArgumentException(id.toString());
		} else {
			throw new ParameterNotFoundException(id);
		}
	}

	/* (non-Javadoc)
     * @see com.zalsalin.parameter.ParameterSet#getSingleValue(com.zalsalin.parameter.Id)
     */
    public IdValue getSingleValue(Id id) throws ParameterNotFoundException, IllegalArgumentException {
		Validator.validateNonNull(id, "id");
		
		// The same rule applies as for getSingleParameter: a wildcard id is an invalid argument,
		// and an exact id is not found.
		if (id.hasWildCard()) {
			throw new IllegalArgumentException(id.toString());
		} else {
			throw new ParameterNotFoundException(id);
		}
    }
}
