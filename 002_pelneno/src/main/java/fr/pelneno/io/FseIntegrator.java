/*
 * Holder of the integrator's name, key and operating system, set once by the constructor and
 * offering no setters.
 */
package fr.pelneno.io;

/**
 * Intégrateur (éditeur) à l'origine du flux.
 */
public class FseIntegrator {

	private String name = "";
	private String key = "";
	private String os = "";

	public FseIntegrator(String name, String key, String os) {
		this.name = name;
		this.key = key;
		this.os = os;
	}

	public String getName() {
		return name;
	}

	public String getKey() {
		return key;
	}

	public String getOs() {
		return os;
	}
}
