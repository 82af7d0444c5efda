/*
 * Starts an Apache XML-RPC web server that exposes each class from the fonctions package under a
 * fixed handler name, so a call such as "SCOR.method" reaches SCOR. The constructor does all the
 * work: it builds the web server, narrows type parsing, registers handlers, wraps each dispatch to
 * keep an active-call counter in Monitoring, applies the config, then starts listening. Every
 * request thread shares that counter, which is why each update locks on Monitoring.class.
 */
package fr.pelneno.jfse.serveur.xmlrpc;

import fr.pelneno.jfse.serveur.fonctions.ACT;
import fr.pelneno.jfse.serveur.fonctions.API;
import fr.pelneno.jfse.serveur.fonctions.BCB;
import fr.pelneno.jfse.serveur.fonctions.CCAM;
import fr.pelneno.jfse.serveur.fonctions.CFG;
import fr.pelneno.jfse.serveur.fonctions.CLM;
import fr.pelneno.jfse.serveur.fonctions.CNV;
import fr.pelneno.jfse.serveur.fonctions.DAR;
import fr.pelneno.jfse.serveur.fonctions.DEMON;
import fr.pelneno.jfse.serveur.fonctions.DIC;
import fr.pelneno.jfse.serveur.fonctions.DVF;
import fr.pelneno.jfse.serveur.fonctions.EVP;
import fr.pelneno.jfse.serveur.fonctions.FDS;
import fr.pelneno.jfse.serveur.fonctions.FER;
import fr.pelneno.jfse.serveur.fonctions.FOR;
import fr.pelneno.jfse.serveur.fonctions.GEC;
import fr.pelneno.jfse.serveur.fonctions.IDE;
import fr.pelneno.jfse.serveur.fonctions.LDH;
import fr.pelneno.jfse.serveur.fonctions.LPS;
import fr.pelneno.jfse.serveur.fonctions.MED;
import fr.pelneno.jfse.serveur.fonctions.MUT;
import fr.pelneno.jfse.serveur.fonctions.Monitoring;
import fr.pelneno.jfse.serveur.fonctions.NOE;
import fr.pelneno.jfse.serveur.fonctions.NOMADE;
import fr.pelneno.jfse.serveur.fonctions.PARAM;
import fr.pelneno.jfse.serveur.fonctions.PRINT;
import fr.pelneno.jfse.serveur.fonctions.SCOR;
import fr.pelneno.jfse.serveur.fonctions.SIT;
import fr.pelneno.jfse.serveur.fonctions.SYN;
import fr.pelneno.jfse.serveur.fonctions.TAB;
import fr.pelneno.jfse.serveur.fonctions.TEL;
import fr.pelneno.jfse.serveur.fonctions.TLA;
import fr.pelneno.jfse.serveur.fonctions.Teleservices;
import fr.pelneno.jfse.serveur.fonctions.UPDATE;
import fr.pelneno.jfse.serveur.fonctions.WEB;
import fr.pelneno.jfse.serveur.fonctions.XMD;

import org.apache.log4j.Logger;
import org.apache.ws.commons.util.NamespaceContextImpl;
import org.apache.xmlrpc.XmlRpcHandler;
import org.apache.xmlrpc.common.TypeFactoryImpl;
import org.apache.xmlrpc.common.XmlRpcStreamConfig;
import org.apache.xmlrpc.parser.TypeParser;
import org.apache.xmlrpc.serializer.SerializableSerializer;
import org.apache.xmlrpc.serializer.XmlRpcWriter;
import org.apache.xmlrpc.server.PropertyHandlerMapping;
import org.apache.xmlrpc.server.XmlRpcServer;
import org.apache.xmlrpc.server.XmlRpcServerConfigImpl;
import org.apache.xmlrpc.webserver.WebServer;

public class XmlRpcServeur {

	/**
	 * Shared by all instances; only start-up success and failure are logged here.
	 */
	static Logger logger = Logger.getLogger(XmlRpcServeur.class);

	/**
	 * The server is built and started inside the constructor. Any failure during setup or start
	 * ends the whole JVM with a non-zero status.
	 */
	public XmlRpcServeur(int port, int maxThreads) {
		try {

			WebServer webServer = new WebServer(port);
			XmlRpcServer xmlRpcServer = webServer.getXmlRpcServer();
			// Caps how many requests the server processes at once; pass a positive value.
			xmlRpcServer.setMaxThreads(maxThreads);
			// Extensions are enabled further down, so this factory returns no parser for the
			// extension serializable tag. Such values are then refused instead of being rebuilt as
			// serialized Java objects, while every other type goes to the default parser.
			xmlRpcServer.setTypeFactory(new TypeFactoryImpl(xmlRpcServer) {
				public TypeParser getParser(XmlRpcStreamConfig pConfig, NamespaceContextImpl pContext, String pURI, String pLocalName) {
					if (XmlRpcWriter.EXTENSIONS_URI.equals(pURI) && SerializableSerializer.SERIALIZABLE_TAG.equals(pLocalName)) {
						return null;
					}
					return super.getParser(pConfig, pContext, pURI, pLocalName);
				}
			});
			// The map key is the prefix clients put before the dot in a method name. Registering a
			// new fonctions class only needs one more line here, before setHandlerMapping reads
			// the mapping.
			PropertyHandlerMapping phm = new PropertyHandlerMapping();

			phm.addHandler("ACT",ACT.class);
			phm.addHandler("API",API.class);
			phm.addHandler("BCB",BCB.class);
			phm.addHandler("CFG",CFG.class);
			phm.addHandler("CNV",CNV.class);
			phm.addHandler("DAR",DAR.class);
			phm.addHandler("DIC",DIC.class);
			phm.addHandler("DVF",DVF.class);
			phm.addHandler("FDS",FDS.class);
			phm.addHandler("FER",FER.class);
			phm.addHandler("FOR",FOR.class);
			phm.addHandler("GEC",GEC.class);
			phm.addHandler("IDE",IDE.class);
			phm.addHandler("LDH",LDH.class);
			phm.addHandler("LPS",LPS.class);
			phm.addHandler("MED",MED.class);
			phm.addHandler("MUT",MUT.class);
			phm.addHandler("NOE",NOE.class);
			phm.addHandler("NOMADE",NOMADE.class);
			phm.addHandler("PARAM",PARAM.class);
			phm.addHandler("PRINT",PRINT.class);
			phm.addHandler("SIT",SIT.class);
			phm.addHandler("SYN",SYN.class);
			phm.addHandler("TAB",TAB.class);
			phm.addHandler("TEL",TEL.class);
			phm.addHandler("WEB",WEB.class);
			phm.addHandler("XMD",XMD.class);
			phm.addHandler("UPDATE",UPDATE.class);
			phm.addHandler("DEMON",DEMON.class);
			phm.addHandler("TLA",TLA.class);
			phm.addHandler("EVP",EVP.class);
			phm.addHandler("Monitoring",Monitoring.class);
			phm.addHandler("SCOR",SCOR.class);
			phm.addHandler("CCAM",CCAM.class);
			phm.addHandler("CLM",CLM.class);
			phm.addHandler("Teleservices",Teleservices.class);

			// The mapping must be in place before webServer.start() accepts requests.
			// Each call is counted as active while its handler runs (Monitoring.monitoringInfos).
			xmlRpcServer.setHandlerMapping(nom -> {
				// The lookup runs before the counter is touched, so an unknown handler name fails
				// without changing the active count.
				XmlRpcHandler handler = phm.getHandler(nom);
				return requete -> {
					// Read-then-write on a shared static value, so the lock keeps two threads from
					// losing an update. For example, with 2 calls running a third makes it 3, and
					// after all three finish it is back to 0.
					synchronized (Monitoring.class) { Monitoring.setActiveThreadXmlRpc(Monitoring.getActiveThreadXmlRpc() + 1); }
					try {
						return handler.execute(requete);
					} finally {
						// Runs in finally so a handler that throws still releases its slot;
						// otherwise the count would drift upward on each failed call.
						synchronized (Monitoring.class) { Monitoring.setActiveThreadXmlRpc(Monitoring.getActiveThreadXmlRpc() - 1); }
					}
				};
			});

			// The cast relies on the default config that XmlRpcServer hands out being the Impl
			// class.
			XmlRpcServerConfigImpl serverConfig = (XmlRpcServerConfigImpl) xmlRpcServer.getConfig();
			serverConfig.setEnabledForExtensions(true);
			// With false, each response is sent with a Content-Length header instead of being
			// streamed without one.
			serverConfig.setContentLengthOptional(false);

			// Applied before start() so the first request already sees these settings.
			xmlRpcServer.setConfig(serverConfig);
			webServer.start();
			logger.info("module xml-rpc démarré (port :" + port + ")");

		} catch (Exception e){
			// Both the port and the exception are logged before the process exits, so a port
			// already in use shows up here.
			logger.fatal("Impossible de démarrer le module xml-rpc (port :" + port + ")");
			logger.fatal(e);
			System.exit(1);
		}
	}
}
