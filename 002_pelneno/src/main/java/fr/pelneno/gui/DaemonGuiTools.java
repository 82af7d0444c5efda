/*
 * Immutable bundle of the daemon instance and its three windows, handed to processing code as one
 * argument. Any window reference may be null, for instance when the daemon runs as a service, so
 * callers must test each one before use.
 */
package fr.pelneno.gui;

import fr.pelneno.DemonMain;
import fr.pelneno.gui.visualEditor.DemonFrame;
import fr.pelneno.gui.visualEditor.FRM_ProgressBar;
import fr.pelneno.gui.windowBuilder.FRM_BusyFrame;

/**
 * Fenêtres du démon passées aux traitements : chacune peut être null (mode service)
 */
public class DaemonGuiTools {

	private final DemonMain myDaemon;
	private final DemonFrame daemonFrame;
	private final FRM_ProgressBar progressBarFrame;
	private final FRM_BusyFrame busyFrame;
	/**
	 * Stored exactly as given; the constructor does not check it against whether the windows are
	 * null.
	 */
	private final boolean showPbar;

	/**
	 * References are kept as passed, with no null check or copy.
	 */
	public DaemonGuiTools(DemonMain myDaemon, DemonFrame daemonFrame, FRM_ProgressBar progressBarFrame, FRM_BusyFrame busyFrame, boolean showPbar) {
		this.myDaemon = myDaemon;
		this.daemonFrame = daemonFrame;
		this.progressBarFrame = progressBarFrame;
		this.busyFrame = busyFrame;
		this.showPbar = showPbar;
	}

	public DemonMain getMyDaemon() {
		return myDaemon;
	}

	public DemonFrame getDaemonFrame() {
		return daemonFrame;
	}

	public FRM_ProgressBar getProgressBarFrame() {
		return progressBarFrame;
	}

	public FRM_BusyFrame getBusyFrame() {
		return busyFrame;
	}

	public boolean isShowPbar() {
		return showPbar;
	}
}
