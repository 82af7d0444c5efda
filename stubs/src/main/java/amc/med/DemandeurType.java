// Stand-in for the generated AMC (TPG) schema type DemandeurType (called members only; data holder filled by the local stand-in services).
package amc.med;

@lombok.Getter @lombok.Setter
public class DemandeurType implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String codeConv;
    private String codeSpe;
    private String domaine;
    private String indicateurCas;
    private String nom;
    private String numFact;
    private ComplementPs complementPs;
    private ComplementEs complementEs;
    private Contact contact;
    @lombok.Getter @lombok.Setter
    public static class ComplementPs implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        private String adeli;
        private String rpps;
    }
    @lombok.Getter @lombok.Setter
    public static class ComplementEs implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        private String categorie;
        private String finessGeo;
        private String finessJur;
        private String siret;
        private String statutJur;
    }
    @lombok.Getter @lombok.Setter
    public static class Contact implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        private String email;
        private String fax;
        private String nom;
        private String telephone;
        private AdresseType adresse;
    }
}
