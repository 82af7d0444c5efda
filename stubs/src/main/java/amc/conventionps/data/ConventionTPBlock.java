// Stand-in for the generated AMC (TPG) schema type ConventionTPBlock (called members only; data holder filled by the local stand-in services).
package amc.conventionps.data;

@lombok.Getter @lombok.Setter
public class ConventionTPBlock implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String numeroAMC;
    private String codeTypeConv;
    private String critereSecondaire;
    private String situation;
    private String libelle;
    private javax.xml.datatype.XMLGregorianCalendar dateDebut;
    private javax.xml.datatype.XMLGregorianCalendar dateFin;
}
