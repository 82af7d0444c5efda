// Stand-in for the generated CNAM ADRi/IMTi schema type PeriodesDroitsAMOSEINFOADR (called members only; data holder filled by the local stand-in services).
package ir.se_info_adr;

@lombok.Getter @lombok.Setter
public class PeriodesDroitsAMOSEINFOADR implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private javax.xml.datatype.XMLGregorianCalendar datedeDebutdeDroitsAMO;
    private javax.xml.datatype.XMLGregorianCalendar datedeFindeDroitsAMO;
}
