package fr.pelneno.hibernate.dialect;

import net.sf.hibernate.dialect.PostgreSQLDialect;

/**
 * PostgreSQL dialect that quotes identifiers with double quotes.
 */
public class PostgreSQLDialectFSE extends PostgreSQLDialect {

	/**
	 * Quoted identifiers are case-sensitive in PostgreSQL, so mapped names must match exactly.
	 */
	public char closeQuote() {
		return '\"';
	}
	
	public char openQuote() {
		return '\"';
	}
}
