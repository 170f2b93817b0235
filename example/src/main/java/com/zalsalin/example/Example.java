/*
 * Drives one local parameter set through four steps and prints each result: reads by exact id and
 * by wildcard, a listener with a refused set, adding and deleting group elements, and mirroring
 * through an offline view. Step 5 then builds separate sets over a fresh temporary directory. In
 * that step a value is saved through one store and read back by a second store. openStore and
 * mkdir give both stores the same directory layout.
 */
package com.zalsalin.example;

import com.zalsalin.parameter.CachingMode;
import com.zalsalin.parameter.ExternalParameterSet;
import com.zalsalin.parameter.Id;
import com.zalsalin.parameter.IdInfoValue;
import com.zalsalin.parameter.IdValue;
import com.zalsalin.parameter.LocalParameterFactory;
import com.zalsalin.parameter.LocalParameterGroupFactory;
import com.zalsalin.parameter.LocalParameterSet;
import com.zalsalin.parameter.NullParameterGroupOwner;
import com.zalsalin.parameter.NullParameterOwner;
import com.zalsalin.parameter.NumberRangeChecker;
import com.zalsalin.parameter.OfflineParameterView;
import com.zalsalin.parameter.Parameter;
import com.zalsalin.parameter.ParameterInfo;
import com.zalsalin.parameter.ParameterRecord;
import com.zalsalin.parameter.ParameterRecordSet;
import com.zalsalin.parameter.ParameterStore;
import com.zalsalin.parameter.RecordSetCollection;
import com.zalsalin.parameter.StringRangeChecker;
import com.zalsalin.parameter.ValueFactory;
import com.zalsalin.parameter.ValueOnlyWithBackupSavingRecordSet;
import com.zalsalin.parameter.ValueType;
import com.zalsalin.parameter.XmlEncodingRecordSet;
import com.zalsalin.parameter.exception.IdStatusException;
import com.zalsalin.util.UnsignedInt32;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Runs the library's jobs end to end, printing what each step gives back.
 */
public class Example {

	private static final Id COUNT = new Id("demo.count");
	private static final Id NAME = new Id("demo.name");
	private static final Id LIST = new Id("demo.list");
	private static final Id VOLUME = new Id("store.volume");

	public static void main(String[] args) throws Exception {
		// 1. A parameter set with an integer, a string and a group of integers.
		LocalParameterSet set = new LocalParameterSet();
		// COUNT starts at 5 within a range of 0 to 100, which step 2 relies on when it sets 42 and
		// then 500.
		LocalParameterFactory.getInstance().createParameter(COUNT, ValueFactory.getValue(5),
				new NumberRangeChecker(ValueFactory.getValue(0), ValueFactory.getValue(100)), true, true, true,
				NullParameterOwner.getInstance(), set);
		LocalParameterFactory.getInstance().createParameter(NAME, ValueFactory.getValue("lamp"),
				new StringRangeChecker(new UnsignedInt32(10)), true, true, true, NullParameterOwner.getInstance(), set);
		ParameterInfo elementInfo = new ParameterInfo(ValueType.INTEGER,
				new NumberRangeChecker(ValueFactory.getValue(0), ValueFactory.getValue(10)), true, true, true);
		// The group holds at most 3 elements, each made from elementInfo as an integer from 0 to
		// 10, so both values step 3 adds fit.
		LocalParameterGroupFactory.getInstance().createParameterGroup(LIST, 3, true, true, true, elementInfo,
				NullParameterGroupOwner.getInstance(), set);
		System.out.println("1. exact:    " + Arrays.toString(set.getValues(new Id[] { COUNT, NAME })));
		System.out.println("   wildcard: " + Arrays.toString(set.getValues(new Id[] { new Id("demo.*") })));

		// 2. A listener hears the current value, then each change; a value out of range is refused.
		set.addListenerAndFireEvent(new Id[] { COUNT },
				event -> System.out.println("   heard " + event.getPropertyName() + " = " + event.getNewValue()));
		System.out.println("2. setting demo.count to 42");
		set.setValues(new IdValue[] { new IdValue(COUNT, ValueFactory.getValue(42)) });
		try {
			// 500 lies above COUNT's upper bound of 100, so this call throws; only one id is
			// given, so the first status is COUNT's.
			set.setValues(new IdValue[] { new IdValue(COUNT, ValueFactory.getValue(500)) });
		} catch (IdStatusException e) {
			System.out.println("   500 refused: " + e.getStatusArray()[0]);
		}

		// 3. Elements added to the group, listed, and one deleted.
		IdInfoValue[] added = set.addValues(new IdValue[] { new IdValue(LIST, ValueFactory.getValue(1)),
				new IdValue(LIST, ValueFactory.getValue(2)) });
		System.out.println("3. added " + added.length + " elements");
		Parameter[] elements = set.getSingleParameterGroup(LIST).getCurrentParameterList();
		for (int i = 0; i < elements.length; i++) {
			System.out.println("   " + elements[i].getIdValue());
		}
		// Two elements were added, so deleting the first leaves one, as the next line prints.
		elements[0].delete();
		System.out.println("   after deleting one: "
				+ set.getSingleParameterGroup(LIST).getCurrentParameterList().length + " element");

		// 4. The set mirrored through a view: a value set on the mirror is read back from both sides.
		ExternalParameterSet mirror = new ExternalParameterSet(new OfflineParameterView(set), CachingMode.CACHE_ALL);
		mirror.setValues(new IdValue[] { new IdValue(COUNT, ValueFactory.getValue(7)) });
		System.out.println("4. mirror: " + mirror.getSingleValue(COUNT) + ", source: " + set.getSingleValue(COUNT));

		// 5. A value saved on change in a store, and read back by a new store over the same files.
		File directory = Files.createTempDirectory("parameter-example").toFile();
		File masterDirectory = mkdir(directory, "master");
		// VOLUME's record goes into this master with value 3 and a range of 0 to 11, so the later
		// 11 is the top of the range.
		XmlEncodingRecordSet master = new XmlEncodingRecordSet(0, masterDirectory);
		master.put(new ParameterRecord(VOLUME, new ParameterInfo(ValueType.INTEGER,
				new NumberRangeChecker(ValueFactory.getValue(0), ValueFactory.getValue(11)), true, true, true),
				ValueFactory.getValue(3), 1, 0));
		LocalParameterSet storeSet = new LocalParameterSet();
		// storeSet starts empty, so VOLUME is fetched through the store before its value is read.
		ParameterStore store = openStore(storeSet, master, directory);
		store.getParameterContents(VOLUME, NullParameterOwner.getInstance(), LocalParameterFactory.getInstance());
		System.out.println("5. default: " + storeSet.getSingleValue(VOLUME));
		storeSet.setValues(new IdValue[] { new IdValue(VOLUME, ValueFactory.getValue(11)) });
		store.shutdown();
		LocalParameterSet reopenedSet = new LocalParameterSet();
		// The second store gets a new master over the same master directory and, through
		// openStore, new value sets over the same primary and secondary directories, so what it
		// prints comes from the first store's files.
		ParameterStore reopened = openStore(reopenedSet, new XmlEncodingRecordSet(0, masterDirectory), directory);
		reopened.getParameterContents(VOLUME, NullParameterOwner.getInstance(), LocalParameterFactory.getInstance());
		System.out.println("   read back by a new store: " + reopenedSet.getSingleValue(VOLUME));
		reopened.shutdown();
	}

	/**
	 * The collection takes the master apart from the other record sets: here a single value-only
	 * set with id 1 over primary and secondary directories, which is also handed the master.
	 */
	private static ParameterStore openStore(LocalParameterSet set, XmlEncodingRecordSet master, File directory)
			throws Exception {
		ValueOnlyWithBackupSavingRecordSet values = new ValueOnlyWithBackupSavingRecordSet(1,
				mkdir(directory, "primary"), mkdir(directory, "secondary"), master);
		return new ParameterStore(set, new RecordSetCollection(master, new ParameterRecordSet[] { values }));
	}

	private static File mkdir(File parent, String name) {
		File directory = new File(parent, name);
		// The result of mkdirs is ignored: on the second openStore call the directories already
		// exist, mkdirs returns false, and the same File is returned either way.
		directory.mkdirs();
		return directory;
	}
}
