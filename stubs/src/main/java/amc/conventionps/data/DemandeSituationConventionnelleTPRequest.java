// Stand-in for the generated AMC (TPG) schema type DemandeSituationConventionnelleTPRequest (called members only; data holder filled by the local stand-in services).
package amc.conventionps.data;

@lombok.Getter @lombok.Setter
public class DemandeSituationConventionnelleTPRequest implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private IdentificationPS identificationPS;
    private ActivitePS activitePS;
    private SituationConventionTP situationConventionTP;
}
