package fr.pelneno.jfse.serveur.regles;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.fse.FSE;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * Base of the rules. A rule that is never executed keeps regleOK false, errorAPI 0 and empty
 * causeEchec and id, so it reads as not OK.
 */
public class Regle implements Serializable
{
	static Logger logger = Logger.getLogger(Regle.class);
	static final long serialVersionUID = 1;
	protected boolean regleOK = false;
	protected int errorAPI = 0;		//Réponse d'API (erreur, avertissement...)
	protected String causeEchec = "";	//Réponse explicite retournée par l'API
	protected String id = "";
	public boolean forcageRegle = false;	//Utilisé par l'utilisateur dans le cas d'un forçage autorisé de la règle
	public boolean isForcable = false;		//Permet de déterminer si la règle est forçable
	protected String debrayage = "";		//Nom des règles débrayées par cette règle (le cas échéant)
	public boolean genereGrp3530 = false;	//Détermine si cette règle génère un groupe3530
	public boolean supprimerActeAutomatiquement = false;			//Détermine si cette règle déclenche la suppression de l'acte
	/**
	 * Permet de savoir si la règle s'est exécutée correctement
	 * @return	TRUE si la règle est correctement exécutée
	 * 			FALSE si la règle est en erreur ou invalide
	 */
	public boolean getRegleOK()
	{
		return regleOK;
	}
	/**
	 * Permet de savoir si la règle a remonté une erreur
	 * @return	Le code erreur de la règle
	 */
	public int getErreurAPI()
	{
		return errorAPI;
	}
	/**
	 * Permet de lire le commentaire de l'erreur remontée par la règle
	 * @return	Le commentaire associé à la remontée d'erreur
	 */
	public String getCauseEchec()
	{
		return causeEchec;
	}
	/**
	 * Permet de lire la valeur associée à l'identifiant de la règle (Rxxx)
	 * @return	La chaîne composée de l'identifiant de la règle
	 */
	public String getIdRegle()
	{
		return id;
	}
	/**
	 * Permet d'exécuter la règle (RX)
	 * L'implémentation par défaut se contente de signaler que la règle n'a pas été exécutée
	 * @param	sv	Wrapper de la carte SESAM-Vitale
	 */
	public void execute(SesamVitaleWrapper sv)
	{
		// The default only logs. regleOK stays false, so getRegleOK reports this rule as not OK
		// unless a subclass sets it.
		logger.warn("La règle "+id+" n'a pas été exécutée !");
	}
	/**
	 * Permet d'exécuter la règle (RX)
	 * L'implémentation par défaut se contente de signaler que la règle n'a pas été exécutée
	 * @param	sv		Wrapper de la carte SESAM-Vitale
	 * @param	fsedata	Modèle de données de la facture
	 */
	public void execute(SesamVitaleWrapper sv, FSE fsedata)
	{
		// Unlike the one-argument form, this message does not include id.
		logger.warn("La règle -inconnue- n'a pas été exécutée !");
	}
}
