// Stand-in for the generated CNAM ADRi/IMTi schema type ServiceAMOFamilleSEINFOADR (called members only; data holder filled by the local stand-in services).
package ir.se_info_adr;

@lombok.Getter @lombok.Setter
public class ServiceAMOFamilleSEINFOADR implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String codeServiceAMOfamille;
    private javax.xml.datatype.XMLGregorianCalendar datedeDebutdeServiceAMOfamille;
    private javax.xml.datatype.XMLGregorianCalendar datedefindeServiceAMOfamille;
}
