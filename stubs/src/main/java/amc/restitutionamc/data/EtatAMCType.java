// Stand-in for the generated AMC (TPG) schema type EtatAMCType (called members only; data holder filled by the local stand-in services).
package amc.restitutionamc.data;

@lombok.Getter @lombok.Setter
public class EtatAMCType implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String numeroAMC;
    private String libelleAMC;
    private String etat;
    private javax.xml.datatype.XMLGregorianCalendar dateDebut;
    private javax.xml.datatype.XMLGregorianCalendar dateFin;
}
