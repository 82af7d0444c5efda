/*
 * Mutable Lombok data holder grouping identifier and name strings with nested PSInfosCarteData and
 * PSInfosLPS objects; @Data generates accessors, equals, hashCode and toString.
 */
package fr.pelneno.jfse.serveur.dto.tlsi.data;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

@Data
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = false)
public class PSData {
    String identifiantNational;
    String identifiantStructure;
    String identifiantFacturation;
    String nomExerc;
    String prenomUsuel;
    String specOrdRPPS;
    PSInfosCarteData psInfosCarteData;
    PSInfosLPS psInfosLPS;
}
