package fr.pelneno.fse.insi;

import java.io.Serializable;

/**
 * Image du datamatrix INS (code 2D), en base 64, telle que le téléservice INSi la rend.
 */
public class Datamatrix implements Serializable {
	static final long serialVersionUID = 1L;
	private String datamatrix;

	public Datamatrix(String datamatrix) {
		this.datamatrix = datamatrix;
	}

	public String getDatamatrix() { return datamatrix; }
}
