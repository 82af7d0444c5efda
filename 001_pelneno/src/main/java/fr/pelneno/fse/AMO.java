package fr.pelneno.fse;

import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.Serializable;
import java.util.Vector;

/**
 * Cette classe Java permet de mémoriser les éléments du segment <AMO> de la carte SESAM-Vitale.
 * 
 */
public class AMO implements Serializable {

	static final long serialVersionUID = 1;

	// La validation est vraie par défaut
	public boolean validation = true;

	public String codeRegime = "";
	public String codeCaisse = "";
	public String codeCentre = "";
	
	public String organismeDestinataire = "";
	public String centreInformatique = "";
	
	public String codeCouverture = "";
	public boolean forcageExoMaternite = false;
	public int indiceCodeCouvertureForce = -1;
	public int indiceCodeCouverture = -1;
	
	public String codeGestion = "";
	public String codeSituation = "";
	public String nomCaisse = "";
	
	/**
	 * Le Vecteur des couvertures AMO (multi-droits), éléments de type Couverture.
	 */
	public Vector couvertureAMO = new Vector();
	
	public String dateDebutDroitsCV = "";
	public String dateFinDroitsCV = "";
	
	public String dateDebutDroits = "";
	public String dateFinDroits = "";
	
	public boolean forcageDroitsFermesCarte = false;
	public boolean questionDroitsAMOFermes = false;
	
	public int origine = 0;
	
	public boolean majVitale = false;
	
	/**
	 * Méthode qui génère un affichage sous forme de flux XML des informations de cette classe Java construite autour du segment <AMO>.
	 * 
	 * @return le flux XML
	 */
	public String returnXML2() {
		
		StringBuffer out = new StringBuffer(512);

		Utilitaires util = new Utilitaires();
		
		// Only the codes and nomCaisse are written. couvertureAMO, the rights dates and the
		// forcing flags are not.
		out.append("<AMO>");
		out.append ("<codeRegime>"+ codeRegime + "</codeRegime>");
		out.append ("<codeCaisse>"+ codeCaisse + "</codeCaisse>");
		out.append ("<codeCentre>"+ codeCentre + "</codeCentre>");
		out.append ("<codeOrganismeDestinataire>"+ organismeDestinataire + "</codeOrganismeDestinataire>");
		out.append ("<codeCentreInformatique>"+ centreInformatique + "</codeCentreInformatique>");
		out.append ("<codeGestion>"+ codeGestion + "</codeGestion>");
		out.append ("<codeCouverture>"+ codeCouverture + "</codeCouverture>");
		out.append ("<codeSituation>"+ codeSituation + "</codeSituation>");
		// Only nomCaisse is escaped. The codes are written as they are.
		out.append ("<nomCaisse>"+ util.xmlFormat(nomCaisse) + "</nomCaisse>");
		out.append ("</AMO>");

		return out.toString();
	}

	/**
	 * Méthode pour récupérer la couverture AMO sur laquelle la date de la variable dateCompare passée en argument est valide.
	 * 
	 * @param dateCompare : String en format AAAAMMJJ
	 * @return la couverture trouvée, ou null
	 */
	public Couverture getCouvertureAMO(String dateCompare) {

		// Teste que la date passée est bien numérique
		try {
			// A null or non-numeric dateCompare throws here, and the method returns null.
			long dateUser = new Long(dateCompare).longValue();

			// Couvertures are checked in vector order, so when periods overlap the first match
			// wins.
			for (int i = 0 ; i < couvertureAMO.size() ; i++) {

				Couverture maCouverture = (Couverture) couvertureAMO.elementAt(i);
				
				// An empty dateDebut leaves the period open from 0, and an empty dateFin leaves it
				// open to 99999999. Both bounds are inclusive, so a date equal to dateFin still
				// matches.
				long dateDebut = 0;
				long dateFin = 99999999;

				if (maCouverture.dateDebut.length() > 0) {
					// A non-numeric bound throws and ends the whole search with null, even if a
					// later couverture would match.
					dateDebut = new Long(maCouverture.dateDebut).longValue();
				}
				if (maCouverture.dateFin.length() > 0) {
					dateFin = new Long(maCouverture.dateFin).longValue();
				}

				if (dateUser >= dateDebut && dateUser <= dateFin) {
					return maCouverture;
				}
			}
		}
		catch (Exception e) {
			return null;
		}

		return null;
	}

}
