package com.zalsalin.parameter;

/**
 * Told of, and asked about, every element added to or deleted from the groups it owns. It also
 * gives the parts that new elements are made with.
 */
public interface ParameterGroupOwner {

	/**
	 * @return the owner of the elements made for the group.
	 */
	ParameterOwner getParameterOwner();

	/**
	 * @return the generator of the last key of each new element's id.
	 */
	LastKeyGenerator getLastKeyGenerator();

	/**
	 * @return the factory that makes the contents of new elements.
	 */
	ParameterFactory getParameterFactory();

	/**
	 * @return StatusCode.OK to let the value be added under the new id, otherwise its status.
	 */
	StatusCode isAddOperationValid(IdValue idValuePair);

	/**
	 * @return StatusCode.OK to let the element be deleted, otherwise its status.
	 */
	StatusCode isDeleteOperationValid(Id id);

	/**
	 * @return the value to add in place of the given one.
	 */
	Value adding(Value value);

	void afterAdded(ParameterContents[] pContents);

	void deleting(Id id);

	void afterDeleted(Id[] idsToDelete);
}
