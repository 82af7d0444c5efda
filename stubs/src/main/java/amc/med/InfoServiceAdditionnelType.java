// Stand-in for the generated AMC (TPG) schema type InfoServiceAdditionnelType (called members only; data holder filled by the local stand-in services).
package amc.med;

@lombok.Getter @lombok.Setter
public class InfoServiceAdditionnelType implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private java.math.BigInteger ligne;
    private String code;
    private String libelle;
    private javax.xml.datatype.XMLGregorianCalendar dateDebut;
    private javax.xml.datatype.XMLGregorianCalendar dateFin;
    private java.math.BigDecimal quantite;
    private java.math.BigDecimal prixUnit;
    private java.math.BigDecimal montantTotal;
}
