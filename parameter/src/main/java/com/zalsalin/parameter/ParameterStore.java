package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.IdParameterStatusException;
import com.zalsalin.parameter.exception.IllegalAddParameterSetTreeNodeException;
import com.zalsalin.parameter.exception.InternalParameterRecordSetException;
import com.zalsalin.parameter.exception.MissingRecordSetException;
import com.zalsalin.parameter.exception.NotAParameterGroupInfoException;
import com.zalsalin.parameter.exception.NotAParameterInfoException;
import com.zalsalin.parameter.exception.ParameterRecordInvalidException;
import com.zalsalin.parameter.exception.ParameterRecordNotFoundException;
import com.zalsalin.parameter.exception.ParameterRecordSetNotModifiable;
import com.zalsalin.util.Duration;
import com.zalsalin.util.DurationFactory;
import com.zalsalin.util.TimeUnit;
import com.zalsalin.util.Validator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.logging.LogFactory;

/**
 * A ParameterStore maintains a database of RecordSets and ParameterRecords.
 * The store is used to get persisted parameter values, and parameter groups.
 */

public class ParameterStore {

	private final RecordSetCollection recordSetCollection;
	private final ParameterSet parameterSet;
	private final Saver saver;
	private boolean shutdown; // true after shutdown has been called
	

	/**
	 * @param recordSetCollection, knows how to fetch the records that make up the store
	 * @param parameterSet - this is the parameter set that the parameters are added to,
	 * when parameter contents are constructed.
	 */
	public ParameterStore(ParameterSet parameterSet, RecordSetCollection recordSetCollection) {
		Validator.validateNonNull(recordSetCollection,"recordSetCollection");
		Validator.validateNonNull(parameterSet,"parameterSet");
		this.parameterSet = parameterSet;
		this.recordSetCollection = recordSetCollection;
		// Creating the Saver starts a non-daemon Timer thread. shutdown must be called to stop it.
		saver = new Saver();
		shutdown = false;
	}

	
	/**
	 * Find the parameter record corresponding to a parameter and 
	 * the associated parameter contents.
	 * 
	 * @param id - parameter's Id, that may be associated with
	 * a parameter in the store.
	 * @param parameterOwner owner of the created parameter contents
	 * @param pcFactory creates the parameter contents
	 * @return a parameter contents if such a Parameter contents can be created.
	 * @throws IllegalAddParameterSetTreeNodeException 
	 * @throws ParameterRecordInvalidException
	 * @throws ParameterRecordNotFoundException
	 * @throws MissingRecordSetException
	 */
    public synchronized ParameterContents getParameterContents(Id id, 
    		   ParameterOwner parameterOwner,
    		   ParameterFactory pcFactory) 
        throws IllegalAddParameterSetTreeNodeException, ParameterRecordNotFoundException, 
   		        MissingRecordSetException, ParameterRecordInvalidException    {
    	
    	Validator.validateNonNull(id, "id");
    	Validator.validateNonNull(parameterOwner, "parameterOwner");
    	Validator.validateNonNull(pcFactory, "parameterContentsFactory");
    	
    	// The lookup runs outside the try, so its exceptions pass through unchanged. Only info
    	// that is not parameter info becomes ParameterRecordInvalidException.
    	ParameterRecord validParameterRecord = 
    		recordSetCollection.getValidParameterRecord(id);

		try {
			ParameterContents paramContents = pcFactory.createParameter(id, validParameterRecord.getValue(),
			                                                            validParameterRecord.getInfo().asParameterInfo(),
			                                                            parameterOwner, parameterSet);
			// The contents must exist before saving, because zero-duration saving listens to them
			// for changes.
			save(validParameterRecord, paramContents);
	         
	        return paramContents;
        }
        catch (NotAParameterInfoException e) {
           throw new ParameterRecordInvalidException(validParameterRecord, e);
        }
        
    }

	/**
	 * Add the contents to saver. Only add of the associated record set is modifiable.
	 * @param validParameterRecord
	 * @param contents
	 */
	private void save(ParameterRecord validParameterRecord, Contents contents) {
		// Contents whose record set is not modifiable are never saved, either periodically or on
		// change.
		ParameterRecordSet parameterRecordSet  = 
		recordSetCollection.getParameterRecordSet(validParameterRecord.getRecordSetId());
		
		// The record set is modifiable (i.e. not runtime) then the ParameterContents can be
		// can be persisted according to the duration in the ParameterRecord.
		if (parameterRecordSet.isModifiable()) {
			saver.add(contents, parameterRecordSet, validParameterRecord.getPersistenceDuration());
		}
	}

    /**
     * Find the parameter record and the associated parameter group contents.
     * 
     * @param id of the parameter group
     * @param pgOwner owner of the created parameter group contents
     * @param pgf creates the parameter group contents
     * @throws ParameterRecordInvalidException
     * @throws ParameterRecordNotFoundException
     * @throws IllegalAddParameterSetTreeNodeException
     * @throws MissingRecordSetException 
     * @throws IdParameterStatusException 
     */

    public synchronized ParameterGroupContents getParameterGroupContents(Id id, ParameterGroupOwner pgOwner,
                          ParameterGroupFactory pgf)
            throws IllegalAddParameterSetTreeNodeException, ParameterRecordNotFoundException,
                   MissingRecordSetException, ParameterRecordInvalidException, IdParameterStatusException 
    {
    	Validator.validateNonNull(id, "id");
    	Validator.validateNonNull(pgOwner, "ParameterGroupOwner");
    	
    	ParameterRecord validParameterRecord = 
    		recordSetCollection.getValidParameterRecord(id);
    	// Element records are fetched before any contents are created, so a lookup failure creates
    	// nothing.
    	ParameterRecord [] validParameterRecordsInGroup =
    		recordSetCollection.getGroupElements(validParameterRecord);
    	
		try {
			ParameterGroupContents pGroupContents = pgf.createParameterGroup(id, validParameterRecord.getInfo().asParameterGroupInfo(),pgOwner,parameterSet);
			// Only the group contents are registered with the saver. The element contents below
			// are not saved here.
			save(validParameterRecord, pGroupContents);
			
            // Parameter Contents needed for creation of the ParameterGroupContents (NOTE: ParameterGroup 
			// does not construct ParameterContents or ParameterGroupContents)
            ArrayList pcs = new ArrayList(); 
            for (int i = 0; i < validParameterRecordsInGroup.length; i++) {
            	// Elements are built with the group owner's factory and NullParameterSet, not the
            	// store's parameterSet.
            	ParameterContents parameterContents = pgOwner.getParameterFactory().createParameter(validParameterRecordsInGroup[i].getId(), 
                                   validParameterRecordsInGroup[i].getValue(), 
                                   validParameterRecordsInGroup[i].getInfo().asParameterInfo(),
                                   pgOwner.getParameterOwner(),
                                   NullParameterSet.getInstance());
            	pcs.add(parameterContents);
            }
            // The elements are handed over in one call, in the same order as the element records.
            pGroupContents.addParametersContents((ParameterContents[])pcs.toArray(new ParameterContents[pcs.size()]));
            return pGroupContents;
        }
        catch (NotAParameterGroupInfoException e) {
           throw new ParameterRecordInvalidException(validParameterRecord, e);
        }
    }
    
    
    /**
	 * Adds elements to their groups. Each element is stored in the record set of
	 * its group, if that record set is modifiable, and is then saved.
	 * 
	 * @param pContents - the contents to add
	 * @throws ParameterRecordInvalidException
	 * @throws ParameterRecordNotFoundException
	 * @throws MissingRecordSetException
	 * @throws InternalParameterRecordSetException
	 */

    public synchronized void addElement(ParameterContents[] pContents) 
        throws ParameterRecordNotFoundException, 
        	   MissingRecordSetException, ParameterRecordInvalidException, 
        	   InternalParameterRecordSetException {
    	
    	// Each element takes its record set id and duration from its parent group's record. For
    	// example, a group in record set 3 with 10000 ms gives an element stored in set 3 and
    	// persisted every 10000 ms.
    	for(int i=0; i<pContents.length; i++) {
    		
        	ParameterRecord parameterGroupRecord = 
        		recordSetCollection.getValidParameterRecord(pContents[i].getId().getParentId());
        	ParameterRecord parameterRecord = new ParameterRecord(
		new IdInfoValue(pContents[i].getId(), new InfoValue( pContents[i].getInfo(), pContents[i].getValue())),
        	                                           parameterGroupRecord.getRecordSetId(),
        	       		                            parameterGroupRecord.getPersistenceDuration().getSize(TimeUnit.MILLISECOND));
        	ParameterRecordSet parameterRecordSet = 
        		recordSetCollection.getParameterRecordSet(parameterGroupRecord.getRecordSetId());
    
    		// The data must be in a modifiable store so if this store can't 
    		// be modified then exit.
    		
        	if (parameterRecordSet.isModifiable()) {
		        try {
					// The exception cannot be expected here because modifiability was just
					// checked, so it is ignored.
					parameterRecord.put(parameterRecordSet,parameterRecordSet);
		        } catch (ParameterRecordSetNotModifiable e) {}
	            save(parameterRecord, pContents[i]);
        	}
    	}
    }

	/**
	 * The saver cannot be used after this call. No periodic or on-change saving happens from then
	 * on.
	 */
	public synchronized void shutdown() {
		saver.shutdown();
		
	}
	
	/**
	 * Removes elements from their groups. The records of the elements are removed
	 * from the record set of their group and they are no longer saved.
	 *
	 * 
	 * @param pIds are the ids of the values to remove.
	 * @throws ParameterRecordInvalidException
	 * @throws ParameterRecordNotFoundException
	 * @throws MissingRecordSetException
	 * @throws ParameterRecordSetNotModifiable 
	 * @throws InternalParameterRecordSetException 
	 */

	public synchronized void removeElement(Id[] pIds) 
        throws ParameterRecordNotFoundException, 
               MissingRecordSetException, ParameterRecordInvalidException, 
               ParameterRecordSetNotModifiable, InternalParameterRecordSetException {
	   
	    // Ids are processed in order. If one fails, for example because its record set is not
	    // modifiable, the earlier ids stay removed and the later ones are not processed.
	    for (int i = 0; i < pIds.length; i++)
        {
	    	ParameterRecord parameterGroupRecord = 
	    		recordSetCollection.getValidParameterRecord(pIds[i].getParentId());
	    	ParameterRecordSet parameterRecordSet = 
	    		recordSetCollection.getParameterRecordSet(parameterGroupRecord.getRecordSetId());
	
	       
	        // The record is removed first, then the saver stops saving it. The saver also removes
	        // the record again itself.
	        parameterRecordSet.removeRecords(pIds[i]);
	        // Tell the Saver to stop saving this element, and remove the data.
	        saver.delete(pIds[i]);
        }
	}

	   /**
	    * Saves a ParameterRecord when there is a callback or when a timer has elapsed,
	    * whichever happens first.
	    */
		private class Saver extends TimerTask {
			
		public static final int PERIOD = 5000;
		private Map contentsSaverOnChange = new HashMap();
		private Map contentsSaverPeriodic = new HashMap();
		private final Timer timer = new Timer();
		private boolean shutdown = false;
			
		public Saver() {
			// The first run is after 5000 ms, then every 5000 ms at a fixed rate, so delayed runs
			// are caught up in quick succession.
			timer.scheduleAtFixedRate(this, PERIOD, PERIOD);
		}

		/**
		 * Entries are keyed by the contents id, and a second add for the same id replaces the map
		 * entry.
		 */
		public synchronized void add(Contents contents, ParameterRecordSet  recordSet, Duration persistenceDuration)  {
			
			Validator.validateNonNull(contents, "contents");
			Validator.validateNonNull(recordSet,"recordSet");
			Validator.validateNonNull(persistenceDuration,"duration");
			ContentsSaver contentsTime = new ContentsSaver(contents, recordSet,persistenceDuration);
			// if the duration is ZERO_DURATION then store this ContentsSaver 
			// in onChange  map keyed by the ParameterContents name.
			if (persistenceDuration.equals(DurationFactory.ZERO_DURATION)) {
				// A zero-duration saver never enters the periodic map, so the timer never writes
				// it.
				// A saver it replaces stops listening, so only the newest one writes the record.
				ContentsSaver replaced = (ContentsSaver) contentsSaverOnChange.put(contents.getId(),contentsTime);
				if (replaced != null)
					replaced.stopSaving();
				contents.addPropertyChangeListener(contentsTime);
			}
			else 
				contentsSaverPeriodic.put(contentsTime.getId(),contentsTime);
		}
        
		/**
		 * Once this method has been called the Saver should not be used
		 */
		public synchronized void shutdown() {
			// Stop listening to the params for change (In case the shutdown method is called more than once,
			// since this is a public method)
			shutdown = true;
			
			// Each on-change saver is stopped before the map is cleared, which removes its
			// listener from the contents.
			Iterator iter = contentsSaverOnChange.values().iterator();
			while (iter.hasNext()) {
				ContentsSaver element = (ContentsSaver) iter.next();
				element.stopSaving();
				iter.remove();
			}
			
			// Periodic savers are only dropped here. Cancelling the timer stops their ticks.
			contentsSaverPeriodic.clear();
			contentsSaverOnChange.clear();
			
			// cancel this task
			cancel();
			
			// Now stop the timer
			timer.cancel();
		}
		
		/**
		 * The saver is stopped before its record is removed, so a later tick or change event
		 * returns early instead of writing the record back. An unknown id does nothing.
		 */
		public synchronized void delete(Id id) {
			if (contentsSaverPeriodic.containsKey(id)) {
				ContentsSaver contentsTime = (ContentsSaver)contentsSaverPeriodic.get(id);
				contentsTime.stopSaving();
				contentsTime.delete();		
				contentsSaverPeriodic.remove(id);
			}
			else if (contentsSaverOnChange.containsKey(id)) {
				ContentsSaver contentsTime = 
					(ContentsSaver)contentsSaverOnChange.get(id);
				contentsTime.stopSaving();
				contentsTime.delete();
				contentsSaverOnChange.remove(id);
			}
		}
			private class ContentsSaver implements PropertyChangeListener {
				
				private Contents contents;
				private ParameterRecordSet recordSet;
				private long countdownTime; // in Milliseconds
				private final long resetTime;
				private boolean stopSaving;
				
				public ContentsSaver (Contents contents, ParameterRecordSet recordSet, Duration duration) {
					this.contents = contents;
					this.recordSet = recordSet;
					
					// Make sure the Save time can never be less than period. Otherwise 
					// it would take more than one period to perform the save.
					if (duration.getSize(TimeUnit.MILLISECOND) < PERIOD)
						duration = DurationFactory.create(PERIOD,TimeUnit.MILLISECOND);
					
					countdownTime = duration.getSize(TimeUnit.MILLISECOND);
					resetTime = countdownTime;
				}
				
				public synchronized void stopSaving() {
					stopSaving = true;
			
					contents.removePropertyChangeListener(this);
				}
				
				/**
				 * Subtracts the elapsed time and writes the record once the countdown reaches zero
				 * or below. With 12000 ms and 5000 ms ticks, the countdown goes 7000, 2000, -3000,
				 * so the write happens on the third tick. The countdown then resets to 12000 with
				 * no carry-over.
				 */
				public synchronized void timeElasped(long countdownResetTime) {
					
					 if (stopSaving)
						 return;
				
					 countdownTime -= countdownResetTime;
					
					 try {
						 if (countdownTime <= 0) {
							 countdownTime = resetTime;
							 // The value that is stored depends if the
						 // contents are a group or not.
							if (contents.isGroupContents()) {
								// Group contents are stored with NullValue, matching what the
								// ParameterRecord constructor expects for groups.
								recordSet.put(
										new ParameterRecord(new IdInfoValue(contents.getId(),
										                                    new InfoValue(contents.getInfo(),NullValue.getInstance())), 
										                                    recordSet.getId(),
										                                    resetTime));
							}
							else 
							recordSet.put(
									new ParameterRecord(new IdInfoValue(contents.getId(),
											                            new InfoValue(contents.getInfo(), 
														                                    ((ParameterContents)contents).getValue())),
													recordSet.getId(), 
													resetTime));
						 }
					 }
					 catch (InternalParameterRecordSetException e){ LogFactory.getLog(getClass()).error(e); }
					 catch (ParameterRecordSetNotModifiable e){ LogFactory.getLog(getClass()).error(e); }
				}				
				public Id getId() {
					return contents.getId();
				}

				/**
				 * Removal errors are ignored, so the record may remain in the record set.
				 */
				public synchronized void delete(){
					try {
						recordSet.removeRecords(contents.getId());
					} catch (InternalParameterRecordSetException e) {
					} catch (ParameterRecordSetNotModifiable e) {
					}
				}
				
				/**
				 * Writes records with duration 0, so a record reloaded from this set keeps being
				 * saved on change.
				 */
				public synchronized void propertyChange(PropertyChangeEvent evt) {
					
					if (stopSaving)
						return;
					
					if (evt.getSource() instanceof Contents){
	        		Contents contents = (Contents)evt.getSource();
	        		// unregister for changes if save is aborted
	        		
	                if (stopSaving)
	                    contents.removePropertyChangeListener(this);
	                else {
	                	try {
	            			// Only value and info property changes for this contents id are
	            			// written. Any other property name is ignored.
	            			if (evt.getPropertyName().equals(ParameterPropertyNames.getValuePropertyName(contents.getId())))
	            					recordSet.put(new ParameterRecord(new IdInfoValue(contents.getId(),
								                                      new InfoValue(contents.getInfo(), (Value)evt.getNewValue())),
								                                      recordSet.getId(), 
								                                      0));
	                		else if (evt.getPropertyName().equals(ParameterPropertyNames.getInfoPropertyName(contents.getId())))
	            					recordSet.put(new ParameterRecord(new IdInfoValue(contents.getId(),
	            																		 new InfoValue((Info)evt.getNewValue(), contents.isGroupContents() ? NullValue.getInstance():((ParameterContents)contents).getValue())),
                                                                                 recordSet.getId(), 
                                                                                 0));
	                	}
	                	catch (InternalParameterRecordSetException e) { LogFactory.getLog(getClass()).error(e); }
	                	catch (ParameterRecordSetNotModifiable e) { LogFactory.getLog(getClass()).error(e); }
	                }
					}		
				}
			}
			/**
			 * Ticks are applied to a shallow copy of the periodic map, taken under the saver's lock
			 * that add, delete and shutdown hold. Savers added or removed during a run therefore
			 * take effect on the next run.
			 */
			public void run() {
				// now copy the map that is being updated by the parameters
				Map clonedMap;
				synchronized(this) {
					clonedMap = (Map)((HashMap)contentsSaverPeriodic).clone();
				}
				
				Iterator iter = clonedMap.values().iterator();
				while (iter.hasNext()) {
					ContentsSaver contentTime = (ContentsSaver)iter.next();
					// Every saver is told that exactly PERIOD ms have passed, whatever the actual
					// delay was.
					contentTime.timeElasped(PERIOD);
				}
			}
		}
	}
