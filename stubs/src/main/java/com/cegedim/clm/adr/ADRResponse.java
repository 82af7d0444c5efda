// Stand-in for the CLM library's ADRResponse: the ADRi answer with the logged exchange and the step timings.
package com.cegedim.clm.adr;

import ir.se_info_adr.ReponseSEINFOADR;

import java.util.List;

public class ADRResponse {
	private final String logIn;
	private final String logOut;
	private final ReponseSEINFOADR reponseSEINFOADR;
	private final List<String> traces;

	public ADRResponse(String logIn, String logOut, ReponseSEINFOADR reponseSEINFOADR, List<String> traces) {
		this.logIn = logIn;
		this.logOut = logOut;
		this.reponseSEINFOADR = reponseSEINFOADR;
		this.traces = traces;
	}

	public String getLogIn() { return logIn; }
	public String getLogOut() { return logOut; }
	public ReponseSEINFOADR getReponseSEINFOADR() { return reponseSEINFOADR; }
	public List<String> getTraces() { return traces; }
}
