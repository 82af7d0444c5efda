package fr.pelneno.jfse.serveur.fonctions;
import fr.pelneno.hibernate.DgEtablissements;
import fr.pelneno.hibernate.DicoCodeCivilite;
import fr.pelneno.hibernate.DicoCodeSpecialites;
import fr.pelneno.hibernate.DicoReglemTable41nc;
import fr.pelneno.hibernate.DmMedecinsRemplacants;
import fr.pelneno.hibernate.DmMedecinsUtilisateurs;
import fr.pelneno.hibernate.DmParametresMedecin;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.StringReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.FlushMode;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class IDE {
    String errorAPI = "0";
    String errorGLOBAL = "0"; /* error pour serveur FSE */
    static Logger logger = Logger.getLogger(IDE.class);
    
    public String recuperer(String buffer)
    {
        Base64 b64 = new Base64 ();
        Utilitaires util = new Utilitaires();
        String id = "";
        
        logger.info("IDE.recuperer - Récupération des informations d'un utilisateur");

        // Variables pour le message en sortie
        String dataout="";
           
        try
        {
            String data = new String(b64.decode(buffer));       
          
            SAXBuilder sxb = new SAXBuilder();
            // Pas de résolution des entités externes
            sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            StringReader sr = new StringReader(data);
            Document document = (Document) sxb.build(sr);
        
            Element racine = document.getRootElement();
            Element noeud = (Element)racine.getChild("ID");
            id = noeud.getValue();
            
        }
        catch(Exception e)
        {
            logger.fatal("problème dans le passage des paramètres");
            logger.fatal(e);
        }

        Session session = null;
        Transaction tx = null;
        
        try
        {
            session = HibernateUtil.currentSession();           
            session.setFlushMode(net.sf.hibernate.FlushMode.COMMIT);
            
            tx = session.beginTransaction();

            int i;
            DicoCodeCivilite dcc = null;
            DicoCodeSpecialites spec = null;

            // Cas du remplaçant
            int compteur = 0;
            updateRemplacantActif(session, new Integer(id).intValue());
            tx.commit();
            tx = session.beginTransaction();
            
            List list = session.find("from DmMedecinsUtilisateurs as ident where ident.Identifiant = " + id);
            Iterator it = list.iterator();
            
            // Récupérer le type GRA de l'établissement
            while (it.hasNext() && compteur == 0)
            {
                // Pour garantir l'unicité du PS
                compteur++;

                // Le praticien
                DmMedecinsUtilisateurs ident = (DmMedecinsUtilisateurs)it.next();
                
                // Le type de l'établissement
                int typeEtab = 1;
                String nomEtablissement = "";
                List list3 = session.find("from DgEtablissements as tab where tab.Identifiant=" + ident.getIdEtablissement());
                Iterator it3 = list3.iterator();
                if (list3.size() > 0)
                {
                    DgEtablissements etablissement = (DgEtablissements)it3.next();
                    typeEtab = etablissement.getType();
                    nomEtablissement = etablissement.getNomCentre();
                }

                // Mode Comptes Secondaires ?
                String codeSpe = ident.getCodeSpecialite();
                String codeConventionnel = ident.getCodeConvention();
                int modeCS = 0;
                if (codeSpe.equals("99") && typeEtab == 2)
                {
                    try
                    {
                        String parModeCs = util.getParamFromDatabase(ident.getIdentifiant().intValue(), 90, session);
                        if (parModeCs.equals("1"))
                        {
                            // Le cs_code_specialite doit être numérique, sinon le mode CS n'est pas activé
                            int cs_code_specialite = (new Integer(ident.getCsCodeSpecialite())).intValue();
                            
                            // On utilise les comptes secondaires
                            codeSpe = ident.getCsCodeSpecialite();
                            codeConventionnel = ident.getCsCodeConvention();
                            modeCS = 1;
                        }
                    }
                    catch (Exception e) 
                    {
                    }
                }
                else
                {
                    // Forcer le retour à 0 du mode CS
                    util.setParamFromDatabase(ident.getIdentifiant().intValue(), 90, "0", session);
                    tx.commit();
                    tx = session.beginTransaction();
                }

                // Recherche du contrat tarifaire
                int contratTarifaire = 0;
                String groupeMedecin = "";
                try
                {
                    contratTarifaire = (new Integer(util.getParamFromDatabase(ident.getIdentifiant().intValue(), 155, session)));

                }
                catch (Exception e) {}
                if (contratTarifaire < 0)
                {
                    contratTarifaire = 0;
                }
                // Récupération de la date du jour
                Date date = new Date();
                SimpleDateFormat formatDateJour = new SimpleDateFormat("yyyyMMdd");
                String dateExecution = formatDateJour.format(date);
                
                List lstSpec = session.createQuery("from DicoCodeSpecialites as tab where tab.Code=" + (new Integer(codeSpe)).intValue()).list();
                if (lstSpec.size() > 0)
                {
                    DicoCodeSpecialites enregSpec = (DicoCodeSpecialites)lstSpec.get(0);
                    groupeMedecin = enregSpec.getGroupespetarif();
                }
  
                int codeContexte = 2;
                List<DicoReglemTable41nc> lstTable41 = session.createQuery("From DicoReglemTable41nc as tab WHERE tab.Codeconvention=" + codeConventionnel + " and tab.Codecontrattarifaire=" + contratTarifaire + " and tab.Codegroupespe='" + groupeMedecin + "' and tab.Dateexecution<='" + dateExecution + "' order by tab.Dateexecution desc").list();
                if (lstTable41.size() > 0)
                {
                    DicoReglemTable41nc enreg41 = lstTable41.get(0);
                    codeContexte = enreg41.getCodecontexteps();
                }
                  
                // Recherche de la spécialité du généraliste
                boolean specFound = false;
                if (codeSpe.length() != 0)
                {
                    List list2 = session.find("from DicoCodeSpecialites as spec where spec.Code=" + Integer.valueOf(codeSpe).intValue());
                    Iterator it2 = list2.iterator();
                    if (it2.hasNext())
                    {
                        specFound = true;
                        spec = (DicoCodeSpecialites)it2.next();
                    }
                }
                    
                // Recherche de la civilité du généraliste
                boolean dccFound = false;
                if (ident.getCodeCivilite().length() != 0)
                {
                    List list2 = session.find("from DicoCodeCivilite as dcc where dcc.CodeCivilite=" + Integer.valueOf(ident.getCodeCivilite()).intValue());
                    Iterator it2 = list2.iterator();
                    if (it2.hasNext())
                    {
                        dccFound = true;                    
                        dcc = (DicoCodeCivilite)it2.next();
                    }
               }

                // Numéro de facture
                long numFacture;
                String numFactureStr = "";
                DecimalFormat formater000000000 = new DecimalFormat("000000000");
                String requete =  "select max(tab.Nofacture) from DmFactures as tab where tab.Identifiantmedecin=" + id;
                List listEnreg = session.find(requete);
                if ( (listEnreg.size() > 0) && (listEnreg.get(0) != null) )
                {
                    // Il existe déjà des enreg, récupération du dernier num
                    String factString = (String)listEnreg.get(0);
                    try
                    {
                        numFacture = new Long(factString).longValue();
                        numFactureStr = formater000000000.format(numFacture);
                    }
                    catch (Exception e)
                    {
                        logger.warn("Impossible de récupérer un nouveau numéro de facture");
                    }
                }
                else
                {
                    // Pas d'enregistrement, on choisi 0 par défaut
                    numFacture = 0;
                    numFactureStr = formater000000000.format(numFacture);
                }
                
                // Vérifier le numéro de PS
                String formatageOK = "1";
                if(ident.getNoIdentFacturationPs().length() > 0)
                {
                    if (ident.getNoIdentFacturationPs().charAt(2) == '0')
                    {
                        if (ident.getCodeSpecialite().equals("99") && typeEtab != 2)
                        {
                            formatageOK = "0";
                        }
                    }
                }

                // Formatage de la réponse           
                dataout += "<record>";

                // Les champs infos générales
                dataout += "<ID>" + ident.getIdentifiant() + "</ID>";
                dataout += "<login>" + util.xmlFormat(ident.getLogin()) + "</login>";
                dataout += "<password>" + util.xmlFormat(ident.getPassword()) + "</password>";
                dataout += "<IDEtablissement>" + ident.getIdEtablissement() + "</IDEtablissement>";
                dataout += "<lastFacture>" + numFactureStr + "</lastFacture>";
                dataout += "<formatageOK>" + formatageOK + "</formatageOK>";

                // Les champs identité
                dataout += "<noNational>" + ident.getNoImmatriculationNir() + "</noNational>";
                dataout += "<typeCartePS>" + ident.getTypeCarte() + "</typeCartePS>";
                
                if(ident.getTypeImmatriculationNationale()!=null && ident.getTypeImmatriculationNationale().length() != 0)
                    dataout += "<typeIdentification>" + ident.getTypeImmatriculationNationale() + "</typeIdentification>";
                else
                    dataout += "<typeIdentification>0</typeIdentification>";

                dataout += "<codeCivilite>" + ident.getCodeCivilite() + "</codeCivilite>";

                if (dccFound)
                    dataout += "<libelleCivilite>" + util.xmlFormat(dcc.getLibelleCivilite()) + "</libelleCivilite>";
                else
                    dataout += "<libelleCivilite />";

                dataout += "<nomPS>" + util.xmlFormat(ident.getNomMedecin()) + "</nomPS>";
                dataout += "<prenomPS>" + util.xmlFormat(ident.getPrenomMedecin()) + "</prenomPS>";

                // Les champs adresse
                dataout += "<adresse1>" + util.xmlFormat(ident.getAdresse1()) + "</adresse1>";
                dataout += "<adresse2>" + util.xmlFormat(ident.getAdresse2()) + "</adresse2>";
                dataout += "<adresse3>" + util.xmlFormat(ident.getAdresse3()) + "</adresse3>";
                dataout += "<adresse4>" + util.xmlFormat(ident.getAdresse4()) + "</adresse4>";

                // Les champs PS Remplaçant
                dataout += "<noPSRemplacant>" + ident.getRemplacantNoIdentPs() + "</noPSRemplacant>";
                dataout += "<nomRemplacant>" + util.xmlFormat(ident.getRemplacantNomMedecin()) + "</nomRemplacant>";
                dataout += "<prenomRemplacant>" + util.xmlFormat(ident.getRemplacantPrenomMedecin()) + "</prenomRemplacant>";
                dataout += "<noSituationRemplacant>" + ident.getRemplacantNoSituation() + "</noSituationRemplacant>";
                dataout += "<noRPPSRemplacant>" + ident.getRemplacantNoRpps() + "</noRPPSRemplacant>";
                if(ident.getRemplacantNoIdentPs() != null && ident.getRemplacantNoIdentPs().length() != 0)
                    dataout += "<sessionRemplacement>" + ident.getSessionremplacementactive() + "</sessionRemplacement>";
                else
                    dataout += "<sessionRemplacement>0</sessionRemplacement>";

                // Recherche de l'ID du PS remplaçant
                List<DmMedecinsRemplacants> lstRemplaInfos = session.createQuery("from DmMedecinsRemplacants as tab where tab.Identifiantmedecin=" + ident.getIdentifiant() + " " +
                                                                                "and tab.Norpps='" + ident.getRemplacantNoRpps() + "' " +
                                                                                "and tab.Nosituation='" + ident.getRemplacantNoSituation() + "' ").list();
                                                                                
                // Récupération du DmMedecinsRemplacants si existant
                boolean remplaTrouve = false;
                for (i = 0; i < lstRemplaInfos.size(); i++)
                {
                    // C'est bien le praticien que l'on cherche
                    DmMedecinsRemplacants rempla = lstRemplaInfos.get(i);
                    if (rempla.getNom().equalsIgnoreCase(ident.getRemplacantNomMedecin()))
                    {
                        dataout += "<idPSRemplacant>" + rempla.getId() + "</idPSRemplacant>";

                        // On sort
                        i = lstRemplaInfos.size() + 1;
                        remplaTrouve = true;
                    }
                }
                    
                // Si non trouvé, identifiant 0
                if (!remplaTrouve)
                    dataout += "<idPSRemplacant>0</idPSRemplacant>";
                

                // Les champs Remplacé
                dataout += "<situation>";
                    // Les infos de base 
                        dataout += "<noLogiqueSituation>" + ident.getNoLogiqueSituation() + "</noLogiqueSituation>";
                        dataout += "<typeIdentificationStructure>" + ident.getTypeIdentificationStructure() + "</typeIdentificationStructure>";
                        dataout += "<noIdentificationStructure>" + ident.getNoIdentificationStructure() + "</noIdentificationStructure>";
                        dataout += "<raisonSociale>" + util.xmlFormat(ident.getRaisonSocialeStucture()) + "</raisonSociale>";

                    // Les donnés FSE 
                        dataout += "<noPSremplacant>" + ident.getRemplacantNoIdentPs() + "</noPSremplacant>";
                        dataout += "<noPSfacturation>" + ident.getNoIdentFacturationPs() + "</noPSfacturation>";

                        dataout += "<codeConventionnel>" + ident.getCodeConvention() + "</codeConventionnel>";
                        dataout += "<codeSpecialite>" + ident.getCodeSpecialite() + "</codeSpecialite>";
                        
                        // Infos spécialité
                        if (specFound)
                        {
                            dataout += "<libelleSpecialite>" + util.xmlFormat(spec.getLibelle()) + "</libelleSpecialite>";
                            dataout += "<familleSpecialite>" + util.xmlFormat(spec.getFamille()) + "</familleSpecialite>";
                            dataout += "<groupeSpecialite>" + util.xmlFormat(spec.getGroupe()) + "</groupeSpecialite>";
                            dataout += "<groupeTarif>" + util.xmlFormat(spec.getGroupespetarif()) + "</groupeTarif>";
                        }
                        else
                        {
                            dataout += "<libelleSpecialite />";
                            dataout += "<familleSpecialite />";
                            dataout += "<groupeSpecialite />";
                            dataout += "<groupeTarif />";
                        }

                        dataout += "<codeZoneTarifaire>" + ident.getCodeZoneTarifaire() + "</codeZoneTarifaire>";
                        dataout += "<codeZoneIK>" + ident.getCodeZoneIk() + "</codeZoneIK>";

                        dataout += "<codeAgrement1>" + ident.getCodeAgrement1() + "</codeAgrement1>";
                        dataout += "<codeAgrement2>" + ident.getCodeAgrement2() + "</codeAgrement2>";
                        dataout += "<codeAgrement3>" + ident.getCodeAgrement3() + "</codeAgrement3>";

                        dataout += "<habilitationFSE>" + ident.getHabilitationFse() + "</habilitationFSE>";
                        dataout += "<habilitationLOTS>" + ident.getHabilitationLot() + "</habilitationLOTS>";

                        dataout += "<modeExercice>" + ident.getModeExercice() + "</modeExercice>";
                        dataout += "<statutExercice>" + ident.getStatutExercice() + "</statutExercice>";
                        dataout += "<secteurActivite>" + ident.getSecteurActivite() + "</secteurActivite>";

                        dataout += "<CSCodeSpecialite>" + ident.getCsCodeSpecialite() + "</CSCodeSpecialite>";
                        dataout += "<CSCodeConvention>" + ident.getCsCodeConvention() + "</CSCodeConvention>";
                        dataout += "<CSCodeZoneTarifaire>" + ident.getCsCodeZoneTarifaire() + "</CSCodeZoneTarifaire>";
                        dataout += "<CSCodeZoneIk>" + ident.getCsCodeZoneIk() + "</CSCodeZoneIk>";
                        dataout += "<libelleCentre>" + util.xmlFormat(nomEtablissement) + "</libelleCentre>";

                        // Mode comptes secondaires
                        dataout += "<modeCS>" + modeCS + "</modeCS>";
                        dataout += "<contratTarifaire>" + contratTarifaire + "</contratTarifaire>";
                        dataout += "<contexte>" + codeContexte + "</contexte>";
                dataout += "</situation>";

                String parametre = util.getParamFromDatabase(ident.getIdentifiant().intValue(), 153, session);
                if (parametre != null)
                    dataout += "<dateInstallation>" + util.convertDatetoInt(parametre) + "</dateInstallation>";
                else
                    dataout += "<dateInstallation />";

                parametre = util.getParamFromDatabase(ident.getIdentifiant().intValue(), 154, session);
                if (parametre != null)
                    dataout += "<dateInstallationZoneSousMedicalisee>" + util.convertDatetoInt(parametre) + "</dateInstallationZoneSousMedicalisee>";
                else
                    dataout += "<dateInstallationZoneSousMedicalisee />";

                parametre = util.getParamFromDatabase(ident.getIdentifiant().intValue(), 104, session);
                if (parametre != null)
                    dataout += "<activationCCAM>" + parametre + "</activationCCAM>";
                else
                    dataout += "<activationCCAM>0</activationCCAM>";
                    
                parametre = util.getParamFromDatabase(ident.getIdentifiant().intValue(), 107, session);
                if (parametre != null)
                    dataout += "<caisseExecutant>" + parametre+ "</caisseExecutant>";
                else
                    dataout += "<caisseExecutant />";

                parametre = util.getParamFromDatabase(ident.getIdentifiant().intValue(), 90, session);
                if (parametre != null)
                {
                    if(parametre.length() > 0)
                        dataout += "<modeCS>" + parametre + "</modeCS>";
                    else
                        dataout += "<modeCS>0</modeCS>";
                }
                else
                {
                    dataout += "<modeCS>0</modeCS>";
                }
                
                parametre = util.getParamFromDatabase(0, 164, session);
                if (parametre != null)
                {
                    if(parametre.length() > 0)
                        dataout += "<modeCNDA>" + parametre + "</modeCNDA>";
                    else
                        dataout += "<modeCNDA>0</modeCNDA>";
                }
                else
                {
                    dataout += "<modeCNDA>0</modeCNDA>";
                }
                
                if (ident.getSansCps().intValue() == 1)
                    dataout += "<modeSansCPS>1</modeSansCPS>";
                else
                    dataout += "<modeSansCPS>0</modeSansCPS>";
                    
                // Gestion du parcours de soins
                //  si disponibilité du forfait médecin traitant, alors on retourne un 1, sinon, on retourne 0
                
                // Vérifier si le médecin travaille dans une spécialité qui a droit à ce forfait
                if (ident.getCodeSpecialite().length() == 0)
                {
                    // Non renseigné, le forfait est applicable
                    dataout += "<parcoursSoins>1</parcoursSoins>";
                }
                else
                {
                    // On cherche l'enregistrement
                    int nbElement = ((Integer)session.iterate("select COUNT(*) from DicoReglemTable151 as tab where tab.Codespecialite=" + (new Integer(ident.getCodeSpecialite())).intValue()).next()).intValue();
                    
                    if (nbElement > 0)
                    {
                        // Forfait non applicable
                        dataout += "<parcoursSoins>0</parcoursSoins>";
                    }
                    else
                    {
                        // Forfait applicable
                        dataout += "<parcoursSoins>1</parcoursSoins>";
                    }
                }
                dataout += "</record>";
            } // fin du while
      
            if (compteur != 1)
                logger.warn("Problème : Aucun utilisateur trouvé !");
      
            // Récupération des paramètres de l'user
            list = session.find("from DmParametresMedecin as ident where ident.Identifiant = " + id);
            it = list.iterator();
            
            dataout += "<listeParams>";
            while (it.hasNext())
            {
                DmParametresMedecin ident = (DmParametresMedecin)it.next();
                dataout += "<param id=\""+ident.getCode()+"\" name=\""+ident.getCommentaires()+"\" value=\"" + util.xmlFormat(ident.getValeur()) + "\" />";
            }
            dataout += "</listeParams>";
        }
        catch (HibernateException e)
        {
            errorGLOBAL = "1001";
            logger.fatal(e);
        }
        catch(Exception e)
        {
            errorGLOBAL = "2001";
            logger.fatal(e);           
        }
        finally
        {
            try
            {
                if (tx != null)
                    tx.rollback();
            }
            catch (Exception ignored) {}
            try
            {
                if (session != null)
                    HibernateUtil.closeSession();
            }
            catch (Exception ignored) {}
        }
        
        return(util.generateXMLStream("IDE", dataout, errorGLOBAL, errorAPI));        
    }
}
