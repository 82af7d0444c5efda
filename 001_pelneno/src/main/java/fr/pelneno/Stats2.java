/*
 * Builds the same kind of per-beneficiary CSV, here counting only CMU and AME. It reads each
 * invoice's Base64-encoded SSV information groups instead of an XML summary. main selects five
 * columns per invoice and decodes the group buffer with DecodageAPI. The first 1130 group gives
 * the beneficiary identity and the first 1321 group gives the contract data used to class the
 * invoice into a map of Stats2 counters. After the loop it prints totals, commits, closes the
 * session and writes stats.csv.
 */
package fr.pelneno;

import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1130;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1321;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

public class Stats2 {
String nom, prenom;
/**
 * Matches on the AMC path add to nbFacturesCMU too; this class has no separate CMU-C column.
 */
int nbFacturesCMU = 0, nbFacturesAME = 0;
String immatriculation = "", dateNaissance = "", rangGemellaire = "", qualite;
	public String toString(){
		return new StringBuilder().append(immatriculation).append(";")
		.append(nom).append(";").append(prenom).append(";").append(dateNaissance).append(";").append(rangGemellaire)
		.append(";").append(qualite).append(";").append(nbFacturesCMU)
		.append(";").append(nbFacturesAME).toString();
	}
	public static void main(String[] args) {
		try {
			Session session = HibernateUtil.currentSession();
			Transaction tx = session.beginTransaction();
			// One Base64 and one DecodageAPI instance serve every invoice row.
			Base64 b64 = new Base64();
			DecodageAPI decodeAPI = new DecodageAPI();
			
			String idMedecins = "";
			String dateDebut = "00000000";
			String dateFin = "99999999";
			
			HashMap<String, Stats2> mapMedecinStats = new HashMap<String, Stats2>();
			long compteurCMU = 0, compteurAME =0, compteurFacture = 0;
			
			//Récupération des arguments d'appel
			for (int i =0 ; i < args.length ; i++){
				System.out.println(args[i]);
				if ( args[i].toLowerCase().startsWith("-idmedecins=")) idMedecins = args[i].substring(12);
				if ( args[i].toLowerCase().startsWith("-datedebut=")) dateDebut = args[i].substring(11);
				if ( args[i].toLowerCase().startsWith("-datefin=")) dateFin = args[i].substring(9);
			}
			// An empty -idMedecins skips the query, so stats.csv holds only its header.
			if ( idMedecins.length() > 0)
			{
				Query q = session.createQuery("select tab."
						+ "Groupeinfosssv"
						+ ",tab." 
						+ "Tierspayant"
						+ ",tab." 
						+ "Tierspayantamc"
						+ ",tab." 
						+ "Nombeneficiaire"
						+ ",tab." 
						+ "Prenombeneficiaire"
						+ " from DmFactures as " + "tab"
						+ " where tab.Identifiantmedecin in (" + idMedecins + ")" 
						+ " and tab.Datefacture>='" + dateDebut + "'"
						+ " and tab.Datefacture<='" + dateFin + "'"
						+ " and ("
							+ "tab.Tierspayant=3"
							+ " or ("
								+ "tab.Tierspayant=2"
								+ " and tab.Tierspayantamc=0"
							+ ")"
						+ ")"
				);
				
				// Each row is an Object[] in select-clause order, and the COL_ indexes below
				// follow that order; reordering the select list means changing them together.
				List<Object[]> lstGroupesSSV = q.list();
				int COL_GROUPES_SSV=0
				,COL_TIERS_PAYANT=1
				,COL_TIERS_PAYANT_AMC=2
				,COL_NOM_BENEFICIAIRE=3
				,COL_PRENOM_BENEFICIAIRE=4;
				// Counts every row, including those skipped below for having no group data.
				compteurFacture = lstGroupesSSV.size();
				System.out.println("Analyse de " + compteurFacture + " facture(s) en cours...");
				long tempsDepart = System.currentTimeMillis();
				for ( int i = 0 ; i < lstGroupesSSV.size() ; i++){
					Object[] enreg = lstGroupesSSV.get(i);
					long tempsDepartAnalyse = System.currentTimeMillis();
					//Si la facture contient des groupes informations SSV
					if ( enreg[COL_GROUPES_SSV] != null)
					{
						// Decodes the Base64 text to bytes and then into a group list. Only the
						// first group of each type is used; further ones are ignored. Rows with a
						// null group column never get here but still count in compteurFacture.
						ObjGrpInfo objGrps = decodeAPI.decodeBufferComplet(b64.decode(enreg[COL_GROUPES_SSV].toString()));
						GRP_1130 grp1130_beneficiaire = null;
						GRP_1321 grp1321 = null;
						ObjGrpInfo grps1130 = objGrps.getFromType(1130);
						ObjGrpInfo grps1321 = objGrps.getFromType(1321);
						
						if ( grps1130.size() > 0 )
							grp1130_beneficiaire = (GRP_1130) grps1130.elementAt(0);
						
						if ( grps1321.size() > 0 )
							grp1321 = (GRP_1321) grps1321.elementAt(0);

						// Without a 1130 group every identity field stays "". Such invoices
						// are then keyed on the beneficiary name instead.
						String immatriculation = "", dateNaissance = "", rangGemellaire = "", qualite = "", nomBeneficiaire = "", prenomBeneficiaire="";
						// A null name column throws in toString, which is swallowed, leaving the
						// empty default for the fallback key.
						try 	{nomBeneficiaire = enreg[COL_NOM_BENEFICIAIRE].toString();} catch ( Exception e ) {}
						try 	{prenomBeneficiaire = enreg[COL_PRENOM_BENEFICIAIRE].toString();} catch ( Exception e ) {}
						if ( grp1130_beneficiaire != null )
						{
							// The NIR and its key are appended as they are, and the birth date is
							// cut to its first eight characters. A shorter date throws outside the
							// inner try, and the outer catch ends the run before anything is
							// written.
							immatriculation = new StringBuilder().append(grp1130_beneficiaire.NoNationalImmatriculationBeneficiaireNIR).append(grp1130_beneficiaire.ClefNoNationalImmatriculationBeneficiaireNIR).toString();
							dateNaissance = grp1130_beneficiaire.DateNaissanceBeneficiaire.substring(0,8);
							rangGemellaire = grp1130_beneficiaire.RangNaissance;
							qualite = grp1130_beneficiaire.Qualite;
						}

						// Without a 1321 group all three values stay empty. A Tierspayant 3 row
						// then matches neither branch, and a Tierspayant 2 row fails every
						// indicator test, so the invoice is left uncounted.
						String typeContrat = "", noOrganismeComplementaire = "", indicateurTraitement = "";
						String tp = enreg[COL_TIERS_PAYANT].toString();
						String tpAMC = enreg[COL_TIERS_PAYANT_AMC].toString();
						if ( grp1321 != null )
						{
							typeContrat = grp1321.TypeContrat;
							noOrganismeComplementaire = grp1321.NoOrganismeComplementaire;
							indicateurTraitement = grp1321.IndicateurTraitement;
						}
						String cleStat = immatriculation+dateNaissance+rangGemellaire+qualite;
						if ( grp1130_beneficiaire == null )
							cleStat = cleStat + nomBeneficiaire + ";" + prenomBeneficiaire;
						Stats2 objStat = mapMedecinStats.get(cleStat);
						// Organism number 75500017 counts as AME. Otherwise contract type 89 with
						// the exact ten-character organism string counts as CMU; its leading
						// spaces are compared as they are, with no trimming.
						if ( tp.equals("3"))
						{
							try
							{
								//Si le noOrganismeComplementaire est celui de l'AME
								if ( noOrganismeComplementaire.equals("75500017"))
								{
									compteurAME++;
									if ( objStat == null)
									{
										objStat = new Stats2();
										objStat.immatriculation = immatriculation;
										objStat.dateNaissance = dateNaissance;
										objStat.rangGemellaire = rangGemellaire;
										objStat.qualite = qualite;
										objStat.nom = nomBeneficiaire;
										objStat.prenom = prenomBeneficiaire;
										mapMedecinStats.put(cleStat, objStat);
									}
									objStat.nbFacturesAME++;
								}
								//Récupération des prises en charges CMU
								else if ( typeContrat.equals("89") && noOrganismeComplementaire.equals("         M"))
								{
									compteurCMU++;
									if ( objStat == null)
									{
										objStat = new Stats2();
										objStat.immatriculation = immatriculation;
										objStat.dateNaissance = dateNaissance;
										objStat.rangGemellaire = rangGemellaire;
										objStat.qualite = qualite;
										objStat.nom = nomBeneficiaire;
										objStat.prenom = prenomBeneficiaire;
										mapMedecinStats.put(cleStat, objStat);
									}
									objStat.nbFacturesCMU++;
								}
							}
							catch ( Exception e )
							{
								e.printStackTrace();
							}
						}
						else
						{
							// Counts CMU when the indicator is one of the same five values that
							// Stats puts in its CMU-C column.
							if ( tp.equals("2") && tpAMC.equals("0"))
							{
								//Récupération des prise en charge CMU sur AMC
								try
								{
									if (	indicateurTraitement.equals("60")
											|| indicateurTraitement.equals("62")
											|| indicateurTraitement.equals("63")
											|| indicateurTraitement.equals("72")
											|| indicateurTraitement.equals("73")
										)
									{
										compteurCMU++;
										if ( objStat == null)
										{
											objStat = new Stats2();
											objStat.immatriculation = immatriculation;
											objStat.dateNaissance = dateNaissance;
											objStat.rangGemellaire = rangGemellaire;
											objStat.qualite = qualite;
											objStat.nom = nomBeneficiaire;
											objStat.prenom = prenomBeneficiaire;
											mapMedecinStats.put(cleStat, objStat);
										}
										objStat.nbFacturesCMU++;
									}
								}
								catch ( Exception e )
								{
									e.printStackTrace();
								}
							}
						}
						long tempsFinAnalyse = System.currentTimeMillis();
						long tempsAnalyse = tempsFinAnalyse - tempsDepartAnalyse;
					}
				}
				long tempsFin = System.currentTimeMillis();
				System.out.println("--------------------------");
				// Integer division truncates the elapsed time to whole minutes.
				System.out.println("ANALYSE TERMINEE EN : " + (int) ((tempsFin - tempsDepart) / 1000 / 60) + " minutes");
				System.out.println("***** FACTURES     ******* : " + compteurFacture);
				System.out.println("***** COMPTEUR CMU ******* : " + compteurCMU);
				System.out.println("***** COMPTEUR AME ******* : " + compteurAME);
				System.out.println("--------------------------");
			}
			// The transaction is committed and the session closed before the file is written.
			tx.commit();
			HibernateUtil.closeSession();
			Set<String> keySet = mapMedecinStats.keySet();
			Iterator<String> itKey = keySet.iterator();
			
			// Unlike Stats, rows go only to the file, not to stdout. The header's eight columns
			// follow toString's order, and any existing stats.csv is replaced.
			FileOutputStream fos = new FileOutputStream("stats.csv");
			fos.write("immatriculatio;nom;prenom;dateNaissance;rangGemellaire;qualiteLib;nbFacturesCMU;nbFacturesAME\r\n".getBytes());
			while ( itKey.hasNext())
			{
				String cle = itKey.next();
				Stats2 objStat = mapMedecinStats.get(cle);
				fos.write((objStat.toString() + "\r\n").getBytes()); 
			}
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
