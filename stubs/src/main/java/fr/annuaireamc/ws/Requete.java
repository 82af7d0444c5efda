// Stand-in for the generated AMC directory (annuaire AMC) web-service type Requete (called members only; data holder filled by the local stand-in services).
package fr.annuaireamc.ws;

@lombok.Getter @lombok.Setter
public class Requete implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String dateDemande;
    private String version;
    private String versionLogiciel;
    private String editeur;
    private String logiciel;
}
