/*
 * Splits each act's amounts into generated companion acts, in two passes over the act list of
 * fsedata.facture. The first pass runs for nature of insurance 2, or for an attack victim with
 * nature 0 or 1. It matches each eligible act against table 51 and inserts right after it a
 * supplement act, whose price is capped by a table 52nc coefficient. The second pass runs only for
 * attack victims and inserts an overrun act of code DLT, DDT or DHT after the act, or after its
 * supplement or ATL act. Both passes take the generated price out of the act's montantFacture and
 * montantDepassement and reuse a generated act already found at the expected position.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.hibernate.DicoReglemTable51;
import fr.pelneno.hibernate.DicoReglemTable52nc;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;

import org.apache.log4j.Logger;

/**
 * ajouter les suppléments AT et les dépassements pour les victimes d'attentats
 */
public class SuppAT {

    static Logger logger = Logger.getLogger(SuppAT.class);
    /**
     * Ajouter les suppléments AT et les dépassements pour les victimes d'attentats
     */
    public void gestionSupplementAT(FSE fsedata, final Session session) throws HibernateException {

        logger.info("Traitement des suppléments AT et des dépassements pour victime d'attentat");
        // Cleared first, so afterwards the flag tells whether this call inserted at least one act;
        // updating an existing generated act in place does not set it.
        fsedata.facture.supplementsAjoutes = false;
        Utilitaires util = new Utilitaires();

        //--------------------------------------------------------------
        //Traitement relatif aux suppléments AT
        //--------------------------------------------------------------
        if ((fsedata.facture.natureAssurance == 2)
                || ((fsedata.facture.victimeAttentat
                && ((fsedata.facture.natureAssurance == 0) || (fsedata.facture.natureAssurance == 1))))) {
            //Récupérer le Dico de la table 51 complément AT
            List lstTable51 = session.createQuery("from DicoReglemTable51 as tab").list();
            // The size is read again on each iteration because acts are inserted into the Vector
            // while it is being scanned.
            for (int i = 0; i < fsedata.facture.actes.size(); i++) {
                Acte monActe = (Acte) fsedata.facture.actes.elementAt(i);
                // Only acts not generated here, with an amount left above the AMO share, can receive
                // a supplement.
                if (!monActe.supplementAT && (monActe.partAMO < monActe.montantFacture)) {
                    //Rechercher une ligne de la table 51 qui s'applique à l"acte
                    boolean ligneTrouvee = false;
                    // An empty code means no supplement; a matching row whose complement code is
                    // empty also produces nothing, as checked after the scan.
                    String lettreCleComplementAT = "";
                    // The scan stops at the first row that passes every check, so the order the
                    // query returns decides between several matching rows. Each check below
                    // overwrites ligneTrouvee, so after a row that fails, the flag is false again
                    // and the scan moves on.
                    for (int j = 0; (j < lstTable51.size()) && !ligneTrouvee; j++) {
                        DicoReglemTable51 ligne51 = (DicoReglemTable51) lstTable51.get(j);

                        // A row whose code is the literal "???" matches any act; otherwise the row
                        // code must equal, ignoring case, either the act's key letter or its CCAM
                        // grouping code.
                        if (ligne51.getCodeprestation().equals("???")
                                || ligne51.getCodeprestation().equalsIgnoreCase(monActe.lettreCle)
                                || ligne51.getCodeprestation().equalsIgnoreCase(monActe.codeRegroupementCCAM)) {
                            ligneTrouvee = true;
                        } else {
                            ligneTrouvee = false;
                        }
                        // The nomenclature must agree with the act type: CCAM rows apply only to
                        // type 1 acts and NGAP rows only to type 0 acts, and any other
                        // nomenclature rejects the row.
                        if (ligneTrouvee
                                && ((ligne51.getNomenclature().equalsIgnoreCase("CCAM") && (monActe.type == 1))
                                || (ligne51.getNomenclature().equalsIgnoreCase("NGAP") && (monActe.type == 0)))) {
                            ligneTrouvee = true;
                        } else {
                            ligneTrouvee = false;
                        }
                        // A row category of "??" accepts any act category.
                        if (ligneTrouvee
                                && (ligne51.getCategorie().equals("??") || ligne51.getCategorie().equalsIgnoreCase(monActe.categorie))) {
                            ligneTrouvee = true;
                        } else {
                            ligneTrouvee = false;
                        }
                        // A qualifier of "?" accepts any expense qualifier.
                        if (ligneTrouvee
                                && (ligne51.getQualDepEgalA().equals("?") || ligne51.getQualDepEgalA().equalsIgnoreCase(monActe.qualificatifDepense))) {
                            ligneTrouvee = true;
                        } else {
                            ligneTrouvee = false;
                        }
                        // A row still fails when the act's qualifier equals the qualifier the row
                        // excludes.
                        if (ligneTrouvee
                                && (ligne51.getQualDepDifferentDe().equalsIgnoreCase(monActe.qualificatifDepense))) {
                            ligneTrouvee = false;
                        }
                        if (ligneTrouvee) {
                            lettreCleComplementAT = ligne51.getComplementAt();
                        }
                    }
                    if (ligneTrouvee && (lettreCleComplementAT.length() > 0)) {
                        // Ne générer le complément AT s'il n'est pas déjà présent dans la feuille de soin
                        boolean ajouterSupplementAT = true;
                        //Récupérer le dico de la table 52 NC
                        double coeff52 = 0.0;
                        // The coefficient is keyed on the complement code, the nature of insurance
                        // and the beneficiary situation. natureAssurance 0 maps to AS, 1 to MA and
                        // 2 to AT, and the victim flag selects SP18 instead of -SP18.
                        String requeteTb52nc = "from DicoReglemTable52nc as tab where tab.Codeprestationat='" + lettreCleComplementAT + "' ";
                        String natureAssurance = "AS";
                        String situationBenef = "-SP18";
                        if (fsedata.facture.victimeAttentat) {
                            situationBenef = "SP18";
                        }
                        if (fsedata.facture.natureAssurance == 0) {
                            natureAssurance = "AS";
                        } else if (fsedata.facture.natureAssurance == 1) {
                            natureAssurance = "MA";
                        } else if (fsedata.facture.natureAssurance == 2) {
                            natureAssurance = "AT";
                        }
                        requeteTb52nc = requeteTb52nc + "and tab.Natureassurance='" + natureAssurance + "' and tab.Situationbenef='" + situationBenef + "' ";
                        List lstCoeffTb52 = session.createQuery(requeteTb52nc).list();
                        // Only the first matching row is used; with no row coeff52 stays 0.0,
                        // which makes the cap computed below 0.
                        if (lstCoeffTb52.size() > 0) {
                            DicoReglemTable52nc enreg52 = (DicoReglemTable52nc) lstCoeffTb52.get(0);
                            coeff52 = enreg52.getCoefficient();
                        }
                        Acte monSupplementAT = null;
                        // An existing supplement is recognised only at i + 1, and only by a key
                        // letter equal to the complement code. It is then updated in place with
                        // the backups saved when it was created, and i is not advanced, so the
                        // next iteration reaches it and skips it by its supplementAT flag.
                        if ((i + 1) < fsedata.facture.actes.size()) {
                            monSupplementAT = (Acte) fsedata.facture.actes.elementAt(i + 1);
                        }
                        if ((monSupplementAT != null)
                                && monSupplementAT.lettreCle.equalsIgnoreCase(lettreCleComplementAT)) {
                            ajouterSupplementAT = false;
                        } else {
                            monSupplementAT = new Acte();
                            fsedata.facture.actes.insertElementAt(monSupplementAT, i + 1);
                            i++; // Incrémenter le compteur car nous avons ajouté un acte
                            // The act's amounts before the split are saved only when the
                            // supplement is created, so later recalculation starts from the
                            // original amounts and not from amounts already reduced.
                            monActe.montantFactureBackup = monActe.montantFacture; // backup du montant de l'acte
                            monActe.montantDepassementBackup = monActe.montantDepassement; // backup du montant de l'acte
                            fsedata.facture.supplementsAjoutes = true;
                        }
                        // These fields are rewritten for a new or a reused supplement alike. The
                        // flag supplementAT keeps both passes from treating the generated act as a
                        // source act.
                        monSupplementAT.type = 0;
                        monSupplementAT.typePrestation = "2";
                        monSupplementAT.supplementAT = true;
                        monSupplementAT.lettreCle = lettreCleComplementAT;
                        monSupplementAT.codeActe = lettreCleComplementAT;
                        monSupplementAT.date = monActe.date;
                        monSupplementAT.lieuExecution = monActe.lieuExecution;
                        monSupplementAT.coefficient = 1.0;
                        monSupplementAT.quantite = 1;
                        monSupplementAT.denombrement = 1;
                        monSupplementAT.qualificatifDepense = monActe.qualificatifDepense;
                        // Example: baseRemboursement 23.00 and coefficient 1.5 give a cap of
                        // 34.50. With an original montantFacture of 50.00 and partAMO of 16.10,
                        // the remainder is 33.90, so the supplement is priced 33.90.
                        double plafond = monActe.baseRemboursement * (coeff52);
                        double puComplement = util.round(Math.min(plafond, (monActe.montantFactureBackup - monActe.partAMO)), 2);
                        monSupplementAT.prixUnitaire = puComplement;
                        monSupplementAT.baseRemboursement = puComplement;
                        monSupplementAT.montantFacture = puComplement;
                        // Continuing the example, an original overrun of 27.00 becomes -6.90 and
                        // is clamped to 0, and the act's montantFacture drops to 16.10, equal to
                        // its AMO share.
                        monActe.montantDepassement = util.round((monActe.montantDepassementBackup - monSupplementAT.prixUnitaire), 2);
                        if (monActe.montantDepassement < 0) {
                            monActe.montantDepassement = 0;
                        }
                        monActe.montantFacture = util.round((monActe.montantFactureBackup - monSupplementAT.prixUnitaire), 2);
                    } // Fin du traitement si un suppléments AT est rattaché à l'acte
                }
            } // Fin des actes qui génèrent un complément AT

        } // Fin du traitement des suppléments AT

        //--------------------------------------------------------------
        //Traitement relatif aux dépassements Attentat
        //--------------------------------------------------------------
        if (fsedata.facture.victimeAttentat) {
            // Acts are inserted while this loop runs, as in the first pass. Besides the loop's own
            // step, i is moved past an inserted overrun and past a supplement handled together
            // with its source act.
            for (int i = 0; i < fsedata.facture.actes.size(); i++) {
                Acte monActe = (Acte) fsedata.facture.actes.elementAt(i);
                Acte monActeSupplement = null;
                Acte monActeSupplementATL = null;
                // Generated acts are skipped by their supplementAT flag. Acts of service type "2"
                // are skipped unless they are type 1, and an act keyed "???" is never a source.
                if ((!monActe.supplementAT)
                        && (!monActe.typePrestation.equals("2") || (monActe.type == 1)) && (!monActe.lettreCle.equals("???"))) {
                    //Rechercher un suppléments AT rattaché à cet acte
                    if ((i < (fsedata.facture.actes.size() - 1))) {
                        // Only the act directly after is inspected; an ATL act or a supplementAT
                        // act there moves the overrun's expected position from i + 1 to i + 2.
                        Acte acteTest = (Acte) fsedata.facture.actes.elementAt(i + 1);
                        if (acteTest.lettreCle.equalsIgnoreCase("ATL")) {
                            monActeSupplementATL = (Acte) fsedata.facture.actes.elementAt(i + 1);
                        } else if (acteTest.supplementAT) {
                            monActeSupplement = (Acte) fsedata.facture.actes.elementAt(i + 1);
                        }
                    }
                    //Déterminer si un dépassement attentat devra être ajouté à la feuille de soin
                    double montantPartAMOTotal = monActe.partAMO;
                    // The supplement's base is added to both totals, so the test still asks
                    // whether the act's current montantFacture exceeds its AMO share.
                    double montantHonorairesTotal = monActe.montantFacture;
                    if (monActeSupplement != null) {
                        montantPartAMOTotal += monActeSupplement.baseRemboursement;
                        montantHonorairesTotal += monActeSupplement.baseRemboursement;
                    }
                    if (montantPartAMOTotal < montantHonorairesTotal) {
                        //Ajoute un dépassement attentat
                        // Ne générer le dépassement Attentat s'il n'est pas déjà présent dans la feuille de soin
                        boolean ajouterDepassementAttentat = true;

                        // Détermination du code prestation dépassement à générer
                        String codePrestationAGenerer = "";
                        // Precedence: an LPP act gives DLT even when its functional group is 1,
                        // group 1 gives DDT, and every other act gives DHT.
                        if (monActe.lpp) {
                            codePrestationAGenerer = "DLT";
                        } else if (monActe.codeGroupeFonctionnel == 1) {
                            codePrestationAGenerer = "DDT";
                        } else {
                            codePrestationAGenerer = "DHT";//par défaut
                        }

                        Acte monDepassementAttentat = null;
                        // The search for an existing overrun matches where a new one is inserted
                        // below: i + 1 when nothing is attached to the act, and i + 2 after its
                        // supplement or ATL act.
                        if (((i + 1) < fsedata.facture.actes.size()) && (monActeSupplement == null) && (monActeSupplementATL == null)) {
                            monDepassementAttentat = (Acte) fsedata.facture.actes.elementAt(i + 1);
                        } else if (((i + 2) < fsedata.facture.actes.size()) && ((monActeSupplement != null) || (monActeSupplementATL != null))) {
                            monDepassementAttentat = (Acte) fsedata.facture.actes.elementAt(i + 2);
                        }
                        if ((monDepassementAttentat != null)
                                && ((monDepassementAttentat.lettreCle.equalsIgnoreCase("DLT"))
                                || (monDepassementAttentat.lettreCle.equalsIgnoreCase("DDT"))
                                || (monDepassementAttentat.lettreCle.equalsIgnoreCase("DHT")))) {
                            /* Un acte déjà créé est présent dans la facture,
                             * on incrémentera donc pas le compteur des actes
                             * et on va pouvoir remanier l'acte existant */
                            ajouterDepassementAttentat = false;
                        } else {
                            // When a supplement follows, the backups taken when that supplement
                            // was created are kept, because montantFacture already has the
                            // supplement's price removed.
                            if (monActeSupplement == null) {
                                monActe.montantFactureBackup = monActe.montantFacture; // backup du montant de l'acte
                                monActe.montantDepassementBackup = monActe.montantDepassement; // backup du montant de l'acte
                            }
                            monDepassementAttentat = new Acte();
                            if ((monActeSupplement == null) && (monActeSupplementATL == null)) {
                                fsedata.facture.actes.insertElementAt(monDepassementAttentat, i + 1);
                            } else {
                                fsedata.facture.actes.insertElementAt(monDepassementAttentat, i + 2);
                            }
                            i++; // Incrémenter le compteur car nous avons ajouté un acte
                            fsedata.facture.supplementsAjoutes = true;
                        }

                        monDepassementAttentat.type = 0;
                        monDepassementAttentat.typePrestation = "2";
                        monDepassementAttentat.supplementAT = true;
                        monDepassementAttentat.lettreCle = codePrestationAGenerer;
                        monDepassementAttentat.codeActe = codePrestationAGenerer;
                        monDepassementAttentat.date = monActe.date;
                        monDepassementAttentat.lieuExecution = monActe.lieuExecution;

                        monDepassementAttentat.coefficient = 1.0;
                        monDepassementAttentat.quantite = 1;
                        monDepassementAttentat.denombrement = 1;
                        // Unlike the supplement, the overrun carries an empty expense qualifier
                        // instead of the act's.
                        monDepassementAttentat.qualificatifDepense = "";

                        double puSupplementAT = 0;
                        // The supplement's price is taken off both the overrun and the act, so the
                        // act, its supplement and its overrun together still add up to the
                        // original montantFacture.
                        if (monActeSupplement != null) {
                            puSupplementAT = monActeSupplement.baseRemboursement;
                        }

                        // Example: an original montantFacture of 50.00, partAMO of 16.10 and a
                        // supplement of 20.00 give an overrun of 13.90, and the act becomes 50.00
                        // - 13.90 - 20.00 = 16.10. With no supplement, the overrun is 33.90 and
                        // the act again keeps 16.10.
                        double puDepassement = util.round((monActe.montantFactureBackup - monActe.partAMO) - puSupplementAT, 2);
                        monDepassementAttentat.prixUnitaire = puDepassement;
                        monDepassementAttentat.baseRemboursement = puDepassement;
                        monDepassementAttentat.montantFacture = puDepassement;
                        // The act's own overrun loses both generated amounts and is floored at 0.
                        monActe.montantDepassement = util.round((monActe.montantDepassementBackup - monDepassementAttentat.prixUnitaire) - puSupplementAT, 2);
                        if (monActe.montantDepassement < 0) {
                            monActe.montantDepassement = 0;
                        }
                        monActe.montantFacture = util.round((monActe.montantFactureBackup - monDepassementAttentat.prixUnitaire) - puSupplementAT,2);
                    }
                    //Incrémentation du compteur de l'acte suppléments déjà traité
                    if (monActeSupplement != null) {
                        // Steps over the supplement handled with this act. Together with the i++
                        // after an insertion and the loop's own step, the next visit lands after
                        // the overrun, or on a reused overrun, which its flag then skips.
                        i++;
                    }
                }
            }
        } // Fin du traitement des depassements attentat

    }

}
