// Stand-in for the generated CNAM IMTi schema type TelecommunicationSIINFOMT (called members only; data holder filled by the local stand-in services).
package siram.beneficiaire;

@lombok.Getter @lombok.Setter
public class TelecommunicationSIINFOMT implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String type;
    private String numero;
}
