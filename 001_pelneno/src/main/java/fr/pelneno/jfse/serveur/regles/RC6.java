package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3100;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3118;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.util.Vector;

/**
 * Rule RC6: checks travel-fee acts against CCAM acts of the same date on the whole invoice. The
 * constructor sets neither isForcable nor genereGrp3530.
 */
public class RC6 extends Regle {

	static final long serialVersionUID = 1L;

	private FSE fsedata = null;
	private Acte monActe = null;

	/**
	 * Contructeur de la règle
	 * 
	 * @param fsedata les données a controler
	 */

	public RC6(FSE fsedata) {
		this.fsedata = fsedata;
		this.monActe = monActe;
		this.id = "RC6";
	}

	/**
	 * Contrôle la compatibilité des frais de déplacement avec les actes CCAM
	 * réalisés à la même date.
	 * 
	 * @param SesamVitaleWrapper
	 *            sv la clé d'accès a la CPS et à la bibliotheque sesamVitale
	 */

	public void execute(SesamVitaleWrapper sv) {
		ObjGrpInfo grpInput = null;
		ObjGrpInfo grpOutput1 = null;
		StreamSV streamSvOut1 = null;
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();

		Vector ActesFD = new Vector();
		Vector ActesCCAM = new Vector();

		// Boucle sur les actes de la facture
		for (int i = 0; i < this.fsedata.facture.actes.size(); i++) {
			Acte monActe = (Acte) this.fsedata.facture.actes.elementAt(i);
			// Type 1 acts are CCAM acts and types above 1 are travel fees. Acts of type 0 or below
			// go in neither list.
			if (monActe.type == 1)
				ActesCCAM.addElement(monActe);
			if (monActe.type > 1)
				ActesFD.addElement(monActe);
		}
		// Passes by default: no travel fee, or no CCAM act on the same date, means no call is
		// made.
		this.regleOK = true;
		// Boucle sur le frais de déplacement
		for (int i = 0; i < ActesFD.size(); i++) {
			Acte monActeFD = (Acte) ActesFD.elementAt(i);

			// Boucle sur les Actes CCAM
			for (int j = 0; j < ActesCCAM.size(); j++) {
				Acte monActeCCAM = (Acte) ActesCCAM.elementAt(j);

				// Dates are compared as strings, ignoring case, so both acts need the same date
				// format.
				if (monActeCCAM.date
						.equalsIgnoreCase(monActeFD.date)) {

					GRP_3100 grp3100 = new GRP_3100();
					grp3100.CodeActeCCAM = monActeCCAM.codeActe;
					grpInput = new ObjGrpInfo();
					grpInput.add(grp3100);

					String bufferInput = b64.encode(grpInput.genererBloc());
					streamSvOut1 = sv.srtConsulterDonnee("CCAM-41",
							monActeCCAM.date, bufferInput);
					if (streamSvOut1.getError() == 0) {
						DecodageAPI decApi = new DecodageAPI();
						grpOutput1 = decApi.decodeBufferComplet(b64
								.decode(streamSvOut1.getBuffer()));
						ObjGrpInfo grps3118 = grpOutput1.getFromType(3118);
						// When no group 3118 comes back, the CCAM act puts no limit on travel
						// fees.
						if (grps3118.size() > 0) {
							GRP_3118 grp3118 = (GRP_3118) grps3118.elementAt(0);
							String codeFD = grp3118.Valeur;
							// "B" forbids type 4, "C" forbids type 3, and "N" forbids every
							// travel-fee type.
							if (codeFD.equalsIgnoreCase("B")) {
								if (monActeFD.type == 4)
									this.regleOK = false;
							}
							if (codeFD.equalsIgnoreCase("C")) {
								if (monActeFD.type == 3)
									this.regleOK = false;

							}
							// N = pas de frais de déplacement
							if (codeFD.equalsIgnoreCase("N")) {
								this.regleOK = false;
							}

							if (!this.regleOK) {
								this.causeEchec = "incompatibilité des frais de déplacement avec l'acte "
										+ monActeCCAM.codeActe;
								// Both indexes are pushed past their bounds so both loops end at
								// the first incompatibility.
								j = ActesCCAM.size() + 1;
								i = ActesFD.size() + 1;
							}
						}
					} else {
						// An API error fails the rule with its code in errorAPI, and both
						// loops end.
						this.regleOK = false;
						this.errorAPI = streamSvOut1.getError();
						j = ActesCCAM.size() + 1;
						i = ActesFD.size() + 1;
					}
				}
			}
		}

		return;
	}

}
