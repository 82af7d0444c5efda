/*
 * Runs a background thread that sends a PING message on a socket's output stream at a fixed
 * interval, but only while its status is STARTED. The constructor starts the thread at once.
 * PAUSED keeps the loop polling without sending, and STOPPED ends it. The status is read and
 * written through synchronized accessors so that another thread can switch it.
 */
package fr.pelneno.socket;

import fr.pelneno.jfse.serveur.ExchangeMessage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class PingServer implements Runnable {

    //Constantes pour les statuts de pingeur (arrêté, en pause, actif)
    public static final int STATUS_STARTED = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_STOPPED = 0;

    //Statut du ppingeur
    private int statut = PingServer.STATUS_STOPPED;

    //Timer de ping
    private long timerPingMs = 0;

    private ObjectOutputStream fluxOut = null;
    private ObjectInputStream fluxIn = null;
    private Socket maSocket = null;

    public synchronized int getStatut() { return this.statut; }

    public synchronized void setStatut(int statut) { this.statut = statut; }

    public PingServer(int statut, long timerPingMs, ObjectOutputStream fluxOut, ObjectInputStream fluxIn, Socket maSocket) {
        this.statut = statut;
        this.timerPingMs = timerPingMs;
        this.fluxOut = fluxOut;
        this.fluxIn = fluxIn;
        this.maSocket = maSocket;

        // The thread starts inside the constructor, so the loop begins with whatever status was
        // passed in.
        Thread t = new Thread(this);
        t.start();
    }

    @Override
    public void run() {
        long tempA = System.currentTimeMillis();
        long tempB = 0;

        while (this.getStatut() != PingServer.STATUS_STOPPED) {
            try {
                tempB = System.currentTimeMillis();

                // With timerPingMs 5000, a ping goes once more than 5000 ms have passed since the
                // last ping or thread start, up to 500 ms late.
                if ((tempB - tempA) > this.timerPingMs && this.getStatut() == PingServer.STATUS_STARTED) {
                    ExchangeMessage message = new ExchangeMessage();
                    message.setNomFonction("PING");
                    fluxOut.writeObject(message);
                    fluxOut.flush();
                    fluxOut.reset();

                    tempA = System.currentTimeMillis();
                    // Each ping sets the socket's read timeout to 10000 ms, replacing any earlier
                    // value.
                    this.maSocket.setSoTimeout(10000);
                }

                Thread.sleep(500);

            } catch (IOException e) {
                log.error("", e);
                this.setStatut(PingServer.STATUS_STOPPED);
            } catch (Exception e) {
                log.error("", e);
            }
        }
    }
}
