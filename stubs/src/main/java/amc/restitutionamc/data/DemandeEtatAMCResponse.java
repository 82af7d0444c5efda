// Stand-in for the generated AMC (TPG) schema type DemandeEtatAMCResponse (called members only; data holder filled by the local stand-in services).
package amc.restitutionamc.data;

@lombok.Getter @lombok.Setter
public class DemandeEtatAMCResponse implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String numeroIdentificationFacturationPS;
    private javax.xml.datatype.XMLGregorianCalendar dateEtat;
    private java.util.List<EtatAMCType> etatAMC = new java.util.ArrayList<>();
}
