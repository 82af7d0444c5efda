/*
 * Pairs an id and insurance code with its Amo organization.
 */
package fr.pelneno.teleservices.dto.adri;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class WorkRelatedAccident {
	private String id;
	private String insuranceCode;
	private Amo amoOrganization;
}
