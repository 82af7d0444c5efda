// Stand-in for the generated AMC (TPG) schema type IdentifiantBeneficiaireSoinsType (called members only; data holder filled by the local stand-in services).
package amc.med;

@lombok.Getter @lombok.Setter
public class IdentifiantBeneficiaireSoinsType implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String dateNaiss;
    private String nom;
    private String prenom;
    private String rang;
    private IdentifiantNirType nir;
}
