// Stand-in for the generated CNAM ADRi/IMTi schema type BeneficiaireDeSoinsSEINFOADR (called members only; data holder filled by the local stand-in services).
package ir.se_info_adr;

@lombok.Getter @lombok.Setter
public class BeneficiaireDeSoinsSEINFOADR implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String nomUsuel;
    private String nomdeFamille;
    private String prenom;
    private MatriculeSEINFOADR NIRcertifie;
    private javax.xml.datatype.XMLGregorianCalendar datedeCertificationduNIR;
    private String datedeNaissance;
    private String adresseligne2;
    private String adresseligne3;
    private String adresseligne4;
    private String adresseligne5;
    private String adresseligne6;
    private SituationAdministrativeAMOSEINFOADR situationAdministrativeAMO;
    private AssureSEINFOADR assure;
    private SituationParticuliereSEINFOADR situationParticuliere;
    private java.util.List<PeriodesDroitsAMOSEINFOADR> periodesDroitsAMO = new java.util.ArrayList<>();
    private java.util.List<PeriodesDeDroitsCouvertureSEINFOADR> periodesDeCodeCouverture = new java.util.ArrayList<>();
    private java.util.List<AccidentDeTravailDeclareSEINFOADR> accidentDeTravailDeclare = new java.util.ArrayList<>();
    private OrganismeComplementaireSEINFOADR organismeComplementaire;
    private OrganismeAMOSEINFOADR accidentDeTravailParDefaut;
}
