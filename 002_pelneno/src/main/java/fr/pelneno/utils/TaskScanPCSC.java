/*
 * Timer task that clears the PC/SC cache through Utilitaires on each run. It logs and swallows any
 * Exception so that the Timer thread keeps scheduling it.
 */
package fr.pelneno.utils;

import java.util.TimerTask;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TaskScanPCSC extends TimerTask {
    public static final Logger logger = LogManager.getLogger(TaskScanPCSC.class);

    @Override
    public void run() {

        try {
            Utilitaires.cleanPCSCCache();
        } catch (Exception e) {
            logger.error("", e);
        }

    }
}
