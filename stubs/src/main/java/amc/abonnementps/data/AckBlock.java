// Stand-in for the generated AMC (TPG) schema type AckBlock (called members only; data holder filled by the local stand-in services).
package amc.abonnementps.data;

@lombok.Getter @lombok.Setter
public class AckBlock implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String statut;
    private String libelle;
    private String identifiantDemande;
    private javax.xml.datatype.XMLGregorianCalendar dateReception;
    private TypeDemande typeDemande;
    private String numeroIdentificationFacturationPS;
}
