/*
 * Lombok @Data holder pairing an identifier string with a commercial version string.
 */
package fr.pelneno.jfse.serveur.dto.tlsi.data;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

@Data
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = false)
public class PSInfosLPS {
    String identifiant;
    String versionCommerciale;
}
