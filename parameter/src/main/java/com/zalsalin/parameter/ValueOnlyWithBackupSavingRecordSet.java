package com.zalsalin.parameter;

import com.zalsalin.parameter.exception.InternalParameterRecordSetException;
import com.zalsalin.parameter.exception.NotADirectoryException;
import com.zalsalin.parameter.exception.ParameterRecordNotFoundException;
import com.zalsalin.util.Validator;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.LogFactory;

/**
 * Keeps each record's value in two files, one in each directory, and writes to them in turn so
 * that a failed write still leaves the other file holding the previous value.
 */
public class ValueOnlyWithBackupSavingRecordSet implements ParameterRecordSet {
    private boolean closed = false;

    private final File mPrimary;
    private final File mSecondary;
    private final MasterParameterRecordSet mMasterSet;
    private final int mRecordSetId;
    private final Map recordsToWriters = new HashMap();

    /**
     * Holds one record's file pair and the record kept in memory; read() returns that in-memory
     * record and never touches the disk.
     */
    private static class ParameterRecordWriterReader {
        /**
         * The value's hash is stored as a 4-byte int, so this is 32 / 8 = 4.
         */
        private static final int HASHCODESIZE = Integer.SIZE / Byte.SIZE;
        private static final String PREXMLTAG = "<showstore>";
        private static final String POSTXMLTAG = "</showstore>";
        private final File mPrimaryFile;
        private final File mBackupFile;
        private ParameterRecord mLatestRecord;
        private boolean writeToPrimary = true;

        private ParameterRecordWriterReader(File pPrimaryFile, File pBackupFile, ParameterRecord pDefaultParameterRecord) {
            Validator.validateNonNull(pPrimaryFile, "primary file is null");
            Validator.validateNonNull(pBackupFile, "backup file is null");
            LogFactory.getLog(getClass()).debug("last modification of  " + pPrimaryFile + " is " + pPrimaryFile.lastModified());
            LogFactory.getLog(getClass()).debug("last modification of  " + pBackupFile + " is " + pBackupFile.lastModified());
            // The more recently modified file becomes the primary, with ties going to the primary.
            // Because writes alternate, this picks the file written last.
            if (pPrimaryFile.lastModified() >= pBackupFile.lastModified()) {
                LogFactory.getLog(getClass()).debug("Using the record in " + pPrimaryFile);
                mBackupFile = pBackupFile;
                mPrimaryFile = pPrimaryFile;
            }
            else {
                LogFactory.getLog(getClass()).debug("Using the record in " + pBackupFile);
                mBackupFile = pPrimaryFile;
                mPrimaryFile = pBackupFile;
            }
            mLatestRecord = pDefaultParameterRecord;
            try {
                // If both files are missing or invalid, the default is written twice. The first
                // write goes to the primary and the second to the backup, which leaves
                // writeToPrimary back at true.
                if (detectAndDeleteBadFile(mPrimaryFile)) {
                    if (detectAndDeleteBadFile(mBackupFile)) {
                        write(mLatestRecord);
                        write(mLatestRecord);
                    }
                    else {
                        // Only the backup is valid, so its value is loaded and copied over the
                        // deleted primary to make both files identical.
                        mLatestRecord = readParameterRecord(mBackupFile);
                        filecopy(mBackupFile, mPrimaryFile);
                    }
                }
                else {
                    mLatestRecord = readParameterRecord(mPrimaryFile);
                    filecopy(mPrimaryFile, mBackupFile);
                }
            }
            //Shouldn't happen
            catch (ParameterRecordNotFoundException e) {
                // detectAndDeleteBadFile has just validated this file, so readParameterRecord
                // should not fail here.
                LogFactory.getLog(getClass()).fatal("Parameter Record was not found even though it was not bad.");
            }
            catch (InternalParameterRecordSetException e) {
                LogFactory.getLog(getClass()).fatal("Unable to write out parameters.");
            }
        }

        private ParameterRecord read() {
            return mLatestRecord;
        }

        private void delete() {
            deleteFile(mPrimaryFile);
            deleteFile(mBackupFile);
        }

        private void write(ParameterRecord pRecord) throws InternalParameterRecordSetException {
            // File layout is "<showstore>", then the value's UTF-8 bytes, then a 4-byte big-endian
            // String.hashCode of the value, then "</showstore>". The file is closed even when a
            // write fails.
            try (FileOutputStream fileOutputStream = new FileOutputStream(writeToPrimary ? mPrimaryFile : mBackupFile)) {
                DataOutputStream outputStream = new DataOutputStream(fileOutputStream);
                outputStream.writeBytes(PREXMLTAG);
                outputStream.write(pRecord.getValue().toString().getBytes(StandardCharsets.UTF_8));
                outputStream.writeInt(pRecord.getValue().toString().hashCode());
                outputStream.writeBytes(POSTXMLTAG);
                outputStream.close();
            }
            catch (IOException e) {
                throw new InternalParameterRecordSetException(new Id[]{pRecord.getId()});
            }
            // The target flips only after a successful write; after an IOException the same file
            // is targeted again. Only a written record becomes the one read() returns.
            writeToPrimary = !writeToPrimary;
            mLatestRecord = pRecord;
        }

        private byte[] extractData(File pFile) throws IOException, FileNotFoundException {
            byte[] data = new byte[0];
            if (!pFile.exists()) {
                throw new FileNotFoundException(pFile.getName());
            }
            // The smallest valid file is 4 + 11 + 12 = 27 bytes, which holds an empty value.
            if (pFile.length() < (HASHCODESIZE + PREXMLTAG.length() + POSTXMLTAG.length())) {
                throw new IOException("Incorrect size of the file");
            }
            DataInputStream inputStream = null;
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(pFile);
                inputStream = new DataInputStream(fileInputStream);
                // The value length is the file length minus 27. For example, the value "42" gives
                // a 29-byte file and 2 data bytes.
                data = new byte[(int)pFile.length() - HASHCODESIZE - PREXMLTAG.length() - POSTXMLTAG.length()];
                byte preTag[] = new byte[PREXMLTAG.length()];
                byte postTag[] = new byte[POSTXMLTAG.length()];
                if (inputStream.read(preTag) == -1) {
                    throw new IOException("Prefix xml tag not present in file " + pFile.getAbsolutePath());
                }
                String readBackPreTag = new String(preTag);
                if (!readBackPreTag.equals(PREXMLTAG)) {
                    throw new IOException("Prefix xml tag not present in file " + pFile.getAbsolutePath());
                }
                int fileHashCode = 0;
                if (inputStream.read(data) == -1) {
                    throw new IOException("HashCodes don't match " + pFile.getAbsolutePath());
                }
                fileHashCode = inputStream.readInt();
                String value = new String(data, StandardCharsets.UTF_8);
                // Detects truncated or altered values by comparing the stored hash with one
                // recomputed from the bytes read.
                if (value.hashCode() != fileHashCode) {
                    throw new IOException("HashCodes don't match " + pFile.getAbsolutePath());
                }
                if (inputStream.read(postTag) == -1) {
                    throw new IOException("PostFix xml tag not present in file " + pFile.getAbsolutePath());
                }
                String readBackPostTag = new String(postTag);
                if (!readBackPostTag.equals(POSTXMLTAG)) {
                    throw new IOException("PostFix xml tag not present in file " + pFile.getAbsolutePath());
                }
            }
            finally {
                // Both streams are closed and close errors are ignored, so the first exception
                // from the checks above is the one that propagates.
                if (null != fileInputStream) {
                    try {
                        fileInputStream.close();
                    }
                    catch (IOException ignored) {
                    }
                }
                if (null != inputStream) {
                    try {
                        inputStream.close();
                    }
                    catch (IOException ignored) {
                    }
                }
            }
            return data;
        }

        /**
         * Returns true and deletes the file when it is missing or fails any format check. Deleting
         * a missing file does nothing.
         */
        private boolean detectAndDeleteBadFile(File pFile) {
            LogFactory.getLog(getClass()).debug("Attempting to detect file " + pFile);
            boolean isFileBad = false;
            try {
                extractData(pFile);
            }
            catch (FileNotFoundException e) {
                isFileBad = true;
                deleteFile(pFile);
            }
            catch (IOException e) {
                LogFactory.getLog(getClass()).error(e);
                isFileBad = true;
                deleteFile(pFile);
            }
            return isFileBad;
        }

        /**
         * Parses the stored text using the type of the current value. Id, info, record set id and
         * duration all come from the current record; only the value is replaced. A read failure is
         * reported under the file name as the id.
         */
        private ParameterRecord readParameterRecord(File pFile) throws ParameterRecordNotFoundException {
            LogFactory.getLog(getClass()).debug("Attempting to read file " + pFile);
            ParameterRecord newRecord = mLatestRecord;
            try {
                String value = new String(extractData(pFile), StandardCharsets.UTF_8);
                Value tempValue = ValueFactory.getValue(value, mLatestRecord.getValue().getType());
                LogFactory.getLog(getClass()).debug("Found Value " + tempValue + " in file " + pFile);
                newRecord = new ParameterRecord(mLatestRecord.getId(), mLatestRecord.getInfo(), tempValue,
                    mLatestRecord.getRecordSetId(), mLatestRecord.getDurationInMilliseconds());
            }
            catch (IOException e) {
                LogFactory.getLog(getClass()).error(e);
                throw new ParameterRecordNotFoundException(new Id(pFile.getName()));
            }
            return newRecord;
        }

        //fast file copy using channels
        private void filecopy(File pInputFile, File pOutputFile) {
            // A failed copy is only logged, so the two files can differ until the next write. The
            // files are closed even when the copy fails.
            try (FileInputStream inputStream = new FileInputStream(pInputFile);
                    FileOutputStream outputStream = new FileOutputStream(pOutputFile)) {
                FileChannel srcChannel = inputStream.getChannel();
                FileChannel dstChannel = outputStream.getChannel();

                // Copy file contents from source to destination
                dstChannel.transferFrom(srcChannel, 0, srcChannel.size());

                // Close the channels
                srcChannel.close();
                dstChannel.close();
            }
            catch (IOException e) {
                LogFactory.getLog(getClass()).fatal("Could not copy files " + pInputFile + " to " + pOutputFile);
            }
        }

        private void deleteFile(File file) {
            LogFactory.getLog(getClass()).info("Attempting to delete file " + file);
            // This also logs "deleted" when the file did not exist.
            if (file.exists() && !file.delete()) {
                LogFactory.getLog(getClass()).error("Could not delete file " + file);
            } else {
                LogFactory.getLog(getClass()).info("deleted file " + file);
            }
        }

    }

    /**
     * Create a ValueOnlyWithBackupSavingRecordSet object.
     *
     * @param integerId the id
     * @param pPrimary  a directory where parameter records may be persistently saved.
     * @param pSecondary  a directory where parameter records may be persistently saved.
     * @param pMasterSet where to get default parameter records.
     * @throws NotADirectoryException if either path is not a directory
     */
    public ValueOnlyWithBackupSavingRecordSet(int integerId, File pPrimary, File pSecondary,
        MasterParameterRecordSet pMasterSet) throws NotADirectoryException {
        // The id is stored before the directory checks; a non-directory path stops construction
        // before any file is touched.
        mRecordSetId = integerId;
        if (!pPrimary.isDirectory()) {
            throw new NotADirectoryException(pPrimary.getAbsolutePath());
        }
        if (!pSecondary.isDirectory()) {
            throw new NotADirectoryException(pSecondary.getAbsolutePath());
        }
        mPrimary = pPrimary;
        mSecondary = pSecondary;
        mMasterSet = pMasterSet;
        setupWritersAndReaders();
    }

    /**
     * Creates one writer per master record for this set, using files named by the record id's
     * toString in each directory. Records whose default lookup fails get no writer, so put rejects
     * them.
     */
    private void setupWritersAndReaders() {
        ParameterRecord[] paramRecords = mMasterSet.getRecords(mRecordSetId);
        for (int i = 0; i < paramRecords.length; i += 1) {
            ParameterRecord record = paramRecords[i];
            // trap in case a default record is missing
            try {
                recordsToWriters.put(record.getId(), new ParameterRecordWriterReader(new File(mPrimary, record.getId()
                    .toString()), new File(mSecondary, record.getId().toString()), mMasterSet.getSingleRecord(record
                    .getId())));
            }
            catch (ParameterRecordNotFoundException e) {
            }
        }
    }

    /**
     * After closing, getRecords returns an empty array and put and removeRecords do nothing.
     * getSingleRecord and containsRecord still answer.
     */
    public synchronized void close() {
        closed = true;
    }

    /**
     * Get an array of ParameterRecord objects whose id matches the id passed in. This can contain wildcards (*) for
     * things like record and circuit ids.
     *
     * @param id pass in the id you seek.
     */
    public synchronized ParameterRecord[] getRecords(Id id) {
        ArrayList pRecords = new ArrayList();
        if (!closed) {
            Iterator iter = recordsToWriters.values().iterator();
            while (iter.hasNext()) {
                ParameterRecordWriterReader element = (ParameterRecordWriterReader)iter.next();
                // Matching uses Id.isMatch, so wildcard ids can return several records.
                if (element.read().getId().isMatch(id)) {
                    pRecords.add(element.read());
                }
            }
        }
        return (ParameterRecord[])pRecords.toArray(new ParameterRecord[pRecords.size()]);
    }

    /**
     * Get the int id of this parameter record set.
     *
     * @return the int id
     */
    public int getId() {
        return mRecordSetId;
    }

    /**
     * Get a single ParameterRecord associated with this id. Needs to be an exact match.
     *
     * @param id pass in the id you seek.
     */
    public synchronized ParameterRecord getSingleRecord(Id id) throws ParameterRecordNotFoundException {
        // Needs the exact key under which the writer was stored; wildcards are not expanded here.
        final ParameterRecordWriterReader reader = (ParameterRecordWriterReader)recordsToWriters.get(id);
        if (reader == null) {
            throw new ParameterRecordNotFoundException(id);
        }
        return reader.read();
    }

    /**
     * Not synchronized itself, but it only calls the synchronized getSingleRecord.
     */
    public boolean containsRecord(Id id) {
        try {
            getSingleRecord(id);
            return true;
        }
        catch (ParameterRecordNotFoundException e) {
            return false;
        }
    }

    /**
     * Writes a ParameterRecord out to the file system. The record must already have a writer for its id, otherwise
     * an exception is thrown.
     *
     * @param pParameterRecord the record to write
     * @throws InternalParameterRecordSetException if no writer exists for the record or writing fails
     */
    public synchronized void put(ParameterRecord pParameterRecord) throws InternalParameterRecordSetException {
        // A put on a closed set is ignored without an exception.
        if (!closed) {
            ParameterRecordWriterReader paramRecordWriter = (ParameterRecordWriterReader)recordsToWriters
                .get(pParameterRecord.getId());
            if (paramRecordWriter == null) {
                throw new InternalParameterRecordSetException(new Id[]{pParameterRecord.getId()});
            }
            paramRecordWriter.write(pParameterRecord);
        }
    }

    /**
     * Removes all parameter records whose Id matches the id passed in.
     *
     * @param id all records that match this id will be deleted.
     * @throws InternalParameterRecordSetException
     */
    public synchronized void removeRecords(Id id) throws InternalParameterRecordSetException {
        if (!closed) {
            // Removes through the iterator so that deleting during iteration is allowed. Removed
            // ids lose their writer, so later puts for them throw.
            Iterator iter = recordsToWriters.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry element = (Map.Entry)iter.next();
                Id keyId = (Id)element.getKey();
                ParameterRecordWriterReader paramRecordWriter = (ParameterRecordWriterReader)element.getValue();
                if (keyId.isMatch(id)) {
                    paramRecordWriter.delete();
                    iter.remove();
                }
            }
        }
    }

    /**
     * Will determine if this object writes out persistently to the filesystem.
     *
     * @return true, this object writes out to the filesystem.
     */
    public boolean isModifiable() {
        return true;
    }

}
