// Stand-in for the generated AMC (TPG) schema type CoordonneesPS (called members only; data holder filled by the local stand-in services).
package amc.abonnementps.data;

@lombok.Getter @lombok.Setter
public class CoordonneesPS implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String email;
    private String telFixe;
    private String telPortable;
    private String fax;
    private String service;
}
