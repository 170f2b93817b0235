package com.zalsalin.parameter;

/**
 * Represents a StatusCode of unknown meaning.
 * May include or be the interpretation of a 
 * StatusCode from an external source.
 */
public class UnknownStatusCode
	extends StatusCode {

	/**
	 * Construct a status code peer for a status code of
	 * type unknown.
	 *
	 * @param unknownCode the integer identifier of the unknown status code
	 */
	public UnknownStatusCode(int unknownCode) {
		// The name is fixed, and the integer keeps the code as received. See StatusCode.equals for
		// how such codes compare.
		super("unknown-status-code", unknownCode);
	}

}
