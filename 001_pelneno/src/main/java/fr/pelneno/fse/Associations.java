/*
 * Holds whether an act's association was planned, and its code.
 */
package fr.pelneno.fse;

import java.io.Serializable;

public class Associations implements Serializable {

	public boolean associationPrevue = true;
	public String codeAssociation = "";
}
