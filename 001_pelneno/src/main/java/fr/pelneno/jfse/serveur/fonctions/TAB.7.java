package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.hibernate.DmFacturesLots;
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
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class TAB
{
	String errorAPI = "0";
	String errorGLOBAL = "0";

	static Logger logger = Logger.getLogger(TAB.class);

	Utilitaires util = new Utilitaires();





	/**
	 * Liste les donnees du tableau de bord
	 */
	public String listeDAR(String _XMLOut)
	{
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
		    List listDates = racine.getChildren("record");
		    Iterator itDates = listDates.iterator();

		    Element identifiantMedecin = null;
		    Element orderRequete = null;
		    Element conditionRequete = null;
		    Element etatRequete = null;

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
		    	int nbEl = 0;
		    	String laDateDuDebut = util.convertDatetoInt(dateDebutElt.getValue());
		    	String laDateDeFin = util.convertDatetoInt(dateFinElt.getValue());

		    	if ( nbEl == 0 ) {
					condition = "WHERE ";
				} else {
					condition = condition + " AND ";
				}

				condition = condition + "tab.Datefacture>='" + laDateDuDebut + "'";
				nbEl++;
				if ( nbEl == 0 ) {
					condition = "WHERE ";
				} else {
					condition = condition + " AND ";
				}

				condition = condition + "tab.Datefacture<='" + laDateDeFin + "'";
				nbEl++;

				if ( conditionRequete.getValue().length() > 0 ) {
					if ( nbEl == 0 ) {
						condition = "WHERE ";
					}
					else {
						condition = condition + " AND ";
					}
					condition = condition + conditionRequete.getValue();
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
					condition = condition + "tab.Identifiantmedecin='" + identifiantMedecin.getValue() + "'";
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
				condition = condition + "tab.Dreannulation='0'";
				nbEl ++;

				//Ajout de la clause de tri eventuelle
				if ( orderRequete != null )
				{
					if ( orderRequete.getValue().compareTo("") != 0 )
					{
						if ( orderRequete.getValue().length() > 0 )
						{
							condition = condition + " " + orderRequete.getValue();
						}
					}
				}


		    }	//fin du while

			//On prepare l'objet de tableau de bord
			List list = session.find("from VueTableauBord as tab "+condition);		// On recupere l'ensemble des vues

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

				StringBuffer temp = new StringBuffer (4096);
				int etatFacture = getDataFSE(factures, temp, session, 0, false, false); // L'etat de la facture a envoyer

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
						if ( !factLot.getDatetransmission().equals("00000000") )
						{
							buf.append("<record>");
							buf.append("<TYPEFACTUREACREER>"+gererLeType(2)+"</TYPEFACTUREACREER>");
							buf.append("<NOLOTFSE>"+factures.getNolotdre()+"</NOLOTFSE>");
							buf.append("<TYPEFACTUREACREER>"+gererLeType(factures.getTypefactureacreer().intValue())+"</TYPEFACTUREACREER>");
							buf.append("<NOLOTFSE>"+factures.getNolotfse()+"</NOLOTFSE>");
							buf.append("<NOFACTURE>"+factures.getNofacture()+"</NOFACTURE>");
							buf.append("<IDFACTURE>"+factures.getId()+"</IDFACTURE>");
							buf.append("<DATEFACTURE>"+util.convertDatetoString(factures.getDatefacture())+"</DATEFACTURE>");
							buf.append("<NOMBENEFICIAIRE>"+util.xmlFormat(factures.getNombeneficiaire()+" "+factures.getPrenombeneficiaire())+"</NOMBENEFICIAIRE>");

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
							buf.append("<ETATFSE>"+util.xmlFormat(getStatutFSEString(etatFacture))+"</ETATFSE>");
							buf.append("<ETATNUMFSE>"+etatFacture+"</ETATNUMFSE>");
							buf.append("<TYPESECURISATION>"+factures.getTypesecurisation()+"</TYPESECURISATION>");
							buf.append("<TYPEFACTUREACREER>"+factures.getTypefactureacreer()+"</TYPEFACTUREACREER>");
							buf.append("<MONTANTFACTURE>"+factures.getMontanttotal()+"</MONTANTFACTURE>");

							buf.append("<GROUPEMENT>"+2+"</GROUPEMENT>");
							buf.append("<IDMEDECINFACT>"+idMedecinFacture+"</IDMEDECINFACT>");
							buf.append("</record>");
						}
					}
				}
			}	//Fin du while
			buf.append("</table>");// La fin du tableau

			dataout = buf.toString();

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








}
