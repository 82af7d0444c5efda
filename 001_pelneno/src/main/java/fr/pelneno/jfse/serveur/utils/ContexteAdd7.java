/*
 * Works out three codes: the beneficiary situation from the FSE invoice and patient rights, the PS
 * context from the doctor's convention, speciality group and tariff contract matched in table 41,
 * and the BS context from table 42 for a situation. getSituationBeneficiaire returns one of the
 * constants below, and getContexteBS turns that value into a column filter. The overloads without
 * a Session open the current Hibernate session, begin a transaction, delegate to the Session
 * overload, then commit and close; if anything is thrown they return their default code.
 */
package fr.pelneno.jfse.serveur.utils;

import fr.pelneno.fse.FSE;
import fr.pelneno.hibernate.DicoCodeSpecialites;
import fr.pelneno.hibernate.DicoReglemTable41nc;
import fr.pelneno.hibernate.DicoReglemTable42nc;
import fr.pelneno.hibernate.HibernateUtil;

import java.text.DecimalFormat;
import java.util.List;

import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

/**
 * Cette classe est utilisée sur le serveur pour la récupération du contexte ps
 * et bs
 */
public class ContexteAdd7 {

	public static final int CONST_SITUATION_BENEFICIAIRE_AUTRE = 0;
	// Bénéficiaires cmu complémentaire
	public static final int CONST_SITUATION_BENEFICIAIRE_CMUC = 1;
	public static final int CONST_SITUATION_BENEFICIAIRE_SORTANT_CMU = 2;
	public static final int CONST_SITUATION_BENEFICIAIRE_AME = 3;
	public static final int CONST_SITUATION_BENEIFICIAIRE_ACS = 4;
	
	/**
	 * Checks run in a fixed order of precedence, so ACS above 0 wins even when AME or CMU is also
	 * set. A forced code "10" yields SORTANT_CMU even if the beneficiary code is "01". Both code
	 * fields are dereferenced, so neither may be null.
	 */
	public int getSituationBeneficiaire(FSE fsedata) {
		
		if(fsedata.facture.ACS > 0) {
			return CONST_SITUATION_BENEIFICIAIRE_ACS;
		}

		if (fsedata.facture.AME) {
			return CONST_SITUATION_BENEFICIAIRE_AME;
		}

			if (fsedata.patient.codeServiceAMOBeneficiaire.equals("10")  ||
				fsedata.patient.codeServiceAMOBeneficiaireForce.equals("10")	) {
				return CONST_SITUATION_BENEFICIAIRE_SORTANT_CMU;
			} else {
				if(fsedata.patient.codeServiceAMOBeneficiaire.equals("01") ||
						fsedata.patient.codeServiceAMOBeneficiaire.equals("02") ||
						fsedata.patient.codeServiceAMOBeneficiaire.equals("03") ) {
					return CONST_SITUATION_BENEFICIAIRE_CMUC;
				} else {
					if(fsedata.patient.codeServiceAMOBeneficiaireForce.equals("01") ||
							fsedata.patient.codeServiceAMOBeneficiaireForce.equals("02") ||
							fsedata.patient.codeServiceAMOBeneficiaireForce.equals("03") ) {
						return CONST_SITUATION_BENEFICIAIRE_CMUC;
					} else {
						// With the CMU flag set, the mutuelle rights count for typeCMU 0 or 1, but
						// the AMC rights count only for typeCMU 1; otherwise either source counts
						// when its indicateurTraitement starts with "6".
						if(fsedata.facture.CMU) {
							if(fsedata.patient.droitsMutuelle!=null) {
								if(fsedata.patient.droitsMutuelle.typeCMU==1 || fsedata.patient.droitsMutuelle.typeCMU==0) {
									return CONST_SITUATION_BENEFICIAIRE_CMUC;
								} else {
									if(fsedata.patient.droitsMutuelle.indicateurTraitement.startsWith("6")) {
										return CONST_SITUATION_BENEFICIAIRE_CMUC;
									}
								}
							}
							if(fsedata.patient.droitsAMC!=null) {
								if(fsedata.patient.droitsAMC.typeCMU==1) {
									return CONST_SITUATION_BENEFICIAIRE_CMUC;
								} else {
									if(fsedata.patient.droitsAMC.indicateurTraitement.startsWith("6")) {
										return CONST_SITUATION_BENEFICIAIRE_CMUC;
									}
								}
							}
						}
						return CONST_SITUATION_BENEFICIAIRE_AUTRE;
					}
				}
			}
	}	
	
	/**
	 * Passing 0 for the speciality leaves the doctor's own values in force, because the executant
	 * override needs a speciality above 0.
	 */
	public String getContextePS(int idPS, String dateExecution) {
		return getContextePS(idPS,dateExecution,0,0);
	}

	public String getContextePS(int idPS, String dateExecution,
			int specialiteExecutant, int codeConventionExecutant) {
		Session session = null;
		Transaction tx = null;
		String codeContextePS = "35";

		try {
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			codeContextePS = getContextePS(idPS, session, dateExecution,
					specialiteExecutant, codeConventionExecutant);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This block runs after a failure too; if beginTransaction threw, tx is null and the
			// resulting exception from commit is swallowed before the session is closed.
			if (session != null) {
				try {
					tx.commit();
					tx = null;
				} catch (Exception e) {
					tx = null;
				}
				try {
					HibernateUtil.closeSession();
					session = null;
				} catch (Exception e) {
					session = null;
				}
			}
		}
		return codeContextePS;
	}

	/**
	 * Méthode qui utilise la session Hibernate fournie.
	 * 
	 * @param idPS
	 * @param session
	 * @param dateExecution
	 * @return
	 * @throws Exception
	 */
	public String getContextePS(int idPS, Session session, String dateExecution)
			throws Exception {
		return getContextePS(idPS,session,dateExecution,0,0);
	}
	

	public String getContextePS(int idPS, Session session, String dateExecution,
			int specialiteExecutant, int codeConventionExecutant)
			throws Exception {
		// The date is read as a yyyyMMdd number: "20141231" gives 2 and "20150101" keeps 35. A
		// date that cannot be parsed keeps 35, and so does an idPS of 0 or less, or a doctor with
		// no row.
		int codeContexte = 35;

		try {
			long dateExecutionLng = new Long(dateExecution).longValue();
			if (dateExecutionLng < 20150101) {
				codeContexte = 2;
			}
		} catch (Exception e) {

		}

		if (idPS > 0) {

			Utilitaires util = new Utilitaires();

			List lstMed = session
					.createQuery(
							"Select tab.CodeConvention, tab.CodeSpecialite, tab.CsCodeConvention, tab.CsCodeSpecialite From DmMedecinsUtilisateurs as tab where tab.Identifiant="
									+ idPS).list();

			if (lstMed.size() > 0) {
				String codeConventionnel = ((Object[]) lstMed.get(0))[0]
						.toString();
				String codeSpecialite = ((Object[]) lstMed.get(0))[1]
						.toString();
				
				String codeConventionnelCS = "";
				String codeSpecialiteCS = "";

				// A null CS column makes toString throw; the catch leaves that value empty, which
				// blocks the substitution below.
				try {
					codeConventionnelCS = ((Object[]) lstMed.get(0))[2].toString();
					codeSpecialiteCS = ((Object[]) lstMed.get(0))[3].toString();
					
				} catch (Exception e){
				}
				
				if(codeConventionnelCS != null && codeSpecialiteCS !=null) {
					// Only the pair convention "9" with speciality "99" is replaced by the CS
					// values, and only when both CS values are non-empty.
					if(codeConventionnel.equals("9") && codeSpecialite.equals("99")){
						if(codeConventionnelCS.length() > 0 && codeSpecialiteCS.length() > 0){
							codeConventionnel = codeConventionnelCS;
							codeSpecialite = codeSpecialiteCS;
						}
					}	
				}
				
			
				// La spécialité et la convention de l'exécutant remplacent celles du médecin
				if (specialiteExecutant > 0) {
					// The executant speciality is padded to two digits, for example 7 becomes
					// "07". The convention is replaced as well, even when codeConventionExecutant
					// is 0, which gives "0".
					DecimalFormat format00 = new DecimalFormat("00");
					try {
						String specialiteExecutantStr = format00
								.format(new Integer(specialiteExecutant));
						codeConventionnel = new Integer(codeConventionExecutant).toString();
						codeSpecialite = specialiteExecutantStr;
					} catch (Exception e) {

					}
				}			

				String groupeMedecin = "";

				// The speciality is parsed back to an int, so "07" queries Code=7. A non-numeric
				// speciality throws out of this method. With no matching row, groupeMedecin stays
				// empty and table 41 is queried with an empty group.
				List lstSpec = session
						.createQuery(
								"from DicoCodeSpecialites as tab where tab.Code="
										+ (new Integer(codeSpecialite).intValue()))
						.list();

				if (lstSpec.size() > 0) {
					DicoCodeSpecialites enregSpec = (DicoCodeSpecialites) lstSpec
							.get(0);

					groupeMedecin = enregSpec.getGroupespetarif();
				}

				// The contract is 0 unless parameter 155 parses to a non-negative integer; a parse
				// failure keeps 0.
				int contratTarifaire = 0;
				int contratTarifaireDb = -1;
				
				try {
					contratTarifaireDb = new Integer(util.getParamFromDatabase(idPS,155,session)).intValue();
				} catch (Exception e){
					
				}
				
				if(contratTarifaireDb>-1){
					contratTarifaire = contratTarifaireDb;
				}
				

				// The descending sort makes the first row the latest one dated on or before
				// dateExecution; with no row, codeContexte keeps 35 or 2.
				List<DicoReglemTable41nc> lstTable41 = session
						.createQuery(
								"From DicoReglemTable41nc as tab WHERE tab.Codeconvention="
										+ codeConventionnel
										+ " and tab.Codecontrattarifaire="
										+ contratTarifaire + " and tab.Codegroupespe='"
										+ groupeMedecin
										+ "' and tab.Dateexecution<=:dateExecution"
										+ " order by tab.Dateexecution desc")
						.setString("dateExecution", dateExecution)
						.list();

				if (lstTable41.size() > 0) {
					DicoReglemTable41nc enreg41 = lstTable41
							.get(0);
					codeContexte = enreg41.getCodecontexteps();
				}
			}
		}

		return new Integer(codeContexte).toString();

	}

	/**
	 * Returns "1" when opening the session or the query fails.
	 */
	public String getContexteBS(int situationBeneficiaire, String dateExecution) {
		Session session = null;
		Transaction tx = null;
		String codeContexteBS = "1";

		try {
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			codeContexteBS = getContexteBS(session, situationBeneficiaire,
					dateExecution);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (session != null) {
				try {
					tx.commit();
					tx = null;
				} catch (Exception e) {
					tx = null;
				}
				try {
					HibernateUtil.closeSession();
					session = null;
				} catch (Exception e) {
					session = null;
				}
			}
		}
		return codeContexteBS;
	}

	public String getContexteBS(Session session, int situationBeneficiaire,
			String dateExecution) throws Exception {
		String codeContexteBS = "1";
		String condition = "";

		// Determiner la condition
		switch (situationBeneficiaire) {
		case CONST_SITUATION_BENEFICIAIRE_CMUC:
			condition = "tab.Cmuc=1";
			break;
		case CONST_SITUATION_BENEFICIAIRE_SORTANT_CMU:
			condition = "tab.Sortantcmuc=1";
			break;
		case CONST_SITUATION_BENEFICIAIRE_AME:
			condition = "tab.Ame=1";
			break;
		case CONST_SITUATION_BENEIFICIAIRE_ACS:
			condition = "tab.Acs=1";
			break;	
		default:
			condition = "tab.Sanssitpartic=1";
			break;
		}
		// The newest row applicable at dateExecution wins; with no row, "1" is returned.
		List<DicoReglemTable42nc> lstTable42 = session
				.createQuery(
						"from DicoReglemTable42nc as tab where tab.Dateapplication<=:dateExecution"
								+ " and " + condition
								+ " order by tab.Dateapplication desc")
				.setString("dateExecution", dateExecution).list();

		if (lstTable42.size() > 0) {

			DicoReglemTable42nc enreg = lstTable42.get(0);

			codeContexteBS = enreg.getCodecontexte().toString();
		}

		return codeContexteBS;

	}
	
	

}
