// Stand-in for the generated CNAM ADRi/IMTi schema type SituationAdministrativeAMOSEINFOADR (called members only; data holder filled by the local stand-in services).
package ir.se_info_adr;

@lombok.Getter @lombok.Setter
public class SituationAdministrativeAMOSEINFOADR implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private java.math.BigInteger rangDeNaissance;
    private String codeQualite;
    private String codeExistenceDeclarationdeMTt;
}
