/*
 * Asks the API whether the act's NGAP key letter may still be used, for the executing doctor's
 * specialty, on the act's date. Both values travel in one Base64-encoded group through
 * srtControlerDonnees, and the rule passes only when the decoded reply is "O", ignoring case. It
 * does not test the act type before querying.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3200;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

/**
 * Verification Date et lettre cle par rapport à l'acte choisi
 *
 */

public class CC6 extends Regle {
	static final long serialVersionUID = 1l;
	private FSE fsedata = null;
	private Acte monActe = null;

	// Constructeurs
	/**
	 * constructeur de la classe
	 */
	public CC6(FSE fsedata, Acte monActe) {
		this.fsedata = fsedata;
		this.monActe = monActe;
		this.id = "CC6";
	}

	// Methodes

	/* Verification Date et lettre cle par rapport à l'acte choisi
	 * @param sv Manager sesam vitale API
	 */
	public void execute(SesamVitaleWrapper sv) {
		StreamSV streamSvOut;
		ObjGrpInfo grpInput = new ObjGrpInfo();
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		String bufferInput;
		// Stays false on an API error; in that case causeEchec is not set and the error code goes
		// into errorAPI instead.
		regleOK = false;

		GRP_3200 grp3200 = new GRP_3200();
		grp3200.CodeSpecialiteExecutant = fsedata.medecin.codeSpecialite;
		grp3200.CodePrestationNGAP = monActe.lettreCle;

		grpInput.add(grp3200);

		bufferInput = b64.encode(grpInput.genererBloc());

		streamSvOut = sv.srtControlerDonnees("C-Ccam", monActe.date, bufferInput);
		if (streamSvOut.getError() == 0) {
			// The reply is read as raw text rather than decoded into groups; any answer other than
			// "O" fails, with a message asking for a CCAM act instead.
			if (new String(b64.decode(streamSvOut.getBuffer())).equalsIgnoreCase("O"))
				regleOK = true;
			else
				causeEchec = "La lettre clé NGAP '" + monActe.lettreCle + "' ne peut pas être utilisée au " + util.convertDatetoString(monActe.date) + "\nVous devez utiliser un acte CCAM à la place.";
		}

		errorAPI = streamSvOut.getError();
	}
}
