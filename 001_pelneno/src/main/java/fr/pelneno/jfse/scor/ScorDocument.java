package fr.pelneno.jfse.scor;

import fr.pelneno.hibernate.DmScorDocs;
import fr.pelneno.hibernate.DmScorRefDoc;

import java.io.Serializable;

/**
 * Classe contenant les informations sur un document envoyé dans le SCOR
 */
public class ScorDocument implements Serializable, Comparable<ScorDocument>  {
	
	/**
	 * documentDB and documentRefDB are transient, so a deserialized copy keeps only id_scorDoc and
	 * id_scorRefDoc and has both entity references null.
	 */
	static final long serialVersionUID = 1L;
	
	/**
	 * Entete du document concerné
	 */
	ScorEnteteDocument entete = new ScorEnteteDocument();
	
	/**
	 * Date et Heure de constitution du document (pour le tri)
	 */
	String dateConstitution = "00000000000000";
	
	/**
	 * Identifiant (unique) du document
	 */
	String identifiant = "";
	
	/**
	 * Identifiant porté dans la base de données
	 */
	long id_scorDoc = 0;
	
	/**
	 * Identifiant porté dans la base de données
	 */
	long id_scorRefDoc = 0;
	
	/**
	 * Nom du fichier, tel qu'il doit être enregistré dans le répertoire du SCOR
	 */
	String nomPhysique = "";
	
	/**
	 * Indice réservé à la gestion du regroupement ou pas des PJ. Permet également de différencier les exemplaires
	 * de "fichier source" (Emetteur par exemple)
	 */
	int indice = 0;
	
	/**
	 * Documents papier pour lesquels il faudra mettre à jour l'écran "Documents papier à collecter"
	 */
	int collectePapier = 0;
	
	/**
	 * Flag indiquant si le document doit être écrit physiquement dans le SCOR ou pas.
	 * Par défaut à TRUE
	 * Est positionné à faux lorsque l'on doublonne des documents déjà envoyés de façon effective.
	 * Dans ce cas, seules les compilations "DMScorDocs" et "DmScorRefDoc" seront MàJ
	 */
	boolean flagGenererFichier = true;
	
	/**
	 * Flag indiquant qu'un document doit ré-envoyé car déjà été émis dans une autre dossier
	 */
	boolean flagPieceDejaEmise = false;
	
	/**
	 * Reférence (en base de données) des documents qui sont envoyés dans le flux SCOR
	 */
	transient DmScorDocs documentDB;
	
	/**
	 * Reférence (en base de données) des versions de documents qui sont envoyés dans le flux SCOR
	 */
	transient DmScorRefDoc documentRefDB;

	public ScorEnteteDocument getEntete() {
		return entete;
	}

	public void setEntete(ScorEnteteDocument entete) {
		this.entete = entete;
	}

	public DmScorDocs getDocumentDB() {
		return documentDB;
	}

	public void setDocumentDB(DmScorDocs documentDB) {
		this.documentDB = documentDB;
	}

	public String getIdentifiant() {
		return identifiant;
	}

	public void setIdentifiant(String identifiant) {
		this.identifiant = identifiant;
	}

	public String getDateConstitution() {
		return dateConstitution;
	}

	public void setDateConstitution(String dateConstitution) {
		this.dateConstitution = dateConstitution;
	}

	public int getCollectePapier() {
		return collectePapier;
	}

	public void setCollectePapier(int collectePapier) {
		this.collectePapier = collectePapier;
	}

	public long getId_scorDoc() {
		return id_scorDoc;
	}

	public void setId_scorDoc(long id_scorDoc) {
		this.id_scorDoc = id_scorDoc;
	}

	public boolean isFlagGenererFichier() {
		return flagGenererFichier;
	}

	public void setFlagGenererFichier(boolean flagGenererFichier) {
		this.flagGenererFichier = flagGenererFichier;
	}

	public String getNomPhysique() {
		return nomPhysique;
	}

	public void setNomPhysique(String nomPhysique) {
		this.nomPhysique = nomPhysique;
	}

	public int getIndice() {
		return indice;
	}

	public void setIndice(int indice) {
		this.indice = indice;
	}

	public DmScorRefDoc getDocumentRefDB() {
		return documentRefDB;
	}

	public void setDocumentRefDB(DmScorRefDoc documentRefDB) {
		this.documentRefDB = documentRefDB;
	}

	public long getId_scorRefDoc() {
		return id_scorRefDoc;
	}

	public void setId_scorRefDoc(long id_scorRefDoc) {
		this.id_scorRefDoc = id_scorRefDoc;
	}

	public boolean isFlagPieceDejaEmise() {
		return flagPieceDejaEmise;
	}

	public void setFlagPieceDejaEmise(boolean flagPieceDejaEmise) {
		this.flagPieceDejaEmise = flagPieceDejaEmise;
	}

	/**
	 * Effectue un tri alphabétique, par date de constitution
	 */
	@Override
	public int compareTo(ScorDocument obj) {
		// Plain string comparison is chronological only when every dateConstitution uses the same
		// fixed-width digit layout as the 14-digit default. A document left at the default
		// "00000000000000" sorts before every dated one.
		String vDocA = this.dateConstitution;
		String vDocB = obj.dateConstitution;
		
		// A null dateConstitution on either side throws NullPointerException, so the setter should
		// never receive null.
		return vDocA.compareTo(vDocB);
	}

}
