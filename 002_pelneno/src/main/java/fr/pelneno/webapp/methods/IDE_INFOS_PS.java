package fr.pelneno.webapp.methods;

import com.google.gson.Gson;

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

public class IDE_INFOS_PS implements Method
{
	private FseIO input = null;
	private FseIO output = null;

	public final static String CLASS_METHOD_NAME = "IDE-INFOS-PS";

	public final static String IDE_GET_INFO_PS = "IDE-getInfoPS";                                        // IDE-getInfoPS

	// Réponse du serveur
	FseIO reponseServeur = null;

	@Override
	public FseIO launchMethod(FseIO input)
	{
		logger.info("Démarrage de la fonction : IDE-INFOS-PS");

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
			getParameters();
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
				try
				{
					List<FseException> lstExceptionsServeur = reponseServeur.getMethod().getLstException();
					for(int i=0; i<lstExceptionsServeur.size(); i++)
					{
						this.output.getMethod().getLstException().add(lstExceptionsServeur.get(i));
					}
				}
				catch(Exception e)
				{}

				this.output.getMethod().setOutput(reponseServeur.getMethod().getOutput());
			}
		}

		return this.output;
	}



	/**
	 * Récupération des informations du PS auprès du serveur JFSE
	 */
	private boolean getInfosPS()
	{
		logger.info("Récupération des informtaions du PS");

		// Initialisation de la méthode à appeler sur le serveur
		String serverMethodName = IDE_GET_INFO_PS;

		// Creation du FseIO de demande à partir du FseIO d'entrée
		FseIO requestFDS = ToolBox.makeFseOutput(this.input, null, new ArrayList<FseException>());

		// Assignation des paramètres du FseIO d'entrée
		requestFDS.setIdJfse(input.getIdJfse());
		requestFDS.setIntegrator(Configuration.getInstance().getFseIntegrator(input.getIntegrator()));
		requestFDS.getMethod().setName(serverMethodName);
		requestFDS.getMethod().setService(true);



		// Envoi de la demande
		try
		{			
			ResponseObject ro = null;
			TokenResponse token = null;

			// Génération du TOKEN
			token = Token.getToken(
					Configuration.getInstance().getUrlToken(),
					input.getIdJfse(),
					requestFDS.getIntegrator().getKey(),
					requestFDS.getIntegrator().getName());

			if(!token.isError())
			{
				// TOkEN récupéré correctement

				// Envoi de la demande au serveur JFSE
				ro = RequestBuilder.sendProxyRequest(Configuration.getInstance().getUrlServer(), token.getToken(), requestFDS);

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
								"Erreur générale lors de l'exécution de la fonction IDE-INFOS-PS", 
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
							"Erreur générale lors de l'exécution de la fonction IDE-INFOS-PS", 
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
						"Erreur générale lors de l'exécution de la fonction IDE-INFOS-PS", 
						"Impossible de générer un TOKEN : " + token.getErrorMessage());

				// Ajout du message d'erreur dans la liste des exceptions.
				this.output.getMethod().setCancel(true);
				this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
			}
		}
		catch (TokenException e)
		{
			// Erreur lors de la génération du TOKEN
			logger.error("Impossible d'éxécuter la fonction IDE-INFOS-PS", e);

			// Création du message d'erreur
			FseException fseExceptionGLOBALE = new FseException(
					10,
					"FSE-SERVER",
					"Erreur générale lors de l'exécution de la fonction IDE-INFOS-PS", 
					"Impossible de générer un TOKEN : " + e.getMessage());

			// Ajout du message d'erreur dans la liste des exceptions.
			this.output.getMethod().setCancel(true);
			this.output.getMethod().getLstException().add(fseExceptionGLOBALE);
		}
		catch (RequestBuilderException e) {

			// Erreur lors de l'emission de la demande
			logger.error("Impossible d'éxécuter la fonction IDE-INFOS-PS", e);

			// Création du message d'erreur
			FseException fseExceptionGLOBALE = new FseException(
					11,
					"FSE-SERVER",
					"Erreur générale lors de l'exécution de la fonction IDE-INFOS-PS", 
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
		boolean returnValue = true;

		// Recuperation des paramètres si besoin

		return returnValue;
	}

}
