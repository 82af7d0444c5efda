/*
 * Decodes a flat text buffer into an ObjEntiteInfo group in the same way as Reference_580. A
 * header at the start of the buffer becomes an Entite_000, and the remaining text is split on '@'
 * into records keyed by their three-character code. Known codes produce an Entite_NNN whose fields
 * are cut from fixed offsets in the record and appended in input order. Codes 990, 999, 000 and
 * unknown codes are skipped without logging. Compared with Reference_580, the header assigns its
 * two identification numbers to the opposite fields and zero-fills a blank six-character prefix.
 */
package fr.pelneno.jfse.serveur.decodageNoemie;

import fr.pelneno.jfse.serveur.entitesInformationsNoemie.EntiteInfo;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_000;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_040;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_070;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_080;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_100;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_110;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_120;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_150;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_160;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_290;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.ObjEntiteInfo;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class Reference_900 {

	static Logger logger = Logger.getLogger(Reference_900.class);

	public Reference_900() {
		super();
	}

	/**
	 * Builds a new group on every call. An IOException is logged as fatal and the group built so
	 * far is returned. A non-numeric record code makes new Integer throw a NumberFormatException,
	 * which leaves the method.
	 */
	public ObjEntiteInfo retourneGroupe900(String buf) {
		EntiteInfo newEntite = null;
		ObjEntiteInfo grpEntite = new ObjEntiteInfo();
		Utilitaires util = new Utilitaires();

		try {
			logger.debug("Référence Noemie 900 - début du parcours");
			StringReader str = new StringReader(buf);
			BufferedReader tampon = new BufferedReader(str);
			char[] c = new char[128];
			int ret = tampon.read(c);
			StringBuffer ligneTmp = new StringBuffer(4096);
			while (ret > 0) {
				ligneTmp.append(c, 0, ret);
				ret = tampon.read(c);
			}
			String ligne = ligneTmp.toString();
			String tmp = util.substring(ligne, 0, 127);
			// The number at 5..19 goes to NumeroDestinataire and the one at 27..41 to
			// NumeroEmetteur; a value such as "      12345678" is rewritten as "00000012345678".
			newEntite = new Entite_000();
			((Entite_000) newEntite).TypeEmetteur = util.substring(tmp, 3, 5);
			((Entite_000) newEntite).NumeroDestinataire = util.substring(tmp, 5, 19);
			// Un préfixe de 6 blancs est remplacé par des zéros
			if(((Entite_000) newEntite).NumeroDestinataire.substring(0,6).equals("      ")) {
				((Entite_000) newEntite).NumeroDestinataire = "000000"+((Entite_000) newEntite).NumeroDestinataire.substring(6);
			}
			((Entite_000) newEntite).TypeDestinataire = util.substring(tmp, 25, 27);
			((Entite_000) newEntite).NumeroEmetteur = util.substring(tmp, 27, 41);
			((Entite_000) newEntite).DateCreationFichier = util.substring(tmp, 55, 61);
			((Entite_000) newEntite).NormeUtilisee = util.substring(tmp, 61, 65).trim();
			// The header entity is always the group's first element.
			grpEntite.add(newEntite);
			// Records start at offset 128, and StringTokenizer drops empty tokens between
			// consecutive '@' separators.
			ligne = util.substring(ligne, 128, ligne.length());
			StringTokenizer st = new StringTokenizer(ligne,
					"@");
			while (st.hasMoreTokens()) {
				tmp = st.nextToken();
				String ref = util.substring(tmp, 0, 3);

				// 990 is skipped here as well as 999 and 000, so this decoder never produces a 990
				// entity.
				if (ref.compareTo("990") == 0 || ref.compareTo("999") == 0
						|| ref.compareTo("000") == 0) {
					 continue;
				}
				// Leading zeros parse away: "080" becomes 80 and reaches case 80.
				switch (new Integer(ref).intValue()) {

				case 40:
					newEntite = new Entite_040();
					((Entite_040) newEntite).NumeroDestinataireReglement = util.substring(tmp, 5, 20);
					break;

				case 70:
					newEntite = new Entite_070();
					((Entite_070) newEntite).DateJourneeComptable = util.substring(tmp, 5, 11);
					break;

				case 80:
					newEntite = new Entite_080();
					((Entite_080) newEntite).DateConstitutionLot = util.substring(tmp, 5, 11);
					((Entite_080) newEntite).NumeroLot = util.substring(tmp, 11, 14);
					break;

				case 100:
					newEntite = new Entite_100();
					((Entite_100) newEntite).NumeroFacture = util.substring(tmp, 5, 14);
					break;

				// The fields leave gaps: MatriculeAssure 5..20, NomAssure 21..46, PrenomAssure
				// 72..87, and the characters in between are not read.
				case 110:
					newEntite = new Entite_110();
					((Entite_110) newEntite).MatriculeAssure = util.substring(tmp, 5, 20);
					((Entite_110) newEntite).NomAssure = util.substring(tmp, 21, 46);
					((Entite_110) newEntite).PrenomAssure = util.substring(tmp, 72, 87);
					break;

				case 120:
					newEntite = new Entite_120();
					((Entite_120) newEntite).DateNaissanceBeneficiaire = util.substring(tmp, 5, 11);
					((Entite_120) newEntite).RangBeneficiaireLaser = util.substring(tmp, 11, 12);
					((Entite_120) newEntite).NomBeneficiaire = util.substring(tmp, 12, 37);
					((Entite_120) newEntite).PrenomBeneficiaire = util.substring(tmp, 37, 52);
					((Entite_120) newEntite).UniteGestionRattachement = util.substring(tmp, 52, 56);
					break;

				case 150:
					newEntite = new Entite_150();
					((Entite_150) newEntite).NatureAssurance = util.substring(tmp, 5, 7);
					break;

				case 160:
					newEntite = new Entite_160();
					((Entite_160) newEntite).LienArchivage = util.substring(tmp, 5, 22);
					break;

				case 290:
					newEntite = new Entite_290();
					((Entite_290) newEntite).Codification = util.substring(tmp, 7, 17);
					((Entite_290) newEntite).Libelle = util.substring(tmp, 17, 97);
					break;
				// Jumps to the next token and skips the add, so the previous record's entity,
				// still held in newEntite, is not appended again.
				default:
					continue;
				}
				// Reached only through a matching case, each of which has just assigned a new
				// entity.
				grpEntite.add(newEntite);
			}
			logger.debug("Référence Noemie 900 - fin du parcours");
		} catch (IOException expt) {
			logger.fatal("Erreur dans la lecture du RSP 900", expt);
		}

		return grpEntite;

	}

}
