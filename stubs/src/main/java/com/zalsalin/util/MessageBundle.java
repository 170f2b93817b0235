/*
 * Stand-in for the maker's com.zalsalin.util library, which no registry serves.
 * Written from the calls this project makes; it holds only the members they use.
 */
package com.zalsalin.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Gives the resource bundle that holds a library's message texts.
 */
public abstract class MessageBundle {

	public abstract ResourceBundle getBundle(Locale locale);
}
