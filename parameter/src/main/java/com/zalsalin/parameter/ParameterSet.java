package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.IdInfoStatusException;
import com.zalsalin.parameter.exception.IdInfoValueStatusException;
import com.zalsalin.parameter.exception.IdParameterGroupStatusException;
import com.zalsalin.parameter.exception.IdParameterStatusException;
import com.zalsalin.parameter.exception.IdStatusException;
import com.zalsalin.parameter.exception.IdValueStatusException;
import com.zalsalin.parameter.exception.IllegalAddParameterSetTreeNodeException;
import com.zalsalin.parameter.exception.ParameterNotFoundException;

import java.beans.PropertyChangeListener;

/**
 * A ParameterSet a set of parameters parameter that can be queried via the following :
 * <UL>
 * <LI>Adding PropertyChangeListener to receive notification of change.</LI>
 * <LI>Retrieve a parameter by its id or ids.</LI>
 * </UL>
 * 
 *
 */
public interface ParameterSet {

   /**
    * Retrieves an array of parameter group Info by their id(s).
    * 
    * @param ids that have info stored in the parameter set.
    * 
    * @return the values that have ids corresponding to ids specified.
    * 
    */
   IdInfo[] getInfo(Id[] ids) throws IdInfoStatusException;

   /**
    * Retrieves an array of Parameter by their id(s).
    * 
    * @param ids that have values stored in the parameter set.
    * 
    * @return the values that have ids corresponding to ids specified.
    * 
    */
   Parameter[] getParameter(Id[] ids) throws IdParameterStatusException;

   /**
    * Retrieves an array of ParameterGroup by their id(s).
    * 
    * @param ids of the ParameterGroup to retrieve.
    * 
    * @return the values that have ids corresponding to ids specified.
    * @throws IdParameterGroupStatusException
    * 
    */
   ParameterGroup[] getParameterGroups(Id[] ids) throws IdParameterGroupStatusException;
   
   /**
    * Retrieves a Parameter by its id.
    * 
    * @param id of the parameter stored in the parameter set.
    * 
    * @return  a Parameter.
 * @throws ParameterNotFoundException 
    * 
    */
   Parameter getSingleParameter(Id id)  throws IdParameterStatusException, IllegalArgumentException, ParameterNotFoundException;

   
   /**
    * Retrieves a ParameterGroup by it's id.
    * 
    * @param pId of the ParameterGroup to retrieve.
    * 
    * @return the values that have ids corresponding to ids specified.
 * @throws ParameterNotFoundException if no such ParameterGroup is found
 * @throws IdParameterGroupStatusException
    * 
    * 
    */
   ParameterGroup getSingleParameterGroup(Id pId) throws ParameterNotFoundException, IdParameterGroupStatusException;

   /**
	 * Retreives a single parameter's value.
	 * @param pId of the parameter to retreive
	 * @return the IdValue
	 * @throws IdValueStatusException, if the id is malformed (e.g. empty)
	 * @throws ParameterNotFoundException if the parameter is not in the parameter set
	 */
   IdValue getSingleValue(Id pId) throws IdValueStatusException, ParameterNotFoundException;

   /**
    * Set the value(s) in the parameter set.
    * 
    * @param values non null array of new values to set.
    * 
    */
   void setValues(IdValue[] values) throws IdStatusException;

   /**
    * Retrieves a parameter's value.
    * 
    * @param ids whose values are needed.
    * 
    * @return a new array of IdValue. The index values in the IdValue[] and the ids[] correspond to one another.
    * 
    */
   IdValue[] getValues(Id[] ids) throws IdValueStatusException;

   /**
    * This method is specified so that it can be called by remote objects and allows a simple addListener command. Id's
    * can be added singly or in blocks so they can later be removed as well.
    * 
    * @param ids that can be handed back in subsequent calls to removeListener. The ids can be added in blocks, with the
    *             use of wild card symbols. null ids[] is used to reset the listener list.
    * 
    * @param listener to listen.
 * @throws IdStatusException 
    * 
    */
   void addListener(Id[] ids, PropertyChangeListener listener) throws IdStatusException;
   
   /**
    * Add a listener and return the current values for the addListener Ids.
    * 
    * @param ids id associated with give listen. May be null in which case addListener 
    * is called but no values are returned.
    * @param pL Listen
    * @return If pIds does not contain a wild card then ids[n] is returned as the first
    * element of the array. Other wise the values associated with all of the parameter
    * set ids that match pIds. If paramterSet does not contain any ids associated with
    * pIds it retuns and null array.
 * @throws IdInfoValueStatusException 
    */
   IdInfoValue[] addListenerAndGet(Id[] ids, PropertyChangeListener pL) throws IdInfoValueStatusException; 
   
   /**
    * Counterpart of addListenerAndGet, with the same id array, listener and IdInfoValue result
    * type.
    */
   IdInfoValue[] addListenerAndFireEvent(Id[] id, PropertyChangeListener L) throws IdInfoValueStatusException;

   /**
    * Adds a ParameterSetTreeNode to the ParamterSet.
    * 
    * @param node to add
 * @throws IllegalAddParameterSetTreeNodeException 
    * 
    */
   void addNode(ParameterSetTreeNode node) throws IllegalAddParameterSetTreeNodeException;

   /**
    * @param values that are to be added to the parameter set. null does nothing.
 * @throws IdInfoValueStatusException 
    */
   IdInfoValue[] addValues(IdValue[] values) throws IdInfoValueStatusException;

   /**
    * @return true if the id is in the parent set.
    * @throws IdStatusException
    */
   boolean contains(Id id) throws IdStatusException;
   
   /**
    * @param pIds remove the parameters with Ids given
 * @throws IdStatusException 
    */
   void deleteParameters(Id[] pIds) throws IdStatusException;
   
   /**
    * Remove the specified listener from the specified Ids, reversing the
    * effects of the corresponding call to <code>addListener</code>.  Calling this
    * method with a listener and Id that were not included in a
    * <code>addListener</code> call is effectively a no-op.
    * @param pL Listener to remove.
    * @param pIds Ids associated with Listener.
    */
   void removeListener(Id[] pIds,PropertyChangeListener pL);


   }
