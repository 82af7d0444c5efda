package fr.pelneno.cardreader.services;

import com.cegedim.clm.cryptolib.CryptoLibWrapper;

import fr.pelneno.DaemonConfiguration;
import fr.pelneno.DemonMain;
import fr.pelneno.cardreader.schedule.TaskLauncher;
import fr.pelneno.cardreader.tools.APITools;
import fr.pelneno.cardreader.tools.DaemonTools;
import fr.pelneno.crypto.CertificateTools;
import fr.pelneno.dataModels.ErrorApi;
import fr.pelneno.fse.SignatureCPS;
import fr.pelneno.fse.tools.fsv.library.FsvWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.gui.DaemonGuiTools;
import fr.pelneno.gui.GuiConfiguration;
import fr.pelneno.gui.windowBuilder.FRM_CodePorteur;
import fr.pelneno.jfse.serveur.ExchangeMessage;
import fr.pelneno.socket.ConnexionSocket_Demon;
import fr.pelneno.utils.CartesVirtuelles;
import fr.pelneno.utils.LecteurRessourcesMapping;
import fr.pelneno.utils.Utilitaires;

import jakarta.mail.Session;
import jakarta.mail.internet.MimeMessage;

import java.io.ByteArrayOutputStream;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import javax.mail.internet.MimeMultipart;

import lombok.extern.slf4j.Slf4j;
import org.jdom.Element;

@Slf4j
public class MessageProcessingJNA implements MessageProcessingInterface {

    private ConnexionSocket_Demon sckDemon = null;
    private DaemonGuiTools daemonGuiTools = null;
    private MessageProcessingCommon messageProcessingCommon = null;

    /**
     * Autres fonctions
     */
    @Override
    public ExchangeMessage ESKAP_GenericCall(org.jdom.Element root) {
        return this.messageProcessingCommon.fctESKAP_GenericCall(root);
    }

    @Override
    public ExchangeMessage COMMON_GetCPSRessource(org.jdom.Element root) {
        return this.messageProcessingCommon.fctCOMMON_GetCPSRessource(root);
    }

    @Override
    public ExchangeMessage COMMON_ScanCode() {
        return this.messageProcessingCommon.fctCOMMON_ScanCode();
    }

    @Override
    public ExchangeMessage COMMON_KillProgressBarFrame() {
        return this.messageProcessingCommon.fctCOMMON_KillProgressBarFrame();
    }

    @Override
    public ExchangeMessage COMMON_Disconnect() {
        return this.messageProcessingCommon.fctCOMMON_Disconnect();
    }

    @Override
    public ExchangeMessage COMMON_KeepAlive() {
        return this.messageProcessingCommon.fctCOMMON_KeepAlive();
    }

    @Override
    public ExchangeMessage COMMON_Impulsion(org.jdom.Element root) {
        return this.messageProcessingCommon.fctCOMMON_Impulsion(root);
    }

    @Override
    public ExchangeMessage COMMON_ShowApiFrame(org.jdom.Element root, int APItype) {
        return this.messageProcessingCommon.fctCOMMON_ShowApiFrame(root, APItype);
    }

    @Override
    public ExchangeMessage COMMON_GetCodePorteur(org.jdom.Element root) {
        return this.messageProcessingCommon.fctCOMMON_GetCodePorteur(root);
    }

    @Override
    public ExchangeMessage COMMON_GetZoneMessages(org.jdom.Element root) {
        return this.messageProcessingCommon.fctCOMMON_GetZoneMessages(root);
    }

    @Override
    public void COMMON_PingOn() {
        this.messageProcessingCommon.fctCOMMON_PingOn();
    }

    @Override
    public void COMMON_Shutdown() {
        this.messageProcessingCommon.fctCOMMON_Shutdown();
    }


    /* 
     * Fonction CRYPTO_GetCPSCertificates
     */
    @Override
    public ExchangeMessage SV_GetCPSCertificate(org.jdom.Element root) {
        log.info("MessageProcessingJNA -> Execution de la fonction : SV_GetCPSCertificate");

        ExchangeMessage out = null;
        if (this.daemonGuiTools.getDaemonFrame() != null) {
            this.daemonGuiTools.getDaemonFrame().setFonctionExecutee("CRYPTO_GetCPSCertificates");
        }
        if (this.daemonGuiTools.getProgressBarFrame() != null) {
            if (this.daemonGuiTools.isShowPbar() && (GuiConfiguration.CONST_STYLE == 0)) {
                this.daemonGuiTools.getProgressBarFrame().setVisible(true);
            }
            this.daemonGuiTools.getProgressBarFrame().setInfos("Lecture de la carte PS en cours...");
            this.daemonGuiTools.getProgressBarFrame().setIco(1);}
        if (this.daemonGuiTools.isShowPbar() & (GuiConfiguration.CONST_STYLE == 1)) {
            if (this.daemonGuiTools.getBusyFrame() != null) {
                this.daemonGuiTools.getBusyFrame().showAction(0,"Lecture de la carte PS en cours...");
            }
        }
        try {
            fr.pelneno.jfse.serveur.decodageAPI.Base64 b64 = new fr.pelneno.jfse.serveur.decodageAPI.Base64();
            SignatureCPS objSignatureCPSOutput = new SignatureCPS();

            byte[] documentXMLaSigner = null;
            boolean checkCertificat = false;
            X509Certificate cert = null;

            Element bufferElt = root.getChild("function").getChild("buffer");
            //Mise en cache du CDA à signer
            if (bufferElt.getChild("DOCUMENTXML") != null) {
                documentXMLaSigner = b64.decode(bufferElt.getChild("DOCUMENTXML").getValue());
            }
            LecteurRessourcesMapping mapRes = MessageProcessingTools.getMapRessources(root, this.daemonGuiTools.getMyDaemon(), true);
            String ressourcePS = mapRes.getRessourcePS();
            String ressourcePSCryptolib = mapRes.getRessourcePSCryptolib();
            String ressourceLecteur = mapRes.getRessourceLecteur();

            //Code Porteur en clair PIN
            String codePorteurPS = root.getChild("function").getChild("name").getAttributeValue("CodePorteurPS");
            if ((codePorteurPS == null) || (codePorteurPS.equalsIgnoreCase("NULL"))) {
                codePorteurPS = "";
            };

            StreamSV str = FsvWrapper.ssvLireCartePS(ressourcePS, ressourceLecteur, codePorteurPS);
            ErrorApi errorApiChecked = null;
            //Gestion du code PIN
            errorApiChecked = MessageProcessingTools.checkListeCodesErreurs(str.getError());
            if (errorApiChecked != null) {
                FsvWrapper.close();
                str = FsvWrapper.ssvLireCartePS(ressourcePS, ressourceLecteur, codePorteurPS);

            }
            if (str.getError() == 0xFF21) {    //ERREUR de code porteur -> On le demande à l'utilisateur

                String CPSName = Utilitaires.getCPSName(ressourcePSCryptolib);
                if (this.daemonGuiTools.getProgressBarFrame() != null) {
                    this.daemonGuiTools.getProgressBarFrame().toFront();
                }
                if (this.daemonGuiTools.getBusyFrame() != null) {
                    this.daemonGuiTools.getBusyFrame().toFront();
                }
                // si une frame de traitement est en cours : la masquer
                if (this.daemonGuiTools.getBusyFrame() != null) {
                    this.daemonGuiTools.getBusyFrame().setVisible(false);
                }
                FRM_CodePorteur frm = new FRM_CodePorteur(this.daemonGuiTools.getProgressBarFrame(), errorApiChecked, CPSName);
                frm.setVisible(true);
                boolean cancelCertif = frm.getCancel();
                //Si l'utilisateur n'a pas choisi d'annuler la saisie du code porteur
                if (cancelCertif == false) {
                    codePorteurPS = frm.getCodePorteur();
                    if (this.daemonGuiTools.isShowPbar() && (GuiConfiguration.CONST_STYLE == 1)) {
                        if (this.daemonGuiTools.getBusyFrame() != null) {
                            this.daemonGuiTools.getBusyFrame().showAction(0,"Lecture de la carte PS en cours...");
                        }
                    }
                    str = FsvWrapper.ssvLireCartePS(ressourcePS, ressourceLecteur, codePorteurPS);
                } else {
                    if (this.daemonGuiTools.getBusyFrame() != null) {
                        this.daemonGuiTools.getBusyFrame().dispose();
                    }
                };
                frm.dispose();
            }
            // Initialisation de Cryptolib et récupération du certificat de signature dans le retour
            // Vérification de l'état du certificat
            // Passage de la clef privée au composant de signature
            checkCertificat = false;
            if (CryptoLibWrapper.isSigned() == true) {
                checkCertificat = true;
            }
            if ((str.getError() == 0) && (!codePorteurPS.isEmpty())) {
                int retValInitCode = MessageProcessingTools.initCodePorteurCryptolib(codePorteurPS, ressourcePSCryptolib);
                if (retValInitCode == 1) {
                    checkCertificat = true;
                } else {
                    checkCertificat = false;
                }
                //récupération du code de retour
                if (retValInitCode == 2) {
                    objSignatureCPSOutput.setCertificateValidity(false);
                }
            }

            /* Initialisation du composant de signature */
            if (checkCertificat == true) {

                cert = CryptoLibWrapper.getSignatureCertificate();
                if (cert != null) {

                    PrivateKey pkey = CryptoLibWrapper.getSignaturePrivateKey();
                    CertificateTools ct = new CertificateTools();
                    boolean revocationCertificat = ct.revocationCheck(cert);
                    boolean expirationCertificat = ct.expirationCheck(cert);

                    objSignatureCPSOutput.setCertificate(cert);
                    objSignatureCPSOutput.setCertificateValidity(true);
                    objSignatureCPSOutput.setPrivateKeyObj(pkey);

                    if (expirationCertificat == true) {
                        objSignatureCPSOutput.setCertificateValidity(false);
                    }
                    if (revocationCertificat == true) {
                        objSignatureCPSOutput.setCertificateValidity(false);
                    }
                }

            }
            //SIGNATURE DU DOCUMENT XML

            if ((documentXMLaSigner != null) && (cert != null) && (objSignatureCPSOutput.isCertificateValidity() == true) && (checkCertificat == true)) {
                try {

                    MimeMultipart mimeMultipart = generateSmimeMessage(documentXMLaSigner, objSignatureCPSOutput);

                    Properties prop = System.getProperties();
                    jakarta.mail.Session sessionMail = jakarta.mail.Session.getDefaultInstance(prop, null);
                    MimeMessage message = new MimeMessage(sessionMail);
                    message.setContent(mimeMultipart, mimeMultipart.getContentType());
                    message.saveChanges();

                    ByteArrayOutputStream bOut = new ByteArrayOutputStream();
                    message.writeTo(bOut);

                    String bufferOut = new fr.pelneno.jfse.serveur.decodageAPI.Base64().encode(bOut.toByteArray());
                    bOut.close();
                    if (this.daemonGuiTools.getProgressBarFrame() != null) {
                        this.daemonGuiTools.getProgressBarFrame().setVisible(false);
                    }
                    if (this.daemonGuiTools.getBusyFrame() != null) {
                        this.daemonGuiTools.getBusyFrame().setVisible(false);
                    }
                    out = MessageProcessingTools.generateRequest("CRYPTO_GetCPSCertificates", bufferOut , 0, 0);
                    if (this.sckDemon != null) {this.sckDemon.sendCommand(out);}
                } catch (Throwable e) {

                    log.error("Impossible de signer le document XML LOI ", e);
                    if (this.daemonGuiTools.getProgressBarFrame() != null) {
                        this.daemonGuiTools.getProgressBarFrame().setVisible(false);
                    }
                    if (this.daemonGuiTools.getBusyFrame() != null) {
                        this.daemonGuiTools.getBusyFrame().setVisible(false);
                    }
                    out = MessageProcessingTools.generateRequest("CRYPTO_GetCPSCertificates", "" , 0, 7005);
                    if (this.sckDemon != null) {this.sckDemon.sendCommand(out);}
                }
            } else {
                int codeErreurRetour = 7007;
                if (documentXMLaSigner == null) {
                    codeErreurRetour = 7006;
                } else if (checkCertificat == false) {
                    codeErreurRetour = 7002;
                } else if (objSignatureCPSOutput.isCertificateValidity()==false) {
                    codeErreurRetour = 7000;
                } else if (cert == null) {
                    codeErreurRetour = 7004;
                }
                if (this.daemonGuiTools.getProgressBarFrame() != null) {
                    this.daemonGuiTools.getProgressBarFrame().setVisible(false);
                }
                if (this.daemonGuiTools.getBusyFrame() != null) {
                    this.daemonGuiTools.getBusyFrame().setVisible(false);
                }
                out = MessageProcessingTools.generateRequest("CRYPTO_GetCPSCertificates", "", 0, codeErreurRetour);
                if (this.sckDemon != null) {
                    this.sckDemon.sendCommand(out);}
            }
        } catch (Exception e) {
            log.error("Erreur dans la fonction CRYPTO_GetCPSCertificates ! ", e);
            if (this.daemonGuiTools.getProgressBarFrame() != null) {
                this.daemonGuiTools.getProgressBarFrame().setVisible(false);
            }
            if (this.daemonGuiTools.getBusyFrame() != null) {
                this.daemonGuiTools.getBusyFrame().setVisible(false);
            }
            out = MessageProcessingTools.generateRequest("CRYPTO_GetCPSCertificates", "", 0, -1);
            if (this.sckDemon != null) {this.sckDemon.sendCommand(out);}
        }

        return out;
    }

    @Override
    public void SV_Access(org.jdom.Element root) {
        log.info("MessageProcessingJNA -> Execution de la fonction : SV_Access");
        boolean mustRestart = false;
        if (this.daemonGuiTools.getDaemonFrame() != null) {
            this.daemonGuiTools.getDaemonFrame().setFonctionExecutee("ACCESS");
        }
        Utilitaires util = new Utilitaires();
        Element publicKeyNode = root.getChild("function").getChild("buffer").getChild("publicKey");
        Element securityDialect = root.getChild("function").getChild("buffer").getChild("securityDialect");
        Element socleApiNode = root.getChild("function").getChild("buffer").getChild("socle");
        Element serveurVersion = root.getChild("function").getChild("buffer").getChild("serveurVersion");

        if (serveurVersion != null) {
            DaemonConfiguration.serveurVersion = serveurVersion.getValue();
        }
        List<Element> lstElementUpd = root.getChild("function").getChild("buffer").getChildren("update");

        //Lecture dans le request des conditions d'update du démon
        new TaskLauncher(lstElementUpd);


        if ((publicKeyNode != null) && (!publicKeyNode.getValue().isEmpty())
                ) {
            byte[] publicKey = Base64.getDecoder().decode(publicKeyNode.getValue());
            if (publicKey.length > 0) {
                sckDemon.setRSAPublicKey(publicKey);
            }
        }
        if (securityDialect != null) {
            sckDemon.securityDialect = securityDialect.getValue().toUpperCase();
        }

        StreamSV str = FsvWrapper.ssvLireConfig();

        if (socleApiNode != null) {
            String socleApi = socleApiNode.getValue();
            log.info("Serveur JFSE avec socle API SV : " + socleApi);
            mustRestart = APITools.switchingSocle(socleApi);
        }
        String outputBuf = "<modeECF>0</modeECF><serialnumber>" + util.xmlFormat(this.daemonGuiTools.getMyDaemon().getSerialNumber()) + "</serialnumber><ssvinfo>" + str.getBuffer() + "</ssvinfo><version>" + DemonMain.CONST_DAEMON_VERSION + "</version><port>" + DaemonConfiguration.webServerPort + "</port><tomcatPort>" + DaemonConfiguration.tomcatPort + "</tomcatPort><automap>" + ((DaemonConfiguration.automap) ? 1 : 0) + "</automap>";


        if (this.sckDemon != null) {
            this.sckDemon.sendCommand(MessageProcessingTools.generateRequest("access", outputBuf, str.getError(), 0), true, 0);
        }
        if (mustRestart) {
            log.warn("Serveur avec socle d'API différent - Redémarrage du lecteur de cartes");
            DaemonTools.restartDaemon();
        }
    }

    /*
     * Fonction setCarteVirtuelle
     */ @Override
    public ExchangeMessage SV_SetCarteVirtuelle(org.jdom.Element root) {
        log.info("MessageProcessingJNA -> Execution de la fonction : SV_SetCarteVirtuelle");
        ExchangeMessage out = null;
        if (this.daemonGuiTools.getDaemonFrame() != null) {
            this.daemonGuiTools.getDaemonFrame().setFonctionExecutee("UTILISER_CARTE_VIRTUELLE");
        }
        Element buf = root.getChild("function").getChild("buffer");

        String noCarte = "";
        int typeCarte = -1;
        try {
            noCarte = buf.getChild("noCarte").getValue();
        } catch (Exception e) {
        }
        ;
        try {
            typeCarte = Integer.parseInt(buf.getChild("typeCarte").getValue());
        } catch (Exception e) {
        }
        ;
        int rep = 0;
        if ((noCarte.length() > 0) && (typeCarte > -1)) {
            CartesVirtuelles cv = new CartesVirtuelles(FsvWrapper.getSocle());
            rep = cv.valideCarte(noCarte, typeCarte);
        }
        out = MessageProcessingTools.generateRequest("setCarteVirtuelle", "" + rep, 0, 0);
        if (this.sckDemon != null) {this.sckDemon.sendCommand(out);}
        if (this.daemonGuiTools.getDaemonFrame() != null) {
            this.daemonGuiTools.getDaemonFrame().setErreur(0);
        }
        return out;
    }

    /*
     * Fonction razCarteVirtuelle
     */
    @Override
    public ExchangeMessage SV_DeleteCarteVirtuelle() {
        log.info("MessageProcessingJNA -> Execution de la fonction : SV_DeleteCarteVirtuelle");
        ExchangeMessage out = null;
        if (this.daemonGuiTools.getDaemonFrame() != null) {
            this.daemonGuiTools.getDaemonFrame().setFonctionExecutee("SUPPRIMER_CARTE_VIRTUELLE");
        }
        int rep = 0;
        rep = (new CartesVirtuelles(FsvWrapper.getSocle())).reinitSesam_ini();
        out = MessageProcessingTools.generateRequest("razCarteVirtuelle", "" + rep, 0, 0);
        if (this.sckDemon != null) {this.sckDemon.sendCommand(out);}
        if (this.daemonGuiTools.getDaemonFrame() != null) {
            this.daemonGuiTools.getDaemonFrame().setErreur(0);
        }
        return out;
    }

}
