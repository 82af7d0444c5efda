// Stand-in for the CLM library's IDB answer (a beneficiary's rights at an AMC). The AMC's data file of the
// beneficiary fills the rights; the client adds the answer identifier, time and logged exchange.
package com.cegedim.clm.tpg.client.service;

@lombok.Getter @lombok.Setter
public class IDBResponse implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String idReponse;
	private javax.xml.datatype.XMLGregorianCalendar horodatage;
	private String numAmc;
	private String numAdherent;
	private String priseEnCharge;
	private String libelle;
	private java.math.BigDecimal tauxPriseEnCharge;
	private javax.xml.datatype.XMLGregorianCalendar dateDebutDroits;
	private javax.xml.datatype.XMLGregorianCalendar dateFinDroits;
	private String logIn;
	private String logOut;
}
