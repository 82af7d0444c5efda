// Stand-in for the generated CNAM IMTi schema type MedecinTraitantSIINFOMT (called members only; data holder filled by the local stand-in services).
package siram.beneficiaire;

@lombok.Getter @lombok.Setter
public class MedecinTraitantSIINFOMT implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String nomUsage;
    private String prenom;
    private java.util.List<IdentiteStringRefSIINFOMT> identifiant = new java.util.ArrayList<>();
    private TelecommunicationSIINFOMT telecom;
    private AdresseSIINFOMT adresse;
}
