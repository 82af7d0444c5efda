/*
 * Relays two XML-RPC calls to PelnenoDaemonBridge. Each method Base64-decodes the incoming buffer
 * into a string and passes it to the bridge. It then returns the reply in a StreamSV,
 * Base64-encoded from its UTF-8 bytes. The error code is 0 on success and 1 when any step throws;
 * on failure this code sets no buffer.
 */
package fr.pelneno.xmlRPCServeur;

import com.cegedim.clm.security.pelneno.PelnenoDaemonBridge;

import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class CLM {

    public CLM() {
    }

    public StreamSV mobilityCall(String buffer) {
        StreamSV output = new StreamSV();
        output.setError(0);
        try {
            Base64 b64 = new Base64();
            // The decoded bytes use the platform default charset, while the reply is encoded as
            // UTF-8.
            String decodedBuffer = new String(b64.decode(buffer));
            PelnenoDaemonBridge rdb = new PelnenoDaemonBridge();
            String reponse = rdb.clmMobilityCall(decodedBuffer);
            // A null reply becomes an empty string, so getBytes never runs on null.
            if(reponse == null ) reponse = "";
            output.setBuffer(b64.encode(reponse.getBytes("UTF-8")));
        } catch (Exception e) {
            log.error("", e);
            output.setError(1);
        }
        return output;
    }

    public StreamSV genericCall(String buffer) {
            StreamSV output = new StreamSV();
            output.setError(0);
            try {
                Base64 b64 = new Base64();
                // Same decode, call and encode sequence as mobilityCall, but routed to the
                // bridge's generic entry point.
                String decodedBuffer = new String(b64.decode(buffer));
                PelnenoDaemonBridge rdb = new PelnenoDaemonBridge();
                String reponse = rdb.clmGenericCall(decodedBuffer);
                if(reponse == null ) reponse = "";
                output.setBuffer(b64.encode(reponse.getBytes("UTF-8")));
            } catch (Exception e) {
                log.error("", e);
                output.setError(1);
            }
        return output;
    }
}
