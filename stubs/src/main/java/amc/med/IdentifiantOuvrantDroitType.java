// Stand-in for the generated AMC (TPG) schema type IdentifiantOuvrantDroitType (called members only; data holder filled by the local stand-in services).
package amc.med;

@lombok.Getter @lombok.Setter
public class IdentifiantOuvrantDroitType implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String codeCaisseAmo;
    private String codeCentreAmo;
    private String codeRegimeAmo;
    private String nom;
    private String prenom;
    private IdentifiantNirType nir;
}
