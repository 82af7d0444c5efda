// Stand-in for the CLM cryptographic library's CryptoLibException (code such as CRYPTO_LIB_MISSING_CARD).
package com.cegedim.clm.cryptolib;

public class CryptoLibException extends Exception {
	private static final long serialVersionUID = 1L;
	private final String code;

	public CryptoLibException(String code, String message) {
		super(message);
		this.code = code;
	}

	public String getCode() { return code; }
}
