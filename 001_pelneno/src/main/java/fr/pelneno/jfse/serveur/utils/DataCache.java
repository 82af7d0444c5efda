/*
 * A memory cache of the last SRT exchange per noSerieDemon: each key holds one triple of
 * arguments, input group and output. getCacheSRT returns the stored output only when both the
 * arguments and the input group equal the stored ones. The map is static, created on the first
 * update, and every method is synchronized on the class.
 */
package fr.pelneno.jfse.serveur.utils;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class DataCache {

	static Logger logger = Logger.getLogger(DataCache.class);
	
	private static Map cacheSRT = null;

	public static synchronized void resetCacheSRT(String noSerieDemon) {
		try {
			if (cacheSRT != null) {
				cacheSRT.remove(noSerieDemon);
			}
		} catch (Exception e) {
			
		}
	}

	public static synchronized String getCacheSRT(String noSerieDemon,
			String arguments, String grpInput) {

		System.out.println("\n--[SRT MEMORY CACHE]--");
		System.out.println("NoSERIE  : " + noSerieDemon);
		System.out.println("ARGS     : " + arguments);
		System.out.print("GrpInput : " + grpInput);

		try {
			if (cacheSRT == null) {
				return null;
			}
			// The array layout is [arguments, grpInput, output]. A null stored arguments or
			// grpInput value makes equals throw, which the catch turns into a miss.
			String[] result = (String[]) cacheSRT.get(noSerieDemon);

			if (result == null || !result[0].equals(arguments)
					|| !result[1].equals(grpInput)) {
				return null;
			} else {
				logger.info("Utilisation des données du cache mémoire SRT serveur");
				return result[2];
			}

		} catch (Exception e) {
			return null;
		}

	}

	public static synchronized void updateCacheSRT(String noSerieDemon,
			String arguments, String grpInput, String grpOutput) {
		String value[] = new String[3];

		value[0] = arguments;
		value[1] = grpInput;
		value[2] = grpOutput;

		if (cacheSRT != null) {

			String[] result = (String[]) cacheSRT.get(noSerieDemon);

			// An existing array is overwritten in place, so a key never holds more than the latest
			// triple.
			if (result != null) {
				result[0] = arguments;
				result[1] = grpInput;
				result[2] = grpOutput;
			} else {
				cacheSRT.put(noSerieDemon, value);
			}
		} else {
			cacheSRT = new HashMap();
			cacheSRT.put(noSerieDemon, value);
		}

	}

}
