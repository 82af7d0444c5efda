/*
 * Finds PC/SC card readers through the JNA-based smartcardio provider and reads a text payload
 * from a contactless card with ISO 7816 APDUs. getCardInformations picks a reader (the first
 * NFC-compatible one when no name is given), waits for a card, then calls readCardViaNFC until
 * data arrives, the time limit passes or the retry limit is exceeded. readCardViaNFC selects an
 * application, then a file, reads it in chunks and decodes the bytes as UTF-8. The result is an
 * NFCData holding the text and one of the CODE_ERREUR_* values. The terminal and card fields are
 * instance state written by each call, so concurrent reads on one instance would share them.
 */
package fr.pelneno.tools.nfc;

import jnasmartcardio.Smartcardio;
import fr.pelneno.tools.nfc.configuration.NFCConfigurator;
import fr.pelneno.tools.nfc.entities.NFCData;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;

import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;
import javax.smartcardio.TerminalFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class NFCReadingTools {


    //Logger
    public static final Logger logger = LogManager.getLogger(NFCReadingTools.class);

    private final int MAX_READ_SIZE = 255;
    private static final int COMMAND_APDU_APPLI_CLA = 0x00;
    private static final int COMMAND_APDU_APPLI_INS = 0xA4;
    private static final int COMMAND_APDU_APPLI_P1 = 4;
    private static final int COMMAND_APDU_APPLI_P2 = 12;
    private static final int COMMAND_APDU_APPLI_TARGET_SW1 = 0x90;

    /**
     * Body of the application SELECT; with P1=4 the card selects by name, so these bytes name the
     * application to open.
     */
    private static final byte[] COMMAND_APDU_APPLI_DATA = new byte[]{(byte) 0xD2, (byte) 0x50, (byte) 0x00, (byte) 0x00, (byte) 0x02, (byte) 0x41, (byte) 0x50, (byte) 0x43, (byte) 0x56};

    private static final int COMMAND_APDU_FILE_CLA = 0x00;
    private static final int COMMAND_APDU_FILE_INS = 0xA4;
    private static final int COMMAND_APDU_FILE_P1 = 2;
    private static final int COMMAND_APDU_FILE_P2 = 0;
    /**
     * Expected response length for the file SELECT; only the SW1 of that answer is checked, never
     * its data.
     */
    private static final int COMMAND_APDU_FILE_NE = 0xEF;
    private static final int COMMAND_APDU_FILE_SW1_TARGET = 0x90;

    private static final int COMMAND_APDU_READ_CLA = 0x00;
    private static final int COMMAND_APDU_READ_INS = 0xB0;
    private static final int COMMAND_APDU_READ_P1 = 0;
    private static final int COMMAND_APDU_READ_P2 = 0;
    /**
     * First chunk size for each READ BINARY: 255 bytes.
     */
    private static final int COMMAND_APDU_READ_NE = 0xFF;
    private static final int COMMAND_APDU_READ_SW1_TARGET1 = 0x90;
    /**
     * 0x6C means the requested length was wrong, and SW2 then carries the length to ask for
     * instead.
     */
    private static final int COMMAND_APDU_READ_SW1_TARGET2 = 0x6C;

    /**
     * Returned in NFCData; code 0 with non-empty data is the only success case.
     */
    private static final int CODE_ERREUR_OK = 0;
    private static final int CODE_ERREUR_TERMINAL_NON_DETECTE = 1;
    private static final int CODE_ERREUR_CARTE_NON_DETECTEE = 2;
    private static final int CODE_ERREUR_PROBLEM_PROCESS_READ_CARD = 3;
    private static final int CODE_ERREUR_INCONNU = 4;

    private Card card = null;
    private CardTerminal terminal = null;
    /**
     * Defaults for the no-arg constructor: up to limitRetry+1 reads within limitTimer
     * milliseconds.
     */
    private int limitRetry = 5;
    private long limitTimer = 10000;

    public NFCReadingTools(){
        super();
    }

    public  NFCReadingTools(int limitRetry, long limitTimer){
        this.limitRetry = limitRetry;
        this.limitTimer = limitTimer;
    }

    public List<String> getTerminalsListName(){
        List<CardTerminal> terminals = getTerminalsList();
        List<String> terminalsStrings = new ArrayList<String>();
        // keep only the NFC compatible terminals
        for (int i = 0; i < terminals.size(); i++) {
            CardTerminal terminal = terminals.get(i);
            // Readers rated CONST_NFC_NO or CONST_NFC_UNKNOWN are dropped, so an empty list means
            // no reader was positively recognised.
            int nfcCompatibility = (new NFCConfigurator()).getNfcCompatibility(terminal);
            if (nfcCompatibility == NFCConfigurator.CONST_NFC_YES) {
                terminalsStrings.add(terminal.getName());
            }
        }
        return terminalsStrings;
    }

    public List<CardTerminal> getTerminalsList(){
        // Registered on each call so the JNA2PCSC lookup below can find it.
        Security.addProvider(new Smartcardio());
        List<CardTerminal> terminals = null;
        try {
            // get the list of available terminals
            TerminalFactory factory = TerminalFactory.getInstance("PC/SC", null, "JNA2PCSC");
            terminals =  factory.terminals().list();
        } catch (Exception e) {
            // Any failure yields an empty list instead of an exception.
            terminals = new ArrayList<CardTerminal>();
        }
        return terminals;
    }

    public CardTerminal selectTerminalFromName(String terminalName){
        if (terminalName == null || terminalName.isEmpty()){
            return null;
        }else{
            List<CardTerminal> terminals = getTerminalsList();
            for (CardTerminal terminal : terminals){
                // Case-sensitive substring match; the first reader in list order wins, so "Reader"
                // picks the first of "Reader A" and "Reader B".
                if (terminal.getName().contains(terminalName)){
                    return terminal;
                }
            }
        }
        return null;
    }

    public NFCData getCardInformations(String terminalName) throws Exception {
        //Constantes
        System.setProperty("sun.security.smartcardio.t0GetResponse", "false");
        System.setProperty("sun.security.smartcardio.t1GetResponse", "false");
        int retry = 0;
        long initTimer = System.currentTimeMillis();
        long currentTimer = System.currentTimeMillis();
        NFCData retValNFC = new NFCData("", CODE_ERREUR_OK);

        // Get the terminal name if null
        if (terminalName == null || terminalName.isEmpty()){
            // Without a name, the first NFC-compatible reader is used; if there is none, the
            // lookup below returns null and the loop is skipped.
            List<String> lstTerminals = getTerminalsListName();
            if (lstTerminals.size() > 0){
                terminalName = lstTerminals.get(0);
            }
        }
        logger.info("NFC Terminal Name : " + terminalName) ;
        terminal = selectTerminalFromName(terminalName);
        // Polls every 50 ms until a card is present, then reads; only reads count as retries. With
        // defaults this allows up to 6 reads (retry 0 to 5) within 10000 ms. Exceptions from
        // isCardPresent reach the caller.
        while(terminal != null &&
                retValNFC.getData().isEmpty() &&
                (currentTimer - initTimer) < limitTimer &&
                retry <= limitRetry) {
            if (!terminal.isCardPresent()) {
                Thread.sleep(50);
            } else {
                retValNFC = readCardViaNFC();
                retry++;
            }
            currentTimer = System.currentTimeMillis();
        }
        // Code OK with empty data: retry 0 means no reader matched or no card appeared in time;
        // otherwise the last read finished with code OK but no bytes, as when the file SELECT is
        // refused.
        if (retValNFC.getData().isEmpty() && retValNFC.getErrorCode() == CODE_ERREUR_OK){
            if (retry == 0){
                retValNFC.setErrorCode(terminal == null ?  CODE_ERREUR_TERMINAL_NON_DETECTE : CODE_ERREUR_CARTE_NON_DETECTEE);
            }else {
                retValNFC.setErrorCode(CODE_ERREUR_INCONNU);
            }
        }
        return retValNFC;
    }

    private NFCData readCardViaNFC(){
        NFCData retValNFC;

        try {
            // Any protocol; exclusive access keeps other applications from sending commands
            // between the SELECTs and READs.
            card = terminal.connect("*");
            card.beginExclusive();
            CardChannel channel = card.getBasicChannel();
            CommandAPDU   cmdAPDU = null;
            ResponseAPDU answer = null;

            // Select appli
            cmdAPDU = new CommandAPDU(COMMAND_APDU_APPLI_CLA ,
                    COMMAND_APDU_APPLI_INS ,
                    COMMAND_APDU_APPLI_P1,
                    COMMAND_APDU_APPLI_P2,
                    COMMAND_APDU_APPLI_DATA);
            answer = channel.transmit(cmdAPDU);
            // A non-0x90 answer skips to the final return with
            // CODE_ERREUR_PROBLEM_PROCESS_READ_CARD.
            if (answer.getSW1() == COMMAND_APDU_APPLI_TARGET_SW1){
                // Select file
                cmdAPDU = new CommandAPDU(COMMAND_APDU_FILE_CLA ,
                        COMMAND_APDU_FILE_INS ,
                        COMMAND_APDU_FILE_P1,
                        COMMAND_APDU_FILE_P2,
                        COMMAND_APDU_FILE_NE);
                answer = channel.transmit(cmdAPDU);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // If the file SELECT is refused, nothing is read and the empty buffer is returned
                // with code OK.
                if (answer.getSW1() == COMMAND_APDU_FILE_SW1_TARGET){
                    // Read Multiple
                    int P1 = 0;
                    int P2 = 0;
                    int NeToRead = COMMAND_APDU_READ_NE;
                    int NeRead = 0;
                    boolean lastRead = false;
                    loop:while(true) {
                        cmdAPDU = new CommandAPDU(COMMAND_APDU_READ_CLA ,
                                COMMAND_APDU_READ_INS ,
                                P1,
                                P2,
                                NeToRead);
                        answer = channel.transmit(cmdAPDU);
                        int sw1 = answer.getSW1();
                        switch(sw1){
                            case COMMAND_APDU_READ_SW1_TARGET1:
                                byte[] data =  answer.getData();
                                bos.write( data, 0, data.length );
                                if (lastRead){
                                    break loop;
                                }
                                // Example: after two full 255-byte chunks NeRead is 510 = 0x01FE,
                                // so the next read uses P1=0x01, P2=0xFE.
                                NeRead += data.length;
                                P1 =  (NeRead >> 8) & 0xff;
                                P2 =  NeRead & 0xff;
                                break;
                            case COMMAND_APDU_READ_SW1_TARGET2:
                                // E.g. SW2 = 48: the next pass rereads the same offset asking for
                                // 48 bytes, appends them and stops. SW2 = 0 ends at once.
                                NeToRead = answer.getSW2();
                                if (NeToRead == 0){
                                    break loop;
                                }
                                lastRead = true;
                                break;
                            // Any other status ends the loop, keeping the bytes collected so far.
                            default:
                                break loop;
                        }
                    }
                }
                byte[] bufRead = bos.toByteArray();
                // Malformed UTF-8 sequences become replacement characters.
                retValNFC = new NFCData(new String(bufRead, StandardCharsets.UTF_8), CODE_ERREUR_OK);
                return retValNFC;
            }

        }catch(Exception e){
            logger.error("readCardViaNFC Exception : " , e);
        }finally{
            // Each release step is tried separately with its error swallowed, so cleanup cannot
            // replace the result; disconnect(false) leaves the card unreset.
            if (card != null){
                try {card.endExclusive();}catch(Exception e3){}
                try {card.disconnect(false);}catch(Exception e4){}
            }
        }
        // Reached after an exception or a refused application SELECT.
        return new NFCData("", CODE_ERREUR_PROBLEM_PROCESS_READ_CARD);
    }

    /**
     *
     * @param args with possibly
     *              -READ for reading card on given terminal
     *              -LIST for listing avaible terminals
     *              -TIMEOUT=(nbre in second) (max time for reading if used)
     *              -TERMINAL=terminal Name with all or partial name
     */
    public static void main(String args[]) {
        // Defaults: read mode on the first NFC reader, 10 s timeout, 5 retries (nbRetry has no
        // option).
        String methodName = "read";
        String terminalName = "";
        int timeout = 10;
        int nbRetry = 5;

        if (args != null){
            for(int i= 0; i<args.length;i++){
                // Options match case-insensitively by prefix; with several mode flags the last one
                // wins.
                if (args[i].toUpperCase().startsWith("-READ")){
                    methodName = "read";
                }else if (args[i].toUpperCase().startsWith("-LIST")){
                    methodName = "list";
                }else if (args[i].toUpperCase().startsWith("-TIMEOUT=")){
                    // 9 and 10 are the lengths of "-TIMEOUT=" and "-TERMINAL=", so values keep
                    // their case; a non-numeric timeout throws NumberFormatException here, outside
                    // the try below.
                    timeout = Integer.parseInt(args[i].substring(9));
                }else if (args[i].toUpperCase().startsWith("-TERMINAL=")){
                    terminalName = args[i].substring(10);
                }
            }
        }

        NFCData retValNFC = null;
        NFCReadingTools readingTools;
        List<CardTerminal> lstTerminals = null;

        try{
            if(methodName.equals("read")){
                // Seconds become milliseconds: -TIMEOUT=3 gives a 3000 ms limit.
                readingTools = new NFCReadingTools(nbRetry, timeout * 1000L);
                retValNFC = readingTools.getCardInformations(terminalName);
                logger.info("ERROR:" + retValNFC.getErrorCode());
                logger.info("DATA:" + retValNFC.getData());
            }else if(methodName.equals("list")){
                readingTools = new NFCReadingTools();
                // Lists every PC/SC reader, unlike getTerminalsListName, which keeps only
                // NFC-compatible ones.
                lstTerminals = readingTools.getTerminalsList();
                for(CardTerminal terminal : lstTerminals){
                    logger.info("TERMINAL: " + terminal.getName());
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }

    }

}
