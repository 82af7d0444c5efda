package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.hibernate.DgScorRegions;
import fr.pelneno.hibernate.DmFacturesScor;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.hibernate.VueListeTeletransFse;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.Utilitaires;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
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
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class SCOR {

	/**
	 * Each method sets these only on failure and does not reset them, so they start at "0" for a
	 * new instance.
	 */
	String  errorAPI = "0" ;
	String  errorGLOBAL = "0" ;
	static Logger logger = Logger.getLogger(SCOR.class);

	private static SAXBuilder createSAXBuilder() {
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				// Returning empty input makes any DTD or entity reference resolve to nothing, so
				// the parser does not read external files or URLs.
				return new InputSource(new StringReader(""));
			}
		});
		return builder;
	}

	/**
	 * Met à jour le flag SCOR associé à une ou plusieurs factures.
	 * Paramètres:
	 * 	buffer : chaine encodée en base 64 contenant un flux XML avec, pour chaque facture à mettre à jour, l'identifiant médecin, le no et le flag SCOR 
	 	Format du flux XML
		<?xml version="1.0" encoding="iso-8859-1"?>
		<SCOR>
		<FACTURE>
			<IDMEDECIN>7</IDMEDECIN>
			<NOFACTURE>102</NOFACTURE>
			<FLAG>1</FLAG>
		</FACTURE>
		<FACTURE>
			<IDMEDECIN>7</IDMEDECIN>
			<NOFACTURE>105</NOFACTURE>
			<FLAG>1</FLAG>
		</FACTURE>
		</SCOR>
	 *  
	 */
	public String set_flag_scor(String buffer) {
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		String output = "";
		logger.info("SCOR.set_flag_scor - Mise à jour du flag SCOR");
		Session session=null;
		Transaction tx=null;

		try {
			String inputData = new String(b64.decode(buffer));
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();    

			// Parse le flux XML
			DecimalFormat formater = new DecimalFormat("000000000");
			Document docXmlInput = createSAXBuilder().build(new StringReader(inputData));
			Element racine = docXmlInput.getRootElement();
			List lstFacturesElt = racine.getChildren("FACTURE");
			for(int i=0; i<lstFacturesElt.size(); i++) {
				Element maFacture = (Element)lstFacturesElt.get(i);
				// A missing IDMEDECIN, NOFACTURE or FLAG element, or a non-numeric value, throws
				// and ends in code 2001 for the whole batch.
				int idMedecin = (new Integer(maFacture.getChild("IDMEDECIN").getValue())).intValue();
				// NOFACTURE is zero-padded to nine digits (102 becomes "000000102") because the
				// query compares Nofacture against this padded text.
				String noFacture = formater.format((new Integer(maFacture.getChild("NOFACTURE").getValue())).intValue());
				int flag = (new Integer(maFacture.getChild("FLAG").getValue())).intValue();

				// Requete facture à mettre à jour
				List<DmFacturesScor> lstFactures = session.createQuery("from DmFacturesScor as tab where " +
						"tab.Identifiantmedecin="+idMedecin+" and tab.Nofacture='"+noFacture+"'").list();
				// An invoice with no match is skipped without error. Only the first match is
				// updated.
				if (lstFactures.size() > 0) {
					DmFacturesScor maFactureDb = (DmFacturesScor)lstFactures.get(0);
					// Any non-zero FLAG is stored as 1.
					if (flag == 0) maFactureDb.setFlagScor(new Integer(0));
					else maFactureDb.setFlagScor(new Integer(1));
					session.update(maFactureDb);
				}
			}

		} catch (HibernateException e) {
			errorGLOBAL = "1001";
			logger.fatal(e);
			output = "";
			// Annule la transaction et ferme la session pour que le bloc finally ne valide rien
			try {
				if (tx != null) tx.rollback();
				HibernateUtil.closeSession();
				tx = null;
				session = null;
			} catch (Exception e1) {}
		} catch (Exception e) {
			errorGLOBAL = "2001";
			logger.fatal(e);
			output = "";
			// Rolling back here means invoices updated earlier in the loop are not committed
			// either.
			try {
				if (tx != null) tx.rollback();
				HibernateUtil.closeSession();
				tx = null;
				session = null;
			} catch (Exception e1) {}
		} finally {
			// On success tx is still set, so the commit happens here. Both catch blocks null tx
			// and session first, so a failed batch never commits any invoice.
			try {if (tx != null) tx.commit();} catch (Exception e) {}
			try {if (session != null) HibernateUtil.closeSession();} catch (Exception e) {}
		}    	

		// output is never filled, so the reply carries only the error codes.
		return(util.generateXMLStream("SCOR", output, errorGLOBAL, errorAPI));		
	}

	/**
	 * Retourne la liste des codes régions de la table DG_SCOR_REGIONS.
	 */	
	public String liste_codes_regions () {
		logger.info("SCOR.liste_codes_regions - Liste l'ensemble des codes régions pour SCOR");
		StringBuffer dataout = new StringBuffer(32000);
		Utilitaires util = new Utilitaires();
		Session session=null;
		Transaction tx=null;

		try {
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();    
			List listRegions = session.createQuery("from DgScorRegions as tab order by tab.Libelle").list();
			Iterator it = listRegions.iterator();

			// Numeric character references write the accented letters in the titles as plain
			// ASCII.
			dataout.append("<table name=\"SCOR-REGIONS\" title=\"Liste des r&#233;gions\">");
			dataout.append("<header>");
			dataout.append("<column name=\"CODE\">Code</column>");
			dataout.append("<column name=\"LIBELLE\">Libell&#233;</column>");
			dataout.append("</header>");
			while (it.hasNext()) {
				DgScorRegions enreg = (DgScorRegions)it.next();
				dataout.append("<record>");
				// The label goes through xmlFormat but the id is written as it is.
				dataout.append( "<CODE>"+ enreg.getId() + "</CODE>" );
				dataout.append( "<LIBELLE>"+ util.xmlFormat(enreg.getLibelle()) + "</LIBELLE>" );
				dataout.append( "</record>" );
			}
			dataout.append( "</table>" );

		} catch (HibernateException e) {
			logger.fatal(e);
			errorGLOBAL = "1001";
			e.printStackTrace();
			// On any error the partial table is dropped and only the error code is returned.
			dataout = new StringBuffer();
		} catch (Exception e) {
			logger.fatal(e);
			errorGLOBAL = "2001";
			e.printStackTrace();
			dataout = new StringBuffer();
		} finally {
			try {if (tx != null) tx.commit();} catch (Exception e) {}
			try {if (session != null) HibernateUtil.closeSession();} catch (Exception e) {}
		}    	

		return(util.generateXMLStream("SCOR", dataout.toString(), errorGLOBAL, errorAPI));
	}

	/**
	 * Liste les factures TLA à mettre en lot SCOR (table VUE_LISTE_TELETRANS_FSE)
	 * Paramètres:
	 * 	buffer : chaine encodée en base 64 au format suivant :
	 	<?xml version="1.0" encoding="iso-8859-1"?>
		<SCOR>
		<IDMEDECIN>1</IDMEDECIN>
		<DATESCOR>20080101</DATESCOR>
		</SCOR>
	 */
	public String liste_factures_lots_scor(String buffer) {
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		StringBuffer output = new StringBuffer(64000);
		logger.info("SCOR.liste_factures_lots_scor - Récupération de la liste des factures pour mise en lot SCOR");
		Session session=null;
		Transaction tx=null;

		try {
			String inputData = new String(b64.decode(buffer));
			// Decode le flux XML
			Document docXmlInput = createSAXBuilder().build(new StringReader(inputData));
			Element racine = docXmlInput.getRootElement();

			int idMedecin = (new Integer(racine.getChild("IDMEDECIN").getValue())).intValue();
			// DATESCOR is bound as text without being parsed. The documented format is yyyyMMdd.
			String dateActivationScor = racine.getChild("DATESCOR").getValue();

			// Moins 30 jours (résultat non utilisé)
			GregorianCalendar calendar = new GregorianCalendar();
			SimpleDateFormat dateStandard = new SimpleDateFormat("yyyyMMdd");
			calendar.setTime(new Date());
			calendar.add(Calendar.DAY_OF_MONTH,-30);
			dateStandard.format(calendar.getTime());

			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			// This keeps only invoices not yet flagged (FlagScor=0) that have Etatfse 'EP' or
			// Typesecurisation 5, ordered by invoice number.
			Query query = session.createQuery("from VueListeTeletransFse as tab where " +
					"tab.Id.Identifiantmedecin='"+idMedecin+"' and tab.Datetransmission>=:dateScor and tab.FlagScor=0 and (tab.Etatfse='EP' or tab.Typesecurisation=5) " +
			"order by tab.Id.Nofacture");
			query.setString("dateScor", dateActivationScor);
			List lstFactures = query.list();
			for(int i=0; i<lstFactures.size(); i++) {
				VueListeTeletransFse enreg = (VueListeTeletransFse)lstFactures.get(i);
				output.append("<record>");
				output.append("<NOFACTURE>"+enreg.getId().getNofacture()+"</NOFACTURE>");
				output.append("<DATEFACTURE>"+enreg.getDatefacture()+"</DATEFACTURE>");
				// A null Typesecurisation throws here, and the whole list is replaced by an empty
				// one with code 2001.
				output.append("<TYPESECURISATION>"+enreg.getTypesecurisation().toString()+"</TYPESECURISATION>");
				output.append("</record>");
			}

		} catch (HibernateException e) {
			errorGLOBAL = "1001";
			logger.fatal(e);
			output = new StringBuffer();
		} catch (Exception e) {
			errorGLOBAL = "2001";
			logger.fatal(e);
			output = new StringBuffer();
		} finally {
			// This transaction only reads, so committing it here changes nothing in the database.
			try {if (tx != null) tx.commit();} catch (Exception e) {}
			try {if (session != null) HibernateUtil.closeSession();} catch (Exception e) {}
		}

		return(util.generateXMLStream("SCOR", output.toString(), errorGLOBAL, errorAPI));
	}

}
