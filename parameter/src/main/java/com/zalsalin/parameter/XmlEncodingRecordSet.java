/*
 * Keeps parameter records on disk as one XML file each in a directory, and in memory in a map from
 * file name to record that serves every lookup. The constructor decodes each regular file with
 * XMLDecoder, and files that fail to decode are deleted. put encodes a record with XMLEncoder,
 * using the persistence delegates registered in setup, and writes it to the file that already
 * holds that Id or to a new numbered one. removeRecords deletes the matching files as well as the
 * map entries. After close the map is empty, and put and removeRecords do nothing.
 */
package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.InternalParameterRecordSetException;
import com.zalsalin.parameter.exception.NotADirectoryException;
import com.zalsalin.parameter.exception.ParameterRecordNotFoundException;
import com.zalsalin.util.Rational;
import com.zalsalin.util.UnsignedInt32;
import com.zalsalin.util.UnsignedInt64;

import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.ExceptionListener;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.LogFactory;

public class XmlEncodingRecordSet implements MasterParameterRecordSet {

    /**
     * New files are named prefix + counter + suffix, for example "parameter0.xml",
     * "parameter1.xml".
     */
    private static final String FILENAME_PREFIX = "parameter";

    private static final String FILENAME_SUFFIX = ".xml";

    private final File directory;
    
    /**
     * Keys are bare file names relative to directory and values are ParameterRecord objects.
     * Loaded files keep their names on disk even when these do not follow the prefix and suffix
     * pattern.
     */
    private final Map parameterFilesToRecords;

    /**
     * Once true, put and removeRecords become no-ops and the Id-based getRecords returns an empty
     * array.
     */
    private boolean closed = false;

    private final int id;

    /**
     * Throws NotADirectoryException when the argument is not a directory. Otherwise every
     * non-directory child is read with readObject, which takes only the first object in the file.
     * A file is deleted if the listener recorded any exception or if anything was thrown,
     * including a ClassCastException when the object is not a ParameterRecord.
     */
    public XmlEncodingRecordSet(int integerId, File directory) throws NotADirectoryException, FileNotFoundException {
        parameterFilesToRecords = new HashMap();
        this.id = integerId;

        if (directory.isDirectory()) {
            this.directory = directory;

            File children[] = directory.listFiles();

            for (int i = 0; i < children.length; i++) {
                if (!children[i].isDirectory()) {

                    XMLDecoder xmlDecoder = null;
                    // XMLDecoder reports many parse problems to this listener instead of throwing,
                    // so the flag must be checked after readObject as well as catching exceptions.
                    ErrorListener errorListener = new ErrorListener();

                    try {
                        xmlDecoder = new XMLDecoder(new BufferedInputStream(
                                new FileInputStream(children[i])), null, errorListener);
                        ParameterRecord parameterRecord = (ParameterRecord) xmlDecoder.readObject();
                        if (!errorListener.didAnyExceptionsOccur()) {
                            LogFactory.getLog(getClass()).debug("Found parameter record " + parameterRecord + " in file " + children[i]);
                            // A file that decodes cleanly is registered under its plain name,
                            // which getFilename and removeRecords later use to rebuild its path.
                            parameterFilesToRecords.put(children[i].getName(), parameterRecord);
                        } else {
                            LogFactory.getLog(getClass()).error("Could not xml decode file " + children[i]);
                            errorListener.logExceptions();
                            deleteBadFile(children[i]);
                        }
                        xmlDecoder.close();
                    } catch (Throwable e) {
                        LogFactory.getLog(getClass()).error("Could not xml decode file " + children[i]);
                        LogFactory.getLog(getClass()).error(e);
                        deleteBadFile(children[i]);
                    } finally {
                        if (xmlDecoder != null)
                            xmlDecoder.close();
                    }
                }
            }
        } else {
            throw new NotADirectoryException(directory.getAbsolutePath());
        }
    }

    /**
     * A failed delete is only logged, so the bad file stays on disk and is tried again the next
     * time a set is built on this directory.
     */
    private void deleteBadFile(File file) {
        LogFactory.getLog(getClass()).info("Attempting to delete file " + file);
        if (file.delete())
            LogFactory.getLog(getClass()).info("deleted file " + file);
        else
            LogFactory.getLog(getClass()).info("Could not delete file " + file);
           
    }

    public synchronized void close() {
        closed = true;
        parameterFilesToRecords.clear();
    }

    /**
     * Matching uses Id.isMatch, while getFilename, getSingleRecord and containsRecord compare with
     * equals.
     */
    public synchronized ParameterRecord[] getRecords(Id id) {
        ArrayList pRecords = new ArrayList();

        if (!closed)
            for(final Iterator iter = parameterFilesToRecords.values().iterator(); iter.hasNext(); ) {
                final ParameterRecord element = (ParameterRecord)iter.next();
                if (element.getId().isMatch(id))
                    pRecords.add(element);
            }

        return (ParameterRecord[]) pRecords.toArray(new ParameterRecord[pRecords.size()]);
    }
    
    /**
     * The records whose preferred record set is the one with this id.
     */
    public synchronized ParameterRecord[] getRecords(int recordSetId) {
        // This method does not check closed, but close empties the map, so it then returns an
        // empty array.
        ArrayList pRecords = new ArrayList();
        for (final Iterator iter = parameterFilesToRecords.values().iterator(); iter.hasNext(); ) {
            final ParameterRecord element = (ParameterRecord)iter.next();
            if (element.getRecordSetId() == recordSetId)
                pRecords.add(element);
        }
        return (ParameterRecord[]) pRecords.toArray(new ParameterRecord[pRecords.size()]);
    }

    // Returns the file already holding this id, or the first unused "parameterN.xml" name.
    private String getFilename(final Id id) {
        String filename = null;
        // Finds the file whose record Id equals the argument. HashMap order is unspecified, so if
        // two files hold equal Ids, either one may be returned.
        for(final Iterator iter = parameterFilesToRecords.keySet().iterator(); iter.hasNext(); ) {
            final String keyname = (String)iter.next();
            final ParameterRecord element = (ParameterRecord)parameterFilesToRecords.get(keyname);
            if (element.getId().equals(id)) {
                filename = keyname;
                break;
            } 
        }
        
        // The free-name search checks only map keys, not the disk. With parameter0.xml and
        // parameter1.xml already present, i stops at 2 and the result is "parameter2.xml".
        int i = 0;
        if (filename == null) {
            while (true) {
                if (parameterFilesToRecords.get(FILENAME_PREFIX + i + FILENAME_SUFFIX)  == null) {
                    filename = FILENAME_PREFIX + i + FILENAME_SUFFIX;
                    break;
                }
                i++;
            }
        }
        return filename;
    }

    /**
     * Must be applied before writeObject. Each DefaultPersistenceDelegate reads the listed
     * properties through their getters and writes a constructor call with them in that order. The
     * named classes therefore need a constructor taking those values in that order, or the written
     * files will not decode.
     */
    private void setup(XMLEncoder xmlEncoder) {
        xmlEncoder.setPersistenceDelegate(ParameterRecord.class,
                new DefaultPersistenceDelegate(new String[] { "id", "info", "value", "recordSetId",
                        "durationInMilliseconds" }));

        xmlEncoder.setPersistenceDelegate(ParameterInfo.class,
                new DefaultPersistenceDelegate(new String[] { "valueType", "rangeChecker", "readable",
                        "writeable", "enabled" }));

        xmlEncoder.setPersistenceDelegate(ParameterGroupInfo.class,
                new DefaultPersistenceDelegate(new String[] { "maxSize", "readable", "writeable",
                        "enabled", "elementTemplateInfo" }));

        // NullInfo is written as a call to its static getInstance, so decoding goes back through
        // that factory rather than a constructor.
        xmlEncoder.setPersistenceDelegate(NullInfo.class,
                new PersistenceDelegate() {
                    protected Expression instantiate(Object oldInstance, Encoder out) {
                        return new Expression(oldInstance, oldInstance.getClass(), "getInstance",
                                new Object[] {});
                    }
                });

        xmlEncoder.setPersistenceDelegate(Id.class,
                new DefaultPersistenceDelegate(new String[] { "id" }));

        // ValueType is written as get(toString()), which only works while toString returns a
        // string that get accepts.
        xmlEncoder.setPersistenceDelegate(ValueType.class, new PersistenceDelegate() {
            protected Expression instantiate(Object oldInstance, Encoder out) {
                return new Expression(oldInstance, oldInstance.getClass(), "get",
                        new Object[] { oldInstance.toString() });
            }
        });

        xmlEncoder.setPersistenceDelegate(NumberRangeChecker.class,
                new DefaultPersistenceDelegate(new String[] { "min", "max" }));

        xmlEncoder.setPersistenceDelegate(StringRangeChecker.class,
                new DefaultPersistenceDelegate(new String[] { "length" }));

        // NumberValue is rebuilt through ValueFactory.getValue from its string form plus its type,
        // so the value's class is chosen by the factory on decode.
        xmlEncoder.setPersistenceDelegate(NumberValue.class,
                new PersistenceDelegate() {
                    protected Expression instantiate(Object oldInstance, Encoder out) {
                        return new Expression(oldInstance, ValueFactory.class, "getValue",
                                new Object[] { oldInstance.toString(),
                                        ((NumberValue) oldInstance).getType() });
                    }
                });

        // StringValue goes through the one-argument ValueFactory.getValue with only its string
        // form.
        xmlEncoder.setPersistenceDelegate(StringValue.class,
                new PersistenceDelegate() {
                    protected Expression instantiate(Object oldInstance, Encoder out) {
                        return new Expression(oldInstance, ValueFactory.class, "getValue",
                                new Object[] { oldInstance.toString() });
                    }
                });

        xmlEncoder.setPersistenceDelegate(NullValue.class,
                new PersistenceDelegate() {
                    protected Expression instantiate(Object oldInstance, Encoder out) {
                        return new Expression(oldInstance, oldInstance.getClass(), "getInstance",
                                new Object[] {});
                    }
                });

        // UnsignedInt32, UnsignedInt64 and Rational are each written as a constructor call taking
        // their toString output, so each needs a public String constructor that parses that form.
        xmlEncoder.setPersistenceDelegate(UnsignedInt32.class,
                new PersistenceDelegate() {
                    protected Expression instantiate(Object oldInstance, Encoder out) {
                        return new Expression(oldInstance, oldInstance.getClass(), "new",
                                new Object[] { oldInstance.toString() });
                    }
                });

        xmlEncoder.setPersistenceDelegate(UnsignedInt64.class,
                new PersistenceDelegate() {
                    protected Expression instantiate(Object oldInstance, Encoder out) {
                        return new Expression(oldInstance, oldInstance.getClass(), "new",
                                new Object[] { oldInstance.toString() });
                    }
                });

        xmlEncoder.setPersistenceDelegate(Rational.class,
                new PersistenceDelegate() {
                    protected Expression instantiate(Object oldInstance, Encoder out) {
                        return new Expression(oldInstance, oldInstance.getClass(), "new",
                                new Object[] { oldInstance.toString() });
                    }
                });

    }

    public int getId() {
        return id;
    }

    /**
     * When no record has an equal Id, getFilename returns an unused name, the map lookup yields
     * null and the exception is thrown.
     */
    public synchronized ParameterRecord getSingleRecord(final Id id) throws ParameterRecordNotFoundException {
    	final ParameterRecord record = (ParameterRecord)parameterFilesToRecords.get(getFilename(id));
        
        if (record == null)
        	throw new ParameterRecordNotFoundException(id);
        
        return record;
    }

    /**
     * Uses the same lookup as getSingleRecord, so a name that is free but unused maps to false.
     */
    public synchronized boolean containsRecord(final Id id) {
    	final ParameterRecord record = (ParameterRecord)parameterFilesToRecords.get(getFilename(id));
        
        if (record == null)
        	return false;
        
        return true;
    }
    
    /**
     * Does nothing when the set is closed. Writing a record whose Id is already stored overwrites
     * that record's file rather than creating a second one.
     */
    public synchronized void put(ParameterRecord parameterRecord)
            throws InternalParameterRecordSetException {
        try {

            if (!closed) {
                // Encoding is serialized across all instances.
                synchronized (XMLEncoder.class) {

                    ErrorListener errorListener = new ErrorListener();

                    String fileName = getFilename(parameterRecord.getId());
                    LogFactory.getLog(getClass()).debug("Writing out file " +fileName+" for "+parameterRecord);
                    // FileOutputStream truncates an existing file before the encoder writes to it.
                    FileOutputStream fileOutputStream = new FileOutputStream(directory.getAbsolutePath() + File.separatorChar + fileName);
                    XMLEncoder xmlEncoder = new XMLEncoder(new BufferedOutputStream(
                            fileOutputStream));
                    setup(xmlEncoder);
                    xmlEncoder.setExceptionListener(errorListener);
                    xmlEncoder.writeObject(parameterRecord);
                    errorListener.logExceptions();
                    xmlEncoder.close();
                    // The map is updated even when the encoder reported errors, so the in-memory
                    // record can differ from a partly written file when the exception below is
                    // thrown.
                    parameterFilesToRecords.put(fileName, parameterRecord);
                    
                    if (errorListener.didAnyExceptionsOccur())
                        throw new InternalParameterRecordSetException(new Id[]{parameterRecord.getId()});
                }

            }
        } catch (FileNotFoundException e) {
            // Raised when the output file cannot be opened. In that case the map is left
            // unchanged.
            throw new InternalParameterRecordSetException(new Id[]{parameterRecord.getId()});
        }
    }

    /**
     * Keys are copied first because entries are removed from the map inside the loop. The method
     * stops with an exception at the first file it cannot delete, and records removed before that
     * stay removed.
     */
    public synchronized void removeRecords(final Id id)
            throws InternalParameterRecordSetException {
        if (!closed) {
            ArrayList keys = new ArrayList();
            keys.addAll(parameterFilesToRecords.keySet());
            for ( final Iterator iter = keys.iterator(); iter.hasNext(); ) {
                final String filename = (String)iter.next();
                final ParameterRecord element = (ParameterRecord)parameterFilesToRecords.get(filename);
                if (element.getId().isMatch(id)) {
                    // An unwritable directory is reported as a failure only when a record actually
                    // matches. With no matches, the method returns quietly.
                    if (directory.canWrite()) {
                        File file = new File(directory, filename);
                        if (file.delete()) {
                            LogFactory.getLog(getClass()).debug("Deleting file " + file + " with record " + element);
                            parameterFilesToRecords.remove(filename);
                        } else
                            throw new InternalParameterRecordSetException(new Id[] { id });
                    } else
                        throw new InternalParameterRecordSetException(new Id[] { id });
                }
            }
        }
    }

    /**
     * Always returns true. A closed set still claims to be modifiable, although put and
     * removeRecords then do nothing.
     */
    public boolean isModifiable() {
        return true;
    }

    /**
     * Collects the exceptions that XMLDecoder or XMLEncoder report instead of throwing. A new
     * listener is made for each file or write, so the flag covers only one operation.
     */
    private class ErrorListener implements ExceptionListener {
        private ArrayList exceptions = new ArrayList();

        private boolean exceptionOccured = false;

        public void exceptionThrown(Exception e) {
            exceptionOccured = true;
            exceptions.add(e);
        }

        public boolean didAnyExceptionsOccur() {
            return exceptionOccured;
        }

        /**
         * Logs every collected exception through the listener class's own logger, without clearing
         * the list.
         */
        public void logExceptions() {
            Exception[] exs = (Exception[]) exceptions.toArray(new Exception[exceptions.size()]);
            for (int i = 0; i < exs.length; i++) {
                LogFactory.getLog(getClass()).error(exs[i]);
            }
        }
    }

}
