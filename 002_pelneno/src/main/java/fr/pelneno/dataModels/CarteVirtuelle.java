package fr.pelneno.dataModels;

/**
 * Carte virtuelle de test déclarée dans cartesVirtuelles.xml (type, fichier, nom)
 */
public class CarteVirtuelle implements Comparable<CarteVirtuelle> {

	private final String type;
	private final String file;
	private final String name;

	public CarteVirtuelle(String type, String file, String name) {
		this.type = type == null ? "" : type;
		this.file = file == null ? "" : file;
		this.name = name == null ? "" : name;
	}

	public String getType() {
		return type;
	}

	public String getFile() {
		return file;
	}

	public String getName() {
		return name;
	}

	/** Tri par nom, puis par fichier */
	@Override
	public int compareTo(CarteVirtuelle o) {
		int c = name.compareToIgnoreCase(o.name);
		return c != 0 ? c : file.compareTo(o.file);
	}
}
