// Stand-in for the generated CNAM ADRi/IMTi schema type OrganismeAMOSEINFOADR (called members only; data holder filled by the local stand-in services).
package ir.se_info_adr;

@lombok.Getter @lombok.Setter
public class OrganismeAMOSEINFOADR implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String codeRegime;
    private String codeCaisseGestionnaire;
    private String codeCentreGestionnaire;
    private String codePresentationSupportAMO;
}
