// Stand-in for the CLM library's CPS card model (identity of the health professional and card validity).
package com.cegedim.clm.regulatory.model;

@lombok.Getter @lombok.Setter
public class CPSCard implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private InfosPS infosPS;
	private InfosCarte infosCarte;

	@lombok.Getter @lombok.Setter
	public static class InfosPS implements java.io.Serializable {
		private static final long serialVersionUID = 1L;
		private String idNatPS;
		private String nomExerc;
		private String nomPatronym;
		private String prenomUsuel;
		private String typeCartePS;
		private String codeProfessionPS;
	}

	@lombok.Getter @lombok.Setter
	public static class InfosCarte implements java.io.Serializable {
		private static final long serialVersionUID = 1L;
		private String dateDebutVal;
		private String dateFinVal;
		private String idCarteLog;
	}
}
