/*
 * Reads a request XML file, picks a handler by the upper-cased function name, and passes it the
 * doctor ID, the bufferIn element and the reply file path. Each handler builds a small XML record
 * and Base64-encodes it. It passes the record to a NOMADE or PARAM object and parses the XML
 * string that comes back for its errorGLOBAL code. It then writes a reply file through
 * createXMLFileOut with the error code and any result data. The API error number written is 0 on
 * every path.
 */
package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class Externe {

	/**
	 * One static logger is shared by all instances; errors are logged here instead of being
	 * rethrown to callers.
	 */
	public static Logger logger = Logger.getLogger(Externe.class);

	/**
	 * The bufferIn mode value selects the fctINI branch: 2 writes parameters, 1 reads the listed
	 * ones, and every other value, 0 included, falls into the read-all branch.
	 */
	private final int CONST_MODE_AJOUT_MODIFICATION			= 2;

	private final int CONST_MODE_LECTURE					= 1;

	private final int CONST_MODE_LECTURE_ALL				= 0;

	/**
	 * Lit un XML externe et appelle la fonction demandée
	 * @param monFic : Fichier à lire
	 */
	public void traiterXMLExterne(File monFic) {
		Document doc;
		try {
			SAXBuilder builder = new SAXBuilder();
			// Pas de résolution des entités externes
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			doc = builder.build(monFic);
			Element root = doc.getRootElement();

			// A missing fonction, nom, bufferIn parent, medecin or nomFichierRetour element causes
			// a NullPointerException, which the catch below logs; no reply file is written in that
			// case.
			String nomFonction = root.getChild("fonction").getChild("nom").getValue().toUpperCase();
			Element bufferIn = root.getChild("fonction").getChild("bufferIn");
			// The medecin ID attribute must be a decimal integer, or parsing throws and the
			// request is dropped after logging.
			int idMedecin = new Integer(root.getChild("medecin").getAttributeValue("ID")).intValue();
			String fichierRetour = root.getChild("nomFichierRetour").getValue();

			// Upper-casing lets "ini" or "Nomade" match; any other name is ignored without a reply
			// file.
			if (nomFonction.equals("INI")) {
				logger.info("[RunAtStartup] - Fonction INI - Fichier : " + monFic.getName());
				fctINI(idMedecin, bufferIn, fichierRetour);
			} else if (nomFonction.equals("NOMADE")) {
				logger.info("[RunAtStartup] - Fonction NOMADE - Fichier : " + monFic.getName());
				fctNOMADE(idMedecin, bufferIn, fichierRetour);
			}
		} catch (Exception e) {
			logger.error(e);
		}
	}

	// Appel de la fonction NOMADE
	private void fctNOMADE(int identifiantMedecin, Element bufferIn, String fichierRetour) {
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		String output = "";
		int errorGLOBALE = 0;
		// Starts from the doctor ID given by the caller; an IDMedecin child of bufferIn replaces
		// it.
		int idMedecin = identifiantMedecin;
		try {
			String data = "";
			String XMLBuffer = "";
			int importExport = 0;
			Element racine = bufferIn;

			Element idMedElt = racine.getChild("IDMedecin");
			Element dataElt  = racine.getChild("data");
			// importExport is required: if it is missing or not numeric, the catch sets 2001 and
			// the finally block still writes the reply.
			importExport = new Integer(racine.getChild("importExport").getValue()).intValue();
			if (idMedElt != null) {
				idMedecin = new Integer(idMedElt.getValue()).intValue();
			}
			if (dataElt != null) {
				data = dataElt.getValue();
			}
			// When the ID is 0 or negative, nothing is called and the reply carries error 0 with
			// empty output.
			if (idMedecin > 0) {
				// data is placed between the DATA tags as it is, without xmlFormat escaping,
				// unlike the INI records.
				String bufferInput = "<record>"
					+ "<IDMEDECIN>" + idMedecin + "</IDMEDECIN>"
					+ "<DATA>" + data + "</DATA>"
					+ "</record>";
				bufferInput = b64.encode(bufferInput);
				// 0 exports and 1 deploys; any other value leaves error 0 and empty output.
				if (importExport == 0) {
					XMLBuffer = (new NOMADE()).export_fichier(bufferInput);
					Document document = new SAXBuilder().build( new StringReader(XMLBuffer));
					Element root = document.getRootElement();
					Element noeudExport = root.getChild("function");
					errorGLOBALE = Integer.valueOf(noeudExport.getChild("errorGLOBAL").getValue()).intValue();

					// Output is filled only on success; a non-zero errorGLOBAL returns that code
					// with an empty bufferOut.
					if (errorGLOBALE == 0) {
						// On récupère la données
						String exportBin = noeudExport.getChild("buffer").getChild("record").getValue();
						output = "<record><data>" + exportBin + "</data></record>";
					}
				} else if (importExport == 1) {
					XMLBuffer = (new NOMADE()).deployer_fichier(bufferInput);
					Document document = new SAXBuilder().build( new StringReader(XMLBuffer));
					Element root = document.getRootElement();
					Element noeudExport = root.getChild("function");
					errorGLOBALE = Integer.valueOf(noeudExport.getChild("errorGLOBAL").getValue()).intValue();
				}
			}
		} catch (Exception e) {
			// Any failure, including a reply without a function or errorGLOBAL child, is reported
			// as 2001 and is not logged.
			errorGLOBALE = 2001;
		} finally {
			// The finally block writes a reply on every path, using the doctor ID that was last
			// resolved.
			createXMLFileOut(output, 0, errorGLOBALE, idMedecin, "NOMADE", fichierRetour);
		}
	}

	// Appel de la fonction INI
	public void fctINI(int identifiantMedecin, Element bufferIn, String fichierRetour) {
		Utilitaires util = new Utilitaires();
		String output = "";
		int errorGLOBALE = 0;

		try {
			Element racine = bufferIn;
			// A missing or non-numeric mode is caught by the outer catch, which writes an INI
			// reply with code 3.
			int modeAjoutLecture = new Integer(racine.getChild("mode").getValue()).intValue();
			if (modeAjoutLecture == CONST_MODE_AJOUT_MODIFICATION) { // Écriture
				try {
					List lstRecord = racine.getChildren("record");
					String buffer = "<buffer><record>";

					for (int i = 0; i < lstRecord.size(); i++) {
						Element record = (Element)lstRecord.get(i);
						int idMedecin = new Integer(record.getChild("IDMedecin").getValue()).intValue();
						int code = new Integer(record.getChild("code").getValue()).intValue();
						String libelle = (record.getChild("libelle").getValue());
						String valeur = (record.getChild("valeur").getValue());
						// Each record becomes one PARAMS entry; valeur and libelle are escaped
						// with xmlFormat, and the numeric fields are written as parsed.
						buffer += "<PARAMS>"
								+ "<IDPARAM>" + code + "</IDPARAM>"
								+ "<VALEUR>" + util.xmlFormat(valeur) + "</VALEUR>"
								+ "<COMMENTAIRES>" + util.xmlFormat(libelle) + "</COMMENTAIRES>"
								+ "<IDMEDECIN>" + idMedecin + "</IDMEDECIN>"
								+ "</PARAMS>";
					}
					buffer = buffer + "</record></buffer>";
					// With no record children, PARAM is not called and the reply reports 0.
					if (lstRecord.size() > 0) {
						Base64 b64 = new Base64();
						String XMLBuffer = new PARAM().insertParam(b64.encode(buffer));
						errorGLOBALE = getErrorCode(XMLBuffer);
					}
				} catch (Exception e) {
					// In write mode a failure gives 2001, while failures in the read branches give
					// 3.
					errorGLOBALE = 2001;
					logger.error("Erreur sur la fonction fctINI", e);
				}

				// Création du fichier de sortie
				createXMLFileOut("", 0, errorGLOBALE, identifiantMedecin, "INI", fichierRetour);
			} else if (modeAjoutLecture == CONST_MODE_LECTURE) { // Lecture
				try {
					List lstRecord = racine.getChildren("record");
					String buffer = "<buffer><record>";
					StringBuffer outputBuf = new StringBuffer(10000);
					for (int i = 0; i < lstRecord.size(); i++) {
						Element record = (Element)lstRecord.get(i);
						int idMedecin = new Integer(record.getChild("IDMedecin").getValue()).intValue();
						int code = new Integer(record.getChild("code").getValue()).intValue();

						buffer += "<PARAMS>"
								+ "<IDPARAM>" + code + "</IDPARAM>"
								+ "<IDMEDECIN>" + idMedecin + "</IDMEDECIN>"
								+ "</PARAMS>";
					}
					buffer = buffer + "</record></buffer>";
					if (lstRecord.size() > 0) {
						Base64 b64 = new Base64();
						String XMLBuffer = new PARAM().getParam(b64.encode(buffer));
						// The returned XML is parsed twice, first by getErrorCode and then here
						// for the data, so a body that gives 2002 is never read.
						errorGLOBALE = getErrorCode(XMLBuffer);
						if (errorGLOBALE == 0) {
							Document XMLDocRet = new SAXBuilder().build(new StringReader(XMLBuffer));
							// A missing function or buffer throws and is caught as code 3; only a
							// missing listParams is tolerated and gives an empty list.
							Element racineRet = XMLDocRet.getRootElement().getChild("function").getChild("buffer").getChild("listParams");
							if (racineRet != null) {
								List lstRecords = racineRet.getChildren("record");
								for (int i = 0; i < lstRecords.size(); i++) {
									Element eltRecord = (Element)lstRecords.get(i);
									String code = eltRecord.getChild("ID").getValue();
									String valeur = eltRecord.getChild("VALEUR").getValue();
									String idMed = eltRecord.getChild("IDMEDECIN").getValue();
									String libelle = eltRecord.getChild("LIBELLE").getValue();
									// In this read reply, ID holds the parameter code, and it is
									// written to the output as code.
									outputBuf.append("<param><code>" + code + "</code><valeur>" + util.xmlFormat(valeur) + "</valeur><IDMedecin>" + idMed + "</IDMedecin><libelle>" + util.xmlFormat(libelle) + "</libelle></param>");
								}
							}
						}
					}

					// Création du fichier de sortie
					createXMLFileOut(outputBuf.toString(), 0, errorGLOBALE, identifiantMedecin, "INI", fichierRetour);
				} catch (Exception e) {
					logger.error("Erreur sur la fonction INI", e);
					errorGLOBALE = 3;

					// Création du fichier de sortie
					createXMLFileOut("", 0, errorGLOBALE, identifiantMedecin, "INI", fichierRetour);
				}
			} else { // Tout
				try {
					// Read-all needs IDMedecin directly under bufferIn, and not inside record
					// elements.
					int idMedecin = new Integer(racine.getChild("IDMedecin").getValue()).intValue();
					StringBuffer outputBuf = new StringBuffer(10000);
					String buffer = "<buffer><ID>" + idMedecin + "</ID></buffer>";
					Base64 b64 = new Base64();
					String XMLBuffer = new PARAM().liste(b64.encode(buffer));
					errorGLOBALE = getErrorCode(XMLBuffer);
					if (errorGLOBALE == 0) {
						Document XMLDocRet = new SAXBuilder().build(new StringReader(XMLBuffer));
						Element racineRet = XMLDocRet.getRootElement().getChild("function").getChild("buffer");
						// A missing table element throws and is reported as code 3.
						List lstRecord = racineRet.getChild("table").getChildren("record");
						for (int i = 0; i < lstRecord.size(); i++) {
							Element eltRecord = (Element)lstRecord.get(i);
							String code = eltRecord.getChild("CODE").getValue();
							String valeur = eltRecord.getChild("VALEUR").getValue();
							// Here CODE is the parameter code and ID is the doctor, the reverse of
							// the ID meaning in the read branch above.
							String idMed = eltRecord.getChild("ID").getValue();
							String libelle = eltRecord.getChild("LIBELLE").getValue();
							outputBuf.append("<param><code>" + code + "</code><valeur>" + util.xmlFormat(valeur) + "</valeur><IDMedecin>" + idMed + "</IDMedecin><libelle>" + util.xmlFormat(libelle) + "</libelle></param>");
						}
					}

					// Création du fichier de sortie
					createXMLFileOut(outputBuf.toString(), 0, errorGLOBALE, identifiantMedecin, "INI", fichierRetour);
				} catch (Exception e) {
					logger.error("Erreur sur la fonction INI", e);
					errorGLOBALE = 3;

					// Création du fichier de sortie
					createXMLFileOut("", 0, errorGLOBALE, identifiantMedecin, "INI", fichierRetour);
				}
			}
		}catch (Exception e) {
			logger.error("Erreur sur la fonction INI", e);
			errorGLOBALE = 3;

			// Création du fichier de sortie
			createXMLFileOut("", 0, errorGLOBALE, identifiantMedecin, "INI", fichierRetour);
		}
	}

	// Créer le fichier de retour
	public boolean createXMLFileOut(String bufferOut, int APIError, int GlobalError, int idMedecin, String nomFonction, String nomFichierRetour) {
		try	{
			String outputFile = "";

			//Ouverture du stream de sortie
			PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(nomFichierRetour), "ISO-8859-1")));
			outputFile += "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"
					+ "<!-- Fichier genere automatiquement par vitale 4 -->"
					+ "<stream>"
					+ "<fonction>"
						+ "<nom>" + nomFonction + "</nom>"
						+ "<bufferIn></bufferIn>";
			// bufferOut is inserted raw, so callers must pass well-formed XML with text already
			// escaped.
			outputFile += "<bufferOut>" + bufferOut + "</bufferOut>";
			outputFile += "<erreur><API num=\"" + APIError + "\"></API>";
			outputFile += "<globale num=\"" + GlobalError + "\"></globale>";
			outputFile += "</erreur>";

			outputFile += "</fonction>"
					+ "<nomFichierRetour>" + nomFichierRetour + "</nomFichierRetour>"
					+ "<medecin ID=\"" +idMedecin + "\"/>"
					+ "</stream>";

			out.print(outputFile);

			// Closing flushes the buffered writer; without it the file could be left empty.
			out.close(); // ferme le flux du stream de sortie
			return true;
		}catch (Exception e) {
			logger.error("Erreur lors de la création du fichier de retour " + nomFichierRetour, e);
			return false;
		}
	}

	/**
	 * Récupère le code de retour d'un XML donné
	 * @param xmlString : XML à tester
	 * @return le code d'erreur global, 0 si absent, 2002 si le XML est invalide
	 */
	private int getErrorCode(String xmlString) {
		// For example, "<r><function><errorGLOBAL>5</errorGLOBAL></function></r>" gives 5.
		Document document = new Document();
		SAXBuilder sxb = new SAXBuilder();
		try {
			StringReader sr = new StringReader(xmlString);
			document = sxb.build(sr);
			sr.close();

			Element racine = document.getRootElement();
			Element noeud = racine.getChild("function");
			noeud = noeud.getChild("errorGLOBAL");
			// An empty errorGLOBAL gives 0; a missing function or errorGLOBAL element, or a
			// non-numeric value, throws and gives 2002.
			if (noeud.getValue().length() > 0) {
				return new Integer(noeud.getValue()).intValue();
			}
		} catch (Exception e) {
			logger.error("Erreur 2002 : Fichier reçu invalide");
			logger.error(e);
			return 2002;
		}
		return 0;
	}
}
