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

/**
 * Serves archiving requests: moves old invoices from DmFacturesFull to DmFacturesArchives in
 * batches and answers with an XML stream built by generateXMLStream.
 */
public class TAB 
{
	/**
	 * Both codes stay "0" on success; only the catch blocks of archiverFactures set errorGLOBAL.
	 */
	String errorAPI = "0";
	String errorGLOBAL = "0";

	static Logger logger = Logger.getLogger(TAB.class);
	Utilitaires util=new Utilitaires();
	
	//Constantes utilisees pour le statut des factures
	public final int CONST_STATUT_NON_DEFINI = -10;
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
	public final int CONST_STATUT_REEMISSION = 20;
	// Autres statuts de factures
	public final int CONST_STATUT_FACTURE_PAPIER = -1;			//Facture PAPIER
	public final int CONST_STATUT_ENVOI_DIFFERE = -2;			//Facture en ENVOI DIFFERE
	
	/**
	 * Archivage des factures a partir des donnees fournies dans la demande XML
	 * @param buffer : represente la demande envoyee par le poste.
	 * @return : retourne la reponse a la demande.
	 */
	public String archiverFactures(String buffer) 
	{		
		logger.info("TAB.archiverFactures");
		
		// Never filled here, so the response only carries the error codes.
		String dataout = "";
		Session session = null;
		Transaction tx = null;
		
		//Limite de retour sur une requete
		int RECORD_LIMIT=1000;
		
		try
		{
			//decodage bas 64 du flux des donnees et
			//contruction d'un document a partir de cela
			Base64 b64=new Base64();
			// The decoded bytes become a String with the platform default charset.
			String data=new String(b64.decode(buffer));
			
			SAXBuilder sxb=new SAXBuilder();
			//Pas de resolution des entites externes
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader sr=new StringReader(data);
			Document document=sxb.build(sr);
			Element racine=document.getRootElement();
			
			//Champs facultatif. s'il n'y pas, c'est que c'est une demande d'archivage
			//de facture(s) pour tous les medecins de ce TAB.
			String idMedecin="";
			// IDMEDECIN is optional: when absent, idMedecin stays empty and no physician condition
			// is added to the query.
			if (racine.getChild("IDMEDECIN")!=null)
				idMedecin=racine.getChild("IDMEDECIN").getValue();
			
			//L'identifiant est insere tel quel dans la requete : il doit etre numerique
			if (idMedecin.length()>0 && !idMedecin.matches("-?\\d+"))
				throw new IllegalArgumentException("IDMEDECIN invalide");
			
			// DATEARCHIVE is required; if it is missing, getChild returns null and the resulting
			// exception is reported as error 2001.
			String dateApplication=racine.getChild("DATEARCHIVE").getValue();
			
			boolean doRequest=true;
			
			//Recuperation des factures a archiver
			while(doRequest)
			{
				// Each batch gets its own session and transaction, so a failure only undoes the
				// current batch; batches committed earlier stay archived.
				session=HibernateUtil.currentSession();
				tx=session.beginTransaction();
				// The loop runs again only if this batch returned rows, so it ends after the first
				// empty query.
				doRequest=false;
				
				//Creation de la requete en codant en dur le nombre max de resultat
				String conditionMedecin="";
				// Reaches the query unquoted, which is why the numeric check above comes first.
				if (idMedecin.length()>0)
					conditionMedecin=" and tab.Identifiantmedecin="+idMedecin;
				
				// Only invoices with both Archivefse and Archivedre equal to 1 and a Datefacture
				// on or before the given date qualify; single quotes in the date are doubled to
				// stay inside the string literal.
				Query requete=session.createQuery("from DmFacturesFull as tab where tab.Archivefse=1 and tab.Archivedre=1 and tab.Datefacture<='"+dateApplication.replaceAll("'", "''")+"' "+conditionMedecin);	
				// No offset is needed because every returned row is deleted before the next query.
				// With 2500 matching invoices, the batches hold 1000, 1000 and 500, and a fourth,
				// empty query stops the loop.
				requete.setMaxResults(RECORD_LIMIT);

				List lstFactures=requete.list();
				
				//Tant que la requete retourne des enregistrements,
				//on relance une requete pour le lot suivant
				if (lstFactures.size()>0)
					doRequest=true;
				
				Iterator itFactures=lstFactures.iterator();
				DmFacturesFull maFacture;
				DmFacturesArchives maFactureArchive;
				
				//Parcours les factures recupere et archive
				while (itFactures.hasNext())
				{
					//Insertion de la facture
					maFacture=(DmFacturesFull)itFactures.next();
					maFactureArchive=new DmFacturesArchives();
					// The archive row keeps the same id as the source invoice.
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
					// The save and the delete that follows share one transaction, so an invoice is
					// either both archived and removed, or neither.
					session.save(maFactureArchive);
											
					//Suppression de l'ancienne facture
					session.delete(maFacture);
				}
				
				//Validation du lot et fermeture de la session
				tx.commit();
				// Closing the session after each commit makes the next batch start with a fresh
				// session.
				HibernateUtil.closeSession();
			}
		}
		catch(HibernateException ex)
		{
			// 1001 marks a Hibernate error; 2001 below covers everything else, including decoding,
			// XML parsing and the IDMEDECIN check.
			errorGLOBAL = "1001";
			logger.fatal("Erreur archivage", ex);
							
			try 
			{
				if (tx!=null) tx.rollback();
				// Cleared so that the finally block does not try to commit this rolled-back
				// transaction.
				tx=null;
			}
			catch(Exception ex2)
			{}
			
			try 
			{
				if (session!=null) HibernateUtil.closeSession();
				// Cleared so that the finally block does not close the session a second time.
				session=null;
			}
			catch(Exception ex2)
			{}
		}
		catch(Exception e)
		{	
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
                // Any exception here is ignored, so it never replaces the error code already set.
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
}
