// Stand-in for the generated CNAM ADRi/IMTi schema type AssureSEINFOADR (called members only; data holder filled by the local stand-in services).
package ir.se_info_adr;

@lombok.Getter @lombok.Setter
public class AssureSEINFOADR implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private MatriculeSEINFOADR NIRassure;
    private String codeGestionAMassure;
    private ServiceAMOFamilleSEINFOADR serviceAMOFamille;
    private OrganismeAMOSEINFOADR organismeAMO;
}
