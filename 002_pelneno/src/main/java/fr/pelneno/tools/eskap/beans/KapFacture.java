/*
 * Holds one invoice record, decoded from a byte array whose byte 0 is ignored so that field
 * offsets start at 1. The type code picks the layout. The three older list versions share a
 * 41-byte base and add optional fields, the fourth adds a birth date and a rank, the PDT layout
 * stops after the size, and the data layout carries a payload chunk stored as Base64. Chunks of
 * one invoice can then be joined with appendFacture, which grows facture and taillePartFacture but
 * leaves tailleFacture as it was read.
 */
package fr.pelneno.tools.eskap.beans;

import java.util.Base64;

import lombok.Getter;

public class KapFacture extends KapResponse {

	@Getter
	private String numeroFacture = "";

	@Getter
	private String numeroFacturationPS = "";

	@Getter
	private String NIRBeneficiaire = "";

	@Getter
	private String dateNaissance = "";

	/**
	 * Stays 1 unless the fourth list layout supplies a rank.
	 */
	@Getter
	private int rangNaissance = 1;

	@Getter
	private int statutSecurisation = 0;

	@Getter
	private int tailleFacture = 0;

	/**
	 * Byte length of the content held in facture, which may be only part of tailleFacture.
	 */
	@Getter
	private int taillePartFacture = 0;

	@Getter
	private int tailleFormaterFacture = 0;

	/**
	 * Base64 of the payload bytes; stays null unless the data layout carries a non-empty chunk
	 * that fits in the record.
	 */
	@Getter
	private String facture = null;

	@Getter
	private int tailleOrdonnance = 0;

	@Getter
	private int donneesModePaiement = 0;

	@Getter
	private int statutAppliCarteVitale = 0;

	public static final int STATUT_SECURISATION_FACTURE_SYNCHRONISEE = 0x01;

	public static final int STATUT_SECURISATION_FACTURE_DESYNCHRONISEE = 0x02;

	public static final int STATUT_SECURISATION_FACTURE_DEGRADEE = 0x04;

	public static final int STATUT_SECURISATION_FACTURE_SESAM_SANS_VITALE = 0x05;
	
	public static final int STATUS_SECURISATION_ERREUR = 0x07;

	public static final int STATUT_SECURISATION_FACTURE_PDT_SYNCHRONISEE = 0x31;

	public static final int STATUT_SECURISATION_FACTURE_PDT_DESYNCHRONISEE = 0x32;

	public static final int STATUT_SECURISATION_FACTURE_PDT_NON_SECURISEE = 0x33;

	public static final int STATUT_SECURISATION_FACTURE_PDT_EN_COURS = 0x36;

	public static final int DONNEES_PAIEMENT_FONCTIONNALITE_INACTIVE = 0;

	public static final int DONNEES_PAIEMENT_PRESENTES = 1;

	public static final int DONNEES_PAIEMENT_ABSENTES = 2;

	public static final int STATUT_FACTURE_APPLI_CARTE_VITALE = 1;

	public static final int STATUT_FACTURE_SANS_APPLI_CARTE_VITALE = 2;

	/**
	 * Layout selectors passed to the constructor and to KapListeFactures, which sizes each record
	 * from them.
	 */
	public static final int TYPE_FACTURE_PDT = 0;

	public static final int TYPE_FACTURE_ESKAP_V1 = 1;

	public static final int TYPE_FACTURE_ESKAP_V2 = 2;

	public static final int TYPE_FACTURE_ESKAP_V3 = 3;

	public static final int TYPE_FACTURE_ESKAP_V4 = 4;

	public static final int TYPE_FACTURE_DATAS = 99;

	public void appendFacture(KapFacture kapFactureToAdd) {
		// Both sides must already hold a non-empty payload, or the call does nothing, so the first
		// chunk has to be the receiver.
		if ((kapFactureToAdd != null) && (kapFactureToAdd.getFacture() != null) && (!kapFactureToAdd.getFacture().isEmpty()) && (this.getFacture() != null) && (!this.getFacture().isEmpty())) {
			byte[] factureToAdd = Base64.getDecoder().decode(kapFactureToAdd.getFacture());
			byte[] factureOrigine = Base64.getDecoder().decode(facture);
			// Example: 100 decoded bytes here plus 60 appended give a 160-byte buffer, which is
			// re-encoded, and taillePartFacture becomes 160.
			byte[] factureResult = new byte[factureOrigine.length + factureToAdd.length];
			System.arraycopy(factureOrigine, 0, factureResult, 0, factureOrigine.length);
			System.arraycopy(factureToAdd, 0, factureResult, factureOrigine.length, factureToAdd.length);
			this.facture = Base64.getEncoder().encodeToString(factureResult);
			this.taillePartFacture = factureResult.length;
		}		
	}
	
	public KapFacture(byte[] record, int typeFacture) {
		super(record);
		// Parsing depends only on the record and the type; an unknown type code leaves every field
		// at its default.
		if (record != null) {
			// The three older list layouts share offsets up to byte 40; V2 and V3 add the
			// prescription size and payment byte at 41-44, and V3 also adds a card-application
			// byte at 45.
			if ((typeFacture == TYPE_FACTURE_ESKAP_V1) || (typeFacture == TYPE_FACTURE_ESKAP_V2) || (typeFacture == TYPE_FACTURE_ESKAP_V3)) {
				this.numeroFacture = new String(record, 1, 9);
				this.numeroFacturationPS = new String(record, 10, 9);
				this.NIRBeneficiaire = new String(record, 19, 15);
				this.statutSecurisation = record[34];
				this.tailleFacture = KapMessage.convertByteToInt(record[35], record[36], record[37]);
				this.tailleFormaterFacture = KapMessage.convertByteToInt(record[38], record[39], record[40]);	
				if ((typeFacture == TYPE_FACTURE_ESKAP_V2) || (typeFacture == TYPE_FACTURE_ESKAP_V3)) {
					this.tailleOrdonnance = KapMessage.convertByteToInt(record[41], record[42], record[43]);
					this.donneesModePaiement = record[44];
				}
				if (typeFacture == TYPE_FACTURE_ESKAP_V3) {
					this.statutAppliCarteVitale = record[45];
				}					
			} else if (typeFacture == TYPE_FACTURE_ESKAP_V4) {
				this.numeroFacture = new String(record, 1, 9);
				this.numeroFacturationPS = new String(record, 10, 9);
				this.NIRBeneficiaire = new String(record, 19, 15);
				this.dateNaissance = new String(record, 34, 8);
				this.rangNaissance = record[42];
				this.statutSecurisation = record[43];
				this.tailleFacture = KapMessage.convertByteToInt(record[44], record[45], record[46]);
				this.tailleFormaterFacture = KapMessage.convertByteToInt(record[47], record[48], record[49]);
				this.tailleOrdonnance = KapMessage.convertByteToInt(record[50], record[51], record[52]);
				this.donneesModePaiement = record[53];				
				this.statutAppliCarteVitale = record[54];
			} else if (typeFacture == TYPE_FACTURE_PDT) {
				this.numeroFacture = new String(record, 1, 9);
				this.numeroFacturationPS = new String(record, 10, 9);
				this.NIRBeneficiaire = new String(record, 19, 15);
				this.statutSecurisation = record[34];
				this.tailleFacture = KapMessage.convertByteToInt(record[35], record[36], record[37]);
			} else if (typeFacture == TYPE_FACTURE_DATAS  ){
				this.numeroFacture = new String(record, 1, 9);
				this.numeroFacturationPS = new String(record, 10, 9);
				this.NIRBeneficiaire = new String(record, 19, 15);
				this.tailleFacture = KapMessage.convertByteToInt(record[34], record[35], record[36]);
				this.taillePartFacture = KapMessage.convertByteToInt(record[37], record[38]);
				this.statutSecurisation = record[39];	
				// The chunk is copied only when its declared size fits after byte 40. For example,
				// a 140-byte record holds at most 100 bytes, so a larger size leaves facture null.
				if (this.taillePartFacture <= record.length - 40) {
					byte[] factureBin = new byte[this.taillePartFacture];
					System.arraycopy(record, 40, factureBin, 0, this.taillePartFacture);
					// A zero-length chunk also leaves facture null, so appendFacture skips it.
					if (factureBin.length > 0) {
						this.facture = Base64.getEncoder().encodeToString(factureBin);
					}
				}									
			}			
		}
	}
}
