/*
 * Answers XML-RPC identity queries and a stop request. getID and getVersion build XML declared as
 * ISO-8859-1 that carries the daemon and server versions. getID also adds the serial number,
 * passed through Utilitaires.xmlFormat, and getIDStr returns the bare serial number.
 */
package fr.pelneno.xmlRPCServeur;

import fr.pelneno.DaemonConfiguration;
import fr.pelneno.DemonMain;
import fr.pelneno.utils.Utilitaires;

public class UTIL {
       
    public UTIL() {
        
    }
    
    public String getID() {
        
        Utilitaires util = new Utilitaires();        
        // A new DemonMain is built on each call only to read the serial number.
        String serialNumber = new DemonMain().getSerialNumber();
        String output = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>" +
                "<stream>" +
                "<serialNumber>" + util.xmlFormat(serialNumber) + "</serialNumber>" +
                "<version>" + DemonMain.CONST_DAEMON_VERSION + "</version>" +
                "<serverVersion>" + DaemonConfiguration.serveurVersion + "</serverVersion>" +
                "</stream>";        
        return output;
    }
    
    public String getIDStr() {
        return new DemonMain().getSerialNumber();
    }
    
    public String getVersion() {        
        String output = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?>" +
                "<stream>" +
                "<version>" + DemonMain.CONST_DAEMON_VERSION + "</version>" +
                "<serverVersion>" + DaemonConfiguration.serveurVersion + "</serverVersion>" +
                "</stream>";        
        return output;
    }
    
    public void shutdown() {
        // Exits the whole JVM with status 0, so the caller may receive no reply.
        System.exit(0);
    }  
}
