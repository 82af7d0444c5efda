package fr.pelneno.jfse.serveur.fonctions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.pelneno.TestDatabase;
import fr.pelneno.jfse.groupesInformationAPI.GrpInfo;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.xmlrpc.XmlRpcServeur;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Shared start of the function-family tests: the test database (emptied), the XML-RPC server as
 * Serveur starts it (XmlRpcServeur on the first free port from 18800, once per JVM: a taken port
 * would end the JVM), and a client calling it as
 * clientTest does: the buffer is the Base64 of a &lt;buffer&gt; element, then the reader serial and
 * arguments.
 */
public abstract class FonctionsTestBase {

	static int port = 0;
	static XmlRpcClient client;

	static synchronized void demarrer() throws Exception {
		TestDatabase.preparer();
		if (port == 0) {
			for (int p = 18800; port == 0; p++) {
				try (ServerSocket libre = new ServerSocket(p)) {
					port = p;
				} catch (IOException e) {
					// taken, try the next one
				}
			}
			new XmlRpcServeur(port, 0);
		}
		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
		config.setServerURL(new URL("http://127.0.0.1:" + port + "/xmlrpc"));
		config.setEnabledForExtensions(true);
		client = new XmlRpcClient();
		client.setConfig(config);
	}

	/** Calls PREFIX.method; the first parameter, when it starts with '<', is sent as the Base64 buffer. */
	static String appel(String fonction, Object... params) throws Exception {
		List<Object> lst = new ArrayList<Object>();
		for (int i = 0; i < params.length; i++) {
			Object p = params[i];
			if (i == 0 && p instanceof String s && s.startsWith("<")) {
				p = new Base64().encode("<buffer>" + s + "</buffer>");
			}
			lst.add(p);
		}
		return (String) client.execute(fonction, lst);
	}

	/** The reply parsed: the &lt;function&gt; element of the stream. */
	static Element fonction(String reponse) throws Exception {
		return new SAXBuilder().build(new StringReader(reponse)).getRootElement().getChild("function");
	}

	/** A call that must succeed (errorGLOBAL 0) and whose buffer holds every expected text. */
	static String reussit(String fonction, String buffer, String... attendus) throws Exception {
		String reponse = buffer == null ? appel(fonction) : appel(fonction, buffer);
		assertEquals("0", fonction(reponse).getChildText("errorGLOBAL"), reponse);
		for (String a : attendus) {
			assertTrue(reponse.contains(a), fonction + " : " + a + " absent de " + reponse);
		}
		return reponse;
	}

	/** A call with a harmless mistake: the reply carries the error code the handler set, and the expected texts. */
	static void echoue(String fonction, String buffer, String code, String... attendus) throws Exception {
		String reponse = appel(fonction, buffer);
		assertEquals(code, fonction(reponse).getChildText("errorGLOBAL"), reponse);
		for (String a : attendus) {
			assertTrue(reponse.contains(a), fonction + " : " + a + " absent de " + reponse);
		}
	}

	/** Inserts a row with parameters; columns left out get 0, '' or NULL (dates, binaries). */
	public static void ligne(String table, Object... colonnesValeurs) throws Exception {
		List<String> noms = new ArrayList<String>();
		List<Object> valeurs = new ArrayList<Object>();
		try (Connection c = TestDatabase.connexion()) {
			try (ResultSet rs = c.getMetaData().getColumns(c.getCatalog(), null, table, null)) {
				while (rs.next()) {
					String nom = rs.getString("COLUMN_NAME");
					int type = rs.getInt("DATA_TYPE");
					noms.add(nom);
					Object v = switch (type) {
						case Types.VARCHAR, Types.CHAR, Types.LONGVARCHAR, Types.CLOB -> "";
						case Types.DATE, Types.TIME, Types.TIMESTAMP, Types.BLOB, Types.LONGVARBINARY, Types.VARBINARY -> null;
						default -> 0;
					};
					for (int i = 0; i < colonnesValeurs.length; i += 2) {
						if (colonnesValeurs[i].equals(nom)) v = colonnesValeurs[i + 1];
					}
					valeurs.add(v);
				}
			}
			String sql = "INSERT INTO " + table + " (" + String.join(",", noms) + ") VALUES ("
					+ String.join(",", Collections.nCopies(noms.size(), "?")) + ")";
			try (PreparedStatement ps = c.prepareStatement(sql)) {
				for (int i = 0; i < valeurs.size(); i++) ps.setObject(i + 1, valeurs.get(i));
				ps.executeUpdate();
			}
		}
	}

	/** The first column of the first row of a query with parameters, or null. */
	public static String valeur(String sql, Object... params) throws Exception {
		try (Connection c = TestDatabase.connexion(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	/** Runs one SQL update with parameters. */
	static void executer(String sql, Object... params) throws Exception {
		try (Connection c = TestDatabase.connexion(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) ps.setObject(i + 1, params[i]);
			ps.executeUpdate();
		}
	}

	/** A group with every String field "" but the given ones (name, value, ...). */
	static GrpInfo groupe(GrpInfo g, String... champsValeurs) throws Exception {
		for (Field f : g.getClass().getFields()) {
			if (f.getType() == String.class && f.getDeclaringClass() == g.getClass()) f.set(g, "");
		}
		for (int i = 0; i < champsValeurs.length; i += 2) {
			g.getClass().getField(champsValeurs[i]).set(g, champsValeurs[i + 1]);
		}
		return g;
	}

	/** The Base64 block of the groups, as invoices store their SESAM-Vitale groups. */
	static String bloc(GrpInfo... groupes) {
		ObjGrpInfo obj = new ObjGrpInfo();
		for (GrpInfo g : groupes) obj.add(g);
		return new Base64().encode(obj.genererBloc());
	}
}
