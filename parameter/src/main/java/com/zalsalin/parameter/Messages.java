/*
 * Singleton message bundle that loads com.zalsalin.parameter.MessagesBundle for a requested
 * locale, using the standard ResourceBundle lookup and its locale fallback.
 */
package com.zalsalin.parameter;

import com.zalsalin.util.MessageBundle;

import java.util.Locale;
import java.util.ResourceBundle;

public final class Messages extends MessageBundle {
	
	private static final Messages INSTANCE = new Messages();
	
	public static Messages getInstance() {
		return INSTANCE;
	}
	
	private Messages() {}

	public ResourceBundle getBundle(Locale locale) {
		return ResourceBundle.getBundle("com.zalsalin.parameter.MessagesBundle", locale);
	}
}
