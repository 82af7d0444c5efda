// Stand-in for the CLM ApCV library model APCVSignerVitaleResult (called members only).
package com.cegedim.clm.apcv.models.dto;

@lombok.Getter @lombok.Setter
public class APCVSignerVitaleResult implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String erreurCode;
    private String erreurDetailCode;
    private String erreurDetailLabel;
    private String erreurMessage;
    private String logIn;
    private String logOut;
    private String identifiantContexteApCV;
    private String numeroFacture;
    private String empreinte;
    private javax.xml.datatype.XMLGregorianCalendar horodatage;
}
