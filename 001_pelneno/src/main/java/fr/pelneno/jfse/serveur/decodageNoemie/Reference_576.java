/*
 * Decodes one Noemie 576 group string into an ObjEntiteInfo list of entity objects. The whole
 * input is first gathered into one string. The fixed-width identification record at its start
 * becomes an Entite_000 and supplies a three-character norm code. The text after offset 128 is
 * split on "@", and each token's three-character code selects which fixed columns are cut into a
 * new entity object. Control tokens coded 990 yield an Entite_990 only when their break level fits
 * the norm code, which is why the header is decoded before the token loop.
 */
package fr.pelneno.jfse.serveur.decodageNoemie;

import fr.pelneno.jfse.serveur.entitesInformationsNoemie.EntiteInfo;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_000;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_010;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_020;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_040;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_070;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_080;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_100;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_110;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_120;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_150;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_160;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_212;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_220;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_250;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.Entite_990;
import fr.pelneno.jfse.serveur.entitesInformationsNoemie.ObjEntiteInfo;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * 
 * Classe permettant de retourner le groupe d'entités sous forme
 * d'objets pour l'entête de la référence Noemie 576.
 * 
 */

public class Reference_576 {
  
  /**
   * Class-wide logger: debug messages mark the start and end of the scan, and fatal records a read
   * failure.
   */
  static Logger logger = Logger.getLogger(Reference_576.class);
  
  /**
   * Public constructor 
   */
  public Reference_576() {
  	}

  /**
   * Cette méthode assure le découpage du grouper d'entités qui lui est passé
   * en paramètre.
   * Elle décode chaque entite en générant un objet correspondant à chaque entité 
   * correctement remplie
   */
  public ObjEntiteInfo retourneGroupe576(String buf){
    // Holder for the entity under construction, reused across all tokens.
    EntiteInfo newEntite = null;
    // Result list: the identification entity is added first, then the other entities in token
    // order.
    ObjEntiteInfo grpEntite = new ObjEntiteInfo();
    Utilitaires util = new Utilitaires();

    try {
    		logger.debug("Référence Noemie 576 - début du parcours");
      //on met la chaine avec > ou @ sous forme de tampon de 128 octets
      StringReader str = new StringReader(buf);
      BufferedReader tampon = new BufferedReader(str);
      char c[] = new char[128];
      // Reads up to 128 characters per call; every chunk is appended, so the chunk size does not
      // limit the result.
      int ret = tampon.read(c);
      StringBuffer ligneTmp = new StringBuffer(4096);
      // read returns -1 at end of input, ending the loop; e.g. a 260-character buf is read as 128,
      // 128 and 4 characters before that.
      while(ret > 0) {
        ligneTmp.append(c, 0, ret);
        ret = tampon.read(c);
      }
      //on récupère sous forme de chaine la ligne
      String ligne = ligneTmp.toString();
                  
      // Norm code set from the identification record and tested by each 990 control token.
      String norme = "";
      //boucle sur les différentes entites
      //Recuperation de l'entite d'identification, qui est caracterisee par  
      //le fait qu'elle aura une lg de 128 (parti variable en fonction de la ou des zones libres 
      //suivant l'operateur télémission)
      //Comme elle est toujours sur une ligne(une ligne > == 128octets), 
      //il est normal de la recuperer ds une nouvelle chaine
      String tmp = util.substring(ligne,0,127);
      // Identification fields are cut by fixed position from the first slice, e.g. recipient type
      // from 25 to 27 and recipient number from 27 to 41.
      newEntite=new Entite_000();
      ((Entite_000)newEntite).TypeEmetteur = util.substring(tmp,3,5);
      ((Entite_000)newEntite).NumeroEmetteur = util.substring(tmp,5,19);
      ((Entite_000)newEntite).TypeDestinataire = util.substring(tmp,25,27);
      ((Entite_000)newEntite).NumeroDestinataire = util.substring(tmp,27,41);    
      ((Entite_000)newEntite).DateCreationFichier = util.substring(tmp,55,61);
      ((Entite_000)newEntite).NormeUtilisee = util.substring(tmp,61,65).trim();
      // Three characters (61 to 64), not the four trimmed ones kept in NormeUtilisee, so this key
      // compares directly with "576" or "572".
      norme = util.substring(tmp,61,64);       
      grpEntite.add(newEntite);
      //Recuperation de la "nouvelle" ligne (après > ou @ et \n
      ligne=util.substring(ligne,128,ligne.length());
      // Each "@"-delimited token is one entity; StringTokenizer returns no empty token between
      // adjacent separators.
      StringTokenizer st = new StringTokenizer (ligne,"@");
      while(st.hasMoreTokens()) {
           //Recuperation sous forme de tokens chaque entite
          tmp =  st.nextToken();
          // The entity code is taken from the first three characters, e.g. "212..." gives "212".
          // Codes 990, 999 and 000 do not enter the switch; 999 and 000 tokens are then ignored.
          String ref = util.substring(tmp,0,3);
          //Si la referenece n'est pas lu fin d'element ou un controle
          if (ref.compareTo("990") !=0 &&  ref.compareTo("999") !=0 &&  ref.compareTo("000") !=0) {
            // Reset so that a code with no case, or with the empty case 270, leaves nothing to
            // add.
            newEntite = null;
            // The code is read as a decimal integer, so "010" matches case 10; a non-numeric code
            // raises NumberFormatException, which escapes the method because only IOException is
            // caught.
            switch (new Integer(ref).intValue()) {
              case 10 :    //Entite Organisme Complementaire
                // The complementary organisation number takes 7 characters (5 to 12), and its key
                // is the single character at 12.
                newEntite=new Entite_010();
                ((Entite_010)newEntite).NumeroOrganismeComplementaireNumerique = util.substring(tmp,5,12);
                ((Entite_010)newEntite).CleNumeroOrganismeComplementaireNumerique = util.substring(tmp,12,13);
                break;
              case 20:      //Entite Mandataire du Reglement
                // Uses the same 15-character span (5 to 20) as the payment recipient number of
                // code 040.
                newEntite=new Entite_020();
                ((Entite_020)newEntite).NumeroMandataireReglement = util.substring(tmp,5,20);
                break;  
              case 40 :    //Entite Destinataire du Reglement
                newEntite=new Entite_040();
                ((Entite_040)newEntite).NumeroDestinataireReglement = util.substring(tmp,5,20);
                break;
              case 70 :   //Entite Informations Generales
                newEntite=new Entite_070();
                ((Entite_070)newEntite).DateJourneeComptable = util.substring(tmp,5,11);
                break;
              case 80 :		 //Entite Lot
                newEntite=new Entite_080();
                ((Entite_080)newEntite).DateConstitutionLot = util.substring(tmp,5,11);
                ((Entite_080)newEntite).NumeroLot = util.substring(tmp,11,14);
                break;
              case 100 :   //Entite Informations Facture
                newEntite=new Entite_100();
                ((Entite_100)newEntite).NumeroFacture = util.substring(tmp,5,14);
                break;
              case 110 :   //Entite Informations Assure
                // Insured name spans 21 to 46 and first name 72 to 87; the columns from 46 to 72
                // are not read.
                newEntite=new Entite_110();
                ((Entite_110)newEntite).MatriculeAssure = util.substring(tmp,5,20);
                ((Entite_110)newEntite).NomAssure = util.substring(tmp,21,46);
                ((Entite_110)newEntite).PrenomAssure = util.substring(tmp,72,87);
                break;
              case 120 :		//Entite Informations Beneficiare
                // Beneficiary fields are contiguous from 5 to 56: birth date 6, rank 1, name 25,
                // first name 15 and management unit 4 characters.
                newEntite=new Entite_120();
                ((Entite_120)newEntite).DateNaissanceBeneficiaire = util.substring(tmp,5,11);
                ((Entite_120)newEntite).RangBeneficiaireLaser = util.substring(tmp,11,12);
                ((Entite_120)newEntite).NomBeneficiaire = util.substring(tmp,12,37);
                ((Entite_120)newEntite).PrenomBeneficiaire = util.substring(tmp,37,52);
                ((Entite_120)newEntite).UniteGestionRattachement = util.substring(tmp,52,56);
                break;
              case 150 :		// Entite Liste des Assurances
                newEntite=new Entite_150();
                ((Entite_150)newEntite).NatureAssurance = util.substring(tmp,5,7);
                break;
              case 160 :     	//Entite Archivage Electronique
                newEntite=new Entite_160();
                ((Entite_160)newEntite).LienArchivage = util.substring(tmp,5,22);
                break;
              case 212 :		//Entite Liquidation Acte
                // Twenty-one fields are cut from columns 9 to 117; amounts are 8 characters and
                // rates 3, e.g. TauxRemboursement 49 to 52, then MontantRembourse 52 to 60.
                newEntite=new Entite_212();
                ((Entite_212)newEntite).JustificationExoTicketModerateur = util.substring(tmp,9,10);
                ((Entite_212)newEntite).DatePrescriptionActe = util.substring(tmp,15,21);
                ((Entite_212)newEntite).DateDebutSoins = util.substring(tmp,21,27);
                ((Entite_212)newEntite).DateFinSoins = util.substring(tmp, 27, 33);
                ((Entite_212)newEntite).PrixUnitaireActe = util.substring(tmp, 33, 41);
                ((Entite_212)newEntite).BaseRemboursementActe = util.substring(tmp,41,49);
                ((Entite_212)newEntite).TauxRemboursement = util.substring(tmp,49,52);
                ((Entite_212)newEntite).MontantRembourse = util.substring(tmp,52,60);
                ((Entite_212)newEntite).SigneActe = util.substring(tmp,60,61);
                ((Entite_212)newEntite).NaturePrestation = util.substring(tmp,61,64);
                ((Entite_212)newEntite).CodeComplementaire = util.substring(tmp,64,66);
                ((Entite_212)newEntite).QuantiteActes = util.substring(tmp,66,69);
                ((Entite_212)newEntite).CoefficientActe = util.substring(tmp,69,74);
                ((Entite_212)newEntite).DenombrementActes = util.substring(tmp,74,77);
                ((Entite_212)newEntite).MontantDepense = util.substring(tmp,77,85);
                ((Entite_212)newEntite).QualificatifDepense = util.substring(tmp,85,87);
                ((Entite_212)newEntite).TauxComplementaireAlsaceMoselle =util.substring(tmp,87,90);
                ((Entite_212)newEntite).MontantComplementaireAlsaceMoselle = util.substring(tmp,90,98);
                ((Entite_212)newEntite).TauxPartComplementaireMutuelle = util.substring(tmp,98,101);
                ((Entite_212)newEntite).MontantPartComplementaireMutuelle = util.substring(tmp,101,109);
                ((Entite_212)newEntite).BaseRemboursementMutuelle = util.substring(tmp,109,117);
                break;
              case 220 :		//Entite Liquidation 
                // Same fields as code 212 minus the prescription date. The fields from
                // DateDebutSoins to TauxComplementaireAlsaceMoselle therefore sit 6 characters
                // earlier (15 to 84 instead of 21 to 90). The last four fields use the same
                // columns, 90 to 117, as code 212.
                newEntite=new Entite_220();
                ((Entite_220)newEntite).JustificationExoTicketModerateur = util.substring(tmp,9,10);
                ((Entite_220)newEntite).DateDebutSoins = util.substring(tmp,15,21);
                ((Entite_220)newEntite).DateFinSoins = util.substring(tmp,21,27);
                ((Entite_220)newEntite).PrixUnitaireActe = util.substring(tmp,27,35);
                ((Entite_220)newEntite).BaseRemboursementActe = util.substring(tmp,35,43);
                ((Entite_220)newEntite).TauxRemboursement = util.substring(tmp,43,46);
                ((Entite_220)newEntite).MontantRembourse = util.substring(tmp,46,54);
                ((Entite_220)newEntite).SigneActe = util.substring(tmp,54,55);
                ((Entite_220)newEntite).NaturePrestation = util.substring(tmp,55,58);
                ((Entite_220)newEntite).CodeComplementaire = util.substring(tmp,58,60);
                ((Entite_220)newEntite).QuantiteActes = util.substring(tmp,60,63);
                ((Entite_220)newEntite).CoefficientActe = util.substring(tmp,63,68);
                ((Entite_220)newEntite).DenombrementActes = util.substring(tmp,68,71);
                ((Entite_220)newEntite).MontantDepense = util.substring(tmp,71,79);
                ((Entite_220)newEntite).QualificatifDepense = util.substring(tmp,79,81);
                ((Entite_220)newEntite).TauxComplementaireAlsaceMoselle =util.substring(tmp,81,84);
                ((Entite_220)newEntite).MontantComplementaireAlsaceMoselle = util.substring(tmp,90,98);
                ((Entite_220)newEntite).TauxPartComplementaireMutuelle = util.substring(tmp,98,101);
                ((Entite_220)newEntite).MontantPartComplementaireMutuelle = util.substring(tmp,101,109);
                ((Entite_220)newEntite).BaseRemboursementMutuelle = util.substring(tmp,109,117);
                break;    
              case 250 :  					//Entite Affo
                // Debt fields begin at column 7; the movement amount is 8 characters (29 to 37),
                // and its sign is the character at 37.
                newEntite=new Entite_250();
                ((Entite_250)newEntite).ReferenceDette=util.substring(tmp,7,17);
                ((Entite_250)newEntite).DateEnregistementDette=util.substring(tmp,17,23);
                ((Entite_250)newEntite).NatureDette=util.substring(tmp,23,26);
                ((Entite_250)newEntite).NatureOperationsRecuperation=util.substring(tmp,26,29);
                ((Entite_250)newEntite).MontantMouvementFinancier=util.substring(tmp,29,37);
                ((Entite_250)newEntite).SigneActe=util.substring(tmp,37,38);
                break;
              // Code 270 is accepted but builds no entity.
              case 270 :  //Entite Structure MSGType    
                break;  
              }
            // Adds only when a case built an entity.
            if (newEntite != null)
              grpEntite.add(newEntite);
          }        
          else     //si l'entite trouvée est une entite de controle 990/999 ou 999 FIN DEE ENEMBLE
            if (ref.compareTo("990") == 0) {    
              // Break level from columns 3 to 5, e.g. "99005..." gives 5 and "99004..." gives 4.
              int niveau = new Integer(util.substring(tmp,3,5)).intValue();
              // Level 5 is kept only for norms 576 and 572; under those norms a level-4 token
              // fails both tests and is dropped.
              if (niveau == 5 && (norme.equals("576") || norme.equals("572"))) {
                  // Si elle correspond à une Entite evenement niveau 5
                  
                  newEntite = new Entite_990();
                  ((Entite_990)newEntite).NiveauRupture = "05";
                  ((Entite_990)newEntite).MontantPaye = util.substring(tmp,30,41);
                  ((Entite_990)newEntite).Signe = util.substring(tmp,41,42);
                  // Paid amount from 11 characters (30 to 41), sign from the character at 41.
                  grpEntite.add(newEntite);
              }
              else {
                // Any other norm keeps level 4 only, with the same amount and sign columns.
                if (niveau == 4 && !norme.equals("576") && !norme.equals("572")){
                  // Si elle correspond à une Entite evenement niveau 4	
           				newEntite = new Entite_990();
           				((Entite_990)newEntite).NiveauRupture = "04";
           				((Entite_990)newEntite).MontantPaye = util.substring(tmp,30,41);
           				((Entite_990)newEntite).Signe = util.substring(tmp,41,42);
           				grpEntite.add(newEntite);
                }
              }
          }       
      }
    	logger.debug("Référence Noemie 576 - fin du parcours");
      return grpEntite;
    }
  catch (IOException expt) {
          // An IOException is logged and control falls to the return below, handing back whatever
          // was added before the failure.
          logger.fatal("Erreur dans la lecture du RSP 576",expt);  
     }    
  return grpEntite;
  }
}	    //fin classe Reference_576
