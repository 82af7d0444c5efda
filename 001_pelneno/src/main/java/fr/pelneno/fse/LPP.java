/*
 * Serializable line of quantity, code and price. The string constructor parses the price and
 * leaves it at zero when parsing fails.
 */
package fr.pelneno.fse;

import java.io.Serializable;

public class LPP implements Serializable{
	
	static final long serialVersionUID = 1L;
	public int quantite=0;
	public String code="";
	public double prix=0;
	
	public LPP (){
		quantite=0;
		code="";
		prix=0;
	}
	
	public LPP(int _quantite, String _code, String _prix) {
		this.quantite=_quantite;
		this.code=_code;
		try{
			// A null or non-numeric _prix throws here, the exception is swallowed, and prix keeps
			// its initial 0.
			this.prix=(new Double(_prix)).doubleValue();
		}catch (Exception e){}
	}

	public LPP(int _quantite, String _code, double _prix) {
		this.quantite=_quantite;
		this.code=_code;
		this.prix=_prix;
	}
	
	
	
}
