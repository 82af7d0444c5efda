// Stand-in for the generated CNAM ADRi/IMTi schema type ReponseSEINFOADR (called members only; data holder filled by the local stand-in services).
package ir.se_info_adr;

@lombok.Getter @lombok.Setter
public class ReponseSEINFOADR implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private javax.xml.datatype.XMLGregorianCalendar datedelaReponse;
    private javax.xml.datatype.XMLGregorianCalendar datedeReference;
    private CompteRenduSEINFOADR compteRendu;
    private BeneficiaireDeSoinsSEINFOADR beneficiaireDeSoins;
}
