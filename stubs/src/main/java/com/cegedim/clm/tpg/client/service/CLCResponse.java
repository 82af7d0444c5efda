// Stand-in for the CLM library's CLC answer (the AMC's part of each billed act, or a cancelled commitment).
package com.cegedim.clm.tpg.client.service;

@lombok.Getter @lombok.Setter
public class CLCResponse implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String idReponse;
	private String idReponseIdb;
	private String numEngagement;
	private String statut;
	private javax.xml.datatype.XMLGregorianCalendar horodatage;
	private java.math.BigDecimal montantTotalAmc;
	private java.util.List<LigneClc> ligne = new java.util.ArrayList<>();
	private String logIn;
	private String logOut;

	@lombok.Getter @lombok.Setter
	public static class LigneClc implements java.io.Serializable {
		private static final long serialVersionUID = 1L;
		private java.math.BigInteger ligne;
		private String code;
		private java.math.BigDecimal montantTotal;
		private java.math.BigDecimal montantRo;
		private java.math.BigDecimal montantAmc;
	}
}
