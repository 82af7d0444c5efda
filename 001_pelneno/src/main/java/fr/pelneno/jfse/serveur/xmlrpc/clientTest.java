/*
 * Command-line XML-RPC test client: it reads a request description from the XML file given as the
 * first argument, calls the named remote function, prints the reply and saves it beside the input
 * file. The file must have url and fonction children; identifiantLecteur, argumentLecteur and
 * buffer are optional.
 */
package fr.pelneno.jfse.serveur.xmlrpc;

import fr.pelneno.jfse.serveur.decodageAPI.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class  clientTest{            // Client  

	public static void main(String[] args) {
		try {
			if (args.length > 0) {
				System.out.println("fichier            : " + args[0]);
	
				// Pas de résolution d'entités externes
				SAXBuilder saxBuilder = new SAXBuilder();
				saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				Document docXml  = saxBuilder.build(new File(args[0]));
				Element racine = docXml.getRootElement();
				// If url or fonction is absent, getChild returns null and the NullPointerException
				// lands in the general catch below.
				String url = racine.getChild("url").getValue();
				String nomFonction = racine.getChild("fonction").getValue();
				
				String identifiantLecteur = null;
				if (racine.getChild("identifiantLecteur") == null) {
					identifiantLecteur = null;
				} else {
					identifiantLecteur = racine.getChild("identifiantLecteur").getValue();
				}
				
				String argumentLecteur = null;
				if (racine.getChild("argumentLecteur") == null) {
					argumentLecteur = null;
				} else {
					argumentLecteur = racine.getChild("argumentLecteur").getValue();
				}

				String buffer = null;
				if (racine.getChild("buffer") == null) {
					buffer = null;
				} else {
					XMLOutputter xmlSortie = new XMLOutputter();
					// The buffer element is serialized with its own buffer tags around the
					// content, not just its children.
					buffer = xmlSortie.outputString(racine.getChild("buffer"));
					}
				if (buffer != null) {
					// An empty buffer is sent as an empty string, not Base64-encoded.
					if ( ! buffer.isEmpty()) {
						buffer = new Base64().encode(buffer);
					}
				}
	
				System.out.println("url                : " + url);
				System.out.println("fonction           : " + nomFonction);
				System.out.println("identifiantLecteur : " + identifiantLecteur);
				System.out.println("argumentLecteur    : " + argumentLecteur);
				System.out.println("buffer             : " + buffer);
				System.out.println("---------------------------------------------------------------------------------------------------------");
	
				XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl(); 
				config.setServerURL( new URL(url) );
				config.setEnabledForExtensions(true);
				config.setGzipRequesting(true);
	
				XmlRpcClient client = new XmlRpcClient();
				client.setConfig( config );
	
				// Parameters are positional, in the order buffer, identifier, argument, so a
				// missing optional value shifts the later ones left. With no buffer, for example,
				// identifiantLecteur becomes the first parameter.
				List<String> listParams = new ArrayList<String>();
				if (buffer != null) {
					listParams.add(buffer);
				}
				if (identifiantLecteur != null) {
					listParams.add(identifiantLecteur);
				}
				if (argumentLecteur != null) {
					listParams.add(argumentLecteur);
				}
				// The cast assumes the remote function returns a string; any other result type
				// throws and is reported by the catch.
				String resultStr = (String) client.execute(nomFonction, listParams);
				
				System.out.println(resultStr);

				// The output goes next to the input, as "<input>_output.xml", encoded in
				// ISO-8859-1.
				FileOutputStream sortie = new FileOutputStream(args[0] + "_output.xml");
				sortie.write(resultStr.getBytes("ISO-8859-1"));
				sortie.flush();
				sortie.close();
			} else {
				System.out.println("CMD : java -cp serveurV2.jar fr.pelneno.jfse.serveur.xmlrpc.clientTest [fileName.xml]");
			}
		} catch (Exception e) {
			System.out.println("Erreur générale d'execution du programme...");
			e.printStackTrace();
		}
	}
}
