/*
 * Starts the daemon self-update at most once per JVM. The first construction with a non-empty
 * update list schedules a TaskUpdate on a timer 10 seconds (10 × 1000 ms) later, and later
 * constructions do nothing.
 */
package fr.pelneno.cardreader.schedule;

import java.util.List;
import java.util.Timer;

import lombok.extern.slf4j.Slf4j;

import org.jdom.Element;

/**
 * Lanceur des tâches d'un timer
 */

@Slf4j
public class TaskLauncher {

    public static final long TASK_BASE_SECOND = 1000L;
    public static final long TASK_BASE_MINUTE = TASK_BASE_SECOND * 60L;
    public static final long TASK_BASE_HOUR = TASK_BASE_MINUTE * 60L;
    private static boolean LAUNCHED_STATUS = false;

    public TaskLauncher(List<Element> lstAvailableUpdate) {
        if (!LAUNCHED_STATUS && lstAvailableUpdate != null && !lstAvailableUpdate.isEmpty()) {
            LAUNCHED_STATUS = true;
            log.info("[TaskLauncher] Lancement de la tâche de mise à jour du démon");
            // A daemon timer thread does not keep the JVM alive on shutdown.
            Timer timerTaskUpdate = new Timer(true);
            timerTaskUpdate.schedule(new TaskUpdate(lstAvailableUpdate), TASK_BASE_SECOND * 10L);
        }
    }
}
