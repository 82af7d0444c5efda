package fr.pelneno.gui.windowBuilder;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

/**
 * Réception des données d'une douchette série : garde la lecture, passe l'indicateur de traitement à false et
 * réveille le thread qui attend sur lui
 */
public class LoggerCallback implements Consumer<String> {

	private final AtomicBoolean processing;
	private volatile String data = null;

	public LoggerCallback(AtomicBoolean processing) {
		this.processing = processing;
	}

	@Override
	public void accept(String value) {
		data = value;
		synchronized (processing) {
			processing.set(false);
			processing.notifyAll();
		}
	}

	public String getData() {
		return data;
	}
}
