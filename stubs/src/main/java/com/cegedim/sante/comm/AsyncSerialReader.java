package com.cegedim.sante.comm;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for the vendor's asynchronous serial reader: read() starts a thread that reads one line from the port and
 * hands it to the registered callbacks; cancel() stops waiting.
 */
public class AsyncSerialReader {

	private final String port;
	private final List<Consumer<String>> callbacks = new ArrayList<>();
	private volatile Thread lecture = null;
	private volatile InputStream flux = null;

	AsyncSerialReader(String port) {
		this.port = port;
	}

	public void register(Consumer<String> callback) {
		callbacks.add(callback);
	}

	/**
	 * @param timeoutMs delay after which the read is abandoned
	 * @param binary unused: the scanner sends text lines
	 */
	public void read(int timeoutMs, boolean binary) throws Exception {
		flux = new FileInputStream(port);
		lecture = new Thread(() -> {
			StringBuilder ligne = new StringBuilder();
			long fin = System.currentTimeMillis() + timeoutMs;
			try {
				while (!Thread.currentThread().isInterrupted() && System.currentTimeMillis() < fin) {
					if (flux.available() == 0) {
						Thread.sleep(50);
						continue;
					}
					int c = flux.read();
					if (c < 0)
						break;
					ligne.append((char) c);
					if (c == '\n') {
						for (Consumer<String> cb : callbacks)
							cb.accept(ligne.toString());
						return;
					}
				}
			} catch (Exception e) {
				// port closed or read cancelled
			}
		}, "AsyncSerialReader-" + port);
		lecture.setDaemon(true);
		lecture.start();
	}

	public void cancel() {
		if (lecture != null)
			lecture.interrupt();
		try {
			if (flux != null)
				flux.close();
		} catch (Exception e) {
			// already closed
		}
	}
}
