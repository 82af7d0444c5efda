package fr.pelneno.webapp.methods;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fr.pelneno.io.FseException;
import fr.pelneno.io.FseIO;
import fr.pelneno.webapp.Configuration;
import fr.pelneno.webapp.ToolBox;
import fr.pelneno.webapp.chromium.Webview;
import fr.pelneno.webapp.chromium.WebviewProperties;
import fr.pelneno.webapp.forms.ExceptionsDialog;
import fr.pelneno.webapp.methods.controllers.TLAController;
import fr.pelneno.webapp.methods.interfaces.Method;
import fr.pelneno.webapp.security.RequestBuilder;
import fr.pelneno.webapp.security.RequestBuilderException;
import fr.pelneno.webapp.security.ResponseObject;
import fr.pelneno.webapp.security.Token;
import fr.pelneno.webapp.security.TokenException;
import fr.pelneno.webapp.security.TokenResponse;

import java.util.ArrayList;
import java.util.List;

public class DEVICE implements Method{

	private final String mainMethodName = getClass().getSimpleName();

	private FseIO input = null;
	private FseIO output = null;
	
	private final String ESB_GET_DONNEES = "ESB-getDonneesESB";
	private final String DEVICE_GUI_GESTION = "DEVICE-gui-gestion";
	
	public static final String TLA_WEBVIEW = "DEVICE";
	private final String webViewTitle = "Gestion des lecteurs mobiles";
	private final String webViewScreenSize = "FULLSCREEN";
	
	/**
	 * Stays null until a fetch response has been parsed. launchMethod uses null to mean no content
	 * and no remote exceptions.
	 */
	private FseIO reponseDEVICEDecharger = null;
	
	@Override
	public FseIO launchMethod(FseIO input) {

		/**
		 * Définition des éléments de sortie
		 */
		logger.info("Démarrage de la fonction : DEVICE");

		this.input = input;
		this.output = ToolBox.makeFseOutput(input, null, new ArrayList<>());
		
		boolean checkParam = true;
		boolean getParam = true;

		/**
		 * Vérification de la conformité de l'entrée (JSON)
		 */
		try {
			// A failure here is only logged. checkParam is never set to false, so unlike
			// getParameters, this check cannot stop the run.
			this.checkParameters();
		} catch (Exception e) {
			logger.fatal("Erreur de récupération des paramètres d'entrée (checkParameters)", e);
		}

		/**
		 * Récupération des paramètres d'entrée
		 */
		try {
			this.getParameters();
		} catch (Exception e) {
			// When parameter retrieval fails, neither step runs and no dialog is shown. The output
			// built from the input is returned as is.
			getParam = false;
			logger.fatal("Erreur de récupération des paramètres d'entrée (getParameters)", e);
		}
		
		if(checkParam && getParam) {
			/**
			 * On affiche la page de déchargement des lecteurs mobiles
			 */
			this.afficherDeviceDecharger();
			
			/**
			 * On récupère la réponse de déchargement
			 */
			this.recupererDonneesDechargementDevice();
			
			
			/**
			 * On ne renvoi que le contenu du déchargement et pas les infos du déchargement
			 */
			if(this.reponseDEVICEDecharger != null && this.reponseDEVICEDecharger.getMethod().getOutput() != null) {
				
				// Only the contenuJson member of each lstDonnees entry is kept, and entries
				// without it are dropped. For example, [{contenuJson: A, x: 1}, {x: 2}] becomes
				// {lstDonnees: [A]}. If the response has no lstDonnees, the output is set to null.
				JsonObject sortie = reponseDEVICEDecharger.getMethod().getOutput();
				JsonArray jsonSortieArray = new JsonArray();
				JsonObject jsonObectSortie = null;
				if(sortie.get("lstDonnees") != null) {
					JsonArray jsonLstDonnees = sortie.get("lstDonnees").getAsJsonArray();
					jsonObectSortie = new JsonObject();
					for (JsonElement jsonElement : jsonLstDonnees) {
						if(jsonElement.getAsJsonObject().get("contenuJson") != null) {
							jsonSortieArray.add(jsonElement.getAsJsonObject().get("contenuJson"));
						}
					}
					jsonObectSortie.add("lstDonnees",jsonSortieArray);
				}
				
				output.getMethod().setOutput(jsonObectSortie);
			}
			
			/**
			 * On ajoute les exceptions
			 */
			List<FseException> lstExceptionsCV = reponseDEVICEDecharger != null
					? reponseDEVICEDecharger.getMethod().getLstException()
					: new ArrayList<>();
			
			// Exceptions from the remote response are appended after the ones this class already
			// added, so the local errors are listed first.
			for (int i = 0; i < lstExceptionsCV.size(); i++) {
				output.getMethod().getLstException().add(lstExceptionsCV.get(i));
			}
			
			List<FseException> lstExceptions = output.getMethod().getLstException();
			
			/**
			 * S'il y a une ou plusieurs erreurs remontées
			 */
			for (int i = 0; i < lstExceptions.size(); i++) {
				
				ExceptionsDialog frmExcp = new ExceptionsDialog(lstExceptions.get(i));
				frmExcp.setLocationRelativeTo(null);
				frmExcp.refreshExceptionData();
				frmExcp.setVisible(true);
			}
			
		}
		

		// The whole output, including any exceptions, is written to the info log.
		logger.info(new Gson().toJson(output));
		
		return output;
	}
	
	/**
	 * Méthode permettant de récupèrer les données déchargées
	 * @return true si la réponse de déchargement a été récupérée
	 */
	private boolean recupererDonneesDechargementDevice() {

		logger.info("Récupération des données du déchragement DEVICE via la fonction : " + ESB_GET_DONNEES);
		
		String methodName = ESB_GET_DONNEES;
		// Each request is a fresh FseIO built from the input. Its integrator is replaced by the
		// one from Configuration, which also supplies the key and name used for the token.
		FseIO requestDevice = ToolBox.makeFseOutput(this.input, null, new ArrayList<>());
		requestDevice.setIdJfse(this.input.getIdJfse());
		requestDevice.setIntegrator(Configuration.getInstance().getFseIntegrator(this.input.getIntegrator()));
		requestDevice.getMethod().setName(methodName);
		// The fetch is sent as a service call, while the webview call on the GUI method is not.
		requestDevice.getMethod().setService(true);

		JsonObject jsonInput = new JsonObject();
		JsonObject jsonNomAction = new JsonObject();
		
		// This action name selects which stored data the ESB method returns.
		jsonNomAction.addProperty("nomAction", "DEVICE-decharger");
		jsonInput.add("getDonneesESB", jsonNomAction);

		requestDevice.getMethod().setParameters(jsonInput);
		
		// Only TokenException and RequestBuilderException are caught here, so any other exception
		// leaves launchMethod. The webview step also catches Exception, with code 12.
		try {
			ResponseObject ro = null;
			TokenResponse token = null;

			token = Token.getToken(Configuration.getInstance().getUrlToken(), this.input.getIdJfse(),
					requestDevice.getIntegrator().getKey(), requestDevice.getIntegrator().getName());

			// A token returned with its error flag set and a thrown TokenException both give code
			// 10. Request failures give code 11.
			if (!token.isError()) {
				ro = RequestBuilder.sendProxyRequest(Configuration.getInstance().getUrlServer(), token.getToken(),
						requestDevice);

				// Only exactly 200 counts as success. Any other code cancels the output and adds a
				// code 10 exception.
				if (ro.getHttpCode() == 200) {
					try {
						logger.debug("Response :" + ro.getJsonContent());
						// A body that Gson cannot map to FseIO leaves reponseDEVICEDecharger null.
						// It is reported as code 10 with the HTTP code, which is always 200 here.
						reponseDEVICEDecharger = new Gson().fromJson(ro.getJsonContent(), FseIO.class);
						if (reponseDEVICEDecharger == null) {
							throw new IllegalStateException("Réponse vide du serveur JFSE");
						}
						
					} catch (Exception e) {
						logger.error("Impossible de récupérer le contenu du déchargement DEVICE", e);
						/**
						 * On crée une exceptions 
						 */
						FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction DEVICE", "Impossible de récupérer le contenu du déchargement DEVICE : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
						/**
						 * On place une erreur et une annulation dans la fonction en sortie
						 **/
						output.getMethod().setCancel(true);
						output.getMethod().getLstException().add(fseExceptionGLOBALE);
					}
				} else {
					logger.error("Impossible de contacter le serveur JFSE : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
					
					//On crée une exceptions 
					FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction DEVICE", "Impossible de contacter le serveur JFSE : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
					
					//On place une erreur et une annulation dans la fonction en sortie
		    		output.getMethod().setCancel(true);
		    		output.getMethod().getLstException().add(fseExceptionGLOBALE);
				}
			} else {
				logger.error("Impossible de générer un TOKEN : " + token.getErrorMessage());
				//On crée une exceptions 
				FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction DEVICE", "Impossible de générer un TOKEN : " + token.getErrorMessage());
	    		//On place une erreur et une annulation dans la fonction en sortie
	    		output.getMethod().setCancel(true);
	    		output.getMethod().getLstException().add(fseExceptionGLOBALE);
				
			}
		} catch (TokenException e) {
			logger.error("Impossible d'éxécuter la fonction DEVICE", e);
			
			//On crée une exceptions 
			FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction DEVICE", "Impossible de générer un TOKEN : " + e.getMessage());
    		//On place une erreur et une annulation dans la fonction en sortie
    		output.getMethod().setCancel(true);
    		output.getMethod().getLstException().add(fseExceptionGLOBALE);
		} catch (RequestBuilderException e) {
			logger.error("Impossible d'éxécuter la fonction DEVICE", e);
			
			//On crée une exceptions 
			FseException fseExceptionGLOBALE = new FseException(11, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction DEVICE", "Impossible de contacter le serveur JFSE : " + e.getMessage());
    		//On place une erreur et une annulation dans la fonction en sortie
    		output.getMethod().setCancel(true);
    		output.getMethod().getLstException().add(fseExceptionGLOBALE);
		}
		
		// True only when a response was parsed; launchMethod ignores this value and reads the
		// field directly.
		if(this.reponseDEVICEDecharger != null) {
			return true;
		}else {
			return false;
		}
	}	
	
	/**
	 * Méthode permettant d'appeler la fonction DEVICE-gui-gestion via la webview
	 */
	private void afficherDeviceDecharger() {

		logger.info("Affichage du menu DEVICE via la webview");

		/**
		 * on appelle la fonction DEVICE-gui-gestion
		 */
		String methodName = DEVICE_GUI_GESTION;

		FseIO requestDevice = ToolBox.makeFseOutput(this.input, null, new ArrayList<>());
		requestDevice.setIdJfse(this.input.getIdJfse());
		requestDevice.setIntegrator(Configuration.getInstance().getFseIntegrator(this.input.getIntegrator()));
		requestDevice.getMethod().setName(methodName);
		requestDevice.getMethod().setService(false);
		
		JsonObject jsonInput = new JsonObject();
		

		try {
			TokenResponse token = null;
			ResponseObject ro = null;

			token = Token.getToken(Configuration.getInstance().getUrlToken(), this.input.getIdJfse(),
					requestDevice.getIntegrator().getKey(), requestDevice.getIntegrator().getName());

			if (!token.isError()) {
				ro = RequestBuilder.sendProxyRequest(Configuration.getInstance().getUrlServer(), token.getToken(),
						requestDevice);

				// Both a non-empty URL and HTTP 200 are needed before a webview is opened.
				// Otherwise the output is cancelled with code 10.
				if (!ro.getUrl().isEmpty() && ro.getHttpCode() == 200) {

					TLAController controller = new TLAController();

					Webview webview = new Webview(controller);
					try {
						webview.setFrameProperties(new WebviewProperties().getProperties(DEVICE.TLA_WEBVIEW,
								this.webViewTitle, this.webViewScreenSize));

						// The cancel flag is read from the controller only after launch returns. The
						// webview is hidden and disposed only after that.
						controller.launch(webview, ro.getUrl());

						if(controller.isCancel()==false) {
							output.getMethod().setCancel(false);
						}else {
							output.getMethod().setCancel(true);
						}

					} finally {
						webview.setVisible(false);
						webview.disposeWebview();
					}

				} else {
					
					logger.error("Impossible de générer l'url d'appel : " + ro.getHttpCode() + " : " + ro.getErrorLabel());

					/**
					 * On crée une exceptions 
					 */
					FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction DEVICE", "Impossible de générer l'url d'appel : " + ro.getHttpCode() + " : " + ro.getErrorLabel());
					/**
					 * On place une erreur et une annulation dans la fonction en sortie
					 */
		    		output.getMethod().setCancel(true);
		    		output.getMethod().getLstException().add(fseExceptionGLOBALE);
				}
			} else {
				logger.error("Impossible de générer un TOKEN : " + token.getErrorMessage());
				/**
				 * On crée une exceptions 
				 */
				FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction DEVICE", "Impossible de générer un TOKEN : " + token.getErrorMessage());
				/**
				 * On place une erreur et une annulation dans la fonction en sortie
				 */
	    		output.getMethod().setCancel(true);
	    		output.getMethod().getLstException().add(fseExceptionGLOBALE);
			}
		} catch (TokenException e) {
			logger.error("Impossible d'éxécuter la fonction DEVICE", e);
			/**
			 * On crée une exceptions 
			 */
			FseException fseExceptionGLOBALE = new FseException(10, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction DEVICE", "Impossible de générer un TOKEN : " + e.getMessage());
			/**
			 * On place une erreur et une annulation dans la fonction en sortie
			 */
    		output.getMethod().setCancel(true);
    		output.getMethod().getLstException().add(fseExceptionGLOBALE);
		} catch (RequestBuilderException e) {
			logger.error("Impossible d'éxécuter la fonction DEVICE", e);
			/**
			 * On crée une exceptions 
			 */
			FseException fseExceptionGLOBALE = new FseException(11, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction DEVICE", "Impossible de générer l'url d'appel : " + e.getMessage());
			/**
			 * On place une erreur et une annulation dans la fonction en sortie
			 */
    		output.getMethod().setCancel(true);
    		output.getMethod().getLstException().add(fseExceptionGLOBALE);
		} catch (Exception e) {
			logger.error("Impossible d'éxécuter la fonction TLA", e);
			/**
			 * On crée une exceptions 
			 */
			FseException fseExceptionGLOBALE = new FseException(12, "FSE-SERVER", "Erreur générale lors de l'exécution de la fonction DEVICE", e.getMessage());
			/**
			 * On place une erreur et une annulation dans la fonction en sortie
			 */
    		output.getMethod().setCancel(true);
    		output.getMethod().getLstException().add(fseExceptionGLOBALE);
           
        }
	}
	

	/**
	 * Vérification du format des paramètres d'entrée
	 * @return true
	 * @throws Exception
	 */
	private boolean checkParameters() throws Exception {

		logger.info("Vérification des paramètres d'entrée de la fonction");
		return true;

	}

	/**
	 * Récupération des paramètres d'entrée
	 * @return true
	 * @throws Exception
	 */
	private boolean getParameters() throws Exception {
		logger.info("Récupération des paramètres d'entrée de la fonction");
		return true;
	}

}
