package fr.pelneno.jfse.serveur.fonctions;
import fr.pelneno.hibernate.DmFactures;
import fr.pelneno.hibernate.DmFacturesIntegrateur;
import fr.pelneno.hibernate.DmFacturesLots;
import fr.pelneno.hibernate.DmFacturesPdtTla;
import fr.pelneno.hibernate.DmFacturesTla;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.hibernate.VueTableauBord;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.StringReader;
import java.util.Iterator;
import java.util.List;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class TAB
{
   String errorAPI = "0";
   String errorGLOBAL = "0";
   static Logger logger = Logger.getLogger(TAB.class);
   Utilitaires util = new Utilitaires();

	public String listeMedecin( )
	{
		   logger.info("TAB.listeMedecin - Recuperation de la liste des médecins");
		   String dataout="";
         try
         {
            Session session = HibernateUtil.currentSession();
            Transaction tx = session.beginTransaction();
            List list = session.find("select tab.NompsExecutant from DmFactures as tab group by tab.NompsExecutant");
            Iterator it = list.iterator();
            StringBuffer buf = new StringBuffer(512000);
            while(it.hasNext())
            {
                  Object medecin = (Object)it.next();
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
	        int identifiantMed = new Integer(noeud.getChild("IDMEDECIN").getValue()).intValue();
	        //Supression des cotations TLA en attente
	        List listFactTLAPdt =  session.find("from DmFacturesPdtTla as tab where tab.Nofacture='"+noFacture.getValue().replace("'", "''")+"' and tab.Identifiantmedecin='"+identifiantMed +"'");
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
	            List<DmFacturesIntegrateur> listIntegrateur =  session.find("from DmFacturesIntegrateur as tab where tab.Id="+maFacture.getId());
	            if(listIntegrateur.size() > 0 )
	               session.delete(listIntegrateur.get(0));
	            session.delete(maFacture);
	        }
	        //Supression des cotations TLA 
	        List listFactTLa =  session.find("from DmFacturesTla as tab where tab.Nofacture='"+noFacture.getValue().replace("'", "''")+"' and tab.Identifiantmedecin='"+(-identifiantMed) +"'");
	        Iterator itTla = listFactTLa.iterator();
	        while(itTla.hasNext())
	        {
	            DmFacturesTla maFacture = (DmFacturesTla)itTla.next();
	            session.delete(maFacture);
	        }
        }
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
      return util.generateXMLStream("TAB",dataout, errorGLOBAL, errorAPI);
	}

	public String differer(String buffer)
	{
	  String dataout = ""; 
	  Base64 b64 = new Base64();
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
	        List list =  session.find("from DmFactures as tab where tab.Nofacture = '"+noFacture.replace("'", "''")+"' and tab.Identifiantmedecin="+Integer.parseInt(idMedecin.trim()));
	        Iterator it = list.iterator(); 
	        while(it.hasNext())
	        {
	             DmFactures maFacture = (DmFactures) it.next();
	             maFacture.setDiffererenvoi(new Integer(differer));
	             session.update(maFacture);
	        }
        }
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
		errorGLOBAL = "2001";
   		logger.fatal(e);
      }	
      return util.generateXMLStream("TAB",dataout, errorGLOBAL, errorAPI );
	}

	public String recupererDonneesLot(String buffer)
	{
	  String dataout = ""; 
	  Base64 b64 = new Base64();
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
        while(itDates.hasNext())
        {
            Element noeud = (Element)itDates.next();   
            noLot = noeud.getChild("IDLOT");
        }
   	        List list =  session.find("from DmFacturesLots as tab where tab.Idlot = '"+noLot.getValue().replace("'", "''")+"'");
	        Iterator it = list.iterator(); 
            DmFacturesLots facture = null;
            StringBuffer buf = new StringBuffer(512000);
            while(it.hasNext())
            {
                facture = (DmFacturesLots) it.next();
                buf.append("<record>");         
                   String chaine = facture.getLotfacture();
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
		return recupGroupeInfo(buffer,  0);
	}

	public String recuperer_groupeInfoSTS_entree(String buffer)
	{
		logger.info("TAB.recuperer_groupeInfoSTS_entree - Recuperation des groupes d'informations");
		return recupGroupeInfo(buffer,  1);
	}

	public String recuperer_groupeInfoSSV_sortie(String buffer)
	{
		logger.info("TAB.recuperer_groupeInfoSSV_sortie - Recuperation des groupes d'informations");
		return recupGroupeInfo(buffer,  2);
	}

	public String synthese_facture(String buffer)
	{
	  logger.info("TAB.synthese_facture - Recuperation des informations d'une facture");
	  String dataout = ""; 
	  Base64 b64 = new Base64();
	  StringBuffer bufXML = new StringBuffer(2048);
      try
      {
        String data = new String(b64.decode(buffer));      
        Session session = HibernateUtil.currentSession();
        session.beginTransaction();
        SAXBuilder sxb = new SAXBuilder();
        // no external entities in client data
        sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        StringReader sr = new StringReader(data);           
        Document document = sxb.build(sr);
        Element racine = document.getRootElement();
        Element idMedecinElt = racine.getChild("IDMEDECIN");
        Element noFactureElt = racine.getChild("NOFACTURE");
	    List listFacture = session.createQuery("from VueTableauBord as tab where tab.Nofacture='"+noFactureElt.getValue().replace("'", "''")+"' and tab.Identifiantmedecin= "+Integer.parseInt(idMedecinElt.getValue().trim())).list();
	    if( listFacture.size() > 0)
        {
            VueTableauBord maFacture = (VueTableauBord)listFacture.get(0);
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
      return util.generateXMLStream("TAB",dataout, errorGLOBAL, errorAPI );
	}

	public String synthese_jour(String buffer)
	{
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

}
