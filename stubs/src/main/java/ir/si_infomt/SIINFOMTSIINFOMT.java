// Stand-in for the generated CNAM ADRi/IMTi schema type SIINFOMTSIINFOMT (called members only; data holder filled by the local stand-in services).
package ir.si_infomt;

@lombok.Getter @lombok.Setter
public class SIINFOMTSIINFOMT implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private siram.beneficiaire.BeneficiaireSIINFOMT BENEFICIAIRE;
    private javax.xml.datatype.XMLGregorianCalendar temps;
    private MessageSIINFOMT MESSAGE;
}
