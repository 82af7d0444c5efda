/*
 * Holds a last name and first name as strings, with Lombok-generated accessors and equality.
 */
package fr.pelneno.jfse.serveur.dto.tlsi.data;

import lombok.Data;

@Data
public class PatientInsuredData {

    private String nom;

    private String prenom;
}
