/*
 * Checks that a value of each ValueType prints and parses back to an equal value, that numbers of
 * different classes compare by amount, and what NumberRangeChecker and StringRangeChecker accept
 * and refuse.
 */
package com.zalsalin.parameter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalsalin.util.Rational;
import com.zalsalin.util.UnsignedInt32;
import com.zalsalin.util.UnsignedInt64;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

class ValueTest {

	@Test
	void valuesOfEveryTypeParseBackFromTheirText() {
		// The unsigned values are the maxima, 2^32-1 and 2^64-1, so the whole unsigned range must
		// survive the text form.
		Value[] values = { ValueFactory.getValue(42), ValueFactory.getValue(42L), ValueFactory.getValue(1.5f),
				ValueFactory.getValue(2.25), ValueFactory.getValue(new UnsignedInt32("4294967295")),
				ValueFactory.getValue(new UnsignedInt64("18446744073709551615")),
				ValueFactory.getValue(new Rational("2/-4")), ValueFactory.getValue("text") };
		ValueType[] types = { ValueType.INTEGER, ValueType.LONG, ValueType.FLOAT, ValueType.DOUBLE,
				ValueType.UNSIGNEDINT, ValueType.UNSIGNEDLONG, ValueType.RATIONAL, ValueType.STRING };
		// For each pair: the value reports its type, the type is found again by its name, and
		// parsing the value's text with that type gives an equal value.
		for (int i = 0; i < values.length; i++) {
			assertSame(types[i], values[i].getType());
			assertSame(types[i], ValueType.get(types[i].toString()));
			assertEquals(values[i], ValueFactory.getValue(values[i].toString(), types[i]));
		}
		// "2/-4" is reduced by 2 and its sign moved to the numerator.
		assertEquals("-1/2", values[6].toString());
		assertNull(ValueType.get("no-such-type"));
		assertThrows(IllegalArgumentException.class, () -> ValueFactory.getValue("1", ValueType.NULL));
		// A negative number can't parse as unsigned.
		assertThrows(NumberFormatException.class, () -> ValueFactory.getValue("-1", ValueType.UNSIGNEDINT));
	}

	@Test
	void equalNumbersOfDifferentClassesHashAlike() {
		// Integer 1 equals double 1.0 and hashes alike, so a HashSet keeps one of them.
		assertEquals(ValueFactory.getValue(1), ValueFactory.getValue(1.0));
		assertEquals(1, new HashSet<Value>(Arrays.asList(ValueFactory.getValue(1), ValueFactory.getValue(1.0))).size());
	}

	@Test
	void numberRangeCheckerAcceptsItsInclusiveRangeOnly() {
		// Both bounds are inclusive: 0 and 10 pass, 11 fails. A long checked against integer
		// bounds throws rather than returning false, and the constructor refuses reversed bounds
		// or mixed types.
		NumberRangeChecker checker = new NumberRangeChecker(ValueFactory.getValue(0), ValueFactory.getValue(10));
		assertTrue(checker.check(ValueFactory.getValue(0)));
		assertTrue(checker.check(ValueFactory.getValue(10)));
		assertFalse(checker.check(ValueFactory.getValue(11)));
		assertThrows(IllegalArgumentException.class, () -> checker.check(ValueFactory.getValue(5L)));
		assertThrows(IllegalArgumentException.class,
				() -> new NumberRangeChecker(ValueFactory.getValue(10), ValueFactory.getValue(0)));
		assertThrows(IllegalArgumentException.class,
				() -> new NumberRangeChecker(ValueFactory.getValue(0), ValueFactory.getValue(10L)));
	}

	@Test
	void stringBoundsOrderAlphabetically() {
		// With string bounds, "c" lies between "b" and "d" in alphabetical order and "e" lies
		// above.
		NumberRangeChecker checker = new NumberRangeChecker(ValueFactory.getValue("b"), ValueFactory.getValue("d"));
		assertTrue(checker.check(ValueFactory.getValue("c")));
		assertFalse(checker.check(ValueFactory.getValue("e")));
	}

	@Test
	void stringRangeCheckerLimitsTheLength() {
		// Five characters is the largest length accepted; checking a non-string throws.
		StringRangeChecker checker = new StringRangeChecker(new UnsignedInt32(5));
		assertTrue(checker.check(ValueFactory.getValue("abcde")));
		assertFalse(checker.check(ValueFactory.getValue("abcdef")));
		assertThrows(IllegalArgumentException.class, () -> checker.check(ValueFactory.getValue(1)));
	}
}
