/*
 * Data holder for an error carried in the exchange flow, with a numeric code and three text
 * fields; the no-argument constructor leaves the code at 0 and the strings empty, and setters fill
 * it field by field.
 */
package fr.pelneno.io;

/**
 * Exception transmise dans le flux : code, source, description et détails.
 */
public class FseException {

	private int code = 0;
	private String source = "";
	private String description = "";
	private String details = "";

	public FseException() {
	}

	public FseException(int code, String source, String description, String details) {
		this.code = code;
		this.source = source;
		this.description = description;
		this.details = details;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}
}
