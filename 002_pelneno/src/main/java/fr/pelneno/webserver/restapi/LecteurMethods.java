package fr.pelneno.webserver.restapi;

import com.cegedim.clm.cryptolib.CryptoLibWrapper;
import com.cegedim.clm.regulatory.model.CPSCard;
import com.cegedim.clm.security.CLMVersionsReader;
import com.cegedim.sante.comm.SerialReader;
import com.github.sarxos.webcam.Webcam;
import com.google.gson.Gson;

import fr.pelneno.DaemonConfiguration;
import fr.pelneno.DemonMain;
import fr.pelneno.TraitementSV;
import fr.pelneno.cardreader.client.CardReaderActivity;
import fr.pelneno.cardreader.tools.DaemonTools;
import fr.pelneno.fse.tools.fsv.library.FsvWrapper;
import fr.pelneno.fse.tools.fsv.library.StreamSV;
import fr.pelneno.gui.windowBuilder.FRM_CodePorteur;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0002;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0060;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3600;
import fr.pelneno.jfse.groupesInformationAPI.GRP_3780;
import fr.pelneno.jfse.groupesInformationAPI.GrpInfo;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.network.client.BackOfficeClient;
import fr.pelneno.network.dto.EnvironmentUrlDto;
import fr.pelneno.network.dto.SessionConsumeResponseDto;
import fr.pelneno.network.exception.SessionAlreadyConsumedException;
import fr.pelneno.network.exception.SessionExpiredException;
import fr.pelneno.network.exception.SessionNotFoundException;
import fr.pelneno.network.service.BackofficeService;
import fr.pelneno.tools.pcsc.PCSCReadingTools;
import fr.pelneno.tools.pcsc.configuration.PCSCConfigurator;
import fr.pelneno.tools.pcsc.entities.PCSCTerminal;
import fr.pelneno.webapp.chromium.Webview;
import fr.pelneno.webserver.restapi.objects.LibInfo;
import fr.pelneno.webserver.restapi.objects.PCSCReader;
import fr.pelneno.webserver.restapi.objects.QrCodeReader;
import fr.pelneno.webserver.restapi.objects.RestGetConfiguration;
import fr.pelneno.webserver.restapi.objects.RestGetGroupes;
import fr.pelneno.webserver.restapi.objects.RestGetId;
import fr.pelneno.webserver.restapi.objects.RestGetLib;
import fr.pelneno.webserver.restapi.objects.RestGetMap;
import fr.pelneno.webserver.restapi.objects.RestGetStats;
import fr.pelneno.webserver.restapi.objects.RestMessage;
import fr.pelneno.webserver.restapi.sse.SseLogManager;

import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.HeaderParam;
import jakarta.ws.rs.OPTIONS;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.sse.Sse;
import jakarta.ws.rs.sse.SseEventSink;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Path("/")
@Produces(MediaType.APPLICATION_JSON+";charset=UTF-8")
public class LecteurMethods 
{
	public final static Logger logger = LogManager.getLogger(LecteurMethods.class);
	
	public final static String ACCESS_CONTROL_ALLOW_ORIGIN = "Access-Control-Allow-Origin";
	public final static String ACCESS_CONTROL_ALLOW_METHODS = "Access-Control-Allow-Methods";
	public final static String ACCESS_CONTROL_ALLOW_HEADERS = "Access-Control-Allow-Headers";
	public final static String ACCESS_CONTROL_ALLOW_PRIVATE_NETWORK = "Access-Control-Allow-Private-Network";
	public final static String ACCESS_CONTROL_ALLOW_CREDENTIALS = "Access-Control-Allow-Credentials";

	private static final int CONNECT_REACHABLE_TIMEOUT = 2000;

	private Supplier<RestGetId> restGetIdSupplier = RestGetId::new;

	/** Permet d'injecter un fournisseur de RestGetId de substitution. */
	void setRestGetIdSupplier(Supplier<RestGetId> supplier) { this.restGetIdSupplier = supplier; }

	/** En-têtes du navigateur : origine de la page appelante, et site de la requête quand il n'envoie pas d'origine */
	@HeaderParam("Origin")
	private String origin;
	@HeaderParam("Sec-Fetch-Site")
	private String fetchSite;

	/**
	 * La configuration, le redémarrage et l'extinction ne sont permis qu'aux pages servies par le démon lui-même
	 * (tomcatPort, webServerPort) et aux appels hors navigateur, pas aux pages d'autres sites
	 */
	private boolean isOrigineLocale()
	{
		if (origin == null)
			return !"cross-site".equals(fetchSite);
		for (int port : new int[] {DaemonConfiguration.tomcatPort, DaemonConfiguration.webServerPort})
			if (origin.equals("http://127.0.0.1:" + port) || origin.equals("http://localhost:" + port))
				return true;
		return false;
	}
	
	private Response getPreflightHeadersResponse() 
	{
		return Response.ok()
				.header(ACCESS_CONTROL_ALLOW_METHODS, "POST, GET, OPTIONS, PUT, DELETE, HEAD")
				.header(ACCESS_CONTROL_ALLOW_HEADERS, "origin, content-type, accept, authorization")
				.header(ACCESS_CONTROL_ALLOW_PRIVATE_NETWORK, "true")
				.header(ACCESS_CONTROL_ALLOW_CREDENTIALS, "true")
				.header(ACCESS_CONTROL_ALLOW_ORIGIN, "*").build();
	}
	
	
	@OPTIONS
	public Response getLstPCSCReadersPreflight() 
	{
		return getPreflightHeadersResponse();
	}
	
	@GET
	public Response getLstPCSCReaders()
	{
		RestGetMap output = new RestGetMap();
		PCSCReadingTools pcscReadingTools = new PCSCReadingTools();
		String  eskapReaderName = "";
        try 
		{
			List<PCSCTerminal> lstTerminals = pcscReadingTools.getLstPCSCReaders();
			
			for(PCSCTerminal cardTerminal : lstTerminals)
			{
				PCSCReader reader = new PCSCReader();
				reader.setName(cardTerminal.getName());
				reader.setCardPresent(cardTerminal.isCardPresent());
				reader.setCardType(null);
				reader.setNfc(cardTerminal.getNfc());
				
				output.getLstPCSCCardReader().add(reader);
				
				String terminalName = cardTerminal.getName().toLowerCase();
				boolean isTerminalNameInListStoredLocally = BackofficeService
						.getLstTerminalNameCompatibleForEscapeCommunication()
						.stream()
						.anyMatch(device -> terminalName.contains(device.toLowerCase()));

				// test si le nom du lecteur contient un des noms de lecteurs compatibles
				if (isTerminalNameInListStoredLocally) {
					eskapReaderName = cardTerminal.getName();
                }
			}
		} 
        catch (Exception e) 
		{
            logger.error("", e);
		}
        
        // Add eskapReader if exists
        if (!eskapReaderName.isEmpty()) {
	        output.getLstQrCodeReader().add(new QrCodeReader(3, "Kapelse eS-KAP+" ));
        }
        
        // On ajoute l'option d'utiliser le clavier pour la lecture des QR-CODEs
        output.getLstQrCodeReader().add(new QrCodeReader(0, "Emulation clavier" ));
        
        // Pour chaque port série disponible, on l'ajoute parmi les options de lecture de QR-CODE
        try
        {
        	List<String> portList = SerialReader.getPortList();
        	for(int i = 0; i < portList.size(); i++)
        		output.getLstQrCodeReader().add(new QrCodeReader(1, portList.get(i) ));
        }
        catch(Exception e)
        {
        	logger.error("Impossible d'accéder aux ressources COM ! ",e);
        }
        
        // Les webcams ne sont proposées que pour un type d'OS donné
        if(DaemonTools.getOSType() == 1)
        {
        	// On ajoute une option pour chaque webcam détectée
        	try
        	{
        		List<Webcam> lstWebcams = Webcam.getWebcams();
        		for(int i = 0; i < lstWebcams.size(); i++)
        			output.getLstQrCodeReader().add(new QrCodeReader(2, lstWebcams.get(i).getName() ));
        	}
        	catch(Exception e)
        	{
        		// On ignore les exceptions : pas de webcam détectée
        	}
        }
        
        String outputJson = new Gson().toJson(output);
		return Response.ok(outputJson).header(ACCESS_CONTROL_ALLOW_ORIGIN, "*").build();
	}
	
	// ----------------------> Lire les informations Vitale (date de consultation forcée)
	@OPTIONS
	@Path("/cv")
	public Response getVitalePreflight() 
	{
		return getPreflightHeadersResponse();
	}
	
	@GET
	@Path("/cv")
	public Response getVitale(	@QueryParam("code") @DefaultValue("") String codePorteurPS,
								@QueryParam("lecteurCPS") @DefaultValue("") String ressourcePS,
								@QueryParam("lecteurVitale") @DefaultValue("") String ressourceLecteur)
	{
		String dateConsultation = "20120601";
		StreamSV streamResult = FsvWrapper.ssvLireDroitsVitale(ressourcePS, ressourceLecteur, codePorteurPS, dateConsultation);
		RestGetGroupes output = new RestGetGroupes();
		output.setErreur(streamResult.getError());
		
		// On pouvait avoir besoin d'un code porteur
		if(streamResult.getError() == 65313)
		{
			FRM_CodePorteur frm = new FRM_CodePorteur(null, null, "");
			frm.setVisible(true);
			
			boolean cancelCertif = frm.getCancel();
			
			// Au cas où on a validé : on régénère la requête à la Carte avec le code porteur de la fenêtre popup :
			if ( ! cancelCertif ) 
			{
				codePorteurPS = frm.getCodePorteur();
				streamResult = FsvWrapper.ssvLireDroitsVitale(ressourcePS, ressourceLecteur, codePorteurPS, dateConsultation);
				output.setErreur(streamResult.getError());
			}
		}
		
		// Décodage des informations de la Carte Vitale si le buffer n'est pas vide
		if(!streamResult.getBuffer().isEmpty())
		{
			DecodageAPI decapi = new DecodageAPI();
			Base64 b64 = new Base64();
			ObjGrpInfo objetCV = decapi.decodeBufferComplet(b64.decode(streamResult.getBuffer()));
			
			// On supprime le nom des champs, inutile en JSON
			for(int i = 0; i < objetCV.size(); i++)
				objetCV.elementAt(i).setFieldName(null);
			
			output.setData(objetCV);
		}
		
		String outputJson = new Gson().toJson(output);
		return Response.ok(outputJson).header(ACCESS_CONTROL_ALLOW_ORIGIN, "*").build();
	}
	
	// ----------------------> Lire les informations CPS
	@OPTIONS
	@Path("/cps")
	public Response getCpsPreflight() 
	{
		return getPreflightHeadersResponse();
	}
	
	@GET
	@Path("/cps") 
	public Response getCPS(	@QueryParam("code") @DefaultValue("") String codePorteurPS,
							@QueryParam("lecteurCPS") @DefaultValue("") String ressourcePS)
	{
		StreamSV streamResult = FsvWrapper.ssvLireCartePS(ressourcePS, ressourcePS, codePorteurPS);
		RestGetGroupes output = new RestGetGroupes();
		output.setErreur(streamResult.getError());
		
		// On pouvait avoir besoin d'un code porteur
		if(streamResult.getError() == 65313)
		{
			FRM_CodePorteur frm = new FRM_CodePorteur(null, null, "");
			frm.setVisible(true);
			
			boolean cancelCertif = frm.getCancel();
			
			// Au cas où on a validé : on régénère la requête à la Carte avec le code porteur de la fenêtre popup :
			if ( ! cancelCertif ) 
			{
				codePorteurPS = frm.getCodePorteur();
				streamResult = FsvWrapper.ssvLireCartePS(ressourcePS, ressourcePS, codePorteurPS);
				output.setErreur(streamResult.getError());
			}
		}
		
		// Décodage des informations de la carte CPS si le buffer n'est pas vide
		if(!streamResult.getBuffer().isEmpty())
		{
			DecodageAPI decapi = new DecodageAPI();
			Base64 b64 = new Base64();
			ObjGrpInfo objetCV = decapi.decodeBufferComplet(b64.decode(streamResult.getBuffer()));
			
			// On supprime le nom des champs, inutile en JSON
			for(int i = 0; i < objetCV.size(); i++)
			{
				GrpInfo grp = objetCV.elementAt(i);
				grp.setFieldName(null);
				
				// noLogiqueSituationPS : on remplace le premier caractère par son code numérique
				if(grp.numGroupe == 2)
				{
					GRP_0002 grp2 = (GRP_0002) grp;
					grp2.NoLogiqueSituationPS = Integer.toString(grp2.NoLogiqueSituationPS.charAt(0));
				}
			}
			
			output.setData(objetCV);
		}
		
		String outputJson = new Gson().toJson(output);
		return Response.ok(outputJson).header(ACCESS_CONTROL_ALLOW_ORIGIN, "*").build();
	}
	
	// ----------------------> Lire l'identifiant du Daemon
	@OPTIONS
	@Path("/id")
	public Response getIDPreflight() 
	{
		return getPreflightHeadersResponse();
	}
	
	@GET
	@Path("/id")
	public Response getID() 
	{
		RestGetId obj = new RestGetId();
		String outputJson = new Gson().toJson(obj);

		return Response.ok(outputJson).header(ACCESS_CONTROL_ALLOW_ORIGIN, "*").build();
	}
	
	
	// ----------------------> Lire & Envoyer les variables de configuration du module
	@OPTIONS
	@Path("/configuration")
	public Response getConfigurationPreflight() 
	{
		return getPreflightHeadersResponse();
	}
	
	@GET
	@Path("/configuration")
	public Response getConfiguration() 
	{
		if (!isOrigineLocale())
			return Response.status(Response.Status.FORBIDDEN).build();
		String outputJson = new Gson().toJson(new RestGetConfiguration());
		return Response.ok(outputJson).header(ACCESS_CONTROL_ALLOW_ORIGIN, "*").build();
	}
	
	
	@POST
	@Path("/configuration")
	public Response setConfiguration(String jsonBody) 
	{
		if (!isOrigineLocale())
			return Response.status(Response.Status.FORBIDDEN).build();
		boolean mustRestart = false;
		logger.info("Lancement du service d'enregistrement de la configuration");
		
		// Est-ce que la configuration est en lecture seule ?
		if(DaemonConfiguration.readOnly)
			return Response.serverError().status(403).header(ACCESS_CONTROL_ALLOW_ORIGIN, "*").build();
	
		try
		{
			// Parsing du JSON d'entrée
			RestGetConfiguration configX = new Gson().fromJson(jsonBody, RestGetConfiguration.class);
			
			// ---- Modification des variables de configuration via le Web service ----

			// Traces des Groupes d'Information
			DaemonConfiguration.afficherTracesTeleservices = configX.isShowTSV();
			DaemonConfiguration.afficherGroupesInformationsSTS = configX.isShowSTS();
			DaemonConfiguration.afficherGroupesInformationsSSV = configX.isShowSSV();
			DaemonConfiguration.afficherGroupesInformationsSRT = configX.isShowSRT();
			DaemonConfiguration.showPbar = configX.isShowAnimations();
			
			// Cartes virtuelles
			DaemonConfiguration.cartesVirtuelles = configX.isVirtualCards();
			
			// Lecteur de carte : paramètres
			DaemonConfiguration.modeLecteur = configX.getCardReaderMode();
			DaemonConfiguration.lecteurNfc = configX.getNfcReaderName();
			DaemonConfiguration.automap = configX.isAutomap();
			
			// Lecteur de QR-CODE : paramètres
			DaemonConfiguration.qrCodeReaderType = configX.getQrCodeReaderType();
			DaemonConfiguration.qrCodeReaderName = configX.getQrCodeReaderName();
			
			// Vérification de la validité des donnés reçues pour le QR-CODE Reader
			switch(DaemonConfiguration.qrCodeReaderType)
			{
				case 1: 
				case 2:
				case 3:
					break;
				default:
					DaemonConfiguration.qrCodeReaderType = 0;
					DaemonConfiguration.qrCodeReaderName = "Emulation clavier";
					break;
			}
			
			// Lecteur de carte : en mode manuel, on lit les ressources CPS/VITALE
			if(DaemonConfiguration.modeLecteur == DemonMain.CONST_MODE_LECTEUR_SPECIFIE)
			{
				DemonMain.setRessourceLecteurCPS(configX.getCpsResource());
				DemonMain.setRessourceLecteurVitale(configX.getVitaleResource());
			}
			// Sinon, on vide ces ressources
			else
			{
				DemonMain.setRessourceLecteurCPS("");
				DemonMain.setRessourceLecteurVitale("");
			}
			
			// ----------- On récupère la configuration des urls ----------- //
			
			// Récupération du protocole
			if ( configX.getProtocol() != null && 
					! configX.getProtocol().equals(DaemonConfiguration.protocol) ) 
			{
				DaemonConfiguration.protocol = configX.getProtocol().toUpperCase();
				mustRestart = true;
			}
			
			// Récupération de l'url
			if ( configX.getEvpUrl() != null && 
					! configX.getEvpUrl().equals(DaemonConfiguration.evpUrl) ) 
			{
				DaemonConfiguration.evpUrl = configX.getEvpUrl();
				mustRestart = true;
			}
	
			// Récupération de l'url ou de l'ip du serveur
			if ( configX.getServerHost() != null && 
					! configX.getServerHost().equals(DaemonConfiguration.configurationHostname) ) 
			{
				DaemonConfiguration.configurationHostname = configX.getServerHost();
				mustRestart = true;
			}
			
			// Récupération du port du serveur
			if ( configX.getServerPort() != 0 && configX.getServerPort() != DaemonConfiguration.portServeur ) 
			{
				DaemonConfiguration.portServeur = configX.getServerPort();
				mustRestart = true;
			}
			
			// Récupération de la configuration réseau
			if ( configX.isNetworkConfiguration() != DaemonConfiguration.networkConfiguration ) 
			{
				DaemonConfiguration.networkConfiguration = configX.isNetworkConfiguration();
				
				mustRestart = true;
			}
			// Autorisation de la configuration réseau via script
			if (configX.isAllowScriptNetworkConfiguration() != DaemonConfiguration.allowScriptNetworkConfiguration) {
				DaemonConfiguration.allowScriptNetworkConfiguration = configX.isAllowScriptNetworkConfiguration();
			}
			
			// Modification de l'URL de Configuration
			if ( configX.getConfigUrl() != null &&
					! configX.getConfigUrl().equals(DaemonConfiguration.configUrl) ) 
			{
				DaemonConfiguration.configUrl = configX.getConfigUrl();
				mustRestart = true;
			}
			
			// Mica : faut-il l'utiliser ?
			if ( configX.isUseMica() != DaemonConfiguration.useMica ) 
			{
				DaemonConfiguration.useMica = configX.isUseMica();
				mustRestart = true;
			}
			
			// Tomcat : faut-il le lancer ?
			if ( configX.isStartTomcatServer() != DaemonConfiguration.tomcat_startup ) 
			{
				DaemonConfiguration.tomcat_startup = configX.isStartTomcatServer();
				mustRestart = true;
			}
			
			// Web Server : faut-il le lancer ?
			if ( configX.isStartWebServer() != DaemonConfiguration.webServer_startup ) 
			{
				DaemonConfiguration.webServer_startup = configX.isStartWebServer();
				mustRestart = true;
			}
			
			// Tomcat : à quel port écoute-t-il ?
			if ( configX.getTomcatPort() != DaemonConfiguration.tomcatPort ) 
			{
				DaemonConfiguration.tomcatPort = configX.getTomcatPort();
				mustRestart = true;
			}
			
			// webServer : à quel port écoute-t-il ?
			if ( configX.getWebServerPort() != DaemonConfiguration.webServerPort ) 
			{
				DaemonConfiguration.webServerPort = configX.getWebServerPort();
				mustRestart = true;
			}
			
			// Récupération des paramètres de proxy
			if ( configX.getProxyHost() != null && 
					! configX.getProxyHost().equals(DaemonConfiguration.proxyHost) ) 
			{
				DaemonConfiguration.proxyHost = configX.getProxyHost();
				mustRestart = true;
			}
			
			// Récupération du port du Proxy
			if ( configX.getProxyPort() != DaemonConfiguration.proxyPort ) 
			{
				if(configX.getProxyPort() < 0)
					DaemonConfiguration.proxyPort = 0;
				else
					DaemonConfiguration.proxyPort = configX.getProxyPort();
				
				mustRestart = true;
			}
			
			// Timeouts des différents modules
			DaemonConfiguration.mapModuleTimeout = configX.getTimeouts();
			
			//-----------------------------------------------------------------------------
			
			String out = "{\"mustRestart\":" + mustRestart + "}";
			DaemonConfiguration.saveConfiguration();
			
			return Response.ok(out).header(ACCESS_CONTROL_ALLOW_ORIGIN, "*").build();
		}
		catch(Exception e)
		{
			return Response.serverError().header(ACCESS_CONTROL_ALLOW_ORIGIN, "*").build();
		}
	}

	// ----------------------> Liste des lecteurs disponibles avec status de carte + type + infos CPS
	@OPTIONS
	@Path("/map")
	public Response getCardReaderMapPreflight() 
	{
		return getPreflightHeadersResponse();
	}
	
	@GET
	@Path("/map")
	public Response getCardReaderMap() 
	{
		RestGetMap obj = new RestGetMap();
		try 
		{
			PCSCReadingTools pcscReadingTools = new PCSCReadingTools();
			List<PCSCTerminal> lstTerminals = pcscReadingTools.getLstPCSCReaders();
			
			for(int i = 0;i < lstTerminals.size();i++)
			{
				PCSCReader reader = new PCSCReader(lstTerminals.get(i));
				
				// Si une carte d'un type autre que 1 est présente, on tente une lecture CPS
				if(reader.isCardPresent() && reader.getCardType() != PCSCConfigurator.CONST_TYPE_VITALE)
				{
					try
					{
						logger.info("Appel cryptolibWrapper --> Ressource -->  " + reader.getName());
						CryptoLibWrapper.setResource(reader.getName());
						CPSCard cps = CryptoLibWrapper.readCardLite();
						if(cps != null)
						{
							reader.setCardType(PCSCConfigurator.CONST_TYPE_CPS);
							
							if(cps.getInfosCarte() != null)
							{
								reader.setCPS_validityStart(cps.getInfosCarte().getDateDebutVal());
								reader.setCPS_validityEnd(cps.getInfosCarte().getDateFinVal());
								reader.setCPS_id(cps.getInfosCarte().getIdCarteLog());
							}
							if(cps.getInfosPS() != null) 
							{
								logger.info("Carte retournée par CryptolibWrapper : " + cps.getInfosPS().getIdNatPS());
								reader.setCPS_nomPS(cps.getInfosPS().getNomExerc());
								reader.setCPS_prenomPS(cps.getInfosPS().getPrenomUsuel());
								reader.setCPS_noNat(cps.getInfosPS().getIdNatPS());
								reader.setCPS_type(cps.getInfosPS().getTypeCartePS());
								reader.setCPS_profession(cps.getInfosPS().getCodeProfessionPS());
							}
						}
					}
					catch(Exception e)
					{
						// On ignore les exceptions de lecture
					}
				}
				
				obj.getLstPCSCCardReader().add(reader);
			}
		} 
		catch (Exception e) 
		{
			logger.error("", e);
		}
		
		String outputJson = new Gson().toJson(obj);
		return Response.ok(outputJson).header(ACCESS_CONTROL_ALLOW_ORIGIN, "*").build();
	}
		
	// ----------------------> Versions des librairies avec infos FSV du module
	@OPTIONS
	@Path("/lib")
	public Response getLibrairiesPreflight() 
	{
		return getPreflightHeadersResponse();
	}
	
	@GET
	@Path("/lib")
	public Response getLibrairies() 
	{
		Base64 b64 = new Base64();
		RestGetLib obj = new RestGetLib();

		//On ajoute les libs avec tsv
		try
		{
			Map<String, String> mapVersionTsv = CLMVersionsReader.execute();
			Set<String> cleTsv = mapVersionTsv.keySet();

			Iterator <String> itKey = cleTsv.iterator();
			while(itKey.hasNext())
			{
				String cle = itKey.next();
				obj.getLstCLMLibraries().add(new LibInfo(cle, mapVersionTsv.get(cle)));
			}
		}
		catch(Exception e){}
		
		/*
		 * On ajoute les libs FSV : on lit les versions des modules SSV, SRT et STS
		 */
		StreamSV strSSV = FsvWrapper.ssvLireConfig();
		StreamSV strSRT = FsvWrapper.srtLireVersion();
		StreamSV strSTS = FsvWrapper.stsLireVersion();
		
		// Lecture de la config SSV FSV
		if(strSSV != null && ! strSSV.getBuffer().isEmpty())
		{
			DecodageAPI decApi = new DecodageAPI();
			ObjGrpInfo grpInfos = decApi.decodeBufferComplet(b64.decode(strSSV.getBuffer()));
			ObjGrpInfo grpLst60 = grpInfos.getFromType(60);
			
			if(grpLst60.size() > 0){
				GRP_0060 grp60 = (GRP_0060) grpLst60.elementAt(0);
				
				String versionSSV = grp60.NoVersionSSV.length() == 4 ? grp60.NoVersionSSV.substring(0, 2) + "." + grp60.NoVersionSSV.substring(2) : grp60.NoVersionSSV;
				String versionGALSS = grp60.NoVersionGALSS.length() == 4 ? grp60.NoVersionGALSS.substring(0, 2) + "." + grp60.NoVersionGALSS.substring(2) : grp60.NoVersionGALSS;
				String versionPSS = grp60.NoVersionPSS.length() == 4 ? grp60.NoVersionPSS.substring(0, 2) + "." + grp60.NoVersionPSS.substring(2) : grp60.NoVersionPSS;
				
				obj.getLstFSVLibraries().add(new LibInfo("Module SSV", versionSSV));
				if(!grp60.NoVersionPSS.equals("0000"))
					obj.getLstFSVLibraries().add(new LibInfo("Module PSS", versionPSS));
				if(!grp60.NoVersionGALSS.equals("0000"))
					obj.getLstFSVLibraries().add(new LibInfo("Module GALSS", versionGALSS));
			}
				
		}
		
		// Lecture de la config SRT FSV
		if(strSRT != null && ! strSRT.getBuffer().isEmpty())
		{
			DecodageAPI decApi = new DecodageAPI();
			ObjGrpInfo grpInfos = decApi.decodeBufferComplet(b64.decode(strSRT.getBuffer()));
			ObjGrpInfo grpLst3600 = grpInfos.getFromType(3600);
			
			if(grpLst3600.size() > 0)
			{
				GRP_3600 grp3600 = (GRP_3600) grpLst3600.elementAt(0);
				
				String versionSRT = grp3600.VersionPartieLogicielle.length() == 4 ? grp3600.VersionPartieLogicielle.substring(0, 2) + "." + grp3600.VersionPartieLogicielle.substring(2) : grp3600.VersionPartieLogicielle;
				String versionBase = grp3600.VersionBaseCCAM.length() == 5 ? grp3600.VersionBaseCCAM.substring(0, 3) + "." + grp3600.VersionBaseCCAM.substring(3) : grp3600.VersionBaseCCAM;
				
				obj.getLstFSVLibraries().add(new LibInfo("Module SRT", versionSRT, versionBase));
			}
		}
		
		// Lecture de la config STS FSV
		if(strSTS != null && ! strSTS.getBuffer().isEmpty())
		{
			DecodageAPI decApi = new DecodageAPI();
			ObjGrpInfo grpInfos = decApi.decodeBufferComplet(b64.decode(strSTS.getBuffer()));
			ObjGrpInfo grpLst3780 = grpInfos.getFromType(3780);
			
			if(grpLst3780.size() > 0)
			{
				for(int i = 0; i < grpLst3780.size(); i++)
				{ 
					GRP_3780 grp3780 = (GRP_3780) grpLst3780.elementAt(i);
					
					// Gestion des versions des modules
					String versionModule = grp3780.VersionModule.length() == 4 ? grp3780.VersionModule.substring(0, 2) + "." + grp3780.VersionModule.substring(2) : grp3780.VersionModule;
					String versionTable = grp3780.VersionFichierTableExterne.length() == 4 ? grp3780.VersionFichierTableExterne.substring(0, 2) + "." + grp3780.VersionFichierTableExterne.substring(2) : grp3780.VersionFichierTableExterne;

					// Correspondances/mapping des codes des modules
					String libelle = "Module " + PCSCConfigurator.getLibelleIdentifiantModule(grp3780.IdentificationModuleSTS);
					String commentaire = ! grp3780.Commentaire.isEmpty() ? " - " + grp3780.Commentaire : "";
					
					obj.getLstFSVLibraries().add(new LibInfo(libelle + commentaire, versionModule, versionTable));
				}
			}
		}
		
		String outputJson = new Gson().toJson(obj);
		return Response.ok(outputJson).header(ACCESS_CONTROL_ALLOW_ORIGIN, "*").build();
	}

	// ----------------------> Redémarrage du module LecteurVitale
	@OPTIONS
	@Path("/restart")
	public Response restartPreflight() 
	{
		return getPreflightHeadersResponse();
	}
	
	@GET
	@Path("/restart")
	public Response restart() 
	{
		if (!isOrigineLocale())
			return Response.status(Response.Status.FORBIDDEN).build();
		ExecutorService executorServ = Executors.newSingleThreadExecutor();
		
		executorServ.submit(new Runnable(){
			@Override
			public void run()
			{
				try
				{
					// Awaiting 5 seconds before restarting
		    		Thread.sleep(5000); 
		    		DaemonTools.restartDaemon();
		    	}
		    	catch(Exception e)
		    	{
		    		// Ignore all exceptions
		    	}
			}
		});
		
		// Retour de la requête
		String message = "{\"message\":\"Redémarrage du module lecteur de cartes...\"}";
		return Response.ok(message).header(ACCESS_CONTROL_ALLOW_ORIGIN, "*").build();
	}
	
	// ----------------------> Extinction du module LecteurVitale
	@OPTIONS
	@Path("/shutdown")
	public Response shutdownPreflight() 
	{
		return getPreflightHeadersResponse();
	}
	
	@GET
	@Path("/shutdown")
	public Response shutdown() 
	{
		if (!isOrigineLocale())
			return Response.status(Response.Status.FORBIDDEN).build();
		ExecutorService executorServ = Executors.newSingleThreadExecutor();
		
		executorServ.submit(new Runnable(){
			@Override
			public void run()
			{
				try
				{
					// Awaiting 2 seconds before exiting
		    		Thread.sleep(2000); 
		    		System.exit(0);
		    	}
		    	catch(Exception e)
		    	{
		    		// Ignore exceptions
		    	}
			}
		});
		
		// Retour de la requête
		String message = "{\"message\":\"Extinction du module lecteur de cartes...\"}";
		return Response.ok(message).header(ACCESS_CONTROL_ALLOW_ORIGIN, "*").build();
	}
	
	// ----------------------> Initialisation du Chromium
	@OPTIONS
	@Path("/chromium")
	public Response initializeChromiumPreflight() 
	{
		return getPreflightHeadersResponse();
	}
	
	@GET
	@Path("/chromium")
	public Response initializeChromium() 
	{
		// Initialisation de la fenêtre Chromium et chargement de l'URL
		Webview wv = new Webview(null);
		String urlToLoad = "http://127.0.0.1:" + DaemonConfiguration.tomcatPort;
		wv.createWebBrowserContext(urlToLoad, null);
		wv.setVisible(true);
	
		// Retour de la requête
		return Response.ok().header(ACCESS_CONTROL_ALLOW_ORIGIN, "*").build();
	}
	
	// ----------------------> Mise à jour de la liste des libellés de dispositifs depuis le Backoffice
	@OPTIONS
	@Path("/devices")
	public Response updateDevicesListFromFseBackofficePreflight() 
	{
		return getPreflightHeadersResponse();
	}
	
	@POST
	@Path("/devices")
	public Response updateDevicesListFromFseBackoffice() 
	{
		String messageToReturnOnSuccess = "";
		
		try
		{
			boolean flagSuccessRemoteCall = BackofficeService.initializeDevicesLabelsList(true);
			messageToReturnOnSuccess = flagSuccessRemoteCall? "Mise à jour avec le Backoffice effectuée." : "Réinitialisation locale effectuée (pas de mise à jour via le Backoffice jFSE possible)."; 
		}
		catch(Exception e)
		{			
			return Response.serverError().entity(e.getMessage()).header(ACCESS_CONTROL_ALLOW_ORIGIN, "*").build();
		}

		// Retour de la requête
		return Response.ok(new RestMessage(messageToReturnOnSuccess)).header(ACCESS_CONTROL_ALLOW_ORIGIN, "*").build();
	}

	// ----------------------> Stream des logs via Server-Sent Events (SSE)
	@OPTIONS
	@Path("/log")
	public Response streamLogsPreflight()
	{
		return getPreflightHeadersResponse();
	}

	@GET
	@Path("/log")
	@Produces(MediaType.SERVER_SENT_EVENTS)
	public void streamLogs(@Context SseEventSink eventSink, @Context Sse sse)
	{
		SseLogManager.register(eventSink, sse);
	}
	
	// ----------------------> Statistiques de traitement des services
	@OPTIONS
	@Path("/stats")
	public Response getStatsPreflight() 
	{
		return getPreflightHeadersResponse();
	}
	
	@GET
	@Path("/stats")
	public Response getStats() 
	{
		RestGetStats obj = new RestGetStats(TraitementSV.getMapStatistiques());
		String outputJson = new Gson().toJson(obj);
		
		return Response.ok(outputJson).header(ACCESS_CONTROL_ALLOW_ORIGIN, "*").build();
	}

	// ----------------------> Connexion avec auto-connect
	@OPTIONS
	@Path("/connect")
	public Response connectPreflight()
	{
		return getPreflightHeadersResponse();
	}

	/**
	 * Etablit la connexion au serveur à partir d'une session consommée auprès du Backoffice.
	 *
	 * <p>Les URLs sont triées par priorité (primaire en premier). Chaque URL est testée
	 * par une connexion socket (timeout {@link #CONNECT_REACHABLE_TIMEOUT} ms). La première URL
	 * joignable est sélectionnée pour la suite du processus.
	 *
	 * <p>Si une URL joignable est trouvée :
	 * <ol>
	 *   <li>Mise à jour de la configuration réseau</li>
	 *   <li>Sauvegarde du fichier de configuration</li>
	 *   <li>Attente de la connexion</li>
	 * </ol>
	 *
	 * <p>Si toutes les URLs sont injoignables, autoConnect=false.
	 *
	 * @param sessionId identifiant de session
	 * @return réponse JSON avec statut de connexion
	 */
	@GET
	@Path("/connect")
	public Response connect(@QueryParam("sessionId") String sessionId)
	{
		RestGetId result = restGetIdSupplier.get();

		if (sessionId == null || sessionId.isBlank()) {
			result.setAutoConnect(false, "sessionId manquant");
			return Response.ok(new Gson().toJson(result))
					.header(ACCESS_CONTROL_ALLOW_ORIGIN, "*").build();
		}

		if (!DaemonConfiguration.allowScriptNetworkConfiguration) {
			logger.warn("connect - configuration réseau via script désactivée");
			result.setAutoConnect(false, "Configuration réseau via script désactivée");
			return Response.ok(new Gson().toJson(result))
					.header(ACCESS_CONTROL_ALLOW_ORIGIN, "*").build();
		}

		// 1. Consommer la session (null en cas d'erreur)
		SessionConsumeResponseDto sessionResponse = consumeSessionOrNull(sessionId, result);
		if (sessionResponse == null) {
			return Response.ok(new Gson().toJson(result))
					.header(ACCESS_CONTROL_ALLOW_ORIGIN, "*").build();
		}

		// 2. Trier les URLs par priorité (primaire d'abord)
		List<EnvironmentUrlDto> urls = new ArrayList<>(sessionResponse.environment().urls());
		urls.sort(Comparator.comparing(EnvironmentUrlDto::isPrimary).reversed());

		if (urls.isEmpty()) {
			result.setAutoConnect(false, "Aucune configuration trouvée relatif à l'API-KEY.");
			return Response.ok(new Gson().toJson(result))
					.header(ACCESS_CONTROL_ALLOW_ORIGIN, "*").build();
		}

		// 3. Tester chaque URL par ordre de priorité
		EnvironmentUrlDto selectedUrl = selectReachableUrl(urls);
		if (selectedUrl == null) {
			logger.error("connect - aucune URL joignable parmi {} candidat(s)", urls.size());
			result.setAutoConnect(false, "Aucun serveur jFSE joignable. Configuration: " +
					urls.stream().map(EnvironmentUrlDto::url).collect(Collectors.joining(", ")));
			return Response.ok(new Gson().toJson(result))
					.header(ACCESS_CONTROL_ALLOW_ORIGIN, "*").build();
		}
		logger.info("connect - URL sélectionnée : {} (protocol={} port={})",
				selectedUrl.url(), selectedUrl.protocol(), selectedUrl.port());

		// 4. Gérer une connexion déjà établie ou un daemon occupé
		Response existingConnectionResponse = handleExistingConnection(selectedUrl);
		if (existingConnectionResponse != null) {
			return existingConnectionResponse;
		}

		// 5. Mettre à jour la configuration
		DaemonConfiguration.applyNetworkConfigurationFromUrl(selectedUrl);

		// 6. Sauvegarder la configuration
		try {
			DaemonConfiguration.saveConfiguration();
		} catch (Exception e) {
			logger.warn("connect - impossible de sauvegarder la configuration", e);
		}

		// 7. Réveiller le thread de reconnexion
		synchronized (DemonMain.RECONNECT_LOCK) {
			DemonMain.RECONNECT_LOCK.notifyAll();
		}

		// 8. Attendre la connexion
		waitForConnection();

		// 9. Réponse
		if (logger.isInfoEnabled()) {
			logger.info("connect - statut final : {}", DemonMain.getStatus().get("DESCRIPTION"));
		}
		RestGetId obj = restGetIdSupplier.get();
		if (CardReaderActivity.getStatus() == 2) {
			obj.setAutoConnect(true, "OK");
		} else {
			obj.setAutoConnect(false, "Connexion non établie");
		}
		String outputJson = new Gson().toJson(obj);

		return Response.ok(outputJson).header(ACCESS_CONTROL_ALLOW_ORIGIN, "*").build();
	}

	private SessionConsumeResponseDto consumeSessionOrNull(String sessionId, RestGetId result)
	{
		try {
			return BackOfficeClient.consumeSession(sessionId);
		} catch (SessionNotFoundException e) {
			logger.warn("connect - session introuvable : {}", sessionId);
			result.setAutoConnect(false, e.getMessage());
			return null;
		} catch (SessionExpiredException e) {
			logger.warn("connect - session expirée : {}", sessionId);
			result.setAutoConnect(false, e.getMessage());
			return null;
		} catch (SessionAlreadyConsumedException e) {
			logger.warn("connect - session déjà consommée : {}", sessionId);
			result.setAutoConnect(false, e.getMessage());
			return null;
		} catch (Exception e) {
			logger.error("connect - erreur lors de la consommation de la session", e);
			result.setAutoConnect(false, "Erreur de communication avec le BO");
			return null;
		}
	}

	private EnvironmentUrlDto selectReachableUrl(List<EnvironmentUrlDto> urls)
	{
		for (EnvironmentUrlDto url : urls) {
			if (isReachable(url)) {
				return url;
			}
			logger.warn("connect - URL non joignable : {} (protocol={} port={})",
					url.url(), url.protocol(), url.port());
		}
		return null;
	}

	private Response handleExistingConnection(EnvironmentUrlDto selectedUrl)
	{
		int currentStatus = CardReaderActivity.getStatus();
		if (currentStatus == 3) {
			logger.warn("connect - daemon occupé (BUSY), connexion refusée");
			RestGetId result = restGetIdSupplier.get();
			result.setAutoConnect(false, "Daemon occupé");
			return Response.ok(new Gson().toJson(result))
					.header(ACCESS_CONTROL_ALLOW_ORIGIN, "*").build();
		}

		if (currentStatus == 2) {
			if (isSameConfig(selectedUrl)) {
				logger.info("connect - déjà connecté à la même URL, retour immédiat");
				RestGetId alreadyConnected = restGetIdSupplier.get();
				alreadyConnected.setAutoConnect(true, "Déjà connecté");
				return Response.ok(new Gson().toJson(alreadyConnected))
						.header(ACCESS_CONTROL_ALLOW_ORIGIN, "*").build();
			}
			logger.info("connect - connecté à une URL différente, forceDisconnect()");
			DemonMain.forceDisconnect();
		}

		return null;
	}

	private boolean isSameConfig(EnvironmentUrlDto selectedUrl)
	{
		if ("WS".equalsIgnoreCase(selectedUrl.protocol())) {
			return selectedUrl.url().equalsIgnoreCase(DaemonConfiguration.configurationHostname);
		}
		return selectedUrl.url().equalsIgnoreCase(DaemonConfiguration.configurationHostname)
				&& selectedUrl.port() == DaemonConfiguration.portServeur;
	}

	private void waitForConnection()
	{
		int attemps = 0;
		while (CardReaderActivity.getStatus() != 2
				&& attemps < DaemonConfiguration.connectMaxAttempts)
		{
			logger.info("Wait for connexion ... ");
			attemps++;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				logger.error("connect - interrupted while waiting for connection", e);
			}
		}
	}

	/**
	 * Vérifie si l'URL cible est joignable par socket.
	 * Pour les URLs WS : parse l'URL et socket sur (hostname, port de l'URL ou 443 par défaut).
	 * Pour les autres URLs : socket sur (url, port).
	 * Timeout : {@link #CONNECT_REACHABLE_TIMEOUT} ms.
	 */
	private boolean isReachable(EnvironmentUrlDto urlDto)
	{
		String host;
		int port;

		if ("WS".equalsIgnoreCase(urlDto.protocol())) {
			URI uri = URI.create(urlDto.url());
			host = uri.getHost();
			port = uri.getPort() > 0 ? uri.getPort() : 443;
		} else {
			host = urlDto.url();
			port = urlDto.port();
		}

		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(host, port), CONNECT_REACHABLE_TIMEOUT);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
