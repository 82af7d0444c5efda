// Stand-in for the CLM ApCV library model APCVResult (called members only).
package com.cegedim.clm.apcv.models.dto;

@lombok.Getter @lombok.Setter
public class APCVResult implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String erreurCode;
    private String erreurDetailCode;
    private String erreurDetailLabel;
    private String erreurMessage;
    private String logIn;
    private String logOut;
    private String identifiantContexte;
    private javax.xml.datatype.XMLGregorianCalendar dateExpiration;
    private String nir;
    private String cleNir;
    private String nom;
    private String prenom;
    private String dateNaissance;
    private String rangNaissance;
    private String regime;
    private String caisse;
    private String centre;
}
