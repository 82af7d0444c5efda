package com.cegedim.sante.comm;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the vendor serial-port library that drives a serial QR-code scanner: the ports are the serial device
 * files of the system (Linux and Mac OS), read as plain streams.
 */
public class SerialReader {

	private SerialReader() {
	}

	/** Serial ports present on this machine */
	public static List<String> getPortList() {
		List<String> ports = new ArrayList<>();
		File[] devices = new File("/dev").listFiles((d, n) -> n.startsWith("ttyUSB") || n.startsWith("ttyACM") || n.startsWith("cu."));
		if (devices != null) {
			Arrays.sort(devices);
			for (File f : devices)
				ports.add(f.getAbsolutePath());
		}
		return ports;
	}

	public static AsyncSerialReader getAsyncReader(String port) {
		return new AsyncSerialReader(port);
	}
}
