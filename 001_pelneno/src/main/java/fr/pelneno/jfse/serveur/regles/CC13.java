/*
 * For a CCAM act (type 1), looks up how many modifiers may be transmitted on the act's date. It
 * then sends each of that many leading modifiers to a second lookup and collects the returned code
 * into the act's modificateursAMC vector. Both lookups go through srtConsulterDonnee with
 * Base64-encoded group blocks, and DecodageAPI decodes each reply into an ObjGrpInfo that is
 * filtered by group type. regleOK is set true whatever the lookups return, so the rule's only
 * effect is this change to the shared Acte object.
 */
package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.fse.Acte;
import fr.pelneno.fse.FSE;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3110;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3111;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3121;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.util.Vector;

/**
 * Verification du modificateur associé par rapport au code acte
 *
 */

public class CC13 extends Regle {
    static final long serialVersionUID = 1l;
    private FSE fsedata = null;

    private Acte monActe = null;

    /**
     * Constructeur de la classe
     * @param fsedata
     * @param monActe
     */
    public CC13(FSE fsedata, Acte monActe) {
        this.fsedata = fsedata;
        this.monActe = monActe;
        id = "CC13";
    }

    /**
     * Execute de la regle métier CC13
     *
     * @param sv la communication avec la serveur jawa
     */
    public void execute(SesamVitaleWrapper sv) {
        StreamSV streamSvOut;
        Base64 b64 = new Base64();
        Utilitaires util = new Utilitaires();

        // Acts of any other type skip both lookups, leave modificateursAMC untouched and still
        // pass.
        if (monActe.type == 1) {   // Uniquement pour les actes CCAM

            // Rechercher le nombre de modificateurs autorises par la carte
            streamSvOut = sv.srtConsulterDonnee("TB15-2", monActe.date, "");

            // Stays 0 when the lookup returns an error or no 3111 group, so the loop below runs
            // zero times and modificateursAMC ends up empty.
            int nombreModificateursTransmissibles = 0;

            if (streamSvOut.getError() == 0) {
                DecodageAPI decApi = new DecodageAPI();
                ObjGrpInfo objGrp = decApi.decodeBufferComplet(b64.decode(streamSvOut.getBuffer()));
                ObjGrpInfo grps3111 = objGrp.getFromType(3111);
                if (grps3111.size() > 0 ) {
                    GRP_3111 grp3111 = (GRP_3111) grps3111.elementAt(0);
                    // Only the first 3111 group is read; a non-numeric Nombre throws
                    // NumberFormatException out of execute.
                    nombreModificateursTransmissibles = new Integer(grp3111.Nombre).intValue();
                }
            }

            // Recuperer le code modificateur et	calculer le code Modificateur AMC
            monActe.modificateursAMC = new Vector();

            // The loop stops at the smaller bound: with 4 modifiers and a limit of 2, only
            // positions 0 and 1 are examined, and an empty modifier still uses up one of those
            // positions.
            for (int i=0; i<monActe.modificateurs.size() && i<nombreModificateursTransmissibles; i++) {

                String modificateur = (String) monActe.modificateurs.elementAt(i);
                if (modificateur.length() > 0) {

                    //Preparation du buffer d'entree
                    GRP_3121 grp3121 = new GRP_3121();
                    grp3121.CodeModificateur = modificateur;

                    ObjGrpInfo grpInput = new ObjGrpInfo();
                    grpInput.add(grp3121);

                    // Each modifier triggers its own query, whose input block carries only the
                    // modifier code and is dated on the act.
                    streamSvOut = sv.srtConsulterDonnee("TB15-1", monActe.date, b64.encode(grpInput.genererBloc()));
                    if (streamSvOut.getError() == 0) {
                        DecodageAPI decApi = new DecodageAPI();
                        ObjGrpInfo objGrp = decApi.decodeBufferComplet(b64.decode(streamSvOut.getBuffer()));
                        ObjGrpInfo grps3110 = objGrp.getFromType(3110);
                        if (grps3110.size() > 0 ) {
                            GRP_3110 grp3110 = (GRP_3110) grps3110.elementAt(0);
                            // A modifier whose lookup fails or returns no 3110 group adds nothing,
                            // so positions in modificateursAMC need not match positions in
                            // modificateurs.
                            monActe.modificateursAMC.add(grp3110.RetourCode);
                        }
                    }
                }
            }
        }
        // Set unconditionally; this rule never reports a failure and never sets errorAPI.
        regleOK = true;
    }
}
