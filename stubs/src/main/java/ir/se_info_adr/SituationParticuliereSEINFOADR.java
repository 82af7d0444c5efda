// Stand-in for the generated CNAM ADRi/IMTi schema type SituationParticuliereSEINFOADR (called members only; data holder filled by the local stand-in services).
package ir.se_info_adr;

@lombok.Getter @lombok.Setter
public class SituationParticuliereSEINFOADR implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String codeSituationParticuliere;
    private javax.xml.datatype.XMLGregorianCalendar datedeDebutdelaSituationParticuliere;
    private javax.xml.datatype.XMLGregorianCalendar datedeFindelaSituationParticuliere;
    private String codeSupportSituationParticuliere;
}
