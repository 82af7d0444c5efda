/*
 * Runs a network check forever: each round starts a Serveur thread and a Client tagged with the
 * round's start time, waits for the server, pauses five seconds, then repeats.
 */
package fr.pelneno.socket.NetworkScan;

public class Monitoring extends Thread
{
	public Monitoring() 
	{
		super();
		System.out.println("Thread de monitoring du réseau");
	}
	
	public void run()
	{
		while(true) {
			long numThread = System.currentTimeMillis();
			try {
				System.out.println("Demarrage des threads monitoring : " + numThread);
				Thread monServeur = new Serveur();
				monServeur.start();			
				Thread client = new Client(numThread);
				client.start();
				// Only the server is joined; the client is not awaited.
				monServeur.join();
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println("PROBLEME DETECTE SUR LE RESEAU !");
			System.out.println("---***--- Restarting in 5s");		
			try {
				Thread.sleep(5000);			
			} catch (Exception e1) {}
			System.out.println("Fin du thread monitoring : " + numThread);
		}
	}

}
