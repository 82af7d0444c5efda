// Stand-in for the generated CNAM IMTi schema type MatriculeSIINFOMT (called members only; data holder filled by the local stand-in services).
package siram.beneficiaire;

@lombok.Getter @lombok.Setter
public class MatriculeSIINFOMT implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String num;
    private String cle;
}
