// Stand-in for the generated CNAM ADRi/IMTi schema type MessageSIINFOMT (called members only; data holder filled by the local stand-in services).
package ir.si_infomt;

@lombok.Getter @lombok.Setter
public class MessageSIINFOMT implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String code;
    private String libelle;
}
