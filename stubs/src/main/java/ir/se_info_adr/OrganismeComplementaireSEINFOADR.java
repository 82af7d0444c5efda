// Stand-in for the generated CNAM ADRi/IMTi schema type OrganismeComplementaireSEINFOADR (called members only; data holder filled by the local stand-in services).
package ir.se_info_adr;

@lombok.Getter @lombok.Setter
public class OrganismeComplementaireSEINFOADR implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String codeModedeGestionComplementaire;
    private String codeSupportComplementaire;
    private ContratComplementaireEnGUSEINFOADR contratComplementaireEnGU;
}
