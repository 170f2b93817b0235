/*
 * Stand-in for the maker's com.zalsalin.util library, which no registry serves.
 * Written from the calls this project makes; it holds only the members they use.
 */
package com.zalsalin.util;

/**
 * Hands on to java.beans.PropertyChangeSupport.
 */
public class PropertyChangeSupport extends java.beans.PropertyChangeSupport {

	private static final long serialVersionUID = 1L;

	public PropertyChangeSupport(Object source) {
		super(source);
	}
}
