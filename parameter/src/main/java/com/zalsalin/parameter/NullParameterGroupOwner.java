package com.zalsalin.parameter;

/**
 * The <code>NullParameterGroupOwner</code> is implements the Null Object Pattern. All methods should be thread safe because all data is immutable.
 */
public class NullParameterGroupOwner implements ParameterGroupOwner {

	/**
	 * A reference to a <code>NullParameterGroupOwner</code>
	 */
	private static NullParameterGroupOwner INSTANCE;

	/**
	 * A static method for returning the instance of the <code>NullParameterGroupOwner</code> class.
	 * 
	 * @return the class's only instance
	 */
	public static NullParameterGroupOwner getInstance() {
			// The instance is created on the first call, and every later call returns that same
			// object.
			if (INSTANCE == null) {
			INSTANCE = new NullParameterGroupOwner();
		}
		return INSTANCE;
	}
	
	/**
	 * Returns the ParameterOwner singleton.
	 * @return a ParameterOwner singleton, never <code>null</code>
	 * @see NullParameterOwner#getInstance()
	 */
	public ParameterOwner getParameterOwner() {
		// Returns the shared owner whose set checks always pass and which returns every IdValue as
		// given.
		return NullParameterOwner.getInstance();
	}
	
	/**
	 * Returns the LastKeyGenerator singleton.
	 * @return a LastKeyGenerator singleton, never <code>null</code>
	 * @see UIDLastKeyGenerator#getInstance()
	 */
	public LastKeyGenerator getLastKeyGenerator() {
		// Unlike the other members, these two return the shared UIDLastKeyGenerator and
		// LocalParameterFactory instances rather than null objects.
		return UIDLastKeyGenerator.getInstance();
	}
	
	/**
	 * Returns the LocalParameterFactory singleton.
	 * @return a LocalParameterFactory singleton, never <code>null</code>
	 * @see LocalParameterFactory#getInstance()
	 */
	public ParameterFactory getParameterFactory() {
		return LocalParameterFactory.getInstance();
	}
	
	
	
	/**
	 * Implementation does not modify the input idValuePair.
	 * Returns StatusCode.OK immediately.
	 * @return StatusCode.OK
	 * @see com.zalsalin.parameter.ParameterGroupOwner#isAddOperationValid(IdValue)
	 */
	public StatusCode isAddOperationValid(IdValue idValuePair) {
		// Every add is approved whatever the pair holds, including null.
		return StatusCode.OK;
	}

	/**
	 * Implementation does not modify the input id.
	 * Returns StatusCode.OK immediately.
	 * @return StatusCode.OK
	 * @see com.zalsalin.parameter.ParameterGroupOwner#isDeleteOperationValid(Id)
	 */
	public StatusCode isDeleteOperationValid(Id id) {
		// Every delete is approved in the same way, for any id including null.
		return StatusCode.OK;
	}

	/**
	 * Implementation does not modify the input value.
	 * Returns the input object without modification.
	 * @return the input object without modification.
	 * @see com.zalsalin.parameter.ParameterGroupOwner#adding(Value)
	 */
	public Value adding(Value value) {
		// The value passes through unchanged, so a null value in gives null out.
		return value;
	}

	/**
	 * Implementation does not modify the input pContents.
	 * This is a no op and simply returns immediately.
	 * @see com.zalsalin.parameter.ParameterGroupOwner#afterAdded(ParameterContents[])
	 */
	public void afterAdded(ParameterContents[] pContents) {
		// no op
	}

	/**
	 * Implementation does not modify the input id.
	 * This is a no op and simply returns immediately.
	 * @see com.zalsalin.parameter.ParameterGroupOwner#deleting(Id)
	 */
	public void deleting(Id id) {
		// no op
	}

	/**
	 * Implementation does not modify the input idsToDelete.
	 * This is a no op and simply returns immediately.
	 * @see com.zalsalin.parameter.ParameterGroupOwner#afterDeleted(Id[])
	 */
	public void afterDeleted(Id[] idsToDelete) {
		// no op
	}
}
