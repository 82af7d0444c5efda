// Stand-in for the generated AMC (TPG) schema type InfoActeType (called members only; data holder filled by the local stand-in services).
package amc.med;

@lombok.Getter @lombok.Setter
public class InfoActeType implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private java.math.BigInteger ligne;
    private String codeActe;
    private java.math.BigInteger acteSupport;
    private javax.xml.datatype.XMLGregorianCalendar dateActe;
    private java.math.BigDecimal nbActes;
    private java.math.BigDecimal coeffActe;
    private java.math.BigDecimal nbUnites;
    private java.math.BigDecimal prixUnitActe;
    private java.math.BigDecimal brRo;
    private java.math.BigDecimal tauxRo;
    private java.math.BigDecimal mrRo;
    private java.math.BigDecimal montantTotal;
    private String topExo;
    private String identExe;
    private String zoneExe;
    private String codeSpe;
    private String lieuExe;
    private String natureDep;
}
