package fr.pelneno.io;

/**
 * Lecteur de carte visé par le flux : identifiant du démon, canal et lecteur.
 */
public class FseCardReader {

	private String id = "";
	private String channel = "";
	private String reader = "";

	public FseCardReader() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getReader() {
		return reader;
	}

	public void setReader(String reader) {
		this.reader = reader;
	}
}
