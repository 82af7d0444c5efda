// Stand-in for the generated AMC (TPG) schema type DemandeIdb (called members only; data holder filled by the local stand-in services).
package amc.med;

@lombok.Getter @lombok.Setter
public class DemandeIdb implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String version;
    private String versionTable;
    private javax.xml.datatype.XMLGregorianCalendar horodatage;
    private String id;
    private BeneficiaireDeSoins beneficiaireDeSoins;
    private DemandeurType demandeur;
    private ContexteDemandeTypeIdb contexteDemande;
    private Prestation prestation;
    private Prescription prescription;
    @lombok.Getter @lombok.Setter
    public static class BeneficiaireDeSoins implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        private String numAdh;
        private String numAmc;
        private String numDossier;
        private String numPatient;
        private IdentifiantOuvrantDroitType infoOdr;
        private IdentifiantBeneficiaireSoinsType infoBs;
        private ContactType contact;
    }
    @lombok.Getter @lombok.Setter
    public static class Prestation implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        private javax.xml.datatype.XMLGregorianCalendar dateDebut;
        private javax.xml.datatype.XMLGregorianCalendar dateFin;
    }
    @lombok.Getter @lombok.Setter
    public static class Prescription implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        private javax.xml.datatype.XMLGregorianCalendar date;
    }
}
