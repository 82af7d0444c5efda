package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1610;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1910;
import fr.pelneno.jfse.serveur.utils.PrestationSupplement;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;

import org.apache.log4j.Logger;

public class APIAS
{
	static Logger logger = Logger.getLogger(APIAS.class);
	
	public APIAS()
	{
	}
	
	/***********************************************************
	 * 			Fonction qui effectue le contrôle VF350
	 ***********************************************************/
	private double RG_VF350(FSE fsedata)
	{
		double montantTotalHonorairesPS = 0, montantPEC_APIAS = -1, montantEffectif = 0;
		
		montantPEC_APIAS = fsedata.facture.montantPEC_APIAS;
		montantTotalHonorairesPS = fsedata.facture.totalMontants;
		
		if (montantPEC_APIAS < montantTotalHonorairesPS)
		{
			montantEffectif = montantPEC_APIAS;
		}
		else
		{
			montantEffectif = montantTotalHonorairesPS;
		}
		
		logger.info("APIAS-RG_VF350-Montant total effectif pris en charge au titre des apias : "+montantEffectif);
		
		return montantEffectif;
	}
	
	/*****************************************************************
	 * 			Fonction RG_VF351
	 * @param double priseEnChargeApiasEffective
	 * @param FSE fsedata
	 ****************************************************************/
	private double RG_VF351(FSE fsedata, double priseEnChargeApiasEffective)
	{
		double supplementApias = 0;
		
		supplementApias = priseEnChargeApiasEffective - fsedata.facture.totalAMO;
	
		if (supplementApias < 0)
			supplementApias = 0;
		
		logger.info("APIAS-RG_VF351- Montant supplément APIAS : "+supplementApias);
		
		return supplementApias;
	}
	
	
	/*****************************************************************
	 * 			VF07_02_01
	 * @param FSE fsedata
	 ****************************************************************/
	private GRP_1610 VF07_02_01(FSE fsedata)
	{
		GRP_1610 grp1610 = new GRP_1610();
		
		String dateExecution = "00000000";
		int lieuExecution = 0;

		for (int i=0;i<fsedata.facture.actes.size();i++)
		{
			Acte monActe = (Acte)fsedata.facture.actes.elementAt(i);
			if (monActe.type == 0 || monActe.type == 1)
			{
				dateExecution = monActe.date;
				lieuExecution = monActe.lieuExecution;
			}
		}
		
		String codePrestation = "DAT"; // voir si on peut la tirer quelque part
		
		Utilitaires util = new Utilitaires();
		
		grp1610.DateExecution = util.convertDatetoIntWithHour(dateExecution);
		grp1610.LieuExecution = new Integer(lieuExecution).toString();
		grp1610.CodePrestation = codePrestation;
		grp1610.CodeComplementPrestation = "";
		grp1610.MontantHonoraires = "0";
		grp1610.QualificatifDepense = "";
		grp1610.Coefficient = "100";
		grp1610.Quantite = new Integer(1).toString();
		grp1610.Denombrement = new Integer(1).toString();
		grp1610.MontantMajorationTMAssure = "0";
		grp1610.MontantMajorationTMAssure = "0";
		
		return grp1610;
		
	}
	
	/*******************************************************************
	 * 				VF07_02_02
	 * @param FSE fsedata
	 * @param PrestationSupplement maPrestation
	 * @param Session session
	 ******************************************************************/
	// Execute les règles qui s'applique à l'acte supplément d'APIAS
	private void VF07_02_02(FSE fsedata,PrestationSupplement maPrestation, Session session)
	{
		Utilitaires util = new Utilitaires();
		
		
		Acte monActeAPIAS = new Acte();
		
		monActeAPIAS.lettreCle = maPrestation.grp1610.CodePrestation;
		monActeAPIAS.date = util.convertDatetoInt(maPrestation.grp1610.DateExecution);
		monActeAPIAS.type = 0;
		
		maPrestation.regleR1= new R1(fsedata,monActeAPIAS);
		maPrestation.regleR1.execute(null,session);

		maPrestation.regleR2 = new R2(fsedata,monActeAPIAS);
		maPrestation.regleR2.execute(null,session);

		maPrestation.regleR2bis = new R2bis(fsedata,monActeAPIAS);
		maPrestation.regleR2bis.execute(null,session);

		maPrestation.regleR12 = new R12(fsedata,monActeAPIAS);
		maPrestation.regleR12.execute(null,session);
	}
	
	/********************************************************************
	 * 			VF07_02_03
	 * @param GRP_1610 grp1610
	 * @param double montantSupplementAPIAS
	 * @param FSE fsedata
	 ********************************************************************/
	private void VF07_02_03(GRP_1610 grp1610,double montantSupplementAPIAS,FSE fsedata)
	{
		
		Utilitaires util = new Utilitaires();
		int supplementCent = (int)util.round(util.round(montantSupplementAPIAS,2) * 100,0);
		// on affecte le supplément apias au prix unitaire
		
		grp1610.PrixUnitaire = new Integer(supplementCent).toString();
		grp1610.BaseRemboursement = grp1610.PrixUnitaire;
		grp1610.TauxApplicablePrestation = "100"; // A ne pas confondre avec le coefficient, qui est hors tout
		grp1610.MontantRemboursableAMO = grp1610.PrixUnitaire;
		
		grp1610.MontantHonoraires = grp1610.PrixUnitaire;

	}
	
	/********************************************************************
	 * 			VF06
	 * 
	 * Cette fonction est appelée après le calcul des remboursements
	 * Elle permet de défalquer la participation des APIAS et 
	 * de recalculer les montants des honoraires
	 * 
	 * @param FSE fsedata
	 ********************************************************************/
	public void VF06(FSE fsedata)
	{
		
		// On commence par calculer le supplément d'apias
		double montantSupplementAPIAS = RG_VF351(fsedata,RG_VF350(fsedata));
	
		double montantADefalquer_i_1 = 0, montantCalculeHonoraires_i_1 = 0, montantFacture_i_1 = 0;
		
		Utilitaires util = new Utilitaires();
		
		for (int i=0;i<fsedata.facture.actes.size();i++)
		{
			Acte monActe = (Acte)fsedata.facture.actes.elementAt(i);
			
			double montantADefalquer = 0,montantCalculeHonoraires = 0;
			
			if (i == 0)
			{
				montantADefalquer = montantSupplementAPIAS;
				montantCalculeHonoraires = util.round(monActe.montantFacture - montantADefalquer,2);
				
				// si le montant calculé des honoraires est inférieur
				// au montant de la base de remboursement*coefficient*quantité
				// on y affecte cette valeur
				double baseRemboursementGlobale = util.round(monActe.baseRemboursement*monActe.coefficient*monActe.quantite,2);
				if (baseRemboursementGlobale > montantCalculeHonoraires)
				{
					montantCalculeHonoraires = baseRemboursementGlobale;
				}
				
				montantADefalquer_i_1 = montantADefalquer;
				montantCalculeHonoraires_i_1 = montantCalculeHonoraires;
				montantFacture_i_1 = monActe.montantFacture;
			}
			else
			{
				montantADefalquer = util.round(montantADefalquer_i_1-(montantFacture_i_1- montantCalculeHonoraires_i_1),2);
				montantCalculeHonoraires = util.round(monActe.montantFacture - montantADefalquer,2);

				// si le montant calculé des honoraires est inférieur
				// au montant de la base de remboursement*coefficient*quantité
				// on y affecte cette valeur
				double baseRemboursementGlobale = util.round(monActe.baseRemboursement*monActe.coefficient*monActe.quantite,2);
				if (baseRemboursementGlobale > montantCalculeHonoraires)
				{
					montantCalculeHonoraires = baseRemboursementGlobale;
				}

				montantADefalquer_i_1 = montantADefalquer;
				montantCalculeHonoraires_i_1 = montantCalculeHonoraires;
				montantFacture_i_1 = monActe.montantFacture; 
			}
			
			monActe.apias_montantDefalquer = montantADefalquer;
			monActe.apias_montantCalculeHonoraires = montantCalculeHonoraires;
		}
	}
	
	
	/********************************************************************
	 * 			VF07
	 * 
	 * Cette fonction est appelée AVANT le calcul des remboursements
	 *
	 * @param FSE fsedata
	 ********************************************************************/
	public List VF07(FSE fsedata,Session session) throws HibernateException
	{
		// On commence par calculer le supplément d'apias
		double montantSupplementAPIAS = RG_VF351(fsedata,RG_VF350(fsedata));
	
		List lstPrestations = new ArrayList();
		
		// Si le supplément d'apias est > 0
		if (montantSupplementAPIAS > 0)
		{
			
			GRP_1610 grp1610_complementPresta = null;
			// Construire l'acte supplément d'apias
			grp1610_complementPresta = VF07_02_01(fsedata);
			
			PrestationSupplement prestationAPIAS = new PrestationSupplement();
			prestationAPIAS.grp1610 = grp1610_complementPresta;
			
			// Appel des règles pour l'acte complément de prestation
			VF07_02_02(fsedata,prestationAPIAS,session);
			
			VF07_02_03(grp1610_complementPresta,montantSupplementAPIAS,fsedata);
			
			lstPrestations.add(prestationAPIAS);
		}
		
		return lstPrestations;
	}

	/**********************************************************
	 * Effectue les différentes opérations de gestion 		  *
	 * de apias (création d'acte, défalquage...)			  *
	 *														  *
	 * notamment pour activer les actes complémentaires		  * 
	 **********************************************************/
	public Vector gestionAPIAS(FSE fsedata,GRP_1910 grp1910,Session session) throws HibernateException
	{
		logger.info("Traitement des APIAS");
		
		Vector lstActes = new Vector();
		
		double totalRAC = 0;
		double totalAMO = 0;
		double totalFacture = 0;
		
		Utilitaires util = new Utilitaires();
		
		for (int i=0;i<fsedata.facture.actes.size();i++)
		{
			Acte monActe = (Acte)fsedata.facture.actes.elementAt(i);
			lstActes.add(monActe);
		}

		// Si la nature d'assurance vaut 2 et que montantPEC_APIAS > 0
		if (fsedata.facture.natureAssurance == 2 && fsedata.facture.montantPEC_APIAS > 0)
		{
			// calcul des prestations supplément d'apias
			List lstPrestations = VF07(fsedata,session);
			// défalquage des montants
			VF06(fsedata);
			
			
			int compteurPresta = 0;
			
			// RECALCUL DES TOTAUX APRES MISE EN HONORAIRES
			// PRISE EN COMPTE DES RECUP SUR APIAS
	        for (int i=0;i<fsedata.facture.actes.size();i++)
	        {
	        	Acte monActe = (Acte)fsedata.facture.actes.elementAt(i);

				double rac = 0,montantFacture = 0;
				  
				if (monActe.apias_montantCalculeHonoraires >= 0)
				{
					montantFacture = monActe.apias_montantCalculeHonoraires;
				}	
				else
					montantFacture = monActe.montantFacture;
				
				if (fsedata.facture.tiersPayant != 2 && fsedata.facture.tiersPayant != 3)
					rac = montantFacture;
				else
					rac = util.round(montantFacture - monActe.partAMO,2);
				  
				 totalFacture += util.round(montantFacture,2);
				 totalRAC += util.round(rac,2);  
				 totalAMO += util.round(monActe.partAMO,2);
	        }
	        
	        
	        // Puis ajout des actes (supplement prestas apias)
	        for (int i=0;i<lstPrestations.size();i++)
	        {
	        	PrestationSupplement maPrestationAPIAS = (PrestationSupplement)lstPrestations.get(i);
	        	
	        	// supplement APIAS
	        	GRP_1610 grp1610 = maPrestationAPIAS.grp1610;
	        	
	        	if (grp1610 != null)
	        	{
	        		compteurPresta = compteurPresta + 1;
	        		
	        		Acte monActe = new Acte();
	        		
	        		monActe.lettreCle = grp1610.CodePrestation;
	        		monActe.codeActe = grp1610.CodePrestation;
	        		
	        		monActe.apias_montantCalculeHonoraires = -1;
	        		monActe.date = util.convertDatetoInt(grp1610.DateExecution);
	        		monActe.coefficient = 1;
	        		monActe.quantite = 1;
	        		
	        		monActe.prixUnitaire = util.round(new Double(grp1610.PrixUnitaire)/100,2);
	        		monActe.montantFacture = monActe.prixUnitaire;
	        		monActe.partAMO = util.round(new Double(grp1610.MontantRemboursableAMO)/100,2);
	        		monActe.partAMC = 0;
	                monActe.rac = util.round(monActe.prixUnitaire - monActe.partAMO,2);
	                
	        		// association des règles dans l'acte afin d'avoir la bonne hiérarchie de trames
		            monActe.lstReglesAPIAS.add(maPrestationAPIAS.regleR1);
		            monActe.lstReglesAPIAS.add(maPrestationAPIAS.regleR2);
		            monActe.lstReglesAPIAS.add(maPrestationAPIAS.regleR2bis);
		            monActe.lstReglesAPIAS.add(maPrestationAPIAS.regleR12);		        		
	        		
		            lstActes.addElement(monActe);
		            
		            
		            
		            double rac = 0;
		            
		            if (fsedata.facture.tiersPayant != 2 && fsedata.facture.tiersPayant != 3)
		            	rac = monActe.montantFacture;
		            else
		                rac = monActe.montantFacture - monActe.partAMO;
		            
		              totalFacture += util.round(monActe.montantFacture,2);
		              totalRAC += util.round(rac,2);  
		              totalAMO += util.round(monActe.partAMO,2);	            
	        	}

	        }

			
			// On met à jour les sommes dans le GRP 1910
			if (grp1910 != null)
			{
				
				// Le nombre de prestations inclut les actes supplémentaires
				grp1910.NombrePrestations = new Integer(fsedata.facture.actes.size() + compteurPresta).toString();
				grp1910.TotalMontantsFactures = new Integer((int)util.round(totalFacture*100,0)).toString();
				grp1910.TotalRemboursableAMO = new Integer((int)util.round(totalAMO*100,0)).toString(); 
				grp1910.TotalParticipationAssure = new Integer((int)util.round(totalRAC*100,0)).toString();
				grp1910.TotalTheoriquementRemboursableAMC = "0";
				grp1910.TotalRemboursableAMC = "0";
			}

		}
		
		fsedata.facture.totalMontantsPost = totalFacture;
		fsedata.facture.totalAMOPost = totalAMO;
		fsedata.facture.totalAMCPost = 0;					        						        	
		fsedata.facture.totalAssurePost = totalRAC;

		
		return lstActes;
		
	}
	
	
}
