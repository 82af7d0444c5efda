// Stand-in for the generated CNAM ADRi/IMTi schema type ContratComplementaireEnGUSEINFOADR (called members only; data holder filled by the local stand-in services).
package ir.se_info_adr;

@lombok.Getter @lombok.Setter
public class ContratComplementaireEnGUSEINFOADR implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String identifiantdeOrganismecomplementaireGU;
    private String codeGarantiesEffectives;
    private String codeIndicateurdetraitementenGU;
    private String typedeServiceAssocieContratenGU;
    private String identifiantdeOrganismeComplementaire;
    private String codeAiguillageSTSenGU;
    private PeriodesDeDroitsEnGUSEINFOADR periodesDeDroitsEnGU;
    private GarantiesComplementairesEnGUSEINFOADR garantiesComplementairesEnGU;
}
