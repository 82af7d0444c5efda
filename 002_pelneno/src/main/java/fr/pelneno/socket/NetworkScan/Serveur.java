package fr.pelneno.socket.NetworkScan;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Thread serveur du test réseau : accepte un client sur 127.0.0.1:12345 et lui envoie un octet 0 par seconde.
 * Le thread se termine dès que l'envoi échoue (client parti, réseau coupé).
 */
public class Serveur extends Thread
{
	public Serveur()
	{
		super();
	}

	public void run()
	{
		System.out.println("Thread serveur : [DEMARRAGE]");
		try (ServerSocket ss = new ServerSocket(12345, 1, InetAddress.getByAddress(new byte[] {127, 0, 0, 1}));
			 Socket s = ss.accept();
			 OutputStream oStream = s.getOutputStream())
		{
			while (true)
			{
				oStream.write(0);
				oStream.flush();
				Thread.sleep(1000);
			}
		}
		catch (Exception e)
		{
			System.out.println("Thread serveur : [ERREUR SOCKET] " + e.getMessage());
		}
		System.out.println("Thread serveur : [TERMINE]");
	}
}
