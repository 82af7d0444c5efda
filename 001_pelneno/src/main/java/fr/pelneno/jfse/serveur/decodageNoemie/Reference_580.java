/*
 * Decodes one flat text buffer into an ordered ObjEntiteInfo group. retourneGroupe580 copies the
 * whole input into a string and parses its first 128 characters as a header into an Entite_000. It
 * then splits the rest on '@' into records whose first three characters give a numeric code. Each
 * known code selects an Entite_NNN subclass whose public fields are cut from fixed character
 * offsets within that record, and the entity is appended in the order the records appear. Unknown
 * codes are logged and dropped, so the group holds the header followed only by recognised records.
 */
package fr.pelneno.jfse.serveur.decodageNoemie;

import fr.pelneno.jfse.serveur.entitesInformationsNoemie.EntiteInfo;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_000;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_020;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_040;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_071;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_081;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_102;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_103;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_198;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_199;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_250;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_261;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_262;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_294;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_295;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_990;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.ObjEntiteInfo;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Holds no state apart from the shared class logger, so one instance can decode any number of
 * buffers.
 */
public class Reference_580 {

	static Logger logger = Logger.getLogger(Reference_580.class);

	public Reference_580() {
		super();
	}

	/**
	 * Builds a new group on every call; buf must not be null, because StringReader rejects null
	 * with a NullPointerException. An IOException while reading is logged as fatal and the partly
	 * built group is still returned. A NumberFormatException from a non-numeric record code is not
	 * caught here and leaves the method.
	 */
	public ObjEntiteInfo retourneGroupe580(String buf) {
		EntiteInfo newEntite = null;
		ObjEntiteInfo grpEntite = new ObjEntiteInfo();
		Utilitaires util = new Utilitaires();

		try {
			logger.debug("Référence Noemie 580 - début du parcours");
			StringReader str = new StringReader(buf);
			BufferedReader tampon = new BufferedReader(str);
			// Reads the buffer in 128-character chunks until read returns -1; only the ret
			// characters actually read are appended, so a short final chunk adds no leftover
			// characters from the previous pass.
			char[] c = new char[128];
			int ret = tampon.read(c);
			StringBuffer ligneTmp = new StringBuffer(4096);
			while (ret > 0) {
				ligneTmp.append(c, 0, ret);
				ret = tampon.read(c);
			}
			String ligne = ligneTmp.toString();
			// The header takes the first 128 characters, and the (start, end) pairs below are
			// measured from its start, for example 55 and 61 for DateCreationFichier and 61 and 65
			// for NormeUtilisee, which is trimmed.
			String tmp = util.substring(ligne, 0, 128);
			newEntite = new Entite_000();
			((Entite_000) newEntite).TypeEmetteur = util.substring(tmp, 3, 5);
			((Entite_000) newEntite).NumeroEmetteur = util.substring(tmp, 5, 19);
			((Entite_000) newEntite).TypeDestinataire = util.substring(tmp, 25, 27);
			((Entite_000) newEntite).NumeroDestinataire = util.substring(tmp, 27, 41);
			((Entite_000) newEntite).DateCreationFichier = util.substring(tmp, 55, 61);
			((Entite_000) newEntite).NormeUtilisee = util.substring(tmp, 61, 65).trim();
			// The header entity is always the group's first element.
			grpEntite.add(newEntite);
			// Records begin right after the 128-character header.
			ligne = util.substring(ligne, 128, ligne.length());
			// '@' is the only record separator; StringTokenizer drops empty tokens, so consecutive
			// separators yield no empty record.
			StringTokenizer st = new StringTokenizer(ligne,
					"@");
			while (st.hasMoreTokens()) {
				tmp = st.nextToken();
				// The first three characters are the record code, and every offset used below
				// counts from the start of the token, code included.
				String ref = util.substring(tmp, 0, 3);

				// Guards the add below: on an unknown code newEntite still holds the previous
				// record's entity, and without this flag that entity would be added a second time.
				boolean insertion = true;
				// Codes 999 and 000 are skipped without logging and without parsing.
				if (ref.compareTo("999") != 0 && ref.compareTo("000") != 0) {
					// Leading zeros parse away: a token starting "020" gives ref "020", which is
					// neither 999 nor 000, becomes 20 and reaches case 20.
					switch (new Integer(ref).intValue()) {
						case 20:
							newEntite = new Entite_020();
							((Entite_020) newEntite).NumeroMandataireReglement = util.substring(tmp, 5, 20);
							break;
						case 40:
							newEntite = new Entite_040();
							((Entite_040) newEntite).NumeroDestinataireReglement = util.substring(tmp, 5, 20);
							break;
						case 71:
							newEntite = new Entite_071();
							((Entite_071) newEntite).DateJourneeComptable = util.substring(tmp, 5, 11);
							((Entite_071) newEntite).LibelleVirement1 = util.substring(tmp, 11, 43);
							((Entite_071) newEntite).LibelleVirement2 = util.substring(tmp, 43, 75);
							((Entite_071) newEntite).OrganismePayeur = util.substring(tmp, 75, 85);
							break;

						case 81:
							newEntite = new Entite_081();
							((Entite_081) newEntite).CodeTypeRetour = util.substring(tmp, 5, 7);
							break;

						case 102:
							newEntite = new Entite_102();
							((Entite_102) newEntite).NumeroFacture = util.substring(tmp, 5, 14);
							((Entite_102) newEntite).NumeroLot = util.substring(tmp, 20, 23);
							((Entite_102) newEntite).DateLot = util.substring(tmp, 23, 29);
							((Entite_102) newEntite).NatureAssurance = util.substring(tmp, 37, 39);
							((Entite_102) newEntite).DateFacture = util.substring(tmp, 30, 36);
							((Entite_102) newEntite).TypeFacture = util.substring(tmp, 29, 30);
							break;

						case 103:
							newEntite = new Entite_103();
							((Entite_103) newEntite).MatriculeAssure = util.substring(tmp, 5, 20);
							((Entite_103) newEntite).NomAssure = util.substring(tmp, 45, 70);
							((Entite_103) newEntite).PrenomAssure = util.substring(tmp, 70, 85);
							((Entite_103) newEntite).NomBeneficiaire = util.substring(tmp, 107, 132);
							((Entite_103) newEntite).PrenomBeneficiaire = util.substring(tmp, 132, 147);
							((Entite_103) newEntite).DateNaissanceBeneficiaire = util.substring(tmp, 100, 106);
							((Entite_103) newEntite).rangNaissance = util.substring(tmp, 106, 107);
							((Entite_103) newEntite).NomPatronymiqueAssure = util.substring(tmp, 20, 45);
							break;

						case 198:
							newEntite = new Entite_198();
							((Entite_198) newEntite).MontantAMOPaye = util.substring(tmp, 14, 22);
							((Entite_198) newEntite).MontantAMODemande = util.substring(tmp, 5, 13);
							((Entite_198) newEntite).Signe = util.substring(tmp, 22, 23);
							((Entite_198) newEntite).EtatPaiement = util.substring(tmp, 13, 14);
							break;

						case 199:
							newEntite = new Entite_199();
							((Entite_199) newEntite).MontantAMCPaye = util.substring(tmp, 14, 22);
							((Entite_199) newEntite).MontantAMCDemande = util.substring(tmp, 5, 13);
							((Entite_199) newEntite).Signe = util.substring(tmp, 22, 23);
							((Entite_199) newEntite).NoAMCDestinataire = util.substring(tmp, 23, 33);
							((Entite_199) newEntite).EtatPaiement = util.substring(tmp, 13, 14);
							break;

						case 250:
							newEntite = new Entite_250();
							((Entite_250) newEntite).ReferenceDette = util.substring(tmp, 7, 17);
							((Entite_250) newEntite).DateEnregistementDette = util.substring(tmp, 17, 23);
							((Entite_250) newEntite).NatureDette = util.substring(tmp, 23, 26);
							((Entite_250) newEntite).NatureOperationsRecuperation = util.substring(tmp, 26, 29);
							((Entite_250) newEntite).MontantMouvementFinancier = util.substring(tmp, 29, 37);
							((Entite_250) newEntite).SigneActe = util.substring(tmp, 37, 38);
							break;

						// Unlike most codes, 261 reads NiveauRupture from the two characters just
						// after the code (3 to 5), so the field overlaps no separator or code.
						case 261:
							newEntite = new Entite_261();
							((Entite_261) newEntite).NiveauRupture = util.substring(tmp, 3, 5);
							((Entite_261) newEntite).CodePaiement = util.substring(tmp, 5, 10);
							((Entite_261) newEntite).MontantPaiement = util.substring(tmp, 10, 18);
							break;

						case 262:
							newEntite = new Entite_262();
							((Entite_262) newEntite).LibelleAssocie = util.substring(tmp, 10, 90);
							((Entite_262) newEntite).Nir = util.substring(tmp, 90, 105);
							((Entite_262) newEntite).DateNaissance = util.substring(tmp, 105, 111);
							((Entite_262) newEntite).RangNaissance = util.substring(tmp, 111, 112);
							((Entite_262) newEntite).PeriodeConcernee = util.substring(tmp, 112, 113);
							((Entite_262) newEntite).dateDebutPeriode = util.substring(tmp, 113, 119);
							((Entite_262) newEntite).dateFinPeriode = util.substring(tmp, 119, 125);
							break;

						case 294:
							newEntite = new Entite_294();
							((Entite_294) newEntite).Codification = util.substring(tmp, 5, 15);
							((Entite_294) newEntite).Libelle = util.substring(tmp, 15,95);
							((Entite_294) newEntite).niveau = util.substring(tmp, 95,96);
							((Entite_294) newEntite).partConcernee = util.substring(tmp, 96,97);
							break;

						// Commentaire is the only record field trimmed here; the other fields keep
						// any padding found at their offsets.
						case 295:
							newEntite = new Entite_295();
							((Entite_295) newEntite).Commentaire = util.substring(tmp, 6,134).trim();
							break;

						// Also takes NiveauRupture from positions 3 to 5, then skips to 30 for the
						// amount and 41 for its sign.
						case 990:
							newEntite = new Entite_990();
							((Entite_990) newEntite).NiveauRupture = util.substring(tmp, 3, 5);
							((Entite_990) newEntite).MontantPaye = util.substring(tmp, 30, 41);
							((Entite_990) newEntite).Signe = util.substring(tmp, 41, 42);
							break;

						default:
							insertion = false;
							logger.debug("Entite " + ref + " non gérée ");

					}
					if (insertion)
						grpEntite.add(newEntite);
				}
			}
			logger.debug("Référence Noemie 580 - fin du parcours");
		} catch (IOException expt) {
			// Only IOException is caught; after logging, the group decoded up to the failure is
			// returned.
			logger.fatal("Erreur dans la lecture du RSP 580", expt);
		}

		return grpEntite;

	}

}
