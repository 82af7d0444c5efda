/*
 * Lombok data holder of card fields; the validity dates and signature certificate are kept as
 * plain strings, with no parsing or checking.
 */
package fr.pelneno.jfse.serveur.dto.tlsi.data;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

@Data
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = false)
public class PSInfosCarteData {
    String categorieCarte;
    String dateDebutVal;
    String dateFinVal;
    String certificatSignature;
}
