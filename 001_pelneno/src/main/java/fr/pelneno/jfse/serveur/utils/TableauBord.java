/*
 * Presents one dashboard row through a single type, whichever of the two views it was read from.
 * Each constructor stores its argument in one of two fields and leaves the other null. Every
 * getter checks vue first and calls the getter of the same name on it, or otherwise on
 * vueArchives. Nothing is copied or cached, so each call reads the wrapped row's value at that
 * moment.
 */
package fr.pelneno.jfse.serveur.utils;

import fr.pelneno.hibernate.VueTableauBord;
import fr.pelneno.hibernate.VueTableauBordArchives;

/**
 * Une ligne du tableau de bord, lue dans la vue courante (VueTableauBord) ou dans celle des archives
 * (VueTableauBordArchives) : les deux vues ont les mêmes colonnes, cette classe les présente sous un seul type.
 */
public class TableauBord {

	/**
	 * Non-null only when the object was built from the current view. Whether it is null is the one
	 * test every getter uses to choose its source.
	 */
	private VueTableauBord vue = null;
	/**
	 * Consulted only when vue is null, so for an archived row every getter reads through this
	 * field.
	 */
	private VueTableauBordArchives vueArchives = null;

	/**
	 * The argument must be non-null. With null, both fields stay null and the first getter call
	 * throws NullPointerException.
	 */
	public TableauBord(VueTableauBord vue) {
		this.vue = vue;
	}

	/**
	 * Same precondition. For example, new TableauBord(archiveRow).getMontanttotal() finds vue null
	 * and returns archiveRow.getMontanttotal().
	 */
	public TableauBord(VueTableauBordArchives vueArchives) {
		this.vueArchives = vueArchives;
	}

	/**
	 * Every getter repeats this ternary, so a new column means a getter on both views plus one
	 * more method in this pattern. The return type follows the views' getters.
	 */
	public Integer getArchivedre() {
		return (vue != null) ? vue.getArchivedre() : vueArchives.getArchivedre();
	}

	public Integer getArchivefse() {
		return (vue != null) ? vue.getArchivefse() : vueArchives.getArchivefse();
	}

	public String getCoordonneesamo() {
		return (vue != null) ? vue.getCoordonneesamo() : vueArchives.getCoordonneesamo();
	}

	public String getDateaccusedre() {
		return (vue != null) ? vue.getDateaccusedre() : vueArchives.getDateaccusedre();
	}

	public String getDateaccusefse() {
		return (vue != null) ? vue.getDateaccusefse() : vueArchives.getDateaccusefse();
	}

	public String getDatefacture() {
		return (vue != null) ? vue.getDatefacture() : vueArchives.getDatefacture();
	}

	public String getDatenaissancebeneficiaire() {
		return (vue != null) ? vue.getDatenaissancebeneficiaire() : vueArchives.getDatenaissancebeneficiaire();
	}

	public Integer getDiffererenvoi() {
		return (vue != null) ? vue.getDiffererenvoi() : vueArchives.getDiffererenvoi();
	}

	public Integer getDreArchive() {
		return (vue != null) ? vue.getDreArchive() : vueArchives.getDreArchive();
	}

	public String getDreDatearl() {
		return (vue != null) ? vue.getDreDatearl() : vueArchives.getDreDatearl();
	}

	public String getDreDatearlprovisoire() {
		return (vue != null) ? vue.getDreDatearlprovisoire() : vueArchives.getDreDatearlprovisoire();
	}

	public String getDreDatetransmission() {
		return (vue != null) ? vue.getDreDatetransmission() : vueArchives.getDreDatetransmission();
	}

	public Integer getDreIdlot() {
		return (vue != null) ? vue.getDreIdlot() : vueArchives.getDreIdlot();
	}

	public String getEtatdre() {
		return (vue != null) ? vue.getEtatdre() : vueArchives.getEtatdre();
	}

	public String getEtatfse() {
		return (vue != null) ? vue.getEtatfse() : vueArchives.getEtatfse();
	}

	public Integer getFseArchive() {
		return (vue != null) ? vue.getFseArchive() : vueArchives.getFseArchive();
	}

	public String getFseDatearl() {
		return (vue != null) ? vue.getFseDatearl() : vueArchives.getFseDatearl();
	}

	public String getFseDatearlprovisoire() {
		return (vue != null) ? vue.getFseDatearlprovisoire() : vueArchives.getFseDatearlprovisoire();
	}

	public String getFseDatetransmission() {
		return (vue != null) ? vue.getFseDatetransmission() : vueArchives.getFseDatetransmission();
	}

	public Integer getFseIdlot() {
		return (vue != null) ? vue.getFseIdlot() : vueArchives.getFseIdlot();
	}

	/**
	 * Unlike the other numeric columns, the identifier is a Long, returned as the chosen view
	 * gives it.
	 */
	public Long getId() {
		return (vue != null) ? vue.getId() : vueArchives.getId();
	}

	public Integer getIdentifiantmedecin() {
		return (vue != null) ? vue.getIdentifiantmedecin() : vueArchives.getIdentifiantmedecin();
	}

	public Integer getIdlotdre() {
		return (vue != null) ? vue.getIdlotdre() : vueArchives.getIdlotdre();
	}

	public Integer getIdlotfse() {
		return (vue != null) ? vue.getIdlotfse() : vueArchives.getIdlotfse();
	}

	public String getMatriculeassure() {
		return (vue != null) ? vue.getMatriculeassure() : vueArchives.getMatriculeassure();
	}

	/**
	 * Amounts come back as the view's Double with no unboxing, so a null column stays null rather
	 * than becoming zero.
	 */
	public Double getMontantamc() {
		return (vue != null) ? vue.getMontantamc() : vueArchives.getMontantamc();
	}

	public Double getMontantamo() {
		return (vue != null) ? vue.getMontantamo() : vueArchives.getMontantamo();
	}

	public Double getMontanttotal() {
		return (vue != null) ? vue.getMontanttotal() : vueArchives.getMontanttotal();
	}

	public String getNofacture() {
		return (vue != null) ? vue.getNofacture() : vueArchives.getNofacture();
	}

	public String getNolotdre() {
		return (vue != null) ? vue.getNolotdre() : vueArchives.getNolotdre();
	}

	public String getNolotfse() {
		return (vue != null) ? vue.getNolotfse() : vueArchives.getNolotfse();
	}

	public String getNombeneficiaire() {
		return (vue != null) ? vue.getNombeneficiaire() : vueArchives.getNombeneficiaire();
	}

	public Integer getNombrearlnegatifdre() {
		return (vue != null) ? vue.getNombrearlnegatifdre() : vueArchives.getNombrearlnegatifdre();
	}

	public Integer getNombrearlnegatiffse() {
		return (vue != null) ? vue.getNombrearlnegatiffse() : vueArchives.getNombrearlnegatiffse();
	}

	public String getPrenombeneficiaire() {
		return (vue != null) ? vue.getPrenombeneficiaire() : vueArchives.getPrenombeneficiaire();
	}

	/**
	 * Returned as the stored string; no XML parsing happens here.
	 */
	public String getRecapxml() {
		return (vue != null) ? vue.getRecapxml() : vueArchives.getRecapxml();
	}

	public Integer getStatuttla() {
		return (vue != null) ? vue.getStatuttla() : vueArchives.getStatuttla();
	}

	public Integer getTierspayant() {
		return (vue != null) ? vue.getTierspayant() : vueArchives.getTierspayant();
	}

	public Integer getTierspayantamc() {
		return (vue != null) ? vue.getTierspayantamc() : vueArchives.getTierspayantamc();
	}

	public Integer getTypefactureacreer() {
		return (vue != null) ? vue.getTypefactureacreer() : vueArchives.getTypefactureacreer();
	}

	/**
	 * Returned as the view's Integer code; its value is neither checked nor mapped here.
	 */
	public Integer getTypesecurisation() {
		return (vue != null) ? vue.getTypesecurisation() : vueArchives.getTypesecurisation();
	}
}
