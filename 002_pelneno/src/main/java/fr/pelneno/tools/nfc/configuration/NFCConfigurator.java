package fr.pelneno.tools.nfc.configuration;

import fr.pelneno.network.service.BackofficeService;

import javax.smartcardio.CardTerminal;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NFCConfigurator {

    //Logger
    public static final Logger logger = LogManager.getLogger(NFCConfigurator.class);

    public final static int CONST_NFC_NO = 0;
    public final static int CONST_NFC_YES = 1;
    public final static int CONST_NFC_UNKNOWN = 2;

    /**
     * This method check if the cardReader can accept NFC Card
     * @param cardTerminal The card Reader which name as to be tested
     * @return CONST_NFC_YES=1 -> card Reader compatible with NFC, CONST_NFC_NO=0 -> card Reader not compatible with NFC, CONST_NFC_UNKNOWN=2 -> unknown or error
     */
    public int getNfcCompatibility(javax.smartcardio.CardTerminal cardTerminal){

        if (cardTerminal == null) return CONST_NFC_UNKNOWN;

        //Variables
        int retVal = CONST_NFC_UNKNOWN;

        try {
            //Initialisations
            String name = cardTerminal.getName().toLowerCase();

            //Check non compatible NFC Lecteurs
            for (String terminalNameNotCompatbile : BackofficeService.getLstTerminalNameNonCompatibleForNfcCommunication()) {
                if (name.contains(terminalNameNotCompatbile.toLowerCase()))
                    return CONST_NFC_NO;
            }

            // check for compatible NFC lecteurs
            for (String terminalNameCompatbile : BackofficeService.getLstTerminalNameCompatibleForNfcCommunication()) {
                if (name.contains(terminalNameCompatbile.toLowerCase()))
                    return CONST_NFC_YES;
            }

            // An unlisted reader holding a card is considered not compatible
            if (cardTerminal.isCardPresent())
                return CONST_NFC_NO;

        }catch(Exception  e){
            logger.error("Error checking card Reader compatibility : ", e);
            retVal = CONST_NFC_UNKNOWN;
        }

        return retVal;
    }

}
