// Stand-in for the generated AMC (TPG) schema type DemandeAbonPSRequest (called members only; data holder filled by the local stand-in services).
package amc.abonnementps.data;

@lombok.Getter @lombok.Setter
public class DemandeAbonPSRequest implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private ModeAppel modeAppel;
    private IdentificationPS identificationPS;
    private ActivitePS activitePS;
    private DonneesAdminPS donneesAdminPS;
    private AdressePS adressePS;
    private CoordonneesPS coordonneesPS;
    private DonneesBancairesPS donneesBancairesPS;
}
