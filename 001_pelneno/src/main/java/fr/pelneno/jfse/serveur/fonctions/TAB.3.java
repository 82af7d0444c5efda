package fr.pelneno.jfse.serveur.fonctions;
import fr.pelneno.hibernate.DmMedecinsUtilisateurs;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.hibernate.VueTableauBord;
import fr.pelneno.hibernate.VueTableauBordArchives;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.TableauBord;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class TAB {
	String errorAPI = "0";
	String errorGLOBAL = "0";

	// Log4j initialization
	static Logger logger = Logger.getLogger(TAB.class);
	// Utility functions (XML formatting, rounding, response stream)
	Utilitaires util = new Utilitaires();

	/** Lance l'exportation des factures en CSV
	 * @param stream : flux XML encodé en Base64
	 * @return Stream.
	 */
	public String exportCSV(String stream) {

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
			DecimalFormat formatFacture = new DecimalFormat("000000000");
			String data = new String(b64.decode(stream));
			
			//2 - Analyse de la requête - 2
			SAXBuilder builder = new SAXBuilder();
			// Turn off external entities and external DTD loading so that parsing only uses the
			// text of the request.
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// The decoded text must be well-formed XML. A parse error falls into the generic catch
			// below and gives code 2001 with empty data.
			document = builder.build(new StringReader(data));
			Element noeud= document.getRootElement();

			// Ouverture de la session Hibernate
			session = HibernateUtil.currentSession();
			tx=session.beginTransaction();

			if (noeud!=null){
				
				// Déclaration et initialisation des variables
				Element dateDebutElt = noeud.getChild("DATEDEBUT");
				Element dateFinElt = noeud.getChild("DATEFIN");
				Element archiveElt = noeud.getChild("ARCHIVE");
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
					// Each IDMEDECIN is parsed as an Integer before it is quoted. A non-numeric
					// value throws, so the whole call ends with code 2001, and only digits reach
					// the IN list.
					identifiantMedecinIn += "'" + new Integer(((Element)identifiantMedecinElt.get(i)).getValue() )+ "'";
				} // Fin du for ( (i = 0 ; i < identifiantMedecinElt.size() ; i++)
				if (identifiantMedecinIn.length() > 0) {
					conditionMedecin = " tab.Identifiantmedecin IN ("+identifiantMedecinIn+") ";
				} // Fin du if (identifiantMedecinIn.length() > 0)
				else {
					errorGLOBAL = "2001";
					logger.error("Id Medecin non envoyé à la fonction 'exportCSV' ");
					// This early exit returns an empty string rather than the stream from
					// generateXMLStream. The finally block still rolls back and closes the
					// session.
					return "";
				} // Fin du else {
				
				// Récupérer le médecins dans la base locale
				List<DmMedecinsUtilisateurs> lstMedecins = (List<DmMedecinsUtilisateurs>)session.createQuery("from DmMedecinsUtilisateurs as tab where tab.Identifiant IN ("+identifiantMedecinIn+")").list();

				// Mettre les médecins dans une Map
				Map<Integer, DmMedecinsUtilisateurs> mapMedecins = new HashMap<Integer, DmMedecinsUtilisateurs>();
				for (int m = 0 ; m < lstMedecins.size() ; m++) {
					DmMedecinsUtilisateurs med = lstMedecins.get(m);
					mapMedecins.put(med.getIdentifiant(), med);
				} // Fin du for (int m = 0 ; m < lstMedecins.size() ; m++)
				
				// Lecture de l'indicateur d'archive (0 : courant, 1 : archives, 2 : les deux)
				int archive = 0;					
				try {
					if (archiveElt != null) {
						// A missing or non-numeric ARCHIVE keeps 0. Any value other than 0, 1 or 2
						// matches no table, so the output is empty.
						archive = new Integer(archiveElt.getValue());	
					} // Fin du if (archiveElt != null)
				} catch (Exception e) {}

				// Déclaration des variable de dates
				String dateDebut = "00000000";
				String dateFin = "99999999";
				// La date de début
				if (dateDebutElt != null && dateDebutElt.getValue().length() > 0) {
					dateDebut = dateDebutElt.getValue();
				} // Fin du if (dateDebutElt != null && dateDebutElt.getValue().length() > 0) 
				// La date de fin
				if (dateFinElt != null && dateFinElt.getValue().length() > 0) {
					dateFin = dateFinElt.getValue();
				} // Fin du if (dateFinElt != null && dateFinElt.getValue().length() > 0) 
				// Only 8-character dates are kept. The defaults "00000000" and "99999999" sort
				// before and after any 8-digit string, which leaves that side of the range open.
				if (dateDebut.length() != 8) {
					dateDebut = "00000000";
				} // Fin du if (dateDebut.length() != 8)
				if (dateFin.length() != 8) {
					dateFin = "99999999";
				} // Fin du if (dateFin.length() != 8)
				
				// Concaténation des numéros des factures à exporter
				String facturesIn = "";
				for (int i = 0 ; i < facturesElt.size() ; i++) {
					if (i > 0) {
						facturesIn += ",";						
					} // Fin du if (i > 0)
					// Invoice numbers are zero-padded to 9 digits before comparison, for example
					// 42 becomes '000000042'. A non-numeric value ends the call with code 2001.
					facturesIn += "'"+formatFacture.format(new Integer(((Element)facturesElt.get(i)).getValue() ))+"'";
				} // Fin du for (int i = 0 ; i < facturesElt.size() ; i++) 
				// Constitution de la condition IN avec les numéros de factures formatés 
				if (facturesIn.length() > 0) {
					conditionFactures = " and tab.Nofacture IN ("+facturesIn+") ";
				} // Fin du if (facturesIn.length() > 0)	

				// Boucle sur les tables à parcourir
				StringBuffer bufXML = new StringBuffer(512000);
				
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
						List list = session.createQuery("from "+nomTable+" as tab where "+conditionMedecin+conditionFactures+" and tab.Datefacture>=:dateDebut and tab.Datefacture<=:dateFin order by tab.Nofacture DESC")
								.setString("dateDebut", dateDebut)
								.setString("dateFin", dateFin)
								.list();
						for (Iterator it=list.iterator(); it.hasNext();){

							// Déclaration et initialisation des variables
							TableauBord facture = null;
							if (nTable == 1 ) facture=new TableauBord((VueTableauBordArchives)it.next());
							else if (nTable == 0 ) facture=new TableauBord((VueTableauBord)it.next());
							// A doctor missing from the local table gives null here, and the
							// structure tags are written empty.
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

							if ( facture.getNolotfse() != null ) {
								bufXML.append("<NOLOTFSE>"+facture.getNolotfse()+"</NOLOTFSE>");	
								bufXML.append("<IDLOTFSE>"+facture.getIdlotfse()+"</IDLOTFSE>");
							} // Fin du if ( facture.getNolotfse() != null )
							else {
								bufXML.append("<NOLOTFSE></NOLOTFSE>");	
								// An invoice with no FSE lot gets an empty number and id 0. The
								// DRE lot below is handled the same way.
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
							bufXML.append("<TOTAL>"+util.round(facture.getMontanttotal().doubleValue(),2)+"</TOTAL>");
							bufXML.append("<AMO>"+util.round(facture.getMontantamo().doubleValue(),2)+"</AMO>");
							bufXML.append("<AMC>"+util.round(facture.getMontantamc().doubleValue(),2)+"</AMC>");

							// The insured's share is the total minus what third parties pay. Codes
							// 2 and 3 remove AMO. Codes 3 and 4 remove AMC, and other codes remove
							// AMC unless Tierspayantamc is 9. For example, a total of 50 with AMO
							// 35 and AMC 15 gives 15 for code 2 with Tierspayantamc 9, and 35 for
							// code 1 with Tierspayantamc 0.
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
							// A null, empty or "00000000" transmission date is written as an empty
							// tag.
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
				dataout = bufXML.toString();	

			} // Fin du if (noeud!=null)

		} // Fin du try
		catch(HibernateException ex){
			// Hibernate errors give code 1001 and any other error gives 2001. In both cases
			// dataout stays empty.
			errorGLOBAL =  "1001";
			logger.fatal("",ex);

		}catch(Exception ex){
			errorGLOBAL =  "2001";
			logger.fatal("",ex);
			ex.printStackTrace();
		}finally{
			try{
			// The session only reads, so the transaction is always rolled back. tx is null if the
			// failure happened before beginTransaction, and that exception is swallowed.
			tx.rollback();
			}catch(Exception ex){}
			try {
			HibernateUtil.closeSession();
			} catch (Exception e1) {}
		}
		// errorGLOBAL is a field and is not reset at the start of the call, so a code set by an
		// earlier call on the same instance is returned again.
		return util.generateXMLStream("TAB",dataout,errorGLOBAL,errorAPI); 
	}
}
