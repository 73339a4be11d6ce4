/*
 * Checked exception declared by the controllers' getDao methods, carrying only a message.
 */
package com.obdeno.jcons.db;

public class DBNotInitializeException extends Exception {
	private static final long serialVersionUID = 5502128780973894350L;

	public DBNotInitializeException(String message) {
		super(message);
	}

}
