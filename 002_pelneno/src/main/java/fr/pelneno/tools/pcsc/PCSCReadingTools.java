/*
 * Lists every PC/SC reader found through the JNA-based provider and describes each as a
 * PCSCTerminal with its name, card presence and NFC rating from NFCConfigurator. For readers
 * holding a card, isVitaleCard connects, reads the ATR, turns it into hex with toHex and compares
 * it to the VITALE_ATRS prefixes. The result sets the card type to CONST_TYPE_VITALE or leaves
 * CONST_TYPE_OTHER, or flags the reader as in error when the ATR cannot be read.
 */
package fr.pelneno.tools.pcsc;

import jnasmartcardio.Smartcardio;
import fr.pelneno.tools.nfc.configuration.NFCConfigurator;
import fr.pelneno.tools.pcsc.configuration.PCSCConfigurator;
import fr.pelneno.tools.pcsc.entities.PCSCTerminal;

import java.security.Security;
import java.util.ArrayList;
import java.util.List;

import javax.smartcardio.Card;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.TerminalFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PCSCReadingTools {

    //Logger
    public static final Logger logger = LogManager.getLogger(PCSCReadingTools.class);

    /** ATR prefixes of Vitale cards */
    private static final String[] VITALE_ATRS = new String[]
            {
                    "3F6525",
                    "3B7513",
            };

    /**
     * Result codes of isVitaleCard.
     */
    private static final int FLAG_TRUE = 1;
    private static final int FLAG_FALSE = 0;
    private static final int FLAG_ERROR = 9;


    public List<PCSCTerminal> getLstPCSCReaders() throws Exception{

        //Initialisations
        Security.addProvider(new Smartcardio());
        List<PCSCTerminal> lstPCSCReaders = new ArrayList<PCSCTerminal>();
        NFCConfigurator nfcConfigurator = new NFCConfigurator();

        // Unlike NFCReadingTools.getTerminalsList, failures here reach the caller.
        TerminalFactory factory = TerminalFactory.getInstance("PC/SC", null, "JNA2PCSC");
        List<CardTerminal> lstTerminals = factory.terminals().list();
        for (CardTerminal cardTerminal : lstTerminals) {
            PCSCTerminal reader = new PCSCTerminal();
            reader.setName(cardTerminal.getName());
            reader.setCardPresent(cardTerminal.isCardPresent());
            reader.setNfc(nfcConfigurator.getNfcCompatibility(cardTerminal));

            lstPCSCReaders.add(reader);

            // FLAG_FALSE keeps CONST_TYPE_OTHER; FLAG_ERROR keeps it too but also marks the reader
            // as in error.
            if(cardTerminal.isCardPresent()){
                reader.setCardType(PCSCConfigurator.CONST_TYPE_OTHER);

                // Check if it is a vitale card or not
                switch (isVitaleCard(cardTerminal)){
                    case FLAG_TRUE:
                        reader.setCardType(PCSCConfigurator.CONST_TYPE_VITALE);
                        break;
                    case FLAG_ERROR:
                        // On n'arrive pas à lire la carte
                        reader.setTerminalError(true);
                        break;
                }
            }
        }
        return lstPCSCReaders;

    }

    private int isVitaleCard(CardTerminal cardTerminal){
        int retVal = FLAG_FALSE;
        Card card = null;
        try{
            // Connects only to read the ATR; the finally block disconnects without reset whatever
            // happens.
            card = cardTerminal.connect("*");
            byte[] atr = card.getATR().getBytes();
            String atrHex = toHex(atr);
            logger.info("ATR carte (" + cardTerminal.getName() + ") : " + atrHex);
            // Comparaison de l'ATR avec les préfixes Vitale
            for(String ref : VITALE_ATRS){
                // Prefix match on the uppercase hex ATR: bytes 3F 65 25 00 give "3F652500", which
                // starts with "3F6525".
                if(atrHex.startsWith(ref)){
                    retVal = FLAG_TRUE;
                    break;
                }
            }
        }catch(Exception  e){
            logger.error("Erreur lors de la lecture de l'ATR de la carte dans le lecteur " + cardTerminal.getName(), e);
            retVal = FLAG_ERROR;
        }finally{
            if(card != null){
                try{
                    card.disconnect(false);
                }catch(Exception e){
                    logger.warn("Erreur lors de la déconnexion de la carte dans le lecteur " + cardTerminal.getName(), e);
                }
            }
        }
        return retVal;
    }

    /**
     * Gets a byte array in hex characters, without separators
     * @param b Any sequence of bytes
     * @return A string of uppercase hex numbers
     */
    private static String toHex(byte[] b){
        // A null array gives the text "null" instead of an exception; each byte becomes two
        // uppercase hex digits, so 0x0A gives "0A".
        if (b == null) return "null";
        StringBuilder sb = new StringBuilder();
        for(byte x : b){
            sb.append(String.format("%02X", x));
        }
        return sb.toString();
    }

}
