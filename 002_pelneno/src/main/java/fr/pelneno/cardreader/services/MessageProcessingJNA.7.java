package fr.pelneno.cardreader.services;

import fr.pelneno.DaemonConfiguration;
import fr.pelneno.fse.tools.fsv.library.FsvWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.gui.DaemonGuiTools;
import fr.pelneno.gui.windowBuilder.FRM_GroupesInformations;
import fr.pelneno.jfse.serveur.ExchangeMessage;
import fr.pelneno.socket.ConnexionSocket_Demon;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.jdom.Element;

/**
 * Runs SRT and STS requests against the FSV library through FsvWrapper, and hands CLM, EVP, APCV,
 * TSV and TLSI requests to the common and teleservices processors. A handler reads its parameters
 * from the request XML, calls the library, wraps the result with generateRequest, pushes it on the
 * daemon socket when one is set, and returns it. Any exception yields a reply with an empty
 * buffer, error 0 and a last argument of -1. Library errors travel in the third argument with 0 as
 * the last one.
 */
@Slf4j
public class MessageProcessingJNA implements MessageProcessingInterface {
    /**
     * When null, replies are only returned to the caller and not pushed to the socket.
     */
    private ConnexionSocket_Demon sckDemon = null;
    private DaemonGuiTools daemonGuiTools = null;
    private MessageProcessingCommon messageProcessingCommon = null;
    private MessageProcessingTeleservices messageProcessingTeleservices = null;


    @Override
    public ExchangeMessage SRT_RechercheParMotCle(Element root) {
        // The frame label and the reply name use the spelling SRT_RechercherParMotCle, not the
        // method's name. The reply carries that spelling.
        log.info("MessageProcessingJNA -> Execution de la fonction : SRT_RechercheParMotCle");
        ExchangeMessage out = null;
        if (daemonGuiTools.getDaemonFrame() != null) {
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("SRT_RechercherParMotCle");
        }
        try {
            // A missing function or name element gives a NullPointerException. A missing or
            // non-numeric CadreRecherche gives a NumberFormatException. Both reach the catch and
            // produce the -1 reply.
            int cadreRecherche = Integer.parseInt(root.getChild("function").getChild("name")
                    .getAttributeValue("CadreRecherche"));
            String motCle = root.getChild("function").getChild("name").getAttributeValue("MotCle");
            // Parameters are read before the reset, so a malformed request fails without touching
            // the library. STS handlers never call this reset.
            FsvWrapper.reinitializeSrtLibrary();
            StreamSV str = FsvWrapper.srtRechercherParMotCle(motCle, cadreRecherche);
            out = MessageProcessingTools.generateRequest("SRT_RechercherParMotCle", str.getBuffer(), str.getError(), 0);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            // Runs after the send, so the frame shows the error of a reply that is already gone.
            if (daemonGuiTools.getDaemonFrame() != null) {
                daemonGuiTools.getDaemonFrame().setErreur(str.getError());
            }
        } catch (Exception e) {
            // The empty buffer and error 0 come with -1, which marks a request that was not
            // processed rather than a library error.
            out = MessageProcessingTools.generateRequest("SRT_RechercherParMotCle", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        }
        return out;
    }


    @Override
    public ExchangeMessage SRT_RechercherParFiltre(Element root) {
        log.info("MessageProcessingJNA -> Execution de la fonction : SRT_RechercherParFiltre");
        ExchangeMessage out = null;
        if (daemonGuiTools.getDaemonFrame() != null) {
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("SRT_RechercherParFiltre");
        }
        try {
            String filtre = root.getChild("function").getChild("name").getAttributeValue("Filtre");
            FsvWrapper.reinitializeSrtLibrary();
            StreamSV str = FsvWrapper.srtRechercherParFiltre(filtre);
            out = MessageProcessingTools.generateRequest("SRT_RechercherParFiltre", str.getBuffer(), str.getError(), 0);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if (daemonGuiTools.getDaemonFrame() != null) {
                daemonGuiTools.getDaemonFrame().setErreur(str.getError());
            }
        } catch (Exception e) {
            out = MessageProcessingTools.generateRequest("SRT_RechercherParFiltre", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        }
        return out;
    }


    @Override
    public ExchangeMessage SRT_AppliquerRegle(Element root) {
        log.info("MessageProcessingJNA -> Execution de la fonction : SRT_AppliquerRegle");
        ExchangeMessage out = null;
        if (daemonGuiTools.getDaemonFrame() != null) {
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("SRT_AppliquerRegle");
        }
        try {
            String identifiant = root.getChild("function").getChild("name").getAttributeValue("Identifiant");
            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
            FsvWrapper.reinitializeSrtLibrary();
            // Base64 text that cannot be decoded throws IllegalArgumentException. A missing buffer
            // element gives a NullPointerException. Both end in the -1 reply.
            StreamSV str = FsvWrapper.srtAppliquerRegle(identifiant, Base64.getDecoder().decode(inputBuffer));
            out = MessageProcessingTools.generateRequest("SRT_AppliquerRegle", str.getBuffer(), str.getError(), 0);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if (daemonGuiTools.getDaemonFrame() != null) {
                daemonGuiTools.getDaemonFrame().setErreur(str.getError());
            }
        } catch (Exception e) {
            out = MessageProcessingTools.generateRequest("SRT_AppliquerRegle", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        }
        return out;
    }


    @Override
    public ExchangeMessage SRT_ConsulterDonnee(Element root) {
        log.info("MessageProcessingJNA -> Execution de la fonction : SRT_ConsulterDonnee");
        ExchangeMessage out = null;
        if (daemonGuiTools.getDaemonFrame() != null) {
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("SRT_ConsulterDonnee");
        }
        try {
            String identifiant = root.getChild("function").getChild("name").getAttributeValue("Identifiant");
            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
            String dateReference = root.getChild("function").getChild("name").getAttributeValue("DateReference");
            FsvWrapper.reinitializeSrtLibrary();
            StreamSV str = FsvWrapper.srtConsulterDonnees(identifiant, dateReference, Base64.getDecoder().decode(inputBuffer));
            out = MessageProcessingTools.generateRequest("SRT_ConsulterDonnee", str.getBuffer(), str.getError(), 0);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if (daemonGuiTools.getDaemonFrame() != null) {
                daemonGuiTools.getDaemonFrame().setErreur(str.getError());
            }
        } catch (Exception e) {
            out = MessageProcessingTools.generateRequest("SRT_ConsulterDonnee", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        }
        return out;
    }


    @Override
    public ExchangeMessage SRT_ConsulterDonneeListe(Element root) {
        log.info("MessageProcessingJNA -> Execution de la fonction : SRT_ConsulterDonneeListe");
        ExchangeMessage out = null;
        if (daemonGuiTools.getDaemonFrame() != null) {
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("SRT_ConsulterDonneeListe");
        }
        try {
            String identifiant = root.getChild("function").getChild("name").getAttributeValue("Identifiant");
            String dateReference = root.getChild("function").getChild("name").getAttributeValue("DateReference");
            // The reset runs once for the whole list, not before each buffer.
            FsvWrapper.reinitializeSrtLibrary();
            // Every buffer element is handled in document order, and bufferOut keeps that order.
            // The iterator and the index i advance together, so element i lands in bufferOut[i].
            List listBuffer = root.getChild("function").getChildren("buffer");
            Iterator itBuffer = listBuffer.iterator();
            if (listBuffer.size() > 0) {
                String[] bufferOut = new String[listBuffer.size()];
                for (int i = 0; i < listBuffer.size(); i++) {
                    Element buffer = (Element) itBuffer.next();
                    String inputBuffer = buffer.getValue();
                    // If any buffer fails to decode, or the call throws, the catch replaces the
                    // whole reply with the -1 reply. Results already computed for earlier buffers
                    // are dropped.
                    StreamSV str = FsvWrapper.srtConsulterDonnees(identifiant, dateReference,
                            Base64.getDecoder().decode(inputBuffer));
                    bufferOut[i] = str.getBuffer();
                    // Overwritten on each pass, so the frame ends up showing only the last
                    // buffer's error.
                    if (daemonGuiTools.getDaemonFrame() != null) {
                        daemonGuiTools.getDaemonFrame().setErreur(str.getError());
                    }
                }
                // The error argument is always 0 here. Per-buffer library errors never reach the
                // reply, only the frame.
                out = MessageProcessingTools.generateRequest("SRT_ConsulterDonneeListe", bufferOut, 0, 0);
                if (sckDemon != null) {
                    sckDemon.sendCommand(out);
                }
            } else {
                out = MessageProcessingTools.generateRequest("SRT_ConsulterDonneeListe", "", 0, 0);
                if (sckDemon != null) {
                    sckDemon.sendCommand(out);
                }
            }

        } catch (Exception e) {
            out = MessageProcessingTools.generateRequest("SRT_ConsulterDonneeListe", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        }
        return out;
    }


    @Override
    public ExchangeMessage SRT_ModifierDonnee(Element root) {
        log.info("MessageProcessingJNA -> Execution de la fonction : SRT_ModifierDonnee");
        ExchangeMessage out = null;
        if (daemonGuiTools.getDaemonFrame() != null) {
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("SRT_ModifierDonnee");
        }
        try {
            String identifiant = root.getChild("function").getChild("name").getAttributeValue("Identifiant");
            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
            String dateReference = root.getChild("function").getChild("name").getAttributeValue("DateReference");
            FsvWrapper.reinitializeSrtLibrary();
            StreamSV str = FsvWrapper.srtModifierDonnees(identifiant, dateReference,
                    Base64.getDecoder().decode(inputBuffer));
            if (str.getError() == 0) { // si ok, alors sauvegarde du référentiel
                FsvWrapper.srtSauvegarderReferentiel("referentiel modifie par utilisateur");
            }
            // The save runs before the reply is built. If the save throws, the catch sends the -1
            // reply even though the modification itself returned 0.
            out = MessageProcessingTools.generateRequest("SRT_ModifierDonnee", str.getBuffer(), str.getError(), 0);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if (daemonGuiTools.getDaemonFrame() != null) {
                daemonGuiTools.getDaemonFrame().setErreur(str.getError());
            }
        } catch (Exception e) {
            out = MessageProcessingTools.generateRequest("SRT_ModifierDonnee", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        }
        return out;
    }


    @Override
    public ExchangeMessage SRT_AnnulerModification(Element root) {
        log.info("MessageProcessingJNA -> Execution de la fonction : SRT_AnnulerModification");
        ExchangeMessage out = null;
        if (daemonGuiTools.getDaemonFrame() != null) {
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("SRT_AnnulerModification");
        }
        try {
            String identifiant = root.getChild("function").getChild("name").getAttributeValue("Identifiant");
            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
            FsvWrapper.reinitializeSrtLibrary();
            StreamSV str = FsvWrapper.srtAnnulerModification(identifiant, Base64.getDecoder().decode(inputBuffer));
            // The save uses the same label as SRT_ModifierDonnee.
            if (str.getError() == 0) { // si ok, alors sauvegarde du référentiel
                FsvWrapper.srtSauvegarderReferentiel("referentiel modifie par utilisateur");
            }
            // As in SRT_ModifierDonnee, an exception from the save replaces the cancellation
            // result with the -1 reply.
            out = MessageProcessingTools.generateRequest("SRT_AnnulerModification", str.getBuffer(), str.getError(), 0);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if (daemonGuiTools.getDaemonFrame() != null) {
                daemonGuiTools.getDaemonFrame().setErreur(str.getError());
            }
        } catch (Exception e) {
            out = MessageProcessingTools.generateRequest("SRT_AnnulerModification", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        }
        return out;
    }


    @Override
    public ExchangeMessage SRT_ControleComplet(Element root) {
        log.info("MessageProcessingJNA -> Execution de la fonction : SRT_ControleComplet");
        ExchangeMessage out = null;
        if (daemonGuiTools.getDaemonFrame() != null) {
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("SRT_ControleComplet");
        }
        try {
            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
            FsvWrapper.reinitializeSrtLibrary();
            StreamSV str = FsvWrapper.srtControleComplet(Base64.getDecoder().decode(inputBuffer));
            // The windows are built only when the configuration flag is set, and before the reply
            // is sent. The input window gets the request's Base64 text, not the decoded bytes,
            // with error 0.
            if (DaemonConfiguration.afficherGroupesInformationsSRT) {
                new FRM_GroupesInformations("SRT_ControleComplet (entrée)", new StreamSV(0, inputBuffer),
                        true, true, true, true);
                new FRM_GroupesInformations("SRT_ControleComplet (sortie)", str,
                        true, true, true, true);
            }
            out = MessageProcessingTools.generateRequest("SRT_ControleComplet", str.getBuffer(), str.getError(), 0);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if (daemonGuiTools.getDaemonFrame() != null) {
                daemonGuiTools.getDaemonFrame().setErreur(str.getError());
            }
        } catch (Exception e) {
            out = MessageProcessingTools.generateRequest("SRT_ControleComplet", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        }
        return out;
    }


    @Override
    public ExchangeMessage STS_LireVersion(Element root) {
        log.info("MessageProcessingJNA -> Execution de la fonction : STS_LireVersion");
        ExchangeMessage out = null;
        if (daemonGuiTools.getDaemonFrame() != null) {
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("STS_LireVersion");
        }

        // This handler reads nothing from root. It has no catch, so an exception from the wrapper
        // or the display reaches the caller and no -1 reply is sent.
        StreamSV str = FsvWrapper.stsLireVersion();
        if (DaemonConfiguration.afficherGroupesInformationsSTS) { // affichage des groupes d'informations
            new FRM_GroupesInformations("STS_LireVersion (sortie)", str,
                    true, true, true, true);
        }
        out = MessageProcessingTools.generateRequest("STS_LireVersion", str.getBuffer(), str.getError(), 0);
        if (sckDemon != null) {
            sckDemon.sendCommand(out);
        }
        if (daemonGuiTools.getDaemonFrame() != null) {
            daemonGuiTools.getDaemonFrame().setErreur(str.getError());
        }
        return out;
    }


    @Override
    public ExchangeMessage STS_Assistance(Element root) {
        log.info("MessageProcessingJNA -> Execution de la fonction : STS_Assistance");
        ExchangeMessage out = null;
        if (daemonGuiTools.getDaemonFrame() != null) {
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("STS_Assistance");
        }
        try {
            // Only the first character of MotifAppel is passed on. An empty attribute throws
            // StringIndexOutOfBoundsException, which leads to the -1 reply.
            char motifAppel = root.getChild("function").getChild("name").getAttributeValue("MotifAppel").charAt(0);
            // PorteeAppel must fit a short, -32768 to 32767. For example "40000" throws
            // NumberFormatException and gets the -1 reply.
            short porteeAppel = Short.parseShort(root.getChild("function").getChild("name")
                    .getAttributeValue("PorteeAppel"));
            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
            StreamSV str = FsvWrapper.stsAssistance(motifAppel, porteeAppel, Base64.getDecoder().decode(inputBuffer));
            // The input window again shows the undecoded Base64 text.
            if (DaemonConfiguration.afficherGroupesInformationsSTS) { // affichage des groupes d'informations
                new FRM_GroupesInformations("STS_Assistance (entrée)", new StreamSV(0, inputBuffer),
                        true, true, true, true);
                new FRM_GroupesInformations("STS_Assistance (sortie)", str,
                        true, true, true, true);
            }
            out = MessageProcessingTools.generateRequest("STS_Assistance", str.getBuffer(), str.getError(), 0);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if (daemonGuiTools.getDaemonFrame() != null) {
                daemonGuiTools.getDaemonFrame().setErreur(str.getError());
            }
        } catch (Exception e) {
            out = MessageProcessingTools.generateRequest("STS_Assistance", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        }
        return out;
    }


    @Override
    public ExchangeMessage STS_Tarification(Element root) {
        log.info("MessageProcessingJNA -> Execution de la fonction : STS_Tarification");
        ExchangeMessage out = null;
        if (daemonGuiTools.getDaemonFrame() != null) {
            daemonGuiTools.getDaemonFrame().setFonctionExecutee("STS_Tarification");
        }
        try {
            char motifAppel = root.getChild("function").getChild("name").getAttributeValue("MotifAppel").charAt(0);
            String inputBuffer = root.getChild("function").getChild("buffer").getValue();
            StreamSV str = FsvWrapper.stsTarification(motifAppel, Base64.getDecoder().decode(inputBuffer));
            if (DaemonConfiguration.afficherGroupesInformationsSTS) { // affichage des groupes d'informations
                // The input stream here is filled through setBuffer rather than the (0, buffer)
                // constructor used in the other handlers.
                StreamSV strInput = new StreamSV();
                strInput.setBuffer(inputBuffer);
                new FRM_GroupesInformations("STS_Tarification (entrée)", strInput,
                        true, true, true, true);
                new FRM_GroupesInformations("STS_Tarification (sortie)", str,
                        true, true, true, true);
            }
            out = MessageProcessingTools.generateRequest("STS_Tarification", str.getBuffer(), str.getError(), 0);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
            if (daemonGuiTools.getDaemonFrame() != null) {
                daemonGuiTools.getDaemonFrame().setErreur(str.getError());
            }
        } catch (Exception e) {
            out = MessageProcessingTools.generateRequest("STS_Tarification", "", 0, -1);
            if (sckDemon != null) {
                sckDemon.sendCommand(out);
            }
        }
        return out;
    }


    /**
     * The CLM and EVP functions are handled by the common processor. Frame updates, the socket and
     * failure replies all come from there.
     */
    @Override
    public ExchangeMessage CLM_GenericCall(Element root) {
        return messageProcessingCommon.fctCLM_GenericCall(root);
    }


    @Override
    public ExchangeMessage EVP_ExecuteSparam(Element root) {
        return messageProcessingCommon.fctEVP_ExecuteSparam(root);
    }


    @Override
    public ExchangeMessage EVP_CreateSpotFile(Element root) {
        return messageProcessingCommon.fctEVP_CreateSpotFile(root);
    }


    @Override
    public ExchangeMessage EVP_CreateSpotFileJson(Element root) {
        return messageProcessingCommon.fctEVP_CreateSpotFileJson(root);
    }


    /**
     * APCV, TSV and TLSI functions are passed unchanged to the teleservices processor.
     */
    @Override
    public ExchangeMessage APCV_LectureCarteNFC(Element root) {
        return messageProcessingTeleservices.APCV_LectureCarteNFC(root);
    }


    @Override
    public ExchangeMessage APCV_AuthentifierUtilisateurProximite(Element root) {
        return messageProcessingTeleservices.APCV_AuthentifierUtilisateurProximite(root);
    }


    @Override
    public ExchangeMessage APCV_RestituerContexte(Element root) {
        return messageProcessingTeleservices.APCV_RestituerContexte(root);
    }


    @Override
    public ExchangeMessage APCV_DetruireContexte(Element root) {
        return messageProcessingTeleservices.APCV_DetruireContexte(root);
    }


    @Override
    public ExchangeMessage APCV_SignerVitale(Element root) {
        return messageProcessingTeleservices.APCV_SignerVitale(root);
    }


    @Override
    public ExchangeMessage TSV_Adri(Element root) {
        return messageProcessingTeleservices.TSV_Adri(root);
    }


    @Override
    public ExchangeMessage TLSI_SignAssertion(Element root) {
        return messageProcessingTeleservices.TLSI_SignAssertion(root);
    }


    /**
     * The interface name TLSI_CryptoLireCartePS maps to the processor method Crypto_LireCartePS.
     */
    @Override
    public ExchangeMessage TLSI_CryptoLireCartePS(Element root) {
        return messageProcessingTeleservices.Crypto_LireCartePS(root);
    }


    @Override
    public ExchangeMessage TSV_Imti(Element root) {
        return  messageProcessingTeleservices.TSV_Imti(root);
    }


    @Override
    public ExchangeMessage TSV_AdriHF(Element root) {
        return  messageProcessingTeleservices.TSV_AdriHF(root);
    }


    @Override
    public ExchangeMessage TSV_ImtiHF(Element root) {
        return  messageProcessingTeleservices.TSV_ImtiHF(root);
    }

    @Override
    public ExchangeMessage TSV_InterAMC(Element root) {
        return  messageProcessingTeleservices.TSV_InterAMC(root);
    }

    @Override
    public ExchangeMessage TSV_TpgClc(Element root) {
        return  messageProcessingTeleservices.TSV_TpgClc(root);
    }

    @Override
    public ExchangeMessage TSV_TpgIdb(Element root) {
        return  messageProcessingTeleservices.TSV_TpgIdb(root);
    }

    @Override
    public ExchangeMessage TSV_TpgConvention(Element root) {
        return  messageProcessingTeleservices.TSV_TpgConvention(root);
    }

    @Override
    public ExchangeMessage TSV_TpgAbonnement(Element root) {
        return  messageProcessingTeleservices.TSV_TpgAbonnement(root);
    }

    @Override
    public ExchangeMessage TSV_Insi(Element root) {
        return  messageProcessingTeleservices.TSV_Insi(root);
    }

    @Override
    public ExchangeMessage TSV_EtatAMC(Element root) {
        return  messageProcessingTeleservices.TSV_EtatAMC(root);
    }
}
