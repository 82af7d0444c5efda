package fr.pelneno.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adresse MAC tirée de la sortie de ifconfig (Mac OS)
 */
public class AddressMACInfo {

	private static final Pattern MAC = Pattern.compile("ether\\s+([0-9a-fA-F]{2}(?::[0-9a-fA-F]{2}){5})");

	/**
	 * Première adresse "ether xx:xx:xx:xx:xx:xx" de la sortie de ifconfig, null si aucune
	 */
	public String osxParseMacAddress(String ifconfigOutput) {
		if (ifconfigOutput == null)
			return null;
		Matcher m = MAC.matcher(ifconfigOutput);
		return m.find() ? m.group(1).toUpperCase() : null;
	}
}
