/*
 * Empty subclass of Hibernate's Dialect that adds nothing to it.
 */
package fr.pelneno.jfse.serveur.utils;

import net.sf.hibernate.dialect.Dialect;

public class dial extends Dialect
{
}
