/*
 * Holds one invoice's state as public fields: billing modes, care-pathway data, forcing codes, the
 * list of acts and the totals derived from them. genererMontants walks actes, has each Acte
 * recompute its AMO share, derives each act's patient remainder (rac) from the tiers payant mode,
 * and rebuilds the five main totals. returnXML2 then serializes the invoice; it reads actesPost
 * and the *Post totals instead whenever actesPost is non-empty. cumulIndicateurs separately folds
 * the forcing codes in forcagesIndicateur1 into a single code stored in forcageIndicateur1. Other
 * methods map numeric or letter codes to labels, or pick acts and dates out of actes.
 */
package fr.pelneno.fse;

import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;

public class Facture implements Serializable{

	static final long serialVersionUID = 1L;
	public final int MAX_ACTES=500;

	public boolean modeIHM=true;
	public boolean validation=true;
	public boolean lockFSE=false;
	public int  typeFacture=1;
	public int  securisation=3;
	public boolean modePapier=false;
	public long idIntegrateur=0;							
	public long keyFacture=0;
	public long numero=-1;
	public long numeroSouhaite=-1;
	public String cotation="";
	public int    alsaceMoselle=0;
	public int    tiersPayantForce=0;
	public int    tiersPayantAMCForce=-1; // TPAMC forcé
	/**
	 * Payment mode read by genererMontants: 1 and 4 subtract only the AMC share from rac, 2
	 * subtracts AMO, 3 and 5 subtract both, and any other value leaves rac equal to the billed
	 * amount.
	 */
	public int    tiersPayant=1;
	/**
	 * 0 maps to "T" and 1 to "H" in getTiersPayantAMC; under modes 1 and 2, the AMC share is
	 * subtracted from rac only when this is 0, so the default 9 keeps it with the patient.
	 */
	public int    tiersPayantAMC=9;
	public int    editionQuittance=0;
	public String editionQuittanceStr="0";
	public String editionCERFA="0";
	public String editionBonExam="0";
	public boolean tempsPleinHospitalier=false;
	public String  tempsPleinHospitalierDmtMt="";
	public String  tempsPleinHospitalierFiness="";
	public int modeGestion=0;
	public int modeOCT=0;
	public int modeFSEEnrichie=0;
	public String motifAppel="P";
	public boolean desactivationSTS=false;
	public boolean modeCNDA=false;
	public boolean desactivationCCAM=false;
	public List cotationPreEtablie=null;
	public MedecinTraitant medecinTraitantInfos=null;
	public MedecinTraitant medecinPrescripteurInfos=null;
	public String datePrescription="";
	public String datePrescriptionForcee="";
	public String normeCPPrescripteur="";
	public String originePrescription="";
	public Element parcoursSoinPreEtabli=null;
	public String xmlIndicateurPAV="<stream />";
	public int differerEnvoi=0;
	public int ngap0_ccam1=0;
	public int modeReglement=0;
	public int acteIsoleSerie=0; // 0: automatique, 1: acte isolé, 2: série
	public String retourSTS_pieceJustificativeAMC="";
	public String retourSTS_TPAMC="";
	public boolean depassementPlafond=false;
	public boolean usingADR=false;
	public boolean firstLaunch_Complementaires=false;
	public String parcoursSoins_IPS="";
	/**
	 * One- or two-letter code turned into a label by getParcoursSoinsLib and written raw in
	 * parcoursSoinsSit.
	 */
	public String parcoursSoins_situation="";
	public String parcoursSoins_TopMT="";
	public int parcoursSoins_statut=0;
	public boolean forcageParcoursSoins=false;
	public boolean forcageTable19_14=false;
	public boolean forcageTable112=false;
	public boolean forcageTable20=false;
	public String  dateElaboration="";
	public String  dateCarteVitaleLue="";
	/**
	 * Codes 0 to 4 map to AS, MA, AT, PM and SG in getNatureAssuranceCode; returnXML2 also picks
	 * the date field from it (1 uses dateMaternite, 2 uses dateAT).
	 */
	public int     natureAssurance=0;
	public int     accidentDC=0;
	public String  dateAccidentDC="";
	public String  dateMaternite="";
	public double montantPEC_SMG=0;
	public boolean existencePEC_SMG=false;
	public boolean forcage_SMG=false;
	public double montantPEC_APIAS=0;
	public String  dateAT="";
	public String  numeroAT="";
	public String  cleAT="";
	public int     caisseGestionnaireAT=-1;
	public String  referenceAT="";
	public boolean requestExternalAMEBase=false;
	public boolean requestExternalAMEComplementaire=false;
	public boolean requestExternalAT=false;
	public String  requestedDateAT="";
	public String  requestednumeroAT="";
	public String  requestedReferenceAT="";
	public boolean requestExternalMaternite=false;
	public String  requestedDateMaternite="";
	public boolean requestExternalSMG=false;
	public boolean requestedPEC=false;
	public double requestedMontantPEC=0;
	public int	   dateReference=0;
	public boolean requestExternalExo7=false;
	public boolean requestExternalExo5=false;
	public int     pieceJustificativeAMO=-1;
	public String  datePieceJustificativeAMO="";
	public String  originePieceJustificativeAMO="";
	public int     pieceJustificativeAMOADR=-1;
	public String  datePieceJustificativeAMOADR="";
	public String  originePieceJustificativeAMOADR="";
	public int     pieceJustificativeAMOADRBackup=-1;
	public String  datePieceJustificativeAMOADRBackup="";
	public String  originePieceJustificativeAMOADRBackup="";
	public String G1450_idModuleSTS="";
	public String G1450_numVersionTableSTS="";
	public boolean G1450=false;
	public int medecinReferent=0;
	public int modeFSE=0;
	public Vector formules=new Vector();
	public boolean modeAffectationAuto=true;
	public Formule formuleStsDefault=null;
	/**
	 * Must hold only Strings, since forcageDexiste and cumulIndicateurs cast every element; a
	 * non-String element throws ClassCastException there.
	 */
	public Vector forcagesIndicateur1=new Vector();
	/**
	 * Written only by cumulIndicateurs, and only when the codes fold down to exactly one.
	 */
	public String forcageIndicateur1="";
	public String forcageIndicateur2="";
	public boolean CMU=false;
	public boolean AME=false;
	public boolean AMEComplementaire=false;
	public boolean TPCoordonne=false;
	public boolean victimeAttentat=false;
	public boolean requestExternalVictimeAttentat=false;
	public boolean supplementsAjoutes=false;
	public int ACS=0;
	public int ACSPartAMO=0;
	public int ACSPartAMC=0;
	public boolean ACSAttestation=false;
	public boolean ACSForcageCodeServiceAMO=false;
	public boolean controleCompletOK=false;
	public int modeAssistanceOuTarification=0;
	public int numeroAppel=0;
	public boolean ALD=false;
	public boolean ALDForcee=true;
	public int     ALDDemandeeExternal=0;
	public boolean RATP=false;
	public boolean SNCF=false;
	public int questionALD=0;
	public int questionRATP=0;
	public int questionSNCF=0;
	public String groupeSTS_entree="";
	public String groupeSTS_sortie="";
	public String groupeSTS_entree_decode="";
	public String groupeSTS_sortie_decode="";
	/**
	 * Rebuilt from actes on each genererMontants call, summing amounts already rounded to two
	 * decimals.
	 */
	public double totalMontants=0;
	public double totalAMO=0;
	public double totalAssure=0;
	public double totalTheoriqueAMC=0;
	public double totalAMC=0;

	/**
	 * Not computed in this class; returnXML2 prints these instead of the totals above whenever
	 * actesPost is non-empty.
	 */
	public double totalMontantsPost=0;
	public double totalAMOPost=0;
	public double totalAssurePost=0;
	public double totalTheoriqueAMCPost=0;
	public double totalAMCPost=0;
	public String  exoNS="0/0/ ";
	public String  codeJustificatifExoneration="0";
	public int SScodeExo3=0;
	public String  codeExonerationFactureGRP3461="";
	public boolean CBase=false;
	public boolean CPu=false;
	public int forcageTauxFSP=-1;
	public boolean tpAmoContexteTpGeneralise=false;
	public boolean tpAmoContexte1825ans=false;
	public boolean anonymiser=false;
	public boolean videoConsultation=false;
	public String remoteCardReaderId="";
	public String remoteJfseId="";
	public CCAM infosCCAM;
	public Vector mesRegles=new Vector();
	public Vector mesReglesTemporaires=new Vector();
	public Vector actes=new Vector();
	public Vector actesPost=new Vector();
	private Patient patient=null;
	private FSE fse=null;
	
	/**
	 * Matching ignores case, and the two-character "S." must be tested as its own value. An empty
	 * situation gives "Non concerné", an unknown code gives "", and a null field throws
	 * NullPointerException.
	 */
	private String getParcoursSoinsLib() {
		if (parcoursSoins_situation.equalsIgnoreCase("U")) return "Urgence";
		if (parcoursSoins_situation.equalsIgnoreCase("T")) return "Médecin traitant";
		if (parcoursSoins_situation.equalsIgnoreCase("N")) return "Nouveau médecin traitant";
		if (parcoursSoins_situation.equalsIgnoreCase("R")) return "Médecin traitant de substitution";
		if (parcoursSoins_situation.equalsIgnoreCase("O")) return "Médecin orienté par le médecin traitant";
		if (parcoursSoins_situation.equalsIgnoreCase("M")) return "Médecin orienté par un autre médecin";
		if (parcoursSoins_situation.equalsIgnoreCase("J")) return "Généraliste récemment installé";
		if (parcoursSoins_situation.equalsIgnoreCase("B")) return "Médecin installé en zone sous médicalisé";
		if (parcoursSoins_situation.equalsIgnoreCase("D")) return "Accès direct spécifique";			
		if (parcoursSoins_situation.equalsIgnoreCase("H")) return "Hors résidence habituelle";
		if (parcoursSoins_situation.equalsIgnoreCase("S")) return "Hors accès spécifique";
		if (parcoursSoins_situation.equalsIgnoreCase("S.")) return "Autre médecin / Non respect du parcours";
		if (parcoursSoins_situation.equalsIgnoreCase("")) return "Non concerné";
		return "";
	}

	/**
	 * True as soon as any forcing code equals D, ignoring case; an empty list gives false.
	 */
	public boolean forcageDexiste() {
		for (int i=0; i<forcagesIndicateur1.size(); i++) {
			String forcage=(String)forcagesIndicateur1.elementAt(i);
			if (forcage.equalsIgnoreCase("D")) return true;
		}
		return false;
	}

	/**
	 * Codes 1 and 2 force the answer. Otherwise the invoice counts as isolated when every act
	 * shares the first act's date, so an empty list or a single act gives true, and two acts on
	 * different dates give false.
	 */
	public boolean isActeIsole() {
		if (acteIsoleSerie==1) return true;
		if (acteIsoleSerie==2) return false;

		String maDateExecution="";
		for (int i=0; i<actes.size(); i++) {
			Acte monActe=(Acte)actes.elementAt(i);
			if (i==0) maDateExecution=monActe.date;
			if (!maDateExecution.equalsIgnoreCase(monActe.date)) return false;
		}
		return true;
	}

	/**
	 * Dates are compared as strings, so the order is lexicographic. The strict < keeps the
	 * earliest-listed act on ties, and an empty date sorts before everything. An empty list, or
	 * acts whose dates are all at or above "99999999", returns null.
	 */
	public Acte getPremierActe() {
		String dateActe="99999999";
		Acte firstActe=null;
		for (int i=0; i<actes.size(); i++) {
			Acte monActe=(Acte)actes.elementAt(i);
			if (monActe.date.compareTo(dateActe)<0) {
				firstActe=monActe;
				dateActe=monActe.date;
			}
		}
		return firstActe;
	}

	/**
	 * Mirrors getPremierActe with ">" against "00000000": ties keep the earliest-listed act. An
	 * act with an empty date can never be chosen, and if no date is above the sentinel, the result
	 * is null.
	 */
	public Acte getDernierActe() {
		String dateActe="00000000";
		Acte lastActe=null;
		for (int i=0; i<actes.size(); i++) {
			Acte monActe=(Acte)actes.elementAt(i);
			if (monActe.date.compareTo(dateActe)>0) {
				lastActe=monActe;
				dateActe=monActe.date;
			}
		}
		return lastActe;
	}

	/**
	 * Skips acts with no EP_dateEnvoi and keeps the smallest remaining string. When nothing
	 * lowered the sentinel, "" is returned instead of "99999999".
	 */
	public String getPremiereEntentePrealable() {
		String dateEP="99999999";
		for (int i=0; i<actes.size(); i++) {
			Acte monActe=(Acte)actes.elementAt(i);
			if (!monActe.EP_dateEnvoi.equals("") && monActe.EP_dateEnvoi.compareTo(dateEP)<0) 
				dateEP=monActe.EP_dateEnvoi;
		}
		if (!dateEP.equalsIgnoreCase("99999999")) return dateEP;
		return "";
	}

	public String getTiersPayantAMC() {
		if (tiersPayantAMC==0) return "T";
		if (tiersPayantAMC==1) return "H";
		return "";
	}

	/**
	 * Values outside 0 to 4 fall out of the switch and yield "".
	 */
	public String getNatureAssuranceCode() {
		switch (natureAssurance) {
			case 0: return "AS";
			case 1: return "MA";
			case 2: return "AT";				
			case 3: return "PM";
			case 4: return "SG";							
		}
		return "";
	}
	
	public void cumulIndicateurs() {
		boolean trier=true;
		Vector forcageFinal=new Vector();
		for (int i=0; i<forcagesIndicateur1.size(); i++) {
			String cleF1=(String)forcagesIndicateur1.elementAt(i);
			// Pushing i past the size ends the scan, so a single Y becomes the result and the
			// merge loop below never runs.
			if (cleF1.equalsIgnoreCase("Y")) {
				// un forcage Y supprime les autres
				forcageFinal=new Vector();
				forcageFinal.addElement("Y");
				trier=false;
				i=forcagesIndicateur1.size()+1;
			}
		}
		if (trier) {
			for (int i=0; i<forcagesIndicateur1.size(); i++) {
				forcageFinal.addElement(forcagesIndicateur1.elementAt(i));
			}
		}
		// Each pass applies at most one merge, then starts over on the changed list; the loop
		// stops after a full pass with no merge.
		while (trier) {
			trier=false;
			for (int i=0; i<forcageFinal.size(); i++) {
				String cleF1=(String)forcageFinal.elementAt(i);
				if (cleF1.equalsIgnoreCase("M") || cleF1.equalsIgnoreCase("S") || cleF1.equalsIgnoreCase("A")) {
					// Once a merge has set trier, the remaining rule checks for this i are
					// skipped, because i and j have already been pushed past the end.
					if (trier) continue;
					for (int j=0; j<forcageFinal.size(); j++) {
						if (j!=i) {
							String cleF2=(String)forcageFinal.elementAt(j);
							if (cleF2.equalsIgnoreCase("D")) { 
								// The higher index is removed first so that removing it does not
								// shift the lower index.
								if (j>i) {
									forcageFinal.removeElementAt(j);
									forcageFinal.removeElementAt(i);
								} else {
									forcageFinal.removeElementAt(i);
									forcageFinal.removeElementAt(j);
								}
								if (cleF1.equalsIgnoreCase("M")) forcageFinal.addElement("O");
								if (cleF1.equalsIgnoreCase("S")) forcageFinal.addElement("G");
								if (cleF1.equalsIgnoreCase("A")) forcageFinal.addElement("I");
								trier=true;
								// Pushes both loop indexes past the end, so this pass stops right
								// after the list changed under it.
								i=j=forcageFinal.size()+2;
							}	else if (cleF2.equalsIgnoreCase("N")) {
								if (j>i) {
									forcageFinal.removeElementAt(j);
									forcageFinal.removeElementAt(i);
								} else {
									forcageFinal.removeElementAt(i);
									forcageFinal.removeElementAt(j);
								}
								if (cleF1.equalsIgnoreCase("M")) forcageFinal.addElement("P");
								if (cleF1.equalsIgnoreCase("S")) forcageFinal.addElement("H");
								if (cleF1.equalsIgnoreCase("A")) forcageFinal.addElement("J");
								trier=true;
								i=j=forcageFinal.size()+2;
							}	else if (cleF2.equalsIgnoreCase("S") && cleF1.equalsIgnoreCase("M")) {
								if (j>i) {
									forcageFinal.removeElementAt(j);
									forcageFinal.removeElementAt(i);
								} else {
									forcageFinal.removeElementAt(i);
									forcageFinal.removeElementAt(j);
								}
								forcageFinal.addElement("R");
								trier=true;
								i=j=forcageFinal.size()+2;
							}	
						}
					}
				}
				// Also covers the letters produced by earlier merges, so they can still absorb a
				// W, T or U.
				if (cleF1.equalsIgnoreCase("M") || cleF1.equalsIgnoreCase("N") || cleF1.equalsIgnoreCase("D") || cleF1.equalsIgnoreCase("S") || 
				    cleF1.equalsIgnoreCase("A") || cleF1.equalsIgnoreCase("O") || cleF1.equalsIgnoreCase("P") || cleF1.equalsIgnoreCase("R") || 
					  cleF1.equalsIgnoreCase("G") || cleF1.equalsIgnoreCase("H") || cleF1.equalsIgnoreCase("I") || cleF1.equalsIgnoreCase("J")) { 
					if (trier) continue;
					for (int j=0; j<forcageFinal.size(); j++) {
						if (j!=i) {
							String cleF2=(String)forcageFinal.elementAt(j);
							if (cleF2.equalsIgnoreCase("W") || cleF2.equalsIgnoreCase("T") || cleF2.equalsIgnoreCase("U")) { 
								if (j>i) {
									forcageFinal.removeElementAt(j);
									forcageFinal.removeElementAt(i);
								} else {
									forcageFinal.removeElementAt(i);
									forcageFinal.removeElementAt(j);
								}
								// The surviving letter is re-added at the end after both entries
								// are removed, so the list shrinks by one.
								if (cleF1.equalsIgnoreCase("M")) forcageFinal.addElement("M");
								if (cleF1.equalsIgnoreCase("N")) forcageFinal.addElement("N");
								if (cleF1.equalsIgnoreCase("D")) forcageFinal.addElement("D");
								if (cleF1.equalsIgnoreCase("S")) forcageFinal.addElement("S");
								if (cleF1.equalsIgnoreCase("A")) forcageFinal.addElement("A");
								if (cleF1.equalsIgnoreCase("O")) forcageFinal.addElement("O");
								if (cleF1.equalsIgnoreCase("P")) forcageFinal.addElement("P");
								if (cleF1.equalsIgnoreCase("R")) forcageFinal.addElement("R");
								if (cleF1.equalsIgnoreCase("G")) forcageFinal.addElement("G");
								if (cleF1.equalsIgnoreCase("H")) forcageFinal.addElement("H");
								if (cleF1.equalsIgnoreCase("I")) forcageFinal.addElement("I");
								if (cleF1.equalsIgnoreCase("J")) forcageFinal.addElement("J");
								trier=true;
								i=j=forcageFinal.size()+2;
							}	
						}
					}
				}
				
			}
		}
		if (forcageFinal.size()==1) forcageIndicateur1=(String)forcageFinal.elementAt(0);
	}
	
	/**
	 * Builds the invoice as an XML string, one element per field, in a fixed order; each act adds
	 * its own fragment through Acte.returnXML2. Labels and names pass through xmlFormat, while
	 * numbers, dates and codes are appended as they are.
	 */
	public String returnXML2() {
		StringBuffer out=new StringBuffer(32000);
		Utilitaires util=new Utilitaires();
		
		out.append("<facture>");
		out.append("<key>"+keyFacture+"</key>");
		out.append("<numero>"+numero+"</numero>");
		out.append("<idIntegrateur>"+idIntegrateur+"</idIntegrateur>");
  	out.append("<securisation>"+securisation+"</securisation>");
		out.append("<modeReglement>"+modeReglement+"</modeReglement>");
		out.append("<datePrescription>"+datePrescription+"</datePrescription>");
		out.append("<dateElaboration>"+dateElaboration+"</dateElaboration>");
		out.append("<tiersPayant>"+tiersPayant+"</tiersPayant>");
		out.append("<tiersPayantAMC>"+tiersPayantAMC+"</tiersPayantAMC>");
		out.append("<type>"+typeFacture+"</type>");
		out.append("<modeFSE>"+modeFSE+"</modeFSE>");
		out.append("<codeExoneration>"+codeJustificatifExoneration+"</codeExoneration>");

		// InfosAssuranceMaladie
		out.append("<natureAssurance>");
		out.append("<nature>"+this.natureAssurance+"</nature>");
		// Each nature writes its own date and label; a value outside 0 to 4 writes neither. Case 2
		// is last, so it needs no break.
		switch(this.natureAssurance) {
			case 3	:
				out.append("<date/>");
				out.append("<libelle>"+util.xmlFormat("Prévention")+"</libelle>");
				break;
			case 1		:
				out.append("<date>"+dateMaternite+"</date>");
				out.append("<libelle>"+util.xmlFormat("Maternité")+"</libelle>");
				break;
			case 4					:
				out.append("<date/>");
				out.append("<libelle>SMG</libelle>");
				break;
			case 0			:		
				out.append("<date/>");
				out.append("<libelle>Maladie</libelle>");
				break;
			case 2        : 
				out.append("<date>"+this.dateAT+"</date>");
				out.append("<libelle>Accident du travail</libelle>");
		}
		out.append("<numeroAT>"+this.numeroAT+"</numeroAT>");
		out.append("<cleAT>"+this.cleAT+"</cleAT>");
		out.append("</natureAssurance>");
		out.append("<accidentDC>"+accidentDC+"</accidentDC>");
		out.append("<dateAccidentDC>"+dateAccidentDC+"</dateAccidentDC>");

		// Without a prescriber, an empty element is still written, so the element is always
		// present.
		if (medecinPrescripteurInfos!=null) {
			out.append("<medecinPrescripteur ");
			out.append("numeroNational=\""+medecinPrescripteurInfos.numeroNational+"\" ");
			out.append("numeroRPPS=\""+medecinPrescripteurInfos.numeroRPPS+"\" ");
			out.append("numeroStructure=\""+medecinPrescripteurInfos.numeroStructure+"\" ");
			out.append(">");
			out.append(util.xmlFormat(medecinPrescripteurInfos.nom+" "+medecinPrescripteurInfos.prenom));
			out.append("</medecinPrescripteur>");
		} else {
			out.append("<medecinPrescripteur />");
		}
		// The same actesPost test chooses both the totals and the acts written below, so both
		// always come from the same set.
		if (actesPost.size()>0) {
			out.append("<montantTotalHonoraires>"+util.round(totalMontantsPost,2)+"</montantTotalHonoraires>");
			out.append("<montantTotalAMO>"+util.round(totalAMOPost,2)+"</montantTotalAMO>");
			out.append("<montantTotalAMC>"+util.round(totalAMCPost,2)+"</montantTotalAMC>");
			out.append("<montantTotalAssure>"+util.round(totalAssurePost,2)+"</montantTotalAssure>");
		} else {
			out.append("<montantTotalHonoraires>"+util.round(totalMontants,2)+"</montantTotalHonoraires>");
			out.append("<montantTotalAMO>"+util.round(totalAMO,2)+"</montantTotalAMO>");
			out.append("<montantTotalAMC>"+util.round(totalAMC,2)+"</montantTotalAMC>");
			out.append("<montantTotalAssure>"+util.round(totalAssure,2)+"</montantTotalAssure>");
		}
		out.append("<parcoursSoins>"+parcoursSoins_IPS+"</parcoursSoins>");
		out.append("<parcoursSoinsSit>"+parcoursSoins_situation+"</parcoursSoinsSit>");
		out.append("<parcoursSoinsLib>"+util.xmlFormat(getParcoursSoinsLib())+"</parcoursSoinsLib>");
		out.append("<parcoursSoinsMed>");
		if (medecinTraitantInfos!=null) {
			out.append(util.xmlFormat(medecinTraitantInfos.nom+" "+medecinTraitantInfos.prenom));
		}				
		out.append("</parcoursSoinsMed>");

		if (actesPost.size()>0) {
			for (int i=0; i<actesPost.size(); i++) {
				out.append(((Acte)actesPost.elementAt(i)).returnXML2());
			}
		} else {
			for (int i=0; i<actes.size(); i++) {
				out.append(((Acte)actes.elementAt(i)).returnXML2());
			}
		}
		out.append("<normeCPPrescripteur>"+util.xmlFormat(normeCPPrescripteur)+"</normeCPPrescripteur>");
		// This block is written only when the flag is set.
		if (tempsPleinHospitalier) {
			out.append("<tempsPleinHospitalier>");
			out.append("<dmtMt>"+util.xmlFormat(tempsPleinHospitalierDmtMt)+"</dmtMt>");
			out.append("<finess>"+util.xmlFormat(tempsPleinHospitalierFiness)+"</finess>");
			out.append("</tempsPleinHospitalier>");		
		}
		out.append("</facture>");
		return out.toString();
	}
	
	/**
	 * Rebuilds per-act rac and the invoice totals from actes and reports false when any amount is
	 * inconsistent. The local validation flag shadows the field of the same name, so the field is
	 * not changed here.
	 */
	public boolean genererMontants() {
		totalMontants=0;
		totalAMO=0;
		totalAssure=0;
		totalTheoriqueAMC=0;
		totalAMC=0;
		boolean validation=true;
		Utilitaires util=new Utilitaires();
		for (int i=0; i<actes.size(); i++) {
			Acte monActe=(Acte)actes.elementAt(i);
			// A typed AMC amount replaces the computed one when forcageMontantAMCsaisi is set; the
			// choice is made before calculerPartAMO runs.
			double partAMCused=monActe.partAMC;
			if (monActe.forcageMontantAMCsaisi) partAMCused=monActe.partAMCsaisie;
			// Runs before partAMO is read below for rac and the totals.
			monActe.calculerPartAMO();
			// Qualifier G zeroes the act's amounts and the AMC share used, so the act adds nothing
			// to the totals.
			if (monActe.qualificatifDepense.equalsIgnoreCase("G")) {
				monActe.partAMO=0;
				monActe.partAMC=0;
				monActe.montantFacture=0;
				monActe.montantTotal=0;
				partAMCused=0;
				monActe.rac=0;
			}
			
			// Calcul des totaux
			double rac=util.round(monActe.montantFacture,2);
			if (tiersPayant==1) {
				if (tiersPayantAMC==0) {
					rac=rac-util.round(partAMCused,2);
				}
			} else
			if (tiersPayant==2) {
				rac=rac-util.round(monActe.partAMO,2);
				if (tiersPayantAMC==0) {
					rac=rac-util.round(partAMCused,2);
				}
			} else
			if (tiersPayant==3) {
				rac=rac-util.round(monActe.partAMO,2);
				rac=rac-util.round(partAMCused,2);
			} else
			if (tiersPayant==4) {
				rac=rac-util.round(partAMCused,2);
			} else
			if (tiersPayant==5) {
				rac=rac-util.round(monActe.partAMO,2);
				rac=rac-util.round(partAMCused,2);
			}
			rac=util.round(rac,2);
			monActe.rac=rac;
			// A negative remainder fails validation unless the act carries a dental flat amount.
			if (rac<0 && monActe.montantForfaitDentaire==0) {
				validation=false;
			}
			// The AMC share may not exceed the billed amount minus AMO; with 30 billed and 21 AMO,
			// an AMC of 10 fails.
			if (partAMCused>util.round(util.round(monActe.montantFacture,2)-util.round(monActe.partAMO,2),2) && monActe.montantForfaitDentaire==0) {
				validation=false;
			}
			
			// Adding the rounded values makes the totals equal the sum of the amounts shown per
			// act.
			this.totalMontants +=util.round(monActe.montantFacture,2);
			this.totalAMO      +=util.round(monActe.partAMO,2);
			this.totalAMC      +=util.round(partAMCused,2);
			this.totalAssure   +=util.round(monActe.rac,2);
		}

		if (this.totalAMO<0 || this.totalAMC<0 || this.totalAssure<0) {
			validation=false;
		} 
		return validation;
	}

}
