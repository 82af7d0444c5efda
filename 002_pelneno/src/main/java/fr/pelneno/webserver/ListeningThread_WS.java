/*
 * Minimal HTTP/1.0 static file server. The constructor binds the port and starts a daemon thread,
 * whose loop accepts and serves one connection at a time. traiterRequete reads the request line
 * and skips the headers, answers GET or HEAD with a file from htdocs, and gives 405 for other
 * methods and 404 for anything missing or outside htdocs. repondre writes the status, type, length
 * and Connection: close. Because connections are served in sequence, a 10 second read timeout
 * limits how long a silent client holds up the others.
 */
package fr.pelneno.webserver;

import fr.pelneno.DemonMain;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Serveur web du lecteur de cartes : sert les fichiers du répertoire htdocs
 * (dont daemonId.js, généré au démarrage du démon) sur le port webServerPort.
 * Le thread est démarré par le constructeur.
 */
public class ListeningThread_WS extends Thread
{
	public static final Logger logger = LogManager.getLogger(ListeningThread_WS.class);

	private File htdocs;
	private ServerSocket serverSocket = null;

	/**
	 * Constructeur : ouvre le port d'écoute et démarre le thread
	 */
	public ListeningThread_WS(int port, DemonMain demonMain, boolean useProgramDataConfigFile, boolean saveIntoProgramData)
	{
		super("ListeningThread_WS");
		// htdocs is resolved once, from the daemon's application path.
		this.htdocs = new File(demonMain.CONST_APP_PATH + "htdocs");

		try
		{
			// If binding fails the error is logged and start is never reached, so run never sees a
			// null serverSocket.
			serverSocket = new ServerSocket(port);
			// A daemon thread, so this loop does not keep the JVM alive once other threads end.
			setDaemon(true);
			start();
			logger.info("Serveur web démarré sur le port " + port);
		}
		catch (Exception e)
		{
			logger.error("Impossible de démarrer le serveur web sur le port " + port, e);
		}
	}

	@Override
	public void run()
	{
		// The loop ends only once the server socket is closed.
		while (!serverSocket.isClosed())
		{
			// try-with-resources closes each connection after its single response, as the
			// Connection: close header announces.
			try (Socket socket = serverSocket.accept())
			{
				// A client that connects and sends nothing hits a SocketTimeoutException after 10
				// seconds; it is logged and the loop moves on to the next connection.
				socket.setSoTimeout(10000);
				traiterRequete(socket);
			}
			catch (Exception e)
			{
				// Errors are logged only while the socket is open, so closing the socket stops the
				// loop quietly.
				if (!serverSocket.isClosed())
					logger.error("Erreur du serveur web", e);
			}
		}
	}

	/**
	 * Répond à une requête GET par le fichier demandé dans htdocs (index.html pour "/")
	 */
	private void traiterRequete(Socket socket) throws Exception
	{
		// ISO-8859-1 maps each byte to one char, so decoding the request line and headers never
		// fails on any byte.
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
		String requestLine = in.readLine();
		if (requestLine == null)
			return;

		// On lit les en-têtes jusqu'à la ligne vide
		String line;
		while ((line = in.readLine()) != null && !line.isEmpty());

		OutputStream out = socket.getOutputStream();
		// For example "GET /daemonId.js HTTP/1.1" splits into the method, the path and the
		// protocol.
		String[] parts = requestLine.split(" ");
		if (parts.length < 2 || !(parts[0].equals("GET") || parts[0].equals("HEAD")))
		{
			repondre(out, "405 Method Not Allowed", "text/plain", "Méthode non supportée".getBytes(StandardCharsets.UTF_8), true);
			return;
		}

		// The query string is dropped before decoding, so "/a%20b.js?v=2" gives "/a b.js"; "/"
		// then becomes "/index.html".
		String path = URLDecoder.decode(parts[1].split("\\?")[0], StandardCharsets.UTF_8);
		if (path.endsWith("/"))
			path += "index.html";

		File file = new File(htdocs, path).getCanonicalFile();
		// Comparing canonical paths rejects a path such as "/../x" that resolves outside htdocs,
		// with the same 404 as a missing file.
		if (!file.toPath().startsWith(htdocs.getCanonicalFile().toPath()) || !file.isFile())
		{
			repondre(out, "404 Not Found", "text/plain", ("Fichier introuvable : " + path).getBytes(StandardCharsets.UTF_8), true);
			return;
		}

		String contentType = URLConnection.guessContentTypeFromName(file.getName());
		// Names ending in .js always get application/javascript, whatever guessContentTypeFromName
		// returned.
		if (file.getName().endsWith(".js"))
			contentType = "application/javascript";
		// For HEAD the file is still read so that Content-Length is right, but only the headers
		// are written.
		repondre(out, "200 OK", contentType != null ? contentType : "application/octet-stream", Files.readAllBytes(file.toPath()), parts[0].equals("GET"));
	}

	private void repondre(OutputStream out, String status, String contentType, byte[] body, boolean withBody) throws Exception
	{
		// Content-Length is the body's byte count, sent as well for HEAD, where the body itself is
		// not written.
		String headers = "HTTP/1.0 " + status + "\r\n"
				+ "Content-Type: " + contentType + "\r\n"
				+ "Content-Length: " + body.length + "\r\n"
				+ "Access-Control-Allow-Origin: *\r\n"
				+ "Connection: close\r\n\r\n";
		out.write(headers.getBytes(StandardCharsets.ISO_8859_1));
		if (withBody)
			out.write(body);
		out.flush();
	}
}
