/*
 * Holds one VueListeTeletransFse row together with a list of DmScorFse entries. The list starts
 * empty rather than null, but setLstScorFse can replace it with any list, including null.
 */
package fr.pelneno.jfse.serveur.utils;

import fr.pelneno.hibernate.DmScorFse;
import fr.pelneno.hibernate.VueListeTeletransFse;

import java.util.ArrayList;
import java.util.List;

public class TableauBordScorTmp {

	VueListeTeletransFse vueListeTeletransFse;
	List<DmScorFse> lstScorFse = new ArrayList<DmScorFse>();
	
	public VueListeTeletransFse getVueListeTeletransFse() {
		return vueListeTeletransFse;
	}
	public void setVueListeTeletransFse(VueListeTeletransFse vueListeTeletransFse) {
		this.vueListeTeletransFse = vueListeTeletransFse;
	}
	public List<DmScorFse> getLstScorFse() {
		return lstScorFse;
	}
	public void setLstScorFse(List<DmScorFse> lstScorFse) {
		this.lstScorFse = lstScorFse;
	}

}
