/*
 * Integer codes for the four database kinds; SQLServer's constructor uses 4.
 */
package fr.pelneno.databaseTools.objects;

public class Constantes {
	public static int SGBD_MYSQL = 1;
	public static int SGBD_ORACLE = 2;
	public static int SGBD_POSTGRES = 3;
	public static int SGBD_SQLSERVER = 4;
}
