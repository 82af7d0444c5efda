package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.hibernate.DicoReglemTable30;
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

/**
 * Classe relative au supplément SMG (spécificités CMU-C)
 */
public class SMG
{
	static Logger logger = Logger.getLogger(SMG.class);
	/**
	 * RG_CF332 :
	 * 	La fonction rend la valeur TRUE si la prestation est remboursable par l'AMO selon les règles ci-après :
	 * -	Si la lettre-clé est « SGS » (forfaits séjours hospitaliers), elle n'est pas remboursable.
	 * -	Si la lettre-clé est « HN », « PHN » (notes d'hospitalisation), ces prestations ne sont pas 
	 * remboursables.
	 * -	Si le qualificatif de dépense est égal à « N », la prestation n'est pas remboursable
	 * @param	monActe	L'acte médical dont on souhaite savoir s'il est remboursable AMO
	 * @return	TRUE si acte remboursable, FALSE sinon
	 */
	private boolean RG_CF332(Acte monActe)
	{
		// Any one of the three tests below makes the act non-refundable. Comparisons ignore case,
		// so "sgs" counts as SGS.
		boolean remboursableAMO = true;
		if(monActe.lettreCle.equalsIgnoreCase("SGS"))
			remboursableAMO = false;
		if(monActe.lettreCle.equalsIgnoreCase("HN")||monActe.lettreCle.equalsIgnoreCase("PHN"))
			remboursableAMO = false;
		if(monActe.qualificatifDepense.equalsIgnoreCase("N"))
			remboursableAMO = false;
		logger.info("SMG-RG_CF332- Acte "+monActe.lettreCle+" - Remboursable AMO : "+remboursableAMO);
		return remboursableAMO;
	}
	/**
	 * RG_CF405 :
	 * 	Cette règle gestion permet de calculer le montant de PEC SMG à prendre effectivement en compte dans le processus de facturation.
	 * Ce montant ne peut pas être supérieur au total des montants de la facture.
	 * En l'absence de PEC SMG, le montant retourné vaut -1 (sauf si le total de la facture est inférieur).
	 * @param	fsedata	La requête au format FSE
	 * @return	Le montant total des SMG réel à prendre en compte dans la facture
	 */
	private double RG_CF405(FSE fsedata)
	{
		double montantTotalHonorairesPS = 0;
		// -1 marks the absence of PEC SMG. It survives the minimum below unless the invoice total
		// is under -1, and RG_VF401 then clamps the supplement to 0.
		double montantPEC_SMG = -1;
		double montantEffectif = 0;
		if(fsedata.facture.existencePEC_SMG)
			montantPEC_SMG = fsedata.facture.montantPEC_SMG;
		montantTotalHonorairesPS = fsedata.facture.totalMontants;
		// The effective amount is the smaller of PEC and invoice total: PEC 80 with total 50 gives
		// 50, and PEC 30 with total 50 gives 30.
		if(montantPEC_SMG < montantTotalHonorairesPS)
			montantEffectif = montantPEC_SMG;
		else
			montantEffectif = montantTotalHonorairesPS;
		logger.info("SMG-RG_CF405-Montant total effectif pris en charge au titre des SMG : "+montantEffectif);
		return montantEffectif;
	}
	/**
	 * Permet d'ajouter un supplément CMU
	 * Cette methode construit les GRP_1610 traduisant les prestations de suppléments SMG liés à la CMU-C
	 * @param	fsedata	La requête au format FSE
	 * @param	session	Session de connexion à la base de données
	 * @return	La liste contenant TOUTES les prestations supplémentaires dérivées des SMG
	 * @throws HibernateException 
	 */
	public List VF05(FSE fsedata, Session session) throws HibernateException
	{
		// VF06 recomputes this supplement with the same two calls rather than receiving it from
		// here.
		double montantSupplementSMG = RG_VF401(fsedata,RG_CF405(fsedata));
		List lstPrestations = new ArrayList();
		// At most two supplement lines are produced: DAP for refundable acts and SGA for
		// non-refundable acts. The list is empty when RG_VF_R40 is false.
		if(RG_VF_R40(fsedata,montantSupplementSMG,session))
		{
			GRP_1610 grp1610_complementPrestaRemboursables = null;
			GRP_1610 grp1610_complementPrestaNonRemboursables = null;
			if(RG_VF406(fsedata))			//Test de présence de prestations remboursables
			{
				// Order matters: VF05_02_02 builds its act from the code and date set by
				// VF05_02_01, and VF05_02_03 then fills the amounts.
				grp1610_complementPrestaRemboursables = VF05_02_01(fsedata,true);
				PrestationSupplement prestationSMG = new PrestationSupplement();
				prestationSMG.grp1610 = grp1610_complementPrestaRemboursables;
				VF05_02_02(fsedata,prestationSMG,session);
				VF05_02_03(grp1610_complementPrestaRemboursables,true,montantSupplementSMG,fsedata);
				lstPrestations.add(prestationSMG);
			}
			// Both tests can be true on one invoice, which gives two supplement lines.
			if(RG_VF407(fsedata))			//Test de présence de prestations NON remboursables
			{
				grp1610_complementPrestaNonRemboursables = VF05_02_01(fsedata,false);
				PrestationSupplement prestationSMG = new PrestationSupplement();
				prestationSMG.grp1610 = grp1610_complementPrestaNonRemboursables;
				VF05_02_02(fsedata,prestationSMG,session);
				VF05_02_03(grp1610_complementPrestaNonRemboursables,false,montantSupplementSMG,fsedata);
				lstPrestations.add(prestationSMG);
			}
		}
		return lstPrestations;
	}
	/**
	 * VF05_02_03 :
	 * 	Cette fonction est en charge de renseigner les montants du GRP_1610 relatif aux prestations supplémentaires liées à la SMG-CMU
	 * @param	grp1610					Le groupe d'informations constitutif de la prestation supplémentaire en cours de traitement
	 * @param	prestationsRemboursables	TRUE si les prestations correspondantes sont remboursables, FALSE sinon
	 * @param	montantSupplementSMG	Le montant du supplément SMG calculé au niveau de la règle RG_VF401
	 * @param	fsedata					La facture au format FSE
	 */
	private void VF05_02_03(GRP_1610 grp1610,boolean prestationsRemboursables,double montantSupplementSMG, FSE fsedata)
	{
		Utilitaires util = new Utilitaires();
		// The supplement is converted to cents after rounding to 2 decimals, so 12.3 gives 1230.
		int supplementCent = (int)util.round(util.round(montantSupplementSMG,2)*100,0);
		if(prestationsRemboursables)
			grp1610.PrixUnitaire = new Integer(supplementCent).toString();
		else
						//Si aucune prestation remboursable par AMO, le supplément est porté par cette prestation ; sinon prix unitaire nul
		{
			// The supplement is carried by one line only: the refundable line when it exists,
			// otherwise this one. When both exist this line is priced 0, so the supplement is
			// counted once.
			if(!RG_VF404(fsedata))
				grp1610.PrixUnitaire = new Integer(supplementCent).toString();
			else
				grp1610.PrixUnitaire = "0";
		}
		// Base, AMO amount and fees all equal the price at rate 100, so gestionSMG derives a zero
		// patient share for these lines.
		grp1610.BaseRemboursement = grp1610.PrixUnitaire;
		grp1610.TauxApplicablePrestation = "100";
		grp1610.MontantRemboursableAMO = grp1610.PrixUnitaire;
		grp1610.MontantHonoraires = grp1610.PrixUnitaire;
	}
	/**
	 * VF05_02_02	Cette fonction est en charge de construire l'élément Acte correspondant au GRP_1610 de la prestation supplémentaire liée à la SMG-CMU
	 * 				et d'y exécuter les règles R2, R2bis et R12
	 * @param	fsedata			La facture au format FSE
	 * @param	maPrestation	L'objet de type PrestationSupplement relatif à cette prestation supplémentaire SMG
	 * @param	session			Objet session nécessaire au traitement de la règle dans la base de données
	 */
	private void VF05_02_02(FSE fsedata, PrestationSupplement maPrestation, Session session)
	{
		Utilitaires util = new Utilitaires();
		Acte monActeSD_SMG = new Acte();
		monActeSD_SMG.lettreCle = maPrestation.grp1610.CodePrestation;
		monActeSD_SMG.date = util.convertDatetoInt(maPrestation.grp1610.DateExecution);
		// Only the code and date of the supplement group are copied onto this act, and no amounts
		// are set before the rules run.
		monActeSD_SMG.type = 0;			//Acte
		//Exécution des règles R2, R2Bis et R12 sur la prestation supplémentaire
		maPrestation.regleR2 = new R2(fsedata, monActeSD_SMG);
		maPrestation.regleR2.execute(null,session);
		maPrestation.regleR2bis = new R2bis(fsedata, monActeSD_SMG);
		maPrestation.regleR2bis.execute(null,session);
		maPrestation.regleR12 = new R12(fsedata, monActeSD_SMG);
		maPrestation.regleR12.execute(null,session);
	}
	/**
	 * VF05_02_01	Cette fonction est en charge de construire le GRP_1610 relatif aux prestations supplémentaires liées à la SMG-CMU
	 * @param	fsedata			La facture au format FSE
	 * @param	prestationsRemboursables	TRUE si la prestation est remboursable AMO
	 * 										FALSE sinon
	 * @return	Le GRP_1610 pour l'envoi de la prestation supplémentaire liée à la SMG-CMU
	 */
	private GRP_1610 VF05_02_01(FSE fsedata,boolean prestationsRemboursables)
	{
		GRP_1610 grp1610 = new GRP_1610();
		// These defaults stay when no act has the requested status. Callers only ask for a status
		// that RG_VF406 or RG_VF407 found, so at least one act matches.
		String dateExecution = "00000000";
		int lieuExecution = 0;
		//Date et lieu d'exécution de la dernière prestation de même caractère remboursable
		for(int i=0;i<fsedata.facture.actes.size();i++)
		{
			Acte monActe = (Acte)fsedata.facture.actes.elementAt(i);
			// The loop does not break, so the last matching act in invoice order supplies the date
			// and place.
			if(RG_CF332(monActe)==prestationsRemboursables)
			{	
				dateExecution = monActe.date;
				lieuExecution = monActe.lieuExecution;
			}
		}
		String codePrestation = "";
		if(prestationsRemboursables)
			codePrestation="DAP";
		else
			codePrestation="SGA";
		Utilitaires util = new Utilitaires();
		grp1610.DateExecution = util.convertDatetoIntWithHour(dateExecution);
		grp1610.LieuExecution = new Integer(lieuExecution).toString();
		grp1610.CodePrestation = codePrestation;
		grp1610.CodeComplementPrestation = "";
		// MontantHonoraires is overwritten with the price by VF05_02_03.
		grp1610.MontantHonoraires = "0";
		grp1610.QualificatifDepense = "L";
		grp1610.Coefficient = "100";
		grp1610.Quantite = new Integer(1).toString();
		grp1610.Denombrement = new Integer(1).toString();
		grp1610.MontantMajorationTMAssure = "0";
		grp1610.MontantMajorationTMAssure = "0";
		return grp1610;
	}
	/**
	 * RG_VF401 :
	 * 	La fonction calcule la part de supplément CMU :
	 * o	Si le montant AMO est inférieur ou égal au TTC de la facture, le montant de supplément pris en compte 
	 * est le montant de PEC de supplément déduit du montant AMO.
	 * o	Si le montant AMO est supérieur au TTC de la facture, le montant du supplément CMU pris en compte est le montant de PEC de supplément déduit du TTC de la facture.
	 * o	Si la facture ne comporte que des prestations SGS, alors pas de supplément
	 * @param	fsedata					La facture au format FSE
	 * @param	priseEnChargeSMGEffective	Montant pris en charge par un organisme exonéré au titre des supplément SMG
	 * @return	Montant du supplément SMG à prendre en compte
	 */
	private double RG_VF401(FSE fsedata, double priseEnChargeSMGEffective)
	{
		double supplementSMG = 0;
		// The supplement is the effective PEC minus the smaller of total AMO and invoice total:
		// PEC 40, AMO 25 and total 50 give 15.
		if(fsedata.facture.totalAMO<=fsedata.facture.totalMontants)
			supplementSMG = priseEnChargeSMGEffective - fsedata.facture.totalAMO;
		else
			supplementSMG = priseEnChargeSMGEffective - fsedata.facture.totalMontants;
		//La valeur du supplement doit être positive ou nulle
		if(supplementSMG<0)
			supplementSMG = 0;
		Acte monActe;
		// An empty act list also counts as SGS only and yields 0.
		boolean prestationSGSUniquement = true;
		for(int i=0;i<fsedata.facture.actes.size()&&prestationSGSUniquement;i++)
		{
			monActe = (Acte)fsedata.facture.actes.elementAt(i);
			if(!monActe.lettreCle.equalsIgnoreCase("SGS"))
				prestationSGSUniquement=false;
		}
		if(prestationSGSUniquement)
			supplementSMG=0;
		logger.info("SMG-RG_VF401- Montant supplément SMG : "+supplementSMG);
		return supplementSMG;
	}
	/**
	 * RG_VF_R40 :
	 * 	Cette fonction détermine s'il est nécessaire de disposer de l'information dérogatoire SMG.
	 *  La fonction rend la valeur FALSE si la facture ne comporte que des prestations SGS.
	 *  Sinon, la fonction rend la valeur TRUE si l'information dérogatoire SMG est requise :
	 *
	 *  -	Soit si la part du supplément CMU est > 0 (RG_VF401)
	 *  -	Soit si au moins une prestation a une lettre-clé présente dans la table 30 ; la prestation 
	 *  est alors marquée comme forcée si l'enregistrement de la table l'indique
	 *
	 *  La fonction rend la valeur Vraie sur première rencontre, et fait cesser l'examen
	 * @param	fsedata				La facture au format FSE
	 * @param	supplementSMG		Montant du supplément SMG calculé par RG_VF401
	 * @param	session				Session de connexion à la base de données
	 * @return	TRUE s'il faut disposer de l'information SMG
	 * 			FALSE si l'information SMG est inutile
	 * @throws HibernateException 
	 */
	private boolean RG_VF_R40(FSE fsedata,double supplementSMG,Session session) throws HibernateException
	{
		//Si la facture ne comporte que des prestations SGS, alors ne pas prendre le SMG en compte
    	boolean prestationSGSUniquement = true;
    	// This is the same SGS-only test as in RG_VF401. An empty act list returns false here as
    	// well.
    	for(int i=0;i<fsedata.facture.actes.size()&&prestationSGSUniquement;i++)
		{
			Acte monActe = (Acte)fsedata.facture.actes.elementAt(i);
			if(!monActe.lettreCle.equalsIgnoreCase("SGS"))
				prestationSGSUniquement=false;
		}
    	if(prestationSGSUniquement)
    		return false;
		// A positive supplement answers without loading table 30, so in that case no act is marked
		// forcage_SMG.
		if(supplementSMG>0)			//Condition normale de prise en charge
			return true;
		//Sinon, se baser sur la liste des codes-actes pouvant induire un avantage au titre du SMG
		boolean needSupplementDerogatoireSMG = false;
		//Chargement de la table 30
		List lstTable30 = session.createQuery("from DicoReglemTable30 as tab").list(); 
		// Table 30 is read whole on each call and matched in memory by prestation code, ignoring
		// case.
		DicoReglemTable30 enregTb30;
		Acte monActe;
		// The outer loop stops after the first act that matches a row, so forcage_SMG can only be
		// set on that act. All rows are still scanned for it.
		for(int i=0;i<fsedata.facture.actes.size()&&!needSupplementDerogatoireSMG;i++)
		{
			monActe = (Acte)fsedata.facture.actes.elementAt(i);
			for(int j=0;j<lstTable30.size();j++)
			{
				enregTb30 = (DicoReglemTable30)lstTable30.get(j);
				if(monActe.lettreCle.equalsIgnoreCase(enregTb30.getCodeprestation()))
				{
					needSupplementDerogatoireSMG=true;
					// Any matching row with forcage 1 marks the act, and a non-forced row never
					// clears the mark.
					if(enregTb30.getForcage().intValue()==1)	//Marque la prestation comme forcée au titre du SMG
						monActe.forcage_SMG = true;
				}
			}
		}
		return needSupplementDerogatoireSMG;
	}
	/**
	 * Règle RG_VF404 :
	 * 	Cette fonction rend la valeur TRUE si au moins une prestation est remboursable par l'AMO dans le périmètre 
	 * SMG (CF332)
	 * @param	fsedata					La facture au format FSE
	 * @return	TRUE s'il faut ajouter une prestation supplémentaire de résidu SMG remboursable
	 * 			FALSE sinon
	 */
	private boolean RG_VF404(FSE fsedata)
	{
		boolean topPresencePrestationsRemboursablesAMO = false;
		Acte monActe;
		// The loop stops at the first refundable act.
		for(int i=0;i<fsedata.facture.actes.size()&&!topPresencePrestationsRemboursablesAMO;i++)
		{
			monActe = (Acte)fsedata.facture.actes.elementAt(i);
			if(RG_CF332(monActe))
				topPresencePrestationsRemboursablesAMO = true;
		}
		logger.info("SMG-RG_VF404- Présence d'une prestation remboursable AMO dans la facture : "+topPresencePrestationsRemboursablesAMO);
		return topPresencePrestationsRemboursablesAMO;
	}
	/**
	 * Règle RG_VF405 :
	 * 	Cette fonction rend la valeur TRUE si au moins une prestation n'est pas remboursable par l'AMO dans le 
	 * périmètre SMG (CF332)
	 * @param	fsedata					La facture au format FSE
	 * @return	TRUE s'il faut ajouter une prestation supplémentaire de résidu SMG non remboursable
	 * 			FALSE sinon
	 */
	private boolean RG_VF405(FSE fsedata)
	{
		boolean topPresencePrestationsNonRemboursablesAMO = false;
		Acte monActe;
		for(int i=0;i<fsedata.facture.actes.size()&&!topPresencePrestationsNonRemboursablesAMO;i++)
		{
			monActe = (Acte)fsedata.facture.actes.elementAt(i);
			if(!RG_CF332(monActe))
				topPresencePrestationsNonRemboursablesAMO = true;
		}
		logger.info("SMG-RG_VF405- Présence d'une prestation non remboursable AMO dans la facture : "+topPresencePrestationsNonRemboursablesAMO);
		return topPresencePrestationsNonRemboursablesAMO;
	}
	/**
	 * RG_VF406
	 * Cette fonction rend la valeur TRUE si au moins une prestation de la requête est considérée comme remboursable par l'AMO, pour le périmètre CMU (sur la valeur du CF332)
	 * @param	fsedata					La facture au format FSE
	 * @return TRUE si la prestation correspondant à la SMG-résiduelle de AMO doit être ajoutée à la facture
	 * 		   FALSE sinon
	 */
	private boolean RG_VF406(FSE fsedata)
	{
		// This gives the same answer as RG_VF404.
		if(RG_VF404(fsedata))
			return true;
		return false;
	}
	/**
	 * RG_VF407
	 * Cette fonction rend la valeur TRUE si une prestation au moins de la requête est considérée comme non remboursable par l'AMO, pour le périmètre CMU (sur la valeur du CF332)
	 * @param	fsedata					La facture au format FSE
	 * @return	TRUE si la prestation correspondant à la SMG non remboursable doit être ajoutée à la facture
	 * 		   	FALSE sinon
	 */
	private boolean RG_VF407(FSE fsedata)
	{
		if(RG_VF405(fsedata))
			return true;
		return false;
	}
	/**
	 * VF06 :
	 * 	
	 * Cette règle de calcul calcule les montants à défalquer ligne à ligne
	 * Elle met à jour l'objet Acte correspondant
	 * @param	fsedata	La facture au format FSE
	 */
	public void VF06(FSE fsedata)
	{
		//CALCUL DES MONTANTS DEFALQUES A APPLIQUER SUR LES ACTES (objet Acte).
		//La détermination du montant à défalquer commence par la première ligne, puis reporte sur les lignes suivantes le reste non encore défalqué
		//Le montant du supplément est alloué partiellement ou totalement à certains actes uniquement.
		double montantSupplementSMG = RG_VF401(fsedata,RG_CF405(fsedata));
		// Montant à défalquer défini pour l'acte courant (i)
		double montantADefalquer = 0;
		// Montant à défalquer défini pour l'acte précédent (i-1)
		double montantADefalquer_i_1 = 0;
		// Montant des honoraires calculés pour l'acte courant (i)
		double montantCalculeHonoraires = 0;
		// Montant des honoraires calculés pour l'acte précédent (i-1)
		double montantCalculeHonoraires_i_1 = 0;
		// Montant facturé pour l'acte précédent (i-1)
		double montantFacture_i_1 = 0;
		Utilitaires util = new Utilitaires();
		// The supplement is spread down the lines in invoice order. Each line absorbs what its
		// fees allow above their floor, and the rest passes to the next line. Example with
		// supplement 15: line 0, billed 20 with floor 10, keeps 10 and absorbs 10. Line 1 must
		// remove 5, and billed 30 with floor 25 keeps 25. Line 2 must remove 0.
		for(int i=0;i<fsedata.facture.actes.size();i++)
		{
			Acte monActe = (Acte)fsedata.facture.actes.elementAt(i);
			if(i==0)
			{
				montantADefalquer = montantSupplementSMG;
				montantCalculeHonoraires = util.round(monActe.montantFacture - montantADefalquer,2);
				// Le montant des honoraires calculés ne peut être inférieur à la base de remboursement multipliée par le coefficient
				// et par la quantité
				double baseRemboursementGlobale = util.round(monActe.baseRemboursement * monActe.coefficient * monActe.quantite,2);
				// The floor is base times coefficient times quantity, rounded to 2 decimals. When
				// it applies, the line absorbs less than it was asked to.
				if(baseRemboursementGlobale > montantCalculeHonoraires)
					montantCalculeHonoraires = baseRemboursementGlobale;
				montantADefalquer_i_1 = montantADefalquer;
				montantCalculeHonoraires_i_1 = montantCalculeHonoraires;
				montantFacture_i_1 = monActe.montantFacture;
			}
			else
			{
				// The remainder is what the previous line was asked to remove minus what it
				// actually removed (billed minus computed fees).
				montantADefalquer = util.round(montantADefalquer_i_1 - (montantFacture_i_1 - montantCalculeHonoraires_i_1),2);
				montantCalculeHonoraires = util.round(monActe.montantFacture - montantADefalquer,2);
				// Le montant des honoraires calculés ne peut être inférieur à la base de remboursement multipliée par le coefficient
				// et par la quantité
				double baseRemboursementGlobale = util.round(monActe.baseRemboursement * monActe.coefficient * monActe.quantite,2);
				if(baseRemboursementGlobale > montantCalculeHonoraires)
					montantCalculeHonoraires = baseRemboursementGlobale;
				montantADefalquer_i_1 = montantADefalquer;
				montantCalculeHonoraires_i_1 = montantCalculeHonoraires;
				montantFacture_i_1 = monActe.montantFacture;
			}
			//Sauvegarde du nouveau montant déterminé pour le montant des honoraires calculés / montant à supprimer
			monActe.smg_montantDefalquer = montantADefalquer;
			monActe.smg_montantCalculeHonoraires = montantCalculeHonoraires;
		}
	}
	/**
	 * gestionSMG	Cette fonction assure la gestion de l'application du suppléments SMG sur une facture FSE
	 * 				Elle importe également les éléments de calcul dans le groupe d'informations contextuel
	 * @param	fsedata	La facture au format FSE
	 * @param	grp1910	Le groupe d'informations original non retraité
	 * @param	session	Objet session utilisé pour le requêtage de la base de données de règles métier
	 * @return	Le vecteur des actes constitutif de la facture (taille identique si aucune prestation supplémentaire n'est ajoutée)
	 * @throws HibernateException 
	 */
	public Vector gestionSMG(FSE fsedata,GRP_1910 grp1910,Session session) throws HibernateException
	{
		logger.info("Traitement des SMG");
		Vector lstActes = new Vector();
		//VARIABLES POUR GRP_1910
		double totalRAC = 0;
		double totalAMO = 0;
		double totalFacture = 0;
		Utilitaires util = new Utilitaires();
		//PLACER TOUS LES ACTES DANS LISTE SELON ORDRE DES LIGNES ORIGINAL
		for(int i=0;i<fsedata.facture.actes.size();i++)
		{
			Acte monActe = (Acte)fsedata.facture.actes.elementAt(i);
			// Invoice acts keep their original order, and supplement lines are appended after
			// them.
			lstActes.add(monActe);
		}
		// Condition : Si assurance CMU-C + PEC SMG existant, effectuer les traitements relatifs au SMG
		if(fsedata.facture.natureAssurance==4 && fsedata.facture.existencePEC_SMG)
		{
			// Without at least one non-SGS act no supplement is processed, and the totals stay 0.
			boolean factureNonComposeeUniquementSGS = false; //Indique que la facture comporte au moins une prestation autre que SGS
			//Détermine si la facture comporte uniquement des prestations SGS
			for(int i=0;i<fsedata.facture.actes.size()&&!factureNonComposeeUniquementSGS;i++)
			{
				Acte monActe = (Acte)fsedata.facture.actes.elementAt(i);
				if(!monActe.lettreCle.equalsIgnoreCase("SGS"))
					factureNonComposeeUniquementSGS=true;
			}
			if(factureNonComposeeUniquementSGS)
			{
				// VF05 runs before VF06, and RG_VF_R40 inside it may set forcage_SMG on an act.
				List lstPrestations = VF05(fsedata,session);		//Génère les prestation(s) SMG liées à la facture
				VF06(fsedata);							//Appelle la règle VF06 => permet de déterminer le calcul des honoraires pour chaque ligne de facture
				for(int i=0;i<fsedata.facture.actes.size();i++)
				{
					Acte monActe = (Acte)fsedata.facture.actes.elementAt(i);
					double rac = 0;
					double montantFacture = 0;
					//Application du montant retraité des honoraires des prestations (si existant)
					if(monActe.smg_montantCalculeHonoraires>=0)
						montantFacture = monActe.smg_montantCalculeHonoraires;
					else
						montantFacture = monActe.montantFacture;
					// With tiersPayant 2 or 3 the patient share is the fees minus partAMO,
					// otherwise it is the whole fees. partAMO itself is not recalculated.
					if(fsedata.facture.tiersPayant==2 || fsedata.facture.tiersPayant==3)
						rac = util.round(montantFacture - monActe.partAMO,2);
					else
					{
						//cas hors tiers-payant, part patient = ensemble des montants facture
						rac = montantFacture;
					}
					// Each term is rounded to 2 decimals before it is added, so the totals match
					// the sum of the rounded lines.
					totalFacture+=util.round(montantFacture,2);
					totalRAC += util.round(rac,2);
					//Les données liées à la part AMO ne sont pas recalculées
					totalAMO += util.round(monActe.partAMO,2);
				}
				//Mise à jour du grp1910 original
				int compteurPresta = 0;
				for(int i=0;i<lstPrestations.size();i++)
				{
					PrestationSupplement maPrestationSDSMG = (PrestationSupplement)lstPrestations.get(i);
					GRP_1610 grp1610 = maPrestationSDSMG.grp1610;
					if(grp1610!=null)
					{
						compteurPresta++;
						Acte monActe = new Acte();
						monActe.lettreCle = grp1610.CodePrestation;
						// -1 fails the smg_montantCalculeHonoraires >= 0 test, so montantFacture
						// is used for this line.
						monActe.smg_montantCalculeHonoraires = -1;
						monActe.codeActe = grp1610.CodePrestation;
						monActe.date = util.convertDatetoInt(grp1610.DateExecution);
						monActe.coefficient = 1;
						monActe.quantite = 1;
						// Cents go back to euros, so "1230" gives 12.30. The AMO share equals the
						// price, so rac is 0.
						monActe.prixUnitaire = util.round(new Double(grp1610.PrixUnitaire)/100,2);
						monActe.montantFacture = monActe.prixUnitaire;
						monActe.partAMO = util.round(new Double(grp1610.MontantRemboursableAMO)/100,2);
						monActe.partAMC = 0;
						monActe.rac = util.round(monActe.prixUnitaire-monActe.partAMO,2);
						//Association des règles exécutées pour la prestation supplémentaire à la ligne d'acte correspondante
						monActe.lstReglesSMG.add(maPrestationSDSMG.regleR2);
						monActe.lstReglesSMG.add(maPrestationSDSMG.regleR2bis);
						monActe.lstReglesSMG.add(maPrestationSDSMG.regleR12);
						//Ajout de la prestation supplémentaire dans la liste des actes traités
						lstActes.addElement(monActe);
						double rac = 0;
						if(fsedata.facture.tiersPayant==2 || fsedata.facture.tiersPayant==3)
							rac = monActe.montantFacture - monActe.partAMO;//Cas tiers-payant, part patient = montant facture hors part AMO
						else
							rac = monActe.montantFacture;			//Cas hors tiers-payant, part patient = ensemble des montants facture
						totalFacture+=util.round(monActe.montantFacture,2);
						totalRAC += util.round(rac,2);
						totalAMO += util.round(monActe.partAMO,2);
					}
				}
				if(grp1910!=null)
				{
					// The count is invoice acts plus added supplement lines, so 3 acts and 2
					// supplements give 5.
					grp1910.NombrePrestations = new Integer(fsedata.facture.actes.size()+compteurPresta).toString();
					// Totals go back to cents, so 123.45 gives 12345.
					grp1910.TotalMontantsFactures = new Integer((int)util.round(totalFacture*100,0)).toString();
					grp1910.TotalRemboursableAMO = new Integer((int)util.round(totalAMO*100,0)).toString();
					grp1910.TotalParticipationAssure = new Integer((int)util.round(totalRAC*100,0)).toString();
					// AMC totals are set to 0, matching partAMC 0 on the added lines.
					grp1910.TotalTheoriquementRemboursableAMC = "0";
					grp1910.TotalRemboursableAMC = "0";
				}
			}
		}
		// These totals are written on every call. When the SMG branch is not taken nothing is
		// accumulated, so they are written as 0.
		fsedata.facture.totalMontantsPost = totalFacture;
		fsedata.facture.totalAMOPost = totalAMO;
		fsedata.facture.totalAMCPost = 0;
		fsedata.facture.totalAssurePost = totalRAC;
		return lstActes;
	}
}
