package fr.pelneno.jfse.serveur.fonctions;
import fr.pelneno.hibernate.DmMedecinsUtilisateurs;
import fr.pelneno.hibernate.DmParametresMedecin;
import fr.pelneno.hibernate.DmScorDocs;
import fr.pelneno.hibernate.DmScorFse;
import fr.pelneno.hibernate.DmScorLots;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.hibernate.VueListeTeletransFse;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.KeyString;
import fr.pelneno.jfse.serveur.utils.TableauBordScorTmp;
import fr.pelneno.jfse.serveur.utils.Utilitaires;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class SCOR
{
	String                      errorAPI    = "0";
	String                      errorGLOBAL = "0";

	static Logger logger      = Logger.getLogger(SCOR.class);

	private List<KeyString> getListePSCentreSanteSCOR(int idJFSE, Session session)
	{
		List<KeyString> lstResult = new ArrayList<KeyString>();

		List<Integer> lstPSCentre = getListePSCentreSante(idJFSE, session);

		try
		{
			if (lstPSCentre.size() > 0)
			{
				StringBuffer requete = new StringBuffer(128);

				for (int i = 0; i < lstPSCentre.size(); i++)
				{
					if (i > 0)
						requete.append(",");
					requete.append("'" + lstPSCentre.get(i) + "'");
				}

				List<DmParametresMedecin> lstParam = session.createQuery("from DmParametresMedecin as tab where tab.Identifiant in (" + requete.toString() + ") and tab.Code=190").list();

				for (int i = 0; i < lstParam.size(); i++)
				{
					DmParametresMedecin param = lstParam.get(i);
					if ((param.getValeur() != null) && (param.getValeur().length() == 8))
					{
						lstResult.add(new KeyString(param.getIdentifiant().intValue(), param.getValeur()));
					}
				}

				return lstResult;
			}
		}
		catch (Exception e)
		{
			logger.error("Impossible d'executer la fonction 'getListePSCentreSanteSCOR'", e);
		}

		return lstResult;
	}

	private List<Integer> getListePSCentreSante(int idJFSE, Session session)
	{
		Utilitaires      util      = new Utilitaires();
		List<Integer>    lstResult = new ArrayList<Integer>();

		try
		{
			if (idJFSE != 0)
			{
				boolean psCentre       = false;
				int     idEtablissement = 0;

				String  valParamActivationGestionAssistanteCentre = util.getParamFromDatabase(idJFSE, 90, session);
				if (valParamActivationGestionAssistanteCentre.equals("1"))
				{
					psCentre = true;
				}

				List<DmMedecinsUtilisateurs> lstPs = session.createQuery("from DmMedecinsUtilisateurs as tab where tab.Identifiant=" + idJFSE).list();

				if (lstPs.size() > 0)
				{
					DmMedecinsUtilisateurs ps = lstPs.get(0);
					lstResult.add(ps.getIdentifiant());

					idEtablissement = ps.getIdEtablissement();

					if ((idEtablissement != 0) && (psCentre))
					{
						List<DmMedecinsUtilisateurs> lstPSCentre = session.createQuery("from DmMedecinsUtilisateurs as tab where tab.Identifiant<>" + idJFSE + " and tab.IdEtablissement=" + idEtablissement).list();
						for (int i = 0; i < lstPSCentre.size(); i++)
						{
							lstResult.add(lstPSCentre.get(i).getIdentifiant());
						}

						return lstResult;
					}
				}
			}
		}
		catch (Exception e)
		{
			logger.error("Impossible d'executer la fonction 'getListePSCentreSante'", e);
		}


		return lstResult;
	}

	public String liste_factures_tb_scor(String buffer)
	{
		Base64                        b64          = new Base64();
		Utilitaires                   util         = new Utilitaires();
		StringBuffer                  output       = new StringBuffer(64000);

		logger.info("SCOR.liste_factures_tb_scor - R\u00e9cup\u00e9ration de la liste des factures SCOR");

		Session                       session      = null;
		Transaction                   tx           = null;
		try
		{
			String  inputData                     = new String(b64.decode(buffer));
			SAXBuilder	builder                   = new SAXBuilder();
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			builder.setExpandEntities(false);
			Document		docXmlInput               = builder.build(new StringReader(inputData));
			Element			racine                    = docXmlInput.getRootElement();
			int     idMedecin                     = new Integer(racine.getChild("IDMEDECIN").getValue());
			String  dateActivationScor            = "";
			boolean activationGlobaleScor         = false;
			boolean modeCS                        = false;
			String  dateDebut                     = "";
			String  dateFin                       = "";
			String  noFactureInput                = "";

			if (racine.getChild("NOFACTURE") != null)
				noFactureInput = racine.getChild("NOFACTURE").getValue();
			else
			{
				// Date facture
				dateDebut = racine.getChild("DATEDEBUT").getValue();
				dateFin = racine.getChild("DATEFIN").getValue();

				if (dateDebut.length() != 8)
					dateDebut = "00000000";

				if (dateFin.length() != 8)
					dateFin = "99999999";

				if ((racine.getChild("MODECS") != null) && (racine.getChild("MODECS").getValue().equals("1")))
					modeCS = true;
			}

			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			List<DmParametresMedecin> lstParam = session.createQuery("from DmParametresMedecin as tab where tab.Identifiant in (" + idMedecin + ",0) and tab.Code=190").list();

			for (int i = 0; i < lstParam.size(); i++)
			{
				DmParametresMedecin param190 = lstParam.get(i);

				if ((param190.getIdentifiant().intValue() == 0) && (param190.getValeur() != null) && (param190.getValeur().equals("1")))
				{
					activationGlobaleScor = true;
				}
				else if ((param190.getIdentifiant().intValue() == idMedecin) && (param190.getValeur() != null) && (param190.getValeur().length() == 8))
				{
					dateActivationScor = param190.getValeur();
				}
			}

			if (activationGlobaleScor)
			{
				Map<String,TableauBordScorTmp> mapFactures  = null;
				if ((dateActivationScor.isEmpty()) && (!modeCS))
				{
					// Message incoherent: date activation vide et il ne s'agit pas d'une demande CS TB
				}
				else
				{
					mapFactures = new HashMap<String,TableauBordScorTmp>();
					String                    requete         = null;
					String                    requeteInPs     = "";

					if (noFactureInput.length() > 0)
					{
						// Demande de detail pour une facture
						requete = "from VueListeTeletransFse as tab where tab.Id.Identifiantmedecin=" + idMedecin + " and tab.Id.Nofacture=:noFacture and tab.FlagScor<>'2'";
						requeteInPs = "" + idMedecin;
					}
					else if (modeCS)
					{
						List<KeyString> lstPsCentreSCOR = getListePSCentreSanteSCOR(idMedecin, session);
		
						if (lstPsCentreSCOR.size() > 0)
						{
							requete = "from VueListeTeletransFse as tab where tab.FlagScor<>'2' and tab.Datefacture>=:dateDebut and tab.Datefacture<=:dateFin and (";
							for (int iPs = 0; iPs < lstPsCentreSCOR.size(); iPs++)
							{
								if (iPs > 0)
								{
									requete += " or ";
									requeteInPs = requeteInPs + ",";
								}
								requete += "(tab.Id.Identifiantmedecin=" + lstPsCentreSCOR.get(iPs).getId() + " and tab.Datefacture>='" + lstPsCentreSCOR.get(iPs).getValue() + "')";
								requeteInPs = requeteInPs + lstPsCentreSCOR.get(iPs).getId();
							}
							requete += ") order by tab.Datefacture DESC";
						}
					}
					else
					{
						requete = "from VueListeTeletransFse as tab where tab.Id.Identifiantmedecin=" + idMedecin + " and tab.FlagScor<>'2' and tab.Datefacture>=:dateDebut and tab.Datefacture<=:dateFin and tab.Datefacture>='" + dateActivationScor + "'  order by tab.Datefacture DESC";
						requeteInPs = "" + idMedecin;
					}

					if (requete != null)
					{
						// Les valeurs saisies sont passees en parametres de la requete
						Query requeteFactures = session.createQuery(requete);
						if (noFactureInput.length() > 0)
							requeteFactures.setString("noFacture", noFactureInput);
						else
						{
							requeteFactures.setString("dateDebut", dateDebut);
							requeteFactures.setString("dateFin", dateFin);
						}
						List<VueListeTeletransFse> lstFactures = requeteFactures.list();
						if (lstFactures.size() > 0)
						{
							VueListeTeletransFse vueListeTeletrans;
							String facturesIN       = "";
	
							for (int iFacture = 0; iFacture < lstFactures.size(); iFacture++)
							{
								vueListeTeletrans = lstFactures.get(iFacture);

								if (iFacture > 0)
									facturesIN = facturesIN + ",";
								facturesIN = facturesIN + "'" + lstFactures.get(iFacture).getId().getNofacture() + "'";

								TableauBordScorTmp tbScorTmp = new TableauBordScorTmp();
								tbScorTmp.setVueListeTeletransFse(vueListeTeletrans);
								mapFactures.put(vueListeTeletrans.getId().getNofacture(), tbScorTmp);
							}
	
							// Recupere le statut SCOR des factures sur lesquelles il a ete envoye quelque chose
							List<DmScorFse> lstScorFse = session.createQuery("from DmScorFse as tab where tab.Id.IdMedecin IN (" + requeteInPs + ") and tab.Id.Nofacture IN (" + facturesIN + ")").list();

							for (int iScorFse = 0; iScorFse < lstScorFse.size(); iScorFse++)
							{
								DmScorFse scorFse = lstScorFse.get(iScorFse);
								TableauBordScorTmp tableauBordScorTmp = mapFactures.get(scorFse.getId().getNofacture());

								if (tableauBordScorTmp != null)
									tableauBordScorTmp.getLstScorFse().add(scorFse);
							}
	
							// Creation du flux XML
							Set<String>    cleFactures    = mapFactures.keySet();
							Iterator<String>  itCleFactures  = cleFactures.iterator();
							List<VueListeTeletransFse> listeTriee = new ArrayList<VueListeTeletransFse>();
							while (itCleFactures.hasNext())
							{
								String noFacture               = itCleFactures.next();
								TableauBordScorTmp tableauBordScorTmp = mapFactures.get(noFacture);
								VueListeTeletransFse maFacture = tableauBordScorTmp.getVueListeTeletransFse();

								listeTriee.add(maFacture);
							}
							// Tri des factures selon l'ordre naturel de VueListeTeletransFse
							Collections.sort(listeTriee);

							Iterator<VueListeTeletransFse> itListeTeletransFse  = listeTriee.iterator();
							while (itListeTeletransFse.hasNext())
							{
								VueListeTeletransFse maFacture = itListeTeletransFse.next();
								TableauBordScorTmp tableauBordScorTmp = mapFactures.get(maFacture.getId().getNofacture());
								output.append("<record>");
								output.append("<IDMEDECIN>" + maFacture.getId().getIdentifiantmedecin() + "</IDMEDECIN>");
								output.append("<NOFACTURE>" + maFacture.getId().getNofacture() + "</NOFACTURE>");
								output.append("<DATEFACTURE>" + maFacture.getDatefacture() + "</DATEFACTURE>");
								output.append("<DATETRANSFSE>" + maFacture.getDatetransmission() + "</DATETRANSFSE>");
								output.append("<SECURISATION>" + maFacture.getTypesecurisation() + "</SECURISATION>");
								output.append("<NOMBENEF>" + util.xmlFormat(maFacture.getNombeneficiaire()) + "</NOMBENEF>");
								output.append("<PRENOMBENEF>" + util.xmlFormat(maFacture.getPrenombeneficiaire()) + "</PRENOMBENEF>");
								output.append("<NIR>" + maFacture.getMatriculeassure() + "</NIR>");
								output.append("<NOLOTFSE>" + maFacture.getNolot() + "</NOLOTFSE>");
	
								for (int iTab = 0; iTab < tableauBordScorTmp.getLstScorFse().size(); iTab++)
								{
									DmScorFse scorFse = (DmScorFse) tableauBordScorTmp.getLstScorFse().get(iTab);
	
									if (scorFse.getId().getIdScorDoc().longValue() != 0L)
									{
										List<DmScorLots> lstScorLots = session.createQuery("from DmScorLots as tab where tab.Id=" + scorFse.getIdScorLot()).list();
	
										List<DmScorDocs> lstScorDocs = session.createQuery("from DmScorDocs as tab where tab.Id=" + scorFse.getId().getIdScorDoc()).list();
	
										output.append("<DOCUMENT>");
										output.append("<IDSCORDOC>" + scorFse.getId().getIdScorDoc() + "</IDSCORDOC>");
										output.append("<IDSCORLOT>" + scorFse.getIdScorLot() + "</IDSCORLOT>");
	
										if (lstScorDocs.size() > 0)
										{
											output.append("<TYPEDOC>" + lstScorDocs.get(0).getTypeDoc() + "</TYPEDOC>");
											output.append("<COLLECTEPAPIER>" + lstScorDocs.get(0).getCollectePapier() + "</COLLECTEPAPIER>");
										}
										else
										{
											output.append("<TYPEDOC></TYPEDOC>");
											output.append("<COLLECTEPAPIER></COLLECTEPAPIER>");
										}

										if (lstScorLots.size() > 0)
										{
											output.append("<DATETRANSSCOR>" + lstScorLots.get(0).getDateEnvoi() + "</DATETRANSSCOR>");
											output.append("<STATUT>" + lstScorLots.get(0).getStatut() + "</STATUT>");
										}
										else
										{
											output.append("<DATETRANSSCOR></DATETRANSSCOR>");
											output.append("<STATUT></STATUT>");
										}
	
										output.append("</DOCUMENT>");
									}
								}
	
								output.append("</record>");
							}
						}
					}
				}
			}
		}
		catch (HibernateException he)
		{
			errorGLOBAL = "1001";
			logger.fatal("Erreur d'execution de la fonction 'liste_factures_tb_scor'", he);
			output = new StringBuffer();
		}
		catch (Exception e)
		{
			errorGLOBAL = "2001";
			logger.fatal("Erreur d'execution de la fonction 'liste_factures_tb_scor'", e);
			output = new StringBuffer();
		}
		finally
		{
			try
			{
				if (tx != null)
					tx.commit();
			}
			catch (Exception ignored) { }

			try
			{
				if (session != null)
					HibernateUtil.closeSession();
			}
			catch (Exception ignored) { }
		}
		
		return (util.generateXMLStream("SCOR", output.toString(), errorGLOBAL, errorAPI));
	}
}
