package fr.pelneno.webapp.methods;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import fr.pelneno.io.FseException;
import fr.pelneno.io.FseIO;
import fr.pelneno.webapp.Configuration;
import fr.pelneno.webapp.ToolBox;
import fr.pelneno.webapp.methods.interfaces.Method;
import fr.pelneno.webapp.security.RequestBuilder;
import fr.pelneno.webapp.security.RequestBuilderException;
import fr.pelneno.webapp.security.ResponseObject;
import fr.pelneno.webapp.security.Token;
import fr.pelneno.webapp.security.TokenException;
import fr.pelneno.webapp.security.TokenResponse;

import java.util.ArrayList;
import java.util.List;

public class LOGIN implements Method
{
	private FseIO input = null;
	private FseIO output = null;

	public final static String CLASS_METHOD_NAME = "LOGIN"; // LOGIN

	public final static String IDE_GET_INFOS_PS = "IDE-getInfoPS";                                        // IDE-getInfoPS

	// Réponse du serveur
	FseIO reponseServeur = null;


	// Variables du INPUT
	private String login = "";
	private String password = "";
	private int idjfseDemande = 0;

	@Override
	public FseIO launchMethod(FseIO input)
	{
		logger.info("Démarrage de la fonction : LOGIN");

		this.input = input;
		this.output = ToolBox.makeFseOutput(input, null, new ArrayList<FseException>());


		boolean checkParam = true;
		boolean getParam = true;

		// Appel de la fonction qui vérifie le modèle des paramètres du JSON de l'input
		try
		{
			checkParameters();
		}
		catch (Exception e)
		{
			logger.fatal("Erreur de récupération des paramètres d'entrée (checkParameters)", e);
		}

		// Appel de la fonction qui récupère les paramètres du JSON de l'input
		try
		{
			getParam = getParameters();
		}
		catch (Exception e)
		{
			logger.fatal("Erreur de récupération des paramètres d'entrée (getParameters)", e);
			getParam = false;
		}

		if (checkParam && getParam)
		{
			/**
			 * 1) Récupération de informations du PS
			 */
			getInfosPS();


			if(reponseServeur != null)
			{
				this.output.getMethod().setOutput(reponseServeur.getMethod().getOutput());

				List<FseException> lstExceptionsServeur = reponseServeur.getMethod().getLstException();
				for(int i=0; i<lstExceptionsServeur.size(); i++)
				{
					this.output.getMethod().getLstException().add(lstExceptionsServeur.get(i));
				}
			}

		}

		return this.output;
	}




	/**
	 * Récupération des informations du PS auprès du serveur JFSE
	 */
	private boolean getInfosPS()
	{
		logger.info("Récupération des informations du PS : ");

		// Initialisation de la méthode à appeler sur le serveur
		String methodName = IDE_GET_INFOS_PS;

		// Creation du FseIO de demande à partir du FseIO d'entrée
		FseIO request = ToolBox.makeFseOutput(this.input, null, new ArrayList<FseException>());

		// Assignation des paramètres du FseIO d'entrée
		request.setIdJfse(input.getIdJfse());
		request.setIntegrator(Configuration.getInstance().getFseIntegrator(input.getIntegrator()));
		request.getMethod().setName(methodName);
		request.getMethod().setService(true);


		if(idjfseDemande != 0)
		{
			// On assigne le IDJFSE fourni en entrée 
			request.getMethod().getParameters().addProperty("idJfse", idjfseDemande);
		}
		else if(login.length() > 0)
		{
			// On assigne le Login/Mdp fournit en entrée
			request.getMethod().getParameters().addProperty("login", login);
			request.getMethod().getParameters().addProperty("mdp", password);
		}


		// Envoi de la demande
		try
		{			
			ResponseObject ro = null;
			TokenResponse token = null;

			// Génération du TOKEN
			token = Token.getToken(
					Configuration.getInstance().getUrlToken(),
					input.getIdJfse(),
					request.getIntegrator().getKey(),
					request.getIntegrator().getName());

			if(!token.isError())
			{
				// TOKEN récupéré correctement

				// Envoi de la demande au serveur JFSE
				ro = RequestBuilder.sendProxyRequest(Configuration.getInstance().getUrlServer(), token.getToken(), request);

				if(ro.getHttpCode() == 200)
				{
					// Réponse du serveur 200 -> OK

					try {

						logger.debug("Response :" + ro.getJsonContent());

						// On convertit la réponse JSON du serveur en FseIO
						reponseServeur = new Gson().fromJson(ro.getJsonContent(), FseIO.class);
						if(reponseServeur == null)
						{
							throw new IllegalStateException("Réponse vide du serveur JFSE");
						}
					}
					catch(Exception e)
					{
						// Problème de la récupération de la réponse venant du serveur
						logger.error("Impossible de récupérer les informations du PS", e);

						// Création du message d'erreur
						FseException fseExceptionGLOBALE = new FseException(
								10,
								"FSE-SERVER",
								"Erreur générale lors de l'exécution de la fonction LOGIN", 
								"Impossible de récupérer les informations du PS : " + ro.getHttpCode() + " : " + ro.getErrorLabel());

						// Ajout du message d'erreur dans la liste des exceptions.
						this.output.getMethod().setCancel(true);
						this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
					}
				}
				else
				{
					// Réponse du serveur différente de 200 -> Pb
					logger.error("Impossible de contacter le serveur JFSE : " + ro.getHttpCode() + " : " + ro.getErrorLabel());

					// Création du message d'erreur
					FseException fseExceptionGLOBALE = new FseException(
							10,
							"FSE-SERVER",
							"Erreur générale lors de l'exécution de la fonction LOGIN", 
							"Impossible de contacter le serveur JFSE : " + ro.getHttpCode() + " : " + ro.getErrorLabel());

					// Ajout du message d'erreur dans la liste des exceptions.
					this.output.getMethod().setCancel(true);
					this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
				}
			}
			else
			{
				// Erreur lors de la génération du TOKEN
				logger.error("Impossible de générer un TOKEN : " + token.getErrorMessage());

				// Création du message d'erreur
				FseException fseExceptionGLOBALE = new FseException(
						10,
						"FSE-SERVER",
						"Erreur générale lors de l'exécution de la fonction LOGIN", 
						"Impossible de générer un TOKEN : " + token.getErrorMessage());

				// Ajout du message d'erreur dans la liste des exceptions.
				this.output.getMethod().setCancel(true);
				this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
			}
		}
		catch (TokenException e)
		{
			// Erreur lors de la génération du TOKEN
			logger.error("Impossible d'éxécuter la fonction LOGIN", e);

			// Création du message d'erreur
			FseException fseExceptionGLOBALE = new FseException(
					10,
					"FSE-SERVER",
					"Erreur générale lors de l'exécution de la fonction LOGIN", 
					"Impossible de générer un TOKEN : " + e.getMessage());

			// Ajout du message d'erreur dans la liste des exceptions.
			this.output.getMethod().setCancel(true);
			this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
		}
		catch (RequestBuilderException e) {

			// Erreur lors de l'emission de la demande
			logger.error("Impossible d'éxécuter la fonction LOGIN", e);

			// Création du message d'erreur
			FseException fseExceptionGLOBALE = new FseException(
					11,
					"FSE-SERVER",
					"Erreur générale lors de l'exécution de la fonction LOGIN", 
					"Impossible de contacter le serveur JFSE : " + e.getMessage());

			// Ajout du message d'erreur dans la liste des exceptions.
			this.output.getMethod().setCancel(true);
			this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
		}

		if(reponseServeur != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Contrôle des paramètres du JSON (aucune vérification pour l'instant).
	 * 
	 * @return : true:OK, false:KO
	 */
	private boolean checkParameters() throws Exception
	{
		return true;
	}

	/**
	 * Fonction qui va récuperer les paramètres du JSON
	 * 
	 * @return : true:OK, false:KO
	 */
	private boolean getParameters() throws Exception
	{
		logger.info("Récupération des paramètres d'entrée de la fonction");

		try
		{
			JsonObject parameters = input.getMethod().getParameters();

			// Récupération de l'idJfse et des identifiants de connexion
			if( parameters.get("idJfse") != null)
			{
				idjfseDemande = parameters.get("idJfse").getAsInt();
			}

			if( parameters.get("login") != null)
			{
				login =  parameters.get("login").getAsString();
			}

			if( parameters.get("mdp") != null)
			{
				password =  parameters.get("mdp").getAsString();
			}

			return true;
		}
		catch(Exception e)
		{
			logger.error("Problème de récupération des données d'entrée de la fonctionn", e);

			// Création du message d'erreur : sans paramètres lisibles, le serveur n'est pas appelé
			FseException fseExceptionGLOBALE = new FseException(
					12,
					"FSE-SERVER",
					"Erreur générale lors de l'exécution de la fonction LOGIN", 
					e.getMessage());

			// Ajout du message d'erreur dans la liste des exceptions.
			this.output.getMethod().setCancel(true);
			this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
			return false;
		}

	}

}
