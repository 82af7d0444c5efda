/*
 * Stores and reads back a beneficiary's ADR teleservice data through Hibernate, and forwards ADRI
 * and IMTI teleservice calls to a card reader. The two ADR methods decode a Base64 XML document
 * and select a beneficiary by immatriculation number, birth date, twin rank and qualite. They then
 * either update or create that DgBeneficiaires row, or return its flux and dates. The four reader
 * methods differ only in request name and return the content of the reply's function/buffer
 * element. Each method ends by passing its output and the errorGLOBAL and errorAPI fields to
 * generateXMLStream.
 */
package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.hibernate.DgBeneficiaires;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.network.Connexions;
import fr.pelneno.jfse.serveur.utils.StringOperation;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.StringReader;
import java.util.List;

import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class Teleservices
{
	static Logger logger = Logger.getLogger(Teleservices.class);
	/**
	 * No method of this class changes errorAPI, so their output carries "0" for it. errorGLOBAL
	 * becomes "2001" on a failure and otherwise keeps its current value.
	 */
	String errorAPI = "0";
	String errorGLOBAL = "0";

	/**
	 * Same parser setup as in TEL: external general entities, external parameter entities and
	 * external DTDs are not loaded.
	 */
	private static SAXBuilder creerSAXBuilder()
	{
		SAXBuilder sxb = new SAXBuilder();
		sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		sxb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return sxb;
	}
	
	/**
	 * @param buffer
	 * Enregistre en base les données ADR du bénéficiaire (mise à jour si le bénéficiaire existe, création sinon).
	 * @return flux XML contenant les codes d'erreur
	 */
	public String ADR_enregistrer(String buffer)
	{
		logger.info("Teleservices.ADR_enregistrer - enregistrer le contenu issu de l'appel au téléservice ADR");
		String out = "";
		Base64 b64 = new Base64();
		
		//hibernate
		Session session = null;
		Transaction tx = null;
		
		Utilitaires util = new Utilitaires();
		
		try
		{
			SAXBuilder sxb = creerSAXBuilder();
			// The buffer must be Base64 of an XML document whose root has NUMEROIMMATRICULATION,
			// DATENAISSANCE, RANGGEMELLAIRE, QUALITE, NOM, PRENOM, FLUX, DATEAPPEL and DATEREF
			// children. A missing child throws a NullPointerException and a non-numeric rank or
			// qualite throws a NumberFormatException; both end in 2001 with nothing stored.
			StringReader sr = new StringReader(new String(b64.decode(buffer)));
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();

			String immatriculation = StringOperation.sansCaracteresSpeciaux(racine.getChild("NUMEROIMMATRICULATION").getValue(), false, "");
			String dateNaissance = StringOperation.sansCaracteresSpeciaux(racine.getChild("DATENAISSANCE").getValue(), false, "");
			int rangGemellaire = new Integer(racine.getChild("RANGGEMELLAIRE").getValue()).intValue();
			int qualite = new Integer(racine.getChild("QUALITE").getValue()).intValue();
			String nom = StringOperation.sansCaracteresSpeciaux(racine.getChild("NOM").getValue(), false, "");
			String prenom = StringOperation.sansCaracteresSpeciaux(racine.getChild("PRENOM").getValue(), false, "");
			String flux = racine.getChild("FLUX").getValue();
			String dateAppel = racine.getChild("DATEAPPEL").getValue();
			String dateRef = racine.getChild("DATEREF").getValue();
			

			// Only complete keys reach the database. For example, a 15-character number, an
			// 8-character date, rank 1 and qualite 0 pass. Rank 0, qualite -1 or a 14-character
			// number skip all storage and still return errorGLOBAL "0".
			if(immatriculation.length() == 15 && dateNaissance.length() == 8 && rangGemellaire > 0 && qualite > -1)
			{
				session = HibernateUtil.currentSession();
				tx = session.beginTransaction();

				//vérification si l'enregistrement existe :
				Query query = session.createQuery("from DgBeneficiaires as tab where tab.Ranggemellaire=:rang and tab.Datenaissance=:dateNaissance and tab.Numeroimmatriculation=:immatriculation and tab.Qualite=:qualite");
				// Rank and qualite are bound as strings, matching the creation branch, which
				// stores them through "" + value.
				query.setString("rang", "" + rangGemellaire);
				query.setString("dateNaissance", dateNaissance);
				query.setString("immatriculation", immatriculation);
				query.setString("qualite", "" + qualite);
				List lstBeneficiaires = query.list();				
				
				DgBeneficiaires monBeneficiaire;
				//si résultat, mise à jour
				if(lstBeneficiaires.size() > 0)
				{
					monBeneficiaire = (DgBeneficiaires) lstBeneficiaires.get(0);
					monBeneficiaire.setAdrFlux(flux);
					monBeneficiaire.setAdrDateappel(dateAppel);
					monBeneficiaire.setAdrDateref(dateRef);
					session.update(monBeneficiaire);
				} else //sinon création
				{
					monBeneficiaire = new DgBeneficiaires();
					
					// The id comes from Utilitaires.currentTimeNano. The card-related fields below
					// are set to "00000000" or empty strings because this input carries no card
					// data.
					monBeneficiaire.setId(new Long(Utilitaires.currentTimeNano()));
					monBeneficiaire.setNumeroimmatriculation(immatriculation);
					monBeneficiaire.setQualite("" + qualite);
					monBeneficiaire.setDatenaissance(dateNaissance);
					monBeneficiaire.setRanggemellaire("" + rangGemellaire);
					monBeneficiaire.setNombeneficiaire(nom);
					monBeneficiaire.setPrenombeneficiaire(prenom);
					monBeneficiaire.setDatelecturecartevitale("00000000");
					monBeneficiaire.setNocartevitale("");
					monBeneficiaire.setTypecartevitale("");
					monBeneficiaire.setDatevaliditecartevitale("");
					monBeneficiaire.setRegimebeneficiiaire("");
					monBeneficiaire.setCaissebeneficiaire("");
					monBeneficiaire.setCentrebeneficiaire("");
					monBeneficiaire.setAdrFlux(flux);
					monBeneficiaire.setAdrDateappel(dateAppel);
					monBeneficiaire.setAdrDateref(dateRef);
					session.save(monBeneficiaire);					
				}
			}
			
		} catch(Exception e)
		{
			logger.fatal("problème lors de l'execution de la fonction");
			errorGLOBAL = "2001";
			logger.fatal(e);			
			
			//annulation de la transaction en cas d'erreur
	      try {
		        if (session != null)
		        {
		          tx.rollback();
		          HibernateUtil.closeSession();
		          session = null;
		          tx = null;
		        }
		      }
		      catch (Exception e1) {}
		}
		finally
		{
			
	      // The commit happens here, after the try, so the update or save is only committed once
	      // all steps succeeded. A failing commit also sets 2001 and attempts a rollback.
	      try {
		        if (session != null)
		        {
		          tx.commit();
		          session.close();
		          session = null;
		          tx = null;
		        }
		      }
		      catch (Exception e1) {
		        errorGLOBAL = "2001";
		        logger.fatal(e1);
		        try {
		          tx.rollback();
		          HibernateUtil.closeSession();
		        }
		        catch (Exception e2) {}
		      }
		}
		
		out = util.generateXMLStream("Teleservices", out, errorGLOBAL, errorAPI);
		return out;
	}


	
	/**
	 * Reads the same four keys and applies the same checks as ADR_enregistrer, then returns one
	 * record with the flux, dateAppel and dateRef of the first matching beneficiary. If no row
	 * matches or the keys fail the checks, the output is empty and errorGLOBAL stays unchanged.
	 */
	public String ADR_recuperer(String buffer)
	{
		logger.info("Teleservices.ADR_recuperer - récuperer le contenu issu de l'appel au téléservice ADR");
		String out = "";
		Base64 b64 = new Base64();
		
		//hibernate
		Session session = null;
		Transaction tx = null;
		
		StringBuffer bufferOutput = new StringBuffer(128000);
		Utilitaires util = new Utilitaires();
		
		try
		{
			SAXBuilder sxb = creerSAXBuilder();
			StringReader sr = new StringReader(new String(b64.decode(buffer)));
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();

			String immatriculation = StringOperation.sansCaracteresSpeciaux(racine.getChild("NUMEROIMMATRICULATION").getValue(), false, "");
			String dateNaissance = StringOperation.sansCaracteresSpeciaux(racine.getChild("DATENAISSANCE").getValue(), false, "");
			int rangGemellaire = new Integer(racine.getChild("RANGGEMELLAIRE").getValue()).intValue();
			int qualite = new Integer(racine.getChild("QUALITE").getValue()).intValue();


			if(immatriculation.length() == 15 && dateNaissance.length() == 8 && rangGemellaire > 0 && qualite > -1)
			{
				session = HibernateUtil.currentSession();
				tx = session.beginTransaction();

				//vérification si l'enregistrement existe :
				Query query = session.createQuery("from DgBeneficiaires as tab where tab.Ranggemellaire=:rang and tab.Datenaissance=:dateNaissance and tab.Numeroimmatriculation=:immatriculation and tab.Qualite=:qualite");
				query.setString("rang", "" + rangGemellaire);
				query.setString("dateNaissance", dateNaissance);
				query.setString("immatriculation", immatriculation);
				query.setString("qualite", "" + qualite);
				List lstBeneficiaires = query.list();				
				
				DgBeneficiaires monBeneficiaire;
				//si résultat, lecture des données ADR
				if(lstBeneficiaires.size() > 0)
				{
					monBeneficiaire = (DgBeneficiaires) lstBeneficiaires.get(0);
					bufferOutput.append("<record>");
					bufferOutput.append("<flux>" + monBeneficiaire.getAdrFlux() + "</flux>");
					bufferOutput.append("<dateAppel>" + monBeneficiaire.getAdrDateappel() + "</dateAppel>");
					bufferOutput.append("<dateRef>" + monBeneficiaire.getAdrDateref() + "</dateRef>");					
					bufferOutput.append("</record>");
					out = bufferOutput.toString();
				}
			}
			
		} catch(Exception e)
		{
			logger.fatal("problème lors de l'execution de la fonction");
			errorGLOBAL = "2001";
			logger.fatal(e);			
		}
		finally
		{
			
	      // The transaction opened for the read is committed, then the session is closed through
	      // HibernateUtil. Failures in either step are ignored and do not change errorGLOBAL.
	      try {
		        if (tx != null)
		        {
		          tx.commit();
		        }
		      }
		      catch (Exception e1) {}

	      try {
		        if (session != null)
		        {
		          HibernateUtil.closeSession();
		        }
		      }
		      catch (Exception e1) {}		      
		}
		
		out = util.generateXMLStream("Teleservices", out, errorGLOBAL, errorAPI);
		return out;
	}
	

	/**
	 * @param buffer
	 * Appel du téléservice ADRI via le lecteur.
	 * @return retourne une chaine de caractère au format XML	
	 */
	public String adri(String buffer, String identifiantLecteurSV, String argumentsSV)
	{
		logger.info("TSV.adri - Téléservices ADRI");
		Connexions mesConnexions = new Connexions();
		Utilitaires util = new Utilitaires();
		
		// The reader's reply is parsed as XML, and the content of function/buffer is returned
		// unchanged inside the "TSV" stream. A null reply makes new StringReader throw a
		// NullPointerException inside the try, so it is reported as 2001 with an empty buffer.
		String retVal = mesConnexions.sendTo(identifiantLecteurSV,  mesConnexions.prepareRequest("TSV_ADRI",buffer, "b64", argumentsSV));
		// Start recuperation reponse
        String bufferOut = "";
		try
		{
			Document doc = creerSAXBuilder().build(new StringReader(retVal));
			Element root = doc.getRootElement();
			bufferOut = root.getChild("function").getChild("buffer").getValue();			
        }
        catch(Exception e)
        {
          errorGLOBAL = "2001";
          bufferOut = "";
        }
        // End Recuperation Reponse


		
		return util.generateXMLStream("TSV", bufferOut, errorGLOBAL, errorAPI);		
	}

	/**
	 * @param buffer
	 * Appel du téléservice ADRI (fichier d'homologation) via le lecteur.
	 * @return retourne une chaine de caractère au format XML	
	 */
	public String adriHomologationFile(String buffer, String identifiantLecteurSV, String argumentsSV)
	{
		logger.info("TSV.adriHomologationFile - Téléservices ADRI");
		Connexions mesConnexions = new Connexions();
		Utilitaires util = new Utilitaires();
		
		// Same flow as adri, with the request name "TSV_ADRI_HF".
		String retVal = mesConnexions.sendTo(identifiantLecteurSV,  mesConnexions.prepareRequest("TSV_ADRI_HF",buffer, "b64", argumentsSV));
		// Start recuperation reponse
        String bufferOut = "";
		try
		{
			Document doc = creerSAXBuilder().build(new StringReader(retVal));
			Element root = doc.getRootElement();
			bufferOut = root.getChild("function").getChild("buffer").getValue();			
        }
        catch(Exception e)
        {
          errorGLOBAL = "2001";
          bufferOut = "";
        }
        // End Recuperation Reponse


		
		return util.generateXMLStream("TSV", bufferOut, errorGLOBAL, errorAPI);		
	}

	/**
	 * @param buffer
	 * Appel du téléservice IMTI (fichier d'homologation) via le lecteur.
	 * @return retourne une chaine de caractère au format XML	
	 */
	public String imtiHomologationFile(String buffer, String identifiantLecteurSV, String argumentsSV)
	{
		logger.info("imtiHomologationFile - Téléservices IMTI");
		Connexions mesConnexions = new Connexions();
		Utilitaires util = new Utilitaires();
		
		// Same flow as adri, with the request name "TSV_IMTI_HF".
		String retVal = mesConnexions.sendTo(identifiantLecteurSV,  mesConnexions.prepareRequest("TSV_IMTI_HF",buffer, "b64", argumentsSV));
		// Start recuperation reponse
        String bufferOut = "";
		try
		{
			Document doc = creerSAXBuilder().build(new StringReader(retVal));
			Element root = doc.getRootElement();
			bufferOut = root.getChild("function").getChild("buffer").getValue();			
        }
        catch(Exception e)
        {
          errorGLOBAL = "2001";
          bufferOut = "";
        }
        // End Recuperation Reponse


		
		return util.generateXMLStream("TSV", bufferOut, errorGLOBAL, errorAPI);		
	}

	/**
	 * @param buffer
	 * Appel du téléservice IMTI via le lecteur.
	 * @return retourne une chaine de caractère au format XML	
	 */
	public String imti(String buffer, String identifiantLecteurSV, String argumentsSV)
	{
		logger.info("TSV.imti - Téléservices IMTI");
		Connexions mesConnexions = new Connexions();
		Utilitaires util = new Utilitaires();
		
		// Same flow as adri, with the request name "TSV_IMTI".
		String retVal = mesConnexions.sendTo(identifiantLecteurSV,  mesConnexions.prepareRequest("TSV_IMTI",buffer, "b64", argumentsSV));
		// Start recuperation reponse
        String bufferOut = "";
		try
		{
			Document doc = creerSAXBuilder().build(new StringReader(retVal));
			Element root = doc.getRootElement();
			bufferOut = root.getChild("function").getChild("buffer").getValue();			
        }
        catch(Exception e)
        {
          errorGLOBAL = "2001";
          bufferOut = "";
        }
        // End Recuperation Reponse


		
		return util.generateXMLStream("TSV", bufferOut, errorGLOBAL, errorAPI);		
	}
	


}
