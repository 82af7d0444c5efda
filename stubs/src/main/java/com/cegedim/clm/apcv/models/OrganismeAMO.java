// Stand-in for the CLM ApCV library model OrganismeAMO (called members only).
package com.cegedim.clm.apcv.models;

@lombok.Getter @lombok.Setter
public class OrganismeAMO implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String regime;
    private String caisse;
    private String centre;
}
