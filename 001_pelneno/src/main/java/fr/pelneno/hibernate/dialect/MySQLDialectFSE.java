/*
 * MySQL dialect that adds nothing to Hibernate's MySQLDialect and behaves exactly like it.
 */
package fr.pelneno.hibernate.dialect;

import net.sf.hibernate.dialect.MySQLDialect;

public class MySQLDialectFSE extends MySQLDialect {
	
	
}
