// Stand-in for the generated CNAM IMTi schema type BeneficiaireSIINFOMT (called members only; data holder filled by the local stand-in services).
package siram.beneficiaire;

@lombok.Getter @lombok.Setter
public class BeneficiaireSIINFOMT implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private MedecinTraitantSIINFOMT IMT;
    private MatriculeSIINFOMT nir;
    private MatriculeSIINFOMT nirOD;
    private String dateNai;
    private java.math.BigInteger rangNai;
    private CouvertureSIINFOMT COUVERTURE;
}
