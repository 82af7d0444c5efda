package fr.pelneno.cardreader.client;

import fr.pelneno.gui.visualEditor.DemonFrame;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Activité du lecteur de cartes : statut de la connexion au serveur jFSE
 * (0 erreur, 1 déconnecté, 2 connecté, 3 occupé), reporté sur la fenêtre du démon,
 * et signal de (re)démarrage de la connexion WebSocket.
 */
public class CardReaderActivity extends Thread
{
	public static final Logger logger = LogManager.getLogger(CardReaderActivity.class);

	private static final Object LOCK = new Object();

	private static int status = 1;

	private static boolean startConnexion = false;

	private final DemonFrame demonFrame;

	/**
	 * Constructeur : démarre le suivi du statut pour la fenêtre du démon
	 */
	public CardReaderActivity(DemonFrame demonFrame)
	{
		super("CardReaderActivity");
		this.demonFrame = demonFrame;
		setDaemon(true);
		start();
	}

	/**
	 * Reporte chaque changement de statut sur la fenêtre
	 */
	@Override
	public void run()
	{
		int displayedStatus = -1;
		try
		{
			while (true)
			{
				int current;
				synchronized (LOCK)
				{
					while (status == displayedStatus)
						LOCK.wait();
					current = status;
				}
				displayedStatus = current;
				SwingUtilities.invokeLater(() -> demonFrame.setStatut(current));
			}
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	public static int getStatus()
	{
		synchronized (LOCK)
		{
			return status;
		}
	}

	public static void setStatus(int newStatus)
	{
		synchronized (LOCK)
		{
			status = newStatus;
			LOCK.notifyAll();
		}
	}

	/**
	 * Demande (true) ou acquitte (false) une nouvelle tentative de connexion
	 */
	public static void setStartConnexion(boolean start)
	{
		synchronized (LOCK)
		{
			startConnexion = start;
			LOCK.notifyAll();
		}
	}

	/**
	 * Attend la fin de la connexion en cours (fermeture de la session WebSocket)
	 */
	public static void waitForStartConnexion() throws InterruptedException
	{
		synchronized (LOCK)
		{
			while (!startConnexion)
				LOCK.wait();
		}
	}
}
