/*
 * Mutable Lombok @Data holder for server identity strings plus nested PSData and PatientData
 * objects, with generated accessors, equals, hashCode and toString.
 */
package fr.pelneno.jfse.serveur.dto.tlsi;

import fr.pelneno.jfse.serveur.dto.tlsi.data.PSData;
import fr.pelneno.jfse.serveur.dto.tlsi.data.PatientData;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

@Data
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = false)
public class TlsiDTO {
    String pelnenoServerId;
    String os;
    String pelnenoServerUrl;
    String pelnenoServerType;
    PSData psData;
    PatientData patientData;
}
