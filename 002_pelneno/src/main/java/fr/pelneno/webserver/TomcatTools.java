package fr.pelneno.webserver;

import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.core.Application;

import java.io.File;

import org.apache.catalina.Context;
import org.apache.catalina.Wrapper;
import org.apache.catalina.servlets.DefaultServlet;
import org.apache.catalina.startup.Tomcat;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.servlet.ServletContainer;

/**
 * Serveur Tomcat embarqué du lecteur de cartes :
 * <ul>
 *     <li>/lecteur/* : API REST du lecteur (fr.pelneno.webserver.restapi)</li>
 *     <li>/client/*  : API REST de la webapp (fr.pelneno.webapp.restapi)</li>
 *     <li>/          : fichiers statiques du répertoire htdocs (daemonId.js...)</li>
 * </ul>
 * Le serveur est démarré par l'appelant : tomcat.start()
 */
public class TomcatTools
{
	public static final Logger logger = LogManager.getLogger(TomcatTools.class);

	private static final String CONST_APP_PATH = System.getProperty("user.dir") + System.getProperty("file.separator");

	/**
	 * Serveur Tomcat
	 */
	public Tomcat tomcat;

	/**
	 * Constructeur
	 * @param port port d'écoute du serveur
	 */
	public TomcatTools(int port)
	{
		logger.info("Initialisation du serveur Tomcat sur le port " + port);

		tomcat = new Tomcat();
		tomcat.setBaseDir(new File(System.getProperty("java.io.tmpdir"), "tomcat." + port).getAbsolutePath());
		tomcat.setPort(port);
		tomcat.getConnector();

		// Contexte racine : fichiers statiques du répertoire htdocs
		File htdocs = new File(CONST_APP_PATH + "htdocs");
		if (!htdocs.exists())
			htdocs.mkdirs();
		Context context = tomcat.addContext("", htdocs.getAbsolutePath());
		// Les ressources partagent les classes (et l'état) du démon
		context.setParentClassLoader(TomcatTools.class.getClassLoader());
		Tomcat.addServlet(context, "default", new DefaultServlet());
		context.addServletMappingDecoded("/", "default");

		// Applications JAX-RS
		addApplication(context, fr.pelneno.webserver.restapi.RestApi.class);
		addApplication(context, fr.pelneno.webapp.restapi.RestApi.class);
	}

	/**
	 * Ajoute une application JAX-RS (Jersey) sous son @ApplicationPath, avec les ressources de son package
	 */
	private void addApplication(Context context, Class<? extends Application> applicationClass)
	{
		String path = applicationClass.getAnnotation(ApplicationPath.class).value();

		ResourceConfig resourceConfig = ResourceConfig.forApplicationClass(applicationClass)
				.packages(false, applicationClass.getPackageName());

		Wrapper wrapper = Tomcat.addServlet(context, path, new ServletContainer(resourceConfig));
		// Nécessaire pour les Server-Sent Events (/lecteur/log)
		wrapper.setAsyncSupported(true);
		wrapper.setLoadOnStartup(1);
		context.addServletMappingDecoded("/" + path + "/*", path);
	}
}
