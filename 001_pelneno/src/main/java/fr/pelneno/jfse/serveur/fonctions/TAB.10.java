package fr.pelneno.jfse.serveur.fonctions;
import fr.pelneno.hibernate.DmFactures;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.hibernate.VueTableauBord;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.StringReader;
import java.text.DecimalFormat;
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

/*
 * Classe gérant le tableau de bord.
 */
public class TAB {
	
	String errorAPI = "0";
	String errorGLOBAL = "0";
	static Logger logger = Logger.getLogger(TAB.class);
	Utilitaires util = new Utilitaires();
	/**
	 * This decodes a Base64 XML request holding NUMFACTURE and IDMEDECIN. For each matching
	 * invoice it adds one Base64 debug dump of the group picked by typeGroupe.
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
			// A document that declares external entities is parsed without loading them.
			sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader sr = new StringReader(data);
			Document  document = sxb.build(sr);

			// Extraction des éléments du XML
			Element racine = document.getRootElement();
			// If either element is missing, getValue throws a NullPointerException, which is
			// reported as error 2001.
			Element noFacture = racine.getChild("NUMFACTURE");
			Element idMedecin = racine.getChild("IDMEDECIN");
			
			condition += "WHERE tab.Nofacture=?";
			// This is an exact string match, so only "0" skips the doctor filter. A value like "0
			// " still adds a filter on doctor 0.
			if(idMedecin.getValue().compareTo("0")!=0)
			{
				// The value is parsed first, so only a number reaches the query text. A
				// non-numeric id throws, which the catch reports as 2001.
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
				
				// A null group is replaced by an empty string, so it is still decoded and still
				// produces a DEBUG_API entry.
				if(monGroupe==null)
				{
					monGroupe="";
				}
				
				DecodageAPI decapi = new DecodageAPI();
				decapi.decodeBufferComplet(b64.decode(monGroupe));
	    		
	    		String debug_groupe = b64.encode(decapi.getChaineDebugGroupeInfo());
				
				// A typeGroupe other than 0, 1 or 2 still decodes each invoice but appends
				// nothing.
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
		// A stream is returned even after an error. It holds any entries appended before the
		// failure, along with the error codes.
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
			// Type 3 is FSE+DRE and adds both archive flags. The line is treated as archived if
			// either part is, and each part is checked again below.
			case 3 : iTable+=facture.getArchivedre().intValue()+facture.getArchivefse().intValue();
					 break;
			case 4 : iTable+=facture.getArchivedre().intValue();
					 break;
			case 5 : iTable+=facture.getArchivedre().intValue();
					 break;
			default :
					 break;
		}
		
		// A non-zero sum means archived. traiteLigneOptimise then emits the line whatever synthese
		// is. etatFact stays 0 unless a type-3 part is unarchived.
		if(iTable!=0)
		{		
			switch(strType)
			{
				case 1 :	strTypeFSEDRE = "FSE";
					        numLot = facture.getNolotfse();
					        dateAccu = util.convertDatetoString(facture.getDateaccusefse());		
					        // Both forms are treated as no acknowledgement date and shown empty.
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
				// Each part is handled on its own, so one invoice can emit an FSE line, a DRE
				// line, or both. The DRE branch runs last and overwrites any etatFact set by the
				// FSE branch.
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
				                	etatFact = 15;
					            }else{
					            	etatFact = 0;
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
						          	etatFact = 15;
						        }else{
						        	etatFact = 0;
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
				etatFact = -2;
			}else{				
				// Securisation 2 gives 15, or 19 when statuttla is 4. Securisation 4 gives 3.
				// Anything else gives 0.
				if(facture.getTypesecurisation().intValue()==2)
				{
					etatFact = 15;
					if(facture.getStatuttla().intValue() == 4)
					{
						etatFact = 19;
					}
				}
				else
				{
					etatFact = 0;
					if(facture.getTypesecurisation().intValue() == 4)
					{
						etatFact = 3;							
					}
				}
				
				// This check runs after the others on purpose, so securisation -1 overrides 15,
				// 19, 0 and 3.
				if(facture.getTypesecurisation().intValue() == -1)
				{
					etatFact = -1;
				}
			}
			
			if(synthese == 0)
			{
				String dateAccuse = "";
				buffer.append("<record>");
				
				// Types 1 to 5 give labels of at least three characters. Any other type leaves the
				// label empty, so substring throws here.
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
				
				// Only types 1 and 3 start with "FSE". Every other type puts the DRE lot number in
				// the NOLOTFSE tag.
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
				// "00/00/0000" becomes empty when not deferred and "Envoi différé" when deferred.
				// A deferred invoice with a real date also gets an empty date. Other differerenvoi
				// values keep "00/00/0000".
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
				// The amount is rounded to two places, then padded: 12.5 becomes "12.50".
				buffer.append("<MONTANT>"+util.xmlFormat(formatMonetaire.format(util.round(facture.getMontanttotal().doubleValue(),2)))+"</MONTANT>");
				String dateEnvoi = "";
				buffer.append("<DATEENVOI>"+dateEnvoi+"</DATEENVOI>");
				buffer.append(addDonneesSupplementaires(facture,addCotation,addDonneesAMC));
				buffer.append("</record>");					    					    
			}			
		}
		return etatFact;
	}
	
}
