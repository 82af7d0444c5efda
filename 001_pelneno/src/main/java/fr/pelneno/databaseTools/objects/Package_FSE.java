/*
 * Maps a package name to the fixed list of table names it covers. getListeTables compares the
 * name, ignoring case, against ccam, lpp, cdc and tod and returns the matching list; any other
 * name gives a new empty ArrayList. The four lists are built per instance with Arrays.asList, and
 * nothing in the class changes them.
 */
package fr.pelneno.databaseTools.objects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Package_FSE {
	/**
	 * nom must be non-null when getListeTables runs, as equalsIgnoreCase is called on it.
	 */
	private String nom = "";
	
	/**
	 * Sixteen ccam_ tables, returned for ccam. Arrays.asList lists are fixed-size, so add or
	 * remove on a returned package list throws UnsupportedOperationException, unlike the empty
	 * list for unknown names.
	 */
	private List<String> PACKAGE_CCAM = Arrays.asList("ccam_activite_bis",
								"ccam_arborescence",
								"ccam_association",
								"ccam_association_np",
								"ccam_complement",
								"ccam_dico_action",
								"ccam_dico_topographies",
								"ccam_dico_voies_acces",
								"ccam_infosactes",
								"ccam_modificateurs",
								"ccam_prix",
								"ccam_regroupements",
								"ccam_specialite",
								"ccam_tb02",
								"ccam_tb11",
								"ccam_version");

	/**
	 * Returned for the name lpp.
	 */
	private List<String> PACKAGE_BCB = Arrays.asList("bcb_lpp_histo_tarifs",
								"bcb_lpp_references");

	/**
	 * Returned for cdc; it also holds names without the dico_reglem_ prefix, such as
	 * dg_scor_regions and dico_formules.
	 */
	private List<String> PACKAGE_REGLEMENTAIRE = Arrays.asList("dico_valeurs_referentielles",
							"dico_reglem_fiche_131",
							"dico_reglem_plafond",
							"dico_reglem_table_1",
							"dico_reglem_table_11_1",
							"dico_reglem_table_11_2",
							"dico_reglem_table_11_3",
							"dico_reglem_table_11_4",
							"dico_reglem_table_12",
							"dico_reglem_table_14",
							"dico_reglem_table_14_1",
							"dico_reglem_table_15_1",
							"dico_reglem_table_15_2",
							"dico_reglem_table_15_3",
							"dico_reglem_table_15_4",
							"dico_reglem_table_16_1",
							"dico_reglem_table_16_2",
							"dico_reglem_table_17",
							"dico_reglem_table_17b",
							"dico_reglem_table_18",
							"dico_reglem_table_19",
							"dico_reglem_table_2",
							"dico_reglem_table_20",
							"dico_reglem_table_21",
							"dico_reglem_table_22",
							"dico_reglem_table_23",
							"dico_reglem_table_2b",
							"dico_reglem_table_2t",
							"dico_reglem_table_3",
							"dico_reglem_table_30",
							"dico_reglem_table_3b",
							"dico_reglem_table_4",
							"dico_reglem_table_41",
							"dico_reglem_table_41nc",
							"dico_reglem_table_42",
							"dico_reglem_table_42nc",
							"dico_reglem_table_4b",
							"dico_reglem_table_50_1",
							"dico_reglem_table_50_2",
							"dico_reglem_table_50_4",
							"dico_reglem_table_50_5",
							"dico_reglem_table_50_6",
							"dico_reglem_table_51",
							"dico_reglem_table_52",
							"dico_reglem_table_52nc",
							"dico_reglem_table_5b",
							"dico_reglem_table_6",
							"dico_reglem_table_7",
							"dico_reglem_table_7b",
							"dico_reglem_table_8_1",
							"dico_reglem_table_8_2",
							"dico_reglem_table_9",
							"dg_scor_regions",
							"dico_cartes_virtuelles",
							"dico_centreservices_amc",
							"dico_cesi_date",
							"dico_code_agrement_1",
							"dico_code_civilite",
							"dico_code_contrat_tarifaire",
							"dico_code_conventionnel",
							"dico_code_erreur",
							"dico_code_gestion",
							"dico_code_groupes_fct",
							"dico_code_groupes_specialites",
							"dico_code_justif_exo",
							"dico_code_regime",
							"dico_code_specialites",
							"dico_code_zone_ik",
							"dico_code_zone_tarifaire",
							"dico_codes_o_prescript",
							"dico_formules",
							"dico_indicateur_traitement",
							"dico_mode_exercice",
							"dico_qualite",
							"dico_rang_gemellaire",
							"dico_rss_erreur",
							"dico_secteur_activite",
							"dico_sujets_mess_internet",
							"dico_tarif_autorite",
							"dico_type_de_carte",
							"dico_type_ident_nationale",
							"dico_type_ident_structure",
							"dico_type_ident_vitale");

	/**
	 * Returned for tod.
	 */
	private List<String> PACKAGE_ORGANISME = Arrays.asList("dico_organismes",
								"dico_version");
	


	
	
	public Package_FSE(String nom) {
		this.nom = nom;
	}
	
	public String getNom(){
		return nom;
	}
	
	public void setNom(String nom){
		this.nom = nom;
	}

	public List<String> getListeTables(){
		// Checks run in order and stop at the first match; the name is not trimmed, so " ccam"
		// falls through to the empty list.
		if (nom.equalsIgnoreCase("ccam")) return PACKAGE_CCAM;
		else if (nom.equalsIgnoreCase("lpp")) return PACKAGE_BCB;
		else if (nom.equalsIgnoreCase("cdc")) return PACKAGE_REGLEMENTAIRE;
		else if (nom.equalsIgnoreCase("tod")) return PACKAGE_ORGANISME;		
		// A fresh list on each call, so anything added to it is not kept.
		return new ArrayList<String>();
	}
}
