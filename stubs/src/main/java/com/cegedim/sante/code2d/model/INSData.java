// Stand-in for the 2D-code library model INSData (called members only; data holder filled by the local stand-in services).
package com.cegedim.sante.code2d.model;

@lombok.Getter @lombok.Setter
public class INSData implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private INS ins;
    private String nomNaissance;
    private String prenomsNaissance;
    private String sexe;
    private String dateNaissance;
    private String lieuNaissance;
}
