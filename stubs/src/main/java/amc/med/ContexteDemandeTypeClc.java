// Stand-in for the generated AMC (TPG) schema type ContexteDemandeTypeClc (called members only; data holder filled by the local stand-in services).
package amc.med;

@lombok.Getter @lombok.Setter
public class ContexteDemandeTypeClc implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String indicateurMt;
    private String indicateurParcoursSoins;
    private String indicateurTpRo;
    private String natureAssurance;
    private String presenceCv;
    private javax.xml.datatype.XMLGregorianCalendar dateAt;
}
