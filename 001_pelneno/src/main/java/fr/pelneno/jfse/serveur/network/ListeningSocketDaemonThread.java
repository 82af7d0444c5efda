/*
 * Accepts daemon connections on a TCP port in a background thread that it starts itself, and wraps
 * each socket in a CommunicationDaemonThread. The authorised connections run either on a fixed
 * thread pool or on a new thread each.
 */
package fr.pelneno.jfse.serveur.network;

import fr.pelneno.jfse.serveur.Serveur;

import java.net.ServerSocket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

public class ListeningSocketDaemonThread implements Runnable{
    
	private int port;
	private Thread listenerThread;
	private String socle;
	static Logger logger = Logger.getLogger(ListeningSocketDaemonThread.class);
	private ExecutorService excutorService = null;
	
    public ListeningSocketDaemonThread(int numport,boolean cryptage,String socle){
        port = numport;
        this.socle = socle;
        
        // A pool size of zero or less leaves excutorService null, and run then starts one thread
        // per connection.
        if (Serveur.DAEMON_MAX_THREAD_POOL > 0)
        {
        	logger.info("Démarrage du pool de connexion pour démons");
        	
        	excutorService = Executors.newFixedThreadPool(Serveur.DAEMON_MAX_THREAD_POOL);
        }
        	
        listenerThread = new Thread(this);
        listenerThread.start();
    }

    @Override
    public void run(){
        try{

        	// Listening starts about two seconds after the constructor returns.
        	Thread.sleep(2000);
        	
            logger.info("module d'écoute des lecteurs de cartes démarré (port :"+port+")");
            logger.info("TCP Daemon MAX THREADS : "+Serveur.DAEMON_MAX_THREAD_POOL);
            
            ServerSocket ss = null;
            ss = new ServerSocket(port);

            
            while (true){
                CommunicationDaemonThread cdt = null;
                cdt = new CommunicationDaemonThread(ss.accept(),socle);
                
                // A connection whose isConnexionAutorisee is false is never started here.
                if (cdt.isConnexionAutorisee())
                {
	                // si le pool de connexion est activé
	                if (Serveur.DAEMON_MAX_THREAD_POOL > 0)
	                	excutorService.execute(cdt);
	                // sinon, mode classique
	                else
	                {
		                Thread threadService = new Thread(cdt);
		                threadService.start();
		        
		                // A short pause after each new thread; any interruption is ignored.
		                try{Thread.sleep(10);}catch(Exception e){}
	                }
                }
            } 
        }
        catch(Exception e)
        {
        	logger.fatal("impossible de démarrer le module d'écoute des lecteurs de cartes (port :"+port+")");
            logger.fatal(e);

            // Any failure, including the port already being in use, stops the whole process with
            // status 1.
            System.exit(1);
        }
    }
}
