/* Stand-in for the jcefmaven console progress handler: prints the build state. */
package me.friwi.jcefmaven.impl.progress;

public class ConsoleProgressHandler {

	public void handleProgress(String state, float percent) {
		System.out.println("JCEF : " + state + (percent >= 0 ? " " + percent + "%" : ""));
	}
}
