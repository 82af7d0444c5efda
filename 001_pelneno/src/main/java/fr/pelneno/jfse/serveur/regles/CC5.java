/*
 * Checks that a CCAM act flagged as dental lists at least the minimum number of teeth that the
 * reference data requires. It sends the act code, activity and phase in one query dated on the
 * act, then reads the yes/no value of group 3116. When that value is "O", it marks the act as
 * dental and compares the number of dash-separated tooth numbers with the Nombre of group 3111.
 * Non-CCAM acts pass without a query, and the API error code is copied into errorAPI at the end.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3102;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3111;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3116;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

/** Verification par rapport au nombre de dents necessaires selon l'acte choisi
 **/

public class CC5 extends Regle {
	static final long serialVersionUID = 1l;
	private FSE fsedata = null;
	private Acte monActe = null;

	// Constructeurs
	/**
	 * constructeur de la classe
	 */
	public CC5(FSE fsedata, Acte monActe) {
		this.fsedata = fsedata;
		this.monActe = monActe;
		this.id = "CC5";
		isForcable = true;
		genereGrp3530 = true;	// si cette regle de facturation echoue, un GRP 3530 est genere
	}

	// Methodes
	/**
	 * Vérifie que le nombre de dents indiquées atteint le minimum requis pour l'acte
	 * @param sv Manager sesam vitale API
	 */
	public void execute(SesamVitaleWrapper sv) {
		StreamSV streamSvOut;
		ObjGrpInfo grpInput = new ObjGrpInfo();
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		ObjGrpInfo grpOutput1;
		String bufferInput;
		// Starts false, so an API error or a reply without a 3116 group leaves the rule failed
		// with no causeEchec.
		regleOK = false;

		// This early return also leaves errorAPI unchanged.
		if (monActe.type != 1) {
			regleOK = true;
			return;
		}

		GRP_3102 grp3102 = new GRP_3102();
		grp3102.CodeActeCCAM = monActe.codeActe;
		grp3102.CodeActivite = monActe.codeActivite;
		grp3102.CodePhase = monActe.codePhase;

		grpInput.add(grp3102);

		bufferInput = b64.encode(grpInput.genererBloc());

		streamSvOut = sv.srtConsulterDonnee("CCAM-43a", monActe.date, bufferInput);

		if (streamSvOut.getError() == 0) {
			DecodageAPI decApi = new DecodageAPI();
			grpOutput1 = decApi.decodeBufferComplet(b64.decode(streamSvOut.getBuffer()));
			ObjGrpInfo grps3116 = grpOutput1.getFromType(3116);

			if (grps3116.size() > 0) {
				GRP_3116 grp3116 = (GRP_3116) grps3116.elementAt(0);
				// Any other value lets the act pass without counting teeth and leaves acteDentaire
				// as it was.
				if (grp3116.ValeurBooleen.equalsIgnoreCase("O")) {
					monActe.acteDentaire = true;
					ObjGrpInfo grps3111 = grpOutput1.getFromType(3111);
					// The minimum stays 0 when no 3111 group is returned, so any tooth count
					// passes.
					int nombreDentsIndiquees, nombreDentsMinimum = 0;

					if (grps3111.size() > 0) {
						GRP_3111 grp3111 = (GRP_3111) grps3111.elementAt(0);
						nombreDentsMinimum = new Integer(grp3111.Nombre).intValue();
					}

					// "11-12-13" splits into 3 pieces; splitting an empty string yields one
					// element, which is why the next check forces the count to 0.
					nombreDentsIndiquees = monActe.noDentsTraitees.split("-").length;
					if (monActe.noDentsTraitees.length() == 0)
						nombreDentsIndiquees = 0;

					if (nombreDentsIndiquees >= nombreDentsMinimum)
						regleOK = true;
					else {
						regleOK = false;
						causeEchec = "Le nombre de dents à traiter pour l'acte " + monActe.codeActe + " doit être au minimum de " + nombreDentsMinimum;
					}
				}
				else
					regleOK = true;
			}
		}

		// Reached on every path after the query, so it holds 0 on success.
		errorAPI = streamSvOut.getError();
	}
}
