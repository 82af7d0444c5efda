package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.hibernate.DmFacturesArchives;
import fr.pelneno.hibernate.DmFacturesFull;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.StringReader;
import java.util.Iterator;
import java.util.List;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import fr.pelneno.hibernate.DmFactures;
import fr.pelneno.hibernate.DmMedecinsUtilisateurs;
import fr.pelneno.hibernate.VueTableauBord;
import fr.pelneno.hibernate.VueTableauBordArchives;
import fr.pelneno.jfse.serveur.utils.TableauBord;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import fr.pelneno.jfse.serveur.utils.StringOperation;
import java.util.ArrayList;
import net.sf.hibernate.FlushMode;
import fr.pelneno.hibernate.TriggerFse;
import fr.pelneno.jfse.serveur.Serveur;
import fr.pelneno.hibernate.DmFacturesLots;
import fr.pelneno.hibernate.DmFichiers;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import fr.pelneno.hibernate.DicoOrganismes;
import fr.pelneno.hibernate.DmFacturesIntegrateur;
import fr.pelneno.hibernate.DmFacturesPdtTla;
import fr.pelneno.hibernate.DmFacturesTla;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import net.sf.hibernate.Hibernate;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import fr.pelneno.hibernate.DmRetoursTeletrans;

public class TAB 
{
	/**
	 * errorAPI is never changed in this class and always travels as "0". errorGLOBAL starts at
	 * "0", and the catch blocks set it to "1001" for a HibernateException or "2001" for any other
	 * exception. No method assigns "0" back, so once a call on this instance fails, every later
	 * reply from the same instance carries that code.
	 */
	String errorAPI = "0";
	String errorGLOBAL = "0";

	/**
	 * Shared by all instances. The catch blocks log at FATAL level in two ways: logger.fatal(e)
	 * renders only the exception's toString in log4j, while logger.fatal(message, e) also writes
	 * the stack trace.
	 */
	static Logger logger = Logger.getLogger(TAB.class);
	/**
	 * Helper used for XML escaping (xmlFormat), rounding, date conversion, parameter lookup and
	 * building the final reply. listeFacturesPrepareesVisites, unefacture and recupGroupeInfo
	 * declare a local util that hides this field.
	 */
	Utilitaires util=new Utilitaires();
	
	//Constantes utilisees pour le statut des factures
	public final int CONST_STATUT_NON_DEFINI = -10;
	/**
	 * Status codes produced by getDataFSE, traiteLigneOptimise and getStatutFacture and turned
	 * into labels by getStatutFSEString. They are final instance fields with constant
	 * initialisers, which is what lets getStatutFSEString use them as switch labels. Value 11 has
	 * no constant but still has a label. Values from CONST_STATUT_REEMISSION upward carry a
	 * re-emission count.
	 */
	public final int CONST_STATUT_NON_MIS_EN_LOT = 0;
	public final int CONST_STATUT_LOT_NON_GROUPE = 1;
	public final int CONST_STATUT_LOT_NON_TRANSMIS = 2;
	public final int CONST_STATUT_A_SYNCHRONISER = 3;
	public final int CONST_STATUT_ATTENTE_ARL = 4;
	public final int CONST_STATUT_ACCEPTE = 5;
	public final int CONST_STATUT_REJETE = 6;
	public final int CONST_STATUT_ARL_NEGATIF = 7;
	public final int CONST_STATUT_NON_RETRAITE = 8;
	public final int CONST_STATUT_TRAITEMENT_MANUEL = 9;
	public final int CONST_STATUT_RETOUR_A_TRAITER = 10;
	public final int CONST_STATUT_LOT_A_REEMETTRE = 12;
	public final int CONST_STATUT_PAS_ARL = 13;
	public final int CONST_STATUT_FACTURE_SUPPRIMEE = 14;
	public final int CONST_STATUT_FACUTRE_PREPAREE_VISITE = 15;
	public final int CONST_STATUT_PAS_ARL_MODE_NON_SECURISE=16;
	public final int CONST_STATUT_PAS_ARL_MODE_DEGRADE=17;
	public final int CONST_STATUT_LOT_A_REMETTRE_EN_FICHIER = 18;
	public final int CONST_STATUT_FACTURE_ENVOYEE_TLA = 19;
	/**
	 * Base of the re-emission range. getStatutFacture returns 20 plus the number of negative ARLs,
	 * so two negative ARLs give 22. getStatutFSEString treats every value of 20 or more as a
	 * re-emission.
	 */
	public final int CONST_STATUT_REEMISSION = 20;
	// Autres statuts de factures
	public final int CONST_STATUT_FACTURE_PAPIER = -1;			//Facture PAPIER
	/**
	 * The negative codes sit outside the batch workflow. traiteLigneOptimise also stores -1 when
	 * it cannot derive a batch state, so such rows are labelled like paper invoices.
	 */
	public final int CONST_STATUT_ENVOI_DIFFERE = -2;			//Facture en ENVOI DIFFERE

	// Forme admise du texte CONDITION du client : comparaisons sur les champs de tab, nombres, textes entre
	// quotes (sans quote ni antislash), and/or/not/like/in/is/null/between, deux niveaux de parentheses
	private static final String TERME_CONDITION = "\\s*+(?>tab\\.\\w++|-?[0-9.]++|'[^'\\\\]*+'|[=<>!,]++|\\b(?i:and|or|not|like|in|is|null|between)\\b)";
	/**
	 * A group is one parenthesised run of terms with no further nesting inside it. The possessive
	 * quantifiers and the atomic group in TERME_CONDITION never give back characters once matched,
	 * which keeps the check from backtracking on long inputs. Example of a group:
	 * (tab.Etatfse='RJ' or tab.Etatdre='RJ').
	 */
	private static final String GROUPE_CONDITION = "\\s*+\\((?:" + TERME_CONDITION + ")*+\\s*+\\)";
	/**
	 * The accepted form is one or more terms or parenthesised runs, and those runs may contain
	 * groups, so two levels of parentheses pass while a third fails. Field names must start with
	 * "tab."; quoted text may not contain a quote or a backslash; any word outside the keyword
	 * list is refused. Example: "tab.Typesecurisation=3 and (tab.Etatfse='EP' or
	 * (tab.Etatdre='EP'))" is accepted, while "tab.Etatfse='EP'; x" is refused because the
	 * semicolon is not a term.
	 */
	private static final String FORME_CONDITION = "(?:" + TERME_CONDITION + "|\\s*+\\((?:" + TERME_CONDITION + "|" + GROUPE_CONDITION + ")*+\\s*+\\))++\\s*+";

	/**
	 * Texte CONDITION du client, place entre parentheses par l'appelant ; refuse s'il n'a pas la forme admise.
	 */
	private static String conditionClient(Element conditionRequete) {
		// getValue returns the text of the element and all its descendants, so any markup inside
		// CONDITION is flattened to text before the check.
		String texte = conditionRequete.getValue();
		// String.matches anchors the pattern to the whole text. One character outside the accepted
		// terms makes the entire condition fail rather than being skipped.
		if (!texte.matches(FORME_CONDITION)) {
			// Callers do not catch this separately. It reaches their generic Exception handler,
			// and the reply carries errorGLOBAL "2001" with an empty payload.
			throw new IllegalArgumentException("CONDITION refusee : " + texte);
		}
		return texte;
	}
	
	/**
	 * Archivage des factures a partir des donnees fournies dans la demande XML
	 * @param buffer : represente la demande envoyee par le poste.
	 * @return : retourne la reponse a la demande.
	 */
	public String archiverFactures(String buffer) 
	{		
		// Archives in passes. Each pass opens a session and a transaction, then reads at most
		// RECORD_LIMIT invoices that have both archive flags at 1 and a date up to DATEARCHIVE. It
		// copies each invoice into a new DmFacturesArchives row, deletes the source row, commits
		// and closes the session. The rows just read are deleted before the commit, so the same
		// query returns the next rows on the following pass, and a pass that finds no rows ends
		// the loop.
		logger.info("TAB.archiverFactures");
		
		// Archiving returns no data: dataout stays empty and the reply carries only the error
		// codes.
		String dataout = "";
		// Declared outside the loop so the catch and finally blocks can reach whichever batch
		// session and transaction were open when an exception occurred.
		Session session = null;
		Transaction tx = null;
		
		//Limite de retour sur une requete
		int RECORD_LIMIT=1000;
		
		try
		{
			//decodage bas 64 du flux des donnees et
			//contruction d'un document a partir de cela
			Base64 b64=new Base64();
			// new String(byte[]) decodes the bytes with the platform default charset, so non-ASCII
			// characters in the request depend on the server's locale.
			String data=new String(b64.decode(buffer));
			
			SAXBuilder sxb=new SAXBuilder();
			//Pas de resolution des entites externes
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// With both SAX features off, external general and parameter entities are not fetched.
			// A DOCTYPE is still accepted.
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader sr=new StringReader(data);
			// Malformed XML throws a JDOMException. The generic catch handles it and reports
			// "2001".
			Document document=sxb.build(sr);
			Element racine=document.getRootElement();
			
			//Champs facultatif. s'il n'y pas, c'est que c'est une demande d'archivage
			//de facture(s) pour tous les medecins de ce TAB.
			String idMedecin="";
			// Without IDMEDECIN the query covers the invoices of every doctor. With it, the value
			// is appended unquoted further down.
			if (racine.getChild("IDMEDECIN")!=null)
				idMedecin=racine.getChild("IDMEDECIN").getValue();
			
			//L'identifiant est insere tel quel dans la requete : il doit etre numerique
			if (idMedecin.length()>0 && !idMedecin.matches("-?\\d+"))
				throw new IllegalArgumentException("IDMEDECIN invalide");
			
			// DATEARCHIVE is required. If the element is missing, getChild returns null and the
			// NullPointerException is reported as "2001" before any session is opened.
			String dateApplication=racine.getChild("DATEARCHIVE").getValue();
			
			// True on entry so the first pass runs. Each pass clears it and sets it again only
			// when that pass found rows.
			boolean doRequest=true;
			
			//Recuperation des factures a archiver
			while(doRequest)
			{
				// Each pass takes its own session and transaction. Passes committed before a
				// failure stay committed; only the pass in progress is rolled back.
				session=HibernateUtil.currentSession();
				tx=session.beginTransaction();
				doRequest=false;
				
				//Creation de la requete en codant en dur le nombre max de resultat
				String conditionMedecin="";
				// Appended without quotes, which relies on the numeric check above. An empty
				// idMedecin adds nothing to the query.
				if (idMedecin.length()>0)
					conditionMedecin=" and tab.Identifiantmedecin="+idMedecin;
				
				// Datefacture is compared with the request text, so DATEARCHIVE must use the same
				// text format as the stored column for the comparison to follow date order. Single
				// quotes in DATEARCHIVE are doubled so they stay inside the literal.
				Query requete=session.createQuery("from DmFacturesFull as tab where tab.Archivefse=1 and tab.Archivedre=1 and tab.Datefacture<='"+dateApplication.replaceAll("'", "''")+"' "+conditionMedecin);	
				// Caps each pass. For example, 2500 matching invoices are moved as 1000, 1000 and
				// 500, and a fourth pass that finds no rows stops the loop.
				requete.setMaxResults(RECORD_LIMIT);

				List lstFactures=requete.list();
				
				//Tant que la requete retourne des enregistrements,
				//on relance une requete pour le lot suivant
				if (lstFactures.size()>0)
					doRequest=true;
				
				// An exception on any one invoice rolls back the whole current pass, including the
				// rows copied before it.
				Iterator itFactures=lstFactures.iterator();
				DmFacturesFull maFacture;
				DmFacturesArchives maFactureArchive;
				
				//Parcours les factures recupere et archive
				while (itFactures.hasNext())
				{
					//Insertion de la facture
					maFacture=(DmFacturesFull)itFactures.next();
					// Every field is copied by hand. A column added to both DmFacturesFull and
					// DmFacturesArchives must be added to this list too, or its value is lost when
					// the source row is deleted.
					maFactureArchive=new DmFacturesArchives();
					// The archive row keeps the source invoice's Id instead of receiving a new
					// one.
					maFactureArchive.setId(maFacture.getId());
					maFactureArchive.setIdentifiantmedecin(maFacture.getIdentifiantmedecin());
					maFactureArchive.setNofacture(maFacture.getNofacture());
					maFactureArchive.setDatefacture(maFacture.getDatefacture());
					maFactureArchive.setNolotfse(maFacture.getNolotfse());
					maFactureArchive.setNolotdre(maFacture.getNolotdre());
					maFactureArchive.setIdlotfse(maFacture.getIdlotfse());
					maFactureArchive.setIdlotdre(maFacture.getIdlotdre());
					maFactureArchive.setTypefactureacreer(maFacture.getTypefactureacreer());
					maFactureArchive.setTypesecurisation(maFacture.getTypesecurisation());
					maFactureArchive.setCoordonneesamo(maFacture.getCoordonneesamo());
					maFactureArchive.setMatriculeassure(maFacture.getMatriculeassure());
					maFactureArchive.setNombeneficiaire(maFacture.getNombeneficiaire());
					maFactureArchive.setPrenombeneficiaire(maFacture.getPrenombeneficiaire());
					maFactureArchive.setDatenaissancebeneficiaire(maFacture.getDatenaissancebeneficiaire());
					maFactureArchive.setNomassure(maFacture.getNomassure());
					maFactureArchive.setNompatronymiqueass(maFacture.getNompatronymiqueass());
					maFactureArchive.setPrenomassure(maFacture.getPrenomassure());
					maFactureArchive.setMontanttotal(maFacture.getMontanttotal());
					maFactureArchive.setMontantamo(maFacture.getMontantamo());
					maFactureArchive.setMontantamc(maFacture.getMontantamc());
					maFactureArchive.setTierspayant(maFacture.getTierspayant());
					maFactureArchive.setTierspayantamc(maFacture.getTierspayantamc());
					maFactureArchive.setRegroupementfse(maFacture.getRegroupementfse());
					maFactureArchive.setRegroupementdre(maFacture.getRegroupementdre());
					maFactureArchive.setFseB2(maFacture.getFseB2());
					maFactureArchive.setDreB2(maFacture.getDreB2());
					maFactureArchive.setGroupeinfosssv(maFacture.getGroupeinfosssv());
					maFactureArchive.setGroupeinfosstsEntree(maFacture.getGroupeinfosstsEntree());
					maFactureArchive.setGroupeinfosstsSortie(maFacture.getGroupeinfosstsSortie());
					maFactureArchive.setDateaccusefse(maFacture.getDateaccusefse());
					maFactureArchive.setDateaccusedre(maFacture.getDateaccusedre());
					maFactureArchive.setEtatfse(maFacture.getEtatfse());
					maFactureArchive.setEtatdre(maFacture.getEtatdre());
					maFactureArchive.setModefse(maFacture.getModefse());
					maFactureArchive.setDiffererenvoi(maFacture.getDiffererenvoi());
					maFactureArchive.setArchivefse(maFacture.getArchivefse());
					maFactureArchive.setArchivedre(maFacture.getArchivedre());
					maFactureArchive.setNombrearlnegatiffse(maFacture.getNombrearlnegatiffse());
					maFactureArchive.setNombrearlnegatifdre(maFacture.getNombrearlnegatifdre());
					maFactureArchive.setStatuttla(maFacture.getStatuttla());
					maFactureArchive.setComplementfseDesynchro(maFacture.getComplementfseDesynchro());
					maFactureArchive.setComplementdreDesynchro(maFacture.getComplementdreDesynchro());
					maFactureArchive.setFseB2Partiel(maFacture.getFseB2Partiel());
					maFactureArchive.setDreB2Partiel(maFacture.getDreB2Partiel());
					maFactureArchive.setCodeaiguillagests(maFacture.getCodeaiguillagests());
					maFactureArchive.setCoderoutage(maFacture.getCoderoutage());
					maFactureArchive.setIdentifianthote(maFacture.getIdentifianthote());
					maFactureArchive.setNomdomaine(maFacture.getNomdomaine());
					maFactureArchive.setIndicateurtraitement(maFacture.getIndicateurtraitement());
					maFactureArchive.setGarantiesmutuelle(maFacture.getGarantiesmutuelle());
					maFactureArchive.setTypeconvention(maFacture.getTypeconvention());
					maFactureArchive.setCriteresecondaire(maFacture.getCriteresecondaire());
					maFactureArchive.setNodreinitiale(maFacture.getNodreinitiale());
					maFactureArchive.setNoorganismeamc(maFacture.getNoorganismeamc());
					maFactureArchive.setNomorganismeamo(maFacture.getNomorganismeamo());
					maFactureArchive.setIndicateurdesactivationsts(maFacture.getIndicateurdesactivationsts());
					maFactureArchive.setIndicateurame(maFacture.getIndicateurame());				
					
					maFactureArchive.setFacturationpartamc(maFacture.getFacturationpartamc());
					maFactureArchive.setNoConvention(maFacture.getNoConvention());
					maFactureArchive.setNompsExecutant(maFacture.getNompsExecutant());	
					maFactureArchive.setRecapxml(maFacture.getRecapxml());
					
					maFactureArchive.setDreannulation(maFacture.getDreannulation());
					maFactureArchive.setFlagScor(maFacture.getFlagScor());	
					maFactureArchive.setFlag(maFacture.getFlag());
					maFactureArchive.setDivers(maFacture.getDivers());
					// The save and the delete run in the same transaction, so the commit writes
					// both the archive copy and the removal, and a rollback drops both.
					session.save(maFactureArchive);
											
					//Suppression de l'ancienne facture
					session.delete(maFacture);
				}
				
				//Validation du lot et fermeture de la session
				tx.commit();
				// Closing after each commit makes the next pass start from a fresh session. The tx
				// and session variables keep referring to the closed ones until the next pass
				// reassigns them.
				HibernateUtil.closeSession();
			}
		}
		catch(HibernateException ex)
		{
			// Hibernate failures are reported as "1001". The rollback below undoes only the pass
			// in progress.
			errorGLOBAL = "1001";
			logger.fatal("Erreur archivage", ex);
							
			try 
			{
				// Errors from the rollback are ignored so that closing the session is still
				// attempted.
				if (tx!=null) tx.rollback();
				tx=null;
			}
			catch(Exception ex2)
			{}
			
			try 
			{
				if (session!=null) HibernateUtil.closeSession();
				session=null;
			}
			catch(Exception ex2)
			{}
		}
		catch(Exception e)
		{	
			// Any other failure is reported as "2001": bad Base64, malformed XML, a missing
			// DATEARCHIVE or a non-numeric IDMEDECIN.
			errorGLOBAL = "2001";
			logger.fatal("Erreur archivage", e);
			
			//Rollback de la transaction
			try 
			{
				if (tx!=null) tx.rollback();
				tx=null;
			}
			catch(Exception ex2)
			{}
			
			try 
			{
				if (session!=null) HibernateUtil.closeSession();
				session=null;
			}
			catch(Exception ex2)
			{}
		}
		finally
		{
			//Fermeture de la session
			try
			{
                // Exceptions from this commit and from closing the session are discarded, so a
                // failure here does not change the reply.
                if(tx != null)	tx.commit();
			}
			catch(Exception ex1)
			{}
			
			try 
			{
				if (session!=null) HibernateUtil.closeSession();
				session=null;
			}
			catch(Exception e)
			{}
		}
		
		//retourne la reponse a la demande d'archivage
		return util.generateXMLStream("TAB", dataout, errorGLOBAL, errorAPI);
	}




	// Recuperation de la liste des factures TLA preparees (Statuttla=1)
	public String listeFacturesPrepareesVisites(String buffer) {
		// Lists one doctor's invoices with Statuttla 1, ordered by date then by number. Each
		// becomes a <FACTURE> element with amounts rounded to two decimals and the acts from
		// Recapxml grouped into <COTATION> lines. The method only reads; the transaction is rolled
		// back in finally.
		logger.info("TAB.listeFacturesPrepareesVisites - Recuperation de la liste des factures TLA préparées");
		String dataout = "";
		Base64 b64 = new Base64();
		// Initial capacity only; the buffer grows as needed.
		StringBuffer bufferOut = new StringBuffer(64000);
		// This local Utilitaires hides the field of the same name for the rest of the method.
		Utilitaires util = new Utilitaires();
		Session session = null;
		Transaction tx = null;
		try {
			String data = new String(b64.decode(buffer));
			SAXBuilder sxb = new SAXBuilder();
			// Pas de resolution des entites externes
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			// IDMEDECIN is required. If the element is absent, the NullPointerException is
			// reported as "2001".
			String idMedecin = racine.getChild("IDMEDECIN").getValue();
			session = HibernateUtil.currentSession();
			// The query below inserts Long.parseLong of the trimmed id. Text such as "12a"
			// therefore throws NumberFormatException before the query runs, and the call ends as
			// "2001".
			tx = session.beginTransaction();
			// Identifiant numerique uniquement dans la requete
			List lstFactures = session
					.find("from DmFactures as tab where tab.Identifiantmedecin="
							+ Long.parseLong(idMedecin.trim())
							+ " and tab.Statuttla=1 order by tab.Datefacture,tab.Nofacture");
			Iterator itFactures = lstFactures.iterator();
			String typeSecurisation = "3";
			// The count comes from the list and the elements from its iterator; both walk the same
			// list once.
			for (int k = 0; k < lstFactures.size(); k++) {
				DmFactures facture = (DmFactures) itFactures.next();
				bufferOut.append("<FACTURE>");
				// Invoice number, date, matricule and the third-party flags are written as stored,
				// without xmlFormat. Only the beneficiary name is escaped.
				bufferOut.append("<NO>" + facture.getNofacture() + "</NO>");
				bufferOut.append("<DATE>" + facture.getDatefacture() + "</DATE>");
				bufferOut.append("<MATRICULE>" + facture.getMatriculeassure() + "</MATRICULE>");
				bufferOut.append("<NOM>"
						+ util.xmlFormat(facture.getNombeneficiaire() + " " + facture.getPrenombeneficiaire())
						+ "</NOM>");
				bufferOut.append("<DATENAISSANCE>" + facture.getDatenaissancebeneficiaire()
						+ "</DATENAISSANCE>");
				bufferOut.append("<TP>" + facture.getTierspayant() + "</TP>");
				bufferOut.append("<TPAMC>" + facture.getTierspayantamc() + "</TPAMC>");
				// A null amount throws here. Since dataout is assigned only after the loop, one
				// such invoice empties the whole reply and sets "2001".
				bufferOut.append("<TOTAL>" + util.round(facture.getMontanttotal().doubleValue(), 2)
						+ "</TOTAL>");
				bufferOut.append("<AMO>" + util.round(facture.getMontantamo().doubleValue(), 2)
						+ "</AMO>");
				bufferOut.append("<AMC>" + util.round(facture.getMontantamc().doubleValue(), 2)
						+ "</AMC>");
				// Interpretation du contenu XML indiquant les cotations
				// Extraction des cotations pour preparer une synthese globale
				Document recapXMLDoc = new SAXBuilder().build(new StringReader(facture.getRecapxml()));
				Element recapXMLRoot = recapXMLDoc.getRootElement();
				List listCotation = recapXMLRoot.getChild("facture").getChildren("cotation");
				Iterator itCotation = listCotation.iterator();
				// Grouping state. oldType -1 means no act has been seen yet; oldCotation collects
				// the labels of the current line; oldDate is that line's execution date.
				int oldType = -1;
				String oldDate = "00000000";
				String oldCotation = "";
				// Counts the acts read so far. The flush below requires more than one, so the
				// first act never closes an empty line.
				int compteur = 0;
				while (itCotation.hasNext()) {
					compteur++;
					Element maCotation = (Element) itCotation.next();
					String lettreCle = maCotation.getChild("lettreCle").getValue();
					String codeActe = maCotation.getChild("codeActe").getValue();
					int quantite = new Integer(maCotation.getChild("quantite").getValue()).intValue();
					double coefficient = new Double(maCotation.getChild("coefficient").getValue())
							.doubleValue();
					String dateEx = maCotation.getChild("date").getValue();
					int typeAct = new Integer(maCotation.getChild("type").getValue()).intValue();
					// The first act sets the current line's type and date.
					if (oldType == -1) {
						oldType = typeAct;
						oldDate = dateEx;
					}
					// Changement de ligne si
					// Le type de l'acte actuel = 1
					// OU La date de l'acte precedent <> date actuelle
					// OU Le type de l'acte precedent = 1
					if ((typeAct == 1 || !oldDate.equals(dateEx)
							|| oldType == 1)
							&& compteur > 1) {
						// Worked example with acts (type 0, date D1), (type 0, D1), (type 1, D1),
						// (type 0, D2). The first two share a line. The type-1 act closes that
						// line and starts its own. The next act closes the type-1 line, because
						// the previous type was 1 and the date changed. The D2 line is written
						// after the loop.
						bufferOut.append("<COTATION>");
						bufferOut.append("<DATEEX>" + oldDate + "</DATEEX>");
						bufferOut.append("<ACTE>" + oldCotation + "</ACTE>");
						bufferOut.append("</COTATION>");
						// Reinitialisation de la date et du type d'acte
						oldType = typeAct;
						oldDate = dateEx;
						oldCotation = "";
					}
					// Acts on the same line are joined with " + ": labels "C" and "2K" give "C +
					// 2K".
					if (oldCotation.length() > 0) {
						oldCotation = oldCotation + " + "
								+ getCotationStr(typeAct, lettreCle, codeActe, quantite, coefficient);
					} else {
						oldCotation = getCotationStr(typeAct, lettreCle, codeActe, quantite, coefficient);
					}
				}
				// Affichage du contenu de la derniere cotation
				if (oldCotation.length() > 0) {
					// Writes the line still open. An invoice with no <cotation> gets no <COTATION>
					// element.
					bufferOut.append("<COTATION>");
					bufferOut.append("<DATEEX>" + oldDate + "</DATEEX>");
					bufferOut.append("<ACTE>" + oldCotation + "</ACTE>");
					bufferOut.append("</COTATION>");
				}
				bufferOut.append("</FACTURE>");
				typeSecurisation = facture.getTypesecurisation().toString();
			}
			// Assigned only after every invoice succeeded, so a failure anywhere in the loop
			// leaves dataout empty.
			dataout = (new String(bufferOut));
		} catch (HibernateException e) {
			// logger.fatal(e) records the exception's toString without its stack trace.
			errorGLOBAL = "1001";
			logger.fatal(e);
		} catch (Exception e) {
			errorGLOBAL = "2001";
			logger.fatal(e);
		} finally {
			// The work is read-only, so a rollback is enough to end the transaction. Failures
			// while rolling back or closing are ignored.
			try {
				if (tx != null)
					tx.rollback();
			} catch (Exception e) {
			}
			try {
				if (session != null)
					HibernateUtil.closeSession();
			} catch (Exception e) {
			}
		}
		return (util.generateXMLStream("TAB", dataout, errorGLOBAL, errorAPI));
	}

	// Recuperation des factures TLA en erreur (identifiant medecin negatif)
	public String listeTLA(String buffer) {
		// Same output as listeFacturesPrepareesVisites, but selects every invoice stored under the
		// negated doctor identifier, with no Statuttla filter: IDMEDECIN 42 looks for
		// Identifiantmedecin -42. The method only reads, and the transaction is rolled back in
		// finally.
		logger.info("TAB.listeTLA - Recuperation de la liste des factures TLA en erreur");
		String dataout = "";
		Base64 b64 = new Base64();
		StringBuffer bufferOut = new StringBuffer(64000);
		Session session = null;
		Transaction tx = null;
		try {
			String data = new String(b64.decode(buffer));
			SAXBuilder sxb = new SAXBuilder();
			// Pas de resolution des entites externes
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			// Required. A missing element or non-numeric text ends the call with "2001" and no
			// data.
			String idMedecin = racine.getChild("IDMEDECIN").getValue();
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			// Identifiant numerique uniquement dans la requete
			List lstFactures = session
					.find("from DmFactures as tab where tab.Identifiantmedecin=-" + Long.parseLong(idMedecin.trim())
							+ " order by tab.Datefacture,tab.Nofacture");
			// The per-invoice layout and the act grouping repeat those of
			// listeFacturesPrepareesVisites and addDonneesSupplementaires. A change to the
			// <FACTURE> or <COTATION> format has to be made in each of them.
			Iterator itFactures = lstFactures.iterator();
			String typeSecurisation = "3";
			for (int k = 0; k < lstFactures.size(); k++) {
				DmFactures facture = (DmFactures) itFactures.next();
				bufferOut.append("<FACTURE>");
				bufferOut.append("<NO>" + facture.getNofacture() + "</NO>");
				bufferOut.append("<DATE>" + facture.getDatefacture() + "</DATE>");
				bufferOut.append("<MATRICULE>" + facture.getMatriculeassure() + "</MATRICULE>");
				bufferOut.append("<NOM>"
						+ util.xmlFormat(facture.getNombeneficiaire() + " " + facture.getPrenombeneficiaire())
						+ "</NOM>");
				bufferOut.append("<DATENAISSANCE>" + facture.getDatenaissancebeneficiaire()
						+ "</DATENAISSANCE>");
				bufferOut.append("<TP>" + facture.getTierspayant() + "</TP>");
				bufferOut.append("<TPAMC>" + facture.getTierspayantamc() + "</TPAMC>");
				// Same two-decimal rounding as the prepared-invoice list. A null amount aborts the
				// whole reply.
				bufferOut.append("<TOTAL>" + util.round(facture.getMontanttotal().doubleValue(), 2)
						+ "</TOTAL>");
				bufferOut.append("<AMO>" + util.round(facture.getMontantamo().doubleValue(), 2)
						+ "</AMO>");
				bufferOut.append("<AMC>" + util.round(facture.getMontantamc().doubleValue(), 2)
						+ "</AMC>");
				// Interpretation du contenu XML indiquant les cotations
				// Extraction des cotations pour preparer une synthese globale
				Document recapXMLDoc = new SAXBuilder().build(new StringReader(facture.getRecapxml()));
				// As in the prepared-invoice list, a Recapxml without <facture>, or with an
				// incomplete <cotation>, ends the whole call with "2001".
				Element recapXMLRoot = recapXMLDoc.getRootElement();
				List listCotation = recapXMLRoot.getChild("facture").getChildren("cotation");
				Iterator itCotation = listCotation.iterator();
				int oldType = -1;
				String oldDate = "00000000";
				String oldCotation = "";
				int compteur = 0;
				while (itCotation.hasNext()) {
					compteur++;
					Element maCotation = (Element) itCotation.next();
					String lettreCle = maCotation.getChild("lettreCle").getValue();
					String codeActe = maCotation.getChild("codeActe").getValue();
					int quantite = new Integer(maCotation.getChild("quantite").getValue()).intValue();
					double coefficient = new Double(maCotation.getChild("coefficient").getValue())
							.doubleValue();
					String dateEx = maCotation.getChild("date").getValue();
					int typeAct = new Integer(maCotation.getChild("type").getValue()).intValue();
					if (oldType == -1) {
						oldType = typeAct;
						oldDate = dateEx;
					}
					// Changement de ligne si
					// Le type de l'acte actuel = 1
					// OU La date de l'acte precedent <> date actuelle
					// OU Le type de l'acte precedent = 1
					if ((typeAct == 1 || !oldDate.equals(dateEx)
							|| oldType == 1)
							&& compteur > 1) {
						// A new line starts when the current act has type 1, when its date differs
						// from the line's date, or when the line was opened by a type-1 act. The
						// first act never triggers it.
						bufferOut.append("<COTATION>");
						bufferOut.append("<DATEEX>" + oldDate + "</DATEEX>");
						bufferOut.append("<ACTE>" + oldCotation + "</ACTE>");
						bufferOut.append("</COTATION>");
						// Reinitialisation de la date et du type d'acte
						oldType = typeAct;
						oldDate = dateEx;
						oldCotation = "";
					}
					if (oldCotation.length() > 0) {
						oldCotation = oldCotation + " + "
								+ getCotationStr(typeAct, lettreCle, codeActe, quantite, coefficient);
					} else {
						oldCotation = getCotationStr(typeAct, lettreCle, codeActe, quantite, coefficient);
					}
				}
				// Affichage du contenu de la derniere cotation
				if (oldCotation.length() > 0) {
					// Flushes the act group still open after the last cotation.
					bufferOut.append("<COTATION>");
					bufferOut.append("<DATEEX>" + oldDate + "</DATEEX>");
					bufferOut.append("<ACTE>" + oldCotation + "</ACTE>");
					bufferOut.append("</COTATION>");
				}
				bufferOut.append("</FACTURE>");
				typeSecurisation = facture.getTypesecurisation().toString();
			}
			dataout = (new String(bufferOut));
		} catch (HibernateException e) {
			errorGLOBAL = "1001";
			// Here the exception is passed as the throwable argument, so log4j writes its stack
			// trace.
			logger.fatal("", e);
		} catch (Exception e) {
			errorGLOBAL = "2001";
			logger.fatal("", e);
		} finally {
			try {
				if (tx != null)
					tx.rollback();
			} catch (Exception e) {
			}
			try {
				if (session != null)
					HibernateUtil.closeSession();
			} catch (Exception e) {
			}
		}
		return (util.generateXMLStream("TAB", dataout, errorGLOBAL, errorAPI));
	}

	// Libelle d'une cotation selon le type d'acte
	private String getCotationStr(int typeAct, String lettreCle, String codeActe, int quantite,
			double coefficient) {
		// Builds the label of one act. Type 1 gives codeActe alone. Types 0, 2 and 3 give an
		// optional quantity, then codeActe (or lettreCle when it is exactly "???"), then the
		// coefficient when it is positive and different from 1. Any other type yields an empty
		// string, which callers still join with " + ".
		String libelle = "";
		switch (typeAct) {
		case 1:
			libelle = libelle + codeActe;
			break;
		case 0:
		case 2:
		case 3:
			// A quantity of 1 or less is not printed: quantite 2 with codeActe "C" and coefficient
			// 1 gives "2C"; quantite 1 gives "C".
			if (quantite > 1) {
				libelle = libelle + (quantite);
			}
			// Only the exact text "???" in lettreCle replaces codeActe in the label.
			if (lettreCle.equals("???")) {
				libelle = libelle + lettreCle;
			} else {
				libelle = libelle + codeActe;
			}
			// A coefficient of 0, a negative coefficient, or exactly 1 is left out of the label.
			if (coefficient > 0 && coefficient != 1) {
				// Whole coefficients lose their decimals: 20.0 prints as "20", so codeActe "K"
				// gives "K20". A value of 1.5 keeps the Double.toString form and gives "K1.5".
				if ((int) coefficient == coefficient) {
					libelle = libelle + (int) coefficient;
				} else {
					libelle = libelle + coefficient;
				}
			}
			break;
		}
		return (libelle);
	}



	// Log4j initialization
	// Utility functions (XML formatting, rounding, response stream)

	/** Lance l'exportation des factures en CSV
	 * @param stream : flux XML encodé en Base64
	 * @return Stream.
	 */
	public String exportCSV(String stream) {

		// Builds one <record> per invoice for the requested doctors, from VueTableauBord,
		// VueTableauBordArchives or both. The selection can be limited to a list of invoice
		// numbers and a date range. Each record adds the doctor's structure data and the amount
		// left to the insured. The payload is XML; this method produces no separator-delimited
		// text. It only reads, and the transaction is rolled back in finally.
		logger.info("TAB.exportCSV - Exportation des factures en CSV");
		
		// Declaration et initialisation des variables
		Document document;
		Session session = null;
		Transaction tx = null;
		List identifiantMedecinElt, facturesElt;
		String dataout = "";
		
		try{

			// 1 - Décodage de la chaine reçue en Base64 - 1
			Base64 b64 = new Base64();
			// Pads invoice numbers to nine digits so they match the stored Nofacture text: 45
			// becomes "000000045".
			DecimalFormat formatFacture = new DecimalFormat("000000000");
			String data = new String(b64.decode(stream));
			
			//2 - Analyse de la requête - 2
			SAXBuilder builder = new SAXBuilder();
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Unlike most methods here, the external DTD is not loaded either.
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			document = builder.build(new StringReader(data));
			Element noeud= document.getRootElement();

			// Ouverture de la session Hibernate
			session = HibernateUtil.currentSession();
			// Read-only transaction. The finally block rolls it back without a null check and
			// ignores any exception there.
			tx=session.beginTransaction();

			if (noeud!=null){
				
				// Déclaration et initialisation des variables
				Element dateDebutElt = noeud.getChild("DATEDEBUT");
				Element dateFinElt = noeud.getChild("DATEFIN");
				Element archiveElt = noeud.getChild("ARCHIVE");
				// Several IDMEDECIN elements are allowed; each becomes one entry of the IN list.
				identifiantMedecinElt = noeud.getChildren("IDMEDECIN");
				facturesElt = noeud.getChildren("FACTURE");
				String identifiantMedecinIn = "";
				String conditionMedecin = "";
				String conditionFactures = "";
				
				// Construction de la condition médecin
				for (int i = 0 ; i < identifiantMedecinElt.size() ; i++) {
					if (i > 0) {
						identifiantMedecinIn += ",";						
					} // Fin du if (i > 0)
					identifiantMedecinIn += "'" + new Integer(((Element)identifiantMedecinElt.get(i)).getValue() )+ "'";
				} // Fin du for ( (i = 0 ; i < identifiantMedecinElt.size() ; i++)
				if (identifiantMedecinIn.length() > 0) {
					conditionMedecin = " tab.Identifiantmedecin IN ("+identifiantMedecinIn+") ";
				} // Fin du if (identifiantMedecinIn.length() > 0)
				else {
					// Without any id the method returns an empty string instead of a
					// generateXMLStream reply. The finally block still rolls back and closes the
					// session.
					errorGLOBAL = "2001";
					logger.error("Id Medecin non envoyé à la fonction 'exportCSV' ");
					return "";
				} // Fin du else {
				
				// Récupérer le médecins dans la base locale
				List<DmMedecinsUtilisateurs> lstMedecins = (List<DmMedecinsUtilisateurs>)session.createQuery("from DmMedecinsUtilisateurs as tab where tab.Identifiant IN ("+identifiantMedecinIn+")").list();

				// Mettre les médecins dans une Map
				Map<Integer, DmMedecinsUtilisateurs> mapMedecins = new HashMap<Integer, DmMedecinsUtilisateurs>();
				// Indexing doctors by Identifiant lets each record find its structure data without
				// another query. A doctor with no row gets empty structure elements; for a
				// duplicated Identifiant the last row wins.
				for (int m = 0 ; m < lstMedecins.size() ; m++) {
					DmMedecinsUtilisateurs med = lstMedecins.get(m);
					mapMedecins.put(med.getIdentifiant(), med);
				} // Fin du for (int m = 0 ; m < lstMedecins.size() ; m++)
				
				// Lecture de l'indicateur d'archive (0 : courant, 1 : archives, 2 : les deux)
				int archive = 0;					
				// ARCHIVE selects the tables: 0 for current only, 1 for archives only, 2 for both.
				// A non-numeric value stays 0. Any other number, such as 3, matches neither table,
				// so no records are written.
				try {
					if (archiveElt != null) {
						archive = new Integer(archiveElt.getValue());	
					} // Fin du if (archiveElt != null)
				} catch (Exception e) {}

				// Déclaration des variable de dates
				String dateDebut = "00000000";
				// The defaults leave the range open: as text, "00000000" sorts before and
				// "99999999" after any eight-digit value.
				String dateFin = "99999999";
				// La date de début
				if (dateDebutElt != null && dateDebutElt.getValue().length() > 0) {
					dateDebut = dateDebutElt.getValue();
				} // Fin du if (dateDebutElt != null && dateDebutElt.getValue().length() > 0) 
				// La date de fin
				if (dateFinElt != null && dateFinElt.getValue().length() > 0) {
					dateFin = dateFinElt.getValue();
				} // Fin du if (dateFinElt != null && dateFinElt.getValue().length() > 0) 
				// Only the length is checked. A value of any other length falls back to the open
				// bound; a six-character DATEDEBUT, for example, is ignored. Both dates go to the
				// query as named parameters.
				if (dateDebut.length() != 8) {
					dateDebut = "00000000";
				} // Fin du if (dateDebut.length() != 8)
				if (dateFin.length() != 8) {
					dateFin = "99999999";
				} // Fin du if (dateFin.length() != 8)
				
				// Concaténation des numéros des factures à exporter
				String facturesIn = "";
				// Invoice numbers go through new Integer and then the nine-digit format, so
				// non-numeric text ends the call with "2001".
				for (int i = 0 ; i < facturesElt.size() ; i++) {
					if (i > 0) {
						facturesIn += ",";						
					} // Fin du if (i > 0)
					facturesIn += "'"+formatFacture.format(new Integer(((Element)facturesElt.get(i)).getValue() ))+"'";
				} // Fin du for (int i = 0 ; i < facturesElt.size() ; i++) 
				// Constitution de la condition IN avec les numéros de factures formatés 
				if (facturesIn.length() > 0) {
					conditionFactures = " and tab.Nofacture IN ("+facturesIn+") ";
				} // Fin du if (facturesIn.length() > 0)	

				// Boucle sur les tables à parcourir
				StringBuffer bufXML = new StringBuffer(512000);
				
				// Pass 0 reads VueTableauBord and pass 1 reads VueTableauBordArchives. With
				// ARCHIVE 2, current invoices come first, and each table is sorted by descending
				// invoice number.
				for (int nTable = 0 ; nTable < 2 ; nTable++) {
					String nomTable = "";
					if (nTable == 0) {
						nomTable = "VueTableauBord";
					} // Fin du if (nTable == 0)
					else {
						nomTable = "VueTableauBordArchives";
					} // Fin du else {
					
					// Effectuer la requête dans la table choisie (dates passées en paramètres)
					if (archive == 2 || archive == nTable) {
						// conditionMedecin opens the where clause, which is why the optional
						// invoice list starts with " and". The dates are bound to :dateDebut and
						// :dateFin.
						List list = session.createQuery("from "+nomTable+" as tab where "+conditionMedecin+conditionFactures+" and tab.Datefacture>=:dateDebut and tab.Datefacture<=:dateFin order by tab.Nofacture DESC")
								.setString("dateDebut", dateDebut)
								.setString("dateFin", dateFin)
								.list();
						for (Iterator it=list.iterator(); it.hasNext();){

							// Déclaration et initialisation des variables
							TableauBord facture = null;
							// TableauBord wraps either view row, so the record code below uses one
							// set of getters for both tables.
							if (nTable == 1 ) facture=new TableauBord((VueTableauBordArchives)it.next());
							else if (nTable == 0 ) facture=new TableauBord((VueTableauBord)it.next());
							// Null when the invoice's doctor was not among the
							// DmMedecinsUtilisateurs rows loaded above; the else branch then
							// writes empty elements.
							DmMedecinsUtilisateurs med = mapMedecins.get(facture.getIdentifiantmedecin());
							
							// Construction de l'enregistrement
							bufXML.append("<record>");
							bufXML.append("<IDFACTURE>"+facture.getId()+"</IDFACTURE>");
							bufXML.append("<IDMEDECIN>"+facture.getIdentifiantmedecin()+"</IDMEDECIN>");
							if (med != null) {
								bufXML.append("<NOIDENTSTRUCURE>"+med.getNoIdentificationStructure()+"</NOIDENTSTRUCURE>");
								bufXML.append("<RAISONSOCIALESTRUCTURE>"+util.xmlFormat(med.getRaisonSocialeStucture())+"</RAISONSOCIALESTRUCTURE>");
								bufXML.append("<NOFACTURATION>"+med.getNoIdentFacturationPs()+"</NOFACTURATION>");
								bufXML.append("<IDETABLISSEMENT>"+med.getIdEtablissement()+"</IDETABLISSEMENT>");
							} // Fin du if (med != null)
							else {
								bufXML.append("<NOIDENTSTRUCURE />");
								bufXML.append("<RAISONSOCIALESTRUCTURE />");
								bufXML.append("<NOFACTURATION />");
								bufXML.append("<IDETABLISSEMENT />");
							} // Fin du else {
							bufXML.append("<NOFACTURE>"+facture.getNofacture()+"</NOFACTURE>");
							bufXML.append("<DATEFACTURE>"+facture.getDatefacture() +"</DATEFACTURE>");
							bufXML.append("<BENEFICIAIRE>"+util.xmlFormat(facture.getNombeneficiaire()+" "+facture.getPrenombeneficiaire())+"</BENEFICIAIRE>");
							bufXML.append("<DATENAISSBENEF>"+facture.getDatenaissancebeneficiaire()+"</DATENAISSBENEF>");
							bufXML.append("<NOSSBENEF>"+facture.getMatriculeassure()+"</NOSSBENEF>");

							// No FSE batch gives an empty NOLOTFSE and IDLOTFSE 0. The DRE pair
							// below follows the same rule.
							if ( facture.getNolotfse() != null ) {
								bufXML.append("<NOLOTFSE>"+facture.getNolotfse()+"</NOLOTFSE>");	
								bufXML.append("<IDLOTFSE>"+facture.getIdlotfse()+"</IDLOTFSE>");
							} // Fin du if ( facture.getNolotfse() != null )
							else {
								bufXML.append("<NOLOTFSE></NOLOTFSE>");	
								bufXML.append("<IDLOTFSE>0</IDLOTFSE>");
							} // Fin du else {
							if ( facture.getNolotdre() != null ) {
								bufXML.append("<NOLOTDRE>"+facture.getNolotdre()+"</NOLOTDRE>");
								bufXML.append("<IDLOTDRE>"+facture.getIdlotdre()+"</IDLOTDRE>");
							} // Fin du if ( facture.getNolotdre() != null )
							else {
								bufXML.append("<NOLOTDRE></NOLOTDRE>");
								bufXML.append("<IDLOTDRE>0</IDLOTDRE>");
							} // Fin du else {
							// Amounts are rounded to two decimals with util.round. A null amount
							// throws and ends the call with "2001".
							bufXML.append("<TOTAL>"+util.round(facture.getMontanttotal().doubleValue(),2)+"</TOTAL>");
							bufXML.append("<AMO>"+util.round(facture.getMontantamo().doubleValue(),2)+"</AMO>");
							bufXML.append("<AMC>"+util.round(facture.getMontantamc().doubleValue(),2)+"</AMC>");

							// Amount left to the insured. Start from the total. Subtract AMO when
							// Tierspayant is 2 or 3. Subtract AMC when Tierspayant is 3 or 4; for
							// any other Tierspayant, subtract AMC unless Tierspayantamc is 9. With
							// total 50, AMO 35 and AMC 15: Tierspayant 2 gives 0; Tierspayant 1
							// with Tierspayantamc 0 gives 35; Tierspayant 1 with Tierspayantamc 9
							// gives 50.
							double montantAssure = facture.getMontanttotal();
							if (facture.getTierspayant().intValue() == 2 || facture.getTierspayant().intValue() == 3) {
								montantAssure -= facture.getMontantamo();
							} // Fin du if (facture.getTierspayant().intValue() == 2 || facture.getTierspayant().intValue() == 3)
							if (facture.getTierspayant().intValue() == 3 || facture.getTierspayant().intValue() == 4) {
								montantAssure -= facture.getMontantamc();
							} // Fin du if (facture.getTierspayant().intValue() == 3 || facture.getTierspayant().intValue() == 4)
							else {
								if (facture.getTierspayantamc().intValue() != 9) {
									montantAssure -= facture.getMontantamc();
								} // Fin du if (facture.getTierspayantamc().intValue() != 9)
							} // Fin du else {
							bufXML.append("<ASSURE>"+util.round(montantAssure,2)+"</ASSURE>");
							String dateEnvoiFse = "";
							String dateEnvoiDre = "";
							// A transmission date is shown only when it is present, non-empty and
							// not the "00000000" placeholder; otherwise the element is empty.
							if (facture.getFseDatetransmission() != null && !facture.getFseDatetransmission().equals("00000000") && facture.getFseDatetransmission().length() > 0) {
								dateEnvoiFse = facture.getFseDatetransmission();
							} // Fin du if (facture.getFseDatetransmission() != null && !facture.getFseDatetransmission().equals("00000000") && facture.getFseDatetransmission().length() > 0)
							if (facture.getDreDatetransmission() != null && !facture.getDreDatetransmission().equals("00000000") && facture.getDreDatetransmission().length() > 0) {
								dateEnvoiDre = facture.getDreDatetransmission();
							} // Fin du if (facture.getDreDatetransmission() != null && !facture.getDreDatetransmission().equals("00000000") && facture.getDreDatetransmission().length() > 0)
							bufXML.append("<DATEENVOIFSE>"+dateEnvoiFse+"</DATEENVOIFSE>");
							bufXML.append("<DATEENVOIDRE>"+dateEnvoiDre+"</DATEENVOIDRE>");
							bufXML.append("</record>");
						} // Fin du for (Iterator it=list.iterator(); it.hasNext();)
					} // Fin du if (archive == 2 || archive == nTable)
					
				} // Fin du for (int nTable = 0 ; nTabe < 2 ; nTable++)
				// Assigned only after both tables were read, so an exception during either pass
				// leaves dataout empty.
				dataout = bufXML.toString();	

			} // Fin du if (noeud!=null)

		} // Fin du try
		catch(HibernateException ex){
			errorGLOBAL =  "1001";
			logger.fatal("",ex);

		}catch(Exception ex){
			errorGLOBAL =  "2001";
			logger.fatal("",ex);
			// Also prints the stack trace to standard error, in addition to the log.
			ex.printStackTrace();
		}finally{
			try{
			// If the session or transaction was never opened, the NullPointerException from
			// rollback is swallowed like any other error here.
			tx.rollback();
			}catch(Exception ex){}
			try {
			HibernateUtil.closeSession();
			} catch (Exception e1) {}
		}
		return util.generateXMLStream("TAB",dataout,errorGLOBAL,errorAPI); 
	}



    public String liste2(String buffer) {
        // Second dashboard list. It reads one <record> and restricts by doctor (or every doctor of
        // the establishment when modeCS is on), date range, the securisation bits of FILTRE,
        // beneficiary name and optional batch. For each row it computes the FSE and DRE status
        // with getStatutFacture, keeps the row only if it passes the status bits, and applies the
        // extra criteria read from Recapxml. Output is an XML table, or semicolon-separated lines
        // when EXPORT is 1. The method only reads; finally rolls back.
        logger.info("TAB.liste2 - Recuperation de la liste des factures - version 2");
        Session session = null;
        Transaction tx = null;
        // XML resultat
        String dataout = "";
        // Constantes
        final int CONST_FILTRE_NULL = 0; // Valeur nulle
        // FILTRE is a sum of these bits. Bits 1, 2, 4, 8 and 16 restrict Typesecurisation in the
        // query. Bits 32 to 2048 select statuses, partly in the query and again after the status
        // is computed. Bit 4096 turns status filtering off. For example, 1 + 1024 = 1025 keeps
        // secured invoices whose FSE or DRE status is rejected.
        final int CONST_FILTRE_SECURISE = 1;
        final int CONST_FILTRE_DESYNCHRO = 2;
        final int CONST_FILTRE_DEGRADE = 4;
        final int CONST_FILTRE_PAPIER = 8;
        final int CONST_FILTRE_PREPARE_VISITE = 16;
        final int CONST_FILTRE_NON_MIS_EN_LOT = 32;
        final int CONST_FILTRE_NON_TRANSMIS = 64;
        final int CONST_FILTRE_ENVOI_DIFFERE = 128;
        final int CONST_FILTRE_ATTENTE_ARL = 256;
        final int CONST_FILTRE_ACCEPTE = 512;
        final int CONST_FILTRE_REJETE = 1024;
        final int CONST_FILTRE_TRAITEMENT_MANUEL = 2048;
        // When this bit is set, no status clause is added to the query and every row passes the
        // status test.
        final int CONST_FILTRE_STATUT_TOUS = 4096; // Applique un filtre que sur des
                                                   // statuts ..
        // Critères supplementaires
        boolean criteresSupplementaires = false;
        // Any non-empty criterion sets criteresSupplementaires, which makes each returned invoice
        // parse its Recapxml and compare fields as exact text.
        String critere_dateNaissance = "";
        String critere_nir = "";
        String critere_codeActe = "";
        String critere_regime = "";
        String critere_caisse = "";
        String critere_centre = "";
        String critere_rangNaissance = "";

        // 1 restricts code matching to acts that carry a replacement code. 0 checks every act. Any
        // other value makes every act fail the code test.
        int critere_actes_complexes = 0;
        // Batch criterion, compared later with both batch numbers of the invoice.
        String critere_lot = "";

        try {
            Base64 b64 = new Base64();
            DecimalFormat decimalFormatter = new DecimalFormat("0.00");
            String data = new String(b64.decode(buffer));
            // Construction d'une instance JDOM
            SAXBuilder sb = new SAXBuilder();
            // Pas de resolution des entites externes
            sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document document = sb.build(new StringReader(data));
            Element racine = document.getRootElement();
            // Without <record>, nothing below runs and the reply has an empty payload.
            Element noeud = racine.getChild("record");
            // Récupération de la session Hibernate
            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();
            // With FlushMode.COMMIT, the queries inside the loop do not flush pending changes
            // first. The transaction is rolled back in finally, so nothing is written.
            session.setFlushMode(FlushMode.COMMIT);
            if (noeud != null) {
                String numFactureVisu = "";
                Element numFactureVisuElt = noeud.getChild("NUMFACTURE");
                Element dateDebutElt = noeud.getChild("DATEDEBUT");
                Element dateFinElt = noeud.getChild("DATEFIN");
                Element identifiantMedecin = noeud.getChild("IDMEDECIN");
                Element filtreElt = noeud.getChild("FILTRE");
                Element beneficiaireElt = noeud.getChild("BENEFICIAIRE");
                Element archiveElt = noeud.getChild("TABLEARCHIVES");
                Element limiteElt = noeud.getChild("LIMITE");
                Element afficherResultatLimElt = noeud.getChild("AFFICHERRESULTATSLIM");
                int modeCS = 0;
                // IDMEDECIN is required and must parse as an integer; otherwise the call ends with
                // "2001".
                int idMedecin = new Integer(identifiantMedecin.getValue())
                        .intValue();
                boolean modeSolo = false;
                int filtre = 0;
                String beneficiaire = "";
                boolean tableArchive = false;
                String conditionMedecin = "";
                // DATEDEBUT and DATEFIN are required elements. Each is replaced by "00000000"
                // below when it is not exactly eight digits, since both are pasted into the query
                // text.
                String dateDebut = dateDebutElt.getValue();
                String dateFin = dateFinElt.getValue();
                int limite = 0;
                int afficherResultatsLimite = 1;
                int modeExportation;

                // Les dates sont inserees dans la requete : 8 chiffres uniquement
                if (!dateDebut.matches("[0-9]{8}")) {
                    dateDebut = "00000000";
                }
                if (!dateFin.matches("[0-9]{8}")) {
                    dateFin = "00000000";
                }
                // A missing or non-numeric FILTRE stays 0. With 0 no status bit is set, so every
                // computed status fails the test below and no rows are written.
                if (filtreElt != null) {
                    try {
                        filtre = new Integer(filtreElt.getValue()).intValue();
                    } catch (Exception e) {
                    }
                }
                // Upper-cased and trimmed, passed through StringOperation.sansCaracteresSpeciaux,
                // then used inside LIKE '%...%' on Nombeneficiaire.
                if (beneficiaireElt != null) {
                    beneficiaire = StringOperation.sansCaracteresSpeciaux(
                            beneficiaireElt.getValue().toUpperCase().trim(),
                            false);
                }
                // Only the exact text "1" switches to VueTableauBordArchives.
                if ((archiveElt != null)
                        && (archiveElt.getValue().equals("1") == true)) {
                    tableArchive = true;
                }
                // 0 means no limit. A positive value caps the query with setMaxResults; a
                // non-numeric value stays 0.
                if (limiteElt != null) {
                    try {
                        limite = new Integer(limiteElt.getValue()).intValue();
                    } catch (Exception e2) {
                    }
                }
                // When the limit is reached, rows are written only if this is 1, the default. With
                // 0, the reply holds the header and <limite>1</limite> but no records.
                if (afficherResultatLimElt != null) {
                    try {
                        afficherResultatsLimite = new Integer(
                                afficherResultatLimElt.getValue()).intValue();
                    } catch (Exception e) {
                    }
                }
                // Par defaut, on considere qu'il n'y a pas d'exportation
                modeExportation = 0;

                // EXPORT 1 selects the semicolon-separated output. A missing or non-numeric value
                // keeps the XML table.
                try {
                    Element modeExportationElt = noeud.getChild("EXPORT");
                    if (modeExportationElt != null) {
                        modeExportation = new Integer(
                                modeExportationElt.getValue()).intValue();
                    }
                } catch (Exception e) {
                }

                // ******************************************************
                // * Récupération des critères supplémentaires
                // ******************************************************
                if (noeud.getChild("DATENAISS") != null) {
                    // Each criterion below is compared later with a Recapxml field by exact string
                    // equality.
                    critere_dateNaissance = noeud.getChild("DATENAISS")
                            .getValue();
                    if (critere_dateNaissance.length() > 0) {
                        criteresSupplementaires = true;
                    }
                }
                if (noeud.getChild("RANGNAISS") != null) {
                    critere_rangNaissance = noeud.getChild("RANGNAISS")
                            .getValue();
                    if (critere_rangNaissance.length() > 0) {
                        criteresSupplementaires = true;
                    }
                }
                if (noeud.getChild("NIR") != null) {
                    critere_nir = noeud.getChild("NIR").getValue();
                    if (critere_nir.length() > 0) {
                        criteresSupplementaires = true;
                    }
                }
                // Upper-cased here. The acts' lettreCle and replacement codes are compared
                // case-sensitively, so they match only if they are also stored in upper case.
                if (noeud.getChild("CODEACTE") != null) {
                    // Converti automatiquement en majuscule
                    critere_codeActe = noeud.getChild("CODEACTE").getValue()
                            .toUpperCase();
                    if (critere_codeActe.length() > 0) {
                        criteresSupplementaires = true;
                    }
                }
                if (noeud.getChild("REGIME") != null) {
                    critere_regime = noeud.getChild("REGIME").getValue();
                    if (critere_regime.length() > 0) {
                        criteresSupplementaires = true;
                    }
                }
                if (noeud.getChild("CAISSE") != null) {
                    critere_caisse = noeud.getChild("CAISSE").getValue();
                    if (critere_caisse.length() > 0) {
                        criteresSupplementaires = true;
                    }
                }
                if (noeud.getChild("CENTRE") != null) {
                    critere_centre = noeud.getChild("CENTRE").getValue();
                    if (critere_centre.length() > 0) {
                        criteresSupplementaires = true;
                    }
                }
                // Only 1 turns on the complex-act criterion. A non-numeric CPLX stays 0.
                if (noeud.getChild("CPLX") != null) {
                    try {
                        critere_actes_complexes = new Integer(noeud.getChild(
                                "CPLX").getValue()).intValue();
                    } catch (Exception e) {
                    }
                    if (critere_actes_complexes == 1) {
                        criteresSupplementaires = true;
                    }
                }
                // Gestion du lot (numero formate sur 3 chiffres ou chaine)
                if (noeud.getChild("LOT") != null) {
                    // A numeric LOT is padded to three digits, so "7" becomes "007" while "1234"
                    // stays "1234". Text that is not a number is upper-cased instead. An empty LOT
                    // yields an empty criterion.
                    try {
                        int noLotF = new Integer(
                                noeud.getChild("LOT").getValue()).intValue();
                        DecimalFormat formater000 = new DecimalFormat("000");
                        critere_lot = formater000.format(noLotF);
                    } catch (Exception e) {
                        // Cas ou ce n'est pas un numero : chaine en majuscules
                        critere_lot = noeud.getChild("LOT").getValue()
                                .toUpperCase();
                    }
                    if (critere_lot.length() > 0) {
                        criteresSupplementaires = true;
                    }
                }
                // ******************************************************
                // * Gestion du médecin
                // ******************************************************
                if (identifiantMedecin.getValue().equals("0") == false) {
                    // The mode="SOLO" attribute keeps the list to this doctor even when modeCS is
                    // on.
                    if (identifiantMedecin.getAttribute("mode") != null) {
                        if (identifiantMedecin.getAttributeValue("mode")
                                .equalsIgnoreCase("SOLO") == true) {
                            modeSolo = true;
                        }
                    }
                    // Identifier si le medecin a l'option TDB centralisé a 1
                    String modeCSStr = util.getParamFromDatabase(idMedecin, 90,
                            session);
                    // modeCS comes from parameter 90, read with util.getParamFromDatabase. "1"
                    // turns it on, but a doctor row with SansCps 1 turns it off again.
                    boolean modeSansCPS = false;
                    if (modeCSStr.equals("1")) {
                        modeCS = 1;
                    }
                    // Stays -1 when no DmMedecinsUtilisateurs row exists for the doctor; the
                    // establishment query then uses -1.
                    int idEtablissement = -1;
                    List listMedecin = session
                            .find("from DmMedecinsUtilisateurs as tab where tab.Identifiant="
                                    + idMedecin);
                    // Only the first doctor row found is used for SansCps and the establishment.
                    if (listMedecin.size() > 0) {
                        // Acces au medecin
                        DmMedecinsUtilisateurs med = (DmMedecinsUtilisateurs) listMedecin
                                .get(0);
                        if (med.getSansCps().intValue() == 1) {
                            modeSansCPS = true;
                        }
                        if (modeSansCPS) {
                            modeCS = 0;
                        }
                        idEtablissement = med.getIdEtablissement();
                    }
                    // Si mode CS et si pas selection d'un medecin en mode SOLO
                    if ((modeCS != 0) && (modeSolo == false)) {
                        // Generer une condition sur tous les utilisateurs
                        List<Integer> lstIdMedecinEtablissement = session
                                .createQuery(
                                        "select tab.Identifiant from DmMedecinsUtilisateurs as tab "
                                                + "where tab.IdEtablissement="
                                                + idEtablissement).list();
                        // Generer la condition
                        conditionMedecin = "";
                        // Joins the establishment's doctor ids: 3, 8 and 15 give
                        // "tab.Identifiantmedecin in (3,8,15)".
                        for (int i = 0; i < lstIdMedecinEtablissement.size(); i++) {
                            if (i > 0) {
                                conditionMedecin += ",";
                            }
                            conditionMedecin += lstIdMedecinEtablissement.get(i)
                                    .toString();
                        }
                        conditionMedecin = "tab.Identifiantmedecin in ("
                                + conditionMedecin + ")";
                    } else {
                        // The raw IDMEDECIN text is quoted here; it has already parsed as an
                        // integer above.
                        conditionMedecin = "tab.Identifiantmedecin='"
                                + identifiantMedecin.getValue() + "'";
                    }
                }
                // ******************************************************
                // * Gestion des filtres
                // ******************************************************
                // Determiner les types de securisation on doit prendre
                List<String> listeFiltresMode = new ArrayList<String>();
                // Mode clauses are ORed together, and so are status clauses; the two groups are
                // then ANDed onto the query. FILTRE 1 + 4 + 512 gives (secured OR degraded) AND
                // (the acceptance clauses).
                List<String> listeFiltreStatut = new ArrayList<String>();
                if ((filtre & CONST_FILTRE_SECURISE) == CONST_FILTRE_SECURISE) {
                    // Bit to Typesecurisation: 1 gives 3, 4 gives 5, 2 gives 4, 16 gives 2, 8
                    // gives -1.
                    listeFiltresMode.add(" tab.Typesecurisation=3 ");
                }
                if ((filtre & CONST_FILTRE_DEGRADE) == CONST_FILTRE_DEGRADE) {
                    listeFiltresMode.add(" tab.Typesecurisation=5 ");
                }
                if ((filtre & CONST_FILTRE_DESYNCHRO) == CONST_FILTRE_DESYNCHRO) {
                    listeFiltresMode.add(" tab.Typesecurisation=4 ");
                }
                if ((filtre & CONST_FILTRE_PREPARE_VISITE) == CONST_FILTRE_PREPARE_VISITE) {
                    listeFiltresMode.add(" tab.Typesecurisation=2 ");
                }
                if ((filtre & CONST_FILTRE_PAPIER) == CONST_FILTRE_PAPIER) {
                    listeFiltresMode.add(" tab.Typesecurisation=-1 ");
                }
                // Bit 256 (awaiting ARL) adds no query clause; it is tested only after
                // getStatutFacture.
                if ((filtre & CONST_FILTRE_STATUT_TOUS) != CONST_FILTRE_STATUT_TOUS) {
                    if ((filtre & CONST_FILTRE_ENVOI_DIFFERE) == CONST_FILTRE_ENVOI_DIFFERE) {
                        listeFiltreStatut.add(" (tab.Differerenvoi=1) ");
                    }
                    if ((filtre & CONST_FILTRE_ACCEPTE) == CONST_FILTRE_ACCEPTE) {
                        // The acceptance clauses are broad: FSE state EP, DRE state other than EP,
                        // or either state null or empty. The query therefore returns a superset,
                        // and the exact test on the computed status follows in the loop.
                        listeFiltreStatut.add(" (tab.Etatfse='EP') ");
                        listeFiltreStatut.add(" (tab.Etatdre<>'EP')");
                        listeFiltreStatut.add(" (tab.Etatfse is null ) ");
                        listeFiltreStatut.add(" (tab.Etatdre is null ) ");
                        listeFiltreStatut.add(" (tab.Etatfse='') ");
                        listeFiltreStatut.add(" (tab.Etatdre='') ");
                    }
                    if ((filtre & CONST_FILTRE_REJETE) == CONST_FILTRE_REJETE) {
                        listeFiltreStatut.add(" (tab.Etatfse='RJ') ");
                        listeFiltreStatut.add(" (tab.Etatdre='RJ') ");
                    }
                    if ((filtre & CONST_FILTRE_TRAITEMENT_MANUEL) == CONST_FILTRE_TRAITEMENT_MANUEL) {
                        listeFiltreStatut.add(" (tab.Etatfse='MA') ");
                        listeFiltreStatut.add(" (tab.Etatdre='MA') ");
                    }
                    if ((filtre & CONST_FILTRE_NON_MIS_EN_LOT) == CONST_FILTRE_NON_MIS_EN_LOT) {
                        // Not in a batch means batch id 0 on the side the invoice type creates:
                        // FSE for types 1 and 3, DRE for types 2 to 5.
                        listeFiltreStatut
                                .add(" (tab.Idlotfse=0 and tab.Typefactureacreer in (1,3)) ");
                        listeFiltreStatut
                                .add(" (tab.Idlotdre=0 and tab.Typefactureacreer in (2,3,4,5)) ");
                    }
                    if ((filtre & CONST_FILTRE_NON_TRANSMIS) == CONST_FILTRE_NON_TRANSMIS) {
                        // Not transmitted means the matching side's transmission date is the
                        // "00000000" placeholder.
                        listeFiltreStatut
                                .add(" (tab.FseDatetransmission='00000000' and tab.Typefactureacreer in (1,3)) ");
                        listeFiltreStatut
                                .add(" (tab.DreDatetransmission='00000000' and tab.Typefactureacreer in (2,3,4,5)) ");
                    }
                }
                // Générer les filtres des modes de sécurisation
                String conditionMode = "";
                // Two mode clauses give "( tab.Typesecurisation=3  OR  tab.Typesecurisation=5 )"
                // once wrapped in parentheses.
                for (int i = 0; i < listeFiltresMode.size(); i++) {
                    if (i > 0) {
                        conditionMode += " OR ";
                    }
                    conditionMode += listeFiltresMode.get(i);
                }
                if (conditionMode.length() > 0) {
                    conditionMode = "(" + conditionMode + ")";
                }
                // Générer le filtre de statut
                String conditionStatut = "";
                for (int i = 0; i < listeFiltreStatut.size(); i++) {
                    if (i > 0) {
                        conditionStatut += " OR ";
                    }
                    conditionStatut += listeFiltreStatut.get(i);
                }
                if (conditionStatut.length() > 0) {
                    conditionStatut = "(" + conditionStatut + ")";
                }
                // Générer la condition
                String conditionFiltre = "";
                // Empty groups add nothing, so with no bit set the query filters only on doctor
                // and dates.
                if (conditionMode.length() > 0) {
                    conditionFiltre += " AND " + conditionMode;
                }
                if (conditionStatut.length() > 0) {
                    conditionFiltre += " AND " + conditionStatut;
                }
                if (beneficiaire.length() > 0) {
                    // The cleaned name is matched anywhere in Nombeneficiaire.
                    conditionFiltre += " AND tab.Nombeneficiaire LIKE '%"
                            + beneficiaire + "%'";
                }
                // The same table is read in both the normal query and the single-invoice query
                // below.
                String nomTable = "VueTableauBord";
                if (tableArchive == true) {
                    nomTable = "VueTableauBordArchives";
                }
                // Dates are pasted as quoted text. Rows come back by descending invoice number.
                String requeteSQL = "from "
                        + nomTable
                        + " as tab where "
                        + conditionMedecin
                        + " and tab.Datefacture>="
                        + "'"
                        + dateDebut
                        + "' and tab.Datefacture<='"
                        + dateFin
                        + "' "
                        + conditionFiltre + " order by tab.Nofacture DESC";
                // SI MODE VISU: Recherche d'une facture au travers de ce numéro
                // de facture (si contient des infos, on ignore le reste)
                if ((numFactureVisuElt != null)
                        && (numFactureVisuElt.getValue().length() > 0)) {
                    // A non-empty NUMFACTURE replaces the whole query with doctor plus invoice
                    // number, dropping dates, the FILTRE query clauses and the name; the status
                    // test and criteria below still apply. The number is padded to nine digits,
                    // and non-numeric text leaves the normal query in place.
                    String noFactureFormat = "";
                    try {
                        DecimalFormat formatFacture = new DecimalFormat(
                                "000000000");
                        noFactureFormat = formatFacture.format(new Long(
                                numFactureVisuElt.getValue()));
                    } catch (Exception e) {
                        noFactureFormat = "";
                    }
                    // Déclenche la requete uniquement sur la facture
                    if (noFactureFormat.length() > 0) {
                        requeteSQL = "from " + nomTable
                        + " as tab where " + conditionMedecin
                        + " and tab.Nofacture='"
                        + noFactureFormat
                        + "'";
                    }
                }
                // Execute la requête
                Query query = session.createQuery(requeteSQL);
                // Set when the query returned as many rows as the limit. With setMaxResults this
                // cannot tell an exact fit from a truncated list.
                boolean limiteAtteinte = false;
                if (limite > 0) {
                    query.setFirstResult(0);
                    query.setMaxResults(limite);
                }
                List list = query.list();
                Iterator it = list.iterator();
                if ((limite > 0) && (list.size() >= limite)) {
                    limiteAtteinte = true;
                }
                StringBuffer bufXML = new StringBuffer(512000); // 500 ko
                // The header columns are fixed. Each <record> below uses the same element names so
                // the client can map them.
                if (modeExportation == 0) {
                    bufXML.append("<limite>"
                            + ((limiteAtteinte == true) ? 1 : 0) + "</limite>");
                    bufXML.append("<table name=\"G-TAB\" title=\"Tableau de bord\">");
                    bufXML.append("<header>");
                    bufXML.append("<column name=\"IDFACTURE\">ID</column>");
                    bufXML.append("<column name=\"NOFACTURE\">Facture</column>");
                    bufXML.append("<column name=\"DATEFACTURE\">Date Facture</column>");
                    bufXML.append("<column name=\"TYPESECURISATION\">Securisation</column>");
                    bufXML.append("<column name=\"TYPEFACTUREACREER\">Type</column>");
                    bufXML.append("<column name=\"LIBTYPEFACTUREACREER\">Type de facture</column>");
                    bufXML.append("<column name=\"BENEFICIAIRE\">"
                            + util.xmlFormat("Bénéficiaire")
                            + "</column>");
                    bufXML.append("<column name=\"NOLOTFSE\">NoLot FSE</column>");
                    bufXML.append("<column name=\"NOLOTDRE\">NoLot DRE</column>");
                    bufXML.append("<column name=\"IDLOTFSE\">IdLot FSE</column>");
                    bufXML.append("<column name=\"IDLOTDRE\">IdLot DRE</column>");
                    bufXML.append("<column name=\"STATUTFSE\">Code Statut FSE</column>");
                    bufXML.append("<column name=\"STATUTDRE\">Code Statut DRE</column>");
                    bufXML.append("<column name=\"LIBSTATUTFSE\">Statut FSE</column>");
                    bufXML.append("<column name=\"LIBSTATUTDRE\">Statut DRE</column>");
                    bufXML.append("<column name=\"MONTANT\">Montant</column>");
                    bufXML.append("<column name=\"DATEENVOIFSE\">Date Envoi FSE</column>");
                    bufXML.append("<column name=\"DATEENVOIDRE\">Date Envoi DRE</column>");
                    bufXML.append("<column name=\"DATEACCUSEFSE\">Date ARL FSE</column>");
                    bufXML.append("<column name=\"DATEACCUSEDRE\">Date ARL DRE</column>");
                    bufXML.append("<column name=\"IDMEDECIN\">ID Medecin</column>");
                    bufXML.append("</header>");
                } else {
                    // Export mode writes two header lines: the invoice line layout, then the act
                    // line layout used for each cotation.
                    bufXML.append("NO_FACTURE;DATE_FACTURE;NIR_ASSURE;NIR_BENEF;DATE_NAISSANCE_BENEF;RANG;REGIME;CAISSE;CENTRE\r\n");
                    bufXML.append("CODE_PRESTATION;CODE_REMPLACEMENT;DATE_SOINS\r\n");
                }
                // Rows are written unless the limit was reached and the client asked not to see
                // truncated results.
                if ((limiteAtteinte == false)
                        || ((limiteAtteinte == true) && (afficherResultatsLimite == 1))) {
                    while (it.hasNext()) {
                        TableauBord facture = null;
                        if (tableArchive == true) {
                            facture = new TableauBord(
                                    (VueTableauBordArchives) it.next());
                        } else {
                            facture = new TableauBord(
                                    (VueTableauBord) it.next());
                        }
                        // getStatutFacture returns "FSE@DRE", for example "5@-10" for an accepted
                        // FSE-only invoice whose DRE status stays undefined.
                        String[] statutFSEDRE = getStatutFacture(facture,
                                session).split("@");
                        // Identifier le statut final de la facture
                        // Une facture n'est retenue que si elle passe l'un
                        // des filtres de statut
                        boolean addFacture = false;
                        // Both stay CONST_STATUT_NON_DEFINI if their part does not parse.
                        int statutFSE = CONST_STATUT_NON_DEFINI, statutDRE = CONST_STATUT_NON_DEFINI;
                        // Decoupage des statuts
                        try {
                            statutFSE = new Integer(statutFSEDRE[0])
                                    .intValue();
                        } catch (Exception e1) {
                        }
                        try {
                            statutDRE = new Integer(statutFSEDRE[1])
                                    .intValue();
                        } catch (Exception e1) {
                        }
                        // A row is kept by the first status bit it satisfies. FILTRE 1024 with
                        // statuses 0 and 6 keeps it, because the DRE side is rejected. The
                        // acceptance bit also accepts the degraded-mode status 17.
                        if ((filtre & CONST_FILTRE_STATUT_TOUS) == CONST_FILTRE_STATUT_TOUS) {
                            addFacture = true;
                        } else {
                            // Par defaut le filtre n'est pas bon
                            if (((filtre & CONST_FILTRE_ENVOI_DIFFERE) == CONST_FILTRE_ENVOI_DIFFERE)
                                && (facture.getDiffererenvoi().intValue() == 1)) {
                                addFacture = true;
                            } else if (((filtre & CONST_FILTRE_REJETE) == CONST_FILTRE_REJETE)
                                    && ((statutFSE == CONST_STATUT_REJETE) || (statutDRE == CONST_STATUT_REJETE))) {
                                addFacture = true;
                            } else if (((filtre & CONST_FILTRE_TRAITEMENT_MANUEL) == CONST_FILTRE_TRAITEMENT_MANUEL)
                                    && ((statutFSE == CONST_STATUT_TRAITEMENT_MANUEL) || (statutDRE == CONST_STATUT_TRAITEMENT_MANUEL))) {
                                addFacture = true;
                            } else if (((filtre & CONST_FILTRE_NON_MIS_EN_LOT) == CONST_FILTRE_NON_MIS_EN_LOT)
                                    && ((statutFSE == CONST_STATUT_NON_MIS_EN_LOT) || (statutDRE == CONST_STATUT_NON_MIS_EN_LOT))) {
                                addFacture = true;
                            } else if (((filtre & CONST_FILTRE_NON_TRANSMIS) == CONST_FILTRE_NON_TRANSMIS)
                                    && ((statutFSE == CONST_STATUT_LOT_NON_TRANSMIS) || (statutDRE == CONST_STATUT_LOT_NON_TRANSMIS))) {
                                addFacture = true;
                            } else if (((filtre & CONST_FILTRE_ATTENTE_ARL) == CONST_FILTRE_ATTENTE_ARL)
                                    && ((statutFSE == CONST_STATUT_ATTENTE_ARL) || (statutDRE == CONST_STATUT_ATTENTE_ARL))) {
                                addFacture = true;
                            } else if (((filtre & CONST_FILTRE_ACCEPTE) == CONST_FILTRE_ACCEPTE)
                                    && ((statutFSE == CONST_STATUT_ACCEPTE) || (statutDRE == CONST_STATUT_ACCEPTE)
                                            || (statutFSE == CONST_STATUT_PAS_ARL_MODE_DEGRADE) || (statutDRE == CONST_STATUT_PAS_ARL_MODE_DEGRADE))) {
                                addFacture = true;
                            }
                        }
                        // Starts true; each criterion below can only turn it off.
                        boolean selectionnerFacture = true;
                        // La facture doit être conforme avec le filtre
                        // Facture selectionnée au départ, il va falloir la
                        // tester avec les différents critères
                        Element recapRoot = null;
                        if (addFacture == true) {
                            // Controle des critères
                            if ((criteresSupplementaires == true)
                                    || (modeExportation == 1)) {
                                // Recapxml is parsed with the same builder sb, and only when
                                // criteria or export need it.
                                Document recapXML = sb
                                        .build(new StringReader(facture.getRecapxml()));
                                recapRoot = recapXML.getRootElement();
                                if (criteresSupplementaires == true) {
                                    // Critere LOT
                                    if ((selectionnerFacture == true)
                                            && (critere_lot.length() > 0)) {
                                        // Batch criterion. The invoice is excluded when it has no
                                        // batch number on either side, and kept when either number
                                        // equals critere_lot. FSE "007" and DRE "012" with LOT 7
                                        // keeps it.
                                        if ((facture.getNolotfse() == null)
                                                && (facture.getNolotdre() == null)) {
                                            selectionnerFacture = false;
                                        } else {
                                            // At least one exists
                                            if ((facture.getNolotfse() != null)
                                                    && (facture.getNolotdre() != null)) {
                                                // Test the two.
                                                if ((facture.getNolotfse()
                                                        .equals(critere_lot) == false)
                                                        && (facture
                                                                .getNolotdre()
                                                                .equals(critere_lot) == false)) {
                                                    selectionnerFacture = false;
                                                }
                                            } else if (facture.getNolotfse() != null) {
                                                if (facture.getNolotfse()
                                                        .equals(critere_lot) == false) {
                                                    selectionnerFacture = false;
                                                }
                                            } else if (facture.getNolotdre() != null) {
                                                if (facture.getNolotdre()
                                                        .equals(critere_lot) == false) {
                                                    selectionnerFacture = false;
                                                }
                                            }
                                        }
                                    }
                                    // Critere DATE DE NAISSANCE bénéficiaire
                                    if ((selectionnerFacture == true)
                                            && (critere_dateNaissance.length() > 0)) {
                                        // Lire le XML bénéficiaire
                                        String dateNaissEl = recapRoot.getChild(
                                                "beneficiaire").getChild(
                                                "dateNaissance").getValue();
                                        // Path beneficiaire/dateNaissance. A Recapxml without it
                                        // throws and ends the whole list with "2001".
                                        if (critere_dateNaissance
                                                .equals(dateNaissEl) == false) {
                                            selectionnerFacture = false;
                                        }
                                    }
                                    // Critere REGIME assurance maladie
                                    if ((selectionnerFacture == true)
                                            && (critere_regime.length() > 0)) {
                                        // Lire le XML bénéficiaire
                                        String regimeMaladieEl = recapRoot
                                                .getChild("beneficiaire")
                                                .getChild("AMO")
                                                .getChild("codeRegime")
                                                .getValue();
                                        // Regime, caisse and centre are read from
                                        // beneficiaire/AMO, each compared only when its criterion
                                        // is non-empty.
                                        if (critere_regime
                                                .equals(regimeMaladieEl) == false) {
                                            selectionnerFacture = false;
                                        }
                                    }
                                    // Critere CAISSE assurance maladie
                                    if ((selectionnerFacture == true)
                                            && (critere_caisse.length() > 0)) {
                                        // Lire le XML bénéficiaire
                                        String caisseMaladieEl = recapRoot
                                                .getChild("beneficiaire")
                                                .getChild("AMO")
                                                .getChild("codeCaisse")
                                                .getValue();
                                        if (critere_caisse
                                                .equals(caisseMaladieEl) == false) {
                                            selectionnerFacture = false;
                                        }
                                    }
                                    // Critere CENTRE assurance maladie
                                    if ((selectionnerFacture == true)
                                            && (critere_centre.length() > 0)) {
                                        // Lire le XML bénéficiaire
                                        String centreMaladieEl = recapRoot
                                                .getChild("beneficiaire")
                                                .getChild("AMO")
                                                .getChild("codeCentre")
                                                .getValue();
                                        if (critere_centre
                                                .equals(centreMaladieEl) == false) {
                                            selectionnerFacture = false;
                                        }
                                    }
                                    // NIR: Soit c'est le NIR de l'assuré,
                                    // soit du bénéficiaire (celui qui a les
                                    // soins), on vérifie les 2.
                                    if ((selectionnerFacture == true)
                                            && (critere_nir.length() > 0)) {
                                        // Lire le XML bénéficiaire
                                        String nirEl = recapRoot.getChild(
                                                "assure").getChild(
                                                "immatriculation").getValue();
                                        // Si le NIR n'est pas celui de l'assure
                                        // ni celui du beneficiaire
                                        if ((critere_nir.equals(nirEl) == false)
                                                && (critere_nir
                                                        .equals(recapRoot.getChild(
                                                                "beneficiaire")
                                                                .getChild(
                                                                        "immatriculation")
                                                                .getValue()) == false)) {
                                            // The NIR may belong to the insured or to the
                                            // beneficiary; the invoice is dropped only when it
                                            // matches neither.
                                            selectionnerFacture = false;
                                        }
                                    }
                                    // RANG NAISSANCE BENEFICIAIRE
                                    if ((selectionnerFacture == true)
                                            && (critere_rangNaissance.length() > 0)) {
                                        // Lire le XML bénéficiaire
                                        String rangNaissEl = recapRoot.getChild(
                                                "beneficiaire").getChild(
                                                "rangGemellaire").getValue();
                                        // Compared as text with beneficiaire/rangGemellaire.
                                        if (critere_rangNaissance
                                                .equals(rangNaissEl) == false) {
                                            selectionnerFacture = false;
                                        }
                                    }
                                    // CODE ACTE ou BLOC ACTES (prestation, prestation rempl.)
                                    if ((selectionnerFacture == true)
                                            && ((critere_codeActe.length() > 0) || (critere_actes_complexes == 1))) {
                                        // The code test starts from false and scans acts until one
                                        // matches. With CPLX 1 and no code, any act with a
                                        // replacement code matches. With CPLX 1 and a code, the
                                        // matching act must have a replacement code and carry the
                                        // code as lettreCle or as that replacement. With CPLX 0,
                                        // any act whose lettreCle or replacement equals the code
                                        // matches.
                                        selectionnerFacture = false;
                                        List<Element> lstCotationElt = recapRoot
                                                .getChild("facture").getChildren(
                                                        "cotation");
                                        for (int indexCotation = 0; indexCotation < lstCotationElt
                                                .size()
                                                && (selectionnerFacture == false); indexCotation++) {
                                            // The loop condition stops at the first matching act.
                                            Element maCotationElt = lstCotationElt
                                                    .get(indexCotation);
                                            String codePrestationSaisi = maCotationElt
                                                    .getChild("lettreCle").getValue();
                                            String codePrestationRemplacement = "";
                                            // Champ optionnel
                                            if (maCotationElt.getChild("codeActeRemplacementAssocie") != null) {
                                                codePrestationRemplacement = maCotationElt.getChild("codeActeRemplacementAssocie").getValue();
                                            }
                                            String dateSoins = maCotationElt.getChild("date").getValue();
                                            
                                            // Cas de l'acte complexe
                                            if ((critere_actes_complexes == 1)
                                                    && (codePrestationRemplacement.length() > 0)) {
                                                // Ici on est sur un acte complexe (cotation avec code de remplacement)
                                                if (critere_codeActe.length() == 0) {
                                                    // Aucun code acte : l'acte complexe suffit
                                                    selectionnerFacture = true;
                                                } else {
                                                    // Test sur les deux prestation + remplacement
                                                    if(critere_codeActe.length() > 0) {
                                                        if (codePrestationSaisi.equals(critere_codeActe) == true) {
                                                            // Test sur la prestation saisie
                                                            selectionnerFacture = true;
                                                        } else if (codePrestationRemplacement.equals(critere_codeActe)) {
                                                            // Test sur la code prestation de remplacement
                                                            selectionnerFacture = true;
                                                        }
                                                    }
                                                }
                                            } else if (critere_actes_complexes == 0) {
                                                // Ici on est sur un acte non complexe, on teste le code acte sur chaque cotation
                                                if(critere_codeActe.length() > 0) {
                                                    if (codePrestationSaisi.equals(critere_codeActe) == true) {
                                                        // Test sur la prestation saisie
                                                        selectionnerFacture = true;
                                                    } else if (codePrestationRemplacement.equals(critere_codeActe)) {
                                                        // Test sur la code prestation de remplacement
                                                        selectionnerFacture = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // A row needs both the status test and every criterion.
                        if ((addFacture == true)
                                && (selectionnerFacture == true)) {
                            // Export writes one invoice line from Recapxml, then one line per act,
                            // so an invoice with two acts gives three lines.
                            if (modeExportation == 1) {
                                // Ajout détaillé
                                String noFacture = recapRoot.getChild("facture").getChild("numero").getValue();
                                String dateFacture = recapRoot.getChild("facture").getChild("dateElaboration").getValue();
                                String nirAssure = recapRoot.getChild("assure").getChild("immatriculation").getValue();
                                String nirBeneficiaire = recapRoot.getChild("beneficiaire").getChild("immatriculation").getValue();
                                String dateNaissance = recapRoot.getChild("beneficiaire").getChild("dateNaissance").getValue();
                                String rangNaissance = recapRoot.getChild("beneficiaire").getChild("rangGemellaire").getValue();
                                String codeRegime = recapRoot.getChild("beneficiaire").getChild("AMO").getChild("codeRegime").getValue();
                                String codeCaisse = recapRoot.getChild("beneficiaire").getChild("AMO").getChild("codeCaisse").getValue();
                                String codeCentre = recapRoot.getChild("beneficiaire").getChild("AMO").getChild("codeCentre").getValue();
                                List<Element> lstCotationElt= recapRoot
                                        .getChild("facture").getChildren(
                                                "cotation");
                                int totalCounterPrestation = lstCotationElt.size();
                                
                                bufXML.append(noFacture + ";"
                                        + dateFacture + ";" + nirAssure + ";"
                                        + nirBeneficiaire + ";" + dateNaissance
                                        + ";" + rangNaissance + ";" + codeRegime
                                        + ";" + codeCaisse + ";" + codeCentre + "\r\n");
                                for (int indexCotation = 0; indexCotation < lstCotationElt
                                        .size(); indexCotation++) {
                                    Element maCotationElt = lstCotationElt
                                            .get(indexCotation);
                                    String codePrestationSaisi = maCotationElt
                                            .getChild("lettreCle").getValue();
                                    String codePrestationRemplacement = "";
                                    // Champ optionnel
                                    if (maCotationElt
                                            .getChild("codeActeRemplacementAssocie") != null) {
                                        codePrestationRemplacement = maCotationElt
                                                .getChild(
                                                        "codeActeRemplacementAssocie")
                                                .getValue();
                                    }
                                    String dateSoins = maCotationElt
                                            .getChild("date").getValue();
                                    bufXML.append(codePrestationSaisi + ";"
                                            + codePrestationRemplacement + ";"
                                            + dateSoins + "\r\n");
                                }
                            } else {
                                // Ajout XML
                                bufXML.append("<record>");
                                // Invoice view fields are written as stored; only the type label,
                                // beneficiary and status labels go through xmlFormat.
                                bufXML.append("<IDFACTURE>" + facture.getId()
                                        + "</IDFACTURE>");
                                bufXML.append("<IDMEDECIN>"
                                        + facture.getIdentifiantmedecin()
                                        + "</IDMEDECIN>");
                                bufXML.append("<NOFACTURE>"
                                        + facture.getNofacture()
                                        + "</NOFACTURE>");
                                bufXML.append("<DATEFACTURE>"
                                        + facture.getDatefacture()
                                        + "</DATEFACTURE>");
                                bufXML.append("<TYPESECURISATION>"
                                        + facture.getTypesecurisation()
                                        + "</TYPESECURISATION>");
                                bufXML.append("<TYPEFACTUREACREER>"
                                        + facture.getTypefactureacreer()
                                        + "</TYPEFACTUREACREER>");
                                bufXML.append("<LIBTYPEFACTUREACREER>"
                                        + util.xmlFormat(getLibelleTypeFacture(facture
                                                .getTypefactureacreer()
                                                .intValue()))
                                        + "</LIBTYPEFACTUREACREER>");
                                bufXML.append("<BENEFICIAIRE>"
                                        + util.xmlFormat(facture
                                                .getNombeneficiaire()
                                                + " "
                                                + facture.getPrenombeneficiaire())
                                        + "</BENEFICIAIRE>");
                                // Missing batches give an empty number and id 0, the same
                                // convention as exportCSV.
                                if (facture.getNolotfse() != null) {
                                    bufXML.append("<NOLOTFSE>"
                                            + facture.getNolotfse()
                                            + "</NOLOTFSE>");
                                    bufXML.append("<IDLOTFSE>"
                                            + facture.getIdlotfse()
                                            + "</IDLOTFSE>");
                                } else {
                                    bufXML.append("<NOLOTFSE></NOLOTFSE>");
                                    bufXML.append("<IDLOTFSE>0</IDLOTFSE>");
                                }
                                if (facture.getNolotdre() != null) {
                                    bufXML.append("<NOLOTDRE>"
                                            + facture.getNolotdre()
                                            + "</NOLOTDRE>");
                                    bufXML.append("<IDLOTDRE>"
                                            + facture.getIdlotdre()
                                            + "</IDLOTDRE>");
                                } else {
                                    bufXML.append("<NOLOTDRE></NOLOTDRE>");
                                    bufXML.append("<IDLOTDRE>0</IDLOTDRE>");
                                }
                                // The raw parts of the status string. The labels below use the
                                // parsed values, so an unparsed part shows "Etat inconnu".
                                bufXML.append("<STATUTFSE>" + statutFSEDRE[0]
                                        + "</STATUTFSE>");
                                bufXML.append("<STATUTDRE>" + statutFSEDRE[1]
                                        + "</STATUTDRE>");
                                bufXML.append("<LIBSTATUTFSE>"
                                        + util.xmlFormat(getStatutFSEString(statutFSE))
                                        + "</LIBSTATUTFSE>");
                                bufXML.append("<LIBSTATUTDRE>"
                                        + util.xmlFormat(getStatutFSEString(statutDRE))
                                        + "</LIBSTATUTDRE>");
                                bufXML.append("<MONTANT>"
                                        + util.round((facture.getMontanttotal())
                                                .doubleValue(), 2)
                                        + "</MONTANT>");
                                // Date d'envoi FSE et envoi DRE
                                String dateEnvoiFse = "";
                                String dateEnvoiDre = "";
                                // Transmission and ARL dates follow the same rule: shown only when
                                // present, non-empty and not "00000000".
                                if ((facture.getFseDatetransmission() != null)
                                        && (facture
                                                .getFseDatetransmission()
                                                .equals("00000000") == false)
                                        && (facture.getFseDatetransmission()
                                                .length() > 0)) {
                                    dateEnvoiFse = facture
                                            .getFseDatetransmission();
                                }
                                if ((facture.getDreDatetransmission() != null)
                                        && (facture.getDreDatetransmission()
                                                .equals("00000000") == false)
                                        && (facture.getDreDatetransmission()
                                                .length() > 0)) {
                                    dateEnvoiDre = facture
                                            .getDreDatetransmission();
                                }
                                bufXML.append("<DATEENVOIFSE>" + dateEnvoiFse
                                        + "</DATEENVOIFSE>");
                                bufXML.append("<DATEENVOIDRE>" + dateEnvoiDre
                                        + "</DATEENVOIDRE>");
                                // Date accuse FSE et DRE
                                String dateAccuseFSE = "";
                                String dateAccuseDRE = "";
                                if ((facture.getDateaccusefse() != null)
                                        && (facture.getDateaccusefse().equals(
                                                "00000000") == false)
                                        && (facture.getDateaccusefse().length() > 0)) {
                                    dateAccuseFSE = facture.getDateaccusefse();
                                }
                                if ((facture.getDateaccusedre() != null)
                                        && (facture.getDateaccusedre().equals(
                                                "00000000") == false)
                                        && (facture.getDateaccusedre().length() > 0)) {
                                    dateAccuseDRE = facture.getDateaccusedre();
                                }
                                bufXML.append("<DATEACCUSEFSE>" + dateAccuseFSE
                                        + "</DATEACCUSEFSE>");
                                bufXML.append("<DATEACCUSEDRE>" + dateAccuseDRE
                                        + "</DATEACCUSEDRE>");
                                bufXML.append("</record>");
                            }
                        }
                    }
                }
                // Only the XML table needs a closing tag; the export text has none.
                if (modeExportation == 0) {
                    bufXML.append("</table>");
                }
                dataout = bufXML.toString();
            }
        } catch (HibernateException he) {
            errorGLOBAL = "1001";
            logger.fatal("Erreur TAB.liste2", he);
        } catch (Exception e) {
            errorGLOBAL = "2001";
            logger.fatal("Erreur TAB.liste2", e);
        } finally {
            // Rolls back the read-only transaction whatever happened; errors while ending it are
            // ignored.
            try {
                if (tx != null) {
                    tx.rollback();
                }
            } catch (Exception e) {
            }
            try {
                if (session != null) {
                    HibernateUtil.closeSession();
                }
            } catch (Exception e) {
            }
        }
        return (util.generateXMLStream("TAB", dataout, errorGLOBAL, errorAPI));
    }






	/**
	 * Recupere la liste des factures en fonction de paramètres
	 * @param xmlData donnees XML encodees en Base64
	 * @return flux XML de reponse
	 */
	public String liste(String xmlData){

		// Main dashboard list. It assembles one HQL query over VueTableauBord and writes each kept
		// row through getDataFSE or as export lines. When trigger flags are requested, it also
		// lists deleted invoices and marks the TriggerFse rows as read. The where clause grows
		// piece by piece: nbEl counts clauses so the first gets "WHERE " and later ones " AND ".
		logger.info("TAB.liste - Recuperation de la liste des factures - version optimisee");
		String dataout="";
		
		String condition="";
		// Holds the values for the '?' placeholders in the order they are appended to condition;
		// the query binds them by position.
		List<String> conditionValues = new ArrayList<String>();

		Session session=null;
		Transaction tx =null;
		
		// Mode Solo
		boolean modeSolo = false;
		
		// Criteres supplementaires
		boolean criteresSupplementaires=false;
		String critere_dateNaissance="";
		String critere_nir="";
		String critere_codeActe="";
		String critere_regime="";
		String critere_caisse="";
		String critere_centre="";
		String critere_rangNaissance="";
		int critere_actes_complexes=0;

		// Ajout cotation
		boolean addCotation=false;
		
		// Ajout donnees AMC
		boolean addDonneesAMC=false;

		// Trigger mode. TRIGGERFLAG selects rows whose TriggerFse entry still has Flag 0;
		// TRIGGERDATE selects rows whose entry has Dateformat at or after the value. Either one
		// flags the listed rows afterwards.
		boolean triggerFlag=false;
		long triggerDate=0;
		// Ids of every row returned in trigger mode, including rows later dropped by the criteria.
		List<Long> lstIdFactureToFlag = new ArrayList<Long>();

		// Kept outside the request block because the deleted-rows query reuses the dates and the
		// condition after the main loop.
		Element dateDebutElt=null;
		Element dateFinElt=null;
		Element conditionRequete=null;

		try{
			Base64 b64 = new Base64();

			String data = new String(b64.decode(xmlData));
			SAXBuilder sxb = new SAXBuilder();
			// Pas de resolution des entites externes
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document document = sxb.build(new StringReader(data));
			Element racine = document.getRootElement();
			Element noeud = racine.getChild("record"); 

			session=HibernateUtil.currentSession();
			tx = session.beginTransaction();
			// Pending changes are flushed only at commit, so queries in the loop write nothing.
			session.setFlushMode(FlushMode.COMMIT);

			int modeCS=0;
			int modeExportation=0;
			String conditionMedecin="";
			
			if(noeud!=null){
				String numFactureVisu="";
				Element numFactureVisuElt=noeud.getChild("NUMFACTURE");
				dateDebutElt=noeud.getChild("DATEDEBUT");
				dateFinElt=noeud.getChild("DATEFIN");
				Element identifiantMedecin=noeud.getChild("IDMEDECIN");
				Element orderRequete=noeud.getChild("ORDER");
				conditionRequete=noeud.getChild("CONDITION");
				Element etatElt=noeud.getChild("ETAT");
				Element securisation=noeud.getChild("SECURISATION");
				Element dateEnvoiElt=noeud.getChild("DATEENVOI");
				
				Element addCotationElt=noeud.getChild("ADDCOTATION");
				Element addDonneesAMCElt=noeud.getChild("ADDAMC");
				// Only the exact text "1" turns on the extra cotation or AMC data in each record.
				if(addCotationElt!=null && addCotationElt.getValue().equals("1")){
					addCotation=true;
				}
				if(addDonneesAMCElt!=null && addDonneesAMCElt.getValue().equals("1")){
					addDonneesAMC=true;
				}
				
				// triggers
				Element triggerFlagElt = noeud.getChild("TRIGGERFLAG");
				Element triggerDateElt = noeud.getChild("TRIGGERDATE");
				if(triggerFlagElt!=null && triggerFlagElt.getValue().equals("1")){
					triggerFlag=true;
				}
				// A non-numeric TRIGGERDATE stays 0, which switches date-based triggers off.
				if(triggerDateElt!=null){
					try{
						triggerDate=new Long(triggerDateElt.getValue());
					}catch(Exception e){
						
					}
				}
				
				
				// mode exportation (0: normal, 1: export)
				try{
					// 1 selects the export lines. A missing or non-numeric value keeps the XML
					// table.
					Element modeExportationElt=noeud.getChild("EXPORT");
					if(modeExportationElt!=null){
						modeExportation=new Integer(modeExportationElt.getValue());
					}
				}catch (Exception e) {
				}

				
				// Number of clauses already in condition.
				int nbEl=0;

				// Pour la visualisation de facture  
				if(numFactureVisuElt!=null && numFactureVisuElt.getValue().length()>0){
					// Visualisation mode. Only the invoice number filters, with its quotes
					// doubled. Dates, triggers, CONDITION and the criteria are skipped here, and
					// securisation, send date and ORDER are skipped further down. The doctor
					// clause is still added.
					numFactureVisu=numFactureVisuElt.getValue().replaceAll("'","''");
					
					condition = "WHERE tab.Nofacture='"+numFactureVisu+"' ";
					nbEl++;
					

				}else{					
					// DATEDEBUT and DATEFIN are required here and pass through
					// util.convertDatetoInt before being bound.
					String laDateDuDebut = util.convertDatetoInt(dateDebutElt.getValue());
					String laDateDeFin = util.convertDatetoInt(dateFinElt.getValue());
									
					if(triggerFlag){				
						if(nbEl==0) condition = "WHERE "; else condition+=" AND ";
						// Matches rows whose TriggerFse entry of Typeenreg 0 has not been flagged
						// yet.
						condition+=" (tab.Id IN (select tab2.Id from TriggerFse as tab2 where tab2.Flag=0 and tab2.Typeenreg=0))";  
						nbEl++;
					}

					if(triggerDate>0){				
						if(nbEl==0) condition = "WHERE "; else condition+=" AND ";
						// triggerDate comes from new Long, so only a number reaches this text.
						condition+=" (tab.Id IN (select tab2.Id from TriggerFse as tab2 where tab2.Dateformat>='"+triggerDate+"' and tab2.Typeenreg=0))";  
						nbEl++;
					}
					
					if(nbEl==0) condition = "WHERE "; else condition+=" AND ";
						// Bound later as the next positional parameter; the end date below follows
						// it in conditionValues.
						condition+="tab.Datefacture>=?";
						conditionValues.add(laDateDuDebut);
					nbEl++;
					
					if(nbEl==0) condition = "WHERE "; else condition+=" AND ";
					condition+="tab.Datefacture<=?";
					conditionValues.add(laDateDeFin);
					nbEl++;

					// CONDITION is a required element in this branch. Non-empty text must pass
					// conditionClient and is wrapped in parentheses so its ORs do not mix with the
					// other clauses.
					if (conditionRequete.getValue().length() > 0) {				
						if(nbEl==0) condition = "WHERE "; else condition+=" AND ";
						condition+="("+conditionClient(conditionRequete)+")";
						nbEl++;
					}

					// Ajout des criteres de recherche
					if(noeud.getChild("DATENAISS")!=null){
						// Criteria are read only outside visualisation mode; in that mode they
						// stay empty.
						critere_dateNaissance = noeud.getChild("DATENAISS").getValue();
						if(critere_dateNaissance.length()>0){
							criteresSupplementaires=true;
						}
					}
					
					// Rang de naissance
					if(noeud.getChild("RANGNAISS")!=null){
						critere_rangNaissance = noeud.getChild("RANGNAISS").getValue();
						if(critere_rangNaissance.length()>0){
							criteresSupplementaires=true;
						}
					}
										
					if(noeud.getChild("NIR")!=null){
						critere_nir = noeud.getChild("NIR").getValue();
						if(critere_nir.length()>0){
							criteresSupplementaires=true;
						}
					}
					
					if(noeud.getChild("CODEACTE")!=null){
						critere_codeActe = noeud.getChild("CODEACTE").getValue().toUpperCase();
						if(critere_codeActe.length()>0){
							criteresSupplementaires=true;
						}
					}
					
					if(noeud.getChild("REGIME")!=null){
						critere_regime = noeud.getChild("REGIME").getValue();
						if(critere_regime.length()>0){
							criteresSupplementaires=true;
						}
					}		
					
					if(noeud.getChild("CAISSE")!=null){
						critere_caisse = noeud.getChild("CAISSE").getValue();
						if(critere_caisse.length()>0){
							criteresSupplementaires=true;
						}
					}		

					if(noeud.getChild("CENTRE")!=null){
						critere_centre = noeud.getChild("CENTRE").getValue();
						if(critere_centre.length()>0){
							criteresSupplementaires=true;
						}
					}		
					
					// Actes complexes
					if(noeud.getChild("CPLX")!=null){
						try{
							// A non-numeric CPLX stays 0; only 1 counts as a criterion.
							critere_actes_complexes = new Integer(noeud.getChild("CPLX").getValue());
						}catch (Exception e) {
						}
						if(critere_actes_complexes==1){
							criteresSupplementaires=true;
						}
					}		
				}

				if(identifiantMedecin.getValue().compareTo("0")!=0){

					// IDMEDECIN "0" skips the doctor clause. Any other value must parse as an
					// integer.
					int idMedecin=new Integer(identifiantMedecin.getValue());
					if(identifiantMedecin.getAttribute("mode")!=null && identifiantMedecin.getAttributeValue("mode").equalsIgnoreCase("SOLO")){
						modeSolo = true;
					}
					// Mode CS
					String modeCSStr =util.getParamFromDatabase(idMedecin,90,session);
					// Same doctor scope rule as liste2: parameter 90 equal to "1" turns modeCS on,
					// SansCps 1 turns it off, and SOLO keeps the single doctor.
					boolean modeSansCPS=false;
					if(modeCSStr.equals("1")){
						modeCS=1;
					}
					int idEtablissement=-1;
					
						List listMedecin = session.find("from DmMedecinsUtilisateurs as tab where tab.Identifiant="+idMedecin);
						if(listMedecin.size()>0){
							DmMedecinsUtilisateurs med = (DmMedecinsUtilisateurs)listMedecin.get(0);
							if(med.getSansCps().intValue()==1){
								modeSansCPS=true;
							}
							if(modeSansCPS){
								modeCS=0;
							}
							idEtablissement = med.getIdEtablissement();
						}

					// The separator is added before choosing which doctor clause to append.
					if(nbEl==0) condition = "WHERE "; else condition+=" AND ";
					
					if(modeCS!=0 && !modeSolo){
						// conditionMedecin keeps a copy of the doctor clause for the TriggerFse
						// query on deleted rows, which uses the same column name.
						List<Integer> lstIdMedecinEtablissement= session.createQuery("select tab.Identifiant from DmMedecinsUtilisateurs as tab where tab.IdEtablissement="+idEtablissement).list();
						String requeteMedCSIn="";
						for(int i=0;i<lstIdMedecinEtablissement.size();i++){
							if(i>0) requeteMedCSIn+=",";
							requeteMedCSIn+=(lstIdMedecinEtablissement.get(i)).toString();
						}
						condition+="tab.Identifiantmedecin in ("+requeteMedCSIn+")";
						conditionMedecin+="tab.Identifiantmedecin in ("+requeteMedCSIn+")";
						nbEl++;
					}else{
						condition+= "tab.Identifiantmedecin='"+ identifiantMedecin.getValue() + "'";
						conditionMedecin += "tab.Identifiantmedecin='"+ identifiantMedecin.getValue() + "'";
						nbEl++;
					}

				}

				if (numFactureVisu.length() == 0) {
					
					// A non-numeric SECURISATION is ignored without error.
					if(securisation != null){
						try{
							int secur=new Integer(securisation.getValue());
							if(nbEl==0) condition = "WHERE "; else condition+=" AND ";
							condition+="tab.Typesecurisation='"+secur+"'";
							nbEl++;
						}catch(Exception e){
							
						}
					}
					
					
					// Only an eight-character numeric DATEENVOI is used, matched against either
					// the FSE or the DRE transmission date. new Integer drops leading zeros before
					// the value is quoted.
					if(dateEnvoiElt!=null && dateEnvoiElt.getValue().length()==8){
						try{
							int dateEnvoi=new Integer(dateEnvoiElt.getValue());
							if(nbEl==0) condition = "WHERE "; else condition+=" AND ";
							condition+="(tab.FseDatetransmission='"+dateEnvoi+"' or tab.DreDatetransmission='"+dateEnvoi+"')";
							nbEl++;
						}catch(Exception e){
							
						}
					}
					
					
					
					// ORDER is appended only if it reads "order by" followed by letters, digits,
					// underscores, dots, commas and spaces, for example "order by tab.Datefacture
					// desc, tab.Nofacture". Anything else is dropped silently and no ORDER BY is
					// added.
					if(orderRequete!=null && orderRequete.getValue().compareTo("") != 0 && orderRequete.getValue().length() > 0
							&& orderRequete.getValue().matches("(?i)\\s*order\\s+by\\s+[\\w.,\\s]+")){
						condition+=" "+orderRequete.getValue();
					}
				}
					
			}
			
			long timeA=System.currentTimeMillis();
			// With no <record>, condition is empty and the query lists every row of the view.
			Query queryTabBord = session.createQuery("from VueTableauBord as tab "+ condition);
			// Query.setString by index binds the p-th '?' in the query text, so conditionValues
			// must keep the clause order.
			for (int p = 0; p < conditionValues.size(); p++)
				queryTabBord.setString(p, conditionValues.get(p));
			// Serveur.MAX_FSE_RESULT caps display mode only; export mode reads every row.
			if(modeExportation==0 && Serveur.MAX_FSE_RESULT>0){
				queryTabBord.setMaxResults(Serveur.MAX_FSE_RESULT);
			}
			List list = queryTabBord.list();
			long timeB=System.currentTimeMillis();			
			
			logger.debug("Requete tableau bord ="+(timeB-timeA)+"ms");
			
			logger.info("Tableau de bord (MAX RESULT:"+Serveur.MAX_FSE_RESULT+") > "+list.size()+" enregistrements retournés");
						
			Iterator it = list.iterator();
			
			StringBuffer bufXML = new StringBuffer(512000);

			if(modeExportation==0){
				// The warning appears when the count equals the cap exactly, which is also the
				// case when there were exactly that many rows.
				if(list.size()==Serveur.MAX_FSE_RESULT){
					bufXML.append("<warning>LIST_SIZE</warning>");
				}

				bufXML.append("<table name=\"G-TAB\" title=\"Tableau de bord\">");
				bufXML.append("<header>");			
				bufXML.append("<column name=\"TYPESECURISATION\"> </column>");
				bufXML.append("<column name=\"TYPEFACTUREACREER\">Type</column>");
				bufXML.append("<column name=\"NOLOTFSE\">Lot</column>");
				bufXML.append("<column name=\"NOFACTURE\">Facture</column>");
				bufXML.append("<column name=\"DATEFACTURE\">Date Facture</column>");
				bufXML.append("<column name=\"NOMBENEFICIAIRE\">B&#233;n&#233;ficiaire</column>");
				bufXML.append("<column name=\"DATEACCUSEFSE\">Date ARL</column>");
				bufXML.append("<column name=\"ETATFSE\">Etat</column>");
				bufXML.append("<column name=\"ETATNUMFSE\">Etat num</column>");
				bufXML.append("<column name=\"TYPESECURISATION\">Type secu</column>");
				bufXML.append("<column name=\"TYPEFACTUREACREER\">Type facture</column>");
				bufXML.append("<column name=\"GROUPEMENT\">Gprt</column>");
				bufXML.append("<column name=\"IDMEDECIN\">idMedecin</column>");
				bufXML.append("<column name=\"DATEENVOI\">Date Envoi</column>");
				bufXML.append("<column name=\"MONTANT\">Montant</column>");
				bufXML.append("</header>");
			}else{
				// Unlike liste2, export uses a single header line, because each act line below
				// repeats the invoice fields.
				bufXML.append("NO_FACTURE;DATE_FACTURE;NIR_ASSURE;NIR_BENEF;DATE_NAISSANCE_BENEF;RANG;REGIME;CAISSE;CENTRE;CODE_PRESTATION;CODE_REMPLACEMENT;DATE_SOINS\r\n");				
			}
			
			while (it.hasNext()) {
				VueTableauBord factures = (VueTableauBord) it.next();				
				boolean selectionnerFacture=true;
				Element recapRoot=null;
								
				// Queued before the criteria run, so rows dropped by the criteria are flagged as
				// well.
				if(triggerFlag || triggerDate>0){
					lstIdFactureToFlag.add(factures.getId());
				}
				
				// Filtrage suivant criteres	
				
				if(criteresSupplementaires || modeExportation==1){
						
						// Parsed only when criteria or export need Recapxml. The same field paths
						// as in liste2 are read.
						Document recapXML = new SAXBuilder().build(new StringReader(factures.getRecapxml()));
						recapRoot = recapXML.getRootElement();
						
						if(criteresSupplementaires){
							if(selectionnerFacture){
								if(critere_dateNaissance.length()>0 && (!critere_dateNaissance.equals(recapRoot.getChild("beneficiaire").getChild("dateNaissance").getValue()))){
									selectionnerFacture=false;
								}
							}
							
							if(selectionnerFacture){
								if(critere_regime.length()>0 && (!critere_regime.equals(recapRoot.getChild("beneficiaire").getChild("AMO").getChild("codeRegime").getValue()))){
									selectionnerFacture=false;
								}
							}

							if(selectionnerFacture){
								if(critere_caisse.length()>0 && (!critere_caisse.equals(recapRoot.getChild("beneficiaire").getChild("AMO").getChild("codeCaisse").getValue()))){
									selectionnerFacture=false;
								}
							}
		
							if(selectionnerFacture){
								if(critere_centre.length()>0 && (!critere_centre.equals(recapRoot.getChild("beneficiaire").getChild("AMO").getChild("codeCentre").getValue()))){
									selectionnerFacture=false;
								}
							}
							
							// le NIR peut correspondre a l'assure ou au beneficiaire
							if(selectionnerFacture){
								// Kept if the NIR matches the insured's immatriculation, or else
								// the beneficiary's.
								if(critere_nir.length()>0 && (!critere_nir.equals(recapRoot.getChild("assure").getChild("immatriculation").getValue()))){
									if(!critere_nir.equals(recapRoot.getChild("beneficiaire").getChild("immatriculation").getValue())){
										selectionnerFacture=false;
									}
								}
							}
							
							if(selectionnerFacture){
								if(critere_rangNaissance.length()>0 && (!critere_rangNaissance.equals(recapRoot.getChild("beneficiaire").getChild("rangGemellaire").getValue()))){
									selectionnerFacture=false;
								}
							}
							
							if(selectionnerFacture){
								if(critere_codeActe.length()>0 || critere_actes_complexes==1){
									
									// Recherche du code d'acte dans les cotations
									
									selectionnerFacture=false;
									List<Element> lstCotationElt = recapRoot.getChild("facture").getChildren("cotation");
									
									// Same complex-act rule as liste2; the scan stops at the first
									// matching act.
									for(int i=0;i<lstCotationElt.size() && !selectionnerFacture;i++){
										Element maCotationElt=lstCotationElt.get(i);
										String codePrestationSaisi = maCotationElt.getChild("lettreCle").getValue();
										String codePrestationRemplacement="";
										if(maCotationElt.getChild("codeActeRemplacementAssocie") !=null){
											codePrestationRemplacement = maCotationElt.getChild("codeActeRemplacementAssocie").getValue();
										}
										String dateSoins = maCotationElt.getChild("date").getValue();
									
										if(critere_actes_complexes==1 && codePrestationRemplacement.length()>0){
											// Recherche des actes complexes
										
											if (critere_codeActe.length() == 0) {
												selectionnerFacture = true;													
											} else if (critere_codeActe.length() > 0) {
												if (codePrestationSaisi.equals(critere_codeActe)) {
													selectionnerFacture = true;
												}else if(codePrestationRemplacement.equals(critere_codeActe)){
													selectionnerFacture = true;
												}
											}
											
										}else if(critere_actes_complexes==0 && critere_codeActe.length()>0){
											// Recherche standard
											
											if (codePrestationSaisi.equals(critere_codeActe)) {
												selectionnerFacture = true;
											}else if(codePrestationRemplacement.equals(critere_codeActe)){
												selectionnerFacture = true;
											}
										}
										
										
									}
								}
							
							}
						}						
					
				}


				if(selectionnerFacture){
										
					if(modeExportation==0){
						
						// getDataFSE writes the <record> itself and adds cotations or AMC data
						// when requested; its returned status is not needed here.
						getDataFSE(factures,bufXML,session,0,addCotation,addDonneesAMC);
						
					}else{
						// Mode exportation
						String noFacture = recapRoot.getChild("facture").getChild("numero").getValue();
						// Export reads these fields straight from Recapxml. An invoice without the
						// expected elements ends the call with "2001".
						String dateFacture = recapRoot.getChild("facture").getChild("dateElaboration").getValue();
						String nirAssure = recapRoot.getChild("assure").getChild("immatriculation").getValue();
						String nirBeneficiaire = recapRoot.getChild("beneficiaire").getChild("immatriculation").getValue();
						String dateNaissance = recapRoot.getChild("beneficiaire").getChild("dateNaissance").getValue();
						String rangNaissance = recapRoot.getChild("beneficiaire").getChild("rangGemellaire").getValue();;
						String codeRegime= recapRoot.getChild("beneficiaire").getChild("AMO").getChild("codeRegime").getValue();
						String codeCaisse = recapRoot.getChild("beneficiaire").getChild("AMO").getChild("codeCaisse").getValue();
						String codeCentre = recapRoot.getChild("beneficiaire").getChild("AMO").getChild("codeCentre").getValue();
						List<Element> lstCotationElt = recapRoot.getChild("facture").getChildren("cotation");
						
						new Integer(lstCotationElt.size()).toString();
						
						
						// One line per act, each repeating the nine invoice fields. An invoice
						// with three acts gives three lines; one with no acts gives none.
						for(int i=0;i<lstCotationElt.size();i++){
							
							bufXML.append(noFacture+";"+dateFacture+";"+nirAssure+";"+nirBeneficiaire+";"+dateNaissance+";"+rangNaissance+";"+codeRegime+";"+codeCaisse+";"+codeCentre+";");
							
							Element maCotationElt=lstCotationElt.get(i);
							String codePrestationSaisi = maCotationElt.getChild("lettreCle").getValue();
							String codePrestationRemplacement="";
							if(maCotationElt.getChild("codeActeRemplacementAssocie") !=null){
								codePrestationRemplacement = maCotationElt.getChild("codeActeRemplacementAssocie").getValue();
							}
							String dateSoins = maCotationElt.getChild("date").getValue();
							
							bufXML.append(codePrestationSaisi+";"+codePrestationRemplacement+";"+dateSoins+"\r\n");
						}
						
						
								
					}
				}

			}

			
			// Ajout des enregistrements supprimés
			if(modeExportation==0 && (triggerFlag || triggerDate>0)){
				
				// The read transaction is rolled back and a fresh one opened, so the flag changes
				// committed in this block are the only changes that transaction carries.
				tx.rollback();
				tx = session.beginTransaction();
				bufXML.append("<deleted>");
				// Typeenreg 1 rows are the deleted invoices; they are reported under <deleted>.
				String requeteTriggerSupp ="from TriggerFse as tab where tab.Typeenreg=1 ";
				
				// TRIGGERFLAG wins over TRIGGERDATE. With both set, only unflagged rows are
				// returned, and neither the date window nor CONDITION is applied.
				if(triggerFlag){
					requeteTriggerSupp+=" and tab.Flag=0 ";
				}else if(triggerDate>0){
					requeteTriggerSupp+=" and tab.Dateformat>='"+triggerDate+"' ";
					if(dateDebutElt!=null && dateDebutElt.getValue().matches("[0-9]{8}")){
						// Eight-digit request dates are widened to the whole day: the start gets
						// "000000" and the end "999999" appended before the text comparison with
						// Dateformat.
						requeteTriggerSupp+=" and tab.Dateformat>='"+dateDebutElt.getValue()+"000000' ";
					}
					if(dateFinElt!=null && dateFinElt.getValue().matches("[0-9]{8}")){
						requeteTriggerSupp+=" and tab.Dateformat<='"+dateFinElt.getValue()+"999999' ";
					}
					if(conditionRequete!=null && conditionRequete.getValue().length() > 0){
						// CONDITION passes the same conditionClient check and is applied to
						// TriggerFse, so the fields it names must exist there too.
						requeteTriggerSupp+=" and ("+conditionClient(conditionRequete)+")";
					}
				}
				
				// The doctor clause is reused so deleted rows of other doctors are not reported.
				if(conditionMedecin.length()>0){
					requeteTriggerSupp+=" and "+conditionMedecin;
				}
				
				// Used to pad numeric invoice numbers of deleted rows to nine digits.
				DecimalFormat formaterNumFacture = new DecimalFormat("000000000");
				List<TriggerFse> lstFseDeleted=session.createQuery(requeteTriggerSupp).list();
				
				for(int i=0;i<lstFseDeleted.size();i++){
					TriggerFse enregFseDeleted = lstFseDeleted.get(i);
					// modifier le flag											
					enregFseDeleted.setFlag(1);
					// Rows without Recapxml are flagged but not reported.
					if(enregFseDeleted.getRecapxml()!=null){
						bufXML.append("<record>");												
						
						Document recapXML = new SAXBuilder().build(new StringReader(enregFseDeleted.getRecapxml()));
						Element recapRoot = recapXML.getRootElement();
						// The Recapxml paths ps/id, facture/numero and facture/dateElaboration are
						// required for each reported row.
						bufXML.append("<IDMEDECIN>"+recapRoot.getChild("ps").getChild("id").getValue()+"</IDMEDECIN>");
						String noFacture = recapRoot.getChild("facture").getChild("numero").getValue();
											
						try{
							// A numeric invoice number is padded to nine digits like the live
							// rows; otherwise the text is kept as read.
							long noFactureLng = new Long(noFacture);
							noFacture=formaterNumFacture.format(noFactureLng);
						}catch (Exception e) {
							noFacture = recapRoot.getChild("facture").getChild("numero").getValue();
						}
						
						bufXML.append("<KEY>"+enregFseDeleted.getId()+"</KEY>");
						bufXML.append("<NOFACTURE>"+noFacture+"</NOFACTURE>");
						bufXML.append("<DATEFACTURE>"+recapRoot.getChild("facture").getChild("dateElaboration").getValue()+"</DATEFACTURE>");
						bufXML.append("</record>");
						
					}
					
					
				}
				
				bufXML.append("</deleted>");
				// Commits the Flag updates of the deleted rows. A fresh transaction follows so
				// later steps and the finally block have one to use.
				tx.commit();
				tx = session.beginTransaction();

			}
			
			if(modeExportation==0){
				bufXML.append("</table>");
			}			

			// Assigned before flagging, so a failure in the flag update below still returns the
			// list, but with "1001" or "2001".
			dataout = bufXML.toString();
			
			// MAJ flag
			if(lstIdFactureToFlag.size()>0){
				// Nothing is pending at this point; the rollback and the new transaction isolate
				// the flag update.
				tx.rollback();
				tx = session.beginTransaction();
				
				String conditionFlag="";
				
				// Ids are joined into an IN list: 4, 9 and 11 give "4,9,11".
				for(int i=0;i<lstIdFactureToFlag.size();i++){
					if(i>0) conditionFlag+=",";
					conditionFlag+=lstIdFactureToFlag.get(i);
				}
				
				// TriggerFse rows share the invoice Id. Each listed one gets Flag 1, which the
				// TRIGGERFLAG subquery excludes on the next call.
				List<TriggerFse> lstTrigFse=session.createQuery("from TriggerFse as tab where tab.Id in("+conditionFlag+")").list();
				for(int j=0;j<lstTrigFse.size();j++){
					TriggerFse enregTrig = lstTrigFse.get(j);
					enregTrig.setFlag(1);
					session.save(enregTrig);
				}
				// Commits the flags. The next transaction exists only for the finally block to
				// roll back.
				tx.commit();
				tx = session.beginTransaction();
			}
			

		}catch(HibernateException ex){
			errorGLOBAL="1001";
			logger.fatal("Erreur TAB.liste",ex);
		}
		catch(Exception ex){
			errorGLOBAL="2001";
			logger.fatal("Erreur TAB.liste",ex);
		}finally{
			try{
				// Rolls back whichever transaction is current at this point; errors are ignored,
				// as is any error closing the session.
				if(tx!=null){
					tx.rollback();
				}
			}catch(Exception e){
				
			}
			try{
				if(session!=null) HibernateUtil.closeSession();
			}catch(Exception e){
				
			}


		}	
		return util.generateXMLStream("TAB", dataout,errorGLOBAL,errorAPI);
	}

	/**
	* Database operations on invoices, invoice batches and files.
	*/


	/**
	 * Unformats an invoice batch: detaches its invoices from the batch and
	 * deletes the batch.
	 * 
	 * @param buffer
	 *            the XML input stream in Base64 format.
	 * @return the operation status in XML format.
	 */
	public String deformaterLot(String buffer) {

		// Detaches every invoice of one batch of one doctor. The matching side of each invoice
		// loses its batch number, batch id and archive flag; then the batch rows in DmFacturesLots
		// are deleted. Everything runs in one transaction committed at the end.
		logger.info("TAB.deformaterLot - déformatage d'un lot");

		Base64 b64 = new Base64();
		try {
			String data = new String(b64.decode(buffer));
			Session s1 = HibernateUtil.currentSession();
			Transaction tx1 = s1.beginTransaction();
			SAXBuilder sxb = new SAXBuilder();
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			Element noeud = racine.getChild("record");
			// IDMEDECIN must be an integer; non-numeric text ends the call with "2001".
			int identifiantMedecin = new Integer(noeud.getChild("IDMEDECIN")
					.getValue()).intValue();
			// IDLOT is quoted into the queries with its quotes doubled. The loop below also parses
			// it as an integer.
			String idLot = noeud.getChild("IDLOT").getValue().replaceAll("'", "''");
			// Finds the invoices whose FSE or DRE batch is this one.
			String requete = "from DmFactures as tab where (tab.Idlotfse='"
					+ idLot + "' or tab.Idlotdre='" + idLot
					+ "') and tab.Identifiantmedecin='" + identifiantMedecin
					+ "'";
			List list = s1.find(requete);
			Iterator j = list.iterator();
			while (j.hasNext()) {
				DmFactures maFacture = (DmFactures) j.next();
				// The FSE side is tested first. An invoice whose FSE and DRE batches both equal
				// IDLOT has only its FSE fields reset.
				if (maFacture.getIdlotfse().intValue() == new Integer(idLot)
						.intValue()) {
					// Batch number "", id 0 and archive flag 0 return that side to the
					// not-archived branch read by getDataFSE and getStatutFacture.
					maFacture.setNolotfse("");
					maFacture.setIdlotfse(new Long(0));
					maFacture.setArchivefse(new Integer(0));
					s1.update(maFacture);
					// Flushed per invoice so the updates reach the database inside the transaction
					// before the batch rows are deleted.
					s1.flush();
				}
				else if (maFacture.getIdlotdre().intValue() == new Integer(
						idLot).intValue()) {
					maFacture.setNolotdre("");
					maFacture.setIdlotdre(new Long(0));
					maFacture.setArchivedre(new Integer(0));
					s1.update(maFacture);
					s1.flush();
				}
				s1.flush();
			}
			// on efface le lot des factures lot
			requete = "from DmFacturesLots as tab where tab.Idlot='" + idLot
					+ "' and tab.Identifiantmedecin='" + identifiantMedecin
					+ "'";
			// Deletes the batch rows for this id and doctor.
			list = s1.find(requete);
			j = list.iterator();
			while (j.hasNext()) {
				DmFacturesLots monLot = (DmFacturesLots) j.next();
				s1.delete(monLot);
				s1.flush();
			}

			// Commits all detachments and deletions together.
			tx1.commit();
			HibernateUtil.closeSession();

		} catch (HibernateException e) {
			errorGLOBAL = "1001";
			logger.fatal(e);
		} catch (Exception e) {
			errorGLOBAL = "2001";
			logger.fatal(e);
		}
		return util.generateXMLStream("TAB", "", errorGLOBAL, errorAPI);
	}

	/**
	 * Unformating of a file: detaches its batches from the file and deletes
	 * the file.
	 * 
	 * @param buffer
	 *            the XML input stream in Base64 format.
	 * @see fr.pelneno.jfse.serveur.decodageAPI.Base64
	 * @return the operation status in XML format.
	 */
	public String deformaterFichier(String buffer) {
		// Detaches the batches of one file of one doctor, then deletes the file rows. Each batch
		// gets Nofichier "000000", archive flag 0 and file id 0.
		logger.info("TAB.deformaterFichier - déformatage d'un fichier");

		Base64 b64 = new Base64();
		try {
			String data = new String(b64.decode(buffer));
			Session s1 = HibernateUtil.currentSession();
			Transaction tx1 = s1.beginTransaction();
			SAXBuilder sxb = new SAXBuilder();
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			Element noeud = racine.getChild("record");
			int identifiantMedecin = new Integer(noeud.getChild("IDMEDECIN")
					.getValue()).intValue();
			// IDFICHIER is quoted into both queries with its quotes doubled.
			String idFichier = noeud.getChild("IDFICHIER").getValue().replaceAll("'", "''");
			// on detache les lots du fichier
			String requete = "from DmFacturesLots as tab where tab.Idfichier='"
					+ idFichier + "' and tab.Identifiantmedecin='"
					+ identifiantMedecin + "'";
			// Batches attached to this file for this doctor.
			List list = s1.find(requete);
			Iterator j = list.iterator();
			for (int i = 0; i < list.size(); i++) {
				DmFacturesLots monLot = (DmFacturesLots) j.next();
				// on remet a jour le statut du lot
				monLot.setNofichier("000000");
				// Archive flag 0 and file id 0 leave the batch attached to no file.
				monLot.setArchive(new Integer(0));
				monLot.setIdfichier(new Long(0));
				s1.update(monLot);
				tx1.commit();
			}
			// The file rows themselves are deleted next.
			requete = "from DmFichiers as tab where tab.Idfichier='" + idFichier
					+ "' and tab.Identifiantmedecin='" + identifiantMedecin
					+ "'";
			list = s1.find(requete);
			j = list.iterator();
			while (j.hasNext()) {
				DmFichiers monFichier = (DmFichiers) j.next();
				s1.delete(monFichier);
				tx1.commit();
			}

			tx1.commit();
			HibernateUtil.closeSession();
		} catch (HibernateException e) {
			errorGLOBAL = "1001";
			logger.fatal(e);
		} catch (Exception e) {
			errorGLOBAL = "2001";
			logger.fatal(e);
		}
		return util.generateXMLStream("TAB", "", errorGLOBAL, errorAPI);
	}

	/**
	 * Forced unformatting of a file. This resets the transmission data of the
	 * batches of the given file and of their invoices, then deletes the file.
	 * 
	 * @param buffer
	 *            the XML input stream.
	 * @see fr.pelneno.jfse.serveur.decodageAPI.Base64
	 * @return the operation status in XML format.
	 */
	public String RAZToLots(String buffer) {
		// Forced unformatting of a file. Every batch of the file loses its file link, has
		// Datetransmission, Datearl, Datearlprovisoire, Dateart and Datedepotoct reset to
		// "00000000", and has its emission count set to 0. For the invoices of each batch, the
		// matching side's acknowledgement date, state and negative ARL count are cleared. Finally
		// the file rows are deleted. Everything is one transaction, rolled back on any error.
		logger.info("TAB.RAZToLots - déformatage forcé d'un fichier");

		Base64 b64 = new Base64();
		Session s1 = null;
		Transaction tx1 = null;
		try {
			String data = new String(b64.decode(buffer));
			s1 = HibernateUtil.currentSession();
			// One transaction covers the batches, their invoices and the file deletion.
			tx1 = s1.beginTransaction();
			SAXBuilder sxb = new SAXBuilder();
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			Element noeud = racine.getChild("record");
			int identifiantMedecin = new Integer(noeud.getChild("IDMEDECIN")
					.getValue()).intValue();
			String idFichier = noeud.getChild("IDFICHIER").getValue().replaceAll("'", "''");
			// on detache les lots du fichier
			String requete = "from DmFacturesLots as tab where tab.Idfichier='"
					+ idFichier + "' and tab.Identifiantmedecin='"
					+ identifiantMedecin + "'";
			// Batches of this file for this doctor; each is reset and then its invoices are
			// updated.
			List list = s1.find(requete);
			Iterator j = list.iterator();
			for (int i = 0; i < list.size(); i++) {
				DmFacturesLots monLot = (DmFacturesLots) j.next();
				// on remet a jour le statut du lot
				monLot.setNofichier("000000");
				monLot.setArchive(new Integer(0));
				monLot.setIdfichier(new Long(0));
				// "00000000" is the placeholder the status code in this class reads as not
				// transmitted.
				monLot.setDatetransmission("00000000");
				monLot.setDatearl("00000000");
				monLot.setDatearlprovisoire("00000000");
				// Emission count 0 together with the cleared dates puts the batch back to an
				// unsent state in its own row.
				monLot.setNombreemissions(new Integer(0));
				monLot.setDateart("00000000");
				monLot.setDatedepotoct("00000000");
				s1.update(monLot);
				// Flushed before querying invoices so the batch updates are in the database within
				// this transaction.
				s1.flush();

				// on met a jour les factures associees
				String requeteFacture = "from DmFactures as tab where (tab.Idlotfse='"
						+ monLot.getIdlot()
						+ "' or tab.Idlotdre='"
						+ monLot.getIdlot()
						+ "') and tab.Identifiantmedecin='"
						+ identifiantMedecin + "'";
				// Invoices of this doctor on either side of the batch.
				List listFactures = s1.find(requeteFacture);
				Iterator k = listFactures.iterator();
				for (int l = 0; l < listFactures.size(); l++) {
					DmFactures maFacture = (DmFactures) k.next();
					// The side is chosen by comparing the batch id with Idlotfse; any other
					// invoice is treated as the DRE side. Batch 12 with Idlotfse 12 clears the FSE
					// fields; Idlotfse 0 with Idlotdre 12 clears the DRE fields.
					if (monLot.getIdlot().intValue() == maFacture.getIdlotfse().intValue()) {
						// Unlike RAZToFactures, invoices keep their batch link and archive flag.
						// With the state cleared, the status code derives it from the batch again.
						maFacture.setDateaccusefse("00000000");
						maFacture.setEtatfse("");
						maFacture.setNombrearlnegatiffse(new Integer(0));
						s1.update(maFacture);
					}
					else {
						maFacture.setDateaccusedre("00000000");
						maFacture.setEtatdre("");
						maFacture.setNombrearlnegatifdre(new Integer(0));
						s1.update(maFacture);
					}
				}
			}

			// The file rows are deleted last, after every batch was reset.
			requete = "from DmFichiers as tab where tab.Idfichier='" + idFichier
					+ "' and tab.Identifiantmedecin='" + identifiantMedecin
					+ "'";
			list = s1.find(requete);
			j = list.iterator();
			while (j.hasNext()) {
				DmFichiers monFichier = (DmFichiers) j.next();
				s1.delete(monFichier);
			}

			// Commits all batch, invoice and file changes together.
			tx1.commit();
			HibernateUtil.closeSession();
		} catch (HibernateException e) {
			errorGLOBAL = "1001";
			logger.fatal(e);
			try {
				// tx1 is null if the failure came before the transaction started; the resulting
				// exception is ignored.
				tx1.rollback();
			} catch (Exception ee) {}
			try {
				HibernateUtil.closeSession();
			} catch (Exception eee) {}
		} catch (Exception e) {
			errorGLOBAL = "2001";
			logger.fatal(e);
			try {
				tx1.rollback();
			} catch (Exception ee) {}
			try {
				HibernateUtil.closeSession();
			} catch (Exception eee) {}
		}
		return util.generateXMLStream("TAB", "", errorGLOBAL, errorAPI);
	}// RAZToLots

	/**
	 * Forced unformatting of a batch. This detaches the invoices of the given
	 * batch and resets their transmission data, then deletes the batch.
	 * 
	 * @param buffer
	 *            the XML input stream in Base64.
	 * @see fr.pelneno.jfse.serveur.decodageAPI.Base64
	 * @return the operation status in XML format.
	 */
	public String RAZToFactures(String buffer) {
		// Forced unformatting of a batch. As in deformaterLot, each invoice's matching side loses
		// its batch link and archive flag; here it also loses its acknowledgement date, state and
		// negative ARL count. Then the batch rows are deleted. One transaction, rolled back on any
		// error.
		logger.info("TAB.RAZToFactures - déformatage forcé d'un lot");

		Base64 b64 = new Base64();
		Session s1 = null;
		Transaction tx1 = null;
		try {
			String data = new String(b64.decode(buffer));
			s1 = HibernateUtil.currentSession();
			tx1 = s1.beginTransaction();
			SAXBuilder sxb = new SAXBuilder();
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			Element noeud = racine.getChild("record");
			int identifiantMedecin = new Integer(noeud.getChild("IDMEDECIN")
					.getValue()).intValue();
			// Quoted into the queries and also parsed as an integer for the side test below.
			String idLot = noeud.getChild("IDLOT").getValue().replaceAll("'", "''");
			// on detache les factures du lot
			String requete = "from DmFactures as tab where (tab.Idlotfse='"
					+ idLot + "' or tab.Idlotdre='" + idLot
					+ "') and tab.Identifiantmedecin='" + identifiantMedecin
					+ "'";
			// Invoices of this doctor on either side of the batch.
			List list = s1.find(requete);
			Iterator j = list.iterator();
			while (j.hasNext()) {
				DmFactures maFacture = (DmFactures) j.next();
				// FSE side first: an invoice with both batches equal to IDLOT has only its FSE
				// fields reset.
				if (maFacture.getIdlotfse().intValue() == new Integer(idLot)
						.intValue()) {
					maFacture.setNolotfse("");
					maFacture.setIdlotfse(new Long(0));
					maFacture.setArchivefse(new Integer(0));
					// Archive flag 0 sends this side back to the not-archived branch of the status
					// code, and the cleared state and date drop the previous result.
					maFacture.setDateaccusefse("00000000");
					maFacture.setEtatfse("");
					maFacture.setNombrearlnegatiffse(new Integer(0));
					s1.update(maFacture);
				}
				else if (maFacture.getIdlotdre().intValue() == new Integer(
						idLot).intValue()) {
					maFacture.setNolotdre("");
					maFacture.setIdlotdre(new Long(0));
					maFacture.setArchivedre(new Integer(0));
					maFacture.setDateaccusedre("00000000");
					maFacture.setEtatdre("");
					maFacture.setNombrearlnegatifdre(new Integer(0));
					s1.update(maFacture);
				}
			}
			// on efface le lot des factures lot
			requete = "from DmFacturesLots as tab where tab.Idlot='" + idLot
					+ "' and tab.Identifiantmedecin='" + identifiantMedecin
					+ "'";
			// The batch rows for this id and doctor are deleted after the invoices are detached.
			list = s1.find(requete);
			j = list.iterator();
			while (j.hasNext()) {
				DmFacturesLots monLot = (DmFacturesLots) j.next();
				s1.delete(monLot);
			}
			// Commits detachments and deletion together.
			tx1.commit();
			HibernateUtil.closeSession();
		} catch (HibernateException e) {
			errorGLOBAL = "1001";
			logger.fatal(e);
			// Undoes every change of this call; errors during rollback or close are ignored.
			try {
				tx1.rollback();
			} catch (Exception ee) {}
			try {
				HibernateUtil.closeSession();
			} catch (Exception eee) {}
		} catch (Exception e) {
			errorGLOBAL = "2001";
			logger.fatal(e);
			try {
				tx1.rollback();
			} catch (Exception ee) {}
			try {
				HibernateUtil.closeSession();
			} catch (Exception eee) {}
		}
		return util.generateXMLStream("TAB", "", errorGLOBAL, errorAPI);
	}// RAZtoFactures

	/**
	 * Returns a simple list of invoices with their batches and files, given
	 * optional dates between which the invoices need to be retrieved.
	 * 
	 * @param buffer
	 *            the XML input stream in Base64.
	 * @see fr.pelneno.jfse.serveur.decodageAPI.Base64
	 * @return the operation status in XML, with the list of invoices.
	 */
	public String listeSimpleFactures(String buffer) {

		// Lists one doctor's invoices, each with its batches and, inside each batch, the files
		// that batch belongs to, as nested <FACTURE>, <LOT> and <FICHIER> elements.
		logger.info("TAB.listeSimpleFactures - Recuperation de la liste des factures");

		String dataout = "";
		Base64 b64 = new Base64();
		String condition = "";
		StringBuffer buf = new StringBuffer(512000);
		Session s1 = null;
		Transaction tx1 = null;
		try {
			String data = new String(b64.decode(buffer));
			s1 = HibernateUtil.currentSession();
			tx1 = s1.beginTransaction();
			SAXBuilder sxb = new SAXBuilder();
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			Element noeud = racine.getChild("record");
			// IDMEDECIN, DATEDEBUT, DATEFIN and ORDER are all required; a missing one ends the
			// call with "2001".
			int identifiantMedecin = new Integer(noeud.getChild("IDMEDECIN")
					.getValue()).intValue();
			// Quotes are doubled before the dates are placed in the query text.
			String dateDebut = noeud.getChild("DATEDEBUT").getValue().replaceAll("'", "''");
			String dateFin = noeud.getChild("DATEFIN").getValue().replaceAll("'", "''");
			// ORDER 1 sorts by invoice date; any other number sorts by invoice number.
			int order = new Integer(noeud.getChild("ORDER").getValue())
					.intValue();

			// construction de la requete avec les parametres passes en entree
			condition = "WHERE tab.Identifiantmedecin='" + identifiantMedecin
					+ "'";
			// A date is applied only when it has exactly eight characters; other lengths leave
			// that bound open.
			if (dateDebut.length() == 8) {
				condition = condition + " AND ";
				condition = condition + "tab.Datefacture>='" + dateDebut + "'";
			}
			if (dateFin.length() == 8) {
				condition = condition + " AND ";
				condition = condition + "tab.Datefacture<='" + dateFin + "'";
			}
			if (order == 1) {
				condition = condition + " ORDER by tab.Datefacture";
			}
			else {
				condition = condition + " ORDER by tab.Nofacture";
			}

			// recuperation directe de la liste des factures
			List list = s1.find("from DmFactures as tab " + condition);
			Iterator t = list.iterator();
			while (t.hasNext()) {
				DmFactures facture = (DmFactures) t.next();
				buf.append("<FACTURE>");
				buf.append("<NOFACTURE>" + facture.getNofacture()
						+ "</NOFACTURE>");
				buf.append("<DATEFACTURE>" + facture.getDatefacture()
						+ "</DATEFACTURE>");
				// Batch numbers are written as stored; a null one appears as the text "null".
				buf.append("<NOLOTFSE>" + facture.getNolotfse()
						+ "</NOLOTFSE>");
				buf.append("<NOLOTDRE>" + facture.getNolotdre()
						+ "</NOLOTDRE>");
				// recuperation des lots de facture associes
				List listLot = s1.find("from DmFacturesLots as tab where tab.Idlot='"
						+ facture.getIdlotfse().intValue()
						+ "' or tab.Idlot='"
						+ facture.getIdlotdre().intValue() + "'");
				// One query per invoice for its batches and one per batch for its files, so 100
				// invoices with two batches each cost 1 + 100 + 200 queries. The batch query
				// filters on batch id only, not on the doctor.
				Iterator l = listLot.iterator();
				while (l.hasNext()) {
					DmFacturesLots lot = (DmFacturesLots) l.next();
					buf.append("<LOT>");
					buf.append("<IDLOT>" + lot.getIdlot() + "</IDLOT>");
					buf.append("<DATEENVOI>" + lot.getDatetransmission()
							+ "</DATEENVOI>");
					buf.append("<NOMBREFACTURES>" + lot.getNombrefacture()
							+ "</NOMBREFACTURES>");
					// recuperation des fichiers associes
					List listFichier = s1.find("from DmFichiers as tab where tab.Idfichier='"
							+ lot.getIdfichier().intValue() + "'");
					// Files are matched by the batch's Idfichier.
					Iterator m = listFichier.iterator();
					while (m.hasNext()) {
						DmFichiers fichier = (DmFichiers) m.next();
						buf.append("<FICHIER>");
						buf.append("<IDFICHIER>" + fichier.getIdfichier()
								+ "</IDFICHIER>");
						buf.append("<DATEENVOI>" + fichier.getDateemission()
								+ "</DATEENVOI>");
						buf.append("<NOMBREFACTURES>"
								+ fichier.getNombrefacture()
								+ "</NOMBREFACTURES>");
						buf.append("</FICHIER>");
					}// while fichiers loop

					buf.append("</LOT>");
				}// while lots loop
				buf.append("</FACTURE>");
			}// while factures loop
			dataout = buf.toString();
			// Committed although only reads were made; then the session is closed.
			tx1.commit();
			HibernateUtil.closeSession();
		} catch (HibernateException e) {
			errorGLOBAL = "1001";
			logger.fatal(e);
			// Partial output is dropped on error, so the reply carries either the full list or
			// nothing.
			dataout = "";
			try {
				if (tx1 != null) tx1.rollback();
			} catch (Exception ee) {}
			try {
				if (s1 != null) HibernateUtil.closeSession();
			} catch (Exception eee) {}
		} catch (Exception e) {
			errorGLOBAL = "2001";
			logger.fatal(e);
			dataout = "";
			try {
				if (tx1 != null) tx1.rollback();
			} catch (Exception ee) {}
			try {
				if (s1 != null) HibernateUtil.closeSession();
			} catch (Exception eee) {}
		}
		return util.generateXMLStream("TAB", dataout, errorGLOBAL, errorAPI);
	}









	/**
	 * Liste les donnees du tableau de bord
	 */
	public String listeDAR(String _XMLOut)
	{
		// Lists rows of VueTableauBord filtered by dates, optional CONDITION and doctor, with
		// Dreannulation '0', and keeps only those whose DRE batch row has a transmission date.
		// Every <record> is read, but the condition is rebuilt from scratch for each one, so only
		// the last record's values take effect.
		logger.info("TAB.listeDAR - Recuperation de la liste des factures");

		String dataout = "";

		Base64 b64 = new Base64();

		String condition = "";

		try
		{

			String data = new String(b64.decode(_XMLOut));
			Session session = HibernateUtil.currentSession();
		    Transaction tx = session.beginTransaction();
		    SAXBuilder sxb = new SAXBuilder();           // le parseur SAX
		    // Les entites externes ne sont pas resolues
		    sxb.setEntityResolver(new EntityResolver() {
		    	public InputSource resolveEntity(String publicId, String systemId) {
		    		return new InputSource(new StringReader(""));
		    	}
		    });
		    StringReader sr = new StringReader(data);    // Permet de transformer la chaîne en source pour JDOM
		    Document document = sxb.build(sr);           // document contient maintenant l'arborescence

		    Element racine = document.getRootElement();
		    // With no <record>, condition stays empty and every row of the view is read without
		    // the Dreannulation filter, still subject to the batch check below.
		    List listDates = racine.getChildren("record");
		    Iterator itDates = listDates.iterator();

		    Element identifiantMedecin = null;
		    Element orderRequete = null;
		    Element conditionRequete = null;
		    Element etatRequete = null;
		    String laDateDuDebut = "";
		    String laDateDeFin = "";

		    //On va parcourir les noeuds
		    while(itDates.hasNext())
		    {
		    	Element noeud = (Element)itDates.next();

		    	Element dateDebutElt = noeud.getChild("DATEDEBUT");
		    	Element dateFinElt = noeud.getChild("DATEFIN");
		    	identifiantMedecin = noeud.getChild("IDMEDECIN");
		    	orderRequete = noeud.getChild("ORDER");
		    	conditionRequete = noeud.getChild("CONDITION");
		    	etatRequete = noeud.getChild("ETAT");
		    	// Reset for each record, so the first clause restarts condition with "WHERE ".
		    	int nbEl = 0;
		    	// Converted with util.convertDatetoInt and bound later as :dateDebut and :dateFin.
		    	laDateDuDebut = util.convertDatetoInt(dateDebutElt.getValue());
		    	laDateDeFin = util.convertDatetoInt(dateFinElt.getValue());

		    	if ( nbEl == 0 ) {
					condition = "WHERE ";
				} else {
					condition = condition + " AND ";
				}

				condition = condition + "tab.Datefacture>=:dateDebut";
				nbEl++;
				if ( nbEl == 0 ) {
					condition = "WHERE ";
				} else {
					condition = condition + " AND ";
				}

				condition = condition + "tab.Datefacture<=:dateFin";
				nbEl++;

				// CONDITION is a required element; non-empty text must pass conditionClient.
				if ( conditionRequete.getValue().length() > 0 ) {
					if ( nbEl == 0 ) {
						condition = "WHERE ";
					}
					else {
						condition = condition + " AND ";
					}
					condition = condition + "(" + conditionClient(conditionRequete) + ")";
					nbEl++;
				}

				if ( identifiantMedecin.getValue().compareTo("0") != 0 )
				{
					if ( nbEl == 0 )
					{
						condition = "WHERE ";
					}
					else
					{
						condition = condition + " AND ";
					}
					// Integer.parseInt makes a non-numeric id fail with "2001" before any query.
					condition = condition + "tab.Identifiantmedecin='" + Integer.parseInt(identifiantMedecin.getValue()) + "'";
					nbEl++;
				}

				//le filtre d'annulation
				if ( nbEl == 0 )
				{
					condition = "WHERE ";
				}
				else
				{
					condition = condition + " AND ";
				}
				// Rows whose Dreannulation is not '0' are left out.
				condition = condition + "tab.Dreannulation='0'";
				nbEl ++;

				//Ajout de la clause de tri eventuelle
				if ( orderRequete != null )
				{
					if ( orderRequete.getValue().compareTo("") != 0 )
					{
						// Same ORDER pattern as liste; a value that does not fit is ignored.
						if ( orderRequete.getValue().length() > 0
								&& orderRequete.getValue().matches("(?i)\\s*order\\s+by\\s+[\\w.,\\s]+") )
						{
							condition = condition + " " + orderRequete.getValue();
						}
					}
				}


		    }	//fin du while

			//On prepare l'objet de tableau de bord
			Query queryTabBord = session.createQuery("from VueTableauBord as tab "+condition);
			// Parameters are bound only when a condition exists; with no record the query has none
			// to bind.
			if ( condition.length() > 0 ) {
				queryTabBord.setString("dateDebut", laDateDuDebut).setString("dateFin", laDateDeFin);
			}
			List list = queryTabBord.list();		// On recupere l'ensemble des vues

			Iterator it=list.iterator();											// On le converti en iterateur

			StringBuffer buf = new StringBuffer(512000);

			buf.append("<table name=\"G-TAB\" title=\"Tableau de bord\">");		//On ajoute les colonnes dans le tableau
			buf.append("<header>");

			buf.append("<column name=\"TYPEFACTUREACREER\">Type</column>");
			buf.append("<column name=\"NOLOTFSE\">Lot</column>");
			buf.append("<column name=\"NOFACTURE\">Facture</column>");
			buf.append("<column name=\"DATEFACTURE\">Date Facture</column>");
			buf.append("<column name=\"NOMBENEFICIAIRE\">B&#233;n&#233;ficiaire</column>");
			buf.append("<column name=\"DATEACCUSEFSE\">Date ARL</column>");
			buf.append("<column name=\"ETATFSE\">Etat</column>");
			buf.append("<column name=\"ETATNUMFSE\">Etat num</column>");
			buf.append("<column name=\"TYPESECURISATION\">Type secu</column>");
			buf.append("<column name=\"TYPEFACTUREACREER\">Type facture</column>");
			buf.append("<column name=\"GROUPEMENT\">Groupement</column>");
			buf.append("<column name=\"IDMEDECINFACT\">IdMedecinFact</column>");

			buf.append("</header>");

			while(it.hasNext())
			{
				VueTableauBord factures = (VueTableauBord)it.next();					//On construit les Vues

				String dateAccuse="";													//L'accuse

				// The status comes from getDataFSE. The XML it writes into temp is discarded; only
				// its return value is used.
				StringBuffer temp = new StringBuffer (4096);
				int etatFacture = getDataFSE(factures, temp, session, 0, false, false); // L'etat de la facture a envoyer

				// The DRE batch id and the doctor identify the batch row; only the first matching
				// row is looked at.
				int idLotFacture = factures.getIdlotdre();							// L'id du lot de la facture
				int idMedecinFacture = factures.getIdentifiantmedecin();				// L'id du medecin dela facturre

				//Determiner l'etat d'envoi du lot de la facture
				List listLot = session.find("from DmFacturesLots as tab where tab.Idlot="+idLotFacture
									+ " and tab.Identifiantmedecin="+idMedecinFacture);
				if ( listLot.size() > 0 ) {
					Iterator itLot = listLot.iterator();
					DmFacturesLots factLot = (DmFacturesLots) itLot.next();
					// Seuls les lots transmis sont listes
					if ( factLot.getDatetransmission() != null )
					{
						// Only invoices whose DRE batch has a transmission date other than
						// "00000000" are listed.
						if ( !factLot.getDatetransmission().equals("00000000") )
						{
							buf.append("<record>");
							// The record opens with a TYPEFACTUREACREER/NOLOTFSE pair carrying the
							// DRE label and DRE batch number. A second pair with the same element
							// names follows, carrying the invoice type label and FSE batch number.
							buf.append("<TYPEFACTUREACREER>"+gererLeType(2)+"</TYPEFACTUREACREER>");
							buf.append("<NOLOTFSE>"+factures.getNolotdre()+"</NOLOTFSE>");
							buf.append("<TYPEFACTUREACREER>"+gererLeType(factures.getTypefactureacreer().intValue())+"</TYPEFACTUREACREER>");
							buf.append("<NOLOTFSE>"+factures.getNolotfse()+"</NOLOTFSE>");
							buf.append("<NOFACTURE>"+factures.getNofacture()+"</NOFACTURE>");
							buf.append("<IDFACTURE>"+factures.getId()+"</IDFACTURE>");
							buf.append("<DATEFACTURE>"+util.convertDatetoString(factures.getDatefacture())+"</DATEFACTURE>");
							buf.append("<NOMBENEFICIAIRE>"+util.xmlFormat(factures.getNombeneficiaire()+" "+factures.getPrenombeneficiaire())+"</NOMBENEFICIAIRE>");

							// Acknowledgement display. The placeholder date gives "" when the
							// invoice is not deferred and "Envoi différé" when it is; a real date
							// is cleared when the invoice is deferred.
							if(factures.getDateaccusefse()!=null)
							{
								dateAccuse=util.convertDatetoString(factures.getDateaccusefse());
							}
							//Date d'accuse vide ou envoi differe
							if(dateAccuse.compareTo("00/00/0000")==0 && factures.getDiffererenvoi().intValue()==0)
							{
								dateAccuse="";
							}
							else if(dateAccuse.compareTo("00/00/0000")==0 && factures.getDiffererenvoi().intValue()==1)
							{
								dateAccuse="Envoi diff\u00e9r\u00e9";
							}
							else
							{
								if(factures.getDiffererenvoi().intValue()==1)
								{
									dateAccuse="";
								}
							}
							buf.append("<DATEACCUSEFSE>"+dateAccuse+"</DATEACCUSEFSE>");
							// Label and numeric code both come from the value getDataFSE returned.
							buf.append("<ETATFSE>"+util.xmlFormat(getStatutFSEString(etatFacture))+"</ETATFSE>");
							buf.append("<ETATNUMFSE>"+etatFacture+"</ETATNUMFSE>");
							buf.append("<TYPESECURISATION>"+factures.getTypesecurisation()+"</TYPESECURISATION>");
							buf.append("<TYPEFACTUREACREER>"+factures.getTypefactureacreer()+"</TYPEFACTUREACREER>");
							buf.append("<MONTANTFACTURE>"+factures.getMontanttotal()+"</MONTANTFACTURE>");

							// GROUPEMENT is always 2 in this list.
							buf.append("<GROUPEMENT>"+2+"</GROUPEMENT>");
							buf.append("<IDMEDECINFACT>"+idMedecinFacture+"</IDMEDECINFACT>");
							buf.append("</record>");
						}
					}
				}
			}	//Fin du while
			buf.append("</table>");// La fin du tableau

			dataout = buf.toString();

			// Commits the read transaction and closes the session after the whole table is built.
			tx.commit();
			HibernateUtil.closeSession();

		} catch (HibernateException e) {
			errorGLOBAL = "1001"; // Erreur de communication Hibernate
			logger.fatal(e);
		} catch (Exception e) {
			errorGLOBAL = "2001"; // Erreur de conversion
			logger.fatal(e);
		}

		return util.generateXMLStream("TAB", dataout, errorGLOBAL, errorAPI);
	}





	public String unefacture(String buffer) {

		// Returns the full detail of the invoices matching NUMFACTURE and IDMEDECIN. It looks in
		// DmFactures first and in DmFacturesArchives when nothing is found there. When exactly one
		// invoice matches, NOE.listeFacturesTP is called with its Id, and four of the returned
		// state values are added to the record.
		logger.info("TAB.unefacture - Recuperation des informations d'une facture");
		String dataout = "";
		Utilitaires util = new Utilitaires();
		Base64 b64 = new Base64();
		String data = "";

		String condition = "";
		// Valeurs des parametres de la condition, dans l'ordre des '?'
		List conditionValues = new ArrayList();

		Session session = null;
		Transaction tx = null;

		SAXBuilder sxb = null;
		StringReader sr = null;
		Document document = null;
		try{
			data = new String(b64.decode(buffer));
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			sxb = new SAXBuilder();
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			sxb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			sr = new StringReader(data);
			document = sxb.build(sr);
				// On initialise un nouvel élément racine
				// avec l'élément racine du document.
				Element racine = document.getRootElement();

				List listDates = racine.getChildren("record");
				Iterator itDates = listDates.iterator();

				// Stays -1 when no record with NUMFACTURE has a doctor other than "0"; no PS name
				// is then looked up.
				int idMedecinInt = -1;
				Element typeFacture = null;

				while (itDates.hasNext())
				  {
						Element noeud = (Element)itDates.next();
						Element noFacture = noeud.getChild("NUMFACTURE");
						Element idMedecin = noeud.getChild("IDMEDECIN");
						// typeFacture keeps the last record's TYPEFSE, and that value overrides
						// the stored type for every invoice in the reply.
						typeFacture = noeud.getChild("TYPEFSE");

						if (noFacture != null)
						{
							int nbEl = 0;
							// An empty NUMFACTURE adds no number clause, so only the doctor
							// filters.
							if (noFacture.getValue().length()>0)
							{
								nbEl++;
								condition+="WHERE tab.Nofacture=?";
								conditionValues.add(noFacture.getValue());
							}
							// IDMEDECIN must be present whenever NUMFACTURE is; "0" leaves the
							// doctor unfiltered.
							if (idMedecin.getValue().compareTo("0")!=0)
							{
								if (nbEl == 0)
									condition +=" WHERE ";
								else
									condition +=" AND ";

								condition +="tab.Identifiantmedecin = ?";
								conditionValues.add(idMedecin.getValue());
								// Parsing happens after the value was bound as text; a non-numeric
								// id still ends the call with "2001".
								idMedecinInt = (new Integer(idMedecin.getValue())).intValue();
							}
						}
				  }

			// With no usable record, condition is empty and every invoice is returned.
			Query query = session.createQuery("from DmFactures as tab "+condition);
			for (int p = 0; p < conditionValues.size(); p++)
				query.setString(p, (String)conditionValues.get(p));
			List list = query.list();

			// Archives are searched only when no current invoice matched, using the same condition
			// and values.
			if (list.size() == 0)
			{
				Query queryArchives = session.createQuery("from DmFacturesArchives as tab "+condition);
				for (int p = 0; p < conditionValues.size(); p++)
					queryArchives.setString(p, (String)conditionValues.get(p));
				list = queryArchives.list();
			}

			String medecinNameXmlFormat = "";
			// The PS name is looked up once, for the last record's doctor, and written into every
			// record.
			if  (idMedecinInt > 0)
			{
					List lstInfoMedecin = session.createQuery("from DmMedecinsUtilisateurs as tab where tab.Identifiant="+idMedecinInt).list();
					if (lstInfoMedecin.size() > 0)
					{
						DmMedecinsUtilisateurs medecinInfo = (DmMedecinsUtilisateurs)lstInfoMedecin.get(0);
						medecinNameXmlFormat = util.xmlFormat(medecinInfo.getNomMedecin()+" "+medecinInfo.getPrenomMedecin());
					}
			}

			StringBuffer buf = new StringBuffer(512000);

			DmFactures factures = null;
			DmFacturesArchives facturesArchive = null;

			for (int i = 0; i<list.size();i++)
			{
				Object facturesObj = list.get(i);
				factures = null;
				facturesArchive = null;
				// Rows from the first query are DmFactures and rows from the second are
				// DmFacturesArchives. Each field below reads from whichever of the two is set.
				if (facturesObj.getClass() == DmFactures.class)
				{
					factures = (DmFactures)facturesObj;
				}
				else
				{
					facturesArchive = (DmFacturesArchives)facturesObj;
				}

				String etatFactureRSP = "";
				String etatFactureForceRSP = "";
				String etatFactureAMORSP = "";
				String etatFactureAMCRSP = "";
				long idFacture = 0;

				// With a single match, this method's transaction is rolled back and its session
				// closed before NOE is called. A new session and transaction are then opened for
				// the rest of the loop and closed in finally.
				if (list.size() == 1)
				{
					tx.rollback();
					HibernateUtil.closeSession();

					idFacture = (factures == null)?facturesArchive.getId(): factures.getId();

					try
					{
						NOE clsNOE = new NOE();
						// The request for NOE is a small Base64-encoded <racine> holding
						// IDFACTURE. The reply is parsed and read at function/buffer/record.
						String outputListeFacturesTP = clsNOE.listeFacturesTP(b64.encode("<racine><IDFACTURE>"+idFacture+"</IDFACTURE></racine>"));
						// On construit le Document depuis la chaine xml
						Document docFactureRSP580 = new SAXBuilder().build(new StringReader(outputListeFacturesTP));
						Element record580 = docFactureRSP580.getRootElement().getChild("function").getChild("buffer").getChild("record");

						// The values are used only if the returned IDFACT equals this invoice's
						// Id. Any failure is logged as a warning, and the four fields stay empty
						// without affecting errorGLOBAL.
						if (record580 != null && idFacture == new Long(record580.getChild("IDFACT").getValue()).longValue())
						{
							etatFactureRSP = record580.getChild("ETATFACTURE").getValue();
							etatFactureForceRSP = record580.getChild("ETATFORCE").getValue();
							etatFactureAMORSP = record580.getChild("ETATAMO").getValue();
							etatFactureAMCRSP = record580.getChild("ETATAMC").getValue();
						}
					}
					catch(Exception e)
					{
						logger.warn("Impossible de récupérer les infos RSP 580 de la facture "+idFacture,e);
					}

					session = HibernateUtil.currentSession();
					tx = session.beginTransaction();
				}

				buf.append("<record>");

				buf.append("<IDENTIFIANTMEDECIN>"+((factures == null)?facturesArchive.getIdentifiantmedecin():factures.getIdentifiantmedecin())+"</IDENTIFIANTMEDECIN>");
				buf.append("<PS>"+medecinNameXmlFormat+"</PS>");

				buf.append("<NOFACTURE>"+((factures == null)?facturesArchive.getNofacture():factures.getNofacture())+"</NOFACTURE>");
				buf.append("<DATEFACTURE>"+((factures == null)?util.convertDatetoString(facturesArchive.getDatefacture()):util.convertDatetoString(factures.getDatefacture()))+"</DATEFACTURE>");
				buf.append("<NOLOTFSE>"+((factures == null)?facturesArchive.getNolotfse():factures.getNolotfse())+"</NOLOTFSE>");
				buf.append("<NOLOTDRE>"+((factures == null)?facturesArchive.getNolotdre():factures.getNolotdre())+"</NOLOTDRE>");
				buf.append("<IDLOTFSE>"+((factures == null)?facturesArchive.getIdlotfse():factures.getIdlotfse())+"</IDLOTFSE>");

				buf.append("<IDLOTDRE>"+((factures == null)?facturesArchive.getIdlotdre():factures.getIdlotdre())+"</IDLOTDRE>");

				buf.append("<ETATFACTURERSP>"+etatFactureRSP+"</ETATFACTURERSP>");
				buf.append("<ETATFACTUREFORCERSP>"+etatFactureForceRSP+"</ETATFACTUREFORCERSP>");
				buf.append("<ETATFACTUREAMORSP>"+etatFactureAMORSP+"</ETATFACTUREAMORSP>");
				buf.append("<ETATFACTUREAMCRSP>"+etatFactureAMCRSP+"</ETATFACTUREAMCRSP>");

				// When TYPEFSE is present in the request, it replaces the stored type for the
				// label; a non-numeric value ends the call with "2001".
				int type = -1;
				if (typeFacture != null)
				{
					type = (new Integer(typeFacture.getValue())).intValue();
				}
				else
				{
					type = (factures == null)?facturesArchive.getTypefactureacreer().intValue():factures.getTypefactureacreer().intValue();
				}

				buf.append("<TYPEFACTUREACREER>"+gererLeType(type)+"</TYPEFACTUREACREER>");
				buf.append("<TYPESECURISATION>"+((factures == null)?facturesArchive.getTypesecurisation():factures.getTypesecurisation())+"</TYPESECURISATION>");

				/********* GET ORGANISME AMO DEPUIS LA BASE */
				String codeRegime = "";
				String codeCaisse = "";
				String codeCentre = "";
				String coordonneesAMO = (factures == null)?facturesArchive.getCoordonneesamo():factures.getCoordonneesamo();
				String libelleOrganisme = "";
				if (coordonneesAMO != null)
				{
					buf.append("<COORDONNEESAMO>"+coordonneesAMO+"</COORDONNEESAMO>");
					// More than eight characters are needed. Characters 0-1 give the regime, 2-4
					// the caisse and 5-8 the centre, so "011234567" gives "01", "123" and "4567".
					if (coordonneesAMO.length()>8)
					{
						codeRegime = coordonneesAMO.substring(0,2);
						codeCaisse = coordonneesAMO.substring(2,5);
						codeCentre = coordonneesAMO.substring(5,9);

						// For regimes "01" and "02" the centre becomes "0000" for the lookup, so
						// "011234567" searches centre "0000".
						if (codeRegime.equals("01") || codeRegime.equals("02"))
							codeCentre = "0000";

						// The three codes come from the stored coordinates and are quoted into the
						// query. If no row is found, LIBELLEORGANISME stays empty.
						List lstOrganisme = session.createQuery("from DicoOrganismes as tab where tab.CodeRegime='"+codeRegime+"' and " +
								"tab.CodeCaisse='"+codeCaisse+"' and " +
								"tab.CodeCentre='"+codeCentre+"'").list();

						if (lstOrganisme.size() > 0)
						{
							DicoOrganismes organisme = (DicoOrganismes)lstOrganisme.get(0);
							libelleOrganisme = organisme.getNomCaisse();
						}
					}
				}
				else
					buf.append("<COORDONNEESAMO/>");

				buf.append("<LIBELLEORGANISME>"+util.xmlFormat(libelleOrganisme)+"</LIBELLEORGANISME>");

				/******************************************/

				buf.append("<MATRICULEASSURE>"+((factures == null)?facturesArchive.getMatriculeassure():factures.getMatriculeassure())+"</MATRICULEASSURE>");
				buf.append("<NOMBENEFICIAIRE>"+((factures == null)?util.xmlFormat(facturesArchive.getNombeneficiaire()):util.xmlFormat(factures.getNombeneficiaire()))+"</NOMBENEFICIAIRE>");
				buf.append("<PRENOMBENEFICIAIRE>"+((factures == null)?util.xmlFormat(facturesArchive.getPrenombeneficiaire()):util.xmlFormat(factures.getPrenombeneficiaire()))+"</PRENOMBENEFICIAIRE>");
				buf.append("<DATENAISSANCEBENEFICIAIRE>"+((factures == null)?util.convertDatetoString(facturesArchive.getDatenaissancebeneficiaire()):util.convertDatetoString(factures.getDatenaissancebeneficiaire()))+"</DATENAISSANCEBENEFICIAIRE>");
				buf.append("<NOMASSURE>"+((factures == null)?util.xmlFormat(facturesArchive.getNomassure()):util.xmlFormat(factures.getNomassure()))+"</NOMASSURE>");
				buf.append("<PRENOMASSURE>"+((factures == null)?util.xmlFormat(facturesArchive.getPrenomassure()):util.xmlFormat(factures.getPrenomassure()))+"</PRENOMASSURE>");
				buf.append("<MONTANTTOTAL>"+((factures == null)?facturesArchive.getMontanttotal():factures.getMontanttotal())+"</MONTANTTOTAL>");
				buf.append("<MONTANTAMO>"+((factures == null)?facturesArchive.getMontantamo():factures.getMontantamo())+"</MONTANTAMO>");
				buf.append("<MONTANTAMC>"+((factures == null)?facturesArchive.getMontantamc():factures.getMontantamc())+"</MONTANTAMC>");

				buf.append("<TIERSPAYANT>"+((factures == null)?facturesArchive.getTierspayant():factures.getTierspayant())+"</TIERSPAYANT>");
				buf.append("<TIERSPAYANTAMC>"+((factures == null)?facturesArchive.getTierspayantamc():factures.getTierspayantamc())+"</TIERSPAYANTAMC>");

				String fseB2 = (factures == null)?facturesArchive.getFseB2():factures.getFseB2();
				String dreB2 = (factures == null)?facturesArchive.getDreB2():factures.getDreB2();

				// FSE and DRE B2 contents are Base64-encoded in the reply; a null one becomes an
				// empty element.
				if (fseB2 != null)
					buf.append("<FSEB2>"+b64.encode(fseB2)+"</FSEB2>");
				else
					buf.append("<FSEB2/>");

				if (dreB2 != null)
					buf.append("<DREB2>"+b64.encode(dreB2)+"</DREB2>");
				else
					buf.append("<DREB2/>");

				// Same acknowledgement rule as the other lists: the placeholder date is empty
				// unless deferred, deferral shows "Envoi différé", and a real date is hidden when
				// deferred.
				String dateAccuse = util.convertDatetoString((factures == null)?facturesArchive.getDateaccusefse():factures.getDateaccusefse());
				int getDiffererEnvoi = (factures == null)?facturesArchive.getDiffererenvoi().intValue():factures.getDiffererenvoi().intValue();

				if (dateAccuse.compareTo("00/00/0000") == 0 && getDiffererEnvoi == 0)
					dateAccuse = "";
				else if (dateAccuse.compareTo("00/00/0000") == 0 && getDiffererEnvoi == 1)
					dateAccuse = "Envoi différé";
				else if (getDiffererEnvoi == 1)
					dateAccuse = "";

				buf.append("<DATEACCUSEFSE>"+dateAccuse+"</DATEACCUSEFSE>");
				buf.append("<DATEACCUSEDRE>"+util.convertDatetoString((factures == null)?facturesArchive.getDateaccusedre():factures.getDateaccusedre())+"</DATEACCUSEDRE>");
				buf.append("<ETATFSE>"+((factures == null)?facturesArchive.getEtatfse():factures.getEtatfse())+"</ETATFSE>");
				buf.append("<ETATDRE>"+((factures == null)?facturesArchive.getEtatdre():factures.getEtatdre())+"</ETATDRE>");
				buf.append("<MODEFSE>"+((factures == null)?facturesArchive.getModefse():factures.getModefse())+"</MODEFSE>");
				buf.append("<DIFFERERENVOI>"+((factures == null)?facturesArchive.getDiffererenvoi():factures.getDiffererenvoi())+"</DIFFERERENVOI>");
				buf.append("<ARCHIVEFSE>"+((factures == null)?facturesArchive.getArchivefse():factures.getArchivefse())+"</ARCHIVEFSE>");
				buf.append("<ARCHIVEDRE>"+((factures == null)?facturesArchive.getArchivedre():factures.getArchivedre())+"</ARCHIVEDRE>");
				buf.append("<NOMBREARLNEGATIFFSE>"+((factures == null)?facturesArchive.getNombrearlnegatiffse():factures.getNombrearlnegatiffse())+"</NOMBREARLNEGATIFFSE>");
				buf.append("<NOMBREARLNEGATIFDRE>"+((factures == null)?facturesArchive.getNombrearlnegatifdre():factures.getNombrearlnegatifdre())+"</NOMBREARLNEGATIFDRE>");
				buf.append("<STATUTTLA>"+((factures == null)?facturesArchive.getStatuttla():factures.getStatuttla())+"</STATUTTLA>");


				String getComplementfseDesynchro = (factures == null)?facturesArchive.getComplementfseDesynchro():factures.getComplementfseDesynchro();
				// Optional fields follow one pattern: the value when not null, an empty element
				// otherwise.
				if (getComplementfseDesynchro != null)
					buf.append("<COMPLEMENTFSE_DESYNCHRO>"+getComplementfseDesynchro+"</COMPLEMENTFSE_DESYNCHRO>");
				else
					buf.append("<COMPLEMENTFSE_DESYNCHRO/>");

				String getComplementdreDesynchro = (factures == null)?facturesArchive.getComplementdreDesynchro():factures.getComplementdreDesynchro();
				if (getComplementdreDesynchro != null)
					buf.append("<COMPLEMENTDRE_DESYNCHRO>"+getComplementdreDesynchro+"</COMPLEMENTDRE_DESYNCHRO>");
				else
					buf.append("<COMPLEMENTDRE_DESYNCHRO/>");

				String getCodeaiguillagests = (factures == null)?facturesArchive.getCodeaiguillagests():factures.getCodeaiguillagests();
				if (getCodeaiguillagests != null)
					buf.append("<CODEAIGUILLAGESTS>"+getCodeaiguillagests+"</CODEAIGUILLAGESTS>");
				else
					buf.append("<CODEAIGUILLAGESTS/>");

				String getCoderoutage = (factures == null)?facturesArchive.getCoderoutage():factures.getCoderoutage();
				if (getCoderoutage != null)
					buf.append("<CODEROUTAGE>"+getCoderoutage+"</CODEROUTAGE>");
				else
					buf.append("<CODEROUTAGE/>");

				String getIdentifianthote = (factures == null)?facturesArchive.getIdentifianthote():factures.getIdentifianthote();
				// Host and domain names are escaped with xmlFormat; the other optional fields are
				// written as stored.
				if (getIdentifianthote != null)
					buf.append("<IDENTIFIANTHOTE>"+util.xmlFormat(getIdentifianthote)+"</IDENTIFIANTHOTE>");
				else
					buf.append("<IDENTIFIANTHOTE/>");

				String getNomdomaine = (factures == null)?facturesArchive.getNomdomaine():factures.getNomdomaine();
				if (getNomdomaine != null)
					buf.append("<NOMDOMAINE>"+util.xmlFormat(getNomdomaine)+"</NOMDOMAINE>");
				else
					buf.append("<NOMDOMAINE/>");

				Integer getIndicateurtraitement = (factures == null)?facturesArchive.getIndicateurtraitement():factures.getIndicateurtraitement();
				if (getIndicateurtraitement != null)
					buf.append("<INDICATEURTRAITEMENT>"+getIndicateurtraitement+"</INDICATEURTRAITEMENT>");
				else
					buf.append("<INDICATEURTRAITEMENT/>");

				String getGarantiesmutuelle = (factures == null)?facturesArchive.getGarantiesmutuelle():factures.getGarantiesmutuelle();
				if (getGarantiesmutuelle != null)
					buf.append("<GARANTIESMUTUELLE>"+getGarantiesmutuelle+"</GARANTIESMUTUELLE>");
				else
					buf.append("<GARANTIESMUTUELLE/>");

				String getTypeconvention = (factures == null)?facturesArchive.getTypeconvention():factures.getTypeconvention();
				if (getTypeconvention != null)
					buf.append("<TYPECONVENTION>"+getTypeconvention+"</TYPECONVENTION>");
				else
					buf.append("<TYPECONVENTION/>");

				String getCriteresecondaire = (factures == null)?facturesArchive.getCriteresecondaire():factures.getCriteresecondaire();
				if (getCriteresecondaire != null)
					buf.append("<CRITERESECONDAIRE>"+getCriteresecondaire+"</CRITERESECONDAIRE>");
				else
					buf.append("<CRITERESECONDAIRE/>");

				String getNodreinitiale = (factures == null)?facturesArchive.getNodreinitiale():factures.getNodreinitiale();
				if (getNodreinitiale != null)
					buf.append("<NODREINITIALE>"+getNodreinitiale+"</NODREINITIALE>");
				else
					buf.append("<NODREINITIALE/>");

				String getNoorganismeamc = (factures == null)?facturesArchive.getNoorganismeamc():factures.getNoorganismeamc();
				if (getNoorganismeamc != null)
					buf.append("<NOORGANISMEAMC>"+getNoorganismeamc+"</NOORGANISMEAMC>");
				else
					buf.append("<NOORGANISMEAMC/>");

				String getNomorganismeamo = (factures == null)?facturesArchive.getNomorganismeamo():factures.getNomorganismeamo();
				if (getNomorganismeamo != null)
					buf.append("<NOMORGANISMEAMO>"+getNomorganismeamo+"</NOMORGANISMEAMO>");
				else
					buf.append("<NOMORGANISMEAMO/>");

				Integer getIndicateurdesactivationsts = (factures == null)?facturesArchive.getIndicateurdesactivationsts():factures.getIndicateurdesactivationsts();
				if (getIndicateurdesactivationsts != null)
					buf.append("<INDICATEURDESACTIVATIONSTS>"+getIndicateurdesactivationsts+"</INDICATEURDESACTIVATIONSTS>");
				else
					buf.append("<INDICATEURDESACTIVATIONSTS/>");

				Integer getIndicateurame = (factures == null)?facturesArchive.getIndicateurame():factures.getIndicateurame();
				if (getIndicateurame != null)
					buf.append("<INDICATEURAME>"+getIndicateurame+"</INDICATEURAME>");
				else
					buf.append("<INDICATEURAME/>");

				Integer getFacturationpartamc = (factures == null)?facturesArchive.getFacturationpartamc():factures.getFacturationpartamc();
				if (getFacturationpartamc != null)
					buf.append("<FACTURATIONPARTAMC>"+getFacturationpartamc+"</FACTURATIONPARTAMC>");
				else
					buf.append("<FACTURATIONPARTAMC/>");

				Integer getNoConvention = (factures == null)?facturesArchive.getNoConvention():factures.getNoConvention();
				if (getNoConvention != null)
					buf.append("<NO_CONVENTION>"+getNoConvention+"</NO_CONVENTION>");
				else
					buf.append("<NO_CONVENTION/>");

				// The executing PS name is escaped even when empty.
				buf.append("<NOMPS_EXECUTANT>"+util.xmlFormat((factures == null)?facturesArchive.getNompsExecutant():factures.getNompsExecutant())+"</NOMPS_EXECUTANT>");

				String getRecapxml = (factures == null)?facturesArchive.getRecapxml():factures.getRecapxml();
				// RECAPXML is Base64-encoded and, unlike the other optional fields, omitted
				// entirely when null.
				if (getRecapxml != null)
					buf.append("<RECAPXML>"+b64.encode(getRecapxml)+"</RECAPXML>");

				buf.append("<ID_DM_FACTURES>"+((factures == null)?facturesArchive.getId():factures.getId())+"</ID_DM_FACTURES>");

				buf.append("</record>");
			}

			// Records are wrapped in <listeDates> before the reply is generated.
			dataout = "<listeDates>"+buf.toString()+"</listeDates>";
		  }
		catch (HibernateException e) {
			errorGLOBAL = "1001";
			logger.fatal(e);
		}
		catch (Exception e) {
			errorGLOBAL = "2001";
			logger.fatal(e);
		}
		finally {
			// Rolls back whichever transaction is current, the first one or the reopened one, and
			// closes the session.
			try {if (tx != null) tx.rollback();} catch (Exception e){};
			try {if (session != null) HibernateUtil.closeSession();} catch (Exception e){};
		}

		dataout = util.generateXMLStream("TAB", dataout,errorGLOBAL,errorAPI);

		return dataout;
	}



	public String listeMedecin( )
	{
		   // Returns each distinct NompsExecutant of DmFactures, obtained by grouping, as
		   // <NOMMEDECIN> inside <listeMedecin>. The names are written without xmlFormat.
		   logger.info("TAB.listeMedecin - Recuperation de la liste des médecins");
		   String dataout="";
         try
         {
            Session session = HibernateUtil.currentSession();
            Transaction tx = session.beginTransaction();
            // Grouping on the single column yields one row per distinct name.
            List list = session.find("select tab.NompsExecutant from DmFactures as tab group by tab.NompsExecutant");
            Iterator it = list.iterator();
            StringBuffer buf = new StringBuffer(512000);
            while(it.hasNext())
            {
                  Object medecin = it.next();
                  buf.append("<record>");
	                  buf.append(new StringBuilder("<NOMMEDECIN>").append(medecin.toString()).append("</NOMMEDECIN>").toString());  
                  buf.append("</record>");   
            }
            dataout = new StringBuilder("<listeMedecin>").append(buf.toString()).append("</listeMedecin>").toString();
            tx.commit();
            HibernateUtil.closeSession();
         }
         catch (HibernateException e)
         {
         	errorGLOBAL = "1001";
         	logger.fatal(e);
         }
         catch (Exception erreurGénérale)
         {
         	errorGLOBAL = "2001";
         	logger.fatal(erreurGénérale);
         }
         return util.generateXMLStream("TAB",dataout, errorGLOBAL, errorAPI ); 
	}

	public String deleteFacture(String buffer)
	{
	  // For each <record>, deletes the invoice's pending TLA acts, the invoice itself with its
	  // first DmFacturesIntegrateur row, and its TLA rows stored under the negated doctor id. All
	  // records share one transaction, so any failure rolls back every deletion.
	  logger.info("TAB.deleteFacture - Suppression d'une facture");
	  String dataout = ""; 
	  Base64 b64 = new Base64();
      Session session = null;
      Transaction tx = null;
      try
      {
        String data = new String(b64.decode(buffer));
        session = HibernateUtil.currentSession();
        tx = session.beginTransaction();
        SAXBuilder sxb = new SAXBuilder();
        // no external entities in client data
        sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        StringReader sr = new StringReader(data);           
        Document document = sxb.build(sr);
        Element racine = document.getRootElement();
        List listEnreg = racine.getChildren("record");
        Iterator itEnreg = listEnreg.iterator();
        Element noFacture = null;
        while(itEnreg.hasNext())
        {
	        Element noeud = (Element)itEnreg.next();
	        noFacture = noeud.getChild("NUMFACTURE");
	        // IDMEDECIN must be an integer for each record.
	        int identifiantMed = new Integer(noeud.getChild("IDMEDECIN").getValue()).intValue();
	        //Supression des cotations TLA en attente
	        List listFactTLAPdt =  session.find("from DmFacturesPdtTla as tab where tab.Nofacture='"+noFacture.getValue().replace("'", "''")+"' and tab.Identifiantmedecin='"+identifiantMed +"'");
	        // NUMFACTURE quotes are doubled in each of the three queries.
	        Iterator itTlAPdt = listFactTLAPdt.iterator(); 
	        while(itTlAPdt.hasNext())
	        {
	            DmFacturesPdtTla maFacture = (DmFacturesPdtTla)itTlAPdt.next();
	            session.delete(maFacture);
	        }
   	        List list =  session.find("from DmFactures as tab where tab.Nofacture = '"+noFacture.getValue().replace("'", "''")+"' and tab.Identifiantmedecin='"+identifiantMed +"'");
	        Iterator it = list.iterator(); 
	        while(it.hasNext())
	        {
	            DmFactures maFacture = (DmFactures) it.next();
	            // Only the first integrator row with the same Id is deleted.
	            List<DmFacturesIntegrateur> listIntegrateur =  session.find("from DmFacturesIntegrateur as tab where tab.Id="+maFacture.getId());
	            if(listIntegrateur.size() > 0 )
	               session.delete(listIntegrateur.get(0));
	            session.delete(maFacture);
	        }
	        //Supression des cotations TLA 
	        List listFactTLa =  session.find("from DmFacturesTla as tab where tab.Nofacture='"+noFacture.getValue().replace("'", "''")+"' and tab.Identifiantmedecin='"+(-identifiantMed) +"'");
	        // TLA rows are stored under the negated doctor id: IDMEDECIN 42 matches '-42', the
	        // same convention as listeTLA.
	        Iterator itTla = listFactTLa.iterator();
	        while(itTla.hasNext())
	        {
	            DmFacturesTla maFacture = (DmFacturesTla)itTla.next();
	            session.delete(maFacture);
	        }
        }
        // Commits every deletion of every record at once.
        tx.commit();
        HibernateUtil.closeSession();
      }
      catch (HibernateException e)
      {
    	try{
    		// The transaction is undone and the session closed before the error code is set.
    		if (tx!=null) tx.rollback();
   			HibernateUtil.closeSession();
    	}
   		catch(Exception e2){};
		errorGLOBAL = "1001";
   		logger.fatal(e);
      }
      catch (Exception e)
      {
      	try{
    		if (tx!=null) tx.rollback();
    		HibernateUtil.closeSession();
    	}
   		catch(Exception e2){};
		errorGLOBAL = "2001";
   		logger.fatal(e);
      }
      return util.generateXMLStream("TAB",dataout, errorGLOBAL, errorAPI);
	}

	public String differer(String buffer)
	{
	  String dataout = ""; 
	  Base64 b64 = new Base64();
	  // Sets Differerenvoi on the invoices of each <record> from its DIFFERER value. A non-numeric
	  // value or id aborts the call and rolls back every record. Elsewhere in this class, 1 means
	  // deferred and 0 means not deferred.
	  logger.info("TAB.differer - Différer l'envoi d'une facture");
	  Session session = null;
      Transaction tx = null;
      try
      {
        String data = new String(b64.decode(buffer));
        session = HibernateUtil.currentSession();
        tx = session.beginTransaction();
        SAXBuilder sxb = new SAXBuilder();
        // no external entities in client data
        sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        StringReader sr = new StringReader(data);           
        Document document = sxb.build( sr );
        Element racine = document.getRootElement();
        List lstRecord = racine.getChildren("record");
        for( int i = 0 ; i < lstRecord.size(); i++ )
	       {
	       Element record = (Element)lstRecord.get(i);
	       String noFacture = record.getChild("NUMFACTURE").getValue();
	       String differer  = record.getChild("DIFFERER").getValue();
	       String idMedecin = record.getChild("IDMEDECIN").getValue();
	        // The doctor id is parsed with Integer.parseInt and quotes in NUMFACTURE are doubled.
	        List list =  session.find("from DmFactures as tab where tab.Nofacture = '"+noFacture.replace("'", "''")+"' and tab.Identifiantmedecin="+Integer.parseInt(idMedecin.trim()));
	        Iterator it = list.iterator(); 
	        while(it.hasNext())
	        {
	             DmFactures maFacture = (DmFactures) it.next();
	             // The value is stored as given, so any integer is accepted, not only 0 or 1.
	             maFacture.setDiffererenvoi(new Integer(differer));
	             session.update(maFacture);
	        }
        }
        // One commit covers the updates of every record.
        tx.commit();
   		HibernateUtil.closeSession();
      }
      catch (HibernateException e)
      {
    	try{
    		if (tx!=null) tx.rollback();
   			HibernateUtil.closeSession();
    	}
   		catch(Exception e2){};
		errorGLOBAL = "1001";
   		logger.fatal(e);
      }
      catch (Exception e)
      {
    	try{
    		if (tx!=null) tx.rollback();
   			HibernateUtil.closeSession();
    	}
   		catch(Exception e2){};
		errorGLOBAL = "2001";
   		logger.fatal(e);
      }	
      return util.generateXMLStream("TAB",dataout, errorGLOBAL, errorAPI );
	}

	public String recupererDonneesLot(String buffer)
	{
	  String dataout = ""; 
	  Base64 b64 = new Base64();
	  // Returns the Lotfacture text of every batch row with the requested id, Base64-encoded in
	  // <LOTB2>. The query has no doctor filter.
	  logger.info("TAB.recupererDonneesLots -");
      try
      {
        String data = new String(b64.decode(buffer));
        Session session = HibernateUtil.currentSession();
        Transaction tx = session.beginTransaction();
        SAXBuilder sxb = new SAXBuilder();
        // no external entities in client data
        sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        StringReader sr = new StringReader(data);           
        Document document = sxb.build(sr);
        Element racine = document.getRootElement();
        List listDates = racine.getChildren("record");
        Iterator itDates = listDates.iterator();
        Element noLot =null;
        // Only the last record's IDLOT is kept. With no record, noLot stays null and the call ends
        // with "2001".
        while(itDates.hasNext())
        {
            Element noeud = (Element)itDates.next();   
            noLot = noeud.getChild("IDLOT");
        }
   	        // Quotes in IDLOT are doubled before it is placed in the query.
   	        List list =  session.find("from DmFacturesLots as tab where tab.Idlot = '"+noLot.getValue().replace("'", "''")+"'");
	        Iterator it = list.iterator(); 
            DmFacturesLots facture = null;
            StringBuffer buf = new StringBuffer(512000);
            while(it.hasNext())
            {
                facture = (DmFacturesLots) it.next();
                buf.append("<record>");         
                   String chaine = facture.getLotfacture();
                   // Each batch contributes one <record> with its content Base64-encoded.
                   buf.append(new StringBuilder("<LOTB2>").append(b64.encode(chaine)).append("</LOTB2>").toString());
                buf.append("</record>");
	        }
            dataout = new StringBuilder("<donneeslot>").append(buf.toString()).append("</donneeslot>").toString();
            tx.commit();
            HibernateUtil.closeSession();
      }
      catch (HibernateException e)
      {
    	errorGLOBAL = "1001";
   		logger.fatal(e);
      }
      catch (Exception e)
      {
		errorGLOBAL = "2001";
   		logger.fatal(e);
      }  
      return util.generateXMLStream("TAB",dataout, errorGLOBAL, errorAPI );
	}

	public String recuperer_groupeInfoSSV(String buffer)
	{
		logger.info("TAB.recuperer_groupeInfoSSV - Recuperation des groupes d'informations");
		// typeGroupe 0 reads Groupeinfosssv.
		return recupGroupeInfo(buffer,  0);
	}

	public String recuperer_groupeInfoSTS_entree(String buffer)
	{
		logger.info("TAB.recuperer_groupeInfoSTS_entree - Recuperation des groupes d'informations");
		// typeGroupe 1 reads GroupeinfosstsEntree.
		return recupGroupeInfo(buffer,  1);
	}

	public String recuperer_groupeInfoSSV_sortie(String buffer)
	{
		logger.info("TAB.recuperer_groupeInfoSSV_sortie - Recuperation des groupes d'informations");
		// Passes 2, which reads GroupeinfosstsSortie.
		return recupGroupeInfo(buffer,  2);
	}

	public String synthese_facture(String buffer)
	{
	  // Finds one invoice by number and doctor in VueTableauBord and returns the record getDataFSE
	  // writes for it. The method only reads, and the transaction is rolled back in finally.
	  logger.info("TAB.synthese_facture - Recuperation des informations d'une facture");
	  String dataout = ""; 
	  Base64 b64 = new Base64();
	  StringBuffer bufXML = new StringBuffer(2048);
	  Session session = null;
	  Transaction tx = null;
      try
      {
        String data = new String(b64.decode(buffer));      
        session = HibernateUtil.currentSession();
        tx = session.beginTransaction();
        SAXBuilder sxb = new SAXBuilder();
        // no external entities in client data
        sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        StringReader sr = new StringReader(data);           
        Document document = sxb.build(sr);
        Element racine = document.getRootElement();
        Element idMedecinElt = racine.getChild("IDMEDECIN");
        Element noFactureElt = racine.getChild("NOFACTURE");
	    // Quotes in NOFACTURE are doubled; the doctor id must parse as an integer.
	    List listFacture = session.createQuery("from VueTableauBord as tab where tab.Nofacture='"+noFactureElt.getValue().replace("'", "''")+"' and tab.Identifiantmedecin= "+Integer.parseInt(idMedecinElt.getValue().trim())).list();
	    if( listFacture.size() > 0)
        {
            VueTableauBord maFacture = (VueTableauBord)listFacture.get(0);
            // Only the first match is written. With synthese 0, getDataFSE appends a record for
            // both archived and non-archived invoices.
            getDataFSE(maFacture,bufXML, session, 0, false, false);		
        }
        dataout = bufXML.toString();
      }
      catch (HibernateException e)
      {
		errorGLOBAL = "1001";
   		logger.fatal(e);
   		dataout = "";
      }
      catch (Exception e)
      {
		errorGLOBAL = "2001";
   		logger.fatal(e);
   		dataout = "";
      }
      finally
      {
        try {
          // Read-only, so rolling back ends the transaction; errors are ignored.
          if (tx != null) tx.rollback();
        } catch (Exception e) {}
        try {
          if (session != null) HibernateUtil.closeSession();
        } catch (Exception e) {}
      }
      return util.generateXMLStream("TAB",dataout, errorGLOBAL, errorAPI );
	}

	public String synthese_jour(String buffer)
	{
	  // Builds the G-SYNTHESE table of a doctor's invoices that are not archived on both sides
	  // (Archivefse 0 or Archivedre 0), sorted by invoice number. Each row has an act summary
	  // built from Recapxml and the status label computed by getDataFSE.
	  logger.info("TAB.synthese_jour - Recuperation des informations d'une facture");
	  String dataout = ""; 
	  Base64 b64 = new Base64();
	  String condition = "";
      try
      {
        String data = new String(b64.decode(buffer));      
        Session session = HibernateUtil.currentSession();
        Transaction tx = session.beginTransaction();
        SAXBuilder sxb = new SAXBuilder();
        // no external entities in client data
        sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        StringReader sr = new StringReader(data);           
        Document document = sxb.build(sr);
        Element racine = document.getRootElement();
        Element idMedecin = racine.getChild("IDMEDECIN");
        // The doctor id is parsed with Integer.parseInt before being placed in the query.
        condition += "WHERE tab.Identifiantmedecin = "+ Integer.parseInt(idMedecin.getValue().trim()) + " AND (tab.Archivefse=0 OR tab.Archivedre=0) order by tab.Nofacture";
	    List list =  session.find(new StringBuilder("from VueTableauBord as tab ").append(condition).toString());
        Iterator it = list.iterator(); 
        StringBuffer buf = new StringBuffer(32000);
        buf.append("<table name=\"G-SYNTHESE\" title=\"Ecran de synth&#232;se\">");
        buf.append("<header>"); 
        buf.append("<column name=\"DATEFACTURE\">Date Facture</column>");
        buf.append("<column name=\"NOFACTURE\">No Facture</column>");
        buf.append("<column name=\"NOMBENEFICIAIRE\">B&#233;n&#233;ficaire</column>");
        buf.append("<column name=\"DATENAISSANCE\">Date naissance</column>");
        buf.append("<column name=\"MONTANTTOTAL\">MontantTotal</column>");
        buf.append("<column name=\"MONTANTAMO\">MontantAMO</column>");
        buf.append("<column name=\"MONTANTAMC\">MontantAMC</column>"); 
        buf.append("<column name=\"TYPEFACTURE\">Type facture</column>");
        buf.append("<column name=\"COTATION\">Cotation</column>");
        buf.append("<column name=\"NOASSURESS\">No assur&#233; SS</column>");
        buf.append("<column name=\"STATUT\">Statut</column>");
        buf.append("</header>");   
        while(it.hasNext())
        {
            VueTableauBord factures = (VueTableauBord) it.next();
            buf.append("<record>");
            buf.append(new StringBuilder("<DATEFACTURE>").append(util.convertDatetoString(factures.getDatefacture())).append("</DATEFACTURE>").toString());
            buf.append(new StringBuilder("<NOFACTURE>").append(factures.getNofacture()).append("</NOFACTURE>").toString());
            buf.append(new StringBuilder("<NOMBENEFICIAIRE>").append(util.xmlFormat(new StringBuilder(String.valueOf(factures.getNombeneficiaire())).append(" ").append(factures.getPrenombeneficiaire()).toString())).append("</NOMBENEFICIAIRE>").toString());
            buf.append(new StringBuilder("<DATENAISSANCE>").append(util.convertDatetoString(factures.getDatenaissancebeneficiaire())).append("</DATENAISSANCE>").toString());
            buf.append(new StringBuilder("<MONTANTTOTAL>").append(factures.getMontanttotal()).append("</MONTANTTOTAL>").toString());
            buf.append(new StringBuilder("<MONTANTAMO>").append(factures.getMontantamo()).append("</MONTANTAMO>").toString());
            buf.append(new StringBuilder("<MONTANTAMC>").append(factures.getMontantamc()).append("</MONTANTAMC>").toString());
            buf.append(new StringBuilder("<TYPEFACTURE>").append(gererLeType(factures.getTypefactureacreer().intValue())).append("</TYPEFACTURE>").toString());
            String bufCotation = new String(factures.getRecapxml());  
            SAXBuilder sxb2 = new SAXBuilder();
            StringReader sr2 = new StringReader(bufCotation);           
            Document document2 = sxb2.build(sr2);
            Element racine2 = document2.getRootElement();
            Element noeud2 = racine2.getChild("facture");
            List liste2 = noeud2.getChildren("cotation");
            Iterator it2 = liste2.iterator();
            sr2.close();
            String tabCotation="";
            String ancienCode = "";
            while(it2.hasNext())
            {
                Element acte = (Element)it2.next(); 
                if(ancienCode.compareTo("") != 0 )            
                   tabCotation += "+";
                if(acte.getChild("quantite").getValue().compareTo("1") != 0)
                    tabCotation += acte.getChild("quantite").getValue();
                tabCotation += acte.getChild("codeActe").getValue();
                double coefficient = new Double(acte.getChild("coefficient").getValue());
                if(coefficient > 0.0 && coefficient != 1.0)
                {                            
                    if((int)coefficient == coefficient)
                       tabCotation += (int)coefficient;
                    else
                       tabCotation += acte.getChild("coefficient").getValue();
                }
                ancienCode = acte.getChild("codeActe").getValue();
            }
            buf.append(new StringBuilder("<COTATION>").append(tabCotation).append("</COTATION>").toString());
            if(factures.getMatriculeassure() == null)
               buf.append("<NOASSURESS></NOASSURESS>");
            else
               buf.append(new StringBuilder("<NOASSURESS>").append(factures.getMatriculeassure()).append("</NOASSURESS>").toString());
            int etatFacture = getDataFSE(factures,buf, session, 1, false, false);		
            buf.append(new StringBuilder("<STATUT>").append(util.xmlFormat(getStatutFSEString(etatFacture))).append("</STATUT>").toString());
            buf.append("</record>");   
        }
        buf.append("</table>");
        dataout = buf.toString();
        tx.commit();
        HibernateUtil.closeSession();
      }
      catch (HibernateException e)
      {
		errorGLOBAL = "1001";
   		logger.fatal("erreur Hibernate fonction TAB.synthese_jour",e);
      }
      catch (Exception e)
      {
		errorGLOBAL = "2001";
   		logger.fatal("erreur fonction TAB.synthese_jour",e);
      }
      return util.generateXMLStream("TAB",dataout, errorGLOBAL, errorAPI );
	}

	/*
	* Classe gérant le tableau de bord.
	*/

	
	private String recupGroupeInfo(String buffer,int typeGroupe) {
		String dataout = "";		
		Utilitaires util = new  Utilitaires();		
		Base64 b64 = new Base64();
		String condition = "";
		logger.info("TAB.recupGroupeInfo -");
		try
		{
			String data = new String(b64.decode(buffer));
			Session session = HibernateUtil.currentSession();
			Transaction tx = session.beginTransaction();	

			// Chargement du document XML (sans résolution des entités externes)
			SAXBuilder sxb = new SAXBuilder();
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader sr = new StringReader(data);
			Document  document = sxb.build(sr);

			// Extraction des éléments du XML
			Element racine = document.getRootElement();
			Element noFacture = racine.getChild("NUMFACTURE");
			Element idMedecin = racine.getChild("IDMEDECIN");
			
			condition += "WHERE tab.Nofacture=?";
			if(idMedecin.getValue().compareTo("0")!=0)
			{
				condition += " AND tab.Identifiantmedecin = "+Long.parseLong(idMedecin.getValue().trim());
			}
			
			List list = session.find("from DmFactures as tab "+condition, noFacture.getValue(), Hibernate.STRING);
			Iterator i = list.iterator();
			while ( i.hasNext() ) {
				DmFactures factures = (DmFactures)i.next();
				
				String monGroupe = "";
				switch(typeGroupe)
				{
					case 0 : monGroupe = factures.getGroupeinfosssv();
							 break;
					case 1 : monGroupe = factures.getGroupeinfosstsEntree();
							 break;
					case 2 : monGroupe = factures.getGroupeinfosstsSortie();
							 break;
					default :
							 break;
				}
				
				if(monGroupe==null)
				{
					monGroupe="";
				}
				
				DecodageAPI decapi = new DecodageAPI();
				decapi.decodeBufferComplet(b64.decode(monGroupe));
	    		
	    		String debug_groupe = b64.encode(decapi.getChaineDebugGroupeInfo());
				
				switch(typeGroupe)
				{
					case 0 : dataout+="<DEBUG_API title=\"" + util.xmlFormat("Visualisation des groupes SSV")+ "\">" + debug_groupe + "</DEBUG_API>";
							 break;
					case 1 : dataout+="<DEBUG_API title=\"" + util.xmlFormat("Visualisation des groupes STS (entr\u00e9e)")+ "\">" + debug_groupe + "</DEBUG_API>";
							 break;
					case 2 : dataout+="<DEBUG_API title=\"" + util.xmlFormat("Visualisation des groupes STS (sortie)")+ "\">" + debug_groupe + "</DEBUG_API>";
							 break;
					default :
							 break;
				}
			}
			tx.commit();
			HibernateUtil.closeSession();
		}
		catch(HibernateException e)
		{
			errorGLOBAL="1001";
			logger.fatal(e);
		}
		catch (Exception e)
		{
			errorGLOBAL="2001";
			logger.fatal(e);
		}		
		return util.generateXMLStream("TAB", dataout, errorGLOBAL, errorAPI);		
	}
	
	/**
	 * Ajoute au buffer les lignes de la facture et renvoie son état.
	 * @param facture
	 * @param buffer
	 * @param session
	 * @param synthese  pour une facture non archivée, la ligne n'est ajoutée que si synthese = 0
	 * @param addCotation
	 * @param addDonneesAMC
	 * @return l'état de la facture
	 */
	private int getDataFSE(VueTableauBord facture,StringBuffer buffer,Session session,int synthese,boolean addCotation,boolean addDonneesAMC)
	{		
		int strType = facture.getTypefactureacreer(); // le type de facture
		int iTable = 0;			// somme des indicateurs d'archive de la facture
		String strTypeFSEDRE= "";
		String strEtat="";
		String numLot="";
		String dateAccu="";
		int etatFact = 0;
		DecimalFormat formatMonetaire = new DecimalFormat("0.00");		
	
		switch(strType)
		{
			case 1 : iTable+=facture.getArchivefse().intValue();
					 break;
			case 2 : iTable+=facture.getArchivedre().intValue();
					 break;
			case 3 : iTable+=facture.getArchivedre().intValue()+facture.getArchivefse().intValue();
					 break;
			case 4 : iTable+=facture.getArchivedre().intValue();
					 break;
			case 5 : iTable+=facture.getArchivedre().intValue();
					 break;
			default :
					 break;
		}
		
		if(iTable!=0)
		{		
			switch(strType)
			{
				case 1 :	strTypeFSEDRE = "FSE";
					        numLot = facture.getNolotfse();
					        dateAccu = util.convertDatetoString(facture.getDateaccusefse());		
					        if(dateAccu.equals("00/00/0000")||dateAccu.equals("//"))
					        {
					        	dateAccu="";
					        }									        
					        strEtat = facture.getEtatfse();
					        traiteLigneOptimise(facture,iTable,strEtat,strTypeFSEDRE,dateAccu,session,buffer,addCotation,addDonneesAMC);
					        break;
				case 2 :	strTypeFSEDRE = "DRE";
					        numLot = facture.getNolotdre();
					        dateAccu = util.convertDatetoString(facture.getDateaccusedre());
			                if(dateAccu.equals("00/00/0000")||dateAccu.equals("//"))
					        {
			                	dateAccu="";
					        }
			                strEtat = facture.getEtatdre();
			                traiteLigneOptimise(facture,iTable,strEtat,strTypeFSEDRE,dateAccu,session,buffer,addCotation,addDonneesAMC);
					        break;								
				case 3 :	iTable=0;
							iTable +=facture.getArchivefse().intValue();
							strTypeFSEDRE = "FSE";
							if(iTable!=0)
							{
								strTypeFSEDRE = "FSE";
			                    numLot = facture.getNolotfse();
			                    dateAccu = util.convertDatetoString(facture.getDateaccusefse());
			                    if(dateAccu.equals("00/00/0000")||dateAccu.equals("//"))
						        {
			                    	dateAccu="";
						        }
			                    strEtat = facture.getEtatfse();
			                    traiteLigneOptimise(facture,iTable,strEtat,strTypeFSEDRE,dateAccu,session,buffer,addCotation,addDonneesAMC);
							}
							else
							{
								numLot = "";
				                dateAccu = "";
				                if(facture.getTypesecurisation().intValue()==2)
					            {
				                	etatFact = CONST_STATUT_FACUTRE_PREPAREE_VISITE;
					            }else{
					            	etatFact = CONST_STATUT_NON_MIS_EN_LOT;
					            }
							}
							numLot = "";
			                dateAccu = "";												    
						    iTable=0;												    
						    iTable +=facture.getArchivedre().intValue();
						    strTypeFSEDRE = "DRE";
						    if(iTable!=0)
							{
						    	numLot = facture.getNolotdre();
						    	dateAccu = util.convertDatetoString(facture.getDateaccusedre());
						        if(dateAccu.equals("00/00/0000")||dateAccu.equals("//"))
						        {
						                dateAccu="";
						        }
						        strEtat = facture.getEtatdre();
						        traiteLigneOptimise(facture,iTable,strEtat,strTypeFSEDRE,dateAccu,session,buffer,addCotation,addDonneesAMC);
							}
						    else
							{
						     	numLot = "";
						       	dateAccu = "";
						       	if(facture.getTypesecurisation().intValue()==2)
						        {
						          	etatFact = CONST_STATUT_FACUTRE_PREPAREE_VISITE;
						        }else{
						        	etatFact = CONST_STATUT_NON_MIS_EN_LOT;
						        }
							} 
			                break;
				case 4 :	strTypeFSEDRE = "DRE Rect.";
							numLot = facture.getNolotdre();
							dateAccu = util.convertDatetoString(facture.getDateaccusedre());
							if(dateAccu.equals("00/00/0000")||dateAccu.equals("//"))
					        {
								dateAccu="";
					        }												
							strEtat = facture.getEtatdre();
							traiteLigneOptimise(facture,iTable,strEtat,strTypeFSEDRE,dateAccu,session,buffer,addCotation,addDonneesAMC);
							break;
				case 5 :	strTypeFSEDRE = "DRE ann.";
							numLot = facture.getNolotdre();	
							dateAccu = util.convertDatetoString(facture.getDateaccusedre());
							if(dateAccu.equals("00/00/0000")||dateAccu.equals("//"))
					        {
								dateAccu="";
					        }											
							strEtat = facture.getEtatdre();
							traiteLigneOptimise(facture,iTable,strEtat,strTypeFSEDRE,dateAccu,session,buffer,addCotation,addDonneesAMC);
							break;
				default :
							break;
			}
		}else{// facture non archivée
			switch(strType)
			{
				case 1 : strTypeFSEDRE = "FSE";break;
				case 2 : strTypeFSEDRE = "DRE";break;
				case 3 : strTypeFSEDRE = "FSE+DRE";break;
				case 4 : strTypeFSEDRE = "DRE rect.";break;
				case 5 : strTypeFSEDRE = "DRE ann.";break;
				default : break;
			}				    
			
			// Cas envoi différé
			if(facture.getDiffererenvoi().intValue()==1)
			{
				dateAccu = "Envoi diff\u00e9r\u00e9";
				etatFact = CONST_STATUT_ENVOI_DIFFERE;
			}else{				
				if(facture.getTypesecurisation().intValue()==2)
				{
					etatFact = CONST_STATUT_FACUTRE_PREPAREE_VISITE;
					if(facture.getStatuttla().intValue() == 4)
					{
						etatFact = CONST_STATUT_FACTURE_ENVOYEE_TLA;
					}
				}
				else
				{
					etatFact = CONST_STATUT_NON_MIS_EN_LOT;
					if(facture.getTypesecurisation().intValue() == 4)
					{
						etatFact = CONST_STATUT_A_SYNCHRONISER;							
					}
				}
				
				if(facture.getTypesecurisation().intValue() == -1)
				{
					etatFact = CONST_STATUT_FACTURE_PAPIER;
				}
			}
			
			if(synthese == 0)
			{
				String dateAccuse = "";
				buffer.append("<record>");
				
				String substrTYPEFSEDRE = strTypeFSEDRE.substring(0,3);
				String nLotFse = facture.getNolotfse();
				String nLotDre = facture.getNolotdre();
				if (nLotFse==null)
				{
					nLotFse="";
				}
				if (nLotDre == null)
				{
					nLotDre="";
				}
				
				if(substrTYPEFSEDRE.compareTo("FSE")==0)
			    {
					buffer.append("<NOLOTFSE>"+nLotFse+"</NOLOTFSE>");					
				}				    
				else
				{
					buffer.append("<NOLOTFSE>"+nLotDre+"</NOLOTFSE>");
				}
				buffer.append("<TYPEFACTUREACREER>"+strTypeFSEDRE+"</TYPEFACTUREACREER>"); // Type de facture à créer
				
	            buffer.append("<KEY>"+facture.getId()+"</KEY>");
				buffer.append("<NOFACTURE>"+facture.getNofacture()+"</NOFACTURE>"); 
				buffer.append("<DATEFACTURE>"+util.convertDatetoString(facture.getDatefacture())+"</DATEFACTURE>");
				buffer.append("<NOMBENEFICIAIRE>"+util.xmlFormat(facture.getNombeneficiaire()+" "+facture.getPrenombeneficiaire())+"</NOMBENEFICIAIRE>");
				// Date d'accusé selon le type de facture
				if(substrTYPEFSEDRE.compareTo("FSE")==0)
				{
					if(facture.getDateaccusefse()!=null)
					{
						dateAccuse = util.convertDatetoString(facture.getDateaccusefse());							
					}
				}
				else
				{
					if(facture.getDateaccusedre()!=null)
					{
						dateAccuse = util.convertDatetoString(facture.getDateaccusedre());							
					}
				}
				if(dateAccuse.compareTo("00/00/0000")==0 && facture.getDiffererenvoi().intValue()==0 )
				{
					dateAccuse = "";
				}else
				{
					if(dateAccuse.compareTo("00/00/0000")==0 && facture.getDiffererenvoi().intValue()==1 ) 
					{
						dateAccuse = "Envoi diff\u00e9r\u00e9";
					}else
					{
						// Cas d'un envoi différé
						if(facture.getDiffererenvoi().intValue()==1)
						{
							dateAccuse = "";
						}
					}
				}
				buffer.append("<DATEACCUSEFSE>"+dateAccuse+"</DATEACCUSEFSE>");							
				buffer.append("<ETATFSE>"+util.xmlFormat(getStatutFSEString(etatFact))+"</ETATFSE>");
				buffer.append("<ETATNUMFSE>"+etatFact+"</ETATNUMFSE>");
				buffer.append("<TYPESECURISATION>"+facture.getTypesecurisation()+"</TYPESECURISATION>");
				buffer.append("<TYPEFACTUREACREER>"+facture.getTypefactureacreer()+"</TYPEFACTUREACREER>");
				buffer.append("<MONTANTFACTURE>"+facture.getMontanttotal()+"</MONTANTFACTURE>");
				buffer.append("<GROUPEMENT>"+strType+"</GROUPEMENT>");
				buffer.append("<IDMEDECIN>"+facture.getIdentifiantmedecin()+"</IDMEDECIN>");
				buffer.append("<MONTANT>"+util.xmlFormat(formatMonetaire.format(util.round(facture.getMontanttotal().doubleValue(),2)))+"</MONTANT>");
				String dateEnvoi = "";
				buffer.append("<DATEENVOI>"+dateEnvoi+"</DATEENVOI>");
				buffer.append(addDonneesSupplementaires(facture,addCotation,addDonneesAMC));
				buffer.append("</record>");					    					    
			}			
		}
		return etatFact;
	}
	


	
	
	
	private class LotStatut {
		int etatLot = 0;
		String dateTransmission = "00000000";
		
		public int getEtatLot() {
			return etatLot;
		}
		public void setEtatLot(int etatLot) {
			this.etatLot = etatLot;
		}
		public String getDateTransmission() {
			return dateTransmission;
		}
		public void setDateTransmission(String dateTransmission) {
			this.dateTransmission = dateTransmission;
		}
	}
	
	private String addDonneesSupplementaires(VueTableauBord facture, boolean addCotation, boolean addDonneesAMC) {
		
		StringBuffer buffer = new StringBuffer(4096);
		
		// Ajoute les données du bénéficiaire :
		// nom, prénom, date naissance, matricule, coordonnees AMO
		buffer.append("<NOMBENEF>").append(util.xmlFormat(facture.getNombeneficiaire())).append("</NOMBENEF>");
		buffer.append("<PRENOMBENEF>").append(util.xmlFormat(facture.getPrenombeneficiaire())).append("</PRENOMBENEF>");
		buffer.append("<DATENAISSBENEF>").append(facture.getDatenaissancebeneficiaire()).append("</DATENAISSBENEF>");
		buffer.append("<IMMATRICULATION>").append(facture.getMatriculeassure()).append("</IMMATRICULATION>");
		buffer.append("<COORDONNEESAMO>").append(facture.getCoordonneesamo()).append("</COORDONNEESAMO>");
		
		// Ajoute les données de l'AMC et/ou la cotation si demandé
		if (addCotation || addDonneesAMC) {
			try {
			
			    SAXBuilder sb = new SAXBuilder();
			    // Les entites externes ne sont pas resolues
			    sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			    sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			    Document recapXMLDoc = sb.build(new StringReader(facture.getRecapxml()));
			    Element recapXMLRoot = recapXMLDoc.getRootElement();

			    // Ajoute la mutuelle ou AMC
				if (addDonneesAMC) {
			    	if (recapXMLRoot.getChild("beneficiaire").getChild("mutuelle") != null) {
			    		//Recupere l'identifiant de la mutuelle
			    		String noMutuelle = recapXMLRoot.getChild("beneficiaire").getChild("mutuelle").getChild("identification").getValue();
			    		if (noMutuelle.length() == 0) {
			    			noMutuelle = "         M";
			    		}
			    		buffer.append("<IDMUTUELLE>").append(util.xmlFormat(noMutuelle)).append("</IDMUTUELLE>");
			    	}
					else if (recapXMLRoot.getChild("beneficiaire").getChild("AMC") != null) {
						// Recupere l'identifiant de l'AMC
						String noAMC = recapXMLRoot.getChild("beneficiaire").getChild("AMC").getChild("numeroComplementaireB2").getValue();
			    		buffer.append("<IDAMC>").append(util.xmlFormat(noAMC)).append("</IDAMC>");
			    	}
				}
			    
			    // Ajoute les actes (cotation)
			    if (addCotation) {
			    	List listCotation = recapXMLRoot.getChild("facture").getChildren("cotation");
			    	
			    	int oldType = -1;
			    	String oldDate = "00000000";
			    	String oldCotation = "";
			    	
			    	Iterator itCotation = listCotation.iterator();
			    	
			    	int compteur = 0;
			    	
			    	while (itCotation.hasNext()) {
			    		compteur++;
			    		Element maCotation = (Element) itCotation.next();
			    		
			    		String lettreCle = maCotation.getChild("lettreCle").getValue();
			    		String codeActe = maCotation.getChild("codeActe").getValue();
			    		int quantite = new Integer(maCotation.getChild("quantite").getValue()).intValue();
			    		double coefficient = new Double(maCotation.getChild("coefficient").getValue()).doubleValue();
			    		String dateEx = maCotation.getChild("date").getValue();
			    		int typeAct = new Integer(maCotation.getChild("type").getValue()).intValue();
			    		
			    		// Eclate les lignes par date et type (type 1 => 1 ligne par cotation)
			    		if (oldType == -1) {
			    			oldType = typeAct;
			    			oldDate = dateEx;
			    		}
			    		
			    		if ((typeAct == 1 || !oldDate.equals(dateEx) || oldType == 1) && compteur > 1) {
			    			buffer.append("<COTATION>");
			    			buffer.append("<DATEEX>").append(oldDate).append("</DATEEX>");
			    			buffer.append("<ACTE>").append(oldCotation).append("</ACTE>");
			    			buffer.append("</COTATION>");
			    			oldType = typeAct;
			    			oldDate = dateEx;
			    			oldCotation = "";
			    		}
			    		
			    		if (oldCotation.length() > 0) {
			    			oldCotation = oldCotation + " + " + (getCotationStr(typeAct, lettreCle, codeActe, quantite, coefficient));
			    		}
			    		else {
			    			oldCotation = (getCotationStr(typeAct, lettreCle, codeActe, quantite, coefficient));
			    		}
			    	}
			    	
			    	// Dernier acte
			    	if (oldCotation.length() > 0) {
		    			buffer.append("<COTATION>");
		    			buffer.append("<DATEEX>").append(oldDate).append("</DATEEX>");
		    			buffer.append("<ACTE>").append(oldCotation).append("</ACTE>");
		    			buffer.append("</COTATION>");
		    		}
			    }
			}
			catch (Exception e) {
				logger.error("Impossible de récupérer la cotation ou les donnees AMC", e);
			}
		}
		
		return buffer.toString();
	}
	
	private String getStatutFSEString(int noStatut) {
    	String buff;
    	int nombreReemission;
    	
		if (noStatut >= CONST_STATUT_REEMISSION) {
			buff = new Integer(noStatut).toString();
			nombreReemission = new Integer(buff.substring(1)).intValue();
			return "Réémission (" + nombreReemission + ")";
		}
		switch (noStatut) {
			case CONST_STATUT_NON_DEFINI:
				return "Etat inconnu";
			case CONST_STATUT_ENVOI_DIFFERE:
				return "Envoi différé";
			case CONST_STATUT_FACTURE_PAPIER:
				return "Facture papier";
			case CONST_STATUT_NON_MIS_EN_LOT:
				return "Non mise en lot";
			case CONST_STATUT_LOT_NON_GROUPE:
				return "Lot non groupé";
			case CONST_STATUT_LOT_NON_TRANSMIS:
				return "Lot non transmis";
			case CONST_STATUT_A_SYNCHRONISER:
				return "A Synchroniser";
			case CONST_STATUT_ATTENTE_ARL:
				return "Attente d'ARL";
			case CONST_STATUT_ACCEPTE:
				return "Acceptée";
			case CONST_STATUT_REJETE:
				return "Rejetée";
			case CONST_STATUT_ARL_NEGATIF:
				return "ARL négatif";
			case CONST_STATUT_NON_RETRAITE:
				return "Non retraitée";
			case CONST_STATUT_TRAITEMENT_MANUEL:
				return "Traitement manuel";
			case CONST_STATUT_RETOUR_A_TRAITER:
				return "Retour à traiter";
			case 11:
				return "Réemission";
			case CONST_STATUT_LOT_A_REEMETTRE:
				return "Lot à réemettre";
			case CONST_STATUT_PAS_ARL:
				return "Pas d'ARL";
			case CONST_STATUT_FACTURE_SUPPRIMEE:
				return "Facture supprimée";
			case CONST_STATUT_FACUTRE_PREPAREE_VISITE:
				return "Fact préparée visite";
			case CONST_STATUT_PAS_ARL_MODE_NON_SECURISE:
				return "Pas d'ARL (mode non secur.)";
			case CONST_STATUT_PAS_ARL_MODE_DEGRADE:
				return "Pas d'ARL (mode dégradé)";
			case CONST_STATUT_LOT_A_REMETTRE_EN_FICHIER:
				return "Lot à remettre en fichier";
			case CONST_STATUT_FACTURE_ENVOYEE_TLA:
				return "Fact envoyée dans TLA";
			default:
				return "Etat inconnu";
		}
	}
    
    private String getLibelleTypeFacture(int typeFacture) {
    	switch (typeFacture) {
    		case 1:
    			return "FSE";
    		case 2:
    			return "DRE";
    		case 3:
    			return "FSE+DRE";
    		case 4:
    			return "DRE rectificative";
    		case 5:
    			return "DRE annulation";
    		default:
    			return "FSE";
    	}
    }
    
    private String getStatutFacture(TableauBord facture, Session session) {
		int statutFSE = CONST_STATUT_NON_DEFINI;
		int statutDRE = CONST_STATUT_NON_DEFINI;
		String etatFSE;
		String etatDRE;
		LotStatut lotSatut;
		long dateEnvoi;
		long dateJour2;
		
		// Récupère le statut de la FSE
		if (facture.getTypesecurisation().intValue() == -1) {
			statutFSE = CONST_STATUT_FACTURE_PAPIER; // Facture papier
		}
		else if (facture.getTypefactureacreer().intValue() == 1 || facture.getTypefactureacreer().intValue() == 3) {
			// Recupere le statut FSE
			if (facture.getArchivefse().intValue() == 0) {
				statutFSE = CONST_STATUT_NON_MIS_EN_LOT;
				
				if (facture.getDiffererenvoi().intValue() != 0) { // Facture differee
					statutFSE = CONST_STATUT_ENVOI_DIFFERE;
				}
				
				if (facture.getTypesecurisation().intValue() == 4) { // A synchroniser
					statutFSE = CONST_STATUT_A_SYNCHRONISER;
				}
				else if (facture.getTypesecurisation().intValue() == 2) { // Facture preparee en visite
					statutFSE = CONST_STATUT_FACUTRE_PREPAREE_VISITE;
					if (facture.getStatuttla().intValue() == 4) { // Facture envoyee dans TLA
						statutFSE = CONST_STATUT_FACTURE_ENVOYEE_TLA;
					}
				}
			}
			else {
				etatFSE = facture.getEtatfse();
				if (etatFSE == null) {
					etatFSE = "";
				}
				
				if (etatFSE.equalsIgnoreCase("EP")) { // Acceptee
					statutFSE = CONST_STATUT_ACCEPTE;
				}
				else if (etatFSE.equalsIgnoreCase("RJ")) { // Rejetee
					statutFSE = CONST_STATUT_REJETE;
				}
				else if (etatFSE.equalsIgnoreCase("EX")) { // ARL negatif
					statutFSE = CONST_STATUT_ARL_NEGATIF;
				}
				else if (etatFSE.equalsIgnoreCase("AN")) { // Non retraitee
					statutFSE = CONST_STATUT_NON_RETRAITE;
				}
				else if (etatFSE.equalsIgnoreCase("MA")) { // Manuel
					statutFSE = CONST_STATUT_TRAITEMENT_MANUEL;
				}
				else if (etatFSE.equalsIgnoreCase("SP")) { // Facture supprimee
					statutFSE = CONST_STATUT_FACTURE_SUPPRIMEE;
				}
				else if (etatFSE.length() == 0) {
					lotSatut = getEtatLot(facture.getIdlotfse().intValue(), session, facture);
					getARPRecuLot(facture.getIdlotfse().intValue(), session, facture); // recupere ARP
					
					if (lotSatut.getEtatLot() == 2) {
						if (lotSatut.getDateTransmission().equals("00000000")) {
							statutFSE = CONST_STATUT_LOT_NON_TRANSMIS; // Lot a transmettre
							if (facture.getNombrearlnegatiffse().intValue() > 0) {
								statutFSE = CONST_STATUT_LOT_A_REEMETTRE; // Lot a reemettre
							}
						}
						else {
							if (facture.getTypesecurisation().intValue() != 0 && facture.getTypesecurisation().intValue() != 5) { // Ni mode non securise ni mode degrade
								if (facture.getNombrearlnegatiffse().intValue() == 0) { // Pas d'ARL negatif
									statutFSE = CONST_STATUT_ATTENTE_ARL; // En attente d'ARL
									// Si un accuse fichier a ete recu
									if (IsAccusefichierRecu(facture.getIdlotfse().intValue(), session, facture)) {
										statutFSE = CONST_STATUT_RETOUR_A_TRAITER; // Retour a traiter
									}
								}
								else { // ARL negatifs
									statutFSE = CONST_STATUT_REEMISSION + facture.getNombrearlnegatiffse().intValue(); // Reemission
									// Si un accuse fichier a ete recu
									if (IsAccusefichierRecu(facture.getIdlotfse().intValue(), session, facture)) {
										statutFSE = CONST_STATUT_RETOUR_A_TRAITER; // Retour a traiter
									}
								}
							}
							else { // Mode non securise ou degrade
								if (facture.getTypesecurisation().intValue() == 5) { // Mode degrade
									statutFSE = CONST_STATUT_PAS_ARL_MODE_DEGRADE; // Pas d'ARL - mode degrade
									
									if (facture.getFseIdlot() != null) {
										dateEnvoi = new Long(facture.getFseDatetransmission()).intValue();
										DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
										GregorianCalendar calendar = new GregorianCalendar();
										calendar.setTime(new Date());
										calendar.add(Calendar.DATE, -2);
										dateJour2 = new Long(dateFormat.format(calendar.getTime()));
										// Envoi de plus de deux jours : consideree acceptee
										if(dateEnvoi < dateJour2) {
											statutFSE = CONST_STATUT_ACCEPTE; //Acceptee
										}
									}
								}
								else { // Mode non securise
									statutFSE = CONST_STATUT_PAS_ARL_MODE_NON_SECURISE; // Pas d'ARL - mode non secur.
								}
							}
						}
					}
					else {
						if (lotSatut.getEtatLot() == 1) { // Lot non groupe
							if (facture.getNombrearlnegatiffse().intValue() == 0) {
								statutFSE = CONST_STATUT_LOT_NON_GROUPE; // Lot non groupe
							}
							else {
								statutFSE = CONST_STATUT_LOT_A_REMETTRE_EN_FICHIER; // Lot a remettre en fichier
							}
						}
					}
				}
			}
		}
			
		// Recupere le statut DRE si necessaire
		if (facture.getTypefactureacreer().intValue() == 2 || facture.getTypefactureacreer().intValue() == 3 || facture.getTypefactureacreer().intValue() == 4 || facture.getTypefactureacreer().intValue() == 5) {
			if (facture.getArchivedre().intValue() == 0) {
				statutDRE = CONST_STATUT_NON_MIS_EN_LOT;
				
				if (facture.getDiffererenvoi().intValue() != 0) { // Facture differee
					statutDRE = CONST_STATUT_ENVOI_DIFFERE;
				}
				
				if (facture.getTypesecurisation().intValue() == 4) { // A synchroniser
					statutDRE = CONST_STATUT_A_SYNCHRONISER;
				}
				else if (facture.getTypesecurisation().intValue() == 2) { // Facture preparee en visite
					statutDRE = CONST_STATUT_FACUTRE_PREPAREE_VISITE;
					if (facture.getStatuttla().intValue() == 4) { // Facture envoyee dans TLA
						statutDRE = CONST_STATUT_FACTURE_ENVOYEE_TLA;
					}
				}
				else {
					if (facture.getTypesecurisation().intValue() == -1) { // Facture papier
						statutDRE = CONST_STATUT_FACTURE_PAPIER;
					}
				}
			}
			else {
				etatDRE = facture.getEtatdre();
				if (etatDRE == null) {
					etatDRE = "";
				}
				
				if (etatDRE.equalsIgnoreCase("EP")) { // Acceptee
					statutDRE = CONST_STATUT_ACCEPTE;
				}
				else if (etatDRE.equalsIgnoreCase("RJ")) { // Rejetee
					statutDRE = CONST_STATUT_REJETE;
				}
				else if (etatDRE.equalsIgnoreCase("EX")) { // ARL negatif
					statutDRE = CONST_STATUT_ARL_NEGATIF;
				}
				else if (etatDRE.equalsIgnoreCase("AN")) { // Non retraitee
					statutDRE = CONST_STATUT_NON_RETRAITE;
				}
				else if (etatDRE.equalsIgnoreCase("MA")) { // Manuel
					statutDRE = CONST_STATUT_TRAITEMENT_MANUEL;
				}
				else if (etatDRE.equalsIgnoreCase("SP")) { // Facture supprimee
					statutDRE = CONST_STATUT_FACTURE_SUPPRIMEE;
				}
				else if (etatDRE.length() == 0) {
					lotSatut = getEtatLot(facture.getIdlotdre().intValue(), session, facture);
					getARPRecuLot(facture.getIdlotdre().intValue(), session, facture);
					
					if (lotSatut.getEtatLot() == 2) {
						if(lotSatut.getDateTransmission().equals("00000000")){
							statutDRE = CONST_STATUT_LOT_NON_TRANSMIS; // Lot a transmettre
							if (facture.getNombrearlnegatifdre().intValue() > 0) {
								statutDRE = CONST_STATUT_LOT_A_REEMETTRE; // Lot a reemettre
							}
						}
						else {
							if (facture.getTypesecurisation().intValue() != 0 && facture.getTypesecurisation().intValue() != 5) { // Ni mode non securise ni mode degrade
								if (facture.getNombrearlnegatifdre().intValue() == 0) {
									statutDRE = CONST_STATUT_ATTENTE_ARL; // En attente d'ARL
									if (IsAccusefichierRecu(facture.getIdlotdre().intValue(), session, facture)) {
										statutDRE = CONST_STATUT_RETOUR_A_TRAITER; // Retour a traiter
									}
								}
								else {
									statutDRE = CONST_STATUT_REEMISSION + facture.getNombrearlnegatifdre().intValue(); // Reemission
									if (IsAccusefichierRecu(facture.getIdlotdre().intValue(), session, facture)) {
										statutDRE = CONST_STATUT_RETOUR_A_TRAITER; // Retour a traiter
									}
								}
							}
							else if(facture.getTypesecurisation().intValue() == 5){ // Mode degrade
								statutDRE = CONST_STATUT_PAS_ARL_MODE_DEGRADE; // Pas d'ARL - mode degrade
								if(facture.getDreIdlot() != null){
									dateEnvoi = new Long(facture.getDreDatetransmission()).intValue();
									DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
									GregorianCalendar calendar = new GregorianCalendar();
									calendar.setTime(new Date());
									calendar.add(Calendar.DATE, -2);
									dateJour2 = new Long(dateFormat.format(calendar.getTime()));
									// Envoi de plus de deux jours : consideree acceptee
									if(dateEnvoi < dateJour2){
										statutDRE = CONST_STATUT_ACCEPTE; //Acceptee
									}
								}
							}
							else {
								statutDRE = CONST_STATUT_PAS_ARL_MODE_NON_SECURISE; // Pas d'ARL - mode non secur.
							}
						}
					}
					else if (lotSatut.getEtatLot() == 1) { // Lot non groupe
						if (facture.getNombrearlnegatifdre().intValue() == 0) {
							statutDRE = CONST_STATUT_LOT_NON_GROUPE;
						}
						else {
							statutDRE = CONST_STATUT_LOT_A_REMETTRE_EN_FICHIER;
						}
					}
				}
			}
		}
		return statutFSE + "@" + statutDRE;
	}



	private void traiteLigneOptimise(VueTableauBord facture,int iTable,String strEtat,String strTypeFSEDRE,String dateAccu,
			 						 Session session,StringBuffer buffer,boolean addCotation,boolean addDonnneesAMC) {
		int etatFact = 0;
		int etatLot = 0;
		String sDateAccu = "";
		String dateARP = "";
		DecimalFormat f1 = new DecimalFormat("0.00");
		sDateAccu = dateAccu;

		String substrTYPEFSEDRE = strTypeFSEDRE.substring(0,3);

//		*********************************************************************************************************************************************
//		*===========================================================================================================================================*
//		*Si on a un Etat de facture
//		*dans tableau de bord
//		*===========================================================================================================================================*
//		*********************************************************************************************************************************************
		if (strEtat == null) {strEtat = "";}
		if (strEtat.compareTo("EP") == 0) {
			etatFact = CONST_STATUT_ACCEPTE;
		} else if (strEtat.compareTo("RJ") == 0) {
			etatFact = CONST_STATUT_REJETE;
		} else if (strEtat.compareTo("EX") == 0) {
			etatFact = CONST_STATUT_ARL_NEGATIF;
		} else if (strEtat.compareTo("AN") == 0) {
			etatFact = CONST_STATUT_NON_RETRAITE;
		} else if (strEtat.compareTo("MA") == 0) {
			etatFact = CONST_STATUT_TRAITEMENT_MANUEL;
		} else if (strEtat.compareTo("SP") == 0) {
			etatFact = CONST_STATUT_FACTURE_SUPPRIMEE;
		} else if (strEtat.length() == 0) {
//			*********************************************************************************************************************************************
//			*=====================================================================================================================================
//			*on calcule l'etat
//			*=====================================================================================================================================
//			*********************************************************************************************************************************************
			if (iTable == 1) {
				LotStatut lotSatut = new LotStatut();
				if (substrTYPEFSEDRE.compareTo("FSE") == 0) {
					lotSatut = getEtatLot(facture.getIdlotfse().intValue(),session,facture);
					dateARP = getARPRecuLot(facture.getIdlotfse().intValue(),session,facture);
				} else if (substrTYPEFSEDRE.compareTo("DRE") == 0) {
					lotSatut = getEtatLot(facture.getIdlotdre().intValue(),session,facture);
					dateARP = getARPRecuLot(facture.getIdlotdre().intValue(),session,facture);					
				}
				if (lotSatut.getEtatLot() == 2) {
					//STATUT LOT TRANSMIS
					if (lotSatut.getDateTransmission().equals("00000000")) {
						etatFact = CONST_STATUT_LOT_NON_TRANSMIS;
						if (substrTYPEFSEDRE.compareTo("FSE") == 0) {
							if (facture.getNombrearlnegatiffse().intValue() > 0) {
								etatFact = CONST_STATUT_LOT_A_REEMETTRE;
							}
						} else {
							if (facture.getNombrearlnegatifdre().intValue() > 0) {
								etatFact = CONST_STATUT_LOT_A_REEMETTRE;
							}
						}
					} else {
						if ( (facture.getTypesecurisation().intValue() != 0) && (facture.getTypesecurisation().intValue() != 5) ) {
							if (substrTYPEFSEDRE.compareTo("FSE") == 0)  {
								if (facture.getNombrearlnegatiffse().intValue() == 0) {
									etatFact = CONST_STATUT_ATTENTE_ARL;
									if ( (this.IsAccusefichierRecu(facture.getIdlotfse().intValue(),session,facture)) ) {
										etatFact = CONST_STATUT_RETOUR_A_TRAITER;
									}
								} else {
									etatFact = new Integer(new StringBuilder("2").append(facture.getNombrearlnegatiffse().toString()).toString());
									if ( (this.IsAccusefichierRecu(facture.getIdlotfse().intValue(),session,facture)) ) {
										etatFact = CONST_STATUT_RETOUR_A_TRAITER;
									}
								}
							}
							if (substrTYPEFSEDRE.compareTo("DRE") == 0)  {
								if (facture.getNombrearlnegatifdre().intValue() == 0) {
									etatFact = CONST_STATUT_ATTENTE_ARL;
									if ( (this.IsAccusefichierRecu(facture.getIdlotdre().intValue(),session,facture)) ) {
										etatFact = CONST_STATUT_RETOUR_A_TRAITER;
									}
								} else {
									etatFact = new Integer(new StringBuilder("2").append(facture.getNombrearlnegatifdre().toString()).toString());
									if ( (this.IsAccusefichierRecu(facture.getIdlotdre().intValue(),session,facture)) ) {
										etatFact = CONST_STATUT_RETOUR_A_TRAITER;
									}
								}								
							}
						} else {
						    if(facture.getTypesecurisation().intValue() == 5){
                                                        if (substrTYPEFSEDRE.compareTo("FSE") == 0) {
                                                        etatFact = CONST_STATUT_PAS_ARL_MODE_DEGRADE;
						
							//Récuperer la date – 2 jours
                            if(facture.getFseIdlot() != null) {
							long dateEnvoi = new Long(facture.getFseDatetransmission()).intValue();
							/*Pour récupèrer la date – 2 Jours on utilise l'objet GregorianCalendar
							on récupère la date du jour, on dédui deux jours et on construit une chaine au format dd/MM/yyyy 
							que l'on passe à la méthode convertDatetoInt de classe Utilitaires.*/
							DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
							GregorianCalendar gc = new GregorianCalendar();
							gc.setTime(new Date());
							gc.add(Calendar.DATE,-2);
							Date jours2 = gc.getTime();
							String sJours2 = formatter.format(jours2);
							long dateJour2 = new Long(util.convertDatetoInt(sJours2));
							if (dateEnvoi < dateJour2) {
								etatFact = CONST_STATUT_ACCEPTE;
							}
                            }	

                                                        } else if (substrTYPEFSEDRE.compareTo("DRE") == 0)  {
							if (facture.getNombrearlnegatifdre().intValue() == 0) {
								etatFact = CONST_STATUT_ATTENTE_ARL;
								if ( (this.IsAccusefichierRecu(facture.getIdlotdre().intValue(),session,facture)) ) {
									etatFact = CONST_STATUT_RETOUR_A_TRAITER;
								}
							} else {
								etatFact = new Integer(new StringBuilder("2").append(facture.getNombrearlnegatifdre().toString()).toString());
								if ( (this.IsAccusefichierRecu(facture.getIdlotdre().intValue(),session,facture)) ) {
									etatFact = CONST_STATUT_RETOUR_A_TRAITER;
								}
							}								
                                                        }
						} else {
							etatFact = CONST_STATUT_PAS_ARL_MODE_NON_SECURISE;
						}
                                            }
					}
					if ( (sDateAccu.compareTo("") == 0) && (dateARP.equals("00000000") == false) ) {
						sDateAccu = "Reçu AR_P";
					}
				} else if (lotSatut.getEtatLot() == 1) {
					if (substrTYPEFSEDRE.compareTo("FSE") == 0) {
						if (facture.getNombrearlnegatiffse().intValue() == 0) {
							etatFact = CONST_STATUT_LOT_NON_GROUPE;
						} else {
							etatFact = CONST_STATUT_LOT_A_REMETTRE_EN_FICHIER;
						}
					}
					if (substrTYPEFSEDRE.compareTo("DRE") == 0)  {
						if (facture.getNombrearlnegatifdre().intValue() == 0) {
							etatFact = CONST_STATUT_LOT_NON_GROUPE;
						} else {
							etatFact = CONST_STATUT_LOT_A_REMETTRE_EN_FICHIER;
						}
					}
					sDateAccu = "";
				} else {
					etatFact = -1;
				}
			} else {
				etatFact = -1;
			}
		}

//		*********************************************************************************************************************************************
//		*===========================================================================================================================================*
//		*XML Contruction de la cellule
//		*===========================================================================================================================================*
//		*********************************************************************************************************************************************
		String dateAccuse = "";
		
		buffer.append("<record>") ;
		String nLotFse = facture.getNolotfse();
		String nLotDre = facture.getNolotdre();
		if (nLotFse == null ) {nLotFse = "";}
		if (nLotDre == null )  {nLotDre = "";}
		if (substrTYPEFSEDRE.compareTo("FSE") == 0) {
			buffer.append(new StringBuilder("<NOLOTFSE>").append(nLotFse).append("</NOLOTFSE>").toString());
		} else {
			buffer.append(new StringBuilder("<NOLOTFSE>").append(nLotDre).append("</NOLOTFSE>").toString());
		}

		if (substrTYPEFSEDRE.compareTo("FSE") == 0) {
			if (facture.getTypefactureacreer().intValue() == 3) {
				buffer.append(new StringBuilder("<TYPEFACTUREACREER>").append(gererLeType(1)).append("</TYPEFACTUREACREER>").toString());
			} else {
				buffer.append(new StringBuilder("<TYPEFACTUREACREER>").append(gererLeType(facture.getTypefactureacreer().intValue())).append("</TYPEFACTUREACREER>").toString());
			}
		} else {
			if (facture.getTypefactureacreer().intValue() == 3) {
				buffer.append(new StringBuilder("<TYPEFACTUREACREER>").append(gererLeType(2)).append("</TYPEFACTUREACREER>").toString());
			} else {
				buffer.append(new StringBuilder("<TYPEFACTUREACREER>").append(gererLeType(facture.getTypefactureacreer().intValue())).append("</TYPEFACTUREACREER>").toString());
			}
		}

		buffer.append(new StringBuilder("<KEY>").append(facture.getId()).append("</KEY>").toString());
		buffer.append(new StringBuilder("<NOFACTURE>").append(facture.getNofacture()).append("</NOFACTURE>").toString());
		buffer.append(new StringBuilder("<DATEFACTURE>").append(util.convertDatetoString(facture.getDatefacture())).append("</DATEFACTURE>").toString());
		buffer.append(new StringBuilder("<NOMBENEFICIAIRE>").append(util.xmlFormat(facture.getNombeneficiaire() + " " + facture.getPrenombeneficiaire())).append("</NOMBENEFICIAIRE>").toString());
		if (substrTYPEFSEDRE.compareTo("FSE") == 0) {
			if (facture.getDateaccusefse() != null) {
				dateAccuse = util.convertDatetoString(facture.getDateaccusefse());
			}
		} else {
			if (facture.getDateaccusedre() != null) {
				dateAccuse = util.convertDatetoString(facture.getDateaccusedre());
			}
		}

		//si ds base on envoi 00000000
		//si ds base on envoi autre et différer= 1, on envoi rien
		//si ds base on envoi = 00000000 et différé = 1, on envoi "envoi différé"
		if ( dateAccuse.compareTo("00/00/0000") == 0 && facture.getDiffererenvoi().intValue() == 0 ) {
			dateAccuse = "";
		} else if (dateAccuse.compareTo("00/00/0000") == 0 && facture.getDiffererenvoi().intValue() == 1) {
			dateAccuse = "Envoi différé";
		} else if (facture.getDiffererenvoi().intValue() == 1) {
			dateAccuse = "";
		}

		buffer.append(new StringBuilder("<DATEACCUSEFSE>").append(sDateAccu).append("</DATEACCUSEFSE>").toString());
		buffer.append(new StringBuilder("<ETATFSE>").append(util.xmlFormat( getStatutFSEString(etatFact) ) ).append("</ETATFSE>").toString());
		buffer.append(new StringBuilder("<ETATNUMFSE>").append(etatFact).append("</ETATNUMFSE>").toString());
		buffer.append(new StringBuilder("<TYPESECURISATION>").append(facture.getTypesecurisation()).append("</TYPESECURISATION>").toString());
		buffer.append(new StringBuilder("<TYPEFACTUREACREER>").append(facture.getTypefactureacreer()).append("</TYPEFACTUREACREER>").toString());		
		buffer.append(new StringBuilder("<MONTANTFACTURE>").append(facture.getMontanttotal()).append("</MONTANTFACTURE>").toString());
		if (substrTYPEFSEDRE.compareTo("FSE") == 0) {
			buffer.append("<GROUPEMENT>1</GROUPEMENT>");
		} else if (substrTYPEFSEDRE.compareTo("DRE") == 0) {
			buffer.append("<GROUPEMENT>2</GROUPEMENT>");			
		} else {
			buffer.append("<GROUPEMENT>0</GROUPEMENT>");	
		}
		buffer.append(new StringBuilder("<IDMEDECIN>").append(facture.getIdentifiantmedecin()).append("</IDMEDECIN>").toString());
		buffer.append(new StringBuilder("<MONTANT>").append(util.xmlFormat(f1.format(util.round(facture.getMontanttotal().doubleValue(),2)))).append("</MONTANT>").toString());

		String dateEnvoi = "";
		if (substrTYPEFSEDRE.compareTo("FSE") == 0) {
			if (facture.getFseDatetransmission() != null) {
				dateEnvoi = util.convertDatetoString(facture.getFseDatetransmission());
			}
		} else {
			if (facture.getDreDatetransmission() != null) {
				dateEnvoi = util.convertDatetoString(facture.getDreDatetransmission());
			}
		}
		
		buffer.append(new StringBuilder("<DATEENVOI>").append(dateEnvoi).append("</DATEENVOI>").toString());
		buffer.append(addDonneesSupplementaires(facture,addCotation,addDonnneesAMC));
		
		buffer.append("</record>") ;

	}
	
//	*********************************************************************************************************************************************
//	*===========================================================================================================================================*
//	*RECHERCHE L'ETAT DU LOT
//	*===========================================================================================================================================*
//	*********************************************************************************************************************************************
	
	private LotStatut getEtatLot(int idLot,Session session,VueTableauBord facture) {
		return getEtatLot(idLot,session,new TableauBord(facture));
	}

	private LotStatut getEtatLot(int idLot,Session session,TableauBord facture) {
		LotStatut lotStatut = new LotStatut();
		if (facture.getFseIdlot() != null && facture.getFseIdlot().intValue() == idLot) {  //si le lot FSE est trouve
			if (facture.getFseArchive().intValue() == 0) {
				lotStatut.setEtatLot(1);
				lotStatut.setDateTransmission(facture.getFseDatetransmission());
			} else if (facture.getFseArchive().intValue() == 1) {
				lotStatut.setEtatLot(2);
				lotStatut.setDateTransmission(facture.getFseDatetransmission());
			}
		} else if (facture.getDreIdlot() != null && facture.getDreIdlot().intValue() == idLot) { //si le lot DRE est trouve
			if (facture.getDreArchive().intValue() == 0) {
				lotStatut.setEtatLot(1);
				lotStatut.setDateTransmission(facture.getDreDatetransmission());					
			} else if (facture.getDreArchive().intValue() == 1) {
				lotStatut.setEtatLot(2);
				lotStatut.setDateTransmission(facture.getDreDatetransmission());
			}
		}
		return lotStatut;
	}

	//Date Réception AR provisoire lot
	private String getARPRecuLot(int idLot,Session session,VueTableauBord facture) {
		return getARPRecuLot(idLot,session,new TableauBord(facture));
	}

	private String getARPRecuLot(int idLot,Session session,TableauBord facture) {
		String dateProvisoireARL = "";
		if (facture.getFseIdlot() != null && facture.getFseIdlot().intValue() == idLot) { //si le lot FSE est trouve
			dateProvisoireARL = facture.getFseDatearlprovisoire();
		} else if (facture.getDreIdlot() != null && facture.getDreIdlot().intValue() == idLot) { //si le lot DRE est trouve
			dateProvisoireARL = facture.getDreDatearlprovisoire();
		}
		return dateProvisoireARL;
	}

	private boolean IsAccusefichierRecu(int idLot,Session session,VueTableauBord facture) {
		return IsAccusefichierRecu(idLot,session,new TableauBord(facture));
	}

	private boolean IsAccusefichierRecu(int idLot,Session session,TableauBord facture) {

	    	String sql = null;
		String sql2 = null;
		boolean accuse = false;
		try {
			if (idLot == 0) {
				return false;
			}
			if (facture.getFseIdlot() != null && facture.getFseIdlot().intValue() == idLot) {  //si le lot FSE est trouve
				if (facture.getFseDatearl().equals("00000000") == false) {
					sql2 = new StringBuilder("from DmRetoursTeletrans WHERE idLot='").append(idLot).append("'").toString();
					List listRetours = session.find(sql2);
					Iterator itRetours = listRetours.iterator();
					while(itRetours.hasNext()) {
						DmRetoursTeletrans retours = (DmRetoursTeletrans)itRetours.next();
						if (retours.getDateretourok().compareTo("00000000") == 0) {
							accuse = true;
						}
					}
					return accuse;
				}
			} else if (facture.getDreIdlot() != null && facture.getDreIdlot().intValue() == idLot
					&& facture.getDreDatearl().equals("00000000") == false) { //si le lot DRE est trouve
				sql2 = new StringBuilder("from DmRetoursTeletrans WHERE idLot='").append(idLot).append("'").toString();
				List listRetours = session.find(sql2);
				Iterator itRetours = listRetours.iterator();
				while(itRetours.hasNext()) {
					DmRetoursTeletrans retours = (DmRetoursTeletrans)itRetours.next();
					if (retours.getDateretourok().compareTo("00000000") == 0) {
						accuse = true;
					}
				}
				return accuse;
			}
		} catch (HibernateException expt) {
			logger.fatal("Erreur Hibernate, fonction IsAccusefichierRecu ");
			logger.fatal(expt);
		}
		return accuse;
	}

	private String gererLeType(int type) {
		if (type == 1) { //FSE
			return "FSE";
		} else if (type == 2) { //DRE
			return "DRE";
		} else if (type == 3) { //BOTH FSE ET DRE
			return "FSE+DRE";
		} else if (type == 4) { //DRE annulation
			return "DRE ann.";
		} else if (type == 5) { //DRE rectification
			return "DRE rect.";
		}
		return "";
	}
}
