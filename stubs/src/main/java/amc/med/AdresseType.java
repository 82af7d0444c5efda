// Stand-in for the generated AMC (TPG) schema type AdresseType (called members only; data holder filled by the local stand-in services).
package amc.med;

@lombok.Getter @lombok.Setter
public class AdresseType implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String adresse;
    private String codePostal;
    private String complementAdresse;
    private String complementDestinataire;
    private String complementPointGeographique;
    private String destinataire;
    private String pays;
    private String ville;
}
