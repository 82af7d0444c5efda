// Stand-in for the generated AMC (TPG) schema type AdressePS (called members only; data holder filled by the local stand-in services).
package amc.abonnementps.data;

@lombok.Getter @lombok.Setter
public class AdressePS implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String CP;
    private String ville;
    private String l2Cplt;
    private String l3NumVoie;
    private String l3NumVoieCplt;
    private String l3TypeVoie;
    private String l3LibelleVoie;
    private String l4LieuDitBp;
}
