// Stand-in for the generated AMC directory (annuaire AMC) web-service type AdresseAmc (called members only; data holder filled by the local stand-in services).
package fr.annuaireamc.ws;

@lombok.Getter @lombok.Setter
public class AdresseAmc implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String typeAdresse;
    private String url;
}
