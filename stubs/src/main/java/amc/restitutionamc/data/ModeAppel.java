// Stand-in for the generated AMC (TPG) schema type ModeAppel (called members only; data holder filled by the local stand-in services).
package amc.restitutionamc.data;

@lombok.Getter @lombok.Setter
public class ModeAppel implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String typeDemande;
    private javax.xml.datatype.XMLGregorianCalendar dateEvenement;
}
