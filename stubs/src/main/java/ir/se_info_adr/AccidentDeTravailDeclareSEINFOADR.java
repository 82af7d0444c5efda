// Stand-in for the generated CNAM ADRi/IMTi schema type AccidentDeTravailDeclareSEINFOADR (called members only; data holder filled by the local stand-in services).
package ir.se_info_adr;

@lombok.Getter @lombok.Setter
public class AccidentDeTravailDeclareSEINFOADR implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String identifiantAT;
    private String codegestionAssuranceATdeclare;
    private OrganismeAMOSEINFOADR organismeAMO;
}
