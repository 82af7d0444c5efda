// Stand-in for the generated CNAM IMTi schema type AdresseSIINFOMT (called members only; data holder filled by the local stand-in services).
package siram.beneficiaire;

@lombok.Getter @lombok.Setter
public class AdresseSIINFOMT implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String destinataire;
    private String pointRemise;
    private String complement;
    private String numeroVoie;
    private String indiceRepetition;
    private String typeVoie;
    private String nomVoie;
    private String mentionDistribution;
    private String codePostal;
    private String commune;
    private String codePays;
}
