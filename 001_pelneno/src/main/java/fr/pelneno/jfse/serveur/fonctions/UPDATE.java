/*
 * Applies update requests to a doctor's billing data and to files on the server. Each public
 * method takes an XML request (base64-encoded, except in updateServerFile), parses it with JDOM,
 * and returns util.generateXMLStream("UPDATE", payload, errorGLOBAL, errorAPI). The tariff methods
 * edit the NGAP, CCAM and compound-act tables inside one Hibernate transaction each. useSqlScript
 * reads connection settings from hibernate.cfg.xml and runs an unzipped SQL script through the
 * mysql command-line client. updateServerFile must call lireSesamIni before the path helpers,
 * because that call overwrites the shared static directory fields that the helpers substitute into
 * placeholders.
 */
package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.hibernate.DmMedecinsUtilisateurs;
import fr.pelneno.hibernate.DmTarifsActesCcam;
import fr.pelneno.hibernate.DmTarifsActesComposes;
import fr.pelneno.hibernate.DmTarifsActesNgap;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.ActeInfos;
import fr.pelneno.jfse.serveur.utils.CompressionZIP;
import fr.pelneno.jfse.serveur.utils.Utilitaires;
import fr.pelneno.utils.ini.IniUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class UPDATE 
{
	/** le code erreur API */
	String errorAPI="0";
	/** le code erreur general */
	String errorGLOBAL="0";

	/**
	 * Holds the mysql process output after a failed import, or a message when hibernate.cfg.xml
	 * cannot be read. useSqlScript returns it inside a log element.
	 */
	String errorDescription="";

	  static  Logger logger = Logger.getLogger(UPDATE.class);
	  
	  /**
	   * Values returned by getOSType. The path helpers, updateServerFile and lireSesamIni compare
	   * against OS_WINDOWS and OS_MAC.
	   */
	  private static final int OS_OTHER=0;
	  private static final int OS_WINDOWS=1;
	  private static final int OS_MAC=2;
	  private static final int OS_WINMAC=3;
	  
	  
	  /**
	   * Read once when the class loads. If a variable is unset, getenv returns null and the
	   * concatenations below embed the text "null".
	   */
	  private static final String WIN_PROGRAMFILES = System.getenv("programfiles");
	  private static final String WIN_WINDIR    = System.getenv("windir");
	  private static final String WIN_SYSTEM32 = System.getenv("windir") + "\\System32";
	  
	  /**
	   * Defaults for the #SSV#, #STS#, #SRT# and #ADM# placeholders. They are not final, so
	   * lireSesamIni replaces them with sesam.ini values. Being static, the replacement lasts for
	   * every later instance.
	   */
	  private static String WIN_API_SSV = WIN_PROGRAMFILES + "\\sesam\\ssv";
	  private static String WIN_API_STS = WIN_PROGRAMFILES + "\\sesam\\sts";
	  private static String WIN_API_SRT = WIN_PROGRAMFILES + "\\sesam\\srt";
	  private static String WIN_API_ADM = WIN_PROGRAMFILES + "\\sesam\\adm";

	  /**
	   * Mac defaults for the same placeholders; lireSesamIni overwrites them in the same way on a
	   * Mac.
	   */
	  private static String MAC_API_SSV = "/Library/Preferences/sesam/ssv";
	  private static String MAC_API_STS = "/Library/Preferences/sesam/sts";
	  private static String MAC_API_SRT = "/Library/Preferences/sesam/srt";
	  private static String MAC_API_ADM = "/Library/Preferences/sesam/adm";
	  
	/**
	 * <p><b><font color='red'><u>UPDATE.tarifs</u></font></b></p>
	 * <p>   UPDATE.tarifs permet de remettre a jour les tarifs des actes du medecin, lors d'une mise a jour.</p>
	 * 
	 * <b>Types des parametres :</b><br> XML + base64 ENTREE
	 * 
	 * @param buffer 
	 * Xml encode en base 64 contenant une liste structuree de tarifs
	 * 
	 * @return String <br><br>
	 * <pre>
	 *returns a Xml structure like that :
	 *&lt;result&gt;
	 *	&lt;nbActesMaj&gt;2&lt;/&gt;
	 *	&lt;acte lettreCle="CDY" montant1="24" montant2="8" date="200701" baseRemb1="20" baseRemb2="1.5" oldBaseRemb1="9" oldBaseRemb2="0" /&gt;
	 *	&lt;acte lettreCle="CPZ" montant1="30" montant2="10" date="200701" baseRemb1="25" baseRemb2="2" oldBaseRemb1="5" oldBaseRemb2="5" oldMontant1="50" oldMontant2="50" oldDate="200701"/&gt;
	 *&lt;/result&gt;
	 *</pre>
	 *<ul>
	 *	<li>nbActesMaj = nombre d'actes modifies ou mis a jour</li>
	 *	<li>montant1 = nouveau montant partie secu</li>
	 *	<li>montant2 = nouveau montant partie mutuelle</li>
	 *	<li>date = nouvelle date de validite</li>
	 *	<li>baseRemb1 = nouveau remboursement partie secu</li>
	 *	<li>baseRemb2 = nouveau remboursement partie mutuelle</li>
	 *	<li>oldBaseRemb1 = ancien remboursement partie secu</li>
	 *	<li>oldBaseRemb2 = ancien remboursement partie mutuelle</li>
	 *	<li>oldMontant1 = ancien montant partie secu</li>
	 *	<li>oldMontant2 = ancien montant partie mutuelle</li>
	 *	<li>oldDate = ancienne date de validite</li>
	 *</ul><br>
	 *	
	 * Structure du flux d'entree
	 * 
	 * <pre>
	 *  &lt;root&gt;
	 *		&lt;IDMEDECIN&gt;999&lt;/IDMEDECIN&gt;
	 *		&lt;acte Date="201102" lettreCle="AAC" baseRemb1="18" baseRemb2="6" /&gt;
	 *		&lt;acte Date="201102" lettreCle="BC" baseRemb1="23" baseRemb2="7" /&gt;
	 *		&lt;acte Date="201102" lettreCle="BC*" baseRemb1="10" baseRemb2="1" /&gt;
	 *		&lt;acte Date="201102" lettreCle="C" baseRemb1="21" baseRemb2="6" specialite="1" /&gt;
	 *		&lt;acte Date="201102" lettreCle="C*" baseRemb1="8" baseRemb2="1" /&gt;
	 *	&lt;/root&gt;
	 * </pre> 
	 * Une lettre cle suivie de * designe une majoration.
	 */
	
	public String tarifs(String buffer)
	{
		Utilitaires util=new Utilitaires();
		Base64 b64=new Base64();
		// Collects one acte element per changed tariff for the report built at the end of the
		// method.
		StringBuffer dataout=new StringBuffer(64000);
		String output="";
		logger.info("UPDATE.tarifs - permet de remettre \u00e0 jour les tarifs");

		Session session=null;
		Transaction tx=null;

			try
			{
			    // The decoded bytes become text using the platform default charset.
			    String data = new String(b64.decode(buffer));
				SAXBuilder sxb = new SAXBuilder();
				// desactivation des entites externes
				sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
				sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				StringReader sr = new StringReader(data);
				Document document = sxb.build(sr);
				Element racine = document.getRootElement();
				// The session and transaction are opened only after parsing succeeds. The finally
				// block checks both for null, which covers a failure before this point.
				session=HibernateUtil.currentSession();
				tx=session.beginTransaction();
				// recherche de l'identifiant medecin 
				int idMedecin=new Integer(racine.getChild("IDMEDECIN").getValue()).intValue();
				// Stays -1 when no user row is found or its code cannot be parsed. Then only an
				// acte whose specialite is "-1" would land in the doctor list.
				int specialiteMedecin=-1;
				int nbActesModifies=0;
				Map lstRapportActes=new HashMap();
			
				// If several rows match, the loop keeps the last speciality code that parses. A
				// parse failure is swallowed and leaves the previous value.
				List lstUser=session.find("from DmMedecinsUtilisateurs as tab where tab.Identifiant='"+idMedecin+"'");
				Iterator itUser=lstUser.iterator();
				while (itUser.hasNext())
				{
					DmMedecinsUtilisateurs user=(DmMedecinsUtilisateurs)itUser.next();
					try
					{
						specialiteMedecin=new Integer(user.getCodeSpecialite()).intValue();
					}catch (Exception e)
					{
						
					};
				};
				
				// sauvegarde du fichier XML
				try
				{
					// Writes a pretty-printed copy of the request to fse_tarifs.xml in the working
					// directory. A failure here is only logged and does not stop the update.
					XMLOutputter sortie = new XMLOutputter(Format.getPrettyFormat());
					FileOutputStream fosTarifs=new FileOutputStream("fse_tarifs.xml");
					try { sortie.output(document,fosTarifs); } finally { fosTarifs.close(); }
				}catch (Exception e) {
					logger.error("Impossible d'enregistrer le fichier fse_tarifs.xml sur le disque");
					logger.error(e);
				};
				
				// separation des tarifs generiques (sans specialite) et des tarifs propres a la specialite du medecin
				List lstTarifsAdministrateur=new ArrayList();
				List lstTarifsMedecin=new ArrayList();
				List listeActes = racine.getChildren("acte");
				ActeInfos acteInfos=null;
				// remplissage des listes des actes en fonction des specialites studiees
				for (int i=0;i<listeActes.size();i++)
				{
					Element acteElt=(Element)listeActes.get(i);

					if (acteElt.getAttribute("specialite")==null)
					{
						lstTarifsAdministrateur.add(acteElt);
					}
					else
					{
						int specialiteFichier=new Integer(acteElt.getAttributeValue("specialite")).intValue();
						
						if (specialiteFichier==specialiteMedecin)
						{
							lstTarifsMedecin.add(acteElt);
						};
						
					}
				};
		    	// 1. parcours de la liste generique des actes
				for (int i=0;i<lstTarifsAdministrateur.size();i++)
				{
					Element acteElt=(Element)lstTarifsAdministrateur.get(i);
					// The uppercased key, star included, is also the report key, so C and C* get
					// separate report entries.
					String lettreCle=acteElt.getAttributeValue("lettreCle").toUpperCase();

					List lstActeBase=null;
					// A plain key is matched on LettreClef with Majoration 0. A starred key has
					// its stars removed and is matched on CodeActe with Majoration 1. Example:
					// "BC*" searches CodeActe "BC". The query returns both the doctor's rows and
					// the shared rows with identifier 0, and the descending order puts the
					// doctor's row first for a positive id.
					if (lettreCle.indexOf("*")==-1)
					{
					    lstActeBase=session.createQuery("from DmTarifsActesNgap as tab where (tab.Identifiantmedecin='"+idMedecin+"' or tab.Identifiantmedecin='0') and (tab.LettreClef=:lettreCle and tab.Majoration=0)  order by tab.Identifiantmedecin DESC").setString("lettreCle", lettreCle).list();
					}
					else
					{
					    lstActeBase=session.createQuery("from DmTarifsActesNgap as tab where (tab.Identifiantmedecin='"+idMedecin+"' or tab.Identifiantmedecin='0') and (tab.CodeActe=:codeActe and tab.Majoration=1) order by tab.Identifiantmedecin DESC").setString("codeActe", lettreCle.replaceAll("\\*","")).list();
					}
				    // A generic acte with no matching row is skipped here; only the doctor pass
				    // creates missing rows.
				    if (lstActeBase!=null && lstActeBase.size()>0)
					    {
					    for (int j=0;j<lstActeBase.size();j++)
					    {
							DmTarifsActesNgap enreg=(DmTarifsActesNgap)lstActeBase.get(j);
							acteInfos=null;
							// The old values in the report come from the first row seen for this
							// key. Thanks to the ordering, that is the doctor's row when one
							// exists.
							acteInfos=(ActeInfos)lstRapportActes.get(lettreCle);
					    	
							if (acteInfos==null)
							{
								acteInfos=new ActeInfos();
								lstRapportActes.put(lettreCle, acteInfos);
								acteInfos.setLettreCle(lettreCle.replaceAll("\\*", ""));
								acteInfos.setMontant1(util.round(enreg.getMontant1(),2));
								acteInfos.setMontant2(util.round(enreg.getMontant2(),2));
								acteInfos.setBaseRemb1(util.round(enreg.getBaseSecu1(),2));
								acteInfos.setBaseRemb2(util.round(enreg.getBaseSecu2(),2));
								acteInfos.setDate(enreg.getDateApplication());
							}
							
							
				    		// The billed amount and the reimbursement base both take the baseRemb
				    		// value, because the input carries no separate billed amount.
				    		enreg.setMontant1(util.String2Double(acteElt.getAttributeValue("baseRemb1"),2));
				    		enreg.setBaseSecu1(util.String2Double(acteElt.getAttributeValue("baseRemb1"),2));
				    		enreg.setDateApplication(acteElt.getAttributeValue("Date"));
				    		enreg.setMontant2(util.String2Double(acteElt.getAttributeValue("baseRemb2"),2));
				    		enreg.setBaseSecu2(util.String2Double(acteElt.getAttributeValue("baseRemb2"),2));
				    		
				    		
							// Majoration rows are identified by CodeActe only, so their LettreClef
							// is emptied.
							if (enreg.getMajoration().intValue()==1)
							{
								enreg.setLettreClef("");
							};

							if (acteInfos!=null)
							{
								// The new values are rewritten for each updated row. All of them
								// come from the same input acte, so the report shows that acte's
								// values.
								acteInfos.setNewMontant1(util.round(enreg.getMontant1(),2));
								acteInfos.setNewMontant2(util.round(enreg.getMontant2(),2));
								acteInfos.setNewBaseRemb1(util.round(enreg.getBaseSecu1(),2));
								acteInfos.setNewBaseRemb2(util.round(enreg.getBaseSecu2(),2));
								acteInfos.setNewDate(enreg.getDateApplication());
							}	
				    		
				    		
							// Flushing sends each update to the database right away. Nothing is
							// kept until tx.commit, and any later exception rolls back every
							// change.
							session.update(enreg);
							session.flush();
					    }
					};
				};

		    	// 2. parcours de la liste personnalise des actes (parties plus personnalisees
				for (int i=0;i<lstTarifsMedecin.size();i++)
				{
					String libelleActePourCreation="";
					Element acteElt=(Element)lstTarifsMedecin.get(i);
					String lettreCle=acteElt.getAttributeValue("lettreCle").toUpperCase();
					List lstActeBase=null;
					if (lettreCle.indexOf("*")==-1)
					{
					    // Only the doctor's own rows are considered here. A row already changed in
					    // the generic pass may be changed again, and the report entry created
					    // there keeps the values from before the first pass.
					    lstActeBase=session.createQuery("from DmTarifsActesNgap as tab where (tab.Identifiantmedecin='"+idMedecin+"') and tab.LettreClef=:lettreCle and tab.Majoration=0").setString("lettreCle", lettreCle).list();
					}
					else
					{
					    lstActeBase=session.createQuery("from DmTarifsActesNgap as tab where (tab.Identifiantmedecin='"+idMedecin+"') and tab.CodeActe=:codeActe and tab.Majoration=1").setString("codeActe", lettreCle.replaceAll("\\*","")).list();
					};
				    if (lstActeBase!=null && lstActeBase.size()>0)
					{
					    for (int j=0;j<lstActeBase.size();j++)
					    {
							DmTarifsActesNgap enreg=(DmTarifsActesNgap)lstActeBase.get(j);
							acteInfos=(ActeInfos)lstRapportActes.get(lettreCle);
					    	
							if (acteInfos==null)
							{
								acteInfos=new ActeInfos();
								lstRapportActes.put(lettreCle, acteInfos);
								acteInfos.setLettreCle(lettreCle.replaceAll("\\*", ""));
								acteInfos.setMontant1(util.round(enreg.getMontant1(),2));
								acteInfos.setMontant2(util.round(enreg.getMontant2(),2));
								acteInfos.setBaseRemb1(util.round(enreg.getBaseSecu1(),2));
								acteInfos.setBaseRemb2(util.round(enreg.getBaseSecu2(),2));
								acteInfos.setDate(enreg.getDateApplication());
							}
				    		enreg.setMontant1(util.String2Double(acteElt.getAttributeValue("baseRemb1"),2));
				    		enreg.setBaseSecu1(util.String2Double(acteElt.getAttributeValue("baseRemb1"),2));
				    		enreg.setDateApplication(acteElt.getAttributeValue("Date"));
				    		enreg.setMontant2(util.String2Double(acteElt.getAttributeValue("baseRemb2"),2));
				    		enreg.setBaseSecu2(util.String2Double(acteElt.getAttributeValue("baseRemb2"),2));
							// Unlike the generic pass, this sets Majoration explicitly from
							// whether the key contains a star.
							if (lettreCle.indexOf("*")!=-1)
							{
								enreg.setLettreClef("");
								enreg.setMajoration(new Integer(1));
							}
							else
							{
								enreg.setMajoration(new Integer(0));
							}
							
							if (acteInfos!=null)
							{
								acteInfos.setNewMontant1(util.round(enreg.getMontant1(),2));
								acteInfos.setNewMontant2(util.round(enreg.getMontant2(),2));
								acteInfos.setNewBaseRemb1(util.round(enreg.getBaseSecu1(),2));
								acteInfos.setNewBaseRemb2(util.round(enreg.getBaseSecu2(),2));
								acteInfos.setNewDate(enreg.getDateApplication());
							}	
							session.update(enreg);
							session.flush();
					    }
					}
					else
					{
						// de nouveaux tarifs sont ajoutes
			    		// chargement du libelle a partir de la base
			    		List result=session.createQuery("select tab.Libelleprestation from DicoReglemTable1 as tab where codePrestation=:codePrestation").setString("codePrestation", lettreCle.replaceAll("\\*","")).list();
			    		if (result.size()>0)
			    		{
			    			libelleActePourCreation=(String)result.get(0);
			    		};
				    	DmTarifsActesNgap enreg=new DmTarifsActesNgap();
				    	// The identifier comes from Utilitaires.currentTimeNano().
				    	enreg.setId(new Long(Utilitaires.currentTimeNano()));
				    	enreg.setIdentifiantmedecin(new Integer(idMedecin));
				    	enreg.setLibelleActe(libelleActePourCreation);
				    	enreg.setCodeActe(acteElt.getAttributeValue("lettreCle").toUpperCase().replaceAll("\\*",""));
				    	enreg.setLettreClef(acteElt.getAttributeValue("lettreCle").toUpperCase().replaceAll("\\*", ""));
				    	enreg.setMontant1(util.String2Double(acteElt.getAttributeValue("baseRemb1"),2));
				    	enreg.setBaseSecu1(util.String2Double(acteElt.getAttributeValue("baseRemb1"),2));
				    	enreg.setDateApplication(acteElt.getAttributeValue("Date"));
				    	enreg.setMontant2(util.String2Double(acteElt.getAttributeValue("baseRemb2"),2));
				    	enreg.setBaseSecu2(util.String2Double(acteElt.getAttributeValue("baseRemb2"),2));
				    	enreg.setForcagespecialite(0);
				    	enreg.setSaisierapide(0);
				    	enreg.setMajoration(0);
				    	enreg.setActeNonRepertorie(0);
						// Only the MF, MU and MN majoration codes get a fixed label. Other starred
						// codes keep the dictionary label.
						if (lettreCle.indexOf("*")!=-1)
						{
							enreg.setLettreClef("");
							enreg.setMajoration(new Integer(1));
							if (enreg.getCodeActe().equals("MF"))
							{
								enreg.setLibelleActe("Majoration Jour F\u00e9ri\u00e9");
							}
							else
							if (enreg.getCodeActe().equals("MU"))
							{
								enreg.setLibelleActe("Majoration Urgence");
							}
							else
							if (enreg.getCodeActe().equals("MN"))
							{
								enreg.setLibelleActe("Majoration de Nuit");
							}
							
						}
						else
						{
							enreg.setMajoration(new Integer(0));
						}
						// A report entry created here receives only new values. Its old fields
						// keep whatever ActeInfos holds initially, and the comparison below judges
						// them.
						acteInfos=(ActeInfos)lstRapportActes.get(lettreCle);
				    	if (acteInfos==null)
				    	{
							acteInfos=new ActeInfos();
							lstRapportActes.put(lettreCle, acteInfos);
							acteInfos.setLettreCle(lettreCle.replaceAll("\\*", ""));
							acteInfos.setNewMontant1(util.round(enreg.getMontant1(),2));
							acteInfos.setNewMontant2(util.round(enreg.getMontant2(),2));
							acteInfos.setNewBaseRemb1(util.round(enreg.getBaseSecu1(),2));
							acteInfos.setNewBaseRemb2(util.round(enreg.getBaseSecu2(),2));
							acteInfos.setNewDate(enreg.getDateApplication());
				    	};
						session.save(enreg);
						session.flush();
					};
				};
				// calcul du rapport des actes modifies
				Iterator iterator=lstRapportActes.keySet().iterator();
				while (iterator.hasNext())
				{
					String cleActe=(String)iterator.next();
					acteInfos=(ActeInfos)lstRapportActes.get(cleActe);
					boolean modifie=false;
					String dataoutOld="";
					// Each differing field marks the entry as changed and adds only that field's
					// old value. Example: base 9 becoming 20 with nothing else changed yields
					// oldBaseRemb1="9" and no other old attributes.
					if (acteInfos.getBaseRemb1()!=acteInfos.getNewBaseRemb1())
					{
						modifie=true;
						dataoutOld+=" oldBaseRemb1=\""+acteInfos.getBaseRemb1()+"\" ";
					}
					if (acteInfos.getBaseRemb2()!=acteInfos.getNewBaseRemb2())
					{
						modifie=true;
						dataoutOld+=" oldBaseRemb2=\""+acteInfos.getBaseRemb2()+"\" ";
					};
					if (acteInfos.getMontant1()!=acteInfos.getNewMontant1())
					{
						modifie=true;
						dataoutOld+=" oldMontant1=\""+acteInfos.getMontant1()+"\" ";
					};
					if (acteInfos.getMontant2()!=acteInfos.getNewMontant2())
					{
						modifie=true;
						dataoutOld+=" oldMontant2=\""+acteInfos.getMontant2()+"\" ";
					};
					// Application dates are compared as strings, so any textual difference counts
					// as a change.
					if (!acteInfos.getDate().equals(acteInfos.getNewDate()))
					{
						modifie=true;
						dataoutOld+=" oldDate=\""+acteInfos.getDate()+"\" ";
					};
					if (modifie)
					{
						dataout.append("<acte");
						dataout.append(" lettreCle=\""+acteInfos.getLettreCle()+"\" montant1=\""+acteInfos.getNewMontant1()+"\" montant2=\""+acteInfos.getNewMontant2()+"\"");
						dataout.append(" date=\""+acteInfos.getNewDate()+"\" baseRemb1=\""+acteInfos.getNewBaseRemb1()+"\" baseRemb2=\""+acteInfos.getNewBaseRemb2()+"\" ");
						dataout.append(dataoutOld);
						dataout.append(" />");
						nbActesModifies++;
					};
				};
				// Clearing tx after the commit stops the finally block from rolling back a
				// committed transaction.
				tx.commit();
				tx=null;
				// The count comes first, followed by the acte elements with no enclosing element.
				output="<nbActesMaj>"+nbActesModifies+"</nbActesMaj>"+dataout.toString();
			}catch (Exception e)
			{
		    	 logger.fatal(e);
		    	 errorGLOBAL="2001";
		    	 // On failure the payload is emptied, so the caller receives only the error code.
		    	 output="";
		    	 e.printStackTrace();
			}
			finally 
			{
				// The rollback runs only when commit was not reached. Errors from the rollback or
				// from closing are swallowed so the response is still produced.
				if (tx != null) try 
				{
					tx.rollback();
				}catch (Exception e) {};
				if (session != null) try 
				{
					HibernateUtil.closeSession();
				}catch (Exception e) {};
			};
		
			return util.generateXMLStream("UPDATE",output,errorGLOBAL,errorAPI);		
	}
	/**
	 * <p><b><font color='red'><u>UPDATE.tablesActes</u></font></b></p>
	 * <p>   UPDATE.tablesActes permet d'initialiser les actes par defaut d'un medecin dans la base de donnees.
	 * </p>
	 * 
	 * <b>Types des parametres :</b><br> XML + base64 ENTREE
	 * @param buffer Le flux est constitue de la maniere suivante<br>
	 * &lt;root&gt;<br>
	 *  &lt;IDMEDECIN&gt;999&lt;/IDMEDECIN&gt;<br>
	 *  &lt;DESACTIVEACTESADMIN&gt;0/1&lt;/DESACTIVEACTESADMIN&gt;<br>
	 *  &lt;acte type="NGAP" code="AAC" libelle="tarifs la consultation" lettreCle="AAC" montantFact1="18.30" montantFact2="6.12" baseRemb1="18" baseRemb2="6" majoration="0" date="200704" /&gt;<br>
	 *  &lt;acte type="NGAP" code="MEFXF" libelle="majoration de jour ferie" lettreCle="MF" montantFact1="8.38" montantFact2="0" baseRemb1="8.38" baseRemb2="0" majoration="1" date="200705" /&gt;<br>
	 *  &lt;acte type="CCAM" code="HBMQP004 " libelle="Examen biologique des acides amines libres (electrophorese) avec dosage (colorimetrie) des acides amines et classification par la methode d'elution" montantFact1="20.60" montantFact2="50" date="200610" /&gt;<br>
	 *  &lt;acte type="COMPOSE" libelle="MAC verre titane"&gt;<br>
	 *	&lt;acte type="NGAP" code="C" libelle="consultation" coefficient="1" quantite="1" /&gt;<br>
	 *  &lt;acte type="CCAM" code="HBMQP004" libelle="examen" /&gt;<br>
	 *  &lt;/acte&gt;<br>
	 * &lt;/root&gt;<br>
	 * Le champ DESACTIVEACTESADMIN indique si le medecin desire voir la liste des actes administratifs.<br><br>
	 * 
	 * @return String<br>
	 * @exemple &lt;result /&gt;<br>
   */
	public String tablesActes(String buffer)
	{
		Utilitaires util=new Utilitaires();
		Base64 b64=new Base64();
		String dataout="";
		logger.info("UPDATE.tablesActes - permet d'initialiser les actes par d\u00e9faut d'un m\u00e9decin");

		Session session=null;
		Transaction tx=null;

			try
			{
			    // Decoded with the platform default charset, as in tarifs.
			    String data = new String(b64.decode(buffer));
				SAXBuilder sxb = new SAXBuilder();
				// desactivation des entites externes
				sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
				sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				StringReader sr = new StringReader(data);
				Document document = sxb.build(sr);
				Element racine = document.getRootElement();				
				session=HibernateUtil.currentSession();
				tx=session.beginTransaction();
				// recherche de l'identifiant medecin 
				int idMedecin=new Integer(racine.getChild("IDMEDECIN").getValue()).intValue();
				// Both elements are required. A missing DESACTIVEACTESADMIN or a non-integer value
				// aborts the request.
				int desactiveActeAdmin=new Integer(racine.getChild("DESACTIVEACTESADMIN").getValue()).intValue();
				
				List listeActes = racine.getChildren("acte");
				// This iterator is advanced once per index of the for loop below, so both walk the
				// same list in step.
				Iterator itActes = listeActes.iterator();
				
				// Only the doctor's non-majoration NGAP rows are deleted here. Majoration rows
				// survive, so the loop below finds and updates them instead of recreating them.
				// Every CCAM and compound row of the doctor is deleted.
				List lstResultNGAP = session.createQuery("from DmTarifsActesNgap as tab where tab.Identifiantmedecin='"+idMedecin+"' and tab.Majoration=0").list();
				for(int i = 0; i < lstResultNGAP.size(); i++) 
				{
					DmTarifsActesNgap ligneActe = (DmTarifsActesNgap)lstResultNGAP.get(i);
					session.delete(ligneActe);
				}
				
				
				List lstResultCCAM = session.createQuery("from DmTarifsActesCcam as tab where tab.Identifiantmedecin='"+idMedecin+"'").list();
				for(int i = 0; i < lstResultCCAM.size(); i++) 
				{
					DmTarifsActesCcam ligneActe = (DmTarifsActesCcam)lstResultCCAM.get(i);
					session.delete(ligneActe);
				}
				
				List lstResultCompose = session.createQuery("from DmTarifsActesComposes as tab where tab.Identifiantmedecin='"+idMedecin+"'").list();
				for(int i = 0; i < lstResultCompose.size(); i++) 
				{
					DmTarifsActesComposes ligneActe = (DmTarifsActesComposes)lstResultCompose.get(i);
					session.delete(ligneActe);
				}					
				
		    	 // Flushing pushes the deletions to the database before the lookups below run.
		    	 session.flush();
		    	 		
				for(int i = 0; i < listeActes.size(); i++) 
				{
					Element monActe = (Element) itActes.next();
					String typeActe = monActe.getAttributeValue("type");
					int typeMajoration = 0;
					// A missing or non-numeric majoration counts as 0 for the lookup query.
					try { typeMajoration = new Integer(monActe.getAttributeValue("majoration")).intValue(); } catch (Exception ex) { }
					
					/* NGAP */   
					if (typeActe.equalsIgnoreCase("NGAP")) 
					{
						DmTarifsActesNgap monActeNGAP = null;
						boolean modeAjout = false; // indique si on doit ajouter un nouvelle acte dans la table
						String codeActe = monActe.getAttributeValue("code");
						// After the deletions above, an existing match is normally a majoration
						// row that was kept.
						List lstActeBase = session.createQuery("from DmTarifsActesNgap as tab where tab.Identifiantmedecin='"+idMedecin+"' and tab.CodeActe=:codeActe and tab.Majoration="+new Integer(typeMajoration)).setString("codeActe", codeActe).list();
						if(lstActeBase.size() > 0) /* L'acte existe dans la table */ 
						{ 
							modeAjout = false;
							monActeNGAP = (DmTarifsActesNgap)lstActeBase.iterator().next();
							// verification si le tarif a ete actualise a partir du panneau de saisie
							double oldMontant1 = util.round(monActeNGAP.getMontant1(), 2);
							double oldMontant2 = util.round(monActeNGAP.getMontant2(), 2);
							double oldBaseRemb1 = util.round(monActeNGAP.getBaseSecu1(), 2);
							double oldBaseRemb2 = util.round(monActeNGAP.getBaseSecu2(), 2);
							double newBaseRemb1 = util.String2Double(monActe.getAttributeValue("baseRemb1"), 2);
							double newBaseRemb2 = util.String2Double(monActe.getAttributeValue("baseRemb2"), 2);
							// The doctor's billed amount is kept unless it falls below the new
							// base or still equals the old base. Example: billed 25, old base 23,
							// new base 25 keeps 25. Billed 23 with old base 23 takes montantFact1.
							if(oldMontant1 < newBaseRemb1 || oldMontant1 == oldBaseRemb1) { monActeNGAP.setMontant1(util.String2Double(monActe.getAttributeValue("montantFact1"), 2)); }
							if(oldMontant2 < newBaseRemb2 || oldMontant2 == oldBaseRemb2) { monActeNGAP.setMontant2(util.String2Double(monActe.getAttributeValue("montantFact2"), 2)); } 
						}
						else
						{
							modeAjout = true; 
							monActeNGAP = new DmTarifsActesNgap();
							monActeNGAP.setIdentifiantmedecin(new Integer(idMedecin));
							monActeNGAP.setCodeActe(codeActe);
							monActeNGAP.setId(new Long(Utilitaires.currentTimeNano()));
							monActeNGAP.setMontant1(util.String2Double(monActe.getAttributeValue("montantFact1"), 2));
							monActeNGAP.setMontant2(util.String2Double(monActe.getAttributeValue("montantFact2"), 2));
						};
			    		monActeNGAP.setLibelleActe(monActe.getAttributeValue("libelle"));
			    		monActeNGAP.setLettreClef(monActe.getAttributeValue("lettreCle"));
			    		monActeNGAP.setBaseSecu1(util.String2Double(monActe.getAttributeValue("baseRemb1"), 2));
			    		monActeNGAP.setBaseSecu2(util.String2Double(monActe.getAttributeValue("baseRemb2"), 2));
			    		// This parse has no fallback. An NGAP acte without a numeric majoration
			    		// attribute throws here and rolls back the whole request.
			    		monActeNGAP.setMajoration(new Integer(monActe.getAttributeValue("majoration")));
			    		monActeNGAP.setDateApplication(monActe.getAttributeValue("date"));
			    		monActeNGAP.setForcagespecialite(new Integer(0));
			    		monActeNGAP.setSaisierapide(new Integer(0));
			    		monActeNGAP.setActeNonRepertorie(new Integer(0));
			    		// Majoration rows are stored with an empty LettreClef, as in tarifs.
			    		if (monActeNGAP.getMajoration().intValue() == 1) { monActeNGAP.setLettreClef(""); };
			    		if(modeAjout) session.save(monActeNGAP); else session.update(monActeNGAP);
					}
					/* CCAM */
					else if (typeActe.equalsIgnoreCase("CCAM")) 
					{
						DmTarifsActesCcam monActeCCAM = null;
						boolean modeAjout = false; // indique si on doit ajouter un nouvelle acte dans la table
						String codeActe = monActe.getAttributeValue("code");
						// The code is matched exactly as sent, including any surrounding spaces.
						List lstActeBase = session.createQuery("from DmTarifsActesCcam as tab where tab.Identifiantmedecin='"+idMedecin+"' and tab.Codeacteccam=:codeActe").setString("codeActe", codeActe).list();
						if(lstActeBase.size() > 0) /* L'acte existe dans la table */ 
						{ 
							modeAjout = false;
							monActeCCAM = (DmTarifsActesCcam)lstActeBase.iterator().next(); 
						}
						else
						{
							modeAjout = true; 
							monActeCCAM = new DmTarifsActesCcam();
							monActeCCAM.setIdentifiantmedecin(new Integer(idMedecin));
							monActeCCAM.setCodeacteccam(codeActe);
							monActeCCAM.setId(new Long(Utilitaires.currentTimeNano()));
						};
						// Unlike NGAP, CCAM amounts are always overwritten with the submitted
						// values.
						monActeCCAM.setMontant1(util.String2Double(monActe.getAttributeValue("montantFact1"), 2));
						monActeCCAM.setMontant2(util.String2Double(monActe.getAttributeValue("montantFact2"), 2));
			    		monActeCCAM.setDateApplication(monActe.getAttributeValue("date"));
			    		if(modeAjout) session.save(monActeCCAM); else session.update(monActeCCAM);
					} 					
					/* ACTES COMPOSES */
					else if (typeActe.equalsIgnoreCase("COMPOSE")) 
					{
					     // Each compound acte always becomes a new row. Its cotation is a root
					     // document holding a titre element followed by one base64-encoded
					     // cotation element per NGAP or CCAM child. Children of any other type are
					     // ignored.
					     List listeActesComposes = monActe.getChildren("acte");
				         Iterator itListeActesComposes = listeActesComposes.iterator();
					     DmTarifsActesComposes actesComposes = new DmTarifsActesComposes();
						 actesComposes.setIdentifiantmedecin(idMedecin);
						 actesComposes.setId(new Long(Utilitaires.currentTimeNano()));
						 actesComposes.setDescription(monActe.getAttributeValue("libelle"));
						 StringBuffer sb = new StringBuffer(8000);
                         sb.append("<root>");
                         sb.append("<titre>").append(util.xmlFormat(monActe.getAttributeValue("libelle"))).append("</titre>");
					     while(itListeActesComposes.hasNext())
					     {
					        Element monActeComposant = (Element) itListeActesComposes.next();
					        String typeActeComposant = monActeComposant.getAttributeValue("type");
					        if (typeActeComposant.equalsIgnoreCase("NGAP"))
					        {
					            StringBuffer cotation = new StringBuffer(512);
						        String codeActe = monActeComposant.getAttributeValue("code"); 
						        String libelleActe = monActeComposant.getAttributeValue("libelle");
						        String coefficient = monActeComposant.getAttributeValue("coefficient");
						        String quantite    = monActeComposant.getAttributeValue("quantite");
						        cotation.append("<cotation codeActe=\"").append(codeActe).append("\" lib=\"").append(util.xmlFormat(libelleActe)).append("\" coefficient=\"").append(coefficient).append("\" quantite=\"").append(quantite).append("\" />");
						        sb.append("<cotation>").append(b64.encode(cotation.toString())).append("</cotation>");
					        }
					        /* CCAM */
					        else if (typeActeComposant.equalsIgnoreCase("CCAM"))
					        {
					            StringBuffer cotation = new StringBuffer(512);
					        	String codeActeValeur = monActeComposant.getAttributeValue("code");
					            String codeActe = "";
					            String codeActivite = "";
					            String codePhase = "";
					            String codeModificateurs = "";
					            String codeAssociation = "";
					            String supplementCharge = "";
					            // The code is split by fixed positions: 7 characters of act code,
					            // then activity, phase, four modifier characters, association and
					            // supplement, each trimmed. Example: "ABCD0011" gives codeActe
					            // "ABCD001" and codeActivite "1", and every other part stays
					            // empty.
					            if (codeActeValeur.length() >= 7)  codeActe = codeActeValeur.substring(0,7).trim();
					            if (codeActeValeur.length() >= 8)  codeActivite = codeActeValeur.substring(7,8).trim();
					            if (codeActeValeur.length() >= 9)  codePhase = codeActeValeur.substring(8,9).trim();
					            if (codeActeValeur.length() >= 13) codeModificateurs = codeActeValeur.substring(9,13).trim();
					            if (codeActeValeur.length() >= 14) codeAssociation = codeActeValeur.substring(13,14).trim();
					            if (codeActeValeur.length() >= 15) supplementCharge = codeActeValeur.substring(14,15).trim();
					            // ajout les identifiants XML
					            if (codeActe.length() > 0)            codeActe = "codeActe=\"" + codeActe + "\" ";
					            if (codeActivite.length() > 0)        codeActivite = "codeActivite=\"" + codeActivite + "\" ";
					            if (codePhase.length() > 0)           codePhase = "codePhase=\"" + codePhase + "\" ";
					            if (codeModificateurs.length() > 0)   codeModificateurs = "modificateurs=\"" + codeModificateurs + "\" ";
					            if (codeAssociation.length() > 0)     codeAssociation = "codeAssociation=\"" + codeAssociation + "\" ";
					            if (supplementCharge.length() > 0)    supplementCharge = "supplementCharge=\"" + supplementCharge + "\" ";
					            // A child is written only when its code has a non-blank first
					            // seven characters. Shorter codes are dropped silently.
					            if (codeActe.length() > 0)            
					            {
						            String libelleActe = monActeComposant.getAttributeValue("libelle").trim();
						            cotation.append("<cotation ")
					                .append(codeActe).append(codeActivite).append(codePhase).append(codeModificateurs).append(codeAssociation).append(supplementCharge)
					                .append(" lib=\"").append(util.xmlFormat(libelleActe)).append("\" />");
						            sb.append("<cotation>").append(b64.encode(cotation.toString())).append("</cotation>");
					            };
					        }
					     };
					     sb.append("</root>");
					     // The whole root document is base64-encoded again before storage, so each
					     // child cotation is encoded twice.
					     actesComposes.setCotation(b64.encode(sb.toString()));
					     session.save(actesComposes);
					}
				};
				// parametre 179 sauvegarde en base de donnees : ne pas afficher les actes administratifs
				if (desactiveActeAdmin==1)
				{
					// The parameter is written only when the value is 1. Sending 0 leaves any
					// value already stored unchanged.
					util.setParamFromDatabase(idMedecin,179, "1", "ne pas afficher actes ADMIN", session);
				};
				
				tx.commit();
				// On success the session is closed here. The catch block below handles rollback
				// and closing on failure.
				HibernateUtil.closeSession();
			} 
			catch (Exception e) 
			{
		    	 logger.fatal(e);
		    	 errorGLOBAL="2001";
		    	 e.printStackTrace();
				// If the failure happened before the transaction was opened, tx is null. The
				// resulting exception is swallowed by the inner catch.
				try {  tx.rollback(); } catch (Exception ex) {  };
				try {  HibernateUtil.closeSession(); } catch (Exception ex) {  };
			};
			// The payload is always empty; only the error code tells the outcome.
			return util.generateXMLStream("UPDATE", dataout, errorGLOBAL, errorAPI);		
	}
    /**
	 * <p><b><font color='red'><u>UPDATE.useSqlScript</u></font></b></p>
	 * <p>   UPDATE.useSqlScript permet de passer un script SQL tout pret sur la base de donnees
	 * </p>
	 * 
	 * <b>Types des parametres :</b><br> XML + base64 ENTREE
	 * @param buffer Le flux est constitue de la maniere suivante<br>
	 * &lt;root&gt;<br>
	 * 	 &lt;SCRIPT&gt;script compresse ZIP en base64&lt;/SCRIPT&gt;<br>
	 * &lt;/root&gt;<br>
	 * 
	 * @return String<br>
	 * @exemple &lt;result /&gt;<br>
	 */
	
	public String useSqlScript(String buffer)
	{
		Utilitaires util=new Utilitaires();
		Base64 b64=new Base64();
		String dataout="";
		logger.info("UPDATE.useSqlScript - Passer un script SQL directement sur la base de donn\u00e9es");

			try
			{
			    String data = new String(b64.decode(buffer));
				SAXBuilder sxb = new SAXBuilder();
				// desactivation des entites externes
				sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
				sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				StringReader sr = new StringReader(data);
				Document document = sxb.build(sr);
				Element racine = document.getRootElement();
				Element noeud = racine.getChild("SCRIPT");
				// The SCRIPT text is base64-decoded and then unzipped into the SQL text.
				String scriptSQL = CompressionZIP.unzipStringFromBytes(b64.decode(noeud.getValue()));
				// exécution du script SQL
				BaseInfo dbInfos=this.recupererInfosBase();
				// The boolean result is ignored. A failed import is reported through errorGLOBAL
				// "7" and errorDescription set by the callee.
				if (dbInfos!=null) this.restoreDumpIntoExistingDatabase(dbInfos.user, dbInfos.password, dbInfos.host, dbInfos.dbName, scriptSQL);
				else
				{
					errorGLOBAL="2001";
					errorDescription="Impossible de r\u00e9cup\u00e9rer les informations de la base contenue dans le fichier hibernate.cfg.xml";
				}
				// On success errorDescription is normally empty, so the log element carries no
				// text.
				dataout="<record><log>"+util.xmlFormat(errorDescription)+"</log></record>";
			} 
			catch (Exception e) 
			{
		    	 logger.fatal(e);
		    	 errorGLOBAL="2001";
		    	 e.printStackTrace();
			};
			return util.generateXMLStream("UPDATE", dataout, errorGLOBAL, errorAPI);		
	}	
	
	/**
	 * remplcer les variables connues dans le chemin windows (#PROGRAMFILES#, #SSV#,...)
	 * @param winpath Chemin windows contenant les variables 
	 * @return Chemin bien formate
	 */
	
	private String updateWinpath(String winpath)
	{
		// Outside Windows the path is returned unchanged. String.replace swaps every literal
		// occurrence and throws NullPointerException if a replacement value is null, for example
		// when an environment variable is unset.
		String temp = winpath;
		if (getOSType() == OS_WINDOWS)
		{
			temp = temp.replace("#PROGRAMFILES#", WIN_PROGRAMFILES);
			temp = temp.replace("#WINDOWS#", WIN_WINDIR);
			temp = temp.replace("#SYSTEM32#", WIN_SYSTEM32);
			temp = temp.replace("#SSV#", WIN_API_SSV);
			temp = temp.replace("#SRT#", WIN_API_SRT);
			temp = temp.replace("#STS#", WIN_API_STS);
			temp = temp.replace("#ADM#", WIN_API_ADM);
		};
		return temp;
	}
	/**
	 * remplcer les variables connues dans le chemin MAC (#SSV#, #SRT#,...)
	 * @param macpath Chemin MAC contenant les variables 
	 * @return Chemin bien formate
	 */
	private String updateMacpath(String macpath)
	{
		// Outside a Mac the path is returned unchanged. On a Mac the four placeholders take the
		// current static values, which lireSesamIni may already have replaced.
		String temp = macpath;
		if (getOSType() == OS_MAC)
		{
			temp = temp.replace("#SSV#", MAC_API_SSV);
			temp = temp.replace("#SRT#", MAC_API_SRT);
			temp = temp.replace("#STS#", MAC_API_STS);
			temp = temp.replace("#ADM#", MAC_API_ADM);
		};
		return temp;
	}
    /**
	 * <p><b><font color='red'><u>UPDATE.updateServerFile</u></font></b></p>
	 * <p>   UPDATE.updateServerFile permet de mettre à jour un fichier qui se trouve sur le serveur
	 * </p>
	 * 
	 * <b>Param&ecirc;tres d'exemple :</b><br> XML Simple Chaine ENTREE
	 * @param buffer Le flux est constitue de la maniere suivante<br>
	 * &lt;root&gt;<br>
	 * 	 &lt;FILE&gt;base64&lt;/FILE&gt;<br>
	 *   &lt;WINPATH&gt;#SSV#\\CPSWRAP.INI&lt;/WINPATH&gt;<br>
 	 *   &lt;MACPATH&gt;#SSV#/Contents/MacOS/CPSWRAP.INI&lt;/MACPATH&gt;<br>
	 * &lt;/root&gt;<br>
	 * Les variables suivantes peuvent etre utilisees :
	 * <ul>
	 * <li><b>#PROGRAMFILES#</b> : Repertoire des programmes (exemple ci-dessous : C:\Program Files)</li>
	 * <li><b>#WINDOWS#</b> : Repertoire windows (exemple ci-dessous : C:\WINDOWS)</li>
	 * <li><b>#SYSTEM32#</b> : Repertoire system32 (exemple ci-dessous : C:\Windows\Systeme32)</li>
	 * <li><b>#SSV#</b> : Repertoire du logiciel SSV (exemple ci-dessous : C:\Program Files\sesam\ssv)</li>
	 * <li><b>#STS#</b> : Repertoire du logiciel STS (exemple ci-dessous : C:\Program Files\sesam\sts</li>
	 * <li><b>#SRT#</b> : Repertoire du logiciel SRT (exemple ci-dessous : C:\Program Files\sesam\srt</li>
	 * <li><b>#ADM#</b> : Repertoire du logiciel ADM (exemple ci-dessous : C:\Program Files\sesam\adm</li>
	 * </ul>
	 * Ces variables peuvent etre remplacees par les variables trouvees dans le fichier SESAM.INI, pour cela, remplacez les variables suivantes :
	 * <ul>
	 * <li><b>#SSV#</b> : [SSV]-&gt;RepertoireTable</li>
	 * <li><b>#STS#</b> :[STS]-&gt;RepertoireTable</li>
	 * <li><b>#SRT#</b> :[SRT]-&gt;RepertoireTable</li>
	 * <li><b>#ADM#</b> :[COMMUN]-&gt;RepertoireTravail (exemple ci-dessous : C:\Program Files\sesam\adm</li>
	 * </ul>
	 *  
	 * @return String<br>
	 * @exemple &lt;result /&gt;<br>
	 */
	public String updateServerFile(String buffer)
	{
		Utilitaires util=new Utilitaires();
		Base64 b64=new Base64();
		String dataout="";
		logger.info("UPDATE.updateServerFile - Mettre \u00e0 jour un fichier qui se trouve sur le serveur");
			try 
			{
			    // Unlike the other entry points, the request itself is plain XML. Only the FILE
			    // content is base64.
			    String data = new String(buffer);
				SAXBuilder sxb = new SAXBuilder();
				// desactivation des entites externes
				sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
				sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				StringReader sr = new StringReader(data);
				Document document = sxb.build(sr);
				Element racine = document.getRootElement();
				Element noeud = racine.getChild("FILE");
				byte[] fichierBin = b64.decode(noeud.getValue());
				// Must run before the path substitutions so the placeholders resolve to the
				// sesam.ini directories. Its false result is ignored, and the default directories
				// then apply.
				lireSesamIni();
				// Both WINPATH and MACPATH must be present, even though only one is used; a
				// missing element throws.
				String winpath = updateWinpath(racine.getChild("WINPATH").getValue());
				String macpath = updateMacpath(racine.getChild("MACPATH").getValue());
				BufferedOutputStream fos=null;
				// On any other system no file is written, but srtReinit is still called.
				if (getOSType() == OS_WINDOWS)
				{
					// FileOutputStream creates or truncates the target. A missing parent directory
					// throws before anything is written.
					fos = new BufferedOutputStream(new FileOutputStream(winpath));
					try { fos.write(fichierBin); fos.flush(); } finally { fos.close(); }
				} 
				else if (this.getOSType() == OS_MAC)
				{
					fos = new BufferedOutputStream(new FileOutputStream(macpath));
					try { fos.write(fichierBin); fos.flush(); } finally { fos.close(); }
				}
				// Reached only when the write succeeded or was skipped; a write exception bypasses
				// it.
				SesamVitaleWrapper sv = new SesamVitaleWrapper();
				sv.srtReinit();
			} 
			catch (Exception e) 
			{
		    	 logger.fatal(e);
		    	 errorGLOBAL="2001";
		    	 e.printStackTrace();
			};
			return util.generateXMLStream("UPDATE", dataout, errorGLOBAL, errorAPI);		
	}
	/**
	 * Recuperer les infos de la base de donnees present dans hibernate.cfg.xml
	 * @return BaseInfo
	 */
	private BaseInfo recupererInfosBase()
	{
		try 
		{
			// Loaded from the classpath root. Any failure to open or parse it falls to the catch
			// block and returns null.
			InputStream is = this.getClass().getResourceAsStream("/hibernate.cfg.xml");
			SAXBuilder sxb = new SAXBuilder();
			org.jdom.Document xmlDoc = sxb.build(is);
			Element racine=xmlDoc.getRootElement().getChild("session-factory");
			List<Element> listProperties=racine.getChildren("property");
			Iterator<Element> it=listProperties.iterator();
			BaseInfo dbInfos=new BaseInfo();
			while (it.hasNext())
			{
				Element property=it.next();
				// A property without a name attribute throws here, which also makes the method
				// return null.
				if (property.getAttributeValue("name").equals("hibernate.connection.url"))
				{
					dbInfos.url=property.getValue();
				}
				if (property.getAttributeValue("name").equals("hibernate.connection.username"))
				{
					dbInfos.user=property.getValue();
				}
				if (property.getAttributeValue("name").equals("hibernate.connection.password"))
				{
					dbInfos.password=property.getValue();
				}
			};
			if (dbInfos.url.length()>0)
			{
				// decomposition de l'url - format attendu jdbc:mysql://localhost:3306/base
				String[] tab=dbInfos.url.split("//");
				if (tab.length==2)
				{
					String[] tab2=tab[1].split("/");
					if (tab2.length==2)
					{
					    dbInfos.dbName=tab2[1];
					    String[] tab3=tab2[0].split(":");
					    dbInfos.host=tab3[0];
					};
				}
			}
			return dbInfos;
		} catch (Exception e)
		{
			logger.error(e);
			return null;
		}
	}
	/**
	 * Every field starts as an empty string, so an absent property leaves "" rather than null.
	 */
	private class BaseInfo
	{
		public String url="";
		public String user="";
		public String password="";
		public String host="";
		public String dbName="";
	}
	/**
	 * Restaurer un dump SQL dans une base de donnees deja existante
	 * @return boolean
	 */
	private boolean restoreDumpIntoExistingDatabase(String user, String password, String host, String dbname, String scriptSQL)
	{
	     // All three files are created in the working directory. The one named scriptcmd.sql
	     // actually holds the shell command line run through /bin/bash.
	     String fileScriptSQL = "scriptsql.sql";
	     String fileScriptCmdWin = "scriptcmd.bat";
	     String fileScriptCmdMac = "scriptcmd.sql";
         try 
         {
        	 	// Enregistrement local du script SQL
         		FileOutputStream outScript= new FileOutputStream(fileScriptSQL);
         		// The script is written with the platform default charset, while mysql is told to
         		// read it as utf8.
         		try { outScript.write(scriptSQL.getBytes()); outScript.flush(); } finally { outScript.close(); }
         		// Construction de la commande MySQL
         		String connect = new String("mysql -u"+user+" -p"+password+" -h"+host+" --default-character-set=utf8 -e \"source "+fileScriptSQL+"\" "+dbname);
         		String OS = System.getProperty("os.name");
                String windows = new String("windows");
                // subSequence drops the last character, so the test looks for "window" in the
                // lowercased os.name. Example: "Windows 10" matches.
                CharSequence seq = windows.subSequence(0, windows.length() -1);
                Runtime rt = Runtime.getRuntime(); 
                Process process;                
                File tmpFile;
                InputStream is;
                if(OS.toLowerCase().contains(seq))
                {    
                	tmpFile = new File(fileScriptCmdWin);
                	FileOutputStream out = new FileOutputStream(tmpFile);
                	boolean mysqlTrouve=false;
                	// recherche mysql.exe    
        			File racine = new File(System.getenv("programfiles")+"\\MySQL");  
        		    String extensions[] = {"exe"};   
        		    Collection files = racine.isDirectory() ? FileUtils.listFiles(racine, extensions, true ) : new ArrayList();   
        		    Iterator iterator = files.iterator();  
        		    for (int i=0;i<files.size();i++)
        		    {
        		       File file=(File)iterator.next();
        		       if (file.getName().equalsIgnoreCase("mysql.exe"))
        		       {
        		    	   // ajout du repertoire d'installation
        		    	   connect=  "\""+file.getAbsolutePath().substring(0,file.getAbsolutePath().length()-file.getName().length())+"\""+connect;
        		    	   mysqlTrouve=true;
        		    	   logger.info("MySQL localis\u00e9 : "+file.getAbsolutePath());
        		    	   i=files.size()+1;
        		       }
        		    }
        		    if (!mysqlTrouve) logger.warn("Impossible de localiser Mysql sur le poste !");
        		    try { out.write(connect.getBytes()); out.flush(); } finally { out.close(); }
        		    // execution du fichier bat
        		    process=new ProcessBuilder(fileScriptCmdWin).redirectErrorStream(true).start();
        		    is = process.getInputStream();
                }
                else
                {
                	tmpFile = new File(fileScriptCmdMac);
                	FileOutputStream out = new FileOutputStream(tmpFile);
                	boolean mysqlTrouve=false;
                	// essai localisation dans le repertoire d'installation standard
                	File fichierMysql = new File("/usr/local/mysql/bin/mysql");
                	if (!fichierMysql.exists())
                	{
	                	// recherche mysql
	            		File racine = new File("/usr/local");  
	        		    Collection files = FileUtils.listFiles(racine, null, true );   
	        		    Iterator iterator = files.iterator();  
	        		    for (int i=0;i<files.size();i++)
	        		    {
	        		       File file=(File)iterator.next();
	        		       if (file.getName().equals("mysql"))
	        		       {
	        		    	   // ajout du repertoire d'installation
	        		    	   connect=  file.getAbsolutePath( ).substring(0,file.getAbsolutePath().length()-file.getName().length())+connect;
	        		    	   logger.info("MySQL localis\u00e9 : "+file.getAbsolutePath());
	        		    	   mysqlTrouve=true;
	        		    	   i=files.size()+1;
	        		       }
	        		    }
                	}
                	else
                	{
                		mysqlTrouve=true;
                		connect=  "/usr/local/mysql/bin/"+connect;
        		    	logger.info("MySQL localis\u00e9 : "+fichierMysql.getAbsolutePath());
                	};
        		    if (!mysqlTrouve) logger.warn("Impossible de localiser Mysql sur le poste !");
        		    try { out.write(connect.getBytes()); out.flush(); } finally { out.close(); }
        		    // execution du script bash
        		    process=new ProcessBuilder("/bin/bash",fileScriptCmdMac).redirectErrorStream(true).start();
        		    is = process.getInputStream();
                }
                // The output is read fully before waitFor, so the child cannot block on a full
                // pipe while this thread waits for it.
                String sortieProcess = inputStreamToString(is);
                int exitVal = process.waitFor();
                // supprimer le script de commande et le .sql
                tmpFile.delete();
                tmpFile = new File(fileScriptSQL);
                tmpFile.delete();
                // A non-zero exit keeps the merged process output as the error description
                // returned by useSqlScript.
                if (exitVal != 0)
                {
                	errorDescription = sortieProcess;
                	logger.error("Probl\u00e8me pendant l'importation du dump SQL");
                	logger.error(errorDescription);
                	errorGLOBAL="7";
                	return false;
                }
                else
                {
                	logger.info("Importation du dump SQL r\u00e9ussie");
                	return true;
                }
             } 
         catch(Exception ex){
        	 logger.error("Probl\u00e8me pendant l'importation du dump SQL");
        	 logger.error(ex);
         	 errorGLOBAL="7";
         	 return false;
          }
	}
	/*
	 * convertir un flux en String utilisable
	 */
	private String inputStreamToString(InputStream in) throws IOException 
	{
		// Reads in 4096-byte chunks until end of stream and decodes each chunk separately with the
		// default charset. The stream is not closed here.
		StringBuffer out = new StringBuffer();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1;) 
		{
			out.append(new String(b, 0, n));
		}
		return out.toString();
	}
	
	/**
	 * Reads the four API directories from the sesam.ini file located through
	 * SesamVitaleWrapper.getSesamIniPath(). On Windows or a Mac they overwrite the matching static
	 * fields. On any other system nothing changes, yet true is still returned. Any exception
	 * returns false.
	 */
	private boolean lireSesamIni()
	{
		// lecture des repertoires des API dans le fichier sesam.ini
		IniUtils ini=new IniUtils();
		try 
		{
			SesamVitaleWrapper sv = new SesamVitaleWrapper();
			ini.load(sv.getSesamIniPath());
			String stspath=ini.get("STS", "RepertoireTable");
			String srtpath=ini.get("SRT", "RepertoireTable");
			String ssvpath=ini.get("SSV", "RepertoireTable");
			String admpath=ini.get("COMMUN", "RepertoireTravail");
			switch (this.getOSType())
			{
			    case OS_WINDOWS:
			    	WIN_API_SSV = ssvpath;
			    	WIN_API_SRT = srtpath;
			    	WIN_API_STS = stspath;
			    	WIN_API_ADM = admpath;
			    	break;
			    case OS_MAC:
			    	MAC_API_SSV = ssvpath; 
			    	MAC_API_SRT = srtpath; 
			    	MAC_API_STS = stspath; 
			    	MAC_API_ADM = admpath; 
			    	break;
			};
			return true;
		}catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Windows is tested before Mac, on the uppercased os.name. Example: "Mac OS X" gives OS_MAC,
	 * and a Linux name gives OS_OTHER.
	 */
	private int getOSType() 
	{
		String osName = System.getProperty("os.name").toUpperCase();
		if (osName.indexOf("WINDOWS") > -1)
		{
			return OS_WINDOWS;
		}
		else
		if (osName.indexOf("MAC") > -1)
		{
			return OS_MAC;
		};
		return OS_OTHER;
	}
}
