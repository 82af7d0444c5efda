package fr.pelneno.cardreader.tools;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Outils système du démon : type d'OS, redémarrage, activation de la fenêtre sous Mac OS
 */
public class DaemonTools {

	private static final Logger logger = LogManager.getLogger(DaemonTools.class);

	public static final int OS_WINDOWS = 1;
	public static final int OS_MAC = 2;
	public static final int OS_AUTRE = 3;

	private DaemonTools() {
	}

	/**
	 * Type du système d'exploitation : 1 Windows, 2 Mac OS, 3 autre (Linux...)
	 */
	public static int getOSType() {
		String os = System.getProperty("os.name", "").toLowerCase();
		if (os.startsWith("windows"))
			return OS_WINDOWS;
		if (os.startsWith("mac"))
			return OS_MAC;
		return OS_AUTRE;
	}

	/**
	 * Relance le démon avec la même ligne de commande, puis arrête le processus courant
	 */
	public static void restartDaemon() {
		try {
			// Same JVM options, class path, main class and arguments as this process
			List<String> cmd = new ArrayList<>();
			cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
			String[] args = ProcessHandle.current().info().arguments().orElse(null);
			if (args != null) {
				cmd.addAll(Arrays.asList(args));
			} else {
				cmd.addAll(java.lang.management.ManagementFactory.getRuntimeMXBean().getInputArguments());
				String command = System.getProperty("sun.java.command");
				String classPath = System.getProperty("java.class.path");
				if (command.equals(classPath) || command.startsWith(classPath + " ")) {
					cmd.add("-jar");
					cmd.add(classPath);
					command = command.substring(classPath.length());
				} else {
					cmd.add("-cp");
					cmd.add(classPath);
				}
				for (String a : command.trim().split(" "))
					if (!a.isEmpty())
						cmd.add(a);
			}
			logger.info("Redémarrage du lecteur de cartes : {}", cmd);
			new ProcessBuilder(cmd).directory(new File(System.getProperty("user.dir"))).inheritIO().start();
		} catch (Exception e) {
			logger.error("Impossible de redémarrer le lecteur de cartes", e);
		}
		System.exit(0);
	}

	/**
	 * Sous Mac OS, passe l'application au premier plan avant l'affichage d'une boîte de dialogue
	 */
	public static void appleScriptActivateWindow() {
		if (getOSType() != OS_MAC)
			return;
		try {
			long pid = ProcessHandle.current().pid();
			new ProcessBuilder("osascript", "-e",
					"tell application \"System Events\" to set frontmost of the first process whose unix id is " + pid + " to true").start();
		} catch (Exception e) {
			logger.warn("Activation de la fenêtre impossible", e);
		}
	}
}
