/*
 * Mutable holder for a CPS signing certificate, a validity flag, the matching private key and the
 * practitioner's last name, first name and national number. It computes nothing and only carries
 * the values that callers set. The certificate and key start null, the flag starts false, and the
 * three strings start empty.
 */
package fr.pelneno.fse;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * Certificat de signature d'une CPS, sa clé privée et l'identité du PS
 */
public class SignatureCPS {

	private X509Certificate certificate = null;
	/**
	 * Stays false until a caller sets it; nothing here examines the certificate to decide it.
	 */
	private boolean certificateValidity = false;
	/**
	 * Null until set, so any code that signs must check it before use.
	 */
	private PrivateKey privateKeyObj = null;
	private String psNom = "";
	private String psPrenom = "";
	private String psNoNat = "";

	public X509Certificate getCertificate() {
		return certificate;
	}

	public void setCertificate(X509Certificate certificate) {
		this.certificate = certificate;
	}

	public boolean isCertificateValidity() {
		return certificateValidity;
	}

	public void setCertificateValidity(boolean certificateValidity) {
		this.certificateValidity = certificateValidity;
	}

	public PrivateKey getPrivateKeyObj() {
		return privateKeyObj;
	}

	public void setPrivateKeyObj(PrivateKey privateKeyObj) {
		this.privateKeyObj = privateKeyObj;
	}

	public String getPsNom() {
		return psNom;
	}

	public void setPsNom(String psNom) {
		this.psNom = psNom;
	}

	public String getPsPrenom() {
		return psPrenom;
	}

	public void setPsPrenom(String psPrenom) {
		this.psPrenom = psPrenom;
	}

	public String getPsNoNat() {
		return psNoNat;
	}

	public void setPsNoNat(String psNoNat) {
		this.psNoNat = psNoNat;
	}
}
