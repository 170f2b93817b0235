package com.zalsalin.parameter;

/**
 * The <code>NullParameterOwner</code> provides a concrete <code>ParameterOwner</code> implementation.
 * The implementation currently does nothing.
 */
public class NullParameterOwner implements ParameterOwner{

	/**
	 * A reference to a <code>NullParameterOwner</code>.
	 */
	private static NullParameterOwner INSTANCE = new NullParameterOwner();

	/**
	 * A static method for returning the instance of the <code>NullParameterOwner</code> class.
	 * 
	 * @return the class's only instance
	 */
	public static NullParameterOwner getInstance() {
		// The instance is created when the class loads, so no null check is needed here.
		return INSTANCE;
	}

	/* (non-Javadoc)
	 * @see com.zalsalin.parameter.ParameterOwner#isSetOperationValid(IdValue)
	 */
	public StatusCode isSetOperationValid(IdValue idValue) {
		// Every set passes validation, and setting returns the same IdValue, so sets go ahead
		// unaltered.
		return StatusCode.OK;
	}

	/* (non-Javadoc)
	 * @see com.zalsalin.parameter.ParameterOwner#setting(IdValue)
	 */
	public IdValue setting(IdValue idValue) {
		return idValue;
	}
}
