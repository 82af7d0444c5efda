// Stand-in for the generated AMC (TPG) schema type DonneesBancairesPS (called members only; data holder filled by the local stand-in services).
package amc.abonnementps.data;

@lombok.Getter @lombok.Setter
public class DonneesBancairesPS implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String iban;
    private String bic;
    private String titulaireCompte;
    private String nomBanque;
}
