// Stand-in for the CLM library's INSi client (national health identifier service). The remote service
// cannot be had: the folder of ServicesLocaux (service "ins") holds
// - identites.json: a JSON array of the identities known to the service (INS and birth traits);
//   a search or a check answers the identities whose properties equal every property of the request that
//   they hold (names compared without case); none or several is the service's error in the result;
// - lots/: the lots deposited for a later check (verifierInsLotDepot / verifierInsLotRetrait);
// - homologation/recherche and homologation/retrait: the test answers (JSON of the result) that the
//   homologation calls read by file name.
// The 2D code (datamatrix) of an identity is made and read with ZXing; its text is "INS" followed by the
// fields separated by '|': identifier+key, OID, birth name, birth first names, sex, birth date, place.
package com.cegedim.clm.ins;

import com.cegedim.clm.cnam.core.ServicesLocaux;
import com.cegedim.clm.ins.model.INSLotDepotResult;
import com.cegedim.clm.ins.model.INSLotRetraitResult;
import com.cegedim.clm.ins.model.INSResult;
import com.cegedim.sante.code2d.TextOrientation;
import com.cegedim.sante.code2d.model.INS;
import com.cegedim.sante.code2d.model.INSData;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class INSClient {

	private File dossier;

	public static class Factory {
		public static INSClient getInstance() {
			return new INSClient();
		}
	}

	public void init(Map<String, String> parametres) throws INSException {
		if (parametres.get("identifiant.facturation") == null) {
			throw new INSException("Identifiant de facturation absent", "INS_INIT", "PARAMETRE_ABSENT", "identifiant.facturation");
		}
		dossier = ServicesLocaux.dossier(parametres, "ins.client.prefixUrl", "ins");
	}

	public INSResult rechercherInsAvecCarteVitale(String json) throws INSException {
		return rechercher(json);
	}

	public INSResult rechercherInsAvecTraitsIdentite(String json) throws INSException {
		return rechercher(json);
	}

	public INSResult verifierInsAvecTraitsIdentite(String json) throws INSException {
		return rechercher(json);
	}

	public INSResult rechercherInsHomologation(String fichier) throws INSException {
		return lireHomologation("recherche", fichier, INSResult.class);
	}

	public INSResult verifierInsHomologation(String fichier) throws INSException {
		return lireHomologation("recherche", fichier, INSResult.class);
	}

	public List<String> recupererNomsFichiersInsHomologation() throws INSException {
		return noms(new File(dossier(), "homologation/recherche"));
	}

	public List<String> recupererNomsFichiersInsVerifRetraitHomologation() throws INSException {
		return noms(new File(dossier(), "homologation/retrait"));
	}

	public INSLotDepotResult verifierInsLotDepot(String json) throws INSException {
		JsonArray lot = JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("lotInsADeposer");
		INSLotDepotResult resultat = new INSLotDepotResult();
		if (lot == null || lot.isEmpty()) {
			resultat.setErreurCode("INS_LOT");
			resultat.setErreurDetailCode("LOT_VIDE");
			resultat.setErreurMessage("Le lot à déposer est vide");
			return resultat;
		}
		resultat.setIdentifiantLot(UUID.randomUUID().toString());
		resultat.setNombreIns(lot.size());
		ecrire(new File(dossier(), "lots/" + resultat.getIdentifiantLot() + ".json"), lot.toString());
		return resultat;
	}

	public INSLotRetraitResult verifierInsLotRetrait(String json) throws INSException {
		JsonElement id = JsonParser.parseString(json).getAsJsonObject().get("identifiantLot");
		INSLotRetraitResult resultat = new INSLotRetraitResult();
		File fichier = new File(dossier(), "lots/" + (id == null ? "" : id.getAsString().replaceAll("[^A-Za-z0-9-]", "_")) + ".json");
		if (id == null || !fichier.isFile()) {
			resultat.setErreurCode("INS_LOT");
			resultat.setErreurDetailCode("LOT_INCONNU");
			resultat.setErreurMessage("Lot inconnu : " + id);
			return resultat;
		}
		resultat.setIdentifiantLot(id.getAsString());
		for (JsonElement demande : JsonParser.parseString(lire(fichier)).getAsJsonArray()) {
			JsonObject ligne = demande.getAsJsonObject().deepCopy();
			ligne.addProperty("statut", correspondances(demande.getAsJsonObject()).size() == 1 ? "VALIDE" : "NON_VALIDE");
			resultat.getResultats().add(ligne);
		}
		return resultat;
	}

	public INSLotRetraitResult verifierInsLotRetraitHomologation(String json, String nomFichierXml) throws INSException {
		return lireHomologation("retrait", nomFichierXml, INSLotRetraitResult.class);
	}

	public byte[] createDatamatrix(INSData insData, int horizontalDPI, int verticalDPI, TextOrientation orientation) throws INSException {
		INS ins = insData.getIns() == null ? new INS() : insData.getIns();
		String texte = String.join("|", "INS" + nn(ins.getNumIdentifiant()) + nn(ins.getCle()), nn(ins.getOid()), nn(insData.getNomNaissance()),
				nn(insData.getPrenomsNaissance()), nn(insData.getSexe()), nn(insData.getDateNaissance()), nn(insData.getLieuNaissance()));
		try {
			BitMatrix matrice = new DataMatrixWriter().encode(texte, BarcodeFormat.DATA_MATRIX, 0, 0);
			// One module is one millimetre at the given resolution.
			int module = Math.max(1, Math.round(horizontalDPI / 25.4f));
			int marge = 2 * module;
			int largeur = matrice.getWidth() * module + 2 * marge, hauteur = matrice.getHeight() * module + 2 * marge;
			BufferedImage image = new BufferedImage(largeur, hauteur, BufferedImage.TYPE_BYTE_BINARY);
			for (int y = 0; y < hauteur; y++) {
				for (int x = 0; x < largeur; x++) {
					int mx = (x - marge) / module, my = (y - marge) / module;
					boolean noir = x >= marge && y >= marge && mx < matrice.getWidth() && my < matrice.getHeight() && matrice.get(mx, my);
					image.setRGB(x, y, noir ? 0xFF000000 : 0xFFFFFFFF);
				}
			}
			if (orientation == TextOrientation.VERTICAL) {
				BufferedImage tourne = new BufferedImage(hauteur, largeur, BufferedImage.TYPE_BYTE_BINARY);
				for (int y = 0; y < hauteur; y++) for (int x = 0; x < largeur; x++) tourne.setRGB(hauteur - 1 - y, x, image.getRGB(x, y));
				image = tourne;
			}
			return png(image, horizontalDPI, verticalDPI);
		} catch (Exception e) {
			throw new INSException("Création du datamatrix impossible : " + e.getMessage(), "INS_DATAMATRIX", "CREATION", null);
		}
	}

	public INSData decodeDatamatrix(String code2D) throws INSException {
		String[] champs = code2D == null ? new String[0] : code2D.split("\\|", -1);
		if (champs.length != 7 || !champs[0].startsWith("INS") || champs[0].length() < 5) {
			throw new INSException("Code 2D INS illisible", "INS_DATAMATRIX", "CODE_ILLISIBLE", code2D);
		}
		String insComplet = champs[0].substring(3);
		INS ins = new INS();
		ins.setNumIdentifiant(insComplet.substring(0, insComplet.length() - 2));
		ins.setCle(insComplet.substring(insComplet.length() - 2));
		ins.setOid(champs[1]);
		INSData data = new INSData();
		data.setIns(ins);
		data.setNomNaissance(champs[2]);
		data.setPrenomsNaissance(champs[3]);
		data.setSexe(champs[4]);
		data.setDateNaissance(champs[5]);
		data.setLieuNaissance(champs[6]);
		return data;
	}

	private INSResult rechercher(String json) throws INSException {
		List<JsonObject> trouvees = correspondances(JsonParser.parseString(json).getAsJsonObject());
		INSResult resultat = new INSResult();
		if (trouvees.size() == 1) {
			resultat.setIdentite(trouvees.get(0));
		} else {
			resultat.setErreurCode(trouvees.isEmpty() ? "01" : "02");
			resultat.setErreurMessage(trouvees.isEmpty() ? "Aucune identité trouvée" : "Plusieurs identités trouvées");
		}
		return resultat;
	}

	private List<JsonObject> correspondances(JsonObject demande) throws INSException {
		List<JsonObject> trouvees = new ArrayList<JsonObject>();
		File fichier = new File(dossier(), "identites.json");
		if (!fichier.isFile()) {
			return trouvees;
		}
		for (JsonElement e : JsonParser.parseString(lire(fichier)).getAsJsonArray()) {
			JsonObject identite = e.getAsJsonObject();
			boolean egale = true;
			for (Map.Entry<String, JsonElement> critere : demande.entrySet()) {
				JsonElement valeur = identite.get(critere.getKey());
				if (valeur != null && !valeur.toString().equalsIgnoreCase(critere.getValue().toString())) {
					egale = false;
				}
			}
			if (egale) trouvees.add(identite);
		}
		return trouvees;
	}

	private <T> T lireHomologation(String sorte, String nom, Class<T> type) throws INSException {
		File fichier = new File(nom);
		if (!fichier.isAbsolute()) fichier = new File(dossier(), "homologation/" + sorte + "/" + nom);
		if (!fichier.isFile()) {
			throw new INSException("Fichier d'homologation introuvable : " + nom, "INS_FICHIER", "FICHIER_INTROUVABLE", nom);
		}
		return new Gson().fromJson(lire(fichier), type);
	}

	private File dossier() throws INSException {
		if (dossier == null) throw new INSException("Client INSi non initialisé", "INS_INIT", "CLIENT_NON_INITIALISE", null);
		return dossier;
	}

	private static List<String> noms(File dossier) {
		String[] noms = dossier.list();
		List<String> liste = new ArrayList<String>(noms == null ? List.of() : Arrays.asList(noms));
		liste.sort(null);
		return liste;
	}

	private static String lire(File fichier) throws INSException {
		try {
			return Files.readString(fichier.toPath(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new INSException("Lecture impossible : " + fichier, "INS_TECHNIQUE", "LECTURE", e.getMessage());
		}
	}

	private static void ecrire(File fichier, String contenu) throws INSException {
		try {
			fichier.getParentFile().mkdirs();
			Files.writeString(fichier.toPath(), contenu, StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new INSException("Écriture impossible : " + fichier, "INS_TECHNIQUE", "ECRITURE", e.getMessage());
		}
	}

	private static String nn(String s) {
		return s == null ? "" : s;
	}

	private static byte[] png(BufferedImage image, int dpiH, int dpiV) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
