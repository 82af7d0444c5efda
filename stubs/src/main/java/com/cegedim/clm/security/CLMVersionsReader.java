// Stand-in for the CLM library's version reader: the version of each module of the library, here the
// stand-in modules of this folder (stubs/), read from their package, "stand-in" when the build gives none.
package com.cegedim.clm.security;

import java.util.LinkedHashMap;
import java.util.Map;

public class CLMVersionsReader {

	private static final Class<?>[] MODULES = { com.cegedim.clm.adr.ADRClient.class, com.cegedim.clm.dmt.DMTClient.class,
			com.cegedim.clm.tpg.client.TPGClient.class, com.cegedim.clm.apcv.APCVClient.class, com.cegedim.clm.ins.INSClient.class,
			com.cegedim.clm.cryptolib.CryptoLibWrapper.class };

	public static Map<String, String> execute() {
		Map<String, String> versions = new LinkedHashMap<String, String>();
		for (Class<?> module : MODULES) {
			String version = module.getPackage().getImplementationVersion();
			versions.put(module.getSimpleName(), version == null ? "stand-in" : version);
		}
		return versions;
	}
}
