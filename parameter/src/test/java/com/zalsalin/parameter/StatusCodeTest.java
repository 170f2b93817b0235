/*
 * Checks lookup in StatusCodeSet, the equality rules of status codes and exception messages built
 * from a bundle with their arguments.
 */
package com.zalsalin.parameter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalsalin.parameter.exception.DuplicateStatusCodeException;
import com.zalsalin.parameter.exception.IdStatusException;
import com.zalsalin.parameter.exception.MissingRecordSetException;
import com.zalsalin.parameter.exception.ParameterNotFoundException;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

class StatusCodeTest {

	@Test
	void statusCodeSetFindsCodesByIntegerId() {
		StatusCode application = new UnknownStatusCode(150);
		StatusCodeSet set = new StatusCodeSet(new StatusCode[] { StatusCode.OK, application });
		assertSame(StatusCode.OK, set.get(0));
		assertSame(application, set.get(150));
		// A number with no registered code yields a new UnknownStatusCode rather than null.
		assertTrue(set.get(151) instanceof UnknownStatusCode);
		// Two distinct objects with the same number are still duplicates.
		assertThrows(DuplicateStatusCodeException.class,
				() -> new StatusCodeSet(new StatusCode[] { application, new UnknownStatusCode(150) }));
	}

	@Test
	void reservedCodesCompareByIdentityApplicationCodesByNumber() {
		// Reserved constants equal only themselves, while UnknownStatusCode equality and hash
		// follow the number, so the two 150s collapse into one HashSet entry.
		assertNotEquals(StatusCode.INCORRECT_TYPE, new UnknownStatusCode(3));
		assertEquals(new UnknownStatusCode(150), new UnknownStatusCode(150));
		assertNotEquals(new UnknownStatusCode(150), new UnknownStatusCode(151));
		assertEquals(1, new HashSet<StatusCode>(Arrays.asList(new UnknownStatusCode(150), new UnknownStatusCode(150))).size());
	}

	@Test
	void exceptionMessagesComeFromTheBundleWithTheirArguments() {
		assertEquals("The parameter a.b was not found", new ParameterNotFoundException(new Id("a.b")).getMessage());
		assertEquals("The record set 7 is missing", new MissingRecordSetException(7).getMessage());
		// The message lists each id with its code's text.
		assertEquals("The operation failed: a.b not-writeable", new IdStatusException(
				new IdStatus[] { new IdStatus(new Id("a.b"), StatusCode.NOT_WRITEABLE) }).getMessage());
	}
}
