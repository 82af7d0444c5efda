// Stand-in for the CLM ApCV library model Facture (called members only).
package com.cegedim.clm.apcv.models;

@lombok.Getter @lombok.Setter
public class Facture implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String type;
    private String date;
    private String numero;
    private String montantTotal;
    private String montantPaye;
    private java.util.List<Prestation> prestations = new java.util.ArrayList<>();
    private BeneficiaireSignerVitale beneficiaire;
    private String donneeFSE;
    private String donneeDRE;
    private ProfessionnelSante professionnelSante;
}
