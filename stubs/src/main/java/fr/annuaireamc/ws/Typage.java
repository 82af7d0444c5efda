// Stand-in for the generated AMC directory (annuaire AMC) web-service type Typage (called members only; data holder filled by the local stand-in services).
package fr.annuaireamc.ws;

@lombok.Getter @lombok.Setter
public class Typage implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayOfString typeAdresse;
}
