/*
 * Tests the storage layer: an XmlEncodingRecordSet as master (record set 0) in one folder, a
 * ValueOnlyWithBackupSavingRecordSet (record set 1) keeping values in a primary and a secondary
 * folder, a RecordSetCollection joining them, and a ParameterStore that builds parameters and
 * groups in a LocalParameterSet from their records. A reopen is done by building new record set
 * instances on the same folders and reading again. Every store made through store() is listed and
 * shut down after each test, so no store outlives its test.
 */
package com.zalsalin.parameter;

import static com.zalsalin.parameter.DemoSet.integer;
import static com.zalsalin.parameter.DemoSet.pair;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zalsalin.parameter.exception.DuplicateRecordSetIdException;
import com.zalsalin.parameter.exception.InternalParameterRecordSetException;
import com.zalsalin.parameter.exception.MissingRecordSetException;
import com.zalsalin.util.Rational;
import com.zalsalin.util.UnsignedInt32;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PersistenceTest {

	private static final Id VOLUME = new Id("store.volume");

	private static final Id LIST = new Id("store.list");

	private static final ParameterInfo VOLUME_INFO = new ParameterInfo(ValueType.INTEGER,
			new NumberRangeChecker(integer(0), integer(11)), true, true, true);

	/**
	 * JUnit gives each test a new directory, so record files from one test never reach another.
	 */
	@TempDir
	File directory;

	private final List<ParameterStore> stores = new ArrayList<ParameterStore>();

	@AfterEach
	void shutdownStores() {
		for (ParameterStore store : stores) {
			store.shutdown();
		}
	}

	@Test
	void storeBuildsParametersAndGroupsAndSavesAChangeAtOnce() throws Exception {
		XmlEncodingRecordSet master = master();
		// The fourth argument names the record set that keeps the value, here 1, the value record
		// set; a fifth argument of 0 has a change saved at once.
		master.put(new ParameterRecord(VOLUME, VOLUME_INFO, integer(3), 1, 0));
		// A group record carries NullValue, since groups have no value; its info gives a limit of
		// two and VOLUME_INFO as the element template.
		master.put(new ParameterRecord(LIST, new ParameterGroupInfo(2, true, true, true, VOLUME_INFO),
				NullValue.getInstance(), 0, 0));
		master.put(new ParameterRecord(new Id("store.list.a"), VOLUME_INFO, integer(4), 0, 0));
		LocalParameterSet set = new LocalParameterSet();
		ParameterStore store = store(set, master, values(master));
		store.getParameterContents(VOLUME, NullParameterOwner.getInstance(), LocalParameterFactory.getInstance());
		store.getParameterGroupContents(LIST, NullParameterGroupOwner.getInstance(),
				LocalParameterGroupFactory.getInstance());
		assertEquals(integer(3), set.getSingleValue(VOLUME).getValue());
		assertEquals(integer(4), set.getSingleValue(new Id("store.list.a")).getValue());
		// 11 is the top of VOLUME's range; after shutdown, new instances on the same folders read
		// it back, with no explicit save call.
		set.setValues(pair(VOLUME, integer(11)));
		store.shutdown();

		XmlEncodingRecordSet reopenedMaster = master();
		LocalParameterSet reopened = new LocalParameterSet();
		store(reopened, reopenedMaster, values(reopenedMaster)).getParameterContents(VOLUME,
				NullParameterOwner.getInstance(), LocalParameterFactory.getInstance());
		assertEquals(integer(11), reopened.getSingleValue(VOLUME).getValue());
	}

	@Test
	void valueUnderALongerDurationIsSavedByTheTimer() throws Exception {
		XmlEncodingRecordSet master = master();
		// A fifth argument of 1 defers the save: just after the write the value record set still
		// holds 3.
		master.put(new ParameterRecord(VOLUME, VOLUME_INFO, integer(3), 1, 1));
		ValueOnlyWithBackupSavingRecordSet values = values(master);
		LocalParameterSet set = new LocalParameterSet();
		store(set, master, values).getParameterContents(VOLUME, NullParameterOwner.getInstance(),
				LocalParameterFactory.getInstance());
		set.setValues(pair(VOLUME, integer(9)));
		assertEquals(integer(3), values.getSingleRecord(VOLUME).getValue());
		// The test relies on the deferred save finishing within this wait.
		Thread.sleep(6500);
		assertEquals(integer(9), values.getSingleRecord(VOLUME).getValue());
	}

	@Test
	void groupOwnerKeepsElementRecordsInStepThroughTheStore() throws Exception {
		XmlEncodingRecordSet master = master();
		master.put(new ParameterRecord(LIST, new ParameterGroupInfo(2, true, true, true, VOLUME_INFO),
				NullValue.getInstance(), 0, 0));
		LocalParameterSet set = new LocalParameterSet();
		ParameterStore store = store(set, master, values(master));
		// The hooks pass each added or deleted element to the store, so its record follows the
		// group; a failure surfaces as IllegalStateException.
		ParameterGroupOwner recording = new NullParameterGroupOwner() {
			public void afterAdded(ParameterContents[] contents) {
				try {
					store.addElement(contents);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}

			public void afterDeleted(Id[] ids) {
				try {
					store.removeElement(ids);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		};
		// The store exists before the owner because the anonymous class captures it.
		store.getParameterGroupContents(LIST, recording, LocalParameterGroupFactory.getInstance());
		Id element = set.addValues(pair(LIST, integer(4)))[0].getId();
		// Each check builds a fresh master(), so it reads what reached the files, not a cached
		// copy.
		assertEquals(integer(4), master().getSingleRecord(element).getValue());
		set.setValues(pair(element, integer(5)));
		assertEquals(integer(5), master().getSingleRecord(element).getValue());
		set.deleteParameters(new Id[] { element });
		assertFalse(master().containsRecord(element));
	}

	@Test
	void collectionReplacesInvalidRecordsAndRefusesMissingOrDuplicateRecordSets() throws Exception {
		XmlEncodingRecordSet master = master();
		master.put(new ParameterRecord(VOLUME, VOLUME_INFO, integer(3), 1, 0));
		Id lost = new Id("store.lost");
		master.put(new ParameterRecord(lost, VOLUME_INFO, integer(3), 7, 0));
		ValueOnlyWithBackupSavingRecordSet values = values(master);
		values.put(new ParameterRecord(VOLUME, VOLUME_INFO, integer(99), 1, 0));
		LocalParameterSet set = new LocalParameterSet();
		ParameterStore store = store(set, master, values);
		store.getParameterContents(VOLUME, NullParameterOwner.getInstance(), LocalParameterFactory.getInstance());
		assertEquals(integer(3), set.getSingleValue(VOLUME).getValue());
		assertEquals(integer(3), values(master).getSingleRecord(VOLUME).getValue());
		// The record for "store.lost" names record set 7, which the collection lacks.
		assertThrows(MissingRecordSetException.class, () -> store.getParameterContents(lost,
				NullParameterOwner.getInstance(), LocalParameterFactory.getInstance()));
		// Listing the same record set twice gives two sets with id 1, which the collection
		// refuses.
		assertThrows(DuplicateRecordSetIdException.class,
				() -> new RecordSetCollection(master, new ParameterRecordSet[] { values, values }));
	}

	@Test
	void xmlRecordSetWritesRecordsThatANewInstanceReadsBack() throws Exception {
		// Covers a rational type, a read-only string with a nonzero fifth argument, a group and
		// one element, so each kind of record goes through the encoding.
		ParameterInfo ratio = new ParameterInfo(ValueType.RATIONAL, new NumberRangeChecker(
				ValueFactory.getValue(new Rational("0")), ValueFactory.getValue(new Rational("1"))), true, true, true);
		ParameterRecord[] records = { new ParameterRecord(VOLUME, VOLUME_INFO, integer(3), 1, 0),
				new ParameterRecord(new Id("store.name"), new ParameterInfo(ValueType.STRING,
						new StringRangeChecker(new UnsignedInt32(8)), true, false, true), ValueFactory.getValue("lamp"),
						0, 500),
				new ParameterRecord(LIST, new ParameterGroupInfo(2, true, true, true, ratio), NullValue.getInstance(), 0,
						0),
				new ParameterRecord(new Id("store.list.a"), ratio, ValueFactory.getValue(new Rational("1/3")), 0, 0) };
		XmlEncodingRecordSet master = master();
		for (int i = 0; i < records.length; i++) {
			master.put(records[i]);
		}
		XmlEncodingRecordSet reread = master();
		for (int i = 0; i < records.length; i++) {
			assertEquals(records[i], reread.getSingleRecord(records[i].getId()));
		}
		// Queries by id wildcard and by record set id: "store.*" finds all four, "store.list.*"
		// only the element, set 1 only VOLUME and set 0 the other three.
		assertEquals(4, reread.getRecords(new Id("store.*")).length);
		assertEquals(records[3], reread.getRecords(new Id("store.list.*"))[0]);
		assertEquals(records[0], reread.getRecords(1)[0]);
		assertEquals(3, reread.getRecords(0).length);
		records[2].put(reread, reread);
		assertEquals(records[3], master().getSingleRecord(records[3].getId()));

		// Removal by wildcard drops the element's record from the files too, leaving three.
		reread.removeRecords(new Id("store.list.*"));
		assertFalse(master().containsRecord(records[3].getId()));
		assertEquals(3, master().getRecords(new Id("*")).length);
	}

	@Test
	void fileThatDoesNotDecodeIsDeleted() throws Exception {
		// A file that won't decode yields no records and is deleted when a record set opens the
		// folder.
		File bad = new File(folder("master"), "parameter0.xml");
		Files.write(bad.toPath(), "not a record".getBytes());
		assertEquals(0, master().getRecords(new Id("*")).length);
		assertFalse(bad.exists());
	}

	@Test
	void valueRecordSetKeepsValuesAndFallsBackToTheOtherFile() throws Exception {
		XmlEncodingRecordSet master = master();
		master.put(new ParameterRecord(VOLUME, VOLUME_INFO, integer(3), 1, 0));
		ParameterRecord name = new ParameterRecord(new Id("store.name"), new ParameterInfo(ValueType.STRING,
				new StringRangeChecker(new UnsignedInt32(8)), true, true, true), ValueFactory.getValue("lamp"), 1, 0);
		master.put(name);
		ValueOnlyWithBackupSavingRecordSet values = values(master);
		values.put(new ParameterRecord(VOLUME, VOLUME_INFO, integer(7), 1, 0));
		// A non-ASCII string, to show the value files keep it across a reopen.
		values.put(new ParameterRecord(name.getId(), name.getInfo(), ValueFactory.getValue("caf\u00e9"), 1, 0));
		assertEquals(ValueFactory.getValue("caf\u00e9"), values(master).getSingleRecord(name.getId()).getValue());
		assertEquals(integer(7), values.getSingleRecord(VOLUME).getValue());
		assertEquals(integer(7), values(master).getSingleRecord(VOLUME).getValue());

		// Value files are named after the id; corrupting the primary one still reads 7, so the
		// secondary copy serves as fallback.
		File primary = new File(folder("primary"), VOLUME.toString());
		Files.write(primary.toPath(), "corrupt".getBytes());
		assertEquals(integer(7), values(master).getSingleRecord(VOLUME).getValue());

		// A value record for an id the master has no record for is refused.
		assertThrows(InternalParameterRecordSetException.class,
				() -> values.put(new ParameterRecord(new Id("store.none"), VOLUME_INFO, integer(1), 1, 0)));
	}

	private File folder(String name) {
		File folder = new File(directory, name);
		// The result is ignored: a folder that already exists is fine.
		folder.mkdirs();
		return folder;
	}

	private XmlEncodingRecordSet master() throws Exception {
		return new XmlEncodingRecordSet(0, folder("master"));
	}

	private ValueOnlyWithBackupSavingRecordSet values(MasterParameterRecordSet master) throws Exception {
		return new ValueOnlyWithBackupSavingRecordSet(1, folder("primary"), folder("secondary"), master);
	}

	/**
	 * Every store is listed so that shutdownStores can stop it after the test.
	 */
	private ParameterStore store(LocalParameterSet set, XmlEncodingRecordSet master,
			ValueOnlyWithBackupSavingRecordSet values) {
		ParameterStore store = new ParameterStore(set,
				new RecordSetCollection(master, new ParameterRecordSet[] { values }));
		stores.add(store);
		return store;
	}
}
