// Stand-in for the generated AMC directory (annuaire AMC) web-service type OutputData (called members only; data holder filled by the local stand-in services).
package fr.annuaireamc.ws;

@lombok.Getter @lombok.Setter
public class OutputData implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String numeroAmc;
    private String libelleAmc;
    private String codeService;
    private java.util.List<AdresseAmc> adresse = new java.util.ArrayList<>();
}
