// Stand-in for the generated CNAM ADRi/IMTi schema type PeriodesDeDroitsCouvertureSEINFOADR (called members only; data holder filled by the local stand-in services).
package ir.se_info_adr;

@lombok.Getter @lombok.Setter
public class PeriodesDeDroitsCouvertureSEINFOADR implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String codeALD;
    private String codeSituation;
    private javax.xml.datatype.XMLGregorianCalendar datedeDebutdeCouverture;
    private javax.xml.datatype.XMLGregorianCalendar datedeFindeCouverture;
}
