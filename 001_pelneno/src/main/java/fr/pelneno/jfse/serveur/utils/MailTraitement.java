package fr.pelneno.jfse.serveur.utils;

import fr.pelneno.jfse.serveur.decodageAPI.Base64;

import org.jdom.Element;

/**
 * Un mail reçu par la messagerie du PS, transmis par le poste client au format XML :
 * <mail>
 *     <EXPEDITEUR/> <DESTINATAIRE/> <OBJET/> <DATERECEPTION>AAAAMMJJ</DATERECEPTION> <HEURERECEPTION>HHMM</HEURERECEPTION>
 *     <CONTENT_TYPE/> <CONTENT_DESCRIPTION/> <IN_REPLY_TO/>
 *     <PIECEJOINTE>b64</PIECEJOINTE> <CODEREJET/> <LIBREJET/>
 * </mail>
 * typeTraitement en découle : 1 avis de non remise (rapport de remise), 2 message de service
 * (CONTENT_DESCRIPTION SERVICE/...), 5 message de service OCT (SERVICE/... sans IN_REPLY_TO : il ne
 * répond à aucun fichier envoyé, ou accusé de réception technique ART/...), 3 fichier reçu (pièce
 * jointe), 0 message non reconnu.
 */
public class MailTraitement {

	public String expediteur = "";
	public String destinataire = "";
	public String objet = "";
	public String dateReception = "";
	public String heureReception = "";
	public String content_type = "";
	public String content_description = "";
	public String in_reply_to = "";
	/** Pièce jointe en Base64 et décodée */
	public String pieceJointe = "";
	public byte[] pieceJointeBin = new byte[0];
	public String codeRejet = null;
	public String libRejet = null;
	public int typeTraitement = 0;

	public void setFromXMLData(Element mail) {
		expediteur = texte(mail, "EXPEDITEUR");
		destinataire = texte(mail, "DESTINATAIRE");
		objet = texte(mail, "OBJET");
		dateReception = texte(mail, "DATERECEPTION");
		heureReception = texte(mail, "HEURERECEPTION");
		content_type = texte(mail, "CONTENT_TYPE");
		content_description = texte(mail, "CONTENT_DESCRIPTION");
		in_reply_to = texte(mail, "IN_REPLY_TO");
		pieceJointe = texte(mail, "PIECEJOINTE").trim();
		pieceJointeBin = new Base64().decode(pieceJointe);
		if (mail.getChild("CODEREJET") != null) codeRejet = mail.getChildText("CODEREJET");
		if (mail.getChild("LIBREJET") != null) libRejet = mail.getChildText("LIBREJET");

		if (content_type.toLowerCase().startsWith("multipart/report")) {
			typeTraitement = 1;
		} else if (content_description.toUpperCase().startsWith("ART/")) {
			typeTraitement = 5;
		} else if (content_description.toUpperCase().startsWith("SERVICE/")) {
			typeTraitement = in_reply_to.isEmpty() ? 5 : 2;
		} else if (pieceJointeBin.length > 0) {
			typeTraitement = 3;
		} else {
			typeTraitement = 0;
		}
	}

	private static String texte(Element mail, String nom) {
		String valeur = mail.getChildText(nom);
		return (valeur == null) ? "" : valeur;
	}
}
