// Stand-in for the generated AMC (TPG) schema type SituationConventionTP (called members only; data holder filled by the local stand-in services).
package amc.conventionps.data;

@lombok.Getter @lombok.Setter
public class SituationConventionTP implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String numeroAMC;
    private String codeTypeConv;
    private String critereSecondaire;
}
