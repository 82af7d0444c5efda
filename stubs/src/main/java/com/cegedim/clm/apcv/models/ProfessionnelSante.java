// Stand-in for the CLM ApCV library model ProfessionnelSante (called members only).
package com.cegedim.clm.apcv.models;

@lombok.Getter @lombok.Setter
public class ProfessionnelSante implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String identifiantFacturation;
    private String idNatPS;
    private String nom;
}
