/*
 * Works out the AMO destination organism code and the computer centre code from a beneficiary's
 * regime, fund and centre codes, and keeps them in public fields that the caller reads after a
 * lookup. Both lookups first handle fixed special cases, then derive a destination from the regime
 * in a switch, then may consult the DicoOrganismes table through the given Hibernate session.
 * rechercheDestinataire chooses the path by its securisation flag: 0 delegates to
 * rechercheDestinataireNonSecurise, which queries the table after any switch outcome, while the
 * secured path queries it only when the switch gave no code. verifierPresenceCaisse only checks
 * whether a regime and fund pair exists.
 */
package fr.pelneno.jfse.serveur.utils;

import fr.pelneno.hibernate.DicoOrganismes;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Session;

import org.apache.log4j.Logger;

/**
 * Stockage des informations propres au destinataire FSE.
 */
public class AMODestinataire {

    /**
     * Set to true whenever a lookup settles a destination; none of these methods sets it back to
     * false.
     */
    public boolean trouve = false;
    /**
     * Results of the last lookup. Both lookups clear them on entry, and a lookup that fails part
     * way can leave the value derived by the switch in codeOrganismeDestinataire.
     */
    public String codeOrganismeDestinataire = "";
    public String codeCentreInformatique = "";

    static Logger logger = Logger.getLogger(AMODestinataire.class);

    public AMODestinataire() {
    }

    /**
     * Returns true when DicoOrganismes holds at least one row for the regime and fund, with the
     * centre not considered. Codes are parsed as integers and zero-padded, so "1" and "11" are
     * searched as "01" and "011". An empty, null or non-numeric code, or a failed query, gives
     * false through the catch below.
     */
    public boolean verifierPresenceCaisse(String codeRegime, String codeCaisse, final Session session) {
        try {
            // CONTROLES DETAILLES
            if ((codeRegime.length() == 0) || (codeCaisse.length() == 0)) {
                return false;
            }
            int iRegime = new Integer(codeRegime).intValue();
            int iCaisse = new Integer(codeCaisse).intValue();
            DecimalFormat formatter_xx = new DecimalFormat("00");
            DecimalFormat formatter_xxx = new DecimalFormat("000");

            String sRegime = formatter_xx.format(iRegime);
            String sCaisse = formatter_xxx.format(iCaisse);

            List list = session.createQuery("from DicoOrganismes as tab where tab.CodeRegime='"
                    + sRegime + "' and tab.CodeCaisse='" + sCaisse + "'").list();
            if (list.size() <= 0) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Clears both result codes and returns false on an empty code, but a non-numeric code throws
     * NumberFormatException out to the caller. After the special cases and the switch it queries
     * DicoOrganismes and returns true whether or not a row is found. An exception inside the table
     * step gives false.
     */
    public boolean rechercheDestinataireNonSecurise(String codeRegime, String codeCaisse, String codeCentre, final Session session) {
        codeOrganismeDestinataire = "";
        codeCentreInformatique = "";
        if ((codeRegime.length() == 0) || (codeCaisse.length() == 0)
                || (codeCentre.length() == 0)) {
            return false;
        }

        int iRegime = new Integer(codeRegime).intValue();
        int iCaisse = new Integer(codeCaisse).intValue();
        int iCentre = new Integer(codeCentre).intValue();

        // Regime 1 with fund 999 and centre 9999 gives 999 for both codes, with no table lookup.
        if ((iRegime == 1) && (iCaisse == 999) && (iCentre == 9999)) {
            codeOrganismeDestinataire = "999";
            codeCentreInformatique = "999";
            trouve = true;
            return true;
        }

        // Fund 349, or centre 349 or 3490, gives destination 349 and centre 000 in any regime.
        if ((iCaisse == 349) || (iCentre == 349)
                || (iCentre == 3490)) {
            codeOrganismeDestinataire = "349";
            codeCentreInformatique = "000";
            trouve = true;
            return true;
        }

        DecimalFormat formatter_xx = new DecimalFormat("00");
        DecimalFormat formatter_xxx = new DecimalFormat("000");
        DecimalFormat formatter_xxxx = new DecimalFormat("0000");
        // The switch only sets a provisional destination, which a matching table row below
        // replaces; regimes not listed leave it empty. For the first group the fund code is copied
        // as given, without padding.
        switch (iRegime) {
            case 1:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 14:
            case 15:
            case 16:
            case 90:
            case 92:
                codeOrganismeDestinataire = codeCaisse;
                break;
            case 2:
                // Example: fund 135 formats as "135", and its third digit 5 turns it into "131";
                // fund 45 becomes "045", then "041".
                String sTemp = formatter_xxx.format(iCaisse);
                //les caisses mutualité ne sont pas dans AMO_Destinataires
                //on ramène au destinataire régime général
                if (sTemp.substring(2, 3).equals("5")) {
                    codeOrganismeDestinataire = sTemp.substring(0, 2) + "1";
                } else {
                    codeOrganismeDestinataire = sTemp;
                }
                break;
            case 4:
                codeOrganismeDestinataire = "110";
                break;
            case 12:
                codeOrganismeDestinataire = "001";
                break;
            case 91:
                if ((iCaisse == 751) && (iCentre == 501)) {
                    codeOrganismeDestinataire = "999";
                } else {
                    codeOrganismeDestinataire = codeCaisse;
                }
                break;

            case 93: // MSA
                // For these funds the last three characters of codeCentre are used, so centre
                // "0511" gives "511"; codeCentre needs at least three characters here.
                if (((iCaisse == 751) || (iCaisse == 781)
                        || (iCaisse == 911) || (iCaisse == 921)
                        || (iCaisse == 931) || (iCaisse == 941) || (iCaisse == 951))) {
                    // le destinataire est identique au centre informatique
                    codeOrganismeDestinataire = codeCentre.substring(codeCentre.length() - 3, codeCentre.length());
                } else {
                    codeOrganismeDestinataire = formatter_xxx.format(iCaisse);
                }
                break;

            case 94:
            case 95: // IEG/Enim
            case 96:
                if (((iCaisse == 751) || (iCaisse == 781)
                        || (iCaisse == 911) || (iCaisse == 921)
                        || (iCaisse == 931) || (iCaisse == 941) || (iCaisse == 951))) {
                    // Regime 94 with centre 511 is tested before the general regime 94 rule of
                    // taking codeCentre's last three characters; regimes 95 and 96 always get 751
                    // for these funds.
                    if ((iRegime == 94) && (iCentre == 511)) {
                        // Cas particulier IEG techhniciens
                        codeOrganismeDestinataire = "514";
                    } else {
                        if (iRegime == 94) {
                            // on prend les 3 derniers caractères
                            codeOrganismeDestinataire = codeCentre.substring(codeCentre.length() - 3, codeCentre.length());
                        } else {
                            codeOrganismeDestinataire = "751";
                        }
                    }
                } else {
                    codeOrganismeDestinataire = formatter_xxx.format(iCaisse);
                }
                break;
            default:
                break;
        }

        /* Déterminer le code destinataire à partir de la table Organismes */
        try {
            // The codes are padded to the table's widths, with the centre at four digits, so 511
            // is searched as "0511".
            String sRegime = formatter_xx.format(iRegime);
            String sCaisse = formatter_xxx.format(iCaisse);
            String sCentre = formatter_xxxx.format(iCentre);

            // Regimes 01 and 02 are searched with centre "0000" whatever centre was given.
            if (sRegime.equals("01") || sRegime.equals("02")) {
                sCentre = "0000";
            }
            // Only the first returned row is read.
            List list = session.find("from DicoOrganismes as tab where tab.CodeRegime='" + sRegime + "' and tab.CodeCaisse='" + sCaisse + "' and tab.CodeCentre='" + sCentre + "'");
            Iterator it = list.iterator();
            if (list.size() > 0) {
                DicoOrganismes enreg = (DicoOrganismes) it.next();
                // The row's codes are parsed again and padded to three digits, so a stored "75"
                // comes back as "075"; a non-numeric stored code throws and ends in the catch with
                // false.
                codeOrganismeDestinataire = formatter_xxx.format(new Integer(enreg.getCodeDestinataire()).intValue());
                codeCentreInformatique = formatter_xxx.format(new Integer(enreg.getCodeCentreInfo()).intValue());
                trouve = true;
                return true;

            } else {
                // With no row, the destination from the switch is kept, which is empty for
                // unlisted regimes, and the centre becomes "000"; the call still reports success.
                codeCentreInformatique = "000";
                trouve = true;
                return true;
            }


        } catch (Exception e) {
            // On failure, the destination from the switch stays in the field even though false is
            // returned.
            logger.fatal("Impossible d'accéder à la table : DicoOrganismes ");
            logger.fatal(e);
            return false;
        }
    }

    /**
     * RechercheDestinataire.
     * @param codeRegime String
     * @param codeCaisse String
     * @param codeCentre String
     * @param securisation int Flux non sécurisé (0) ou sécurisé (autre valeur)
     * @return boolean
     */
    public boolean rechercheDestinataire(String codeRegime, String codeCaisse, String codeCentre, int securisation, final Session session) {
        // Si le flux FSE n'est pas sécurisé, on utilise une recherche particulière
        if (securisation == 0) {
            return rechercheDestinataireNonSecurise(codeRegime, codeCaisse, codeCentre, session);
        } else {
            codeOrganismeDestinataire = "";
            codeCentreInformatique = "";

            // The return value: true for the special cases, set to false before the table step and
            // true again only when a row is read.
            boolean rechercheDestinataire = true;
            if ((codeRegime.length() == 0) || (codeCaisse.length() == 0)
                    || (codeCentre.length() == 0)) {
                return false;
            }
            int iRegime;
            int iCaisse;
            int iCentre;

            // Unlike the non-secured path, non-numeric codes are caught here and give false.
            try {
                iRegime = new Integer(codeRegime).intValue();
                iCaisse = new Integer(codeCaisse).intValue();
                iCentre = new Integer(codeCentre).intValue();
            } catch (Exception e) {
                return false;
            }

            if ((iRegime == 1) && (iCaisse == 999) && (iCentre == 9999)) {
                codeOrganismeDestinataire = "999";
                codeCentreInformatique = "999";
                trouve = true;
                return rechercheDestinataire;
            }

            if ((iCaisse == 349) || (iCentre == 349)
                    || (iCentre == 3490)) {
                codeOrganismeDestinataire = "349";
                codeCentreInformatique = "000";
                trouve = true;
                return rechercheDestinataire;
            }

            // Si le flux FSE est sécurisé, on commence par rechercher le code OD sans chercher le code CI
            DecimalFormat formatter_xx = new DecimalFormat("00");
            DecimalFormat formatter_xxx = new DecimalFormat("000");
            DecimalFormat formatter_xxxx = new DecimalFormat("0000");

            switch (iRegime) {
                case 1:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 14:
                case 15:
                case 16:
                case 90:
                case 92:
                    codeOrganismeDestinataire = codeCaisse;
                    break;
                case 2:
                    String sTemp = formatter_xxx.format(iCaisse);
                    //les caisses mutualité ne sont pas dans AMO_Destinataires
                    //on ramène au destinataire régime général
                    if (sTemp.substring(2, 3).equals("5")) {
                        codeOrganismeDestinataire = sTemp.substring(0, 2) + "1";
                    } else {
                        codeOrganismeDestinataire = sTemp;
                    }
                    break;
                case 4:
                    codeOrganismeDestinataire = "110";
                    break;
                case 12:
                    codeOrganismeDestinataire = "001";
                    break;
                case 91:
                    if ((iCaisse == 751) && (iCentre == 501)) {
                        codeOrganismeDestinataire = "999";
                    } else {
                        codeOrganismeDestinataire = codeCaisse;
                    }
                    break;

                case 93: // MSA
                    if (((iCaisse == 751) || (iCaisse == 781)
                            || (iCaisse == 911) || (iCaisse == 921)
                            || (iCaisse == 931) || (iCaisse == 941) || (iCaisse == 951))) {
                        // le destinataire est identique au centre informatique
                        codeOrganismeDestinataire = codeCentre.substring(codeCentre.length() - 3, codeCentre.length());
                    } else {
                        codeOrganismeDestinataire = formatter_xxx.format(iCaisse);
                    }
                    break;

                case 94:
                case 95:
                case 96:
                    if (((iCaisse == 751) || (iCaisse == 781)
                            || (iCaisse == 911) || (iCaisse == 921)
                            || (iCaisse == 931) || (iCaisse == 941) || (iCaisse == 951))) {
                        if ((iRegime == 94) && (iCentre == 511)) {
                            // Cas particulier IEG techhniciens
                            codeOrganismeDestinataire = "514";
                        } else {
                            if (iRegime == 94) {
                                // on prend les 3 derniers caractères
                                codeOrganismeDestinataire = codeCentre.substring(codeCentre.length() - 3, codeCentre.length());
                            } else {
                                codeOrganismeDestinataire = "751";
                            }
                        }
                    } else {
                        codeOrganismeDestinataire = formatter_xxx.format(iCaisse);
                    }
                    break;
                default:
                    break;
            }
            // Si le code OD n'a pas été trouvé, il faut commencer la recherche par le code RCI
            if (codeOrganismeDestinataire.length() > 0) {
                codeCentreInformatique = "000";
                trouve = true;
                return true;
            }
            rechercheDestinataire = false;

            /* Déterminer le code destinataire à partir de la table Organismes */
            try {
                String sRegime = formatter_xx.format(iRegime);
                String sCaisse = formatter_xxx.format(iCaisse);
                String sCentre = formatter_xxxx.format(iCentre);

                // The centre is always padded to four digits here, with no forcing to "0000",
                // since regimes 1 and 2 have already returned above.
                List list = session.find("from DicoOrganismes as tab where tab.CodeRegime='" + sRegime + "' and tab.CodeCaisse='" + sCaisse + "' and tab.CodeCentre='" + sCentre + "'");
                Iterator it = list.iterator();
                if (list.size() > 0) {
                    DicoOrganismes enreg = (DicoOrganismes) it.next();
                    rechercheDestinataire = true;
                    codeOrganismeDestinataire = formatter_xxx.format(new Integer(enreg.getCodeDestinataire()).intValue());
                    codeCentreInformatique = formatter_xxx.format(new Integer(enreg.getCodeCentreInfo()).intValue());
                    trouve = true;
                }
            } catch (Exception e) {
                // Failures are logged and not rethrown; if no row had been read, the destination
                // is still empty and the method returns false.
                logger.fatal("Impossible d'accéder à la table : DicoOrganismes ");
                logger.fatal(e);
            }
            if (!codeOrganismeDestinataire.equals("")) {
                codeCentreInformatique = "000";
                trouve = true;
                return rechercheDestinataire;
            }
            return rechercheDestinataire;
        }
    }
}
