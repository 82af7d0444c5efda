/*
 * Static convertObject overloads that return database values unchanged, except the String one,
 * which maps null to an empty string.
 */
package fr.pelneno.hibernate.base;

import java.math.BigDecimal;

public class HibernateUtilDb
{
	
	public static String convertObject(String oDb)
	{
		String sRes = null;
		if(oDb == null)
			sRes = "";
		else
			sRes = oDb;
		return sRes;
	}
	
	public static Integer convertObject(Integer oDb)
	{
		return oDb;
	}
	
	public static Long convertObject(Long oDb)
	{
		return oDb;
	}
	
	public static Double convertObject(Double oDb)
	{
		return oDb;
	}
	
	public static BigDecimal convertObject(BigDecimal oDb)
	{
		return oDb;
	}
}
