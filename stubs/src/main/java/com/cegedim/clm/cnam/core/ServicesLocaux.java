// Shared by the stand-ins of the CLM teleservice clients (no vendor counterpart): the remote CNAM/AMC services
// cannot be had, so each stand-in client answers from its input and from small XML data files that a user
// or a test writes. The folder of a service is the "file:" URL given as its prefix URL in the request
// (e.g. ADR_SERVER_URL=file:/data/adri), else <dir>/<service> where <dir> is the system property
// "clm.teleservices.dir" (default: "teleservices" in the working folder).
// A data file is the XML form of the answer object: one element per property, named as the property,
// repeated for lists, dates in XML Schema form (e.g. 2024-01-31).
package com.cegedim.clm.cnam.core;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URI;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public final class ServicesLocaux {

	public static final String PROPRIETE_DOSSIER = "clm.teleservices.dir";
	private static final AtomicInteger NO_ECHANGE = new AtomicInteger();

	private ServicesLocaux() {}

	/** Folder of a service: the file: URL of its prefix parameter, else the configured folder. */
	public static File dossier(Map<String, String> parametres, String clePrefixUrl, String service) {
		String url = parametres == null ? null : parametres.get(clePrefixUrl);
		if (url != null && url.startsWith("file:")) {
			return new File(URI.create(url));
		}
		return new File(System.getProperty(PROPRIETE_DOSSIER, "teleservices"), service);
	}

	/** First existing file among <dossier>/<nom>.xml for the given names (null names are skipped). */
	public static File chercher(File dossier, String... noms) {
		for (String nom : noms) {
			if (nom == null || nom.isEmpty()) continue;
			File f = new File(dossier, nom.replaceAll("[^A-Za-z0-9._-]", "_") + ".xml");
			if (f.isFile()) return f;
		}
		return null;
	}

	public static <T> T lire(File fichier, Class<T> type) throws Exception {
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return remplir(builder.build(fichier).getRootElement(), type);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T> T remplir(Element elt, Class<T> type) throws Exception {
		if (type == String.class || type.isEnum() || Number.class.isAssignableFrom(type) || type == XMLGregorianCalendar.class) {
			return (T) valeur(elt.getTextTrim(), type);
		}
		T objet = type.getDeclaredConstructor().newInstance();
		for (Element enfant : (List<Element>) elt.getChildren()) {
			Field champ = champ(type, enfant.getName());
			if (champ == null) continue;
			champ.setAccessible(true);
			if (List.class.isAssignableFrom(champ.getType())) {
				Class<?> typeElement = (Class<?>) ((ParameterizedType) champ.getGenericType()).getActualTypeArguments()[0];
				List liste = (List) champ.get(objet);
				if (liste == null) {
					liste = new java.util.ArrayList();
					champ.set(objet, liste);
				}
				liste.add(remplir(enfant, typeElement));
			} else {
				champ.set(objet, remplir(enfant, champ.getType()));
			}
		}
		return objet;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object valeur(String texte, Class<?> type) throws Exception {
		if (texte == null || texte.isEmpty()) return type == String.class ? texte : null;
		if (type == String.class) return texte;
		if (type == XMLGregorianCalendar.class) return DatatypeFactory.newInstance().newXMLGregorianCalendar(texte);
		if (type == BigInteger.class) return new BigInteger(texte);
		if (type == BigDecimal.class) return new BigDecimal(texte);
		if (type == Integer.class) return Integer.valueOf(texte);
		if (type == Long.class) return Long.valueOf(texte);
		if (type.isEnum()) return Enum.valueOf((Class) type, texte);
		throw new IllegalArgumentException("Type non géré : " + type);
	}

	private static Field champ(Class<?> type, String nom) {
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers()) && f.getName().equalsIgnoreCase(nom)) return f;
			}
		}
		return null;
	}

	/** XML form of an object (the reverse of remplir), used for the exchange traces. */
	public static Element versXml(String nom, Object objet) {
		Element elt = new Element(nom);
		if (objet == null) return elt;
		if (objet instanceof String || objet instanceof Number || objet instanceof Enum || objet instanceof Boolean) {
			return elt.setText(objet.toString());
		}
		if (objet instanceof XMLGregorianCalendar) return elt.setText(((XMLGregorianCalendar) objet).toXMLFormat());
		if (objet instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) objet).entrySet()) {
				String cle = String.valueOf(e.getKey());
				if (cle.contains("password") || cle.contains("pin.code") || e.getValue() == null) continue;
				elt.addContent(new Element("parametre").setAttribute("nom", cle).setText(String.valueOf(e.getValue())));
			}
			return elt;
		}
		for (Class<?> c = objet.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers())) continue;
				try {
					f.setAccessible(true);
					Object v = f.get(objet);
					if (v instanceof List) {
						for (Object o : (List<?>) v) elt.addContent(versXml(f.getName(), o));
					} else if (v != null) {
						elt.addContent(versXml(f.getName(), v));
					}
				} catch (IllegalAccessException e) {
					// champ illisible : ignoré dans la trace
				}
			}
		}
		return elt;
	}

	/** One logged exchange: a header, then "Payload: " and the XML, then a closing line of dashes. */
	public static String trace(String sens, String adresse, Element payload) {
		return "----------------------------\n" + sens + " Message\nID: " + NO_ECHANGE.incrementAndGet()
				+ "\nAddress: " + adresse + "\nEncoding: UTF-8\nHttp-Method: POST\nContent-Type: text/xml;charset=UTF-8"
				+ "\nHeaders: {Accept=[*/*]}\nPayload: " + new XMLOutputter().outputString(payload)
				+ "\n--------------------------------------";
	}

	public static XMLGregorianCalendar maintenant() {
		try {
			return DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar());
		} catch (Exception e) {
			return null;
		}
	}
}
