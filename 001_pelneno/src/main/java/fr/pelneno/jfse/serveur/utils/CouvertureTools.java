/*
 * Computes a reimbursement rate and justification code for one act and writes them into a Taux,
 * reading regulatory dictionary tables through a Hibernate session. verificationCodeCouverture is
 * the entry point: by securisation mode it calls getTauxActeDegrade (situation tables per regime,
 * or the secured path when usingADR is set) or getTauxActeSecurise (table 81, or 82 for famille
 * "AM"), then raises question flags on the same Taux. Every rate path parses a "<rate> <justif>"
 * string. A literal "TCG" is resolved by getTCG, and any other non-numeric rate falls into a
 * switch of special cases keyed by the coverage code. Those cases may consult tables 20 and 21
 * through isSpecialiteIncluseTable20 and isActeInclusTable21.
 */
package fr.pelneno.jfse.serveur.utils;

import fr.pelneno.fse.Facture;
import fr.pelneno.fse.Taux;
import fr.pelneno.hibernate.DicoReglemTable1014;
import fr.pelneno.hibernate.DicoReglemTable20;
import fr.pelneno.hibernate.DicoReglemTable4;
import fr.pelneno.hibernate.DicoReglemTable501;
import fr.pelneno.hibernate.DicoReglemTable502;
import fr.pelneno.hibernate.DicoReglemTable504;
import fr.pelneno.hibernate.DicoReglemTable505;
import fr.pelneno.hibernate.DicoReglemTable506;
import fr.pelneno.hibernate.DicoReglemTable81;
import fr.pelneno.hibernate.DicoReglemTable82;

import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Session;
import net.sf.hibernate.type.Type;

import org.apache.log4j.Logger;

public class CouvertureTools {
	/**
	 * Shared by every method; lookup failures are logged here at fatal or error level instead of
	 * being rethrown by the rate methods.
	 */
	static Logger logger = Logger.getLogger(CouvertureTools.class);

	/**
	 * Dispatches on securisation: 0, 1 and 5 take the degraded path, 2, 3 and 4 the secured path,
	 * and any other value returns true with tauxInfos untouched. The question flags are only ever
	 * set to true, never reset, so the caller needs a fresh Taux per act. Outside the non-ADR try
	 * block, codeCouverture must have at least one character, codeRegime must parse as an integer
	 * and famillePS must be non-null, or the exception reaches the caller.
	 */
	public static boolean verificationCodeCouverture(int securisation,Taux tauxInfos,String codeCouverture,String codeRegime,
         String codeGestion,String codeActe,String codeRegroupement,int codeSpecialite,
         boolean rapportAvecALD,boolean accident,boolean medecinSNCF,boolean agreeRATP,String famillePS,Facture facture,Session session,boolean usingADR) {
		//----------------------------------------------------------------------------------------------------
		//En mode dégradé, si usingADR = false on utilise les tables de situation DicoReglemTable50x
		//pour avoir les taux de remboursements.
		//Sinon on utilise la table DicoReglemTable81, ou DicoReglemTable82 pour la famille AM
		//----------------------------------------------------------------------------------------------------
		
		boolean out=true;
		// The rate result is kept in out, but the flags below are raised whether or not the lookup
		// succeeded.
		if (securisation==1 || securisation==5 || securisation==0){
			out =getTauxActeDegrade(codeCouverture,codeRegime,codeGestion,codeActe,codeRegroupement,codeSpecialite,rapportAvecALD,accident,medecinSNCF,agreeRATP,famillePS,tauxInfos,facture,session,usingADR);

			// With ADR the flags follow the same rules as the secured branch, on codeCouverture
			// minus its first character; for example "30550" with regime "5" sets questionALD
			// (first char 3) and questionRATP ("0550").
			if (usingADR){
				// On affiche l'info ald à l'utilisateur si le code couverture commence par 1 2 ou 3
				if (codeCouvertureALD(codeCouverture))  tauxInfos.questionALD=true;		
				// On affiche l'info RATP à l'utilisateur si le code est 0550 et que le code RO est 5   
				if(codeCouverture.substring(1).equalsIgnoreCase("0550") && Integer.valueOf(codeRegime).intValue()==5) tauxInfos.questionRATP=true;
				// On affiche l'info médecin SNCF à l'utilisateur si le code est 0401 et que le code RO est 4
				if ( famillePS.equalsIgnoreCase("AM") && Integer.valueOf(codeRegime).intValue()==4 && codeCouverture.substring(1).equalsIgnoreCase("0401"))
					tauxInfos.questionMedSNCF=true;
			}
			else{
				// Sans l'ADR, l'info ald est affichée si la table de situation donne un taux ALD pour ce code
									
				if (aldExisteDansLibelle(codeCouverture,Integer.valueOf(codeRegime).intValue(),session)) tauxInfos.questionALD=true;
				
				// Without ADR the whole code is compared as an integer, so "6011" and "06011" both
				// match; a non-numeric code is only logged and leaves these two flags unset.
				try {
					int iCodeCouverture = Integer.valueOf(codeCouverture).intValue();
					if (iCodeCouverture==6011 || iCodeCouverture==6012) tauxInfos.questionRATP=true;
					if (iCodeCouverture==1022 ) tauxInfos.questionMedSNCF=true;
				
				} catch(Exception e) {
					logger.fatal("Le code couverture n'est pas une valeur numérique ("+codeCouverture+")");
				}
			}
		}
		// The ranges 0/1/5 and 2/3/4 do not overlap, so at most one of the two branches runs per
		// call.
		if (securisation==3 || securisation==4 || securisation==2){
			out =getTauxActeSecurise(codeCouverture,codeRegime,codeGestion,codeActe,codeRegroupement,codeSpecialite,rapportAvecALD,accident,medecinSNCF,agreeRATP,famillePS,tauxInfos,facture,session);					
			// On affiche l'info ald à l'utilisateur si le code couverture commence par 1 2 ou 3
			if (codeCouvertureALD(codeCouverture))  tauxInfos.questionALD=true;		
			// On affiche l'info RATP à l'utilisateur si le code est 0550 et que le code RO est 5   
			if(codeCouverture.substring(1).equalsIgnoreCase("0550") && Integer.valueOf(codeRegime).intValue()==5) tauxInfos.questionRATP=true;
			// On affiche l'info médecin SNCF à l'utilisateur si le code est 0401 et que le code RO est 4
			if ( famillePS.equalsIgnoreCase("AM") && Integer.valueOf(codeRegime).intValue()==4 && codeCouverture.substring(1).equalsIgnoreCase("0401"))
				tauxInfos.questionMedSNCF=true;
							
		}
		return out;
	}

	/**
	 * Rate for an act with no coverage code: no table is read except inside getTCG, and the fixed
	 * defaults "100 4" (when rapportAvecALD) or "TCG 0" stand in for a table row. With ALD this
	 * yields rate "100" and justif "4". Without it the rate comes from getTCG using the caller's
	 * regime, with justif "0". The Taux is filled and true is returned; false means getTCG
	 * returned null or an exception was caught, for example a non-numeric codeRegime.
	 */
	public static boolean getTauxActeNonSecurise(String codeRegime,String codeGestion,String codeActe,
			int codeSpecialite,boolean rapportAvecALD,boolean accident,boolean medecinSNCF,boolean agreeRATP,String famillePS,Taux tauxInfos,Facture facture,Session session){
				
		try{
			String sTaux		= "";
			String sCodeJustif	= "";
			String sTemp		= "";
			
			// Parsed inside the try, so a non-numeric regime ends in the catch below and returns
			// false.
			int iCodeRegime = Integer.valueOf(codeRegime).intValue();

			int tempAccNonCouvert=0;
			String tempTauxALD="100 4";
			String tempTauxSTD="TCG 0";
			
			
			if (accident && iCodeRegime == 2 && tempAccNonCouvert == 1){
				sTaux		= "0";
				sCodeJustif	= "0";
			}
			
			if (sTaux.length()!=0) return true;
			
			
			
			//-----------------------------------------------------------------------
            
            sTemp = "";
                        
            boolean tauxTrouve = false;
            boolean testCasParticuliers = false;
            if (rapportAvecALD) sTemp=tempTauxALD;
			if (sTemp.length()==0) sTemp = tempTauxSTD;
			
			// Le taux est de la forme "<taux> <code justif>"
			String[] tabSplit = sTemp.split(" ");
			
			// Exactly one space is expected; any other shape leaves sTaux empty, which then fails
			// the numeric test and is treated as a non-TCG rate.
			if (tabSplit.length == 2) {
				sTaux		= tabSplit[0];
				sCodeJustif	= tabSplit[1];
			}
			
			// The parsed value is discarded; the parse only decides whether sTaux is a plain
			// number.
			try {
				Integer.valueOf(sTaux).intValue();
				tauxTrouve = true;
			} catch(Exception e2) {
				tauxTrouve = false;
			}
			
			// "TCG" matches case-insensitively; any other non-numeric text clears both fields, so
			// the Taux may receive empty strings.
			if (!tauxTrouve) {
				if (sTaux.equalsIgnoreCase("TCG")) {
					sTaux=getTCG(codeActe,codeRegime,codeSpecialite,session,(facture!=null?facture.tempsPleinHospitalier:false));
					if (sTaux==null) return false;
				}
				else { 
					sTaux = ""; 
					sCodeJustif = ""; 
					testCasParticuliers=true; 
				}
			}
			
			//-----------------------------------------------------------------------
			if (sTaux!=null) {
				tauxInfos.taux		= sTaux;
				tauxInfos.codeJustif= sCodeJustif;
				
				return true;
			}
			
		} catch (Exception e) {
			logger.fatal("Impossible de trouver le taux de remboursement !");
			logger.fatal(e);
			return false;
		}
		
		return false;

	}

	/**
	 * Degraded-mode rate lookup. With usingADR it fully delegates to getTauxActeSecurise.
	 * Otherwise it reads the situation table chosen by getNomTableSituation, matching Codeinterne
	 * against the whole codeCouverture, and uses only the first matching row. A code absent from
	 * the table returns true with tauxInfos untouched. The accident rule, then the ALD or standard
	 * rate, then the special cases decide the result.
	 */
	public static boolean getTauxActeDegrade(String codeCouverture,String codeRegime,String codeGestion,String codeActe,String codeRegroupement,
	         int codeSpecialite,boolean rapportAvecALD,boolean accident,boolean medecinSNCF,boolean agreeRATP,String famillePS,Taux tauxInfos,Facture facture,Session session,boolean usingADR){
		try{
			
				if (usingADR) return getTauxActeSecurise(codeCouverture, codeRegime, codeGestion, codeActe, codeRegroupement, codeSpecialite, rapportAvecALD, accident, medecinSNCF, agreeRATP, famillePS, tauxInfos, facture, session);
				
			
				String sTaux		= "";
				String sCodeJustif	= "";
				String sTemp		= "";
				
				int iCodeRegime = Integer.valueOf(codeRegime).intValue();
				
				// Must stay aligned with the regime switch below: the cast of each row assumes the
				// class this mapping chose, and a mismatch ends in the catch with false.
				String sTable = getNomTableSituation(iCodeRegime);
				
				String requete="from "+sTable+" as tab where tab.Codeinterne=?";

				int tempAccNonCouvert=0;
				String tempTauxALD="";
				String tempTauxSTD="";
				
				// A COUNT query runs before the fetch, so an empty result returns before
				// itEnreg.next() is called on an empty list.
				int nbEnreg = ((Integer)session.iterate("select COUNT(*) "+requete,codeCouverture,Hibernate.STRING).next()).intValue();
				if (nbEnreg<=0) return true; //On n'a pas trouvé le code sit dans la table
				List lstEnreg = session.find(requete,codeCouverture,Hibernate.STRING);
				
				Iterator itEnreg = lstEnreg.iterator();

					switch (iCodeRegime) {
	            case 2:
	               {
	                  DicoReglemTable502 enreg502 = (DicoReglemTable502) itEnreg.next();
	                  // Only the regime 2 table carries the uncovered-accident flag; for every
	                  // other regime tempAccNonCouvert stays 0.
	                  tempAccNonCouvert = enreg502.getAccidentnoncouvert();
	                  tempTauxALD = enreg502.getTauxald();
	                  tempTauxSTD = enreg502.getTauxstd();
	                  break;
	               }
	            case 5:
	               {
	                  DicoReglemTable506 enreg506 = (DicoReglemTable506) itEnreg.next();
	                  tempTauxALD = enreg506.getTauxald();
	                  tempTauxSTD = enreg506.getTauxstd();
	                  break;
	               }
	            case 10:
	               {
	                  DicoReglemTable504 enreg504 = (DicoReglemTable504) itEnreg.next();
	                  tempTauxALD = enreg504.getTauxald();
	                  tempTauxSTD = enreg504.getTauxstd();
	                  break;
	               }
	            case 16:
	               {
	                  DicoReglemTable505 enreg505 = (DicoReglemTable505) itEnreg.next();
	                  tempTauxALD = enreg505.getTauxald();
	                  tempTauxSTD = enreg505.getTauxstd();
	                  break;
	               }
	            default:
	               {
	                  DicoReglemTable501 enregGenerique = (DicoReglemTable501) itEnreg.next();
	                  tempTauxALD = enregGenerique.getTauxald();
	                  tempTauxSTD = enregGenerique.getTauxstd();
	               }
					}
				
				//-----------------------------------------------------------------------

				if (accident && iCodeRegime == 2 && tempAccNonCouvert == 1){
					sTaux		= "0";
					sCodeJustif	= "0";
				}
				
				// sTaux is non-empty here only through the accident rule, which then bypasses ALD,
				// standard and special-case rates with rate "0" and justif "0".
				if (sTaux.length()!=0) {
					tauxInfos.taux		= sTaux;
					tauxInfos.codeJustif= sCodeJustif;
					return true;
				}
				
				
				
				//-----------------------------------------------------------------------
								
				sTemp = "";
				                
				boolean tauxTrouve = false;
				boolean testCasParticuliers = false;
				// The ALD column wins when rapportAvecALD is set; an empty ALD column falls back
				// to "100 4" rather than to the standard rate.
				if (rapportAvecALD) {
					sTemp=tempTauxALD;
					if (sTemp.length()==0) sTemp = "100 4";
				}
				
				// Reached when ALD does not apply, and also when it applies but tempTauxALD is
				// empty, which cannot happen after the "100 4" default above.
				if (sTemp.length()==0) sTemp = tempTauxSTD;
				
				// Le taux est de la forme "<taux> <code justif>"
				String[] tabSplit = sTemp.split(" ");
				
				// For example a value "65 0" gives rate "65" and justif "0". "TCG 0" goes to
				// getTCG. A single token such as "ABC" leaves both empty and triggers the special
				// cases.
				if (tabSplit.length == 2) {
					sTaux		= tabSplit[0];
					sCodeJustif	= tabSplit[1];
				}
				
				try {
					Integer.valueOf(sTaux).intValue();
					tauxTrouve = true;
				} catch(Exception e2) {
					tauxTrouve = false;
				}
				
				if (!tauxTrouve) {
					if (sTaux.equalsIgnoreCase("TCG")) {
						sTaux=getTCG(codeActe,codeRegime,codeSpecialite,session,(facture!=null?facture.tempsPleinHospitalier:false));
						if (sTaux==null) return false;
					}
					else { 
						sTaux = ""; 
						sCodeJustif = ""; 
						testCasParticuliers=true; 
					}
				}
				
				//-----------------------------------------------------------------------
				if (testCasParticuliers) { 
					// Special cases are keyed by the whole coverage code as an integer; a code not
					// listed leaves rate and justif empty, and the method still returns true.
					int iCodeCouverture = Integer.valueOf(codeCouverture).intValue();
					switch(iCodeCouverture)
					{
						// The medecinSNCF flag gives rate 100 with justif 6. Otherwise justif is 0
						// and rate 100 applies to specialties 7, 70, 77, 18, 19 and 36 or to acts
						// K, KC, KCC, Z, KE and ZN. Any remaining act falls to getTCG.
						case 1022: // Médecin SNCF
							{
								if (medecinSNCF)  {
									sCodeJustif	= "6";
									sTaux		= "100";
								} else {
									sCodeJustif	= "0";
									
									if (codeSpecialite==7  ||
									    codeSpecialite==70 ||
									    codeSpecialite==77 ||
									    codeSpecialite==18 ||
									   	codeSpecialite==19 ||
									    codeSpecialite==36)
											sTaux		= "100";

									else if (codeActe.equalsIgnoreCase("K")  ||
									         codeActe.equalsIgnoreCase("KC") ||
									         codeActe.equalsIgnoreCase("KCC") ||
											 codeActe.equalsIgnoreCase("Z") ||
					                         codeActe.equalsIgnoreCase("KE")  ||
			                                 codeActe.equalsIgnoreCase("ZN")  
			                        )
											sTaux		= "100";
									
									// Regime "01" is passed instead of the caller's, so getTCG
									// never applies its regime "10" column here; a null from
									// getTCG makes the method return false below.
									if (sTaux.length()==0) sTaux=getTCG(codeActe,"01",codeSpecialite,session,(facture!=null?facture.tempsPleinHospitalier:false));
									
								}
							}
							break;
	
						// PRO and SPR acts get 75, any other act (even empty) 100, always with
						// justif 0.
						case 1025:
						case 1026:
							{
								sCodeJustif	= "0";
								if ( codeActe.equalsIgnoreCase("PRO") ||
									 codeActe.equalsIgnoreCase("SPR")) sTaux = "75";
								else sTaux = "100";
	
							}
							break;
	
						// The rate depends on the specialty group. Within each group an empty
						// codeActe matches no branch and leaves sTaux empty, while HN always gives
						// 0.
						case 3005:
						case 3006:
							{
								sCodeJustif	= "0";
	
								switch (codeSpecialite){
	
								case 19:
								case 36:
								case 41:
								case 44:
								case 45:
									if ( codeActe.equalsIgnoreCase("ORT") ||
											codeActe.equalsIgnoreCase("TO")
									) sTaux = "100";
									else if ( codeActe.equalsIgnoreCase("HN")) sTaux = "0";
									else if ( codeActe.length()>0 ) sTaux = "75";
									break;
	
								// For example specialty 24 with act "AMI" gives 65, while
								// specialty 26 with the same act gives 75; IK, IKM and IKS give
								// 100 in both.
								case 24:
								case 26:
								case 27:
								case 28:
								case 29:
									if ( codeActe.equalsIgnoreCase("IK") ||
											codeActe.equalsIgnoreCase("IKM") ||
											codeActe.equalsIgnoreCase("IKS"))
										sTaux = "100";
									else if ( codeActe.equalsIgnoreCase("HN")) sTaux = "0";
									else if ( codeActe.length()>0 )
										if (codeSpecialite==24) sTaux="65";
										else sTaux = "75";
	
	
									break;
	
								// Specialty 21 has three tiers: IK family, A and AM give 100; C, V
								// and SF give 75; any other non-HN act gives 65.
								case 21:
									if ( codeActe.equalsIgnoreCase("IK") ||
											codeActe.equalsIgnoreCase("IKM") ||
											codeActe.equalsIgnoreCase("IKS") |
											codeActe.equalsIgnoreCase("A")  |
											codeActe.equalsIgnoreCase("AM"))
										sTaux = "100";
	
									else if ( codeActe.equalsIgnoreCase("C")  |
											codeActe.equalsIgnoreCase("V") |
											codeActe.equalsIgnoreCase("SF"))
										sTaux = "75";
	
									else if ( codeActe.equalsIgnoreCase("HN")) sTaux = "0";
									else if ( codeActe.length()>0 ) sTaux = "65";
	
	
									break;
	
								default:
									if ( codeActe.equalsIgnoreCase("IK") ||
											codeActe.equalsIgnoreCase("IKM") ||
											codeActe.equalsIgnoreCase("IKS") |
											codeActe.equalsIgnoreCase("A") |
											codeActe.equalsIgnoreCase("AM") |
											codeActe.equalsIgnoreCase("FTN") |
											codeActe.equalsIgnoreCase("FTR") |
											codeActe.equalsIgnoreCase("PH1") |
											codeActe.equalsIgnoreCase("SES") )
										sTaux = "100";
									else if ( codeActe.equalsIgnoreCase("HN")) sTaux = "0";
									else if ( codeActe.length()>0 ) sTaux = "75";
	
								}
							}
							break;
	
						// Justif 9 for both codes; famille "PR" gets 85 and every other famille
						// 80.
						case 4002:
						case 4003:
							{
								sCodeJustif	= "9";
								if ( famillePS.equalsIgnoreCase("PR")) sTaux = "85";
								else sTaux = "80";
	
							}
							break;
	
						// An agreeRATP flag gives 100 with justif 6. A specialty rejected by
						// specialiteOuverteRATP gives 0 with an empty justif. Otherwise the rate
						// comes from getTCG with regime "01".
						case 6011: // RATP
						case 6012: // RATP
							{
								if ( agreeRATP ) {
									sTaux = "100";
									sCodeJustif	= "6";
								}
								else
								{
									if (!specialiteOuverteRATP(codeSpecialite)) {
										sTaux="0";
										sCodeJustif="";
									} else {
										sTaux=getTCG(codeActe,"01",codeSpecialite,session,(facture!=null?facture.tempsPleinHospitalier:false));
										sCodeJustif	= "0";
									}
								}
							}
							break;
	
						default:
							break;
					}
				}

				// sTaux is null here only when a getTCG call inside the special cases failed,
				// which leads to the false return below.
				if (sTaux!=null) {
					tauxInfos.taux		= sTaux;
					tauxInfos.codeJustif= sCodeJustif;
					
					return true;
				}
				
			} catch (Exception e) {
				logger.fatal("Impossible de trouver le taux de remboursement !");
				logger.fatal(e);
				return false;
			}
			
			return false;

	}

	/**
	 * Secured-mode rate lookup. It reads table 81, or table 82 when famillePS is "AM" in any case,
	 * using the first row whose Codesituation equals codeCouverture minus its first character. It
	 * takes the ALD or standard column with no fallback default, unlike the degraded path. The
	 * rate is parsed as elsewhere, special cases are switched on the situation code as an integer,
	 * and an HN act finally forces rate 0. A situation absent from the table returns true with
	 * tauxInfos untouched.
	 */
	public static boolean getTauxActeSecurise(String codeCouverture,String codeRegime,String codeGestion,String codeActe,String codeRegroupement,
	         int codeSpecialite,boolean rapportAvecALD,boolean accident,boolean medecinSNCF,boolean agreeRATP,String famillePS,Taux tauxInfos,Facture facture,Session session){
		try{
			String sTemp;
			
			String tableUsed;
			
			if (famillePS.equalsIgnoreCase("AM")==false) {
			  tableUsed="DicoReglemTable81";
			} else {
			  tableUsed="DicoReglemTable82";						
			}
						
			// The first character is the one codeCouvertureALD inspects; for example "10401" is
			// looked up as "0401".
			String codeSit = codeCouverture.substring(1);
			String requete = "from "+tableUsed +" as tab where tab.Codesituation=?";
			
			int nbEnreg = ((Integer)session.iterate("select count(*) "+requete,codeSit,Hibernate.STRING).next()).intValue();
			// No row means no rate: the method reports success without writing into tauxInfos.
			if (nbEnreg<=0) return true; 
			List lstEnreg = session.find(requete,codeSit,Hibernate.STRING);
			Iterator itEnreg = lstEnreg.iterator();

			if (famillePS.equalsIgnoreCase("AM")==false) {
				DicoReglemTable81 enreg = (DicoReglemTable81)itEnreg.next();
			  if (rapportAvecALD) sTemp = enreg.getTauxald();
				else sTemp = enreg.getTauxstd();
      } else {
        DicoReglemTable82 enreg = (DicoReglemTable82)itEnreg.next();
				if (rapportAvecALD) sTemp = enreg.getTauxald();
        else sTemp = enreg.getTauxstd();
      }           
            String sTaux		= "";
            String sCodeJustif	= "";
            
            boolean tauxTrouve = false;
            boolean testCasParticuliers = false;
            // Le taux est de la forme "<taux> <code justif>"
            String[] tabSplit = sTemp.split(" ");
            if (tabSplit.length == 2) {
                sTaux		= tabSplit[0];
                sCodeJustif	= tabSplit[1];
            }
            
            try {
                Integer.valueOf(sTaux).intValue();
                tauxTrouve = true;
            } catch(Exception e2) {
                tauxTrouve = false;
            }
            
            if (!tauxTrouve) {
                if (sTaux.equalsIgnoreCase("TCG")) {
                    sTaux=getTCG(codeActe,codeRegime,codeSpecialite,session,(facture!=null?facture.tempsPleinHospitalier:false));
                    if (sTaux==null) return false;
                }
                else { 
                    sTaux = ""; 
                    sCodeJustif = ""; 
                    testCasParticuliers=true; 
                }
            }
            
            if (testCasParticuliers) { 
                // The string is parsed to an integer, so "0401" matches case 401 below.
                int codeSituation = Integer.valueOf(codeCouverture.substring(1)).intValue();
                switch(codeSituation) { 
                    // The rate comes from getTCG with the caller's regime, not "01" as in other
                    // cases.
                    case 300:
                    case 301:
                        sTaux = getTCG(codeActe,codeRegime,codeSpecialite,session,(facture!=null?facture.tempsPleinHospitalier:false));
                        sCodeJustif = "0";
                        break;
                    
                    // Acts (or their regroupement) listed in table 21 list 1, or list 8 for
                    // famille AM, get 100; all others 75.
                    case 400:
                        sCodeJustif = "0";
                        if (famillePS.equalsIgnoreCase("AM")==false) { 
                            if (isActeInclusTable21(1,codeActe,codeRegroupement,session))
                                sTaux = "100";
                            else 
                                sTaux = "75"; 
                        } else { 
                            if ( isActeInclusTable21(8,codeActe,codeRegroupement,session) ) 
                                sTaux = "100";
                            else 
                                sTaux = "75"; 
                        } 
                        break;
                    
                    // Outside famille AM, 100 applies when the specialty is in table 20 list 1 or
                    // the act is in table 21 list 2, else getTCG with regime "01". For AM, the
                    // medecinSNCF flag or a prescriber specialty in table 20 list 1 gives 100 with
                    // justif 6, else getTCG.
                    case 401:
                        sCodeJustif = "0";
                        if (famillePS.equalsIgnoreCase("AM")==false) {
                            sTaux = ""; 
                            if (isSpecialiteIncluseTable20(1,codeSpecialite,facture,session)) 
                                sTaux = "100"; 
                            if (isActeInclusTable21(2,codeActe,codeRegroupement,session)) 
                                sTaux = "100"; 
                            if (sTaux.length()==0) sTaux=getTCG(codeActe,"01",codeSpecialite,session,(facture!=null?facture.tempsPleinHospitalier:false));
                        } else { 
                            if (medecinSNCF) {
                                sCodeJustif	= "6";
                                sTaux		= "100";
                            } else {
                                sCodeJustif = "0"; 
                                sTaux = ""; 

                                // On teste la spécialité du prescripteur
                                int specPrescript = 0;
                                // Without a facture or prescriber the specialty checked is 0,
                                // which matches table 20 only if a row holds specialty '0'.
                                if(facture!=null && facture.medecinPrescripteurInfos!=null) {
                                    specPrescript=facture.medecinPrescripteurInfos.specialite;
                                }
                                // This call also sets facture.forcageTable20 as a side effect,
                                // whatever its result.
                                if (isSpecialiteIncluseTable20(1,specPrescript,facture,session)) { 
                                    sTaux = "100"; 
                                    sCodeJustif	= "6";
                                } 
                                if (sTaux.length()==0) sTaux=getTCG(codeActe,"01",codeSpecialite,session,(facture!=null?facture.tempsPleinHospitalier:false));
                            } 
                        } 
                        break;
                    
                    // Defaults to 100; only outside famille AM, a specialty in table 20 list 2
                    // combined with an act in table 21 list 3 lowers it to 75.
                    case 402:
                        sCodeJustif = "0";
                        sTaux = "100";
                        if (famillePS.equalsIgnoreCase("AM")==false) { 
                            if ( isSpecialiteIncluseTable20(2,codeSpecialite,facture,session) ) { 
                                if ( isActeInclusTable21(3,codeActe,codeRegroupement,session) ) { 
                                    sTaux = "75"; 
                                }
                                            
                          } 
                      } 
                      break;
                    
                // The same three-way rule as degraded codes 6011 and 6012, keyed here by situation
                // 550.
                case 550: // RATP 
                  if (agreeRATP) {
                      sTaux = "100";
                      sCodeJustif	= "6";
                	  } else { 
                		  if (!specialiteOuverteRATP(codeSpecialite)) {
                			  sTaux="0"; 
                			  sCodeJustif=""; 
                		  } else {
                        	sTaux=getTCG(codeActe,"01",codeSpecialite,session,(facture!=null?facture.tempsPleinHospitalier:false));
                			  sCodeJustif	= "0"; 
                		  } 
                	  } 
                  break; 
                    
                // Codes 9020 to 9024 give rate 0 with justif 0, whatever the act.
                case 9020:
                case 9021:
                case 9022:
                case 9023:
                case 9024:
                    sCodeJustif = "0"; 
                    sTaux = "0"; 
                    break;
                    
                  // Decision tree for situation 900. Outside famille AM: specialty in table 20
                  // list 3 gives 100 when the act is in table 21 list 4, else 75. Specialty in
                  // list 4 gives 100 for table 21 list 5, 75 for list 6, else 65. Any other
                  // specialty gives 100 for table 21 list 7, else 75. For famille AM: table 20
                  // list 8 gives 100, otherwise the act in table 21 list 5 gives 65, else 75.
                  case 900:
                      sCodeJustif = "0"; 
                      sTaux = ""; 
                      if (famillePS.equalsIgnoreCase("AM")==false) {
                      if ( isSpecialiteIncluseTable20(3,codeSpecialite,facture,session) ) { 
                          if ( isActeInclusTable21(4,codeActe,codeRegroupement,session)  ) { 
                              sTaux = "100"; 
                          } else
                              sTaux = "75"; 
                      
                      } else { 
                          if (isSpecialiteIncluseTable20(4,codeSpecialite,facture,session)) { 
                              if ( isActeInclusTable21(5,codeActe,codeRegroupement,session) ) { 
                                  sTaux = "100"; 
                          } else
                              if ( isActeInclusTable21(6,codeActe,codeRegroupement,session) ) { 
                                  sTaux = "75"; 
                          } else
                              sTaux = "65"; 
                      } else { 
                          if ( isActeInclusTable21(7,codeActe,codeRegroupement,session) ) 
                              sTaux = "100"; 
                          else 
                              sTaux = "75"; 
                      } 
                      } 
                      } else { 
                          if (isSpecialiteIncluseTable20(8,codeSpecialite,facture,session) ) { 
                              sTaux = "100"; 
                          } else { 
                              if ( isActeInclusTable21(5,codeActe,codeRegroupement,session) ) 
                                  sTaux = "65"; 
                          else 
                              sTaux = "75"; 
                          }
                      } 
                    break;
                    
                default: 
                    break;
                } 
            } 

            // Les actes HN ne sont pas remboursés
            if (codeActe.equalsIgnoreCase("HN")){
                 // Applied after every other rule, so HN overrides numeric, TCG and special-case
                 // rates and even a null from getTCG; the justif code is kept.
                 sTaux = "0";
            }
		        
            if (sTaux!=null) {
            	tauxInfos.taux		= sTaux;
            	tauxInfos.codeJustif= sCodeJustif;
            	
                return true;
            }
		} catch (Exception e) {
			logger.fatal("Impossible de trouver le taux de remboursement !",e);
			return false;
		}
	      
        return false;

	}

	/**
	 * Maps a regime to its situation table: 2, 5, 10 and 16 have their own table and every other
	 * regime uses table 501. The switches in getTauxActeDegrade and aldExisteDansLibelle cast rows
	 * to the same classes, so all three must change together.
	 */
	public static String getNomTableSituation(int codeRegime){
		
		String sTable = "";
		switch (codeRegime ){ 		
		case 2:
			sTable = "DicoReglemTable502";
			break;
		case 5:
			sTable = "DicoReglemTable506";
			break;
		case 10:
			sTable = "DicoReglemTable504";
			break;
		case 16:
			sTable = "DicoReglemTable505";
			break;
		default:
			sTable = "DicoReglemTable501";
		}
		
		return sTable;
		
	}

	/**
	 * Returns the common rate as a string. An empty act gives "" and an exception gives null,
	 * which callers treat as failure. Outside full-time hospital mode the first DicoReglemTable4
	 * row for the act supplies tauxremboursement1, or "70" when no row exists. In that mode the
	 * first DicoReglemTable1014 row with contract '??' and regime '??' or codeRegime, in
	 * Coderegime order, supplies tauxamo, or "80" when none exists.
	 */
	public static String getTCG(String codeActe,String codeRegime,int codeSpecialite,Session session,boolean modeTempsPleinHospitalier) {
		
      try {
        String TCG = "70";

        if (codeActe.length() == 0)
        return "";
        
      if (!modeTempsPleinHospitalier) { // hors mode tph 
          String requete="from DicoReglemTable4 as tab where tab.Codeprestation=:codeActe";
          List<DicoReglemTable4> lstEnreg = session.createQuery(requete).setString("codeActe",codeActe).list();
        if (lstEnreg.size()>0) {  // on a le taux dans la table 
              DicoReglemTable4 enreg = lstEnreg.get(0);
              TCG = enreg.getTauxremboursement1();
              // cas particulier IFA pour la spécialité 21
              if ( codeActe.equalsIgnoreCase("IFA") && codeSpecialite == 21 ) {
                  // IFA with specialty 21 ignores the table value and gets the default 70.
                  TCG = "70"; 
              }
              
            
              // Checked after the IFA rule, so regime "10" always takes the fourth rate column,
              // IFA included; the test is an exact string match, so "010" does not qualify.
              if(codeRegime.equalsIgnoreCase("10")) {
                  TCG = enreg.getTauxremboursement4(); 
              }
              return TCG;
          }
          else
          { // on a pas trouve le code prestation
              TCG = "70";
            }
        } else { // en mode temps plein hospitalier 
            String requete="from DicoReglemTable1014 as tab where tab.Coderegime in ('??',:codeRegime) and tab.Codecontrat='??' order by tab.Coderegime";
          List<DicoReglemTable1014> lstEnreg = session.createQuery(requete).setString("codeRegime",codeRegime).list();
          if (lstEnreg.size()>0) { 
              DicoReglemTable1014 enreg = lstEnreg.get(0);
              TCG = enreg.getTauxamo();
            } else { 
                TCG = "80"; 
            }
        }
        return TCG;
        } catch (Exception e) {
        	logger.error("Erreur dans la fonction getTCG",e);
			return null;
      }
	  
    }

	/**
	 * Uses the same table choice and Codeinterne key as the degraded rate lookup. A missing row,
	 * an exception or an empty ALD column all give false.
	 */
	public static boolean aldExisteDansLibelle(String code,int codeRegime,Session session) {
		/**
		 * Indique si la table de situation du régime donne un taux ALD pour ce code
		 */
	    try {
			String sTable = getNomTableSituation(codeRegime);

			String tempTauxALD="";		
			
			String requete = "from "+sTable+" as tab where tab.Codeinterne=?";
			
			int nbEnreg = ((Integer)session.iterate("select count(*) "+requete,code,Hibernate.STRING).next()).intValue();
			if (nbEnreg<=0) return false;
			List lstEnreg = session.find(requete,code,Hibernate.STRING);

			Iterator itEnreg = lstEnreg.iterator();
		
			switch (codeRegime ){ 		
			case 2:
				{
				  DicoReglemTable502 enreg502 = (DicoReglemTable502)itEnreg.next();
				  tempTauxALD = enreg502.getTauxald();
				}	
				break;
			case 5:
				{
				  DicoReglemTable506 enreg506 = (DicoReglemTable506)itEnreg.next();
				  tempTauxALD = enreg506.getTauxald();
				}				
				break;
			case 10:
				{
				  DicoReglemTable504 enreg504 = (DicoReglemTable504)itEnreg.next();
				  tempTauxALD = enreg504.getTauxald();
				}
				break;
			case 16:
				{
				 DicoReglemTable505 enreg505 = (DicoReglemTable505)itEnreg.next();
				 tempTauxALD = enreg505.getTauxald();
				}
				
				break;
			default:
				{
				  DicoReglemTable501 enreg501 = (DicoReglemTable501)itEnreg.next();
				  tempTauxALD = enreg501.getTauxald();
		  
				}
			}
			
			// Both null and empty count as no ALD rate, so any non-empty value, even a non-numeric
			// one, gives true.
			if (tempTauxALD==null) return false;
			if (tempTauxALD.length()<=0) return false;
			return true;
	    } catch (Exception e) {
	    	return false;
	    }
	  
	}

	/**
	 * Checks only the first character: '1', '2' or '3' give true. An empty code throws
	 * StringIndexOutOfBoundsException, which is not caught here.
	 */
	public static boolean codeCouvertureALD(String code) {

		String car = code.substring(0,1);

		if (car.equalsIgnoreCase("1") || car.equalsIgnoreCase("2") || car.equalsIgnoreCase("3")) return true;

		return false;

	}

	/**
	 * Specialties 1, 6, 30, 38, 39 and 40 are closed and give false; every other value, including
	 * 0 and negatives, gives true.
	 */
	public static boolean specialiteOuverteRATP(int codeSpecialite) {
		boolean flagRATP = true;
		switch (codeSpecialite) {
			case 1:
			case 6:
			case 30:
			case 38:
			case 39:
			case 40:
				flagRATP = false;
				break;
		}
	return flagRATP;
	}

	/**
	 * True when DicoReglemTable21 list noTable holds a row whose Codeprestation equals either the
	 * act or its regroupement. noTable is compared as text, for example 5 becomes '5'. Any query
	 * error counts as not included.
	 */
	public static boolean isActeInclusTable21(int noTable,String codeActe,String codeRegroupement,Session session) {
		try {			
			String requete="from DicoReglemTable21 as tab where tab.Codetable='"+noTable+"' " +
					"and (tab.Codeprestation=? or tab.Codeprestation=?)";	
			int nbEnreg = ((Integer)session.iterate("select COUNT(*) "+requete,
					new Object[] {codeActe,codeRegroupement},
					new Type[] {Hibernate.STRING,Hibernate.STRING}).next()).intValue();
			
		    if (nbEnreg<=0) return false;
		    
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Before the membership test, the whole DicoReglemTable20 is loaded to see whether any row has
	 * non-empty Donneesoriginales; the facture's forcageTable20 is set from that on every call,
	 * independent of noTable and codeSpecialite. Membership then counts rows with Codetable and
	 * Codespecialite equal to the numbers as text, so specialty 7 matches '7' but not '07'. Any
	 * exception returns false, possibly after forcageTable20 was already updated.
	 */
	public static boolean isSpecialiteIncluseTable20(int noTable,int codeSpecialite,Facture facture,Session session) {
      
		try {

			List lstTable = session.find("from DicoReglemTable20");
	    	Iterator itTable = lstTable.iterator();
	    	
			int nbEnreg2 = 0;
			while (itTable.hasNext()) {
				DicoReglemTable20 table20 = (DicoReglemTable20)itTable.next(); 
				if(table20.getDonneesoriginales().length()>0) nbEnreg2++;
			}

			if (facture!=null) {
				if (nbEnreg2>0) {
					facture.forcageTable20=true;
				}
				else facture.forcageTable20=false;
			}

			String requete="from DicoReglemTable20 as tab where tab.Codetable='"+noTable+"' and tab.Codespecialite='"+codeSpecialite+"'";	
			int nbEnreg = ((Integer)session.iterate("select COUNT(*) "+requete).next()).intValue();		
			  
      if (nbEnreg>0) return true;
		  
			return false;
		  
		} catch (Exception e) {
			return false;
		}
  }

}
