package fr.pelneno.socket.NetworkScan;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Exemple d'un Thread client qui se connecte à un thread serveur
 * Si la connexion persiste, il affiche dans la console 
 * les données envoyées par le serveur
 *
 * Si le serveur cesse d'être accessible, le thread client s'arrête
 */
public class Client extends Thread
{
	long numeroThread = 0;

	public Client(long numeroThread) 
	{
		super();
		this.numeroThread = numeroThread;
	}

	public void run()
	{
		Socket s = null;
		InputStream iStream = null;
		System.out.println("Thread client n°" + numeroThread + " : [DEMARRAGE]");

		try {
			byte[]  addr = new byte[4];
			addr[0] = (byte)127; addr[1] = (byte)0; addr[2] = (byte)0; addr[3] = (byte)1;
			InetAddress ipServeur = InetAddress.getByAddress(addr);

			s = new Socket(ipServeur, 12345);
			// A read that waits more than 4000 ms throws SocketTimeoutException, so a silent
			// server also ends this client.
			s.setSoTimeout(4000);

			iStream = s.getInputStream();

			// EN CAS D'INCIDENT, ON QUITTE
			boolean erreur = false;
			while(!erreur) {
				try {
					int rep = iStream.read();
					System.out.println("NW="+rep);
					// Only a 0 byte keeps the loop going. Any other value, including -1 at end of
					// stream, ends it.
					if(rep != 0) {					
						erreur = true;
					}
				} catch (SocketTimeoutException se) {
					System.out.println("Thread client n°" + numeroThread + " : [TIMEOUT]");
					erreur = true;
				}
			}

		} catch (Exception e){
			System.out.println("Thread client n°" + numeroThread + " : [ERREUR SOCKET]");
			e.printStackTrace();
		} finally {
			// MARCHE AU NETTOYAGE
			try {if(iStream != null) iStream.close();} catch (Exception e) {}
			// Each close has its own try, so if the stream fails to close the socket is still
			// closed.
			try {if(s != null) s.close();} catch (Exception e) {}
		}
		
		System.out.println("Thread client n°" + numeroThread + " : [TERMINE]");
	}

	public static void main(String[] args) 
	{
		try {	
			Thread tMonitoring = new Monitoring();
			tMonitoring.start();
			// Monitoring.run never returns, so main waits here until the join is interrupted.
			tMonitoring.join();		
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("Fin du programme MAIN");
	}

}
