/*
 * Sends a program to load to a card reader. The caller's buffer and two values from the argument
 * list go into information group 0051. Its generated block is Base64-encoded and sent as an
 * "SSV_ChargerAppli" request to the reader named by identifiantLecteurSV. The reader's XML reply
 * supplies errorAPI and errorGLOBAL, which generateXMLStream wraps as the result.
 */
package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.jfse.groupesInformationAPI.GRP_0051;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.network.Connexions;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.StringReader;
import java.nio.charset.Charset;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class TEL
{
	/**
	 * These instance fields hold the codes of the last call. They start at "0", and charger
	 * overwrites them from the reply or with a local failure code.
	 */
	String errorAPI = "0";
	String errorGLOBAL = "0";
	static Logger logger = Logger.getLogger(TEL.class);

	/**
	 * Builds a JDOM parser with external general entities, external parameter entities and
	 * external DTD loading turned off, so such references in a reply are not fetched.
	 */
	private static SAXBuilder creerSAXBuilder()
	{
		SAXBuilder sxb = new SAXBuilder();
		sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		sxb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return sxb;
	}

	/**
	 * @param buffer
	 * fonction "charger" encapsulée dans le groupe d'informations 0051 :
	 * transmet au lecteur le logiciel à charger.
	 * @return flux XML contenant les codes d'erreur de l'appel
	 */
	public String charger(String buffer, String identifiantLecteurSV, String argumentsSV)
	{
		logger.info("TEL.charger - Chargement d'un logiciel lecteur");
		String out = "";

		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();

		GRP_0051 grp0051 = new GRP_0051();
		ObjGrpInfo GrpInput0051 = new ObjGrpInfo();
		grp0051.DonneesBinaire = buffer;
		grp0051.VersionLogiciel = util.getAttributeFromList(argumentsSV, "NumVersionLogiciel");
		// TypeApplication must parse as an integer; otherwise the NumberFormatException leaves the
		// method uncaught. A value of 0 selects the first three-byte value, and any other number
		// selects the second.
		if(new Integer(util.getAttributeFromList(argumentsSV, "TypeApplication")).intValue() == 0)
		{
			byte[] typeApp = new byte[3]; 
			typeApp[0] = 1;
			typeApp[1] =((byte) 0xff);
			typeApp[2] =((byte) 0xff);
			// Decoded as ISO-8859-1 so that each byte, 0xFF included, maps to one character
			// whatever the platform default charset.
			grp0051.TypeApplication = new String(typeApp, Charset.forName("ISO-8859-1"));
		} else
		{
			byte[] typeApp = new byte[3]; 
			typeApp[0] = 1;
			typeApp[1] = 4;
			typeApp[2] = 0;
			grp0051.TypeApplication = new String(typeApp);			
		}

		GrpInput0051.add(grp0051);
		String bufferInput = "<GRP_0051>" + b64.encode(GrpInput0051.genererBloc()) + "</GRP_0051>";

		Connexions mesConnexions = new Connexions();
		String reponse = mesConnexions.sendTo(identifiantLecteurSV,  mesConnexions.prepareRequest("SSV_ChargerAppli",bufferInput, "b64", argumentsSV));
		
		if (reponse != null) {
			SAXBuilder sxb = creerSAXBuilder();
			StringReader sr = new StringReader(reponse);
			try
			{
				Document document = sxb.build(sr);
				Element racine = document.getRootElement();
				errorAPI = racine.getChild("function").getChild("errorAPI").getValue();
				errorGLOBAL = racine.getChild("function").getChild("errorGLOBAL").getValue();
			}
			catch(Exception ex)
			{
				// 2001 marks a reply that cannot be parsed or that lacks function/errorAPI or
				// function/errorGLOBAL; a missing child raises a NullPointerException that is
				// caught here.
				errorGLOBAL = "2001";
				logger.fatal(ex);
			}
			finally
			{
				sr.close();
			}
		} else
		{
			// 5 marks a null reply from sendTo; errorAPI then keeps whatever value it already had.
			errorGLOBAL = "5";
		}		
		
		
		out = util.generateXMLStream("TEL", out, errorGLOBAL, errorAPI);
		return out;
	}

}
