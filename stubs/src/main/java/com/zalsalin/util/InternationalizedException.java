/*
 * Stand-in for the maker's com.zalsalin.util library, which no registry serves.
 * Written from the calls this project makes; it holds only the members they use.
 */
package com.zalsalin.util;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * A checked exception whose message is the text its bundle holds under the exception's class
 * name, filled in with the exception's arguments.
 */
public abstract class InternationalizedException extends Exception {

	private static final long serialVersionUID = 1L;

	private final Object[] arguments;

	public InternationalizedException() {
		this(null, null);
	}

	public InternationalizedException(Object[] arguments) {
		this(arguments, null);
	}

	public InternationalizedException(Object[] arguments, Exception cause) {
		super(cause);
		this.arguments = arguments;
	}

	public InternationalizedException(Exception cause) {
		this(null, cause);
	}

	protected abstract MessageBundle getMessageBundle();

	public String getMessage() {
		String pattern = getMessageBundle().getBundle(Locale.getDefault()).getString(getClass().getName());
		return MessageFormat.format(pattern, arguments);
	}
}
