// Stand-in for the generated AMC (TPG) schema type DonneesAdminPS (called members only; data holder filled by the local stand-in services).
package amc.abonnementps.data;

@lombok.Getter @lombok.Setter
public class DonneesAdminPS implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String raisonSociale;
    private String fonctionSignataire;
    private CodeCivilite civilite;
    private String nom;
    private String prenom;
}
