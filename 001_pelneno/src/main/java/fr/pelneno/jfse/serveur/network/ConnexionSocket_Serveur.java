package fr.pelneno.jfse.serveur.network;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

public class ConnexionSocket_Serveur {
	
    XmlRpcClientConfigImpl configXmlRpc = null;
    /**
     * Stays null when the constructor fails; a later execute on it then throws, is caught, and
     * sendXMLRequest returns null.
     */
    XmlRpcClient servLink = null;
    private String chaineRetour = "";
    
    
    static Logger logger = Logger.getLogger(ConnexionSocket_Serveur.class);

    private boolean connexionOK = false;
	
	public  ConnexionSocket_Serveur(String ipServeur, String port) 
	{
		       
		try {
			configXmlRpc = new XmlRpcClientConfigImpl();
	        configXmlRpc.setServerURL(new URL("http://"+ipServeur + ":" + port + "/xmlrpc"));
	        configXmlRpc.setEnabledForExtensions(true);
	        configXmlRpc.setGzipRequesting(true);

	        servLink = new XmlRpcClient();
	        servLink.setConfig(configXmlRpc);	   
	        connexionOK = true;
		}catch (Exception e) {
			logger.fatal("Impossible de se connecter sur le serveur FSE", e);
			connexionOK = false;		
		}
		
	}
	
	public boolean getConnexionStatut() {
		return connexionOK;
	}
	
	//Principal
	public String sendXMLRequest(final String classe, final String function, final String buffer, final String identifiantSV, final String argumentsSV, final Integer IDEtablissement, boolean afficherChargement) 
	{
		//Vider le buffer d'origine
		chaineRetour="";
		try {
			//List of objects
			List params = new ArrayList();
			// Null arguments are dropped rather than sent as placeholders, so later ones shift
			// position: with buffer null and identifiantSV "A", the server receives "A" as its
			// first parameter.
			if (buffer!=null) {params.add(buffer);}
			if (identifiantSV!=null) {params.add(identifiantSV);}
			if (argumentsSV!=null) {params.add(argumentsSV);}
			if (IDEtablissement!=null) {params.add(IDEtablissement);}
			//Appel de la fonction à distance
			chaineRetour = (String) servLink.execute(classe+"."+function, params);
		}catch (Exception e) {
			logger.error("Impossible d'exécuter la requete XML-RPC");
			logger.error(e);
			// null : la requête n'a pas abouti (distinct d'une réponse vide)
			chaineRetour = null;
		}
	
		
		return chaineRetour;
	}
	//Xml-rpc ! Connexion sur le serveur FSE
	public String sendXMLRequest(final String classe, final String function, final String buffer, final String identifiantSV, final String argumentsSV, final Integer IDEtablissement) {
		return sendXMLRequest(classe, function, buffer, identifiantSV, argumentsSV, IDEtablissement, false);
	}
	public String sendXMLRequest(final String classe, final String function, final String buffer, final String identifiantSV, final String argumentsSV) {
		return sendXMLRequest(classe, function, buffer, identifiantSV, argumentsSV, false);		
	}
	
	//Xml-rpc ! Connexion sur le serveur FSE
	public String sendXMLRequest(final String classe, final String function, final String buffer, final String identifiantSV, final String argumentsSV,boolean afficherChargement) {
		return sendXMLRequest(classe, function, buffer, identifiantSV, argumentsSV, null, afficherChargement);
	} 	
	
}
