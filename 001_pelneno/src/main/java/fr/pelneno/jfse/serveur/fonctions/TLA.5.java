package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.hibernate.DmFactures;
import fr.pelneno.hibernate.DmFacturesPdtTla;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0153;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0154;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0156;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0163;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0164;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0166;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.jfse.serveur.network.Connexions;
import fr.pelneno.jfse.serveur.utils.Utilitaires;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class TLA
{

String errorAPI = "0";
String errorGLOBAL = "0";
static Logger logger = Logger.getLogger(TLA.class);
	

public String dechargerFSEPdT(String buffer, String identifiantLecteurSV, String argumentsSV)
{
logger.info("TLA.dechargerFacturesPdT - Déchargement des factures PdT du TLA");
	
String bufferXML="";
Connexions mesConnexions = new Connexions();
Utilitaires util = new Utilitaires();
Session session=null;
Transaction tx=null;
Base64 b64 = new Base64();
StringBuffer output = new StringBuffer(64000);
try
	{
    session = HibernateUtil.currentSession();
    tx = session.beginTransaction();

	String data = new String(b64.decode(buffer));
    SAXBuilder sxb = new SAXBuilder();
    StringReader sr = new StringReader(data);

    Document document = sxb.build(sr);
    Element racine = document.getRootElement();
    
    int idMedecin = new Integer(racine.getChild("IDMEDECIN").getValue());
    
	List lstFacturesBase = session.find("from DmFactures as tab where tab.Identifiantmedecin="+idMedecin+" and tab.Statuttla=4 order by tab.Datefacture DESC,tab.Nofacture");
	Iterator itFacturesBase = lstFacturesBase.iterator();
	
	for (int i=0 ; i < lstFacturesBase.size() ; i++)
		{
		DmFactures maFacture = (DmFactures)itFacturesBase.next();
		DmFacturesPdtTla maFactureTLA = null;

		ObjGrpInfo grpEntree = new ObjGrpInfo();
		
		List lstFacturesTLA = session.find("from DmFacturesPdtTla as tab where tab.Identifiantmedecin="+idMedecin+" and tab.Nofacture=?", maFacture.getNofacture(), Hibernate.STRING);
		Iterator itFacturesTLA= lstFacturesTLA.iterator();
		if (lstFacturesTLA.size() > 0)
			{
			
			maFactureTLA = (DmFacturesPdtTla)itFacturesTLA.next();
			if (maFactureTLA.getComplementFsePdt().length() >0)
				{
				GRP_0156 grp156 = new GRP_0156();
				grp156.Complement_FSE_PdT = new String(b64.decode(maFactureTLA.getComplementFsePdt()));				
				grp156.FSE_B2_Chiffree = maFactureTLA.getFseB2Chiffree();
				grp156.NoFacture = maFactureTLA.getNofacture();
				grpEntree.add(grp156);
				}
			
			if (maFactureTLA.getComplementDrePdt().length() >0)
				{
				GRP_0166 grp166 = new GRP_0166();
				grp166.Complement_DRE_PdT = new String(b64.decode(maFactureTLA.getComplementDrePdt()));				
				grp166.DRE_Chiffree = maFactureTLA.getDreB2Chiffree();
				grp166.NoFacture = maFactureTLA.getNofacture();
				grpEntree.add(grp166);
				}			
			
			}
		
		String groupesSSVEntree = b64.encode(grpEntree.genererBloc());

		String reponse = mesConnexions.sendTo(identifiantLecteurSV,mesConnexions.prepareRequest("SSV_DechargerFacturesPdT", groupesSSVEntree, "b64", argumentsSV));

		if (reponse != null)
			{
			Document docxml = new SAXBuilder().build(new StringReader(reponse));
			//on prend la racine du document XML
			racine = docxml.getRootElement();

			errorAPI = racine.getChild("function").getChild("errorAPI").getValue();
			errorGLOBAL = racine.getChild("function").getChild("errorGLOBAL").getValue();

			if (errorAPI.equals("0") && errorGLOBAL.equals("0"))
				{
				DecodageAPI decapi = new DecodageAPI();
				data = racine.getChild("function").getChild("buffer").getValue();
							
				if (data.length() > 0)
					{
					ObjGrpInfo objetFSE = decapi.decodeBufferComplet(b64.decode(data));

					ObjGrpInfo objGrp153 = objetFSE.getFromType(153);
					ObjGrpInfo objGrp154 = objetFSE.getFromType(154);
					ObjGrpInfo objGrp163 = objetFSE.getFromType(163);
					ObjGrpInfo objGrp164 = objetFSE.getFromType(164);
					
					boolean donneesPresentes = false;
					
					if (objGrp153.size() >0)
						{
						GRP_0153 grp153 = (GRP_0153)objGrp153.elementAt(0);
						maFacture.setFseB2(grp153.FSE_B2_Securisee);
						maFacture.setRegroupementfse(b64.encode(grp153.CRL_FSE));
						maFacture.setStatuttla(new Integer(0));
						maFacture.setTypesecurisation(new Integer(3));
						session.update(maFacture);
						session.delete(maFactureTLA);
						tx.commit();

						donneesPresentes = true;
						}
					else if (objGrp154.size() >0)
						{
						GRP_0154 grp154 = (GRP_0154)objGrp154.elementAt(0);
						maFacture.setFseB2Partiel(grp154.FSE_Partiellement_Securisee);
						maFacture.setComplementfseDesynchro(b64.encode(grp154.Complement_FSE_Desynchro));						
						maFacture.setStatuttla(new Integer(0));
						maFacture.setTypesecurisation(new Integer(4));
						session.update(maFacture);
						session.delete(maFactureTLA);
						tx.commit();

						donneesPresentes = true;
						}

					if (objGrp163.size() >0)
						{
						GRP_0163 grp163 = (GRP_0163)objGrp163.elementAt(0);
						maFacture.setDreB2(grp163.DRE_Securisee);
						maFacture.setRegroupementdre(b64.encode(grp163.CRL_DRE));
						maFacture.setStatuttla(new Integer(0));
						maFacture.setTypesecurisation(new Integer(3));
						session.update(maFacture);
						session.delete(maFactureTLA);
						tx.commit();

						donneesPresentes = true;
						}
					else if (objGrp164.size() >0)
						{
						GRP_0164 grp164 = (GRP_0164)objGrp164.elementAt(0);
						maFacture.setDreB2Partiel(grp164.DRE_Partiellement_Securisee);
						maFacture.setComplementdreDesynchro(b64.encode(grp164.Complement_DRE_Desynchro));						
						maFacture.setStatuttla(new Integer(0));
						maFacture.setTypesecurisation(new Integer(4));
						session.update(maFacture);
						session.delete(maFactureTLA);
						tx.commit();

						donneesPresentes = true;
						}
					
					if (donneesPresentes)
						{
						output.append("<facturePDT>");
						output.append("<IDMEDECIN>"+maFacture.getIdentifiantmedecin().intValue()+"</IDMEDECIN>");
						output.append("<NOFACTURE>"+maFacture.getNofacture()+"</NOFACTURE>");
						output.append("<DATE>"+maFacture.getDatefacture()+"</DATE>");
						output.append("<BENEFICIAIRE>"+util.xmlFormat(maFacture.getNombeneficiaire()+" "+maFacture.getPrenombeneficiaire())+"</BENEFICIAIRE>");
						output.append("<MONTANT>"+util.round(maFacture.getMontanttotal().doubleValue(),2)+"</MONTANT>");
						output.append("</facturePDT>");						
						}
					

					}
				else
					{
				    // pas de données à renvoyer
				    maFacture.setStatuttla(new Integer(1));
					session.update(maFacture);
					tx.commit();

					}
				
				
				}
			
			
			}
		
		
		}
	
	tx.commit();
	HibernateUtil.closeSession();

	bufferXML = output.toString();
	
  	return bufferXML;

	}
catch (HibernateException ex)
	{
	bufferXML="";
	errorGLOBAL = "1001";
	logger.fatal(ex);
	}
catch (Exception ex)
	{
	bufferXML="";
	errorGLOBAL = "2001";
	logger.fatal(ex);
	}
return bufferXML;
}


}
