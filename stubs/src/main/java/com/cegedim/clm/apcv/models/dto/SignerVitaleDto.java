// Stand-in for the CLM ApCV library model SignerVitaleDto (called members only).
package com.cegedim.clm.apcv.models.dto;

@lombok.Getter @lombok.Setter
public class SignerVitaleDto implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String version;
    private String identifiantContexteApCV;
    private com.cegedim.clm.apcv.models.Facture facture;
}
