// Stand-in for the CLM library's answer of the AMC directory (annuaire AMC).
package com.cegedim.clm.tpg.client.service;

import fr.annuaireamc.ws.OutputData;

public class AnnuaireResponse {
	private final String logIn;
	private final String logOut;
	private final OutputData data;

	public AnnuaireResponse(String logIn, String logOut, OutputData data) {
		this.logIn = logIn;
		this.logOut = logOut;
		this.data = data;
	}

	public String getLogIn() { return logIn; }
	public String getLogOut() { return logOut; }
	public OutputData getData() { return data; }
}
