/*
 * Checks that an act billed with the Sunday or public-holiday supplement really falls on a holiday
 * or a weekend. The check applies only to acts with complement 2 that are not type 1. execute
 * reads the act's date and tries three sources in turn: fixed and Easter-based holidays computed
 * in memory, then holidays stored in DgJoursFeries for the doctor or establishment, then the day
 * of the week. Each later check runs only when the earlier ones found nothing. The outcome is left
 * in the inherited regleOK and causeEchec fields.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.hibernate.DgJoursFeries;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;

/**
 *  R15 : Vous ne devez pas facturer une majoration du dimanche ou jour férié
 *  sur un acte si le mois et le jour renseigné ne correspondent pas à un
 *  dimanche ou à un jour férié
 */
public class R15  extends Regle{

    static final long serialVersionUID =1;
	
	private FSE fsedata=null;
	private Acte monActe=null;

	static Logger logger = Logger.getLogger(R15.class);

	public R15(FSE fsedata, Acte monActe) {
		this.fsedata=fsedata;
		this.monActe=monActe;
		super.id = "R15";
	}

	/**
	 * The rule starts as passing, so acts that are not supplement lines, or are type 1, return
	 * unchanged.
	 */
	public void execute(SesamVitaleWrapper sv) {
		super.regleOK=true;
		try{
			if  ( (monActe.complement==2) && (monActe.type!=1) ) {
				regleOK=false;

				// The date is read as characters 0–3 for the year, 4–5 for the month and 6–7 for
				// the day. A shorter or non-numeric string throws, and the catch at the end of
				// execute then marks the rule failed.
				int annee = new Integer (monActe.date.substring(0,4)).intValue(); 
				int mois = new Integer(monActe.date.substring(4,6)).intValue();
				int jour = new Integer(monActe.date.substring(6,8)).intValue();
				boolean ferie=false;
				boolean feriesNonLegaux = false;
				int weekEnd=0;
				// Tout d'abord, est ce un jour férié légal ou semi légal
				ferie=rechercheFerie(jour,mois,annee);
				if (!ferie) {
					// The database lookup is skipped once a computed holiday is found, so no
					// transaction is opened in that case.
					feriesNonLegaux=rechercheFerieNonLegaux(monActe.date);
				}
				// puis est ce un samedi ou dimanche
				if ( (!ferie) && (!feriesNonLegaux) ){
					// weekEnd becomes 1 for Saturday, 2 for Sunday and 0 otherwise.
					weekEnd=rechercheWeekEnd(jour,mois,annee);
				}

				if ( ferie || feriesNonLegaux || weekEnd>0) {
					regleOK=true; // Le mois et le jour renseignés correspondent  un dimanche ou à un jour férié
				}

				if ( (!ferie) && (!feriesNonLegaux) && (weekEnd==0) ) {
					regleOK=false;
					causeEchec="Vous ne pouvez pas facturer une majoration du dimanche ou jour férié pour l'acte "+monActe.lettreCle+"\n"; 

				} else { 
					// A plain Saturday is accepted except for specialty codes 19, 29 and 39. A
					// holiday that falls on a Saturday still passes, because ferie is tested
					// first. A non-numeric codeSpecialite throws and fails the rule through the
					// catch.
					if ( (!ferie) && (!feriesNonLegaux) && (weekEnd==1) ) {
						int spec = new Integer(fsedata.medecin.codeSpecialite).intValue();
						if  ( (spec==19) || (spec==29) ||(spec==39) ) {
							regleOK=false;
							causeEchec	="La spécialité du PS ("+spec+") ne permet pas de facturer le samedi une majoration du dimanche ou jour férié !";
						}
					}
				}

			} // Fin  if
		}
		catch (Exception e) { this.regleOK=false; }
	} // Fin execute 
	/**
	 * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to 1 for Saturday and 2 for
	 * Sunday. The month is shifted to Calendar's zero-based numbering.
	 */
	private int rechercheWeekEnd(int jour,int mois,int annee)
	{
		GregorianCalendar calendrier;
		int control=0;

		calendrier = new GregorianCalendar(annee,(mois-1),jour);

		if (calendrier.get(Calendar.DAY_OF_WEEK)==7){
			control=1;
		}else  if (calendrier.get(Calendar.DAY_OF_WEEK)==1){
			control=2;
		}

		return control;

	}

	/**
	 * Returns true for eight fixed-date holidays and five days derived from Easter. The codes
	 * stored in ferieRecherche only feed the final greater-than-zero test.
	 */
	private boolean rechercheFerie(int jour,int mois,int annee)
	{
		int ferieRecherche=0;

		if ( (jour==1) && (mois==1) ){
			ferieRecherche=1;
		}
		if ( (jour==1) && (mois==5) ) {
			ferieRecherche=2;
		}
		if ( (jour==8) && (mois==5) ) {
			ferieRecherche=3;
		}
		if ( (jour==14) && (mois==7) ) {
			ferieRecherche=4;
		}
		if ( (jour==15) && (mois==8) ) {
			ferieRecherche=5;
		}
		if ( (jour==1) && (mois==11) ) {
			ferieRecherche=6;
		}
		if ( (jour==11) && (mois==11) ) {
			ferieRecherche=7;
		}
		if ( (jour==25) && (mois==12) ) {
			ferieRecherche=8;
		}

		// Calcul de la date de Pâques pour l'année donnée
		int A = annee%19;
		int B = annee/100;
		int C = annee%100;
		int D = B/4;
		int E = B%4;
		int F = (B+8)/25;
		int G = (B-F+1)/3;
		int H = (19*A+B-D-G+15)%30;
		int I = C/4;
		int K = C%4;
		int L = (32+2*E+2*I-H-K)%7;
		int M = (A+11*H+22*L)/451;
		int mois1 = (H+L-7*M+114)/31;
		int jour1 = ((H+L-7*M+114)%31)+1;
		GregorianCalendar Paques = new GregorianCalendar(annee,(mois1-1),(jour1));
		GregorianCalendar Paques2 = new GregorianCalendar(annee,(mois1-1),(jour1)+1);
		// Offsets past the end of the month rely on GregorianCalendar's lenient normalisation. For
		// jour1=30 in March, +39 gives March 69, which rolls to May 8. Easter Monday is +1,
		// Ascension +39, Whit Sunday +49 and Whit Monday +50.
		GregorianCalendar Ascension = new GregorianCalendar(annee,(mois1-1),(jour1)+39);
		GregorianCalendar Pentecote = new GregorianCalendar(annee,(mois1-1),(jour1)+49);
		GregorianCalendar Pentecote2 = new GregorianCalendar(annee,(mois1-1),(jour1)+50);

		// This is built with the same constructor and time zone as the holiday values, so equals
		// matches exactly when the day is the same.
		GregorianCalendar date = new GregorianCalendar(annee,(mois-1),jour);

		if (date.equals(Paques)) {
			ferieRecherche=9;
		}
		if (date.equals(Paques2)) {
			ferieRecherche=10;
		}
		if (date.equals(Ascension)) {
			ferieRecherche=11;
		}
		if (date.equals(Pentecote)) {
			ferieRecherche=12;
		}
		if (date.equals(Pentecote2)) {
			ferieRecherche=13;
		}
		if (ferieRecherche>0) {
			return true;
		}

		return false;
	}

	/**
	 * Looks up a stored holiday whose DateFerie string equals the act's raw date string. When
	 * database parameter 90 is "1", the search is limited to the doctor's establishment; otherwise
	 * it is limited to the doctor. Any error, including a null parameter value, is logged and
	 * reported as no holiday.
	 */
	private boolean rechercheFerieNonLegaux(String dateInput) {
		Session session=null;
		Transaction tx=null;

		try {

			session=HibernateUtil.currentSession();
			tx=session.beginTransaction();
			
			boolean modeCS=false;
			Utilitaires util=new Utilitaires();
			String modeCSStr=util.getParamFromDatabase(fsedata.medecin.idMedecin,90, session);
			if (modeCSStr.equals("1")) {
				modeCS=true;
			}
			String requete = "from DgJoursFeries as tab where tab.DateFerie=:dateFerie ";
			if (modeCS) {
				requete=requete+ " and tab.IdEtablissement="+fsedata.medecin.idEtablissement;
			} else {
				requete=requete+ " and tab.Identifiantmedecin="+fsedata.medecin.idMedecin;
			}
			List recordset=session.createQuery(requete).setString("dateFerie", dateInput).list();
			Iterator itRecordset=recordset.iterator();
			boolean isJourFerie=false;
			
			if (itRecordset.hasNext()) {
				DgJoursFeries joursFerie=(DgJoursFeries)itRecordset.next();
				if (dateInput.equalsIgnoreCase(joursFerie.getDateFerie())) {
					isJourFerie=true; 
				}
			}
			// The transaction only reads, so it is rolled back. The finally block attempts
			// rollback and close again and ignores their errors.
			tx.rollback(); 
			HibernateUtil.closeSession(); 
			if (isJourFerie) {
				return true;
			}
			

		} catch (Exception e)  {
			logger.fatal("Erreur lors de la recherche des jours fériés non légaux",e);
		} finally {
			try {if (tx!=null) tx.rollback();} catch (Exception e) {} 
			try {if (session!=null) HibernateUtil.closeSession();} catch (Exception e) {} 
		}

		return false;

	}



} // Fin de la classe
