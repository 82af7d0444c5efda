/*
 * Four string codes for an organization, reused by Assure, WorkRelatedAccident and Patient.
 */
package fr.pelneno.teleservices.dto.adri;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Amo {
	private String schemeCode;
	private String managingFundCode;
	private String managingCenterCode;
	private String amoSupportPresentationCode;
}
