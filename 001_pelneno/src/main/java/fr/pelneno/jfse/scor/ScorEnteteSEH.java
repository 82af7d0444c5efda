/*
 * Builds the header XML of one SCOR lot. The constructor stamps the creation time and a compostage
 * number. Callers then fill the TT0xx fields through setters and call toXML. toXML writes the
 * Entete root with fixed Emetteur, Recepteur and Trace sections. It then adds one Document element
 * for each ScorFse that has document headers, and leaves each header's fragment to
 * ScorEnteteDocument.toXML. Field defaults supply the profile, quality and activity values when no
 * setter changes them.
 */
package fr.pelneno.jfse.scor;

import fr.pelneno.jfse.serveur.utils.IDUniqueGenerator;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Entête d'en FSE. Contient la définition des balises de l'entête ainsi que les Stop-Words du SCOR
 */
public class ScorEnteteSEH implements Serializable {

	
	static final long serialVersionUID = 1L;
	
	/**
	 * On utilisera le nom physique du fichier ZIP, pour le liés au document
	 */
	String nomPhysique = "";
	
	/**
	 * Numéro de compostage des documents
	 * Remarque : Le Compostage est propre à chaque Fichier Complémentaire et donc à chaque fichier Zip envoyé
	 */
	String compostage = "";
	
	
	/**
	 * TT026 fields feed the Entete attributes and its top-level elements. TT026_nbrDoc is written
	 * exactly as set; toXML does not count the documents in the list.
	 */
	String TT026_PGMD_Profil = "ENTSCANORDO";
	String TT026_profil_version = "04.00";
	String TT026_identification = "";
	String TT026_temps = "";
	String TT026_fonction = "9";
	int TT026_nbrDoc = 0;
	String TT026_infoIDXLOT = "";
	String TT026_infoNBLOT = "";
	String TT026_infoModeEnvoi = "TELETRANS";
	
	/**
	 * TT027 fields form the Emetteur section. Its Telecom comes from TT028 and its Agrement from
	 * TT033.
	 */
	String TT027_identite = "";
	String TT027_nom = "";
	String TT027_RPPS = "";
	String TT027_qualite = "OPORDO";
	String TT027_region = "";
	String TT027_specialitePS = "";
	
	String TT028_type = "EM";  
	String TT028_numero = "";
	
	String TT033_id = "";
	String TT033_version = "";
	
	/**
	 * TT030 fields form the Recepteur section.
	 */
	String TT030_identite = "";
	String TT030_qualite = "OPAMO";
	
	/**
	 * TT032 fields form the Trace section, written just before the Document elements.
	 */
	String TT032_activite = "LOTFSE";
	String TT032_temps = "";
	String TT032_archive = "";
	String TT032_infoType = "";
	String TT032_infoNBFACT = "";
	
	public String getCompostage() {
		return compostage;
	}

	public void setCompostage(String compostage) {
		this.compostage = compostage;
	}

	public String getNomPhysique() {
		return nomPhysique;
	}

	public void setNomPhysique(String nomPhysique) {
		this.nomPhysique = nomPhysique;
	}

	/**
	 * Initialise le temps de l'entête et le numéro de compostage à partir de la date et de l'heure courantes
	 */
	public ScorEnteteSEH(){

		//Le compostage est composé de la date et de l'heure (à la seconde) suivies du compteur unique,
		//ce qui le différencie lors d'appels répétés dans la même seconde.
		Date dateJour = new Date();
		// Both formats use the same dateJour, so the date and time parts always come from one
		// instant. The default time zone applies. The result is yyyy-MM-dd, a literal T, then
		// HH:mm:ss.
		SimpleDateFormat dateStandardJour = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat dateStandardHeure = new SimpleDateFormat("HH:mm:ss");
		TT026_temps = dateStandardJour.format(dateJour)+"T"+dateStandardHeure.format(dateJour);
		
		SimpleDateFormat dateStandardCompostage = new SimpleDateFormat("yyyyMMddHHmmss");
		// The 14-digit timestamp is followed by at least five counter digits. A counter of 42
		// appends "00042", and a counter above 99999 prints all its digits, making the compostage
		// longer.
		DecimalFormat format00000 = new DecimalFormat("00000");
		compostage = dateStandardCompostage.format(dateJour) + format00000.format(IDUniqueGenerator.getNextCompteur());
	}
	
	/**
	 * lstDossiersPJ and each ScorFse's header list must be non-null. An empty list still gives a
	 * complete Entete with no Document element. Headers are written in each list's current order,
	 * with no sorting here.
	 */
	public String toXML (List<ScorFse> lstDossiersPJ){
		//On sera obligés de boucler sur la liste des documents

		StringBuffer buf = new StringBuffer(4096);
		// The declaration names ISO-8859-1, but the method returns a Java String, so whoever turns
		// it into bytes must use that same encoding.
		buf.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
		buf.append("<Entete PGMD_Profil=\"" + getTT026_PGMD_Profil() + "\" Profil_Version=\"" + getTT026_profil_version() + "\" " +
				   "xmlns=\"http://www.interregime.fr/ENTSCANORDO\" " +
				   "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" >");
		buf.append("<Identification>" + getTT026_identification() + "</Identification>");
		buf.append("<Temps>" + getTT026_temps() + "</Temps>");
		buf.append("<Fonction>" + getTT026_fonction() + "</Fonction>");
		buf.append("<NbrDoc>" + getTT026_nbrDoc() + "</NbrDoc>");
		buf.append("<InfoIDXLOT>" + getTT026_infoIDXLOT() + "</InfoIDXLOT>");
		buf.append("<InfoNBLOT>" + getTT026_infoNBLOT() + "</InfoNBLOT>");
		buf.append("<InfoModeEnvoi>" + getTT026_infoModeEnvoi() + "</InfoModeEnvoi>");
		
		buf.append("<Emetteur>");
		// Emetteur values go through Utilitaires.xmlFormat, while the Entete, Agrement, Recepteur
		// and Trace values are inserted as they are.
		buf.append("<Identite R=\"FINESS\">" + new Utilitaires().xmlFormat(getTT027_identite()) + "</Identite>");
		buf.append("<Nom>" + new Utilitaires().xmlFormat(getTT027_nom()) + "</Nom>");
		// RPPS is optional and left out when empty; the other Emetteur elements are always
		// written.
		if (getTT027_RPPS().length() > 0) buf.append("<RPPS>" + new Utilitaires().xmlFormat(getTT027_RPPS()) + "</RPPS>");
		buf.append("<Telecom>");
		buf.append("<Type>" + new Utilitaires().xmlFormat(getTT028_type()) + "</Type>");
		// For Numero, the "PS:" prefix is added before formatting with xmlFormat. An
		// empty TT028_numero still gives "PS:".
		buf.append("<Numero>" + new Utilitaires().xmlFormat("PS:"+getTT028_numero())+ "</Numero>");
		buf.append("</Telecom>");
		buf.append("<Qualite>" + new Utilitaires().xmlFormat(getTT027_qualite()) + "</Qualite>");
		buf.append("<Region>" + new Utilitaires().xmlFormat(getTT027_region()) + "</Region>");
		buf.append("<SpecialitePS>" + new Utilitaires().xmlFormat(getTT027_specialitePS()) + "</SpecialitePS>");
		buf.append("<Agrement>");
		buf.append("<Id>" + getTT033_id() + "</Id>");
		buf.append("<Version>" + getTT033_version() + "</Version>");
		buf.append("</Agrement>");
		buf.append("</Emetteur>");
		
		buf.append("<Recepteur>");
		// The R attribute of the receiver identity is fixed. Only the element text comes from
		// TT030_identite.
		buf.append("<Identite R=\"CGRORGDEST\">" + getTT030_identite() + "</Identite>");
		buf.append("<Qualite>" + getTT030_qualite() + "</Qualite>");
		buf.append("</Recepteur>");
		
		buf.append("<Trace>");
		buf.append("<Activite>" + getTT032_activite() + "</Activite>");
		buf.append("<Temps>" + getTT032_temps() + "</Temps>");
		buf.append("<Archive>" + getTT032_archive() + "</Archive>");
		buf.append("<InfoType>" + getTT032_infoType() + "</InfoType>");
		buf.append("<InfoNBFACT>" + getTT032_infoNBFACT() + "</InfoNBFACT>");
		buf.append("</Trace>");
		
		//On parcourrs tous les documents et on rajoute des balises autant de fois qu'il y a de balises
		for(int i = 0; i < lstDossiersPJ.size(); i++){
			ScorFse vFSE = lstDossiersPJ.get(i);
			List<ScorEnteteDocument> lstEntetesDocuments = vFSE.getLstEntetesDocuments();
			// A ScorFse with no document headers produces no Document element, so there can be
			// fewer Document elements than entries in the list.
			if (lstEntetesDocuments.size() > 0){
				buf.append("<Document>");
				for(int j = 0; j < lstEntetesDocuments.size(); j++){
					ScorEnteteDocument enteteDoc = lstEntetesDocuments.get(j);
					// Each header adds its Mindex, Lien or LienExterne fragment inside the shared
					// Document element of its ScorFse.
					buf.append(enteteDoc.toXML());
				}
				buf.append("</Document>");
			}
		}
		// The root is closed only after every ScorFse has been walked.
		buf.append("</Entete>");
		
		return buf.toString();
	}

	public String getTT026_PGMD_Profil() {
		return TT026_PGMD_Profil;
	}

	public void setTT026_PGMD_Profil(String tT026PGMDProfil) {
		TT026_PGMD_Profil = tT026PGMDProfil;
	}

	public String getTT026_profil_version() {
		return TT026_profil_version;
	}

	public void setTT026_profil_version(String tT026ProfilVersion) {
		TT026_profil_version = tT026ProfilVersion;
	}

	public String getTT026_identification() {
		return TT026_identification;
	}

	public void setTT026_identification(String tT026Identification) {
		TT026_identification = tT026Identification;
	}

	public String getTT026_temps() {
		return TT026_temps;
	}

	public void setTT026_temps(String tT026Temps) {
		TT026_temps = tT026Temps;
	}

	public String getTT026_fonction() {
		return TT026_fonction;
	}

	public void setTT026_fonction(String tT026Fonction) {
		TT026_fonction = tT026Fonction;
	}

	public int getTT026_nbrDoc() {
		return TT026_nbrDoc;
	}

	public void setTT026_nbrDoc(int tT026NbrDoc) {
		TT026_nbrDoc = tT026NbrDoc;
	}

	public String getTT026_infoIDXLOT() {
		return TT026_infoIDXLOT;
	}

	public void setTT026_infoIDXLOT(String tT026InfoIDXLOT) {
		TT026_infoIDXLOT = tT026InfoIDXLOT;
	}

	public String getTT026_infoNBLOT() {
		return TT026_infoNBLOT;
	}

	public void setTT026_infoNBLOT(String tT026InfoNBLOT) {
		TT026_infoNBLOT = tT026InfoNBLOT;
	}

	public String getTT026_infoModeEnvoi() {
		return TT026_infoModeEnvoi;
	}

	public void setTT026_infoModeEnvoi(String tT026InfoModeEnvoi) {
		TT026_infoModeEnvoi = tT026InfoModeEnvoi;
	}

	public String getTT027_identite() {
		return TT027_identite;
	}

	public void setTT027_identite(String tT027Identite) {
		TT027_identite = tT027Identite;
	}

	public String getTT027_nom() {
		return TT027_nom;
	}

	public void setTT027_nom(String tT027Nom) {
		TT027_nom = tT027Nom;
	}

	public String getTT027_RPPS() {
		return TT027_RPPS;
	}

	public void setTT027_RPPS(String tT027RPPS) {
		TT027_RPPS = tT027RPPS;
	}

	public String getTT027_qualite() {
		return TT027_qualite;
	}

	public void setTT027_qualite(String tT027Qualite) {
		TT027_qualite = tT027Qualite;
	}

	public String getTT027_region() {
		return TT027_region;
	}

	public void setTT027_region(String tT027Region) {
		TT027_region = tT027Region;
	}

	public String getTT027_specialitePS() {
		return TT027_specialitePS;
	}

	public void setTT027_specialitePS(String tT027SpecialitePS) {
		TT027_specialitePS = tT027SpecialitePS;
	}

	public String getTT028_type() {
		return TT028_type;
	}

	public void setTT028_type(String tT028Type) {
		TT028_type = tT028Type;
	}

	public String getTT028_numero() {
		return TT028_numero;
	}

	public void setTT028_numero(String tT028Numero) {
		TT028_numero = tT028Numero;
	}

	public String getTT033_id() {
		return TT033_id;
	}

	public void setTT033_id(String tT033Id) {
		TT033_id = tT033Id;
	}

	public String getTT033_version() {
		return TT033_version;
	}

	public void setTT033_version(String tT033Version) {
		TT033_version = tT033Version;
	}

	public String getTT030_identite() {
		return TT030_identite;
	}

	public void setTT030_identite(String tT030Identite) {
		TT030_identite = tT030Identite;
	}

	public String getTT030_qualite() {
		return TT030_qualite;
	}

	public void setTT030_qualite(String tT030Qualite) {
		TT030_qualite = tT030Qualite;
	}

	public String getTT032_activite() {
		return TT032_activite;
	}

	public void setTT032_activite(String tT032Activite) {
		TT032_activite = tT032Activite;
	}

	public String getTT032_temps() {
		return TT032_temps;
	}

	public void setTT032_temps(String tT032Temps) {
		TT032_temps = tT032Temps;
	}

	public String getTT032_archive() {
		return TT032_archive;
	}

	public void setTT032_archive(String tT032Archive) {
		TT032_archive = tT032Archive;
	}

	public String getTT032_infoType() {
		return TT032_infoType;
	}

	public void setTT032_infoType(String tT032InfoType) {
		TT032_infoType = tT032InfoType;
	}

	public String getTT032_infoNBFACT() {
		return TT032_infoNBFACT;
	}

	public void setTT032_infoNBFACT(String tT032InfoNBFACT) {
		TT032_infoNBFACT = tT032InfoNBFACT;
	}


}
