/*
 * Exercises LocalParameterSet through the shared DemoSet fixture: reads by exact and wildcard id,
 * batch writes that report one status per refused entry, owner hooks that veto or rewrite a value,
 * listeners, group elements added under generated keys, and readability that elements take from
 * their group. Each test builds its own DemoSet, so added elements, values and heard events start
 * empty every time. The private helpers at the end turn status arrays and heard strings into
 * lists, so that whole sequences compare in order.
 */
package com.zalsalin.parameter;

import static com.zalsalin.parameter.DemoSet.COUNT;
import static com.zalsalin.parameter.DemoSet.ELEMENT_INFO;
import static com.zalsalin.parameter.DemoSet.LIST;
import static com.zalsalin.parameter.DemoSet.NAME;
import static com.zalsalin.parameter.DemoSet.ids;
import static com.zalsalin.parameter.DemoSet.integer;
import static com.zalsalin.parameter.DemoSet.pair;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalsalin.parameter.exception.IdInfoValueStatusException;
import com.zalsalin.parameter.exception.IdParameterGroupStatusException;
import com.zalsalin.parameter.exception.IdStatusException;
import com.zalsalin.parameter.exception.IdValueStatusException;
import com.zalsalin.parameter.exception.ParameterNotFoundException;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class LocalParameterSetTest {

	private static final Id ALL = new Id("demo.*");

	@Test
	void readsByExactIdAndByWildcard() throws Exception {
		DemoSet demo = new DemoSet();
		Id element = demo.addElement(1);

		assertEquals(Arrays.asList(new IdValue(COUNT, integer(5))), Arrays.asList(demo.set.getValues(new Id[] { COUNT })));
		assertEquals(set(COUNT, NAME, element), set(IdValue.getIds(demo.set.getValues(new Id[] { ALL }))));
		assertEquals(new IdInfo(COUNT, demo.count.getInfo()), demo.set.getInfo(new Id[] { COUNT })[0]);
		assertEquals(set(COUNT, NAME, LIST, element), set(IdInfo.getIds(demo.set.getInfo(new Id[] { ALL }))));
		assertEquals(set(COUNT, NAME, element), new HashSet<Id>(ids(demo.set.getParameter(new Id[] { ALL }))));
		// LIST is the fixture's only group, so the wildcard group read has it first.
		assertEquals(LIST, demo.set.getParameterGroups(new Id[] { ALL })[0].getId());

		assertEquals(element, demo.set.getSingleParameter(element).getId());
		assertEquals(LIST, demo.set.getSingleParameterGroup(LIST).getId());
		assertEquals(integer(1), demo.set.getSingleValue(element).getValue());
		assertThrows(ParameterNotFoundException.class, () -> demo.set.getSingleParameter(new Id("demo.none")));
		// A single-value read refuses a wildcard outright, while the batch reads above expand one.
		assertThrows(IllegalArgumentException.class, () -> demo.set.getSingleValue(ALL));
		IdParameterGroupStatusException notAGroup = assertThrows(IdParameterGroupStatusException.class,
				() -> demo.set.getSingleParameterGroup(COUNT));
		assertSame(StatusCode.NOT_A_GROUP, notAGroup.getStatusArray()[0].idStatus.getStatusCode());
		IdValueStatusException notAParam = assertThrows(IdValueStatusException.class,
				() -> demo.set.getValues(new Id[] { LIST }));
		assertSame(StatusCode.NOT_A_PARAM, notAParam.getStatusArray()[0].getStatusCode());

		// contains is true only for parameters: the element yes, the group id and an unknown id
		// no.
		assertTrue(demo.set.contains(element));
		assertFalse(demo.set.contains(LIST));
		assertFalse(demo.set.contains(new Id("demo.none")));
	}

	@Test
	void setValuesAppliesGoodValuesAndReportsEachRefusal() throws Exception {
		DemoSet demo = new DemoSet();
		// Of the six entries only the first is good; the other five each fail for one reason: a
		// string for an integer, 500 above the 0 to 100 range, a write to the non-writeable NAME,
		// an unknown id and a wildcard id.
		IdStatusException e = assertThrows(IdStatusException.class, () -> demo.set.setValues(new IdValue[] {
				new IdValue(COUNT, integer(42)), new IdValue(COUNT, ValueFactory.getValue("x")),
				new IdValue(COUNT, integer(500)), new IdValue(NAME, ValueFactory.getValue("bulb")),
				new IdValue(new Id("demo.none"), integer(1)), new IdValue(ALL, integer(1)) }));
		assertEquals(Arrays.asList(StatusCode.INCORRECT_TYPE, StatusCode.VALUE_OUT_OF_RANGE, StatusCode.NOT_WRITEABLE,
				StatusCode.PARAMETER_NOT_FOUND, StatusCode.ILLEGAL_ARGUMENTS), codes(e.getStatusArray()));
		assertEquals(integer(42), demo.set.getSingleValue(COUNT).getValue());
	}

	@Test
	void parameterOwnerCanRefuseOrChangeAValue() throws Exception {
		// An application code built from a bare number; StatusCodeTest shows such codes compare by
		// their number.
		StatusCode refused = new UnknownStatusCode(100);
		ParameterOwner doubling = new ParameterOwner() {
			public StatusCode isSetOperationValid(IdValue idValue) {
				return idValue.getValue().equals(integer(13)) ? refused : StatusCode.OK;
			}

			public IdValue setting(IdValue idValue) {
				return new IdValue(idValue.getId(), integer(idValue.getValue().intValue() * 2));
			}
		};
		DemoSet demo = new DemoSet(doubling, NullParameterGroupOwner.getInstance());
		IdStatusException e = assertThrows(IdStatusException.class, () -> demo.set.setValues(pair(COUNT, integer(13))));
		assertEquals(refused, e.getStatusArray()[0].getStatusCode());
		demo.set.setValues(pair(COUNT, integer(4)));
		assertEquals(integer(8), demo.set.getSingleValue(COUNT).getValue());
	}

	@Test
	void listenersHearValueAndInfoEventsUntilRemoved() throws Exception {
		DemoSet demo = new DemoSet();
		// Prefix of the "property name=new value" strings the fixture's listener records for
		// COUNT's value.
		String value = ParameterPropertyNames.getValuePropertyName(COUNT) + "=";
		demo.set.addListener(new Id[] { COUNT }, demo.listener);
		demo.set.setValues(pair(COUNT, integer(6)));
		// Changing writeability is an info change, so the listener hears a second event whose new
		// value is the new info.
		demo.count.setWriteable(false);
		assertEquals(Arrays.asList(value + "6", ParameterPropertyNames.getInfoPropertyName(COUNT) + "=" + demo.count.getInfo()),
				demo.heard);

		demo.set.removeListener(new Id[] { COUNT }, demo.listener);
		// Once removed, the listener hears nothing from this info change, so the record stays at
		// two entries.
		demo.count.setWriteable(true);
		assertEquals(2, demo.heard.size());

		IdInfoValue got = demo.set.addListenerAndGet(new Id[] { COUNT }, demo.listener)[0];
		assertEquals(integer(6), got.getInfoValue().getValue());
		assertEquals(2, demo.heard.size());
		demo.set.removeListener(new Id[] { COUNT }, demo.listener);

		demo.set.addListenerAndFireEvent(new Id[] { COUNT }, demo.listener);
		assertEquals(value + "6", demo.heard.get(2));
	}

	@Test
	void groupAddsValuesUnderGeneratedKeysAndRefusesBadOnes() throws Exception {
		// A one-element array, so the lambda below can bump a counter that it captures.
		int[] next = { 0 };
		ParameterGroupOwner counting = new NullParameterGroupOwner() {
			public LastKeyGenerator getLastKeyGenerator() {
				// Each call yields "k" plus the counter and then bumps it: "k0", "k1" and so on.
				return () -> "k" + next[0]++;
			}
		};
		DemoSet demo = new DemoSet(NullParameterOwner.getInstance(), counting);
		demo.set.addListener(new Id[] { LIST }, demo.listener);
		Id first = demo.addElement(1);
		// An element's id is the group's id followed by the generated key.
		assertEquals(new Id("demo.list.k0"), first);

		// Four additions in one batch: a string (wrong type for the template), 11 (above the
		// template's 0 to 10), 2 (accepted) and 3 (refused, as the group of at most two already
		// holds k0 and the new element).
		IdInfoValueStatusException e = assertThrows(IdInfoValueStatusException.class,
				() -> demo.set.addValues(new IdValue[] { new IdValue(LIST, ValueFactory.getValue("x")),
						new IdValue(LIST, integer(11)), new IdValue(LIST, integer(2)), new IdValue(LIST, integer(3)) }));
		IdStatus[] statuses = new IdStatus[e.getStatusArray().length];
		for (int i = 0; i < statuses.length; i++) {
			statuses[i] = e.getStatusArray()[i].idStatus;
		}
		// One status per input, OK included for the accepted entry.
		assertEquals(Arrays.asList(StatusCode.TEMPLATE_INVALID_VALUETYPE, StatusCode.TEMPLATE_VALUE_OUT_OF_RANGE,
				StatusCode.OK, StatusCode.GROUP_SIZE_CONSTRAINT), codes(statuses));
		// The accepted element gets k3, not k1: the two refused entries before it each used up a
		// key.
		Id third = new Id("demo.list.k3");
		assertEquals(Arrays.asList(first, third), ids(demo.list.getCurrentParameterList()));

		// Deleting through the set by id and through the Parameter's own delete both empty the
		// group; a second delete of the same id reports PARAMETER_NOT_FOUND.
		demo.set.deleteParameters(new Id[] { first });
		demo.set.getSingleParameter(third).delete();
		assertEquals(0, demo.list.getCurrentParameterList().length);
		IdStatusException missing = assertThrows(IdStatusException.class,
				() -> demo.set.deleteParameters(new Id[] { first }));
		assertSame(StatusCode.PARAMETER_NOT_FOUND, missing.getStatusArray()[0].getStatusCode());

		String added = ParameterGroupPropertyNames.getAddedPropertyName(LIST) + "=";
		String deleted = ParameterGroupPropertyNames.getDeletedPropertyName(LIST) + "=";
		// A listener on the group hears added and deleted events only, one per element: refused
		// entries add nothing.
		assertEquals(Arrays.asList(added, added, deleted, deleted), eventNames(demo.heard));
	}

	@Test
	void futureListenerHearsElementsAddedLaterUntilRemoved() throws Exception {
		DemoSet demo = new DemoSet();
		// A wildcard below the group also subscribes elements that are added later; the adding
		// itself is not heard, only the later value change.
		Id elements = new Id("demo.list.*");
		demo.set.addListener(new Id[] { elements }, demo.listener);
		Id element = demo.addElement(1);
		demo.set.setValues(pair(element, integer(2)));
		assertEquals(Arrays.asList(ParameterPropertyNames.getValuePropertyName(element) + "=2"), demo.heard);

		demo.set.removeListener(new Id[] { elements }, demo.listener);
		// After removal a newly added element is not subscribed, so its write adds nothing to
		// heard.
		demo.set.setValues(pair(demo.addElement(1), integer(2)));
		assertEquals(1, demo.heard.size());
	}

	@Test
	void unreadableGroupFailsItsElementsReads() throws Exception {
		DemoSet demo = new DemoSet();
		Id id = demo.addElement(1);
		Parameter element = demo.set.getSingleParameter(id);
		// The second argument, false, makes the group unreadable; the element fetched before this
		// change fails its reads afterwards, so readability is checked at read time.
		demo.list.setInfo(new ParameterGroupInfo(2, false, true, true, ELEMENT_INFO));
		IdStatusException e = assertThrows(IdStatusException.class, element::getValue);
		assertSame(StatusCode.NOT_READABLE, e.getStatusArray()[0].getStatusCode());
		IdValueStatusException fromSet = assertThrows(IdValueStatusException.class,
				() -> demo.set.getValues(new Id[] { id }));
		assertSame(StatusCode.NOT_READABLE, fromSet.getStatusArray()[0].getStatusCode());
		IdParameterGroupStatusException groups = assertThrows(IdParameterGroupStatusException.class,
				() -> demo.set.getParameterGroups(new Id[] { new Id("demo.list.*") }));
		assertSame(StatusCode.NOT_READABLE, groups.getStatusArray()[0].idStatus.getStatusCode());

		demo.list.setInfo(new ParameterGroupInfo(2, true, true, true, ELEMENT_INFO));
		assertEquals(integer(1), element.getValue());
	}

	/**
	 * Order-free comparison for wildcard results, whose order these tests don't depend on.
	 */
	private static Set<Id> set(Id... ids) {
		return new HashSet<Id>(Arrays.asList(ids));
	}

	/**
	 * Drops the ids, so the assertions compare only the sequence of codes.
	 */
	private static List<StatusCode> codes(IdStatus[] statuses) {
		StatusCode[] codes = new StatusCode[statuses.length];
		for (int i = 0; i < statuses.length; i++) {
			codes[i] = statuses[i].getStatusCode();
		}
		return Arrays.asList(codes);
	}

	/**
	 * Keeps each entry up to and including its first '=', e.g. "x=6" becomes "x=", so events
	 * compare by property name alone.
	 */
	private static List<String> eventNames(List<String> heard) {
		String[] names = new String[heard.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = heard.get(i).substring(0, heard.get(i).indexOf('=') + 1);
		}
		return Arrays.asList(names);
	}
}
