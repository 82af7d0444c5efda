package fr.pelneno.jfse.serveur.fonctions;

/**
 * Famille de fonctions SIT, enregistrée auprès du serveur XML-RPC (XmlRpcServeur) : aucune fonction n'y est publiée.
 */
public class SIT {
}
