/*
 * Pairs a reader name with a list of KapMethod entries that starts empty and is filled through its
 * getter.
 */
package fr.pelneno.tools.eskap.beans;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

public class KapLstMethods {

	@Getter
	private List<KapMethod> lstMethods = new ArrayList<KapMethod>();

	@Getter
	private String readerName = null;

	public KapLstMethods(String readerName) {
		this.readerName = readerName;
	}
}
