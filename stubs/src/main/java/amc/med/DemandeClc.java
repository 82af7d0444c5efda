// Stand-in for the generated AMC (TPG) schema type DemandeClc (called members only; data holder filled by the local stand-in services).
package amc.med;

@lombok.Getter @lombok.Setter
public class DemandeClc implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String version;
    private String versionTable;
    private javax.xml.datatype.XMLGregorianCalendar horodatage;
    private String id;
    private String idReponseIbd;
    private BeneficiaireDeSoins beneficiaireDeSoins;
    private DemandeurType demandeur;
    private ContexteDemandeTypeClc contexteDemande;
    private Prestation prestation;
    private Prescription prescription;
    private EngagementAAnnulerType engagementAAnnuler;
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
        private String indicateurContratAcs;
    }
    @lombok.Getter @lombok.Setter
    public static class Prestation implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        private javax.xml.datatype.XMLGregorianCalendar dateDebut;
        private javax.xml.datatype.XMLGregorianCalendar dateFin;
        private ListeActesFactures listeActesFactures;
        private ListeServicesAdditionnels listeServicesAdditionnels;
        @lombok.Getter @lombok.Setter
        public static class ListeActesFactures implements java.io.Serializable {
            private static final long serialVersionUID = 1L;
            private java.util.List<InfoActeType> acteFacture = new java.util.ArrayList<>();
        }
        @lombok.Getter @lombok.Setter
        public static class ListeServicesAdditionnels implements java.io.Serializable {
            private static final long serialVersionUID = 1L;
            private java.util.List<InfoServiceAdditionnelType> serviceAdditionnel = new java.util.ArrayList<>();
        }
    }
    @lombok.Getter @lombok.Setter
    public static class Prescription implements java.io.Serializable {
        private static final long serialVersionUID = 1L;
        private javax.xml.datatype.XMLGregorianCalendar date;
    }
}
