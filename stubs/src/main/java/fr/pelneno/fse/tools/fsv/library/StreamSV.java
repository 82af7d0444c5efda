package fr.pelneno.fse.tools.fsv.library;

/**
 * Stand-in for the SESAM-Vitale library's result type: the error code of a call and its output buffer
 * (Base64 of the output groups). The server's JNI wrapper (fr.pelneno.SesamVitale) and the daemon's
 * FsvWrapper both return it.
 */
public class StreamSV {

	private int error = 0;
	private String buffer = "";

	public StreamSV() {
	}

	public StreamSV(int error, String buffer) {
		this.error = error;
		this.buffer = buffer;
	}

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public String getBuffer() {
		return buffer;
	}

	public void setBuffer(String buffer) {
		this.buffer = buffer;
	}
}
