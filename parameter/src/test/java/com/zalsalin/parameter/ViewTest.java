/*
 * Tests OfflineParameterView, which reports a status per id rather than throwing, can be built
 * from a snapshot of IdInfoValues and relays events while registered, and ExternalParameterSet,
 * which mirrors a view in each CachingMode.
 */
package com.zalsalin.parameter;

import static com.zalsalin.parameter.DemoSet.COUNT;
import static com.zalsalin.parameter.DemoSet.LIST;
import static com.zalsalin.parameter.DemoSet.NAME;
import static com.zalsalin.parameter.DemoSet.ids;
import static com.zalsalin.parameter.DemoSet.integer;
import static com.zalsalin.parameter.DemoSet.pair;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ViewTest {

	private static final Id NONE = new Id("demo.none");

	@Test
	void viewGivesAStatusForEachId() throws Exception {
		OfflineParameterView view = new OfflineParameterView(new DemoSet().set);
		// A mixed batch doesn't throw: each id gets its own status, and the unknown one gets
		// PARAMETER_NOT_FOUND.
		IdValueStatus[] values = view.getValues(new Id[] { COUNT, NONE });
		assertSame(StatusCode.OK, values[0].getStatusCode());
		assertEquals(integer(5), values[0].getValue());
		assertSame(StatusCode.PARAMETER_NOT_FOUND, values[1].getStatusCode());
		// setValues returns only failures, so a good write gives an empty array.
		assertEquals(0, view.setValues(pair(COUNT, integer(6))).length);
		assertSame(StatusCode.PARAMETER_NOT_FOUND, view.setValues(pair(NONE, integer(6)))[0].getStatusCode());
		assertSame(StatusCode.PARAMETER_NOT_FOUND, view.getSingleInfo(NONE).idStatus.getStatusCode());
	}

	@Test
	void viewBuiltFromIdInfoValuesHoldsTheirParametersAndGroups() throws Exception {
		DemoSet demo = new DemoSet();
		Id element = demo.addElement(3);
		// Registering for "*" returns info and value of every id; with statuses stripped, this
		// snapshot feeds a second view that serves the same values and group info with no live set
		// behind it.
		IdInfoValue[] snapshot = IdInfoValueStatus
				.getIdInfoValues(new OfflineParameterView(demo.set).registerForUpdatesAndGet(new Id[] { new Id("*") }));
		OfflineParameterView copy = new OfflineParameterView(snapshot);
		assertEquals(Arrays.asList(IdValueStatus.getIdValues(new OfflineParameterView(demo.set)
				.getValues(new Id[] { COUNT, NAME, element }))),
				Arrays.asList(IdValueStatus.getIdValues(copy.getValues(new Id[] { COUNT, NAME, element }))));
		assertEquals(demo.list.getInfo(), copy.getSingleInfo(LIST).info);
	}

	@Test
	void registeredViewRelaysChangesUntilUnregistered() throws Exception {
		DemoSet demo = new DemoSet();
		OfflineParameterView view = new OfflineParameterView(demo.set);
		view.addPropertyChangeListenerToAll(demo.listener);
		// No statuses come back when every id is found; after unregistering, the write of 7 is not
		// relayed.
		assertEquals(0, view.registerForUpdates(new Id[] { COUNT }).length);
		demo.set.setValues(pair(COUNT, integer(6)));
		view.unregisterForUpdates(new Id[] { COUNT });
		demo.set.setValues(pair(COUNT, integer(7)));
		assertEquals(Arrays.asList(ParameterPropertyNames.getValuePropertyName(COUNT) + "=6"), demo.heard);
	}

	@Test
	void mirrorFollowsItsSourceInEveryCachingMode() throws Exception {
		CachingMode[] modes = { CachingMode.CACHE_ALL, CachingMode.CACHE_ON_DEMAND, CachingMode.CACHE_NOTHING };
		for (int m = 0; m < modes.length; m++) {
			// A fresh source for each mode, so elements and values don't carry over from the
			// previous mode.
			DemoSet source = new DemoSet();
			Id first = source.addElement(1);
			ExternalParameterSet mirror = new ExternalParameterSet(new OfflineParameterView(source.set), modes[m]);
			Id[] read = { COUNT, NAME, first };
			// The mode's name is the failure message, telling which mode failed.
			assertEquals(Arrays.asList(source.set.getValues(read)), Arrays.asList(mirror.getValues(read)), modes[m].toString());
			assertEquals(Arrays.asList(source.set.getInfo(new Id[] { COUNT, LIST })),
					Arrays.asList(mirror.getInfo(new Id[] { COUNT, LIST })));

			mirror.setValues(pair(COUNT, integer(6)));
			assertEquals(integer(6), source.set.getSingleValue(COUNT).getValue());

			List<Object> heard = new ArrayList<Object>();
			mirror.addListener(new Id[] { COUNT }, event -> heard.add(event.getNewValue()));
			source.set.setValues(pair(COUNT, integer(7)));
			// Checks only that 7 arrived, not how many events were heard.
			assertTrue(heard.contains(integer(7)), modes[m].toString());
			assertEquals(integer(7), mirror.getSingleValue(COUNT).getValue());

			// The group is taken before the second element exists; its list still follows later
			// adds and deletes in the source.
			ParameterGroup mirroredList = mirror.getSingleParameterGroup(LIST);
			Id second = source.addElement(2);
			assertEquals(Arrays.asList(first, second), ids(mirroredList.getCurrentParameterList()), modes[m].toString());
			source.set.deleteParameters(new Id[] { first });
			assertEquals(Arrays.asList(second), ids(mirroredList.getCurrentParameterList()), modes[m].toString());
		}
	}
}
