/*
 * Groups a patient's supplementary insurer data, held by Patient as supplementaryInsurer:
 * coverage, support, identity, processing and routing codes as strings, plus a RightsPeriod with
 * the insurer's rights dates.
 */
package fr.pelneno.teleservices.dto.adri;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Amc {
	// EnregistrementGestionDroit
	private String coverageManagementCode;
	// EnregistrementSupport
	private String supportCode;
	// Organisme AMC
	private String mutualIdentity;
	private String effectiveCoverageCode;
	// AmcTraitement
	private String mutualProcessingIndicatorCode;
	private String mutualAssociatedContractServiceType;
	private String supplementaryInsurerIdentity;
	private String mutualStsRoutingCode;
	// Période droit AMC
	private RightsPeriod mutualRightsPeriod;
	private String mutualCoverageCode;
}
