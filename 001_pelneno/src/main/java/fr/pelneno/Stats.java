/*
 * Reads the chosen doctors' invoices in a date range from DmFactures through Hibernate. It parses
 * each invoice's stored XML summary with JDOM and counts, per beneficiary, the invoices classed as
 * CMU, CMU-C or AME. main parses the arguments and runs the query inside one transaction. It fills
 * a map of Stats records, prints totals, then commits, closes the session and writes one CSV line
 * per record to stats.csv.
 */
package fr.pelneno;

import fr.pelneno.hibernate.HibernateUtil;

import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class Stats {
String nom, prenom;
/**
 * Per-beneficiary counters. A record is created only on its first matching invoice and is
 * incremented straight away, so every stored record has at least one non-zero count.
 */
int nbFacturesCMU = 0, nbFacturesCMUComplementaire=0, nbFacturesAME = 0;
String immatriculation = "", dateNaissance = "", rangGemellaire = "", qualiteLib;
	/**
	 * Joins the fields with ';' in the same column order as the header written in main. Values are
	 * not quoted, so a ';' inside a name moves the columns that follow it.
	 */
	public String toString(){
		return new StringBuilder().append(immatriculation).append(";")
		.append(nom).append(";").append(prenom).append(";").append(dateNaissance).append(";").append(rangGemellaire)
		.append(";").append(qualiteLib).append(";").append(nbFacturesCMU)
		.append(";").append(nbFacturesCMUComplementaire)
		.append(";").append(nbFacturesAME).toString();
	}
	public static void main(String[] args) {
		try {
			Session session = HibernateUtil.currentSession();
			Transaction tx = session.beginTransaction();
			String idMedecins = "";
			// With no date argument, these all-zero and all-nine defaults bound the quoted
			// Datefacture comparisons, so any eight-digit date falls inside the range.
			String dateDebut = "00000000";
			String dateFin = "99999999";
			
			HashMap<String, Stats> mapMedecinStats = new HashMap<String, Stats>();
			long compteurCMUComplementaire=0 , compteurCMU = 0, compteurAME =0, compteurFacture = 0;
			
			//Récupération des arguments d'appel
			for (int i =0 ; i < args.length ; i++){
				System.out.println(args[i]);
				// Option names match whatever their letter case, but the value after '=' keeps its
				// case. Each substring offset equals its prefix length: '-idMedecins=' is 12
				// characters, so '-idMedecins=4,7' yields '4,7'. A repeated option overwrites the
				// earlier one.
				if ( args[i].toLowerCase().startsWith("-idmedecins=")) idMedecins = args[i].substring(12);
				if ( args[i].toLowerCase().startsWith("-datedebut=")) dateDebut = args[i].substring(11);
				if ( args[i].toLowerCase().startsWith("-datefin=")) dateFin = args[i].substring(9);
			}
			// Without -idMedecins no query runs, so the map stays empty and stats.csv gets only
			// its header line.
			if ( idMedecins.length() > 0)
			{
				// The identifier list is pasted verbatim inside 'in (...)', so it must already be
				// valid list syntax. The tiers-payant filter keeps only the two cases the loop
				// tells apart: Tierspayant 3, or Tierspayant 2 with Tierspayantamc 0.
				Query q = session.createQuery("select tab.Recapxml from DmFactures as tab"
						+ " where tab.Identifiantmedecin in (" + idMedecins + ")" 
						+ " and tab.Datefacture>='" + dateDebut + "'"
						+ " and tab.Datefacture<='" + dateFin + "'"
						//Facture CMU-C ou 100%
						+ " and ("
							+ "tab.Tierspayant=3"
							+ " or ("
								+ "tab.Tierspayant=2"
								+ " and tab.Tierspayantamc=0"
							+ ")"
						+ ")"
				);
				List<String> lstRecapXML = q.list();
				// Counts every returned invoice, including those that end up in no category.
				compteurFacture = lstRecapXML.size();
				System.out.println("Analyse de " + compteurFacture + " facture(s) en cours...");
				long tempsDepart = System.currentTimeMillis();
				for ( int i = 0 ; i < lstRecapXML.size() ; i++){
					long tempsDepartAnalyse = System.currentTimeMillis();
					String recapXML = lstRecapXML.get(i);
					Document docXML = new SAXBuilder().build(new StringReader(recapXML));
					Element root = docXML.getRootElement();
					Element factureNode = root.getChild("facture");
					Element beneficiaireNode = root.getChild("beneficiaire");
					// getChild returns null for a missing element. An absent beneficiary child
					// therefore throws here, outside the inner try blocks, and the outer catch
					// ends the run before the commit and before stats.csv is written.
					String immatriculation = beneficiaireNode.getChild("immatriculation").getValue();
					String dateNaissance = beneficiaireNode.getChild("dateNaissance").getValue();
					String rangGemellaire = beneficiaireNode.getChild("rangGemellaire").getValue();
					String qualiteLib = beneficiaireNode.getChild("qualiteLib").getValue();
					String nomBeneficiaire = beneficiaireNode.getChild("nom").getValue();
					String prenomBeneficiaire = beneficiaireNode.getChild("prenom").getValue();
					String tp = factureNode.getChild("tiersPayant").getValue();
					String tpAMC = factureNode.getChild("tiersPayantAMC").getValue();
					boolean CMU = false , AME = false;
					// The key joins the four identity fields with no separator: 'A1', 'B', '1',
					// 'C' gives 'A1B1C'. All invoices sharing that key update one Stats record.
					Stats objStat = mapMedecinStats.get(immatriculation+dateNaissance+rangGemellaire+qualiteLib);
					// Tierspayant 3 invoices are classed from the mutuelle element. Identification
					// 75500017 counts as AME. Otherwise, with indicateurTraitement 62 or 71, an
					// empty identification counts as CMU and 88888888 as CMU-C. Any other
					// combination is counted nowhere.
					if ( tp.equals("3"))
					{
						try
						{
							Element mutuelleNode = beneficiaireNode.getChild("mutuelle");
							String identification = mutuelleNode.getChild("identification").getValue();
							String indicateurTraitement = mutuelleNode.getChild("indicateurTraitement").getValue();
							if ( identification.equals("75500017"))
							{
								compteurAME++;
								AME = true;
								if ( objStat == null)
								{
									objStat = new Stats();
									objStat.immatriculation = immatriculation;
									objStat.dateNaissance = dateNaissance;
									objStat.rangGemellaire = rangGemellaire;
									objStat.qualiteLib = qualiteLib;
									objStat.nom = nomBeneficiaire;
									objStat.prenom = prenomBeneficiaire;
									mapMedecinStats.put(immatriculation+dateNaissance+rangGemellaire+qualiteLib, objStat);
								}
								objStat.nbFacturesAME++;
							}
							else
							{
								//Récupération des prises en charges CMU
								if ( indicateurTraitement.equals("62") || indicateurTraitement.equals("71"))
								{
									//Si l'identification est vide, c'est que l'indicateur de traitement est une CMU Base
									if ( identification.equals("") )
									{
										CMU = true;
										compteurCMU++;
										if ( objStat == null)
										{
											objStat = new Stats();
											objStat.immatriculation = immatriculation;
											objStat.dateNaissance = dateNaissance;
											objStat.rangGemellaire = rangGemellaire;
											objStat.qualiteLib = qualiteLib;
											objStat.nom = nomBeneficiaire;
											objStat.prenom = prenomBeneficiaire;
											mapMedecinStats.put(immatriculation+dateNaissance+rangGemellaire+qualiteLib, objStat);
										}
										objStat.nbFacturesCMU++;
									}
									else
									{
										//Si l'identification est "88888888", c'est que l'indicateur de traitement est une CMU complémentaire
										if ( identification.equals("88888888"))
										{
											compteurCMUComplementaire++;
											CMU = true;
											if ( objStat == null)
											{
												objStat = new Stats();
												objStat.immatriculation = immatriculation;
												objStat.dateNaissance = dateNaissance;
												objStat.rangGemellaire = rangGemellaire;
												objStat.qualiteLib = qualiteLib;
												objStat.nom = nomBeneficiaire;
												objStat.prenom = prenomBeneficiaire;
												mapMedecinStats.put(immatriculation+dateNaissance+rangGemellaire+qualiteLib, objStat);
											}
											objStat.nbFacturesCMUComplementaire++;
										}
									}
								}
							}
						}
						catch ( Exception e)
						{
							// A missing mutuelle element or child throws before any counter moves,
							// so the invoice stays uncounted and the loop goes on to the next one.
							e.printStackTrace();
						}
					}
					else
					{
						// This path reads the indicator from the AMC element instead. Any of the
						// five listed values counts as CMU-C, and AME is never set here.
						if ( tp.equals("2") && tpAMC.equals("0"))
						{
							//Récupération des prises en charges CMU AMC
							try
							{
								Element AMCNode = beneficiaireNode.getChild("AMC");
								String indicateurTraitement = AMCNode.getChild("indicateurTraitement").getValue();
								if ( indicateurTraitement.equals("60")
										|| indicateurTraitement.equals("62")
										|| indicateurTraitement.equals("63")
										|| indicateurTraitement.equals("72")
										|| indicateurTraitement.equals("73")
									)
								{
									compteurCMUComplementaire++;
									CMU = true;
									if ( objStat == null)
									{
										objStat = new Stats();
										objStat.immatriculation = immatriculation;
										objStat.dateNaissance = dateNaissance;
										objStat.rangGemellaire = rangGemellaire;
										objStat.qualiteLib = qualiteLib;
										objStat.nom = nomBeneficiaire;
										objStat.prenom = prenomBeneficiaire;
										mapMedecinStats.put(immatriculation+dateNaissance+rangGemellaire+qualiteLib, objStat);
									}
									objStat.nbFacturesCMUComplementaire++;
								}
							}
							catch ( Exception e)
							{
								e.printStackTrace();
							}
						}
					}
					long tempsFinAnalyse = System.currentTimeMillis();
					long tempsAnalyse = tempsFinAnalyse - tempsDepartAnalyse;
					System.out.println("Facture n°" + factureNode.getChild("numero").getValue() + " analysée en " + tempsAnalyse + " ms -- CMU : " + CMU + " -- AME : " + AME);
				}
				long tempsFin = System.currentTimeMillis();
				System.out.println("--------------------------");
				// Integer division truncates to whole minutes: 150000 ms prints 2.
				System.out.println("ANALYSE TERMINEE EN : " + (int) ((tempsFin - tempsDepart) / 1000 / 60) + " minutes");
				System.out.println("***** FACTURES     ******* : " + compteurFacture);
				System.out.println("***** COMPTEUR CMU ******* : " + compteurCMU);
				System.out.println("***** COMPTEUR CMU-C ***** : " + compteurCMUComplementaire);
				System.out.println("***** COMPTEUR AME ******* : " + compteurAME);
				System.out.println("--------------------------");
			}
			// Commit and close happen before the file is written, so a failure while writing the
			// CSV comes after the transaction has ended.
			tx.commit();
			HibernateUtil.closeSession();
			// HashMap iteration order is unspecified, so rows come out in no set order. Each row
			// goes to stdout and to stats.csv with CRLF endings, encoded in the platform default
			// charset.
			Set<String> keySet = mapMedecinStats.keySet();
			Iterator<String> itKey = keySet.iterator();
			
			// Creates stats.csv in the working directory, replacing any existing file.
			FileOutputStream fos = new FileOutputStream("stats.csv");
			fos.write("immatriculatio;nom;prenom;dateNaissance;rangGemellaire;qualiteLib;nbFacturesCMU;nbFacturesCMUComplementaire;nbFacturesAME\r\n".getBytes());
			System.out.println("immatriculatio;nom;prenom;dateNaissance;rangGemellaire;qualiteLib;nbFacturesCMU;nbFacturesCMUComplementaire;nbFacturesAME");
			while ( itKey.hasNext())
			{
				String cle = itKey.next();
				Stats objStat = mapMedecinStats.get(cle);
				System.out.println(objStat.toString());
				fos.write((objStat.toString() + "\r\n").getBytes());
			}
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
