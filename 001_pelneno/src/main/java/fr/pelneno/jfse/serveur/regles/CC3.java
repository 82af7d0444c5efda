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
 * Les actes complementaires doivent etre accompagnes d'un acte non complementaire a la meme date
 *
 */

public class CC3 extends Regle {
	static final long serialVersionUID = 1l;
	private FSE fsedata = null;
	private Acte monActe = null;

/*
 * Constructeurs
 */
/**
 * constructeur de la classe
 */
	public CC3(FSE fsedata) {
		this.fsedata = fsedata;
		this.monActe = monActe;
		this.id = "CC3";
		isForcable = true;
		genereGrp3530 = true;	// si cette regle de facturation echoue, un GRP 3530 est genere
	}

    /**
     * tableau de liste d'actes par date
     */
	private class ActesParDate {
		String date;
		Vector listeActes;

		public ActesParDate() {
			listeActes = new Vector();
			}
	}

/*
 * Methodes
 */

	/** execute de la regle métier CC3
	 * @param sv la communication avec la serveur jawa
     * @see SesamVitaleWrapper
	 */

	public void execute(SesamVitaleWrapper sv) {
		Utilitaires util = new Utilitaires();
		Base64 b64 = new Base64();
		Acte monActe, monActe2;
		boolean acteComplementaire = true;
		boolean acteNonComplementaireTrouve, acteCCAMTrouve = false;
		ActesParDate listeAct = null, actesParDate;
		String dateEx = "";
		Vector tableActesParDate = new Vector();


		// Dispatcher les actes par date dans la variable listeActes
		for (int i=0; i<fsedata.facture.actes.size(); i++) {
			monActe = (Acte) fsedata.facture.actes.elementAt(i);
			if (monActe.type == 1) {
			    // A new group starts whenever the date differs from the previous CCAM act, so
			    // same-date acts split by another date fall into separate groups.
			    if (!dateEx.equalsIgnoreCase(monActe.date)) {
			    	dateEx = monActe.date;
					listeAct = new ActesParDate();
					listeAct.date = monActe.date;
					tableActesParDate.addElement(listeAct);
			    }
				listeAct.listeActes.addElement(monActe);
			}
		}

		// With no CCAM acts the table stays empty and the rule passes.
		regleOK = true;

		// Every loop stops at the first failing date, so causeEchec names only that date.
		for (int i=0; i<tableActesParDate.size() && regleOK; i++) {
			actesParDate = (ActesParDate) tableActesParDate.elementAt(i);
			for  (int j=0; j<actesParDate.listeActes.size() && regleOK; j++) {

				monActe = (Acte) actesParDate.listeActes.elementAt(j);
				if (isActeComplementaire(monActe, sv)) {

					// Parcourir les actes pour verifier qu'un autre acte que complementaire est trouve
					acteNonComplementaireTrouve = false;

					// Each complementary act triggers one CCAM-9 query per act of its date, so the
					// queries grow with the square of the acts on that date.
					for (int k=0; k<actesParDate.listeActes.size() && regleOK; k++) {
						monActe2 = (Acte) actesParDate.listeActes.elementAt(k);
						if (!isActeComplementaire(monActe2, sv)) {
							// Pushing k past the size ends the search at the first
							// non-complementary act.
							k = actesParDate.listeActes.size() + 1;
							acteNonComplementaireTrouve = true;
						}
					}

					if (!acteNonComplementaireTrouve) {
						regleOK = false;
						causeEchec = "Certains actes CCAM facturés sont de type complémentaires.\nIl doivent être obligatoirement accompagnés par un acte isolé ou de type procédure à la même date !\nProblème pour les actes du : " + util.convertDatetoString(actesParDate.date) ;
					}
				}
			}
		}
	}

	/**
	 * Verification si l'acte passe en parametre est complementaire
	 * @param monActe acte à vérifier
	 * @param sv Manager sesam vitale API
	 * @return  valeure boolean, si l'acte est complémentaire ou non
	 */
	private boolean isActeComplementaire(Acte monActe, SesamVitaleWrapper sv) {
		// Returns true only when CCAM-9 answers with group 3118 of value "2"; an API error or a
		// missing group counts as not complementary.
		StreamSV streamSvOut1;
		String bufferInput;
		Base64 b64 = new Base64();

		// Preparer les groupes en entree
		GRP_3100 grp3100 = new GRP_3100();
		grp3100.CodeActeCCAM = monActe.codeActe;

		ObjGrpInfo grpInput = new ObjGrpInfo();
		grpInput.add(grp3100);

		bufferInput = b64.encode(grpInput.genererBloc());
		streamSvOut1 = sv.srtConsulterDonnee("CCAM-9", monActe.date, bufferInput);

		if (streamSvOut1.getError() == 0) {
			DecodageAPI decApi = new DecodageAPI();
			ObjGrpInfo grpOutput1 = decApi.decodeBufferComplet(b64.decode(streamSvOut1.getBuffer()));
			ObjGrpInfo grps3118 = grpOutput1.getFromType(3118);

			if (grps3118.size() > 0) {
				GRP_3118 grp3118 = (GRP_3118) grps3118.elementAt(0);
				if (grp3118.Valeur.equalsIgnoreCase("2"))
					return true;
			}
		}
		return false;
	}
}
