/*
 * Serializable record of one tariff agreement, held in public fields that all default to empty
 * strings, with ID at zero. ReferentielConvention fills most of these fields from one
 * semicolon-separated record and writes them back as XML. ID and noAMCCorrespondance are not set
 * by that loader.
 */
package fr.pelneno.fse;

import java.io.Serializable;

/**
 * Les conventions tarifaires
 * 
 *
 */
public class Convention implements Serializable {
	
	static final long serialVersionUID = 1L;
	public long ID=0;
	public String numeroOrganismeSignataire="";//AO
	public String typeConvention="";//AO
	public String critereSecondaire="";//AO
	public String typeAccord="";
	public String libelleOrganismeSignataire="";//AO
	public String numAMC="";//AO
	public String libelleAMC="";//AO
	public String codeRoutage="";//AR
	public String identifiantHote="";//AR
	public String nomDomaine="";//AR
	public String codeAiguillageSTS="";
	public String indicateurConventionGroupee="";//AO
	public String indicateurUsageAttestation="";//AO
	public String operateurReglement="";//AR
	public String indicateurDesactivationSTS="";
	public String indicateurAcceptationDREAnnulation="";//AO
	public String indicateurAcceptationDRERectification="";//AO
	public String noAMCCorrespondance="";//AO

	
	
	public Convention() {
	}
	
	
}
