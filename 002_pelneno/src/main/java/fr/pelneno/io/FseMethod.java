/*
 * Describes one method call in the flow: its name, service or interface mode, a theme, a cancel
 * flag, input parameters, output and exceptions. Parameters start as an empty JsonObject and the
 * exception list as an empty ArrayList, while output stays null until set. The getters return
 * these objects themselves, so callers change them in place.
 */
package fr.pelneno.io;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Méthode du flux : nom, mode service (données) ou interface (url), paramètres d'entrée, sortie et exceptions.
 */
public class FseMethod {

	private String name = "";
	private boolean service = true;
	private String theme = "";
	private boolean cancel = false;
	private JsonObject parameters = new JsonObject();
	private JsonObject output = null;
	private List<FseException> lstException = new ArrayList<FseException>();

	public FseMethod() {
	}

	public FseMethod(String name, boolean service) {
		this.name = name;
		this.service = service;
	}

	/**
	 * Chains to the two-argument constructor and then sets the theme, which has no setter.
	 */
	public FseMethod(String name, boolean service, String theme) {
		this(name, service);
		this.theme = theme;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isService() {
		return service;
	}

	public void setService(boolean service) {
		this.service = service;
	}

	public String getTheme() {
		return theme;
	}

	public boolean isCancel() {
		return cancel;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	public JsonObject getParameters() {
		return parameters;
	}

	public void setParameters(JsonObject parameters) {
		this.parameters = parameters;
	}

	public JsonObject getOutput() {
		return output;
	}

	public void setOutput(JsonObject output) {
		this.output = output;
	}

	public List<FseException> getLstException() {
		return lstException;
	}

	public void setLstException(List<FseException> lstException) {
		this.lstException = lstException;
	}
}
