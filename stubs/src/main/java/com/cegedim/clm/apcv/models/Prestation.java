// Stand-in for the CLM ApCV library model Prestation (called members only).
package com.cegedim.clm.apcv.models;

@lombok.Getter @lombok.Setter
public class Prestation implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String dateExecution;
    private String codeActe;
    private String montant;
}
