// Stand-in for the CLM ApCV library model BeneficiaireSignerVitale (called members only).
package com.cegedim.clm.apcv.models;

@lombok.Getter @lombok.Setter
public class BeneficiaireSignerVitale implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String nomFamille;
    private String nomUsage;
    private String prenom;
    private Nir nirCertifie;
    private Nir nirAssure;
    private OrganismeAMO amo;
    private String numeroAMC;
}
