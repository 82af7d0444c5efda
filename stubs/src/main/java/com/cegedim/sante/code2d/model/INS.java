// Stand-in for the 2D-code library model INS (called members only; data holder filled by the local stand-in services).
package com.cegedim.sante.code2d.model;

@lombok.Getter @lombok.Setter
public class INS implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String numIdentifiant;
    private String cle;
    private String oid;
}
