package fr.pelneno.cardreader.services;

import com.cegedim.clm.cryptolib.CryptoLibWrapper;
import com.cegedim.clm.regulatory.model.CPSCard;
import fr.pelneno.fse.SignatureCPS;
import fr.pelneno.fse.tools.fsv.library.FsvWrapper;
import fr.pelneno.fse.tools.fsv.library.MicaControleCarte;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.gui.DaemonGuiTools;
import fr.pelneno.gui.GuiConfiguration;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0067;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3000;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3100;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3102;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3112;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3117;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.ExchangeMessage;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.socket.ConnexionSocket_Demon;
import fr.pelneno.tools.pcsc.configuration.PCSCConfigurator;
import fr.pelneno.utils.Utilitaires;
import fr.pelneno.webserver.restapi.objects.PCSCReader;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.mail.BodyPart;
import javax.mail.internet.InternetHeaders;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

import lombok.extern.slf4j.Slf4j;

import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.mail.smime.SMIMESignedGenerator;
import org.bouncycastle.util.Store;
import org.jdom.Element;

/**
 * Handles daemon requests by calling the FSV and crypto libraries. Each handler builds an
 * ExchangeMessage, sends it on the daemon socket when one is set, and also returns it.
 */
@Slf4j
public class MessageProcessingJNA implements MessageProcessingInterface {
    private ConnexionSocket_Demon sckDemon = null;
    private DaemonGuiTools daemonGuiTools = null;
    private MessageProcessingTeleservices messageProcessingTeleservices = null;

    /**
     * Searches CCAM codes matching the Filtre attribute. For each code found, it looks up the
     * price and label and replies with base64 XML: a header followed by one record per code.
     */
    @Override
    public ExchangeMessage SV_RechercherCodeCCAM(Element root) {
        log.info("MessageProcessingJNA -> Execution de la fonction : SV_RechercherCodeCCAM");
        ExchangeMessage out = null;
        // daemonGuiTools is used without a null check, so it must be set before any handler runs.
        // The frames it returns are optional.
        if(daemonGuiTools.getDaemonFrame() != null) {
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("_SERVEUR_rechercherCodeCCAM");
        }
        fr.pelneno.jfse.serveur.decodageAPI.Base64 b64 = new fr.pelneno.jfse.serveur.decodageAPI.Base64();
        StringBuffer bufferXMLOut = new StringBuffer(32000);
        StringBuffer bufferXMLHeader = new StringBuffer(256);
        DecimalFormat formatMonetaire = new DecimalFormat("#0.00 €");
        Utilitaires util = new Utilitaires();
        bufferXMLHeader.append("<header>");
        bufferXMLHeader.append("<column name=\"CODE\">Code</column>");
        bufferXMLHeader.append("<column name=\"LIBELLE\">Libell&#233; de l'acte</column>");
        bufferXMLHeader.append("<column name=\"PRIX\">Prix</column>");
        bufferXMLHeader.append("</header>");
        try {
            FsvWrapper.reinitializeSrtLibrary();
            String monFiltre = root
                    .getChild("function")
                    .getChild("name")
                    .getAttributeValue("Filtre");
            StreamSV streamOut = FsvWrapper.srtRechercherParFiltre(monFiltre);
            DecodageAPI decapi = new DecodageAPI();
            if (streamOut.getError() == 0) {
                // DECODE GROUPE 3000
                ObjGrpInfo objetGrp3000 = decapi.decodeBufferComplet(b64.decode(streamOut.getBuffer()));
                GRP_3000 grp3000 = (GRP_3000) objetGrp3000.elementAt(0);
                // The loop bound comes from NombreCodesActes, not from the array length. If
                // CodeNiemeActeTrouve has fewer entries than that count, the loop throws and the
                // catch branch replies with only the header and error -1.
                int nbCodesActes = Integer.parseInt(((GRP_3000) objetGrp3000.elementAt(0)).NombreCodesActes);
                for (int i = 0; i < nbCodesActes; i++) {
                    // GENERATION GROUPE 3100
                    GRP_3100 grp3100 = new GRP_3100();
                    grp3100.CodeActeCCAM = grp3000.CodeNiemeActeTrouve[i];
                    ObjGrpInfo grps2 = new ObjGrpInfo();
                    grps2.add(grp3100);
                    // GENERATION GROUPE 3102
                    GRP_3102 grp3102 = new GRP_3102();
                    grp3102.CodeActeCCAM = grp3000.CodeNiemeActeTrouve[i];
                    grp3102.CodeActivite = "1";
                    grp3102.CodePhase = "0";
                    ObjGrpInfo grps = new ObjGrpInfo();
                    grps.add(grp3102);
                    // <-- Consultation pour les prix ----------------------------------
                    Date dateJour = new Date();
                    SimpleDateFormat dateStandard = new SimpleDateFormat("yyyyMMdd");
                    // Price and label lookups are dated to the current day, formatted as yyyyMMdd.
                    // Price uses table CCAM-37 with the 3102 block, and label uses CCAM-7 with the
                    // 3100 block.
                    StreamSV streamPrix = FsvWrapper.srtConsulterDonnees("CCAM-37", dateStandard.format(dateJour), grps.genererBloc());
                    ObjGrpInfo grps3117 = decapi.decodeBufferComplet(b64.decode(streamPrix.getBuffer()));
                    GRP_3117 grp3117 = new GRP_3117();
                    // Default amount used when the price lookup returns no group. The record then
                    // shows "0.00 €" instead of failing.
                    grp3117.Montant = "0";
                    if (grps3117.size() > 0) {
                        grp3117 = (GRP_3117) grps3117.elementAt(0);
                    }
                    // <-- Consultation pour les libellés ------------------------------
                    StreamSV streamLibelle = FsvWrapper.srtConsulterDonnees("CCAM-7", dateStandard.format(dateJour), grps2.genererBloc());
                    ObjGrpInfo grps3112 = decapi.decodeBufferComplet(b64.decode(streamLibelle.getBuffer()));
                    GRP_3112 grp3112 = new GRP_3112();
                    // Default empty label used when the label lookup returns no group. The check
                    // below then leaves that code out of the reply.
                    grp3112.Texte = "";
                    if (grps3112.size() > 0) {
                        grp3112 = (GRP_3112) grps3112.elementAt(0);
                    }
                    // Only codes with a non-empty label are written, so the reply can hold fewer
                    // records than nbCodesActes.
                    if (grp3112.Texte.length() > 0) {
                        bufferXMLOut.append("<record>");
                        bufferXMLOut.append("<CODE>" + ((GRP_3000) objetGrp3000.elementAt(0)).CodeNiemeActeTrouve[i] + "</CODE>");
                        bufferXMLOut.append("<LIBELLE>" + util.xmlFormat(grp3112.Texte) + "</LIBELLE>");
                        // Montant is in cents and is divided by 100 before formatting, so "1234"
                        // becomes "12.34 €". A non-numeric Montant throws into the catch branch.
                        bufferXMLOut.append("<PRIX>" + formatMonetaire.format(Double.parseDouble(grp3117.Montant) / 100) + " </PRIX>");
                        bufferXMLOut.append("</record>");
                    }
                }
            }
            // The header is always sent. If the search stream reports an error, no record is added
            // and that error code is passed on.
            out = MessageProcessingTools.generateRequest("_SERVEUR_rechercherCodeCCAM",
                    b64.encode(bufferXMLHeader.toString() + bufferXMLOut.toString()),
                    streamOut.getError(),
                    0);
            // Without a socket the message is only returned and never sent.
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if(daemonGuiTools.getDaemonFrame() != null) {
                daemonGuiTools.getDaemonFrame().setErreur(streamOut.getError());
            }
        } catch (Exception e) {
            // Any failure, such as a missing function/name element or a decode or cast error,
            // still sends a reply: the header alone with error -1.
            out = MessageProcessingTools.generateRequest("_SERVEUR_rechercherCodeCCAM", b64.encode(bufferXMLHeader.toString()), 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        }
        return out;
    }

    @Override
    public ExchangeMessage SV_MapPCSC(Element root) {
        log.info("MessageProcessingJNA -> Execution de la fonction : SV_MapPCSC");
        ExchangeMessage out = null;
        if(daemonGuiTools.getDaemonFrame() != null) {
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("MapPCSC");
        }
        if (daemonGuiTools.getProgressBarFrame() != null) {
            if(daemonGuiTools.isShowPbar() && GuiConfiguration.CONST_STYLE == 0) {
                daemonGuiTools.getProgressBarFrame().setVisible(true);
            }
            daemonGuiTools.getProgressBarFrame().setInfos("Cartographie des lecteurs en cours...");
            daemonGuiTools.getProgressBarFrame().setIco(2);
        }
        if ((daemonGuiTools.isShowPbar() & GuiConfiguration.CONST_STYLE == 1) && daemonGuiTools.getBusyFrame() != null) {
            daemonGuiTools.getBusyFrame().showAction(0, "Cartographie des lecteurs...");
        }

        List<PCSCReader> lstPCSCCardReader = new ArrayList<>();
        try {
            log.info("lecture de la configuration des lecteurs...");
            StreamSV str = FsvWrapper.ssvLireConfig();
            // When the config stream is null, str.getError() further down throws. The method then
            // ends in the catch branch and replies with error -1.
            if (str != null && str.getBuffer().isEmpty() == false) {
                log.info("Analyse des cartes");
                DecodageAPI decApi = new DecodageAPI();
                fr.pelneno.jfse.serveur.decodageAPI.Base64 b64 = new fr.pelneno.jfse.serveur.decodageAPI.Base64();
                ObjGrpInfo grpInfos = decApi.decodeBufferComplet(b64.decode(str.getBuffer()));
                ObjGrpInfo grpInfos67 = grpInfos.getFromType(67);
                if(grpInfos67.size() > 0) {
                    lstPCSCCardReader.clear();
                    for (int i = 0; i < grpInfos67.size(); i++) {
                        GRP_0067 grp67 = (GRP_0067) grpInfos67.elementAt(i);
                        PCSCReader reader = new PCSCReader();
                        reader.setName(grp67.NomLecteurPCSC);
                        lstPCSCCardReader.add(reader);
                        // Only type codes 1, 2 and 3 are mapped. Any other value leaves the
                        // reader's card type as PCSCReader sets it by default, and the switch
                        // skips it.
                        if (grp67.TypeCarte.equals("2")) {
                            reader.setCardType(2);
                        } else if (grp67.TypeCarte.equals("1")) {
                            reader.setCardType(1);
                        } else if (grp67.TypeCarte.equals("3")) {
                            reader.setCardType(3);
                        }
                        switch (reader.getCardType()) {
                            case 1:
                                log.info("Carte Vitale trouvée --> Récupération des données");
                                reader.setCardPresent(true);
                                // This reassigns str. From here on, the error code shown in the
                                // GUI and sent in the reply is the one from the last Vitale check,
                                // not from the config read.
                                str = FsvWrapper.micaControlePresenceCarteVitale(reader.getName(), null);
                                if (str.getError() == 0 && str.getBuffer().isEmpty() == false) {
                                    MicaControleCarte micaControleCarte = new MicaControleCarte(str.getBuffer());
                                    reader.setVITALE_serial(micaControleCarte.getNumSerie());
                                }
                                log.info("Carte Vitale --> Fin de la récupération des données");
                                break;
                            case 2:
                                log.info("Carte CPS trouvée --> Récupération des données sur : " + reader.getName());
                                reader.setCardPresent(true);
                                // The reader must be selected before readCardLite, because the
                                // crypto library reads from the resource set here.
                                CryptoLibWrapper.setResource(reader.getName());
                                CPSCard cps = CryptoLibWrapper.readCardLite();
                                // If the card cannot be read, the CPS fields stay unset but the
                                // reader is still listed as having a card present.
                                if (cps != null) {
                                    reader.setCPS_nomPS(cps.getInfosPS().getNomExerc());
                                    reader.setCPS_prenomPS(cps.getInfosPS().getPrenomUsuel());
                                    reader.setCPS_noNat(cps.getInfosPS().getIdNatPS());
                                }
                                log.info("Carte CPS --> Fin de la récupération des données");
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            StringBuffer buffer = new StringBuffer(1024);
            Utilitaires util = new Utilitaires();
            for (int i = 0; i < lstPCSCCardReader.size(); i++) {
                PCSCReader reader = lstPCSCCardReader.get(i);
                buffer.append("<cardReader name=\"" + util.xmlFormat(reader.getName()) + "\" >");
                // The card description is looked up from the numeric type, so every listed reader
                // needs a card type to unbox here.
                buffer.append("<card type=\"" + reader.getCardType() + "\" description=\"" + util.xmlFormat(PCSCConfigurator.getCardDescription(reader.getCardType().intValue())) + "\" >");
                if (reader.getCardType().intValue() == 2) {
                    buffer.append("<CPS nom=\"" + util.xmlFormat(reader.getCPS_nomPS()) + "\" prenom=\""
                            + util.xmlFormat(reader.getCPS_prenomPS()) + "\" idNat=\""
                            + util.xmlFormat(reader.getCPS_noNat()) + "\" />");
                } else if (reader.getCardType().intValue() == 1) {
                    buffer.append("<VITALE serial=\"" + reader.getVITALE_serial() + "\" />");
                }
                buffer.append("</card>");
                buffer.append("</cardReader>");
            }
            if (daemonGuiTools.getProgressBarFrame() != null) {
                daemonGuiTools.getProgressBarFrame().setVisible(false);
            }
            if (daemonGuiTools.getBusyFrame() != null) {
                if (str.getError() != 0) {
                    daemonGuiTools.getBusyFrame().showAction(2, "Echec de la cartographie des lecteurs !");
                } else {
                    daemonGuiTools.getBusyFrame().showAction(1, "Cartographie réalisée !");
                }
            }
            out = MessageProcessingTools.generateRequest("MapPCSC", buffer.toString(), str.getError(), 0);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if(daemonGuiTools.getDaemonFrame() != null) {
                daemonGuiTools.getDaemonFrame().setErreur(str.getError());
            }
        } catch (Exception e) {
            // On failure the reply has an empty reader list and error -1, and the progress and
            // busy frames are closed.
            log.error("Erreur lors de l'appel à la méthode SV_MapPCSC ! ", e);

            out = MessageProcessingTools.generateRequest("MapPCSC", "", 0, -1);
            if (daemonGuiTools.getProgressBarFrame() != null) {
                daemonGuiTools.getProgressBarFrame().setVisible(false);
            }
            if (daemonGuiTools.getBusyFrame() != null) {
                daemonGuiTools.getBusyFrame().showAction(2, "Echec de la cartographie des lecteurs !");
            }
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        }
        return out;
    }

    /**
     * Builds an S/MIME signed multipart that wraps the XML request as a base64
     * application/EDI-consent part.
     */
    private MimeMultipart generateSmimeMessage(byte[] messageXML, SignatureCPS objSignature) throws Exception {
        //Transformation de la demande en base64
        byte[] fichier = Base64.getMimeEncoder().encode(messageXML);
        //Entêtes du fichier
        InternetHeaders heads = new InternetHeaders();
        heads.setHeader("Content-Type", "application/EDI-consent");
        heads.setHeader("Content-Transfer-Encoding", "BASE64");
        heads.setHeader("Content-Description", "DEMANDE/dLOI");
        //Message mime
        MimeBodyPart mbp = new MimeBodyPart(heads, fichier);
        //Génération de la signature
        SMIMESignedGenerator gen = new SMIMESignedGenerator();
        Store<X509Certificate> certs = (Store<X509Certificate>) new JcaCertStore(Collections.singletonList(objSignature.getCertificate()));
        // Security.addProvider leaves the list unchanged if BouncyCastle is already installed, so
        // calling this again does not add duplicates.
        Security.addProvider(new BouncyCastleProvider());
        // Signing goes through the SunPKCS11-CPS provider, so the private key object must come
        // from that PKCS#11 session. The digest is SHA-1 with RSA.
        gen.addSignerInfoGenerator(new JcaSimpleSignerInfoGeneratorBuilder().setProvider("SunPKCS11-CPS").build("SHA1withRSA", objSignature.getPrivateKeyObj(), objSignature.getCertificate()));
        gen.addCertificates(certs);
        MimeMultipart multiPart = gen.generate(mbp);
        //Mise en forme du multipart
        BodyPart mbp2 = multiPart.getBodyPart(1);
        mbp2.removeHeader("Content-Description");
        // The signature part is renamed smime.p7s and its Content-Description is removed.
        mbp2.setHeader("Content-Type", "application/pkcs7-signature;   name=\"smime.p7s\"");
        return multiPart;
    }

    @Override
    public ExchangeMessage TLSI_GetCertificate(Element root) {
        return messageProcessingTeleservices.TLSI_GetCertificate(root);
    }
}
