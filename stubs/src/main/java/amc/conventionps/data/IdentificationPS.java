// Stand-in for the generated AMC (TPG) schema type IdentificationPS (called members only; data holder filled by the local stand-in services).
package amc.conventionps.data;

@lombok.Getter @lombok.Setter
public class IdentificationPS implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String domaine;
    private String numeroIdentificationNationale;
    private String numeroIdentificationStructure;
    private String numeroIdentificationFacturationPS;
}
