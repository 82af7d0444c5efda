package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.hibernate.DicoCodeSpecialites;
import fr.pelneno.hibernate.DicoReglemTable12;
import fr.pelneno.hibernate.DicoReglemTable151;
import fr.pelneno.hibernate.DicoReglemTable152;
import fr.pelneno.hibernate.DicoReglemTable153;
import fr.pelneno.hibernate.DicoReglemTable161;
import fr.pelneno.hibernate.DicoReglemTable17;
import fr.pelneno.hibernate.DicoReglemTable17b;
import fr.pelneno.hibernate.DicoReglemTable18;
import fr.pelneno.hibernate.DicoReglemTable19;
import fr.pelneno.hibernate.DicoReglemTable20;
import fr.pelneno.hibernate.DicoReglemTable5b;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.type.Type;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 *
 * <p>
 * Description: Classe implémentant les fonctions du mode FOR (forcage).
 * </p>
 *
 */
public class FOR {

	/**
	 * Code d'erreur de l'API de décodage.
	 */
	String errorAPI = "0";

	/**
	 * Code d'erreur du décodeur.
	 */
	String errorGLOBAL = "0";

	/**
	 * Variable pour gérer les Log4J.
	 */
	static Logger logger = Logger.getLogger(FOR.class);


	/**
	 * Parseur XML sans résolution des entités externes.
	 */
	private static SAXBuilder creerSAXBuilder() {
		// Every method that reads client XML gets its parser here. With both external entity
		// features turned off, entities that the incoming document declares are not loaded from
		// outside resources.
		SAXBuilder sxb = new SAXBuilder();
		sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return sxb;
	}

	/**
	 * Envoie au client le contenu des tables de forçage.
	 *
	 * @return XML contenant les informations des tables.
	 */
	public String chargementTables() {
		// Buffer contenant les données en sortie
		String dataout = "";
		// Builds one XML body with ten tables in a fixed order: 12, 15.2, 17, 18, 15.3, 16.1,
		// 15.1, 17b, 20, 5b. Each table has a header, then one record per row sorted by its key.
		// All queries share one transaction. dataout is assigned only after the last table is
		// built, so any failure sends an empty body with errorGLOBAL set.
		Session session = null;
		Transaction tx = null;
		try {
			// Récupération de la session Hibernate
			session = HibernateUtil.currentSession();
			// Activation de la transaction
			tx = session.beginTransaction();
			Utilitaires util = new Utilitaires();
			String requete = "FROM DicoReglemTable12 as tab ORDER BY tab.Codeprestation";
			List liste = session.find(requete);
			Iterator it = liste.iterator();
			DicoReglemTable12 dico12;
			// This is only the starting capacity; the buffer grows past 32000 characters when
			// needed.
			StringBuffer buf = new StringBuffer(32000);
			// Ecriture de l'entête et du header du XML de la table 12
			buf.append("<table name=\"G-FOR\" title=\"Gestion des forcages - Table 12\">");
			buf.append("<header>");
			buf.append("<column name=\"CODEPRESTATION\">Code prestation</column>");
			buf.append("<column name=\"ACTESASSOCIES\">Actes associ&#233;s</column>");
			buf.append("<column name=\"ETAT\">etat</column>");
			buf.append("<column name=\"DONNEESORIGINALES\">Donn&#233;es originales</column>");
			buf.append("</header>");
			// Boucle sur les lignes de la table 12
			while (it.hasNext()) {
				dico12 = (DicoReglemTable12) it.next();
				// Ecriture de l'enregistrement issu de la table 12
				buf.append("<record>");
				// A null field ends up as the text null, as string concatenation does.
				buf.append("<CODEPRESTATION>" + dico12.getCodeprestation() + "</CODEPRESTATION>");
				// A leading '-' on Codeprestation marks a rule deleted by suppressionRegle12.
				// Codeprestation must not be empty, because substring(0, 1) throws on an empty
				// string and the whole load then fails.
				if (dico12.getCodeprestation().substring(0, 1).compareTo("-") == 0) {
					buf.append("<ETAT>sup</ETAT>");
				} else {
					buf.append("<ETAT/>");
				}
				buf.append("<ACTESASSOCIES>" + dico12.getActesassocies() + "</ACTESASSOCIES>");
				buf.append("<DONNEESORIGINALES>" + dico12.getDonneesoriginales() + "</DONNEESORIGINALES>");
				buf.append("</record>");
			}
			buf.append("</table>");
			// Requête sur la table 15.2
			requete = "FROM DicoReglemTable152 as tab ORDER BY tab.Coderegime";
			liste = session.find(requete);
			it = liste.iterator();
			DicoReglemTable152 dico152;
			// Ecriture de l'entête et du header du XML de la table 15.2
			buf.append("<table name=\"G-FOR152\" title=\"Gestion des forcages - Table 15.2\">");
			buf.append("<header>");
			buf.append("<column name=\"ID\">ID</column>");
			buf.append("<column name=\"CODEREGIME\">Code regime</column>");
			buf.append("<column name=\"ETAT\">etat</column>");
			buf.append("<column name=\"CODECAISSE\">Code caisse</column>");
			buf.append("<column name=\"CODECENTRE\">Code centre</column>");
			buf.append("<column name=\"NIR\">NIR</column>");
			buf.append("<column name=\"TOPAME\">Top AME</column>");
			buf.append("<column name=\"AGEMIN\">Age min.</column>");
			buf.append("<column name=\"AGEMAX\">Age max.</column>");
			buf.append("<column name=\"CONTEXTE\">Contexte</column>");
			buf.append("<column name=\"DONNEESORIGINALES\">Donn&#233;es originales</column>");
			buf.append("</header>");
			// Boucle sur les lignes de la table 15.2
			while (it.hasNext()) {
				dico152 = (DicoReglemTable152) it.next();
				// Ecriture de l'enregistrement issu de la table 15.2
				buf.append("<record>");
				buf.append("<ID>" + dico152.getId() + "</ID>");
				buf.append("<CODEREGIME>" + dico152.getCoderegime() + "</CODEREGIME>");
				// A non-empty snapshot means the rule has been changed since its original state,
				// hence mod. Tables 17 and 18 below use the same rule.
				if (dico152.getDonneesoriginales().compareTo("") != 0) {
					buf.append("<ETAT>mod</ETAT>");
				} else {
					buf.append("<ETAT/>");
				}
				buf.append("<CODECAISSE>" + dico152.getCodecaisse() + "</CODECAISSE>");
				buf.append("<CODECENTRE>" + dico152.getCodecentre() + "</CODECENTRE>");
				buf.append("<NIR>" + dico152.getNir() + "</NIR>");
				buf.append("<TOPAME>" + dico152.getTopame() + "</TOPAME>");
				buf.append("<AGEMIN>" + dico152.getAgeminannees() + "</AGEMIN>");
				buf.append("<AGEMAX>" + dico152.getAgemaxannees() + "</AGEMAX>");
				buf.append("<CONTEXTE>" + dico152.getContexte() + "</CONTEXTE>");
				buf.append("<DONNEESORIGINALES>" + dico152.getDonneesoriginales() + "</DONNEESORIGINALES>");
				buf.append("</record>");
			}
			buf.append("</table>");
			// Requête sur la table 17
			requete = "FROM DicoReglemTable17 as tab ORDER BY tab.Situationparcours";
			liste = session.find(requete);
			it = liste.iterator();
			DicoReglemTable17 dico17;
			// Ecriture de l'entête et du header du XML de la table 17
			buf.append("<table name=\"G-FOR17\" title=\"Gestion des forcages - Table 17\">");
			buf.append("<header>");
			buf.append("<column name=\"ID\">ID</column>");
			buf.append("<column name=\"SITUATION\">Situation parcours</column>");
			buf.append("<column name=\"ETAT\">etat</column>");
			buf.append("<column name=\"SPECIALITE\">" + util.xmlFormat("Spécialité") + "</column>");
			buf.append("<column name=\"MAJOMCC\">Majoration MCC</column>");
			buf.append("<column name=\"MAJOMCG\">Majoration MCG</column>");
			buf.append("<column name=\"MAJOMCS\">Majoration MCS</column>");
			buf.append("<column name=\"DONNEESORIGINALES\">Donn&#233;es originales</column>");
			buf.append("</header>");
			// Boucle sur les lignes de la table 17
			while (it.hasNext()) {
				dico17 = (DicoReglemTable17) it.next();
				// Ecriture de l'enregistrement issu de la table 17
				buf.append("<record>");
				buf.append("<ID>" + dico17.getId() + "</ID>");
				buf.append("<SITUATION>" + dico17.getSituationparcours() + "</SITUATION>");
				if (dico17.getDonneesoriginales().compareTo("") != 0) {
					buf.append("<ETAT>mod</ETAT>");
				} else {
					buf.append("<ETAT/>");
				}
				buf.append("<SPECIALITE>" + dico17.getSpecialite() + "</SPECIALITE>");
				// Only the value 1 is shown as Oui; any other value, 0 included, is shown as Non.
				// The same holds for MCG and MCS.
				if (dico17.getMajorationmcc().compareTo(new Integer(1)) == 0) {
					buf.append("<MAJOMCC>Oui</MAJOMCC>");
				} else {
					buf.append("<MAJOMCC>Non</MAJOMCC>");
				}
				if (dico17.getMajorationmcg().compareTo(new Integer(1)) == 0) {
					buf.append("<MAJOMCG>Oui</MAJOMCG>");
				} else {
					buf.append("<MAJOMCG>Non</MAJOMCG>");
				}
				if (dico17.getMajorationmcs().compareTo(new Integer(1)) == 0) {
					buf.append("<MAJOMCS>Oui</MAJOMCS>");
				} else {
					buf.append("<MAJOMCS>Non</MAJOMCS>");
				}
				buf.append("<DONNEESORIGINALES>" + dico17.getDonneesoriginales() + "</DONNEESORIGINALES>");
				buf.append("</record>");
			}
			buf.append("</table>");
			// Requête sur la table 18
			requete = "FROM DicoReglemTable18 as tab ORDER BY tab.Situationparcours";
			liste = session.find(requete);
			it = liste.iterator();
			DicoReglemTable18 dico18;
			// Ecriture de l'entête et du header du XML de la table 18
			buf.append("<table name=\"G-FOR18\" title=\"Gestion des forcages - Table 18\">");
			buf.append("<header>");
			buf.append("<column name=\"ID\">ID</column>");
			buf.append("<column name=\"SITUATION\">Situation parcours</column>");
			buf.append("<column name=\"ETAT\">&#233;tat</column>");
			buf.append("<column name=\"CODESPECIALITE\">" + util.xmlFormat("Code Spécialité") + "</column>");
			buf.append("<column name=\"DUREE\">Durée contexte</column>");
			buf.append("<column name=\"DONNEESORIGINALES\">Donn&#233;es originales</column>");
			buf.append("</header>");
			// Boucle sur les lignes de la table 18
			while (it.hasNext()) {
				dico18 = (DicoReglemTable18) it.next();
				buf.append("<record>");
				buf.append("<ID>" + dico18.getId() + "</ID>");
				buf.append("<SITUATION>" + dico18.getSituationparcours() + "</SITUATION>");
				if (dico18.getDonneesoriginales().compareTo("") != 0) {
					buf.append("<ETAT>mod</ETAT>");
				} else {
					buf.append("<ETAT/>");
				}
				buf.append("<CODESPECIALITE>" + dico18.getCodespecialite() + "</CODESPECIALITE>");
				buf.append("<DUREE>" + dico18.getDureecontexteenmois() + "</DUREE>");
				buf.append("<DONNEESORIGINALES>" + dico18.getDonneesoriginales() + "</DONNEESORIGINALES>");
				buf.append("</record>");
			}
			buf.append("</table>");
			// Requête sur la table 15.3
			requete = "FROM DicoReglemTable153 as tab ORDER BY tab.Codeprestation";
			liste = session.find(requete);
			it = liste.iterator();
			DicoReglemTable153 dico153;
			// Ecriture de l'entête et du header du XML de la table 15.3
			buf.append("<table name=\"G-FOR153\" title=\"Gestion des forcages - Table 15.3\">");
			buf.append("<header>");
			buf.append("<column name=\"ID\">ID</column>");
			buf.append("<column name=\"CODEPRESTATION\">Code prestation</column>");
			buf.append("<column name=\"ETAT\">&#233;tat</column>");
			buf.append("<column name=\"CODEJUSTIF\">Code justif. exo</column>");
			buf.append("<column name=\"NATUREASS\">Nature assurance</column>");
			buf.append("<column name=\"CONTEXTE\">Contexte</column>");
			buf.append("<column name=\"DONNEESORIGINALES\">Donn&#233;es originales</column>");
			buf.append("</header>");
			// Boucle sur les lignes de la table 15.3
			while (it.hasNext()) {
				dico153 = (DicoReglemTable153) it.next();
				buf.append("<record>");
				buf.append("<ID>" + dico153.getId() + "</ID>");
				buf.append("<CODEPRESTATION>" + dico153.getCodeprestation() + "</CODEPRESTATION>");
				// Same leading '-' mark as table 12, written by suppressionRegle153.
				if (dico153.getCodeprestation().substring(0, 1).compareTo("-") == 0) {
					buf.append("<ETAT>sup</ETAT>");
				} else {
					buf.append("<ETAT/>");
				}
				buf.append("<CODEJUSTIF>" + dico153.getCodejustexo() + "</CODEJUSTIF>");
				buf.append("<NATUREASS>" + dico153.getNatureassurance() + "</NATUREASS>");
				buf.append("<CONTEXTE>" + dico153.getContexte() + "</CONTEXTE>");
				buf.append("<DONNEESORIGINALES>" + dico153.getDonneesoriginales() + "</DONNEESORIGINALES>");
				buf.append("</record>");
			}
			buf.append("</table>");
			// Requête sur la table 16.1
			requete = "FROM DicoReglemTable161 as tab ORDER BY tab.Codespecialite";
			liste = session.find(requete);
			it = liste.iterator();
			DicoReglemTable161 dico161;
			// Ecriture de l'entête et du header du XML de la table 16.1
			buf.append("<table name=\"G-FOR161\" title=\"Gestion des forcages - Table 16.1\">");
			buf.append("<header>");
			buf.append("<column name=\"ID\">ID</column>");
			buf.append("<column name=\"CODESPECIALITE\">Code spécialité</column>");
			buf.append("<column name=\"ETAT\">&#233;tat</column>");
			buf.append("<column name=\"AGEMIN\">" + util.xmlFormat("Age min (en années)") + "</column>");
			buf.append("<column name=\"AGEMAX\">" + util.xmlFormat("Age max (en années)") + "</column>");
			buf.append("<column name=\"DONNEESORIGINALES\">Donn&#233;es originales</column>");
			buf.append("</header>");
			// Boucle sur les lignes de la table 16.1
			while (it.hasNext()) {
				dico161 = (DicoReglemTable161) it.next();
				buf.append("<record>");
				buf.append("<ID>" + dico161.getId() + "</ID>");
				// A Codespecialite of 1000 or more is a deleted rule. The 1000 is taken off for
				// display, so 1045 is shown as 45 with ETAT sup. suppressionRegle161 adds this
				// offset and reinitTable161 removes it.
				if (dico161.getCodespecialite().intValue() >= 1000) {
					buf.append("<CODESPECIALITE>" + (dico161.getCodespecialite().intValue() - 1000) + "</CODESPECIALITE>");
					buf.append("<ETAT>sup</ETAT>");
				} else {
					buf.append("<CODESPECIALITE>" + dico161.getCodespecialite() + "</CODESPECIALITE>");
					buf.append("<ETAT/>");
				}
				buf.append("<AGEMIN>" + dico161.getAgeminannees() + "</AGEMIN>");
				buf.append("<AGEMAX>" + dico161.getAgemaxannees() + "</AGEMAX>");
				buf.append("<DONNEESORIGINALES>" + dico161.getDonneesoriginales() + "</DONNEESORIGINALES>");
				buf.append("</record>");
			}
			buf.append("</table>");
			// Requête sur la table 15.1
			requete = "FROM DicoReglemTable151 as tab ORDER BY tab.Codespecialite";
			liste = session.find(requete);
			it = liste.iterator();
			DicoReglemTable151 dico151;
			// Ecriture de l'entête et du header du XML de la table 15.1
			buf.append("<table name=\"G-FOR151\" title=\"Gestion des forcages - Table 15.1\">");
			buf.append("<header>");
			buf.append("<column name=\"ID\">ID</column>");
			buf.append("<column name=\"CODESPECIALITE\">Code</column>");
			buf.append("<column name=\"ETAT\">&#233;tat</column>");
			buf.append("<column name=\"LIBELLE\">Libell&#233;</column>");
			buf.append("<column name=\"DONNEESORIGINALES\">Donn&#233;es originales</column>");
			buf.append("</header>");
			// Boucle sur les lignes de la table 15.1
			while (it.hasNext()) {
				dico151 = (DicoReglemTable151) it.next();
				buf.append("<record>");
				buf.append("<ID>" + dico151.getId() + "</ID>");
				String str = "";
				// Same 1000 offset as table 16.1, written by suppressionRegle151.
				if (dico151.getCodespecialite().intValue() >= 1000) {
					buf.append(
							"<CODESPECIALITE>" + (dico151.getCodespecialite().intValue() - 1000) + "</CODESPECIALITE>");
					buf.append("<ETAT>sup</ETAT>");
					// The label is looked up with the displayed code, without the offset. One
					// query runs per row, and a code with no entry in DicoCodeSpecialites gives an
					// empty LIBELLE.
					str = "FROM DicoCodeSpecialites as tab WHERE tab.Code='"
							+ (dico151.getCodespecialite().intValue() - 1000) + "'";
				} else {
					buf.append("<CODESPECIALITE>" + dico151.getCodespecialite() + "</CODESPECIALITE>");
					buf.append("<ETAT/>");
					str = "FROM DicoCodeSpecialites as tab WHERE tab.Code='" + dico151.getCodespecialite().intValue()
							+ "'";
				}
				List listeCode = session.find(str);
				Iterator itCode = listeCode.iterator();
				if (itCode.hasNext()) {
					DicoCodeSpecialites spec = (DicoCodeSpecialites) itCode.next();
					buf.append("<LIBELLE>" + spec.getLibelle() + "</LIBELLE>");
				} else {
					buf.append("<LIBELLE />");
				}
				buf.append("<DONNEESORIGINALES>" + dico151.getDonneesoriginales() + "</DONNEESORIGINALES>");
				buf.append("</record>");
			}
			buf.append("</table>");
			// Requête sur la table 17b
			requete = "FROM DicoReglemTable17b as tab ORDER BY tab.Codeconvention";
			liste = session.find(requete);
			it = liste.iterator();
			DicoReglemTable17b dico17b;
			// Ecriture de l'entête et du header du XML de la table 17b
			buf.append("<table name=\"G-FOR17b\" title=\"Gestion des forcages - Table 17b\">");
			buf.append("<header>");
			buf.append("<column name=\"ID\">ID</column>");
			buf.append("<column name=\"CODECONVENTION\">Code convention</column>");
			buf.append("<column name=\"ETAT\">&#233;tat</column>");
			buf.append("<column name=\"OPT_COORD\">Option Coordination</column>");
			buf.append("<column name=\"MAJHORSCMU\">Majoration hors CMU</column>");
			buf.append("<column name=\"MAJCMUC\">Majoration CMUC</column>");
			buf.append("<column name=\"DONNEESORIGINALES\">Donn&#233;es originales</column>");
			buf.append("</header>");
			// Boucle sur les lignes de la table 17b
			while (it.hasNext()) {
				dico17b = (DicoReglemTable17b) it.next();
				buf.append("<record>");
				buf.append("<ID>" + dico17b.getId() + "</ID>");
				// The 1000 offset on Codeconvention is written by suppressionRegle17b.
				if (dico17b.getCodeconvention().intValue() >= 1000) {
					buf.append("<CODECONVENTION>" + (dico17b.getCodeconvention().intValue() - 1000) + "</CODECONVENTION>");
					buf.append("<ETAT>sup</ETAT>");
				}else {
					// A VOID snapshot marks a rule created by ajoutRegle17b; it is shown as mod
					// rather than as a rule with saved original values.
					if(dico17b.getDonneesoriginales().equalsIgnoreCase("VOID")){
						buf.append("<CODECONVENTION>" + (dico17b.getCodeconvention()) + "</CODECONVENTION>");
						buf.append("<ETAT>mod</ETAT>");
					}else{
						buf.append("<CODECONVENTION>" + dico17b.getCodeconvention() + "</CODECONVENTION>");
						buf.append("<ETAT/>");
					}
				}
				buf.append("<OPT_COORD>" + dico17b.getOptioncoordination() + "</OPT_COORD>");
				buf.append("<MAJHORSCMU>" + dico17b.getMajorationHorscmu() + "</MAJHORSCMU>");
				buf.append("<MAJCMUC>" + dico17b.getMajorationCmuc() + "</MAJCMUC>");
				buf.append("<DONNEESORIGINALES>" + dico17b.getDonneesoriginales() + "</DONNEESORIGINALES>");
				buf.append("</record>");
			}
			buf.append("</table>");
			// Requête sur la table 20
			requete = "FROM DicoReglemTable20 as tab ORDER BY tab.Codetable";
			liste = session.find(requete);
			it = liste.iterator();
			DicoReglemTable20 dico20;
			// Ecriture de l'entête et du header du XML de la table 20
			buf.append("<table name=\"G-FOR20\" title=\"Gestion des forcages - Table 20\">");
			buf.append("<header>");
			buf.append("<column name=\"ID\">ID</column>");
			buf.append("<column name=\"CODETABLE\">Code table</column>");
			buf.append("<column name=\"ETAT\">&#233;tat</column>");
			buf.append("<column name=\"CODESPECIALITE\">" + util.xmlFormat("Code spécialité") + "</column>");
			buf.append("<column name=\"DONNEESORIGINALES\">Donn&#233;es originales</column>");
			buf.append("</header>");
			// Boucle sur les lignes de la table 20
			while (it.hasNext()) {
				dico20 = (DicoReglemTable20) it.next();
				buf.append("<record>");
				buf.append("<ID>" + dico20.getId() + "</ID>");
				buf.append("<CODETABLE>" + dico20.getCodetable() + "</CODETABLE>");
				// The 1000 offset on Codespecialite is written by suppressionRegle20.
				if (dico20.getCodespecialite().intValue() >= 1000) {
					buf.append("<CODESPECIALITE>" + (dico20.getCodespecialite().intValue() - 1000) + "</CODESPECIALITE>");
					buf.append("<ETAT>sup</ETAT>");
				} else {
					buf.append("<CODESPECIALITE>" + dico20.getCodespecialite() + "</CODESPECIALITE>");
					buf.append("<ETAT/>");
				}
				buf.append("<DONNEESORIGINALES>" + dico20.getDonneesoriginales() + "</DONNEESORIGINALES>");
				buf.append("</record>");
			}
			buf.append("</table>");
			// Requête sur la table 5b
			requete = "FROM DicoReglemTable5b as tab ORDER BY tab.Acteccam";
			liste = session.find(requete);
			it = liste.iterator();
			DicoReglemTable5b dico5b;
			// Ecriture de l'entête et du header du XML de la table 5b
			buf.append("<table name=\"G-FOR5b\" title=\"Gestion des forcages - Table 5b\">");
			buf.append("<header>");
			buf.append("<column name=\"ID\">ID</column>");
			buf.append("<column name=\"NATUREPRESTATION\">Nature prestation</column>");
			buf.append("<column name=\"ETAT\">etat</column>");
			buf.append("<column name=\"COMPLEMENT\">Compl&#233;ment</column>");
			buf.append("<column name=\"ACTECCAM\">Acte CCAM</column>");
			buf.append("<column name=\"MODIFICATEUR\">Modificateur</column>");
			buf.append("<column name=\"DONNEESORIGINALES\">Donn&#233;es originales</column>");
			buf.append("</header>");
			// Boucle sur les lignes de la table 5b
			while (it.hasNext()) {
				dico5b = (DicoReglemTable5b) it.next();
				buf.append("<record>");
				buf.append("<ID>" + dico5b.getId() + "</ID>");
				// @SO@ is written out as an empty element here and in the three fields below; any
				// other value is copied as it is.
				if (dico5b.getNatureprestation().compareTo("@SO@") == 0) {
					buf.append("<NATUREPRESTATION/>");
				} else {
					buf.append("<NATUREPRESTATION>" + dico5b.getNatureprestation() + "</NATUREPRESTATION>");
				}
				// Etat fonction de la donnée la plus précise à l'intérieur de la règle
				String supp = "<ETAT/>";
				// ETAT follows the same precedence that suppressionRegle5b uses to place its mark:
				// Acteccam when it is filled, else Natureprestation, with the '-' either first or
				// right after a leading @.
				if (dico5b.getActeccam().compareTo("@SO@") != 0) {
					if (dico5b.getActeccam().substring(1, 2).compareTo("-") == 0) {
						supp = "<ETAT>sup</ETAT>";
					}
				} else {
					if (dico5b.getNatureprestation().substring(0, 1).compareTo("@") != 0) {
						if (dico5b.getNatureprestation().substring(0, 1).compareTo("-") == 0) {
							supp = "<ETAT>sup</ETAT>";
						}
					} else {
						// The double negation reads as: not @SO@, and the second character is '-',
						// as in @-AB.
						if ((dico5b.getNatureprestation().compareTo("@SO@") != 0) && (!(dico5b.getNatureprestation()
								.substring(1, 2).compareTo("-") != 0))) {
							supp = "<ETAT>sup</ETAT>";
						}
					}
				}
				buf.append(supp);
				if (dico5b.getComplement().compareTo("@SO@") == 0) {
					buf.append("<COMPLEMENT/>");
				} else {
					buf.append("<COMPLEMENT>" + dico5b.getComplement() + "</COMPLEMENT>");
				}
				if (dico5b.getActeccam().compareTo("@SO@") == 0) {
					buf.append("<ACTECCAM/>");
				} else {
					buf.append("<ACTECCAM>" + dico5b.getActeccam() + "</ACTECCAM>");
				}
				if (dico5b.getModificateurccam().compareTo("@SO@") == 0) {
					buf.append("<MODIFICATEUR/>");
				} else {
					buf.append("<MODIFICATEUR>" + dico5b.getModificateurccam() + "</MODIFICATEUR>");
				}
				buf.append("<DONNEESORIGINALES>" + dico5b.getDonneesoriginales() + "</DONNEESORIGINALES>");
				buf.append("</record>");
			}
			buf.append("</table>");
			dataout = buf.toString();
			// Commit de la transaction
			tx.commit();
			// Fermeture de la session Hibernate
			HibernateUtil.closeSession();
		} catch (Exception expt) {
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
			} catch (Exception e) {
			}
			// dataout is still empty here, because it is assigned only after every table has been
			// written.
			logger.fatal("Erreur lors du chargement des tables sur le serveur ");
			logger.fatal(expt);
			// errorGLOBAL is an instance field and nothing in this class sets it back to 0, so
			// later calls on the same instance also report this error.
			errorGLOBAL = "2001";
		}
		// Génération du flux xml résultat
		Utilitaires util = new Utilitaires();
		return util.generateXMLStream("FOR", dataout, errorGLOBAL, errorAPI);
	}

	/**
	 * Suppression d'une règle en table 12.
	 *
	 * @param buffer
	 *            XML encodé en base64 contenant le code prestation de la règle en
	 *            table 12 à supprimer.
	 * @return XML logique (logico-métier en base64 ...) indiquant si la suppression
	 *         s'est bien opérée.
	 */
	public String suppressionRegle12(String buffer) {
		// Soft-deletes the table 12 rules whose Codeprestation equals the code sent, by prefixing
		// '-'. First, every row without a snapshot gets one, so reinitTable12 can restore the
		// whole table. Both steps share one transaction and roll back together.
		String dataout = "";
		Session session = null;
		Transaction tx = null;
		try {
			// Création de l'objet décodeur
			Base64 b64 = new Base64();
			String data = new String(b64.decode(buffer));
			SAXBuilder sxb = creerSAXBuilder();
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			List listCode = racine.getChildren("record");
			Iterator itCode = listCode.iterator();
			Element codePrestation = null;
			while (itCode.hasNext()) {
				// Boucle sur les enregistrements (le dernier est retenu)
				Element noeud = (Element) itCode.next();
				// Récupération du code prestation
				codePrestation = noeud.getChild("CODEPRESTATION");
			}
			// Récupération de la session Hibernate
			session = HibernateUtil.currentSession();
			// Activation de la transaction
			tx = session.beginTransaction();
			// Requête permettant d'enregistrer les règles sous leur forme initiale
			String requete = "FROM DicoReglemTable12";
			// Récupération de la liste des enregistrements de la table 12
			List liste = session.find(requete);
			Iterator it = liste.iterator();
			DicoReglemTable12 dico;
			while (it.hasNext()) {
				// Boucle sur les enregistrements de la table 12
				// contenant le champ 'DONNEESORIGINALES' vide
				dico = (DicoReglemTable12) it.next();
				if (dico.getDonneesoriginales().compareTo("") == 0) {
					// The field order codeprestation;actesassocies must match the indexes read by
					// reinitTable12. For example, code ABC with acts XY gives ABC;XY.
					dico.setDonneesoriginales(dico.getCodeprestation() + ";" + dico.getActesassocies());
					session.update(dico);
				}
			}
			// Requête sur la table 12 pour mettre à jour les enregistrements
			// qui ne sont pas déjà supprimés
			requete = "FROM DicoReglemTable12 as tab WHERE tab.Codeprestation = ?";
			// With no record in the input, codePrestation is still null here and this throws,
			// which rolls back the snapshots as well.
			liste = session.find(requete, codePrestation.getValue(), Hibernate.STRING);
			it = liste.iterator();
			// Mise à jour de la table 12
			while (it.hasNext()) {
				dico = (DicoReglemTable12) it.next();
				// Rows already marked are skipped, so a second deletion never stacks '-' signs.
				// ABC becomes -ABC once.
				if (dico.getCodeprestation().substring(0, 1).compareTo("-") != 0) {
					dico.setCodeprestation("-" + codePrestation.getValue());
					session.update(dico);
				}
			}
			// Commit de la transaction
			tx.commit();
			// Fermeture de la session
			HibernateUtil.closeSession();
		} catch (Exception expt) {
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
			} catch (Exception e) {
			}
			logger.fatal("Erreur lors de la suppression d'une règle 12 ");
			logger.fatal(expt);
			errorGLOBAL = "2001";
		}
		// Génération du flux xml résultat
		Utilitaires util = new Utilitaires();
		return util.generateXMLStream("FOR", dataout, errorGLOBAL, errorAPI);
	}

	/**
	 * Suppression d'une règle en table 15.3.
	 *
	 * @param buffer
	 *            XML encodé en base64 contenant le code prestation de la règle en
	 *            table 15.3 à supprimer.
	 * @return XML logique (logico-métier en base64 ...) indiquant si la suppression
	 *         s'est bien opérée.
	 */
	public String suppressionRegle153(String buffer) {
		// Soft-deletes the table 15.3 rules whose Codeprestation equals the code sent, by
		// prefixing '-', after snapshotting every unsaved row in the same transaction.
		String dataout = "";
		Session session = null;
		Transaction tx = null;
		try {
			// Création de l'objet décodeur
			Base64 b64 = new Base64();
			String data = new String(b64.decode(buffer));
			SAXBuilder sxb = creerSAXBuilder();
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			List listCode = racine.getChildren("record");
			Iterator itCode = listCode.iterator();
			Element codePrestation = null;
			while (itCode.hasNext()) {
				// Boucle sur les enregistrements (le dernier est retenu)
				Element noeud = (Element) itCode.next();
				// Récupération du code prestation
				codePrestation = noeud.getChild("CODEPRESTATION");
			}
			// Récupération de la session Hibernate
			session = HibernateUtil.currentSession();
			// Activation de la transaction
			tx = session.beginTransaction();
			// Requête permettant d'enregistrer les règles sous leur forme initiale
			String requete = "FROM DicoReglemTable153";
			// Récupération de la liste des enregistrements de la table 15.3
			List liste = session.find(requete);
			Iterator it = liste.iterator();
			DicoReglemTable153 dico;
			while (it.hasNext()) {
				// Boucle sur les enregistrements de la table 15.3
				// contenant le champ 'DONNEESORIGINALES' vide
				dico = (DicoReglemTable153) it.next();
				if (dico.getDonneesoriginales().compareTo("") == 0) {
					// The field order codeprestation;codejustexo;natureassurance;contexte must
					// match indexes 0 to 3 in reinitTable153.
					dico.setDonneesoriginales(dico.getCodeprestation() + ";" + dico.getCodejustexo() + ";"
							+ dico.getNatureassurance() + ";" + dico.getContexte());
					session.update(dico);
				}
			}
			// Requête sur la table 15.3 pour mettre à jour les enregistrements
			// qui ne sont pas déjà supprimés
			requete = "FROM DicoReglemTable153 as tab WHERE tab.Codeprestation = ?";
			// A missing record leaves codePrestation null and this throws, rolling everything
			// back.
			liste = session.find(requete, codePrestation.getValue(), Hibernate.STRING);
			it = liste.iterator();
			// Mise à jour de la table 15.3
			while (it.hasNext()) {
				dico = (DicoReglemTable153) it.next();
				// Already marked rows are skipped so the '-' is never doubled.
				if (dico.getCodeprestation().substring(0, 1).compareTo("-") != 0) {
					dico.setCodeprestation("-" + codePrestation.getValue());
					session.update(dico);
				}
			}
			// Commit de la transaction
			tx.commit();
			// Fermeture de la session
			HibernateUtil.closeSession();
		} catch (Exception expt) {
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
			} catch (Exception e) {
			}
			logger.fatal("Erreur lors de la suppression d'une règle 153 ");
			logger.fatal(expt);
			errorGLOBAL = "2001";
		}
		// Génération du flux xml résultat
		Utilitaires util = new Utilitaires();
		return util.generateXMLStream("FOR", dataout, errorGLOBAL, errorAPI);
	}

	/**
	 * Suppression d'une règle en table 16.1 (1ère partie).
	 *
	 * @param buffer
	 *            XML encodé en base64 contenant le code spécialité de la règle en
	 *            table 16.1 à supprimer.
	 * @return XML logique (logico-métier en base64 ...) indiquant si la suppression
	 *         s'est bien opérée.
	 */
	public String suppressionRegle161(String buffer) {
		// Soft-deletes by adding 1000 to Codespecialite, so 45 becomes 1045. Rows already at 1000
		// or more are left alone, so a second call does not reach 2045.
		String dataout = "";
		Session session = null;
		Transaction tx = null;
		try {
			// Création de l'objet décodeur
			Base64 b64 = new Base64();
			String data = new String(b64.decode(buffer));
			SAXBuilder sxb = creerSAXBuilder();
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			List listCode = racine.getChildren("record");
			Iterator itCode = listCode.iterator();
			Element codeSpecialite = null;
			while (itCode.hasNext()) {
				// Boucle sur les enregistrements (le dernier est retenu)
				Element noeud = (Element) itCode.next();
				// Récupération du code spécialité
				codeSpecialite = noeud.getChild("CODESPECIALITE");
			}
			// Récupération de la session Hibernate
			session = HibernateUtil.currentSession();
			// Activation de la transaction
			tx = session.beginTransaction();
			// Requête permettant d'enregistrer les règles sous leur forme initiale
			String requete = "FROM DicoReglemTable161";
			// Récupération de la liste des enregistrements de la table 16.1 (1ère partie)
			List liste = session.find(requete);
			Iterator it = liste.iterator();
			DicoReglemTable161 dico;
			while (it.hasNext()) {
				// Boucle sur les enregistrements de la table 16.1 (1ère partie)
				// contenant le champ 'DONNEESORIGINALES' vide
				dico = (DicoReglemTable161) it.next();
				if (dico.getDonneesoriginales().compareTo("") == 0) {
					// The snapshot is codespecialite;agemin;agemax, read back in that order by
					// reinitTable161. A rule created by ajoutRegle161 already holds 0 and is
					// skipped here.
					dico.setDonneesoriginales(
							dico.getCodespecialite() + ";" + dico.getAgeminannees() + ";" + dico.getAgemaxannees());
					session.update(dico);
				}
			}
			// Requête sur la table 16.1 (1ère partie) pour mettre à jour les enregistrements
			// qui ne sont pas déjà supprimés
			requete = "FROM DicoReglemTable161 as tab WHERE tab.Codespecialite = ?";
			// A missing record leaves codeSpecialite null and this throws, rolling the snapshots
			// back.
			liste = session.find(requete, codeSpecialite.getValue(), Hibernate.STRING);
			it = liste.iterator();
			// Mise à jour de la table 16.1 (1ère partie)
			while (it.hasNext()) {
				dico = (DicoReglemTable161) it.next();
				if (dico.getCodespecialite().intValue() < 1000) {
					// The row matched the code sent, so parsing that code and adding 1000 gives
					// the row's own code plus 1000.
					int nouvelleValeur = Integer.parseInt(codeSpecialite.getValue());
					nouvelleValeur += 1000;
					dico.setCodespecialite(new Integer(nouvelleValeur));
					session.update(dico);
				}
			}
			// Commit de la transaction
			tx.commit();
			// Fermeture de la session
			HibernateUtil.closeSession();
		} catch (Exception expt) {
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
			} catch (Exception e) {
			}
			logger.fatal("Erreur lors de la suppression d'une règle 161 ");
			logger.fatal(expt);
			errorGLOBAL = "2001";
		}
		// Génération du flux xml résultat
		Utilitaires util = new Utilitaires();
		return util.generateXMLStream("FOR", dataout, errorGLOBAL, errorAPI);
	}

	/**
	 * Suppression d'une règle en table 15.1.
	 *
	 * @param buffer
	 *            XML encodé en base64 contenant le code spécialité de la règle en
	 *            table 15.1 à supprimer.
	 * @return XML logique (logico-métier en base64 ...) indiquant si la suppression
	 *         s'est bien opérée.
	 */
	public String suppressionRegle151(String buffer) {
		// Soft-deletes table 15.1 rules the same way as table 16.1: the code sent plus 1000, after
		// snapshotting unsaved rows.
		String dataout = "";
		Session session = null;
		Transaction tx = null;
		try {
			// Création de l'objet décodeur
			Base64 b64 = new Base64();
			String data = new String(b64.decode(buffer));
			SAXBuilder sxb = creerSAXBuilder();
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			List listCode = racine.getChildren("record");
			Iterator itCode = listCode.iterator();
			Element codeSpecialite = null;
			while (itCode.hasNext()) {
				// Boucle sur les enregistrements (le dernier est retenu)
				Element noeud = (Element) itCode.next();
				// Récupération du code spécialité
				codeSpecialite = noeud.getChild("CODESPECIALITE");
			}
			// Récupération de la session Hibernate
			session = HibernateUtil.currentSession();
			// Activation de la transaction
			tx = session.beginTransaction();
			// Requête permettant d'enregistrer les règles sous leur forme initiale
			String requete = "FROM DicoReglemTable151";
			// Récupération de la liste des enregistrements de la table 15.1
			List liste = session.find(requete);
			Iterator it = liste.iterator();
			DicoReglemTable151 dico;
			while (it.hasNext()) {
				// Boucle sur les enregistrements de la table 15.1
				// contenant le champ 'DONNEESORIGINALES' vide
				dico = (DicoReglemTable151) it.next();
				if (dico.getDonneesoriginales().compareTo("") == 0) {
					// The snapshot holds only the code, for example 45. Rows created by
					// ajoutRegle151 already hold 0 and are skipped.
					dico.setDonneesoriginales(dico.getCodespecialite() + "");
					session.update(dico);
				}
			}
			// Requête sur la table 15.1 pour mettre à jour les enregistrements
			// qui ne sont pas déjà supprimés
			requete = "FROM DicoReglemTable151 as tab WHERE tab.Codespecialite = ?";
			liste = session.find(requete, codeSpecialite.getValue(), Hibernate.STRING);
			it = liste.iterator();
			// Mise à jour de la table 15.1
			while (it.hasNext()) {
				dico = (DicoReglemTable151) it.next();
				// Rows at 1000 or more are already deleted and keep their value.
				if (dico.getCodespecialite().intValue() < 1000) {
					int nouvelleValeur = Integer.parseInt(codeSpecialite.getValue());
					nouvelleValeur += 1000;
					dico.setCodespecialite(new Integer(nouvelleValeur));
					session.update(dico);
				}
			}
			// Commit de la transaction
			tx.commit();
			// Fermeture de la session
			HibernateUtil.closeSession();
		} catch (Exception expt) {
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
			} catch (Exception e) {
			}
			logger.fatal("Erreur lors de la suppression d'une règle 151 ");
			logger.fatal(expt);
			errorGLOBAL = "2001";
		}
		// Génération du flux xml résultat
		Utilitaires util = new Utilitaires();
		return util.generateXMLStream("FOR", dataout, errorGLOBAL, errorAPI);
	}

	/**
	 * Ajout d'une règle en table 17b.
	 *
	 * @param buffer
	 *            XML encodé en base64 contenant les champs nécessaires à l'ajout de
	 *            la règle en table 17b.
	 * @return XML logique (logico-métier en base64 ...) indiquant si l'ajout s'est
	 *         bien opéré.
	 */

	public String ajoutRegle17b(String buffer) {
		// Adds a table 17b rule, replacing any rule with the same convention and coordination
		// option. Every other unsaved row gets its snapshot first, so reinitTable17b can undo the
		// whole change.
		String dataout = "";
		Session session = null;
		Transaction tx = null;
		try {
			// Décodage du flux en entrée
			Base64 b64 = new Base64();
			String data = new String(b64.decode(buffer));
			SAXBuilder sxb = creerSAXBuilder();
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			List list = racine.getChildren("record");
			Iterator it = list.iterator();
			String codeConvention = "";
			String optCoordination = "";
			String majorationHCMU = "";
			String majorationCMUC = "";
			// Only the first record is read. With no record, nothing is written and the reply
			// carries whatever errorGLOBAL already holds.
			if (it.hasNext()) {
				Element noeud = (Element) it.next();
				// getChild returns null for a missing element, so if any of these four is absent,
				// getValue throws before a session is opened and nothing is written.
				codeConvention = noeud.getChild("CODECONVENTION").getValue();
				optCoordination = noeud.getChild("OPTCOORDINATION").getValue();
				majorationHCMU = noeud.getChild("MAJORATIONHCMU").getValue();
				majorationCMUC = noeud.getChild("MAJORATIONCMUC").getValue();

				// Récupération de la session Hibernate
				session = HibernateUtil.currentSession();
				// Activation de la transaction
				tx = session.beginTransaction();
				// Recherche de la regle dans la table à ajouter
				List lstFind = session.find(
						"from DicoReglemTable17b as tab where tab.Codeconvention=? and tab.Optioncoordination=?",
						new Object[] { codeConvention, optCoordination },
						new Type[] { Hibernate.STRING, Hibernate.STRING });
				Iterator itFind = lstFind.iterator();
				// Only the first rule with the same convention and coordination option is handled.
				// One created earlier by this method, marked VOID, has no original state and is
				// removed outright. An existing rule is soft-deleted instead, so reinitTable17b
				// can bring it back.
				if (itFind.hasNext()) {
					DicoReglemTable17b enregASupp = (DicoReglemTable17b) itFind.next();
					if(enregASupp.getDonneesoriginales().equalsIgnoreCase("VOID")){
						session.delete(enregASupp);
					} else {
						String buf = "<buffer><record><ID>"+enregASupp.getId().toString()+"</ID></record></buffer>";
						// suppressionRegle17b opens its own transaction, commits and calls
						// closeSession, so the 1000 offset it writes is kept even if the add below
						// later rolls back. A failure inside it is caught there and only recorded
						// in errorGLOBAL, so the add goes on regardless.
						suppressionRegle17b(b64.encode(buf));
						// On réinitialise la connexion à la BDD 
						session = HibernateUtil.currentSession();
						tx = session.beginTransaction();
					}
				}

				// Requête permettant d'enregistrer les règles sous leur forme initiale
				String requete = "FROM DicoReglemTable17b";
				// Récupération de la liste des enregistrements de la table 17b
				List liste = session.find(requete);
				Iterator it2 = liste.iterator();
				DicoReglemTable17b dico;
				while (it2.hasNext()) {
					// Boucle sur les enregistrements de la table 17b
					// contenant le champ 'DONNEESORIGINALES' vide
					dico = (DicoReglemTable17b) it2.next();
					if (dico.getDonneesoriginales().compareTo("") == 0) {
						// The field order
						// codeconvention;optioncoordination;majorationhorscmu;majorationcmuc must
						// match indexes 0 to 3 in reinitTable17b.
						dico.setDonneesoriginales(dico.getCodeconvention() + ";" + dico.getOptioncoordination() + ";"
								+ dico.getMajorationHorscmu() + ";" + dico.getMajorationCmuc());
						session.update(dico);
					}
				}
				// Création de la regle à ajouter
				DicoReglemTable17b enreg = new DicoReglemTable17b();
				// new Integer throws on a non-numeric code; the snapshots written above are then
				// rolled back with it.
				enreg.setCodeconvention(new Integer(codeConvention));
				// VOID marks a rule created here. chargementTables shows it as mod, a later add
				// with the same key deletes it outright, and reinitTable17b removes it. It is
				// never empty, so the snapshot loops in this class leave it as it is.
				enreg.setDonneesoriginales("VOID");
				enreg.setOptioncoordination(optCoordination);
				enreg.setMajorationCmuc(majorationCMUC);
				enreg.setMajorationHorscmu(majorationHCMU);
				// Ajout de la règle dans la BDD
				session.save(enreg);
				// Commit de la transaction
				tx.commit();
				// Fermeture de la session
				HibernateUtil.closeSession();
			}
		} catch (Exception expt) {
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
			} catch (Exception e) {
			}
			logger.fatal("Erreur lors de l'ajout de la regle 17b ");
			logger.fatal(expt);
			errorGLOBAL = "2001";
		}
		// Génération du flux xml résultat
		Utilitaires util = new Utilitaires();
		return util.generateXMLStream("FOR", dataout, errorGLOBAL, errorAPI);
	}

	/**
	 * Suppression d'une règle en table 17b.
	 *
	 * @param buffer
	 *            XML encodé en base64 contenant l'id de la règle en table 17b à
	 *            supprimer.
	 * @return XML logique (logico-métier en base64 ...) indiquant si la suppression
	 *         s'est bien opérée.
	 */
	public String suppressionRegle17b(String buffer) {
		// Soft-deletes the table 17b rule with the given ID by adding 1000 to Codeconvention, so
		// 12 becomes 1012. ajoutRegle17b also calls this with a buffer it builds itself.
		String dataout = "";
		Session session = null;
		Transaction tx = null;
		try {
			// Création de l'objet décodeur
			Base64 b64 = new Base64();
			String data = new String(b64.decode(buffer));
			SAXBuilder sxb = creerSAXBuilder();
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			List listCode = racine.getChildren("record");
			Iterator itCode = listCode.iterator();
			Element id = null;
			while (itCode.hasNext()) {
				// Boucle sur les enregistrements (le dernier est retenu)
				Element noeud = (Element) itCode.next();
				// Récupération de l'identifiant de la règle
				id = noeud.getChild("ID");
			}
			// Récupération de la session Hibernate
			session = HibernateUtil.currentSession();
			// Activation de la transaction
			tx = session.beginTransaction();
			// Requête permettant d'enregistrer les règles sous leur forme initiale
			String requete = "FROM DicoReglemTable17b";
			// Récupération de la liste des enregistrements de la table 17b
			List liste = session.find(requete);
			Iterator it = liste.iterator();
			DicoReglemTable17b dico;
			while (it.hasNext()) {
				// Boucle sur les enregistrements de la table 17b
				// contenant le champ 'DONNEESORIGINALES' vide
				dico = (DicoReglemTable17b) it.next();
				if (dico.getDonneesoriginales().compareTo("") == 0) {
					// Same snapshot layout as in ajoutRegle17b. VOID rows are not empty and so
					// keep their marker.
					dico.setDonneesoriginales(dico.getCodeconvention() + ";" + dico.getOptioncoordination() + ";"
							+ dico.getMajorationHorscmu() + ";" + dico.getMajorationCmuc());
					session.update(dico);
				}
			}
			// Requête sur la table 17b pour mettre à jour les enregistrements
			// qui ne sont pas déjà supprimés
			requete = "FROM DicoReglemTable17b as tab WHERE tab.Id = ?";
			// A missing record leaves id null and this throws, rolling the snapshots back.
			liste = session.find(requete, id.getValue(), Hibernate.STRING);
			it = liste.iterator();
			// Mise à jour de la table 17b
			while (it.hasNext()) {
				dico = (DicoReglemTable17b) it.next();
				if (dico.getCodeconvention().intValue() < 1000) {
					// The offset is taken from the row's own code, unlike tables 15.1 and 16.1,
					// which use the code sent.
					int nouvelleValeur = dico.getCodeconvention();
					nouvelleValeur += 1000;
					dico.setCodeconvention(new Integer(nouvelleValeur));
					session.update(dico);
				}
			}
			// Commit de la transaction
			tx.commit();
			// Fermeture de la session
			HibernateUtil.closeSession();
		} catch (Exception expt) {
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
			} catch (Exception e) {
			}
			logger.fatal("Erreur lors de la suppression d'une règle 151 ");
			logger.fatal(expt);
			errorGLOBAL = "2001";
		}
		// Génération du flux xml résultat
		Utilitaires util = new Utilitaires();
		return util.generateXMLStream("FOR", dataout, errorGLOBAL, errorAPI);
	}

	/**
	 * Suppression d'une règle en table 20.
	 *
	 * @param buffer
	 *            XML encodé en base64 contenant l'identifiant de la règle en table
	 *            20 à supprimer.
	 * @return XML logique (logico-métier en base64 ...) indiquant si la suppression
	 *         s'est bien opérée.
	 */
	public String suppressionRegle20(String buffer) {
		// Soft-deletes the table 20 rule with the given ID by adding 1000 to Codespecialite, after
		// snapshotting unsaved rows in the same transaction.
		String dataout = "";
		Session session = null;
		Transaction tx = null;
		try {
			// Création de l'objet décodeur
			Base64 b64 = new Base64();
			String data = new String(b64.decode(buffer));
			SAXBuilder sxb = creerSAXBuilder();
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			List listCode = racine.getChildren("record");
			Iterator itCode = listCode.iterator();
			Element id = null;
			while (itCode.hasNext()) {
				// Boucle sur les enregistrements (le dernier est retenu)
				Element noeud = (Element) itCode.next();
				// Récupération de l'identifiant de la règle
				id = noeud.getChild("ID");
			}
			// Récupération de la session Hibernate
			session = HibernateUtil.currentSession();
			// Activation de la transaction
			tx = session.beginTransaction();
			// Requête permettant d'enregistrer les règles sous leur forme initiale
			String requete = "FROM DicoReglemTable20";
			// Récupération de la liste des enregistrements de la table 20
			List liste = session.find(requete);
			Iterator it = liste.iterator();
			DicoReglemTable20 dico;
			while (it.hasNext()) {
				// Boucle sur les enregistrements de la table 20
				// contenant le champ 'DONNEESORIGINALES' vide
				dico = (DicoReglemTable20) it.next();
				if (dico.getDonneesoriginales().compareTo("") == 0) {
					// The snapshot is codetable;codespecialite; reinitTable20 reads both back as
					// integers.
					dico.setDonneesoriginales(dico.getCodetable() + ";" + dico.getCodespecialite());
					session.update(dico);
				}
			}
			// Requête sur la table 20 pour mettre à jour les enregistrements
			// qui ne sont pas déjà supprimés
			requete = "FROM DicoReglemTable20 as tab WHERE tab.Id = ?";
			liste = session.find(requete, id.getValue(), Hibernate.STRING);
			it = liste.iterator();
			// Mise à jour de la table 20
			while (it.hasNext()) {
				dico = (DicoReglemTable20) it.next();
				// Rows at 1000 or more are already deleted and are left alone.
				if (dico.getCodespecialite().intValue() < 1000) {
					int nouvelleValeur = dico.getCodespecialite();
					nouvelleValeur += 1000;
					dico.setCodespecialite(new Integer(nouvelleValeur));
					session.update(dico);
				}
			}
			// Commit de la transaction
			tx.commit();
			// Fermeture de la session
			HibernateUtil.closeSession();
		} catch (Exception expt) {
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
			} catch (Exception e) {
			}
			logger.fatal("Erreur lors de la suppression d'une règle 151 ");
			logger.fatal(expt);
			errorGLOBAL = "2001";
		}
		// Génération du flux xml résultat
		Utilitaires util = new Utilitaires();
		return util.generateXMLStream("FOR", dataout, errorGLOBAL, errorAPI);
	}

	/**
	 * Suppression d'une règle en table 5b.
	 *
	 * @param buffer
	 *            XML encodé en base64 contenant l'identifiant de la règle en table
	 *            5b à supprimer.
	 * @return XML logique (logico-métier en base64 ...) indiquant si la suppression
	 *         s'est bien opérée.
	 */
	public String suppressionRegle5b(String buffer) {
		// Soft-deletes the table 5b rule with the given ID by writing a '-' into its most specific
		// filled field, after snapshotting unsaved rows.
		String dataout = "";
		Session session = null;
		Transaction tx = null;
		try {
			// Création de l'objet décodeur
			Base64 b64 = new Base64();
			String data = new String(b64.decode(buffer));
			SAXBuilder sxb = creerSAXBuilder();
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			List listCode = racine.getChildren("record");
			Iterator itCode = listCode.iterator();
			Element id = null;
			while (itCode.hasNext()) {
				// Boucle sur les enregistrements (le dernier est retenu)
				Element noeud = (Element) itCode.next();
				// Récupération de l'identifiant de la règle
				id = noeud.getChild("ID");
			}
			// Récupération de la session Hibernate
			session = HibernateUtil.currentSession();
			// Activation de la transaction
			tx = session.beginTransaction();
			// Requête permettant d'enregistrer les règles sous leur forme initiale
			String requete = "FROM DicoReglemTable5b";
			// Récupération de la liste des enregistrements de la table 5b
			List liste = session.find(requete);
			Iterator it = liste.iterator();
			DicoReglemTable5b dico;
			while (it.hasNext()) {
				// Boucle sur les enregistrements de la table 5b
				// contenant le champ 'DONNEESORIGINALES' vide
				dico = (DicoReglemTable5b) it.next();
				if (dico.getDonneesoriginales().compareTo("") == 0) {
					// The @SO@ placeholders are copied into the snapshot as they are, so
					// reinitTable5b restores them unchanged.
					dico.setDonneesoriginales(dico.getNatureprestation() + ";" + dico.getComplement() + ";"
							+ dico.getActeccam() + ";" + dico.getModificateurccam());
					session.update(dico);
				}
			}
			// Requête sur la table 5b pour mettre à jour les enregistrements
			// qui ne sont pas déjà supprimés
			requete = "FROM DicoReglemTable5b as tab WHERE tab.Id = ?";
			liste = session.find(requete, id.getValue(), Hibernate.STRING);
			it = liste.iterator();
			// Mise à jour de la table 5b
			while (it.hasNext()) {
				// Acteccam must be at least two characters long for substring(1, 2) below; a
				// shorter value throws and rolls the whole deletion back.
				dico = (DicoReglemTable5b) it.next();
				// Mise à jour sélon l'état de la règle dans la table
				if (dico.getActeccam().substring(1, 2).compareTo("-") != 0) {
					// The mark goes into the most specific field that is filled. A CCAM act gets
					// '-' after its first character, so ABCD123 becomes A-BCD123. With Acteccam at
					// @SO@, Natureprestation takes it instead: as a prefix when it does not start
					// with @ (XYZ becomes -XYZ), otherwise after the @ (@AB becomes @-AB).
					// chargementTables looks for the marks in the same places, so both must change
					// together.
					if (dico.getActeccam().compareTo("@SO@") != 0) {
						dico.setActeccam(dico.getActeccam().substring(0, 1) + "-" + dico.getActeccam().substring(1));
					} else {
						if ((dico.getNatureprestation().substring(0, 1).compareTo("@")) != 0) {
							dico.setNatureprestation("-" + dico.getNatureprestation());
						} else {
							// A Natureprestation of @SO@ gets no mark, yet the row is still passed
							// to update below.
							if ((dico.getNatureprestation().compareTo("@SO@")) != 0) {
								dico.setNatureprestation(dico.getNatureprestation().substring(0, 1) + "-"
										+ dico.getNatureprestation().substring(1));
							}
						}
					}
					// Modification de la règle dans la BDD
					session.update(dico);
				}
			}
			// Commit de la transaction
			tx.commit();
			// Fermeture de la session
			HibernateUtil.closeSession();
		} catch (Exception expt) {
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
			} catch (Exception e) {
			}
			logger.fatal("Erreur lors de la suppression d'une règle 5b ");
			logger.fatal(expt);
			errorGLOBAL = "2001";
		}
		// Génération du flux xml résultat
		Utilitaires util = new Utilitaires();
		return util.generateXMLStream("FOR", dataout, errorGLOBAL, errorAPI);
	}

	/**
	 * Réinitialisation des règles en forçage pour la table 12.
	 *
	 * @return XML logique (logico-métier en base64 ...) indiquant si la
	 *         réinitialisation s'est bien opérée.
	 */
	public String reinitTable12() {
		Session session = null;
		Transaction tx = null;
		try {
			// Récupération de la session Hibernate
			session = HibernateUtil.currentSession();
			// Activation de la transaction
			tx = session.beginTransaction();
			// Restores every row from its snapshot and clears the snapshot, which also removes the
			// '-' marks. Every row must hold a snapshot whose fields are all non-empty. split
			// drops trailing empty strings, and a shorter array makes the indexing throw, which
			// rolls back the whole reset.
			String requete = "FROM DicoReglemTable12";
			List liste = session.find(requete);
			Iterator it = liste.iterator();
			DicoReglemTable12 dico;

			while (it.hasNext()) {

				dico = (DicoReglemTable12) it.next();
				String separateur = ";";
				// Every snapshot in this class uses ';' as its only separator, so no field may
				// contain one.
				Pattern modele = Pattern.compile(separateur);
				String[] valeurs = modele.split(dico.getDonneesoriginales());
				// Remise à jour en état initial
				dico.setCodeprestation(valeurs[0]);
				dico.setActesassocies(valeurs[1]);
				dico.setDonneesoriginales("");
				session.update(dico);

			}
			// Commit de la transaction
			tx.commit();
			// Fermeture de la session
			HibernateUtil.closeSession();
		} catch (Exception expt) {
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
			} catch (Exception e) {
			}
			logger.fatal("Erreur lors de la réinitialisation des règles n°12 ");
			logger.fatal(expt);
			errorGLOBAL = "2001";
		}
		// Génération du flux xml résultat
		Utilitaires util = new Utilitaires();
		return util.generateXMLStream("FOR", "", errorGLOBAL, errorAPI);
	}

	/**
	 * Réinitialisation des règles en forçage pour la table 15.3.
	 *
	 * @return XML logique (logico-métier en base64 ...) indiquant si la
	 *         réinitialisation s'est bien opérée.
	 */
	public String reinitTable153() {
		Session session = null;
		Transaction tx = null;
		try {
			// Récupération de la session Hibernate
			session = HibernateUtil.currentSession();
			// Activation de la transaction
			tx = session.beginTransaction();
			// Needs four non-empty fields in every snapshot, in the order written by
			// suppressionRegle153.
			String requete = "FROM DicoReglemTable153";
			List liste = session.find(requete);
			Iterator it = liste.iterator();
			DicoReglemTable153 dico;

			while (it.hasNext()) {

				dico = (DicoReglemTable153) it.next();
				String separateur = ";";
				Pattern modele = Pattern.compile(separateur);
				String[] valeurs = modele.split(dico.getDonneesoriginales());
				// Remise à jour en état initial
				dico.setCodeprestation(valeurs[0]);
				dico.setCodejustexo(valeurs[1]);
				dico.setNatureassurance(valeurs[2]);
				dico.setContexte(valeurs[3]);
				dico.setDonneesoriginales("");
				session.update(dico);

			}
			// Commit de la transaction
			tx.commit();
			// Fermeture de la session
			HibernateUtil.closeSession();
		} catch (Exception expt) {
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
			} catch (Exception e) {
			}
			logger.fatal("Erreur lors de la réinitialisation des règles n°153 ");
			logger.fatal(expt);
			errorGLOBAL = "2001";
		}
		// Génération du flux xml résultat
		Utilitaires util = new Utilitaires();
		return util.generateXMLStream("FOR", "", errorGLOBAL, errorAPI);
	}

	/**
	 * Réinitialisation des règles en forçage pour la table 16.1.
	 *
	 * @return XML logique (logico-métier en base64 ...) indiquant si la
	 *         réinitialisation s'est bien opérée.
	 */
	public String reinitTable161() {
		Session session = null;
		Transaction tx = null;
		try {
			// Récupération de la session Hibernate
			session = HibernateUtil.currentSession();
			// Activation de la transaction
			tx = session.beginTransaction();
			String requete = "FROM DicoReglemTable161";
			List liste = session.find(requete);
			Iterator it = liste.iterator();
			DicoReglemTable161 dico;

			while (it.hasNext()) {

				dico = (DicoReglemTable161) it.next();
				String separateur = ";";
				Pattern modele = Pattern.compile(separateur);
				String[] valeurs = modele.split(dico.getDonneesoriginales());
				// 0 is the snapshot ajoutRegle161 gives to a rule it created, so that rule is
				// deleted rather than restored. For any other row, restoring the code also removes
				// the 1000 offset.
				if (valeurs[0].equalsIgnoreCase("0")) {
					// Suppression d'une nouvelle règle
					session.delete(dico);
				} else {
					// Remise à jour en état initial
					dico.setCodespecialite(new Integer(valeurs[0]));
					dico.setAgeminannees(valeurs[1]);
					dico.setAgemaxannees(valeurs[2]);
					dico.setDonneesoriginales("");
					session.update(dico);
				}
			}
			// Commit de la transaction
			tx.commit();
			// Fermeture de la session
			HibernateUtil.closeSession();
		} catch (Exception expt) {
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
			} catch (Exception e) {
			}
			logger.fatal("Erreur lors de la réinitialisation des règles n°161 ");
			logger.fatal(expt);
			errorGLOBAL = "2001";
		}
		// Génération du flux xml résultat
		Utilitaires util = new Utilitaires();
		return util.generateXMLStream("FOR", "", errorGLOBAL, errorAPI);
	}

	/**
	 * Réinitialisation des règles en forçage pour la table 15.1.
	 *
	 * @return XML logique (logico-métier en base64 ...) indiquant si la
	 *         réinitialisation s'est bien opérée.
	 */
	public String reinitTable151() {
		Session session = null;
		Transaction tx = null;
		try {
			// Récupération de la session Hibernate
			session = HibernateUtil.currentSession();
			// Activation de la transaction
			tx = session.beginTransaction();
			String requete = "FROM DicoReglemTable151";
			List liste = session.find(requete);
			Iterator it = liste.iterator();
			DicoReglemTable151 dico;

			while (it.hasNext()) {

				dico = (DicoReglemTable151) it.next();
				String separateur = ";";
				Pattern modele = Pattern.compile(separateur);
				String[] valeurs = modele.split(dico.getDonneesoriginales());
				// Rules created by ajoutRegle151 hold 0 and are deleted. Any other row gets back
				// its code without the 1000 offset.
				if (valeurs[0].equalsIgnoreCase("0")) {
					// Suppression d'une nouvelle règle
					session.delete(dico);
				} else {
					// Remise à jour en état initial
					dico.setCodespecialite(new Integer(valeurs[0]));
					dico.setDonneesoriginales("");
					session.update(dico);
				}
			}
			// Commit de la transaction
			tx.commit();
			// Fermeture de la session
			HibernateUtil.closeSession();
		} catch (Exception expt) {
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
			} catch (Exception e) {
			}
			logger.fatal("Erreur lors de la réinitialisation des règles n°151 ");
			logger.fatal(expt);
			errorGLOBAL = "2001";
		}
		// Génération du flux xml résultat
		Utilitaires util = new Utilitaires();
		return util.generateXMLStream("FOR", "", errorGLOBAL, errorAPI);
	}

	/**
	 * Réinitialisation des règles en forçage pour la table 17b.
	 *
	 * @return XML logique (logico-métier en base64 ...) indiquant si la
	 *         réinitialisation s'est bien opérée.
	 */
	public String reinitTable17b() {
		// Two phases in one transaction: rules added by ajoutRegle17b are deleted, then every
		// remaining rule is restored from its snapshot.
		Session session = null;
		Transaction tx = null;
		try {
			// Récupération de la session Hibernate
			session = HibernateUtil.currentSession();
			// Activation de la transaction
			tx = session.beginTransaction();
			// Suppression de la regle a ajouter de la BDD
			session.delete("FROM DicoReglemTable17b as tab where tab.Donneesoriginales='VOID'");
			// VOID rows were deleted just before this query so the loop never sees them. They hold
			// no snapshot, and new Integer("VOID") would throw and roll the whole reset back.
			String requete = "FROM DicoReglemTable17b";
			List liste = session.find(requete);
			Iterator it = liste.iterator();
			DicoReglemTable17b dico;

			while (it.hasNext()) {

				dico = (DicoReglemTable17b) it.next();
				String separateur = ";";
				Pattern modele = Pattern.compile(separateur);
				String[] valeurs = modele.split(dico.getDonneesoriginales());
				// Remise à jour en état initial
				dico.setCodeconvention(new Integer(valeurs[0]));
				// Restoring Codeconvention above removes any 1000 offset set by
				// suppressionRegle17b.
				dico.setOptioncoordination(valeurs[1]);
				dico.setMajorationHorscmu(valeurs[2]);
				dico.setMajorationCmuc(valeurs[3]);
				dico.setDonneesoriginales("");
				session.update(dico);
			}
			// Commit de la transaction
			tx.commit();
			// Fermeture de la session
			HibernateUtil.closeSession();
		} catch (Exception expt) {
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
			} catch (Exception e) {
			}
			logger.fatal("Erreur lors de la réinitialisation des règles n°17b ");
			logger.fatal(expt);
			errorGLOBAL = "2001";
		}
		// Génération du flux xml résultat
		Utilitaires util = new Utilitaires();
		return util.generateXMLStream("FOR", "", errorGLOBAL, errorAPI);
	}

	/**
	 * Réinitialisation des règles en forçage pour la table 20.
	 *
	 * @return XML logique (logico-métier en base64 ...) indiquant si la
	 *         réinitialisation s'est bien opérée.
	 */
	public String reinitTable20() {
		Session session = null;
		Transaction tx = null;
		try {
			// Récupération de la session Hibernate
			session = HibernateUtil.currentSession();
			// Activation de la transaction
			tx = session.beginTransaction();
			String requete = "FROM DicoReglemTable20";
			List liste = session.find(requete);
			Iterator it = liste.iterator();
			DicoReglemTable20 dico;

			while (it.hasNext()) {

				dico = (DicoReglemTable20) it.next();
				String separateur = ";";
				Pattern modele = Pattern.compile(separateur);
				// Both values are parsed as integers; restoring Codespecialite removes the 1000
				// offset.
				String[] valeurs = modele.split(dico.getDonneesoriginales());
				// Remise à jour en état initial
				dico.setCodetable(new Integer(valeurs[0]));
				dico.setCodespecialite(new Integer(valeurs[1]));
				dico.setDonneesoriginales("");
				session.update(dico);
			}
			// Commit de la transaction
			tx.commit();
			// Fermeture de la session
			HibernateUtil.closeSession();
		} catch (Exception expt) {
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
			} catch (Exception e) {
			}
			logger.fatal("Erreur lors de la réinitialisation des règles n°20 : ");
			logger.fatal(expt);
			errorGLOBAL = "2001";
		}
		// Génération du flux xml résultat
		Utilitaires util = new Utilitaires();
		return util.generateXMLStream("FOR", "", errorGLOBAL, errorAPI);
	}

	/**
	 * Réinitialisation des règles en forçage pour la table 5b.
	 *
	 * @return XML logique (logico-métier en base64 ...) indiquant si la
	 *         réinitialisation s'est bien opérée.
	 */
	public String reinitTable5b() {
		Session session = null;
		Transaction tx = null;
		try {
			// Récupération de la session Hibernate
			session = HibernateUtil.currentSession();
			// Activation de la transaction
			tx = session.beginTransaction();
			String requete = "FROM DicoReglemTable5b";
			List liste = session.find(requete);
			Iterator it = liste.iterator();
			DicoReglemTable5b dico;

			while (it.hasNext()) {

				dico = (DicoReglemTable5b) it.next();
				String separateur = ";";
				Pattern modele = Pattern.compile(separateur);
				// Restores the four fields, which removes any '-' that suppressionRegle5b put into
				// Acteccam or Natureprestation.
				String[] valeurs = modele.split(dico.getDonneesoriginales());
				// Remise à jour en état initial
				dico.setNatureprestation(valeurs[0]);
				dico.setComplement(valeurs[1]);
				dico.setActeccam(valeurs[2]);
				dico.setModificateurccam(valeurs[3]);
				dico.setDonneesoriginales("");
				session.update(dico);

			}
			// Commit de la transaction
			tx.commit();
			// Fermeture de la session
			HibernateUtil.closeSession();
		} catch (Exception expt) {
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
			} catch (Exception e) {
			}
			logger.fatal("Erreur lors de la réinitialisation des règles n°20 ");
			logger.fatal(expt);
			errorGLOBAL = "2001";
		}
		// Génération du flux xml résultat
		Utilitaires util = new Utilitaires();
		return util.generateXMLStream("FOR", "", errorGLOBAL, errorAPI);
	}

	/**
	 * Chargement des informations d'une règle en table 15.2 à modifier dans
	 * l'infopaneau du client en mode FOR.
	 *
	 * @param buffer
	 *            XML encodé en base64 contenant l'identifiant de la règle en table
	 *            15.2 à modifier.
	 * @return XML logico-métier encodé en base64 contenant les informations sur la
	 *         règle à modifier.
	 */
	public String chargementModif152(String buffer) {
		// Returns the current values of the rule with the given ID together with its snapshot,
		// wrapped in listeRegle. An unknown ID gives an empty listeRegle with no error.
		String dataout = "";
		Session session = null;
		Transaction tx = null;
		try {
			// Décodage du flux en entrée
			Base64 b64 = new Base64();
			String data = new String(b64.decode(buffer));
			SAXBuilder sxb = creerSAXBuilder();
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			List listCode = racine.getChildren("record");
			Iterator itCode = listCode.iterator();
			Element idRegle = null;
			while (itCode.hasNext()) {
				// Récupération de l'identifiant de la règle à modifier
				Element noeud = (Element) itCode.next();
				idRegle = noeud.getChild("ID");
			}
			// Récupération de la session Hibernate
			session = HibernateUtil.currentSession();
			// Activation de la transaction
			tx = session.beginTransaction();
			// Requête sur la table 15.2 pour récupérer les informations
			// relatives à la règle identifiée
			String requete = "FROM DicoReglemTable152 as tab WHERE tab.Id=?";
			// With no record in the input, idRegle is null and this throws.
			List liste = session.find(requete, idRegle.getValue(), Hibernate.STRING);
			Iterator it = liste.iterator();
			DicoReglemTable152 dico152;
			while (it.hasNext()) {
				// Boucle sur la liste des enregistrements
				// récupérés par la requête
				dico152 = (DicoReglemTable152) it.next();
				dataout += "<record>";
				dataout += "<CODEREGIME>" + dico152.getCoderegime() + "</CODEREGIME>";
				dataout += "<CODECAISSE>" + dico152.getCodecaisse() + "</CODECAISSE>";
				dataout += "<CODECENTRE>" + dico152.getCodecentre() + "</CODECENTRE>";
				dataout += "<NIR>" + dico152.getNir() + "</NIR>";
				dataout += "<AGEMIN>" + dico152.getAgeminannees() + "</AGEMIN>";
				dataout += "<AGEMAX>" + dico152.getAgemaxannees() + "</AGEMAX>";
				dataout += "<CONTEXTE>" + dico152.getContexte() + "</CONTEXTE>";
				dataout += "<DONNEESORIGINALES>" + dico152.getDonneesoriginales() + "</DONNEESORIGINALES>";
				dataout += "</record>";
			}
			dataout = "<listeRegle>" + dataout + "</listeRegle>";
			// Commit de la transaction
			tx.commit();
			// Fermeture de la session
			HibernateUtil.closeSession();
		} catch (Exception expt) {
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
			} catch (Exception e) {
			}
			logger.fatal("Erreur lors de la récupération d'une règle 15.2  ");
			logger.fatal(expt);
			errorGLOBAL = "2001";
		}
		// Génération du flux xml résultat
		Utilitaires util = new Utilitaires();
		return util.generateXMLStream("FOR", dataout, errorGLOBAL, errorAPI);
	}

	/**
	 * Chargement des informations d'une règle en table 17 à modifier dans
	 * l'infopaneau du client en mode FOR.
	 *
	 * @param buffer
	 *            XML encodé en base64 contenant l'identifiant de la règle en table
	 *            17 à modifier.
	 * @return XML logico-métier encodé en base64 contenant les informations sur la
	 *         règle à modifier.
	 */
	public String chargementModif17(String buffer) {
		// Same as chargementModif152 for table 17; the three majoration flags are sent as stored,
		// not as Oui or Non.
		String dataout = "";
		Session session = null;
		Transaction tx = null;
		try {
			// Décodage du flux en entrée
			Base64 b64 = new Base64();
			String data = new String(b64.decode(buffer));
			SAXBuilder sxb = creerSAXBuilder();
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			List listCode = racine.getChildren("record");
			Iterator itCode = listCode.iterator();
			Element idRegle = null;
			while (itCode.hasNext()) {
				// Récupération de l'identifiant de la règle à modifier
				Element noeud = (Element) itCode.next();
				idRegle = noeud.getChild("ID");
			}
			// Récupération de la session Hibernate
			session = HibernateUtil.currentSession();
			// Activation de la transaction
			tx = session.beginTransaction();
			// Requête sur la table 17 pour récupérer les informations
			// relatives à la règle identifiée
			String requete = "FROM DicoReglemTable17 as tab WHERE tab.Id=?";
			List liste = session.find(requete, idRegle.getValue(), Hibernate.STRING);
			Iterator it = liste.iterator();
			DicoReglemTable17 dico17;
			while (it.hasNext()) {
				// Boucle sur la liste des enregistrements
				// récupérés par la requête
				dico17 = (DicoReglemTable17) it.next();
				dataout += "<record>";
				dataout += "<SITUATION>" + dico17.getSituationparcours() + "</SITUATION>";
				dataout += "<SPECIALITE>" + dico17.getSpecialite() + "</SPECIALITE>";
				dataout += "<MCC>" + dico17.getMajorationmcc() + "</MCC>";
				dataout += "<MCG>" + dico17.getMajorationmcg() + "</MCG>";
				dataout += "<MCS>" + dico17.getMajorationmcs() + "</MCS>";
				dataout += "<DONNEESORIGINALES>" + dico17.getDonneesoriginales() + "</DONNEESORIGINALES>";
				dataout += "</record>";
			}
			dataout = "<listeRegle>" + dataout + "</listeRegle>";
			// Commit de la transaction
			tx.commit();
			// Fermeture de la session
			HibernateUtil.closeSession();
		} catch (Exception expt) {
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
			} catch (Exception e) {
			}
			logger.fatal("Erreur lors de la récupération d'une règle 15.2  ");
			logger.fatal(expt);
			errorGLOBAL = "2001";
		}
		// Génération du flux xml résultat
		Utilitaires util = new Utilitaires();
		return util.generateXMLStream("FOR", dataout, errorGLOBAL, errorAPI);
	}

	/**
	 * Chargement des informations d'une règle en table 18 à modifier dans
	 * l'infopaneau du client en mode FOR.
	 *
	 * @param buffer
	 *            XML encodé en base64 contenant l'identifiant de la règle en table
	 *            18 à modifier.
	 * @return XML logico-métier encodé en base64 contenant les informations sur la
	 *         règle à modifier.
	 */
	public String chargementModif18(String buffer) {
		// Same as chargementModif152 for table 18. SPECIALITE here carries Codespecialite.
		String dataout = "";
		Session session = null;
		Transaction tx = null;
		try {
			// Décodage du flux en entrée
			Base64 b64 = new Base64();
			String data = new String(b64.decode(buffer));
			SAXBuilder sxb = creerSAXBuilder();
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			List listCode = racine.getChildren("record");
			Iterator itCode = listCode.iterator();
			Element idRegle = null;
			while (itCode.hasNext()) {
				// Récupération de l'identifiant de la règle à modifier
				Element noeud = (Element) itCode.next();
				idRegle = noeud.getChild("ID");
			}
			// Récupération de la session Hibernate
			session = HibernateUtil.currentSession();
			// Activation de la transaction
			tx = session.beginTransaction();
			// Requête sur la table 18 pour récupérer les informations
			// relatives à la règle identifiée
			String requete = "FROM DicoReglemTable18 as tab WHERE tab.Id=?";
			List liste = session.find(requete, idRegle.getValue(), Hibernate.STRING);
			Iterator it = liste.iterator();
			DicoReglemTable18 dico18;
			while (it.hasNext()) {
				// Boucle sur la liste des enregistrements
				// récupérés par la requête
				dico18 = (DicoReglemTable18) it.next();
				dataout += "<record>";
				dataout += "<SITUATION>" + dico18.getSituationparcours() + "</SITUATION>";
				dataout += "<SPECIALITE>" + dico18.getCodespecialite() + "</SPECIALITE>";
				dataout += "<DUREE>" + dico18.getDureecontexteenmois() + "</DUREE>";
				dataout += "<DONNEESORIGINALES>" + dico18.getDonneesoriginales() + "</DONNEESORIGINALES>";
				dataout += "</record>";
			}
			dataout = "<listeRegle>" + dataout + "</listeRegle>";
			// Commit de la transaction
			tx.commit();
			// Fermeture de la session
			HibernateUtil.closeSession();
		} catch (Exception expt) {
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
			} catch (Exception e) {
			}
			logger.fatal("Erreur lors de la récupération d'une règle 18 ");
			logger.fatal(expt);
			errorGLOBAL = "2001";
		}
		// Génération du flux xml résultat
		Utilitaires util = new Utilitaires();
		return util.generateXMLStream("FOR", dataout, errorGLOBAL, errorAPI);
	}

	/**
	 * Chargement des informations des règles en table 19 à modifier dans
	 * l'infopaneau du client en mode FOR.
	 *
	 * @return XML logico-métier encodé en base64 contenant les informations sur les
	 *         règles à modifier.
	 */
	public String chargementModif19() {
		// Table 19 is read as a whole, with no ID; every row is returned inside listeRegle19.
		String dataout = "";
		Session session = null;
		Transaction tx = null;
		try {
			// Récupération de la session Hibernate
			session = HibernateUtil.currentSession();
			// Activation de la transaction
			tx = session.beginTransaction();
			// Requête sur la table 19 pour récupérer toutes les règles
			String requete = "FROM DicoReglemTable19 as tab";
			List liste = session.find(requete);
			Iterator it = liste.iterator();
			DicoReglemTable19 dico19;
			while (it.hasNext()) {
				// Boucle sur la liste des enregistrements
				// récupérés par la requête
				dico19 = (DicoReglemTable19) it.next();
				dataout += "<record>";
				dataout += "<ACTE>" + dico19.getActereferenceplafond() + "</ACTE>";
				dataout += "<MONTANT>" + dico19.getMontantplafond() + "</MONTANT>";
				dataout += "<DONNEESORIGINALES>" + dico19.getDonneesoriginales() + "</DONNEESORIGINALES>";
				dataout += "</record>";
			}
			dataout = "<listeRegle19>" + dataout + "</listeRegle19>";
			// Commit de la transaction
			tx.commit();
			// Fermeture de la session
			HibernateUtil.closeSession();
		} catch (Exception expt) {
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
			} catch (Exception e) {
			}
			logger.fatal("Erreur lors de la récupération d'une règle 19 ");
			logger.fatal(expt);
			errorGLOBAL = "2001";
		}
		// Génération du flux xml résultat
		Utilitaires util = new Utilitaires();
		return util.generateXMLStream("FOR", dataout, errorGLOBAL, errorAPI);
	}

	/**
	 * Enregistrement des modifications d'une règle en table 15.2.
	 *
	 * @param buffer
	 *            XML encodé en base64 contenant les modifications de la règle en
	 *            table 15.2 à modifier.
	 * @return XML logico-métier encodé en base64 indiquant si la modification s'est
	 *         bien opérée.
	 */
	public String saveModif152(String buffer) {
		// Applies the values sent to the rule with the given ID. CHAINEINITIALE is the snapshot
		// held by the client; an empty one means the rule has none yet.
		Session session = null;
		Transaction tx = null;
		try {
			// Création de l'objet décodeur
			Base64 b64 = new Base64();
			String data = new String(b64.decode(buffer));
			SAXBuilder sxb = creerSAXBuilder();
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			List listCode = racine.getChildren("record");
			Iterator itCode = listCode.iterator();
			Element idRegle = null;
			Element codeRegime = null;
			Element codeCaisse = null;
			Element codeCentre = null;
			Element nir = null;
			Element identMutuelle = null;
			Element ageMin = null;
			Element ageMax = null;
			Element chaineInitiale = null;
			while (itCode.hasNext()) {
				// Boucle sur les enregistrements (le dernier est retenu)
				Element noeud = (Element) itCode.next();
				// Récupération des informations complètes et nécessaires
				// pour une modification en table 15.2
				idRegle = noeud.getChild("ID");
				codeRegime = noeud.getChild("CODEREGIME");
				codeCaisse = noeud.getChild("CODECAISSE");
				codeCentre = noeud.getChild("CODECENTRE");
				nir = noeud.getChild("NIR");
				identMutuelle = noeud.getChild("IDENTMUTUELLE");
				ageMin = noeud.getChild("AGEMIN");
				ageMax = noeud.getChild("AGEMAX");
				chaineInitiale = noeud.getChild("CHAINEINITIALE");
			}
			// Récupération de la session Hibernate
			session = HibernateUtil.currentSession();
			// Activation de la transaction
			tx = session.beginTransaction();
			String requete = "FROM DicoReglemTable152 as tab WHERE tab.Id=?";
			List liste = session.find(requete, idRegle.getValue(), Hibernate.STRING);
			Iterator it = liste.iterator();
			String donneesOriginales;
			String donneesPassees;
			DicoReglemTable152 dico;
			while (it.hasNext()) {
				// Boucle sur les enregistrements de la table 15.2
				dico = (DicoReglemTable152) it.next();
				// The snapshot order coderegime;codecaisse;codecentre;nir;agemin;agemax is read
				// back by index in the restore branch below and in initRegle152.
				donneesOriginales = "";
				donneesOriginales += dico.getCoderegime() + ";";
				donneesOriginales += dico.getCodecaisse() + ";";
				donneesOriginales += dico.getCodecentre() + ";";
				donneesOriginales += dico.getNir() + ";";
				donneesOriginales += dico.getAgeminannees() + ";";
				donneesOriginales += dico.getAgemaxannees();
				donneesPassees = codeRegime.getValue() + ";";
				donneesPassees += codeCaisse.getValue() + ";";
				donneesPassees += codeCentre.getValue() + ";";
				donneesPassees += nir.getValue() + ";";
				donneesPassees += ageMin.getValue() + ";";
				donneesPassees += ageMax.getValue();
				// There are three cases. If there is no snapshot yet and the values changed, the
				// current values are stored as the snapshot, then the new ones applied. If the
				// values sent equal the client's snapshot, the snapshot is restored and cleared,
				// which drops ETAT mod. Otherwise the new values are applied and the first
				// snapshot is kept.
				if (chaineInitiale.getValue().compareTo("") == 0) {
					if (donneesPassees.compareTo(donneesOriginales) != 0) {
						// Modification de la règle avec sauvegarde
						// des données initiales du 1er enregistrement
						dico.setCoderegime(codeRegime.getValue());
						dico.setCodecaisse(codeCaisse.getValue());
						dico.setCodecentre(codeCentre.getValue());
						dico.setNir(nir.getValue());
						// new Integer throws on a non-numeric age, which rolls the change back.
						dico.setAgeminannees(new Integer(ageMin.getValue()));
						dico.setAgemaxannees(new Integer(ageMax.getValue()));
						dico.setDonneesoriginales(donneesOriginales);
					}
				} else {
					if (chaineInitiale.getValue().compareTo(donneesPassees) == 0) {
						// Remise à jour en état initial
						String separateur = ";";
						Pattern modele = Pattern.compile(separateur);
						// The snapshot sent must hold six non-empty fields for the indexes below.
						String[] valeurs = modele.split(chaineInitiale.getValue());
						dico.setCoderegime(valeurs[0]);
						dico.setCodecaisse(valeurs[1]);
						dico.setCodecentre(valeurs[2]);
						dico.setNir(valeurs[3]);
						dico.setAgeminannees(new Integer(valeurs[4]));
						dico.setAgemaxannees(new Integer(valeurs[5]));
						dico.setDonneesoriginales("");
					} else {
						// Modification de la règle sans sauvegarde
						// des données initiales du 1er enregistrement
						dico.setCoderegime(codeRegime.getValue());
						dico.setCodecaisse(codeCaisse.getValue());
						dico.setCodecentre(codeCentre.getValue());
						dico.setNir(nir.getValue());
						dico.setAgeminannees(new Integer(ageMin.getValue()));
						dico.setAgemaxannees(new Integer(ageMax.getValue()));
					}
				}
				// Modification de la règle dans la BDD
				session.update(dico);
			}
			// Commit de la transaction
			tx.commit();
			// Fermeture de la session
			HibernateUtil.closeSession();
		} catch (Exception expt) {
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
			} catch (Exception e) {
			}
			logger.fatal("Erreur lors de la sauvegarde d'une règle 512 ");
			logger.fatal(expt);
			errorGLOBAL = "2001";
		}
		// Génération du flux xml résultat
		Utilitaires util = new Utilitaires();
		return util.generateXMLStream("FOR", "", errorGLOBAL, errorAPI);
	}

	/**
	 * Enregistrement des modifications d'une règle en table 17.
	 *
	 * @param buffer
	 *            XML encodé en base64 contenant les modifications de la règle en
	 *            table 17 à modifier.
	 * @return XML logico-métier encodé en base64 indiquant si la modification s'est
	 *         bien opérée.
	 */
	public String saveModif17(String buffer) {
		// Same three cases as saveModif152, over the three majoration flags of one table 17 rule.
		Session session = null;
		Transaction tx = null;
		try {
			// Création de l'objet décodeur
			Base64 b64 = new Base64();
			String data = new String(b64.decode(buffer));
			SAXBuilder sxb = creerSAXBuilder();
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			List listCode = racine.getChildren("record");
			Iterator itCode = listCode.iterator();
			Element idRegle = null;
			Element MCC = null;
			Element MCG = null;
			Element MCS = null;
			Element chaineInitiale = null;
			while (itCode.hasNext()) {
				// Boucle sur les enregistrements (le dernier est retenu)
				Element noeud = (Element) itCode.next();
				// Récupération des informations complètes et nécessaires
				// pour une modification en table 17
				idRegle = noeud.getChild("ID");
				MCC = noeud.getChild("MCC");
				MCG = noeud.getChild("MCG");
				MCS = noeud.getChild("MCS");
				chaineInitiale = noeud.getChild("CHAINEINITIALE");
			}
			// Récupération de la session Hibernate
			session = HibernateUtil.currentSession();
			// Activation de la transaction
			tx = session.beginTransaction();
			String requete = "FROM DicoReglemTable17 as tab WHERE tab.Id=?";
			List liste = session.find(requete, idRegle.getValue(), Hibernate.STRING);
			Iterator it = liste.iterator();
			String donneesOriginales;
			String donneesPassees;
			DicoReglemTable17 dico;
			while (it.hasNext()) {
				// Boucle sur les enregistrements de la table 17
				dico = (DicoReglemTable17) it.next();
				donneesOriginales = "";
				// For flags 1, 0 and 1 this gives 1;0;1. The text sent is compared with it as a
				// plain string.
				donneesOriginales = dico.getMajorationmcc() + ";";
				donneesOriginales += dico.getMajorationmcg() + ";";
				donneesOriginales += dico.getMajorationmcs();
				donneesPassees = MCC.getValue() + ";";
				donneesPassees += MCG.getValue() + ";";
				donneesPassees += MCS.getValue();
				if (chaineInitiale.getValue().compareTo("") == 0) {
					if (donneesPassees.compareTo(donneesOriginales) != 0) {
						// Modification de la règle avec sauvegarde
						// des données initiales du 1er enregistrement
						dico.setMajorationmcc(new Integer(MCC.getValue()));
						dico.setMajorationmcg(new Integer(MCG.getValue()));
						dico.setMajorationmcs(new Integer(MCS.getValue()));
						dico.setDonneesoriginales(donneesOriginales);
					}
				} else {
					if (chaineInitiale.getValue().compareTo(donneesPassees) == 0) {
						// Remise à jour en état initial
						String separateur = ";";
						Pattern modele = Pattern.compile(separateur);
						String[] valeurs = modele.split(chaineInitiale.getValue());
						dico.setMajorationmcc(new Integer(valeurs[0]));
						dico.setMajorationmcg(new Integer(valeurs[1]));
						dico.setMajorationmcs(new Integer(valeurs[2]));
						dico.setDonneesoriginales("");
					} else {
						// Modification de la règle sans sauvegarde
						// des données initiales du 1er enregistrement
						dico.setMajorationmcc(new Integer(MCC.getValue()));
						dico.setMajorationmcg(new Integer(MCG.getValue()));
						dico.setMajorationmcs(new Integer(MCS.getValue()));
					}
				}
				// Modification de la règle dans la BDD
				session.update(dico);
			}
			// Commit de la transaction
			tx.commit();
			// Fermeture de la session
			HibernateUtil.closeSession();
		} catch (Exception expt) {
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
			} catch (Exception e) {
			}
			logger.fatal("Erreur lors de la sauvegarde d'une règle 17 ");
			logger.fatal(expt);
			errorGLOBAL = "2001";
		}
		// Génération du flux xml résultat
		Utilitaires util = new Utilitaires();
		return util.generateXMLStream("FOR", "", errorGLOBAL, errorAPI);
	}

	/**
	 * Enregistrement des modifications d'une règle en table 18.
	 *
	 * @param buffer
	 *            XML encodé en base64 contenant les modifications de la règle en
	 *            table 18 à modifier.
	 * @return XML logico-métier encodé en base64 indiquant si la modification s'est
	 *         bien opérée.
	 */
	public String saveModif18(String buffer) {
		// Same three cases as saveModif152, over Codespecialite and the context duration of one
		// table 18 rule.
		Session session = null;
		Transaction tx = null;
		try {
			// Création de l'objet décodeur
			Base64 b64 = new Base64();
			String data = new String(b64.decode(buffer));
			SAXBuilder sxb = creerSAXBuilder();
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			List listCode = racine.getChildren("record");
			Iterator itCode = listCode.iterator();
			Element idRegle = null;
			Element codeSpecialite = null;
			Element duree = null;
			Element chaineInitiale = null;
			while (itCode.hasNext()) {
				// Boucle sur les enregistrements (le dernier est retenu)
				Element noeud = (Element) itCode.next();
				// Récupération des informations complètes et nécessaires
				// pour une modification en table 18
				idRegle = noeud.getChild("ID");
				codeSpecialite = noeud.getChild("CODESPECIALITE");
				duree = noeud.getChild("DUREECONTEXTE");
				chaineInitiale = noeud.getChild("CHAINEINITIALE");
			}
			// Récupération de la session Hibernate
			session = HibernateUtil.currentSession();
			// Activation de la transaction
			tx = session.beginTransaction();
			String requete = "FROM DicoReglemTable18 as tab WHERE tab.Id=?";
			List liste = session.find(requete, idRegle.getValue(), Hibernate.STRING);
			Iterator it = liste.iterator();
			String donneesOriginales;
			String donneesPassees;
			DicoReglemTable18 dico;
			while (it.hasNext()) {
				// Boucle sur les enregistrements de la table 18
				dico = (DicoReglemTable18) it.next();
				donneesOriginales = "";
				// For example, specialty 12 with a duration of 6 gives 12;6.
				donneesOriginales = dico.getCodespecialite() + ";";
				donneesOriginales += dico.getDureecontexteenmois();
				donneesPassees = codeSpecialite.getValue() + ";";
				donneesPassees += duree.getValue();
				if (chaineInitiale.getValue().compareTo("") == 0) {
					if (donneesPassees.compareTo(donneesOriginales) != 0) {
						// Modification de la règle avec sauvegarde
						// des données initiales du 1er enregistrement
						dico.setCodespecialite(new Integer(codeSpecialite.getValue()));
						dico.setDureecontexteenmois(new Integer(duree.getValue()));
						dico.setDonneesoriginales(donneesOriginales);
					}
				} else {
					if (chaineInitiale.getValue().compareTo(donneesPassees) == 0) {
						// Remise à jour en état initial
						String separateur = ";";
						Pattern modele = Pattern.compile(separateur);
						String[] valeurs = modele.split(chaineInitiale.getValue());
						dico.setCodespecialite(new Integer(valeurs[0]));
						dico.setDureecontexteenmois(new Integer(valeurs[1]));
						dico.setDonneesoriginales("");
					} else {
						// Modification de la règle sans sauvegarde
						// des données initiales du 1er enregistrement
						dico.setCodespecialite(new Integer(codeSpecialite.getValue()));
						dico.setDureecontexteenmois(new Integer(duree.getValue()));
					}
				}
				// Modification de la règle dans la BDD
				session.update(dico);
			}
			// Commit de la transaction
			tx.commit();
			// Fermeture de la session
			HibernateUtil.closeSession();
		} catch (Exception expt) {
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
			} catch (Exception e) {
			}
			logger.fatal("Erreur lors de la sauvegarde d'une règle 18 ");
			logger.fatal(expt);
			errorGLOBAL = "2001";
		}
		// Génération du flux xml résultat
		Utilitaires util = new Utilitaires();
		return util.generateXMLStream("FOR", "", errorGLOBAL, errorAPI);
	}

	/**
	 * Enregistrement des modifications d'une règle en table 19.
	 *
	 * @param buffer
	 *            XML encodé en base64 contenant les modifications de la règle en
	 *            table 19 à modifier.
	 * @return XML logico-métier encodé en base64 indiquant si la modification s'est
	 *         bien opérée.
	 */
	public String saveModif19(String buffer) {
		// There is no ID here, so every row of table 19 receives the values sent, each row
		// compared with its own snapshot.
		Session session = null;
		Transaction tx = null;
		try {
			// Création de l'objet décodeur
			Base64 b64 = new Base64();
			String data = new String(b64.decode(buffer));
			SAXBuilder sxb = creerSAXBuilder();
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			List listCode = racine.getChildren("record");
			Iterator itCode = listCode.iterator();
			Element acte = null;
			Element tarif = null;
			Element chaineInitiale = null;
			while (itCode.hasNext()) {
				// Boucle sur les enregistrements (le dernier est retenu)
				Element noeud = (Element) itCode.next();
				// Récupération des informations complètes et nécessaires
				// pour une modification en table 19
				acte = noeud.getChild("ACTE");
				tarif = noeud.getChild("TARIF");
				chaineInitiale = noeud.getChild("CHAINEINITIALE");
			}
			// Récupération de la session Hibernate
			session = HibernateUtil.currentSession();
			// Activation de la transaction
			tx = session.beginTransaction();
			String requete = "FROM DicoReglemTable19 as tab";
			List liste = session.find(requete);
			Iterator it = liste.iterator();
			String donneesOriginales;
			String donneesPassees;
			DicoReglemTable19 dico;
			while (it.hasNext()) {
				// Boucle sur les enregistrements de la table 19
				dico = (DicoReglemTable19) it.next();
				donneesOriginales = "";
				donneesOriginales = dico.getActereferenceplafond() + ";";
				// The comparison is on text, so a stored amount that prints as 25.00 against a
				// sent 25 counts as a change.
				donneesOriginales += dico.getMontantplafond();
				donneesPassees = acte.getValue() + ";";
				donneesPassees += tarif.getValue();
				if (chaineInitiale.getValue().compareTo("") == 0) {
					if (donneesPassees.compareTo(donneesOriginales) != 0) {
						// Modification de la règle avec sauvegarde
						// des données initiales du 1er enregistrement
						dico.setActereferenceplafond(acte.getValue());
						// new BigDecimal throws on a non-numeric tarif, which rolls the change
						// back.
						dico.setMontantplafond(new BigDecimal(tarif.getValue()));
						dico.setDonneesoriginales(donneesOriginales);
					}
				} else {
					if (chaineInitiale.getValue().compareTo(donneesPassees) == 0) {
						// Remise à jour en état initial
						String separateur = ";";
						Pattern modele = Pattern.compile(separateur);
						String[] valeurs = modele.split(chaineInitiale.getValue());
						dico.setActereferenceplafond(valeurs[0]);
						dico.setMontantplafond(new BigDecimal(valeurs[1]));
						dico.setDonneesoriginales("");
					} else {
						// Modification de la règle sans sauvegarde
						// des données initiales du 1er enregistrement
						dico.setActereferenceplafond(acte.getValue());
						dico.setMontantplafond(new BigDecimal(tarif.getValue()));
					}
				}
				// Modification de la règle dans la BDD
				session.update(dico);
			}
			// Commit de la transaction
			tx.commit();
			// Fermeture de la session
			HibernateUtil.closeSession();
		} catch (Exception expt) {
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
			} catch (Exception e) {
			}
			logger.fatal("Erreur lors de la sauvegarde d'une règle 18 ");
			logger.fatal(expt);
			errorGLOBAL = "2001";
		}
		// Génération du flux xml résultat
		Utilitaires util = new Utilitaires();
		return util.generateXMLStream("FOR", "", errorGLOBAL, errorAPI);
	}

	/**
	 * Initialisation des infopaneaux d'une règle en table 15.2 sur le serveur dans
	 * les infopaneaux du client en mode FOR.
	 *
	 * @param buffer
	 *            XML encodé en base64 contenant l'identifiant de la règle en table
	 *            15.2 à modifier dont l'infopaneau doit être initialisé.
	 * @return XML logico-métier encodé en base64 contenant les informations
	 *         initiales de la règle.
	 */
	public String initRegle152(String buffer) {
		// Returns the original values kept in the snapshot rather than the current ones, in the
		// order written by saveModif152.
		String dataout = "";
		Session session = null;
		Transaction tx = null;
		try {
			// Décodage du flux en entrée
			Base64 b64 = new Base64();
			String data = new String(b64.decode(buffer));
			SAXBuilder sxb = creerSAXBuilder();
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			List listCode = racine.getChildren("record");
			Iterator itCode = listCode.iterator();
			Element idRegle = null;
			while (itCode.hasNext()) {
				// Récupération de l'identifiant de la règle à modifier
				Element noeud = (Element) itCode.next();
				idRegle = noeud.getChild("ID");
			}
			// Récupération de la session Hibernate
			session = HibernateUtil.currentSession();
			// Activation de la transaction
			tx = session.beginTransaction();
			// Requête sur la table 15.2 pour récupérer les informations
			// relatives à la règle identifiée
			String requete = "FROM DicoReglemTable152 as tab WHERE tab.Id=?";
			List liste = session.find(requete, idRegle.getValue(), Hibernate.STRING);
			Iterator it = liste.iterator();
			DicoReglemTable152 dico;
			while (it.hasNext()) {
				// Boucle sur la liste des enregistrements
				// récupérés par la requête
				dico = (DicoReglemTable152) it.next();
				dataout += "<record>";
				String donneesOriginales = dico.getDonneesoriginales();
				String separateur = ";";
				Pattern modele = Pattern.compile(separateur);
				// The rule needs a full snapshot. An empty one splits to a single element, and
				// valeurs[1] then throws.
				String[] valeurs = modele.split(donneesOriginales);
				dataout += "<CODEREGIME>" + valeurs[0] + "</CODEREGIME>";
				dataout += "<CODECAISSE>" + valeurs[1] + "</CODECAISSE>";
				dataout += "<CODECENTRE>" + valeurs[2] + "</CODECENTRE>";
				dataout += "<NIR>" + valeurs[3] + "</NIR>";
				dataout += "<AGEMIN>" + valeurs[4] + "</AGEMIN>";
				dataout += "<AGEMAX>" + valeurs[5] + "</AGEMAX>";
				dataout += "</record>";
			}
			dataout = "<listeRegle152>" + dataout + "</listeRegle152>";
			// Commit de la transaction
			tx.commit();
			// Fermeture de la session
			HibernateUtil.closeSession();
		} catch (Exception expt) {
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
			} catch (Exception e) {
			}
			logger.fatal("Erreur lors de la sauvegarde d'une règle 512 ");
			logger.fatal(expt);
			errorGLOBAL = "2001";
		}
		// Génération du flux xml résultat
		Utilitaires util = new Utilitaires();
		return util.generateXMLStream("FOR", dataout, errorGLOBAL, errorAPI);
	}

	/**
	 * Initialisation des infopaneaux d'une règle en table 17 sur le serveur dans
	 * les infopaneaux du client en mode FOR.
	 *
	 * @param buffer
	 *            XML encodé en base64 contenant l'identifiant de la règle en table
	 *            17 à modifier dont l'infopaneau doit être initialisé.
	 * @return XML logico-métier encodé en base64 contenant les informations
	 *         initiales de la règle.
	 */
	public String initRegle17(String buffer) {
		// Returns the three original majoration flags from the snapshot written by saveModif17.
		String dataout = "";
		Session session = null;
		Transaction tx = null;
		try {
			// Décodage du flux en entrée
			Base64 b64 = new Base64();
			String data = new String(b64.decode(buffer));
			SAXBuilder sxb = creerSAXBuilder();
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			List listCode = racine.getChildren("record");
			Iterator itCode = listCode.iterator();
			Element idRegle = null;
			while (itCode.hasNext()) {
				// Récupération de l'identifiant de la règle à modifier
				Element noeud = (Element) itCode.next();
				idRegle = noeud.getChild("ID");
			}
			// Récupération de la session Hibernate
			session = HibernateUtil.currentSession();
			// Activation de la transaction
			tx = session.beginTransaction();
			// Requête sur la table 17 pour récupérer les informations
			// relatives à la règle identifiée
			String requete = "FROM DicoReglemTable17 as tab WHERE tab.Id=?";
			List liste = session.find(requete, idRegle.getValue(), Hibernate.STRING);
			Iterator it = liste.iterator();
			DicoReglemTable17 dico;
			while (it.hasNext()) {
				// Boucle sur la liste des enregistrements
				// récupérés par la requête
				dico = (DicoReglemTable17) it.next();
				dataout += "<record>";
				String donneesOriginales = dico.getDonneesoriginales();
				String separateur = ";";
				Pattern modele = Pattern.compile(separateur);
				// An empty snapshot gives a single element, and valeurs[1] then throws.
				String[] valeurs = modele.split(donneesOriginales);
				dataout += "<MCC>" + valeurs[0] + "</MCC>";
				dataout += "<MCG>" + valeurs[1] + "</MCG>";
				dataout += "<MCS>" + valeurs[2] + "</MCS>";
				dataout += "</record>";
			}
			dataout = "<listeRegle17>" + dataout + "</listeRegle17>";
			// Commit de la transaction
			tx.commit();
			// Fermeture de la session
			HibernateUtil.closeSession();
		} catch (Exception expt) {
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
			} catch (Exception e) {
			}
			logger.fatal("Erreur lors de la sauvegarde d'une règle 512 ");
			logger.fatal(expt);
			errorGLOBAL = "2001";
		}
		// Génération du flux xml résultat
		Utilitaires util = new Utilitaires();
		return util.generateXMLStream("FOR", dataout, errorGLOBAL, errorAPI);
	}

	/**
	 * Initialisation des infopaneaux d'une règle en table 18 sur le serveur dans
	 * les infopaneaux du client en mode FOR.
	 *
	 * @param buffer
	 *            XML encodé en base64 contenant l'identifiant de la règle en table
	 *            18 à modifier dont l'infopaneau doit être initialisé.
	 * @return XML logico-métier encodé en base64 contenant les informations
	 *         initiales de la règle.
	 */
	public String initRegle18(String buffer) {
		// Returns the original specialty and duration from the snapshot written by saveModif18.
		String dataout = "";
		Session session = null;
		Transaction tx = null;
		try {
			// Décodage du flux en entrée
			Base64 b64 = new Base64();
			String data = new String(b64.decode(buffer));
			SAXBuilder sxb = creerSAXBuilder();
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			List listCode = racine.getChildren("record");
			Iterator itCode = listCode.iterator();
			Element idRegle = null;
			while (itCode.hasNext()) {
				// Récupération de l'identifiant de la règle à modifier
				Element noeud = (Element) itCode.next();
				idRegle = noeud.getChild("ID");
			}
			// Récupération de la session Hibernate
			session = HibernateUtil.currentSession();
			// Activation de la transaction
			tx = session.beginTransaction();
			// Requête sur la table 18 pour récupérer les informations
			// relatives à la règle identifiée
			String requete = "FROM DicoReglemTable18 as tab WHERE tab.Id=?";
			List liste = session.find(requete, idRegle.getValue(), Hibernate.STRING);
			Iterator it = liste.iterator();
			DicoReglemTable18 dico;
			while (it.hasNext()) {
				// Boucle sur la liste des enregistrements
				// récupérés par la requête
				dico = (DicoReglemTable18) it.next();
				dataout += "<record>";
				String donneesOriginales = dico.getDonneesoriginales();
				String separateur = ";";
				Pattern modele = Pattern.compile(separateur);
				String[] valeurs = modele.split(donneesOriginales);
				dataout += "<CODESPECIALITE>" + valeurs[0] + "</CODESPECIALITE>";
				dataout += "<DUREE>" + valeurs[1] + "</DUREE>";
				dataout += "</record>";
			}
			dataout = "<listeRegle18>" + dataout + "</listeRegle18>";
			// Commit de la transaction
			tx.commit();
			// Fermeture de la session
			HibernateUtil.closeSession();
		} catch (Exception expt) {
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
			} catch (Exception e) {
			}
			logger.fatal("Erreur lors de la sauvegarde d'une règle 18 ");
			logger.fatal(expt);
			errorGLOBAL = "2001";
		}
		// Génération du flux xml résultat
		Utilitaires util = new Utilitaires();
		return util.generateXMLStream("FOR", dataout, errorGLOBAL, errorAPI);
	}

	/**
	 * Initialisation des infopaneaux des règles en table 19 sur le serveur dans
	 * les infopaneaux du client en mode FOR.
	 *
	 * @return XML logico-métier encodé en base64 contenant les informations
	 *         initiales des règles.
	 */
	public String initRegle19() {
		// Reads the snapshot of every row of table 19, so each must hold acte;tarif.
		String dataout = "";
		Session session = null;
		Transaction tx = null;
		try {
			// Récupération de la session Hibernate
			session = HibernateUtil.currentSession();
			// Activation de la transaction
			tx = session.beginTransaction();
			// Requête sur la table 19 pour récupérer toutes les règles
			String requete = "FROM DicoReglemTable19 as tab";
			List liste = session.find(requete);
			Iterator it = liste.iterator();
			DicoReglemTable19 dico;
			while (it.hasNext()) {
				// Boucle sur la liste des enregistrements
				// récupérés par la requête
				dico = (DicoReglemTable19) it.next();
				dataout += "<record>";
				String donneesOriginales = dico.getDonneesoriginales();
				String separateur = ";";
				Pattern modele = Pattern.compile(separateur);
				String[] valeurs = modele.split(donneesOriginales);
				dataout += "<ACTE>" + valeurs[0] + "</ACTE>";
				dataout += "<TARIF>" + valeurs[1] + "</TARIF>";
				dataout += "</record>";
			}
			dataout = "<listeRegle19>" + dataout + "</listeRegle19>";
			// Commit de la transaction
			tx.commit();
			// Fermeture de la session
			HibernateUtil.closeSession();
		} catch (Exception expt) {
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
			} catch (Exception e) {
			}
			logger.fatal("Erreur lors de la sauvegarde d'une règle 19 ");
			logger.fatal(expt);
			errorGLOBAL = "2001";
		}
		// Génération du flux xml résultat
		Utilitaires util = new Utilitaires();
		return util.generateXMLStream("FOR", dataout, errorGLOBAL, errorAPI);
	}

	/**
	 * Ajout d'une règle en table 15.1.
	 *
	 * @param buffer
	 *            XML encodé en base64 contenant les champs nécessaires à l'ajout de
	 *            la règle en table 15.1.
	 * @return XML logique (logico-métier en base64 ...) indiquant si l'ajout s'est
	 *         bien opéré.
	 */
	public String ajoutRegle151(String buffer) {
		// Creates a table 15.1 rule for the code sent unless a row with exactly that code exists.
		// Its snapshot 0 lets reinitTable151 delete it. A deleted rule with the same code holds
		// the code plus 1000, so it does not match and a new row is still created.
		String dataout = "";
		Session session = null;
		Transaction tx = null;
		try {
			// Création de l'objet décodeur
			Base64 b64 = new Base64();
			String data = new String(b64.decode(buffer));
			SAXBuilder sxb = creerSAXBuilder();
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			List listCode = racine.getChildren("record");
			Iterator itCode = listCode.iterator();
			Element codeSpecialite = null;
			while (itCode.hasNext()) {
				// Boucle sur les enregistrements (le dernier est retenu)
				Element noeud = (Element) itCode.next();
				// Récupération du code spécialité
				codeSpecialite = noeud.getChild("CODESPECIALITE");
			}
			// Récupération de la session Hibernate
			session = HibernateUtil.currentSession();
			// Activation de la transaction
			tx = session.beginTransaction();
			// Requête permettant d'enregistrer les règles sous leur forme initiale
			String requete = "FROM DicoReglemTable151";
			// Récupération de la liste des enregistrements de la table 15.1
			List liste = session.find(requete);
			Iterator it = liste.iterator();
			DicoReglemTable151 dico;
			while (it.hasNext()) {
				// Boucle sur les enregistrements de la table 15.1
				// contenant le champ 'DONNEESORIGINALES' vide
				dico = (DicoReglemTable151) it.next();
				if (dico.getDonneesoriginales().compareTo("") == 0) {
					// Existing rules get their snapshot before anything is added, so a reset can
					// restore them.
					dico.setDonneesoriginales(dico.getCodespecialite() + "");
					session.update(dico);
				}
			}
			// Recherche d'une règle existante pour ce code spécialité
			requete = "FROM DicoReglemTable151 as tab WHERE tab.Codespecialite = ?";
			liste = session.find(requete, codeSpecialite.getValue(), Hibernate.STRING);
			it = liste.iterator();
			if (liste.size() == 0) {
				// Création de la règle en table 15.1
				DicoReglemTable151 regle151 = new DicoReglemTable151();
				// new Integer throws on a non-numeric code, which rolls back the snapshots too.
				regle151.setCodespecialite(new Integer(codeSpecialite.getValue()).intValue());
				regle151.setDonneesoriginales("0");
				session.save(regle151);
			}
			// Commit de la transaction
			tx.commit();
			// Fermeture de la session
			HibernateUtil.closeSession();
		} catch (Exception expt) {
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
			} catch (Exception e) {
			}
			logger.fatal("Erreur lors de l'ajout d'une règle 151 ");
			logger.fatal(expt);
			errorGLOBAL = "2001";
		}
		// Génération du flux xml résultat
		Utilitaires util = new Utilitaires();
		return util.generateXMLStream("FOR", dataout, errorGLOBAL, errorAPI);
	}

	/**
	 * Ajout d'une règle en table 16.1.
	 *
	 * @param buffer
	 *            XML encodé en base64 contenant les champs nécessaires à l'ajout de
	 *            la règle en table 16.1.
	 * @return XML logique (logico-métier en base64 ...) indiquant si l'ajout s'est
	 *         bien opéré.
	 */
	public String ajoutRegle161(String buffer) {
		// Creates a table 16.1 rule for the code sent unless a row with exactly that code exists.
		// The snapshot 0 lets reinitTable161 delete it, and a deleted rule at code plus 1000 does
		// not block the add.
		String dataout = "";
		Session session = null;
		Transaction tx = null;
		try {
			// Création de l'objet décodeur
			Base64 b64 = new Base64();
			String data = new String(b64.decode(buffer));
			SAXBuilder sxb = creerSAXBuilder();
			StringReader sr = new StringReader(data);
			Document document = sxb.build(sr);
			Element racine = document.getRootElement();
			List listCode = racine.getChildren("record");
			Iterator itCode = listCode.iterator();
			Element codeSpecialite = null;
			while (itCode.hasNext()) {
				// Boucle sur les enregistrements (le dernier est retenu)
				Element noeud = (Element) itCode.next();
				// Récupération du code spécialité
				codeSpecialite = noeud.getChild("CODESPECIALITE");
			}
			// Récupération de la session Hibernate
			session = HibernateUtil.currentSession();
			// Activation de la transaction
			tx = session.beginTransaction();
			// Requête permettant d'enregistrer les règles sous leur forme initiale
			String requete = "FROM DicoReglemTable161";
			// Récupération de la liste des enregistrements de la table 16.1 (1ère partie)
			List liste = session.find(requete);
			Iterator it = liste.iterator();
			DicoReglemTable161 dico;
			while (it.hasNext()) {
				// Boucle sur les enregistrements de la table 16.1 (1ère partie)
				// contenant le champ 'DONNEESORIGINALES' vide
				dico = (DicoReglemTable161) it.next();
				if (dico.getDonneesoriginales().compareTo("") == 0) {
					dico.setDonneesoriginales(
							dico.getCodespecialite() + ";" + dico.getAgeminannees() + ";" + dico.getAgemaxannees());
					session.update(dico);
				}
			}
			// Recherche d'une règle existante pour ce code spécialité
			requete = "FROM DicoReglemTable161 as tab WHERE tab.Codespecialite = ?";
			liste = session.find(requete, codeSpecialite.getValue(), Hibernate.STRING);
			it = liste.iterator();
			if (liste.size() == 0) {
				// Création de la règle en table 16.1
				DicoReglemTable161 regle161 = new DicoReglemTable161();
				regle161.setCodespecialite(new Integer(codeSpecialite.getValue()).intValue());
				// The ages are stored as text, so ?? fits. Since the snapshot is 0, reinitTable161
				// never splits these values back out.
				regle161.setAgemaxannees("??");
				regle161.setAgeminannees("??");
				regle161.setDonneesoriginales("0");
				session.save(regle161);
			}
			// Commit de la transaction
			tx.commit();
			// Fermeture de la session
			HibernateUtil.closeSession();
		} catch (Exception expt) {
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
			} catch (Exception e) {
			}
			logger.fatal("Erreur lors de l'ajout d'une règle 161 ");
			logger.fatal(expt);
			errorGLOBAL = "2001";
		}
		// Génération du flux xml résultat
		Utilitaires util = new Utilitaires();
		return util.generateXMLStream("FOR", dataout, errorGLOBAL, errorAPI);
	}

}
