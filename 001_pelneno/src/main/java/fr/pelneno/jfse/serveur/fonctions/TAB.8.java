package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.hibernate.DicoOrganismes;
import fr.pelneno.hibernate.DmFactures;
import fr.pelneno.hibernate.DmFacturesArchives;
import fr.pelneno.hibernate.DmMedecinsUtilisateurs;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.StringReader;
import java.util.ArrayList;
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

public class TAB {

	String errorAPI = "0";
	String errorGLOBAL = "0";

	static Logger logger = Logger.getLogger(TAB.class);

	public String unefacture(String buffer) {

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

				int idMedecinInt = -1;
				Element typeFacture = null;

				while (itDates.hasNext())
				  {
						Element noeud = (Element)itDates.next();
						Element noFacture = noeud.getChild("NUMFACTURE");
						Element idMedecin = noeud.getChild("IDMEDECIN");
						typeFacture = noeud.getChild("TYPEFSE");

						if (noFacture != null)
						{
							int nbEl = 0;
							if (noFacture.getValue().length()>0)
							{
								nbEl++;
								condition+="WHERE tab.Nofacture=?";
								conditionValues.add(noFacture.getValue());
							}
							if (idMedecin.getValue().compareTo("0")!=0)
							{
								if (nbEl == 0)
									condition +=" WHERE ";
								else
									condition +=" AND ";

								condition +="tab.Identifiantmedecin = ?";
								conditionValues.add(idMedecin.getValue());
								idMedecinInt = (new Integer(idMedecin.getValue())).intValue();
							}
						}
				  }

			Query query = session.createQuery("from DmFactures as tab "+condition);
			for (int p = 0; p < conditionValues.size(); p++)
				query.setString(p, (String)conditionValues.get(p));
			List list = query.list();

			if (list.size() == 0)
			{
				Query queryArchives = session.createQuery("from DmFacturesArchives as tab "+condition);
				for (int p = 0; p < conditionValues.size(); p++)
					queryArchives.setString(p, (String)conditionValues.get(p));
				list = queryArchives.list();
			}

			String medecinNameXmlFormat = "";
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

				if (list.size() == 1)
				{
					tx.rollback();
					HibernateUtil.closeSession();

					idFacture = (factures == null)?facturesArchive.getId(): factures.getId();

					try
					{
						NOE clsNOE = new NOE();
						String outputListeFacturesTP = clsNOE.listeFacturesTP(b64.encode("<racine><IDFACTURE>"+idFacture+"</IDFACTURE></racine>"));
						// On construit le Document depuis la chaine xml
						Document docFactureRSP580 = new SAXBuilder().build(new StringReader(outputListeFacturesTP));
						Element record580 = docFactureRSP580.getRootElement().getChild("function").getChild("buffer").getChild("record");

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
					if (coordonneesAMO.length()>8)
					{
						codeRegime = coordonneesAMO.substring(0,2);
						codeCaisse = coordonneesAMO.substring(2,5);
						codeCentre = coordonneesAMO.substring(5,9);

						if (codeRegime.equals("01") || codeRegime.equals("02"))
							codeCentre = "0000";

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
				buf.append("<PRENOMBENEFICIAIRE>"+((factures == null)?util.xmlFormat(facturesArchive.getNombeneficiaire()):util.xmlFormat(factures.getNombeneficiaire()))+"</PRENOMBENEFICIAIRE>");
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

				if (fseB2 != null)
					buf.append("<FSEB2>"+b64.encode(fseB2)+"</FSEB2>");
				else
					buf.append("<FSEB2/>");

				if (dreB2 != null)
					buf.append("<DREB2>"+b64.encode(dreB2)+"</DREB2>");
				else
					buf.append("<DREB2/>");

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

				buf.append("<NOMPS_EXECUTANT>"+util.xmlFormat((factures == null)?facturesArchive.getNompsExecutant():factures.getNompsExecutant())+"</NOMPS_EXECUTANT>");

				String getRecapxml = (factures == null)?facturesArchive.getRecapxml():factures.getRecapxml();
				if (getRecapxml != null)
					buf.append("<RECAPXML>"+b64.encode(getRecapxml)+"</RECAPXML>");

				buf.append("<ID_DM_FACTURES>"+((factures == null)?facturesArchive.getId():factures.getId())+"</ID_DM_FACTURES>");

				buf.append("</record>");
			}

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
			try {if (tx != null) tx.rollback();} catch (Exception e){};
			try {if (session != null) HibernateUtil.closeSession();} catch (Exception e){};
		}

		dataout = util.generateXMLStream("TAB", dataout,errorGLOBAL,errorAPI);

		return dataout;
	}
}
