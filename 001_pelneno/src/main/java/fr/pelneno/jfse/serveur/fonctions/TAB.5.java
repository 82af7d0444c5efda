package fr.pelneno.jfse.serveur.fonctions;
import fr.pelneno.hibernate.DmMedecinsUtilisateurs;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.hibernate.TriggerFse;
import fr.pelneno.hibernate.VueTableauBord;
import fr.pelneno.jfse.serveur.Serveur;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.FlushMode;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class TAB {

	String errorAPI="0";
	String errorGLOBAL="0";
	static Logger logger =Logger.getLogger(TAB.class);
	Utilitaires util = new Utilitaires();



	/**
	 * Recupere la liste des factures en fonction de paramètres
	 * @param xmlData donnees XML encodees en Base64
	 * @return flux XML de reponse
	 */
	public String liste(String xmlData){

		logger.info("TAB.liste - Recuperation de la liste des factures - version optimisee");
		String dataout="";
		
		String condition="";

		Session session=null;
		Transaction tx =null;
		
		// Mode Solo
		boolean modeSolo = false;
		
		// Criteres supplementaires
		boolean criteresSupplementaires=false;
		String critere_dateNaissance="";
		String critere_nir="";
		String critere_codeActe="";
		String critere_regime="";
		String critere_caisse="";
		String critere_centre="";
		String critere_rangNaissance="";
		int critere_actes_complexes=0;

		// Ajout cotation
		boolean addCotation=false;
		
		// Ajout donnees AMC
		boolean addDonneesAMC=false;

		boolean triggerFlag=false;
		long triggerDate=0;
		List<Long> lstIdFactureToFlag = new ArrayList<Long>();

		Element dateDebutElt=null;
		Element dateFinElt=null;
		Element conditionRequete=null;

		try{
			Base64 b64 = new Base64();

			String data = new String(b64.decode(xmlData));
			SAXBuilder sxb = new SAXBuilder();
			Document document = sxb.build(new StringReader(data));
			Element racine = document.getRootElement();
			Element noeud = racine.getChild("record"); 

			session=HibernateUtil.currentSession();
			tx = session.beginTransaction();
			session.setFlushMode(FlushMode.COMMIT);

			int modeCS=0;
			int modeExportation=0;
			String conditionMedecin="";
			
			if(noeud!=null){
				String numFactureVisu="";
				Element numFactureVisuElt=noeud.getChild("NUMFACTURE");
				dateDebutElt=noeud.getChild("DATEDEBUT");
				dateFinElt=noeud.getChild("DATEFIN");
				Element identifiantMedecin=noeud.getChild("IDMEDECIN");
				Element orderRequete=noeud.getChild("ORDER");
				conditionRequete=noeud.getChild("CONDITION");
				Element etatElt=noeud.getChild("ETAT");
				Element securisation=noeud.getChild("SECURISATION");
				Element dateEnvoiElt=noeud.getChild("DATEENVOI");
				
				Element addCotationElt=noeud.getChild("ADDCOTATION");
				Element addDonneesAMCElt=noeud.getChild("ADDAMC");
				if(addCotationElt!=null && addCotationElt.getValue().equals("1")){
					addCotation=true;
				}
				if(addDonneesAMCElt!=null && addDonneesAMCElt.getValue().equals("1")){
					addDonneesAMC=true;
				}
				
				// triggers
				Element triggerFlagElt = noeud.getChild("TRIGGERFLAG");
				Element triggerDateElt = noeud.getChild("TRIGGERDATE");
				if(triggerFlagElt!=null && triggerFlagElt.getValue().equals("1")){
					triggerFlag=true;
				}
				if(triggerDateElt!=null){
					try{
						triggerDate=new Long(triggerDateElt.getValue());
					}catch(Exception e){
						
					}
				}
				
				
				// mode exportation (0: normal, 1: export)
				try{
					Element modeExportationElt=noeud.getChild("EXPORT");
					if(modeExportationElt!=null){
						modeExportation=new Integer(modeExportationElt.getValue());
					}
				}catch (Exception e) {
				}

				
				int nbEl=0;

				// Pour la visualisation de facture  
				if(numFactureVisuElt!=null && numFactureVisuElt.getValue().length()>0){
					numFactureVisu=numFactureVisuElt.getValue().replaceAll("'","''");
					
					condition = "WHERE tab.Nofacture='"+numFactureVisu+"' ";
					nbEl++;
					

				}else{					
					String laDateDuDebut = util.convertDatetoInt(dateDebutElt.getValue());
					String laDateDeFin = util.convertDatetoInt(dateFinElt.getValue());
									
					if(triggerFlag){				
						if(nbEl==0) condition = "WHERE "; else condition+=" AND ";
						condition+=" (tab.Id IN (select tab2.Id from TriggerFse as tab2 where tab2.Flag=0 and tab2.Typeenreg=0))";  
						nbEl++;
					}

					if(triggerDate>0){				
						if(nbEl==0) condition = "WHERE "; else condition+=" AND ";
						condition+=" (tab.Id IN (select tab2.Id from TriggerFse as tab2 where tab2.Dateformat>='"+triggerDate+"' and tab2.Typeenreg=0))";  
						nbEl++;
					}
					
					if(nbEl==0) condition = "WHERE "; else condition+=" AND ";
						condition+="tab.Datefacture>='"+laDateDuDebut+"'";
					nbEl++;
					
					if(nbEl==0) condition = "WHERE "; else condition+=" AND ";
					condition+="tab.Datefacture<='"+laDateDeFin+"'";
					nbEl++;

					if (conditionRequete.getValue().length() > 0) {				
						if(nbEl==0) condition = "WHERE "; else condition+=" AND ";
						condition+="("+conditionRequete.getValue()+")";
						nbEl++;
					}

					// Ajout des criteres de recherche
					if(noeud.getChild("DATENAISS")!=null){
						critere_dateNaissance = noeud.getChild("DATENAISS").getValue();
						if(critere_dateNaissance.length()>0){
							criteresSupplementaires=true;
						}
					}
					
					// Rang de naissance
					if(noeud.getChild("RANGNAISS")!=null){
						critere_rangNaissance = noeud.getChild("RANGNAISS").getValue();
						if(critere_rangNaissance.length()>0){
							criteresSupplementaires=true;
						}
					}
										
					if(noeud.getChild("NIR")!=null){
						critere_nir = noeud.getChild("NIR").getValue();
						if(critere_nir.length()>0){
							criteresSupplementaires=true;
						}
					}
					
					if(noeud.getChild("CODEACTE")!=null){
						critere_codeActe = noeud.getChild("CODEACTE").getValue().toUpperCase();
						if(critere_codeActe.length()>0){
							criteresSupplementaires=true;
						}
					}
					
					if(noeud.getChild("REGIME")!=null){
						critere_regime = noeud.getChild("REGIME").getValue();
						if(critere_regime.length()>0){
							criteresSupplementaires=true;
						}
					}		
					
					if(noeud.getChild("CAISSE")!=null){
						critere_caisse = noeud.getChild("CAISSE").getValue();
						if(critere_caisse.length()>0){
							criteresSupplementaires=true;
						}
					}		

					if(noeud.getChild("CENTRE")!=null){
						critere_centre = noeud.getChild("CENTRE").getValue();
						if(critere_centre.length()>0){
							criteresSupplementaires=true;
						}
					}		
					
					// Actes complexes
					if(noeud.getChild("CPLX")!=null){
						try{
							critere_actes_complexes = new Integer(noeud.getChild("CPLX").getValue());
						}catch (Exception e) {
						}
						if(critere_actes_complexes==1){
							criteresSupplementaires=true;
						}
					}		
				}

				if(identifiantMedecin.getValue().compareTo("0")!=0){

					int idMedecin=new Integer(identifiantMedecin.getValue());
					if(identifiantMedecin.getAttribute("mode")!=null && identifiantMedecin.getAttributeValue("mode").equalsIgnoreCase("SOLO")){
						modeSolo = true;
					}
					// Mode CS
					String modeCSStr =util.getParamFromDatabase(idMedecin,90,session);
					boolean modeSansCPS=false;
					if(modeCSStr.equals("1")){
						modeCS=1;
					}
					int idEtablissement=-1;
					
						List listMedecin = session.find("from DmMedecinsUtilisateurs as tab where tab.Identifiant="+idMedecin);
						if(listMedecin.size()>0){
							DmMedecinsUtilisateurs med = (DmMedecinsUtilisateurs)listMedecin.get(0);
							if(med.getSansCps().intValue()==1){
								modeSansCPS=true;
							}
							if(modeSansCPS){
								modeCS=0;
							}
							idEtablissement = med.getIdEtablissement();
						}

					if(nbEl==0) condition = "WHERE "; else condition+=" AND ";
					
					if(modeCS!=0 && !modeSolo){
						List<Integer> lstIdMedecinEtablissement= session.createQuery("select tab.Identifiant from DmMedecinsUtilisateurs as tab where tab.IdEtablissement="+idEtablissement).list();
						String requeteMedCSIn="";
						for(int i=0;i<lstIdMedecinEtablissement.size();i++){
							if(i>0) requeteMedCSIn+=",";
							requeteMedCSIn+=(lstIdMedecinEtablissement.get(i)).toString();
						}
						condition+="tab.Identifiantmedecin in ("+requeteMedCSIn+")";
						conditionMedecin+="tab.Identifiantmedecin in ("+requeteMedCSIn+")";
						nbEl++;
					}else{
						condition+= "tab.Identifiantmedecin='"+ identifiantMedecin.getValue() + "'";
						conditionMedecin += "tab.Identifiantmedecin='"+ identifiantMedecin.getValue() + "'";
						nbEl++;
					}

				}

				if (numFactureVisu.length() == 0) {
					
					if(securisation != null){
						try{
							int secur=new Integer(securisation.getValue());
							if(nbEl==0) condition = "WHERE "; else condition+=" AND ";
							condition+="tab.Typesecurisation='"+secur+"'";
							nbEl++;
						}catch(Exception e){
							
						}
					}
					
					
					if(dateEnvoiElt!=null && dateEnvoiElt.getValue().length()==8){
						try{
							int dateEnvoi=new Integer(dateEnvoiElt.getValue());
							if(nbEl==0) condition = "WHERE "; else condition+=" AND ";
							condition+="(tab.FseDatetransmission='"+dateEnvoi+"' or tab.DreDatetransmission='"+dateEnvoi+"')";
							nbEl++;
						}catch(Exception e){
							
						}
					}
					
					
					
					if(orderRequete!=null && orderRequete.getValue().compareTo("") != 0 && orderRequete.getValue().length() > 0){
						condition+=" "+orderRequete.getValue();
					}
				}
					
			}
			
			long timeA=System.currentTimeMillis();
			Query queryTabBord = session.createQuery("from VueTableauBord as tab "+ condition);
			if(modeExportation==0 && Serveur.MAX_FSE_RESULT>0){
				queryTabBord.setMaxResults(Serveur.MAX_FSE_RESULT);
			}
			List list = queryTabBord.list();
			long timeB=System.currentTimeMillis();			
			
			logger.debug("Requete tableau bord ="+(timeB-timeA)+"ms");
			
			logger.info("Tableau de bord (MAX RESULT:"+Serveur.MAX_FSE_RESULT+") > "+list.size()+" enregistrements retournés");
						
			Iterator it = list.iterator();
			
			StringBuffer bufXML = new StringBuffer(512000);

			if(modeExportation==0){
				if(list.size()==Serveur.MAX_FSE_RESULT){
					bufXML.append("<warning>LIST_SIZE</warning>");
				}

				bufXML.append("<table name=\"G-TAB\" title=\"Tableau de bord\">");
				bufXML.append("<header>");			
				bufXML.append("<column name=\"TYPESECURISATION\"> </column>");
				bufXML.append("<column name=\"TYPEFACTUREACREER\">Type</column>");
				bufXML.append("<column name=\"NOLOTFSE\">Lot</column>");
				bufXML.append("<column name=\"NOFACTURE\">Facture</column>");
				bufXML.append("<column name=\"DATEFACTURE\">Date Facture</column>");
				bufXML.append("<column name=\"NOMBENEFICIAIRE\">B&#233;n&#233;ficiaire</column>");
				bufXML.append("<column name=\"DATEACCUSEFSE\">Date ARL</column>");
				bufXML.append("<column name=\"ETATFSE\">Etat</column>");
				bufXML.append("<column name=\"ETATNUMFSE\">Etat num</column>");
				bufXML.append("<column name=\"TYPESECURISATION\">Type secu</column>");
				bufXML.append("<column name=\"TYPEFACTUREACREER\">Type facture</column>");
				bufXML.append("<column name=\"GROUPEMENT\">Gprt</column>");
				bufXML.append("<column name=\"IDMEDECIN\">idMedecin</column>");
				bufXML.append("<column name=\"DATEENVOI\">Date Envoi</column>");
				bufXML.append("<column name=\"MONTANT\">Montant</column>");
				bufXML.append("</header>");
			}else{
				bufXML.append("NO_FACTURE;DATE_FACTURE;NIR_ASSURE;NIR_BENEF;DATE_NAISSANCE_BENEF;RANG;REGIME;CAISSE;CENTRE;CODE_PRESTATION;CODE_REMPLACEMENT;DATE_SOINS\r\n");				
			}
			
			while (it.hasNext()) {
				VueTableauBord factures = (VueTableauBord) it.next();				
				boolean selectionnerFacture=true;
				Element recapRoot=null;
								
				if(triggerFlag || triggerDate>0){
					lstIdFactureToFlag.add(factures.getId());
				}
				
				// Filtrage suivant criteres	
				
				if(criteresSupplementaires || modeExportation==1){
						
						Document recapXML = new SAXBuilder().build(new StringReader(factures.getRecapxml()));
						recapRoot = recapXML.getRootElement();
						
						if(criteresSupplementaires){
							if(selectionnerFacture){
								if(critere_dateNaissance.length()>0 && (!critere_dateNaissance.equals(recapRoot.getChild("beneficiaire").getChild("dateNaissance").getValue()))){
									selectionnerFacture=false;
								}
							}
							
							if(selectionnerFacture){
								if(critere_regime.length()>0 && (!critere_regime.equals(recapRoot.getChild("beneficiaire").getChild("AMO").getChild("codeRegime").getValue()))){
									selectionnerFacture=false;
								}
							}

							if(selectionnerFacture){
								if(critere_caisse.length()>0 && (!critere_caisse.equals(recapRoot.getChild("beneficiaire").getChild("AMO").getChild("codeCaisse").getValue()))){
									selectionnerFacture=false;
								}
							}
		
							if(selectionnerFacture){
								if(critere_centre.length()>0 && (!critere_centre.equals(recapRoot.getChild("beneficiaire").getChild("AMO").getChild("codeCentre").getValue()))){
									selectionnerFacture=false;
								}
							}
							
							// le NIR peut correspondre a l'assure ou au beneficiaire
							if(selectionnerFacture){
								if(critere_nir.length()>0 && (!critere_nir.equals(recapRoot.getChild("assure").getChild("immatriculation").getValue()))){
									if(!critere_nir.equals(recapRoot.getChild("beneficiaire").getChild("immatriculation").getValue())){
										selectionnerFacture=false;
									}
								}
							}
							
							if(selectionnerFacture){
								if(critere_rangNaissance.length()>0 && (!critere_rangNaissance.equals(recapRoot.getChild("beneficiaire").getChild("rangGemellaire").getValue()))){
									selectionnerFacture=false;
								}
							}
							
							if(selectionnerFacture){
								if(critere_codeActe.length()>0 || critere_actes_complexes==1){
									
									// Recherche du code d'acte dans les cotations
									
									selectionnerFacture=false;
									List<Element> lstCotationElt = recapRoot.getChild("facture").getChildren("cotation");
									
									for(int i=0;i<lstCotationElt.size() && !selectionnerFacture;i++){
										Element maCotationElt=lstCotationElt.get(i);
										String codePrestationSaisi = maCotationElt.getChild("lettreCle").getValue();
										String codePrestationRemplacement="";
										if(maCotationElt.getChild("codeActeRemplacementAssocie") !=null){
											codePrestationRemplacement = maCotationElt.getChild("codeActeRemplacementAssocie").getValue();
										}
										String dateSoins = maCotationElt.getChild("date").getValue();
									
										if(critere_actes_complexes==1 && codePrestationRemplacement.length()>0){
											// Recherche des actes complexes
										
											if (critere_codeActe.length() == 0) {
												selectionnerFacture = true;													
											} else if (critere_codeActe.length() > 0) {
												if (codePrestationSaisi.equals(critere_codeActe)) {
													selectionnerFacture = true;
												}else if(codePrestationRemplacement.equals(critere_codeActe)){
													selectionnerFacture = true;
												}
											}
											
										}else if(critere_actes_complexes==0 && critere_codeActe.length()>0){
											// Recherche standard
											
											if (codePrestationSaisi.equals(critere_codeActe)) {
												selectionnerFacture = true;
											}else if(codePrestationRemplacement.equals(critere_codeActe)){
												selectionnerFacture = true;
											}
										}
										
										
									}
								}
							
							}
						}						
					
				}


				if(selectionnerFacture){
										
					if(modeExportation==0){
						
						getDataFSE(factures,bufXML,session,0,addCotation,addDonneesAMC);
						
					}else{
						// Mode exportation
						String noFacture = recapRoot.getChild("facture").getChild("numero").getValue();
						String dateFacture = recapRoot.getChild("facture").getChild("dateElaboration").getValue();
						String nirAssure = recapRoot.getChild("assure").getChild("immatriculation").getValue();
						String nirBeneficiaire = recapRoot.getChild("beneficiaire").getChild("immatriculation").getValue();
						String dateNaissance = recapRoot.getChild("beneficiaire").getChild("dateNaissance").getValue();
						String rangNaissance = recapRoot.getChild("beneficiaire").getChild("rangGemellaire").getValue();;
						String codeRegime= recapRoot.getChild("beneficiaire").getChild("AMO").getChild("codeRegime").getValue();
						String codeCaisse = recapRoot.getChild("beneficiaire").getChild("AMO").getChild("codeCaisse").getValue();
						String codeCentre = recapRoot.getChild("beneficiaire").getChild("AMO").getChild("codeCentre").getValue();
						List<Element> lstCotationElt = recapRoot.getChild("facture").getChildren("cotation");
						
						new Integer(lstCotationElt.size()).toString();
						
						
						for(int i=0;i<lstCotationElt.size();i++){
							
							bufXML.append(noFacture+";"+dateFacture+";"+nirAssure+";"+nirBeneficiaire+";"+dateNaissance+";"+rangNaissance+";"+codeRegime+";"+codeCaisse+";"+codeCentre+";");
							
							Element maCotationElt=lstCotationElt.get(i);
							String codePrestationSaisi = maCotationElt.getChild("lettreCle").getValue();
							String codePrestationRemplacement="";
							if(maCotationElt.getChild("codeActeRemplacementAssocie") !=null){
								codePrestationRemplacement = maCotationElt.getChild("codeActeRemplacementAssocie").getValue();
							}
							String dateSoins = maCotationElt.getChild("date").getValue();
							
							bufXML.append(codePrestationSaisi+";"+codePrestationRemplacement+";"+dateSoins+"\r\n");
						}
						
						
								
					}
				}

			}

			
			// Ajout des enregistrements supprimés
			if(modeExportation==0 && (triggerFlag || triggerDate>0)){
				
				tx.rollback();
				tx = session.beginTransaction();
				bufXML.append("<deleted>");
				String requeteTriggerSupp ="from TriggerFse as tab where tab.Typeenreg=1 ";
				
				if(triggerFlag){
					requeteTriggerSupp+=" and tab.Flag=0 ";
				}else if(triggerDate>0){
					requeteTriggerSupp+=" and tab.Dateformat>='"+triggerDate+"' ";
					if(dateDebutElt!=null && dateDebutElt.getValue().length()==8){
						requeteTriggerSupp+=" and tab.Dateformat>='"+dateDebutElt.getValue()+"000000' ";
					}
					if(dateFinElt!=null && dateFinElt.getValue().length()==8){
						requeteTriggerSupp+=" and tab.Dateformat<='"+dateFinElt.getValue()+"999999' ";
					}
					if(conditionRequete!=null && conditionRequete.getValue().length() > 0){
						requeteTriggerSupp+=" and "+conditionRequete.getValue();
					}
				}
				
				if(conditionMedecin.length()>0){
					requeteTriggerSupp+=" and "+conditionMedecin;
				}
				
				DecimalFormat formaterNumFacture = new DecimalFormat("000000000");
				List<TriggerFse> lstFseDeleted=session.createQuery(requeteTriggerSupp).list();
				
				for(int i=0;i<lstFseDeleted.size();i++){
					TriggerFse enregFseDeleted = lstFseDeleted.get(i);
					// modifier le flag											
					enregFseDeleted.setFlag(1);
					if(enregFseDeleted.getRecapxml()!=null){
						bufXML.append("<record>");												
						
						Document recapXML = new SAXBuilder().build(new StringReader(enregFseDeleted.getRecapxml()));
						Element recapRoot = recapXML.getRootElement();
						bufXML.append("<IDMEDECIN>"+recapRoot.getChild("ps").getChild("id").getValue()+"</IDMEDECIN>");
						String noFacture = recapRoot.getChild("facture").getChild("numero").getValue();
											
						try{
							long noFactureLng = new Long(noFacture);
							noFacture=formaterNumFacture.format(noFactureLng);
						}catch (Exception e) {
							noFacture = recapRoot.getChild("facture").getChild("numero").getValue();
						}
						
						bufXML.append("<KEY>"+enregFseDeleted.getId()+"</KEY>");
						bufXML.append("<NOFACTURE>"+noFacture+"</NOFACTURE>");
						bufXML.append("<DATEFACTURE>"+recapRoot.getChild("facture").getChild("dateElaboration").getValue()+"</DATEFACTURE>");
						bufXML.append("</record>");
						
					}
					
					
				}
				
				bufXML.append("</deleted>");
				tx.commit();
				tx = session.beginTransaction();

			}
			
			if(modeExportation==0){
				bufXML.append("</table>");
			}			

			dataout = bufXML.toString();
			
			// MAJ flag
			if(lstIdFactureToFlag.size()>0){
				tx.rollback();
				tx = session.beginTransaction();
				
				String conditionFlag="";
				
				for(int i=0;i<lstIdFactureToFlag.size();i++){
					if(i>0) conditionFlag+=",";
					conditionFlag+=lstIdFactureToFlag.get(i);
				}
				
				List<TriggerFse> lstTrigFse=session.createQuery("from TriggerFse as tab where tab.Id in("+conditionFlag+")").list();
				for(int j=0;j<lstTrigFse.size();j++){
					TriggerFse enregTrig = lstTrigFse.get(j);
					enregTrig.setFlag(1);
					session.save(enregTrig);
				}
				tx.commit();
				tx = session.beginTransaction();
			}
			

		}catch(HibernateException ex){
			errorGLOBAL="1001";
			logger.fatal("Erreur TAB.liste",ex);
		}
		catch(Exception ex){
			errorGLOBAL="2001";
			logger.fatal("Erreur TAB.liste",ex);
		}finally{
			try{
				if(tx!=null){
					tx.rollback();
				}
			}catch(Exception e){
				
			}
			try{
				if(session!=null) HibernateUtil.closeSession();
			}catch(Exception e){
				
			}


		}	
		return util.generateXMLStream("TAB", dataout,errorGLOBAL,errorAPI);
	}

}
