/*
 * Checks that the act's date falls within the validity window of its CCAM code. The same encoded
 * code is queried twice, once for the creation date and once for the end date. Each date is read
 * from the first 3113 group of its reply, and a missing date becomes an open bound. The
 * constructor marks the rule as forcible, makes a failure produce a GRP 3530 and fills debrayage
 * with rule ids.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3100;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3113;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

/** Verification de la validite du code actes donne
 **/

public class CC8 extends Regle {
	static final long serialVersionUID = 1l;
	private FSE fsedata = null;
	private Acte monActe = null;

	// Constructeurs
	/**
	 * constructeur de la classe
	 */
	public CC8(FSE fsedata, Acte monActe) {
		this.fsedata = fsedata;
		this.monActe = monActe;
		this.id = "CC8";
		isForcable = true;
		genereGrp3530 = true;	// si cette regle de facturation echoue, un GRP 3530 est genere
		// The rule ids are held as a single concatenated string.
		debrayage = "CC6/CC9/CC12/CC13/CC14/CC15/RC4/RC6/RC11/RC12/RC16/RC18/CC3/" + 
				"CC5/CC7/CC11/CC16/RC1/RC2/RC3/RC5/RC7/RC8/RC9/RC13/RC14/TC1/TC2/TC3/TC4/" + 
				"T5/T6/BC1/BC99/CC1/RC15" +
				"RC17" + "/TC5";
	}

	// Methodes
	/**
	 * Vérifie la validité du code actes donné
	 * @param sv Manager sesam vitale API
	 */
	public void execute(SesamVitaleWrapper sv) {
		StreamSV streamSvOut1, streamSvOut2;
		ObjGrpInfo grpInput = new ObjGrpInfo();
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		ObjGrpInfo grpOutput1, grpOutput2;
		String bufferInput;
		// Stays false with no message if either query fails.
		regleOK = false;

		GRP_3100 grp3100 = new GRP_3100();
		grp3100.CodeActeCCAM = monActe.codeActe;

		grpInput.add(grp3100);

		bufferInput = b64.encode(grpInput.genererBloc());

		streamSvOut1 = sv.srtConsulterDonnee("CCAM-18", monActe.date, bufferInput);
		// Both queries are sent before either error code is checked.
		streamSvOut2 = sv.srtConsulterDonnee("CCAM-19", monActe.date, bufferInput);

		if (streamSvOut1.getError() == 0 && streamSvOut2.getError() == 0) {
			String dateCreation, dateFin;
			dateCreation = dateFin = "";

			DecodageAPI decApi = new DecodageAPI();
			grpOutput1 = decApi.decodeBufferComplet(b64.decode(streamSvOut1.getBuffer()));
			grpOutput2 = decApi.decodeBufferComplet(b64.decode(streamSvOut2.getBuffer()));

			ObjGrpInfo grps3113 = grpOutput1.getFromType(3113);
			if (grps3113.size() > 0)
				dateCreation = ((GRP_3113) grps3113.elementAt(0)).Date;
			// An empty creation date becomes "00000000", which every act date reaches; an empty
			// end date becomes "99999999", which no act date passes.
			if (dateCreation.length() == 0)
				dateCreation = "00000000";
			// A 12-character value keeps only its first 8 characters, so it parses to the same
			// size of number as the act date.
			if (dateCreation.length() == 12)
				dateCreation = dateCreation.substring(0, 8);

			grps3113 = grpOutput2.getFromType(3113);
			if (grps3113.size() > 0)
				dateFin = ((GRP_3113) grps3113.elementAt(0)).Date;
			if (dateFin.length() == 0)
				dateFin = "99999999";
			if (dateFin.length() == 12)
				dateFin = dateFin.substring(0, 8);

			// Compared as integers, with both bounds inclusive: creation 20190101, act 20200315
			// and end 99999999 gives 20200315 >= 20190101 and <= 99999999, so the rule passes.
			int dateD = new Integer(dateCreation).intValue();
			int dateA = new Integer(monActe.date).intValue();
			int dateF = new Integer(dateFin).intValue();

			if (dateA >= dateD && dateA <= dateF)
				regleOK = true;
			else {
				regleOK = false;
				causeEchec ="La date d'exécution des soins doit être supérieure ou égale à la date de création du code connue en base et inférieure ou égale à la date de fin de code si cette dernière est renseignée dans la base CCAM\n" + 
					            "Prestation : " + monActe.codeActe +
					            "\nDate d'exécution : " + util.convertDatetoString(monActe.date) + 
					            "\nValidité du code acte : DU -" + util.convertDatetoString(dateCreation) + "- AU -" + util.convertDatetoString(dateFin) + "-";
			}
		}

		// If both queries fail, errorAPI ends up holding the second query's code, because it is
		// assigned last.
		if (streamSvOut1.getError() != 0)
			errorAPI = streamSvOut1.getError();
		if (streamSvOut2.getError() != 0)
			errorAPI = streamSvOut2.getError();
	}
}
