// Stand-in for the CLM library's answer of the AMC state restitution (the PS's state at each AMC).
package com.cegedim.clm.tpg.client.service;

import amc.restitutionamc.data.DemandeEtatAMCResponse;

public class RestitutionAMCResponse {
	private final String logIn;
	private final String logOut;
	private final DemandeEtatAMCResponse data;

	public RestitutionAMCResponse(String logIn, String logOut, DemandeEtatAMCResponse data) {
		this.logIn = logIn;
		this.logOut = logOut;
		this.data = data;
	}

	public String getLogIn() { return logIn; }
	public String getLogOut() { return logOut; }
	public DemandeEtatAMCResponse getData() { return data; }
}
