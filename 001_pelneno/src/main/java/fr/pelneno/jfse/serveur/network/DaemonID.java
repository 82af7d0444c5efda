/*
 * Holds the state of one connected daemon: its socket, the object streams built over it,
 * encryption settings and the values of the last exchange, all read and written by other threads
 * through getters and setters. The constructor opens the streams once, and later code reads and
 * writes through getObjectIS and getObjectOS. Only the shutdown flag, ECF mode and stream
 * accessors are synchronized on the instance. The public lock verrou is not taken anywhere in this
 * class.
 */
package fr.pelneno.jfse.serveur.network;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DaemonID
{
	/**
	 * Starts as null and is set to "tempID" by the constructor until setIdentifiant replaces it.
	 */
	private String identifiant = null;
	private Socket maSocket = null;
	private ObjectOutputStream fluxOut = null;
	private ObjectInputStream fluxIn = null;
	private byte[] blowfishKey = null, rsaPrivateKey = null;
	private boolean cryptage = false;
	private boolean modeECF = false;

	// correspond à la demande d'arrêt de ce daemon
	private boolean shutdownThread = false;
	// correspond à l'état du daemon (en fonctionnement ou non)
	private boolean busy = false;
		
	/**
	 * lastCPSId starts at "0" and version at "N/C"; the other strings start empty rather than
	 * null.
	 */
	private String lastAccessServeur = "",lastResponse = "",lastFunctionName = "",
		lastCPSReaded = "",lastCPSId = "0",version = "N/C";
	
	// permet de déterminer si la connexion avec le Daemon est perdu ou non
	private boolean connexionLost = false;
	
	// Heure de début de perte de connexion
	private long connexionLostSince = 0;
	
	public Lock verrou = new ReentrantLock();
	
	public DaemonID(Socket maSocket)
	{
		try
		{
			// Keep-alive is set before anything else, so a failure here leaves every field null,
			// including maSocket.
			maSocket.setKeepAlive(true);
			this.maSocket = maSocket;
			this.identifiant = "tempID";
			// The input stream is built first because the ObjectInputStream constructor blocks
			// until it reads the header written by the peer's ObjectOutputStream, so the peer must
			// open its output stream before its input stream or both sides wait.
			fluxIn = new ObjectInputStream(maSocket.getInputStream());
			fluxOut = new ObjectOutputStream(maSocket.getOutputStream());
		}
		catch(Exception e)
		{
			// Errors are only printed; the object is still built, and fluxIn or fluxOut may stay
			// null, so getObjectIS and getObjectOS can return null.
			e.printStackTrace();
		}
	}
	
	public String getLastCPSId()
	{
		return lastCPSId;
	}

	public void setLastCPSId(String lastCPSId)
	{
		this.lastCPSId = lastCPSId;
	}

	public String getLastCPSReaded()
	{
		return lastCPSReaded;
	}

	public void setLastCPSReaded(String lastCPSReaded)
	{
		this.lastCPSReaded = lastCPSReaded;
	}
	
	public String getVersion()
	{
		return version;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}
	
	public long getConnexionLostSince()
	{
		return connexionLostSince;
	}

	public void setConnexionLostSince(long connexionLostSince)
	{
		this.connexionLostSince = connexionLostSince;
	}

	public boolean isConnexionLost()
	{
		return connexionLost;
	}

	public void setConnexionLost(boolean connexionLost)
	{
		this.connexionLost = connexionLost;
	}

	public synchronized boolean isShutdownThread()
	{
		return shutdownThread;
	}

	public synchronized void setShutdownThread(boolean shutdownThread)
	{
		this.shutdownThread = shutdownThread;
	}
	
	public synchronized void setModeECF(boolean modeECF)
	{
		this.modeECF = modeECF;
	}
	
	public synchronized boolean isModeECF()
	{
		return modeECF;
	}

	/**
	 * Stores the given array itself, not a copy.
	 */
	public void setRsaPrivateKey(byte[] publicKey2)
	{
		this.rsaPrivateKey = publicKey2;
	}
	
	public void setBlowfishKey(byte[] blowfishKey)
	{
		this.blowfishKey = blowfishKey;
	}
	
	public byte[] getRsaPrivateKey()
	{
		return rsaPrivateKey;
	}
	
	public byte[] getBlowfishKey()
	{
		return blowfishKey;
	}
	
	public void setCryptage(boolean cryptage)
	{
		this.cryptage = cryptage;
	}
	
	public boolean getCryptage()
	{
		return cryptage;
	}
	
	public void setIdentifiant(String identifiant)
	{
		this.identifiant = identifiant;
	}
	
	public String getIdentifiant()
	{
		return identifiant;
	}
	
	public synchronized ObjectInputStream getObjectIS()
	{
		return fluxIn;
	}
	
	public Socket getMaSocket()
	{
		return maSocket;
	}
	
	public synchronized ObjectOutputStream getObjectOS()
	{
		return fluxOut;
	}
	
	public String getLastResponse()
	{
		return lastResponse;
	}

	public void setLastResponse(String lastResponse)
	{
		this.lastResponse = lastResponse;
		// Recording any response marks the connection as alive again by clearing connexionLost;
		// connexionLostSince is left unchanged.
		this.connexionLost = false;
	}
	
	public String getLastAccessServeur()
	{
		return lastAccessServeur;
	}

	public void setLastAccessServeur(String lastAccessServeur)
	{
		this.lastAccessServeur = lastAccessServeur;
	}
	
	public void setMaSocket(Socket maSocket)
	{
		this.maSocket = maSocket;
	}

	public String getLastFunctionName()
	{
		return lastFunctionName;
	}

	public void setLastFunctionName(String lastFunctionName)
	{
		this.lastFunctionName = lastFunctionName;
	}
}
