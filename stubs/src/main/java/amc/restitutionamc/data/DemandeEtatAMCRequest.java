// Stand-in for the generated AMC (TPG) schema type DemandeEtatAMCRequest (called members only; data holder filled by the local stand-in services).
package amc.restitutionamc.data;

@lombok.Getter @lombok.Setter
public class DemandeEtatAMCRequest implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private ModeAppel modeAppel;
    private IdentificationPS identificationPS;
    private ActivitePS activitePS;
}
