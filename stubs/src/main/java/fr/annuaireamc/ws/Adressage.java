// Stand-in for the generated AMC directory (annuaire AMC) web-service type Adressage (called members only; data holder filled by the local stand-in services).
package fr.annuaireamc.ws;

@lombok.Getter @lombok.Setter
public class Adressage implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String codeCsr;
    private String codeNormeService;
    private String codeService;
    private String codeTypeConvention;
    private String domaineConventionnel;
    private String numeroAmc;
    private String versionNormeService;
}
