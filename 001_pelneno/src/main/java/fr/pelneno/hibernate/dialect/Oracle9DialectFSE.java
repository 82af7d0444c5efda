package fr.pelneno.hibernate.dialect;

import net.sf.hibernate.dialect.Oracle9Dialect;

/**
 * Oracle 9 dialect that uses no quote character around identifiers.
 */
public class Oracle9DialectFSE extends Oracle9Dialect {

	/**
	 * Keep both quote methods returning the same value, or identifiers open and close differently.
	 */
	public char closeQuote() {
		return 0;
	}
	
	public char openQuote() {
		return 0;
	}
	
}
