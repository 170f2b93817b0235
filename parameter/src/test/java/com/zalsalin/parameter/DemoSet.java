package com.zalsalin.parameter;

import com.zalsalin.util.UnsignedInt32;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * The parameter set the tests share: an integer from 0 to 100, a read-only string and a group of
 * at most two integers from 0 to 10, all made by the library's factories.
 */
class DemoSet {

	static final Id COUNT = new Id("demo.count");

	static final Id NAME = new Id("demo.name");

	static final Id LIST = new Id("demo.list");

	static final ParameterInfo ELEMENT_INFO = new ParameterInfo(ValueType.INTEGER,
			new NumberRangeChecker(integer(0), integer(10)), true, true, true);

	final LocalParameterSet set = new LocalParameterSet();

	final ParameterContents count;

	final ParameterGroupContents list;

	/**
	 * What the listener has heard, as "property name=new value".
	 */
	final List<String> heard = new ArrayList<String>();

	final PropertyChangeListener listener = event -> heard.add(event.getPropertyName() + "=" + event.getNewValue());

	DemoSet() throws Exception {
		this(NullParameterOwner.getInstance(), NullParameterGroupOwner.getInstance());
	}

	DemoSet(ParameterOwner owner, ParameterGroupOwner groupOwner) throws Exception {
		count = LocalParameterFactory.getInstance().createParameter(COUNT, integer(5),
				new NumberRangeChecker(integer(0), integer(100)), true, true, true, owner, set);
		LocalParameterFactory.getInstance().createParameter(NAME, ValueFactory.getValue("lamp"),
				new StringRangeChecker(new UnsignedInt32(10)), true, false, true, owner, set);
		list = LocalParameterGroupFactory.getInstance().createParameterGroup(LIST, 2, true, true, true, ELEMENT_INFO,
				groupOwner, set);
	}

	static Value integer(int value) {
		return ValueFactory.getValue(value);
	}

	static IdValue[] pair(Id id, Value value) {
		return new IdValue[] { new IdValue(id, value) };
	}

	/**
	 * Adds one element to the group and gives its id.
	 */
	Id addElement(int value) throws Exception {
		return set.addValues(pair(LIST, integer(value)))[0].getId();
	}

	static List<Id> ids(Parameter[] parameters) {
		List<Id> ids = new ArrayList<Id>();
		for (int i = 0; i < parameters.length; i++) {
			ids.add(parameters[i].getId());
		}
		return ids;
	}
}
