// Stand-in for the CLM library's bridge to the daemon. No remote service is involved:
// - clmMobilityCall(xml) signs the XML document (an assertion) with the key of the CPS opened in the
//   cryptographic library (CryptoLibWrapper.readCard), as an enveloped XML signature carrying the card's
//   certificate, and answers the signed document;
// - clmGenericCall(json) runs the library function that the JSON {"fonction": ..., "parametres": {...}}
//   names: "versions" (CLMVersionsReader), "lireCartePS" (CryptoLibWrapper.readCardLite on the parameter
//   "ressource") or "signer" (clmMobilityCall on the parameter "document"), and answers its JSON.
package com.cegedim.clm.security.pelneno;

import com.cegedim.clm.cryptolib.CryptoLibWrapper;
import com.cegedim.clm.security.CLMVersionsReader;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.StringReader;
import java.io.StringWriter;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.List;

import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class PelnenoDaemonBridge {

	public String clmMobilityCall(String xml) throws Exception {
		X509Certificate certificat = CryptoLibWrapper.getSignatureCertificate();
		PrivateKey cle = CryptoLibWrapper.getSignaturePrivateKey();
		if (certificat == null || cle == null) {
			throw new IllegalStateException("Aucune carte CPS ouverte avec son code porteur");
		}
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Document doc = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
		Reference ref = fac.newReference("", fac.newDigestMethod(DigestMethod.SHA256, null),
				Collections.singletonList(fac.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null)), null, null);
		String algo = "RSA".equals(cle.getAlgorithm()) ? "http://www.w3.org/2001/04/xmldsig-more#rsa-sha256"
				: "http://www.w3.org/2001/04/xmldsig-more#ecdsa-sha256";
		SignedInfo si = fac.newSignedInfo(fac.newCanonicalizationMethod(CanonicalizationMethod.EXCLUSIVE, (C14NMethodParameterSpec) null),
				fac.newSignatureMethod(algo, null), Collections.singletonList(ref));
		KeyInfoFactory kif = fac.getKeyInfoFactory();
		List<Object> x509 = Collections.singletonList(certificat);
		fac.newXMLSignature(si, kif.newKeyInfo(Collections.singletonList(kif.newX509Data(x509))))
				.sign(new DOMSignContext(cle, doc.getDocumentElement()));
		StringWriter out = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
		return out.toString();
	}

	public String clmGenericCall(String json) throws Exception {
		JsonObject demande = JsonParser.parseString(json).getAsJsonObject();
		String fonction = demande.get("fonction").getAsString();
		JsonObject parametres = demande.has("parametres") ? demande.getAsJsonObject("parametres") : new JsonObject();
		switch (fonction) {
			case "versions":
				return new Gson().toJson(CLMVersionsReader.execute());
			case "lireCartePS":
				CryptoLibWrapper.setResource(parametres.get("ressource").getAsString());
				return new Gson().toJson(CryptoLibWrapper.readCardLite());
			case "signer":
				JsonObject reponse = new JsonObject();
				reponse.addProperty("document", clmMobilityCall(parametres.get("document").getAsString()));
				return reponse.toString();
			default:
				throw new IllegalArgumentException("Fonction CLM inconnue : " + fonction);
		}
	}
}
