// Stand-in for the generated AMC (TPG) schema type EngagementAAnnulerType (called members only; data holder filled by the local stand-in services).
package amc.med;

@lombok.Getter @lombok.Setter
public class EngagementAAnnulerType implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String numEngagementAAnnuler;
    private String codeMotif;
    private String idReponseClc;
}
