/*
 * Lombok bean that holds scheme, organization and management entity as strings.
 */
package fr.pelneno.teleservices.dto.imti;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Coverage {
	
	private String scheme;
	private String organization;
	private String managementEntity;
}
