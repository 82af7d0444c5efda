/*
 * Holds two reader-name lists, lstNFCReaders and lstOTHReaders, created empty; the getters return
 * the live lists, so callers fill them directly.
 */
package fr.pelneno.tools.nfc.entities;

import java.util.ArrayList;
import java.util.List;

public class NFCList {

    private final List<String> lstNFCReaders;
    private final List<String> lstOTHReaders;

    public NFCList(){
        lstNFCReaders = new ArrayList<String>();
        lstOTHReaders = new ArrayList<String>();
    }

    public List<String> getLstNFCReaders() {
        return lstNFCReaders;
    }

    public List<String> getLstOTHReaders() {
        return lstOTHReaders;
    }
}
