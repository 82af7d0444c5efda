// Stand-in for the generated AMC (TPG) schema type ActivitePS (called members only; data holder filled by the local stand-in services).
package amc.conventionps.data;

@lombok.Getter @lombok.Setter
public class ActivitePS implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String categorie;
    private String specialite;
}
