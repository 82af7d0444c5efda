// Stand-in for the CLM ApCV library model Nir (called members only).
package com.cegedim.clm.apcv.models;

@lombok.Getter @lombok.Setter
public class Nir implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String valeur;
    private String cle;
}
