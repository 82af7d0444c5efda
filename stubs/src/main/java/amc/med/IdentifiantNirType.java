// Stand-in for the generated AMC (TPG) schema type IdentifiantNirType (called members only; data holder filled by the local stand-in services).
package amc.med;

@lombok.Getter @lombok.Setter
public class IdentifiantNirType implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private String num;
    private String cle;
}
