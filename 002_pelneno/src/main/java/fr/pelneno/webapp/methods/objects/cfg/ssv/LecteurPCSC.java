/*
 * Holds one PC/SC reader entry as group, name and card type; the card type is stored as a French
 * label, never as the raw code given to the constructor or setter.
 */
package fr.pelneno.webapp.methods.objects.cfg.ssv;

public class LecteurPCSC 
{
	private String groupe = "";
	private String nom = "";
	private String typeCarte = "";
	
	
	public LecteurPCSC()
	{
	}
	
	
	public LecteurPCSC(String groupe, String nom, String typeCarte)
	{
		this.groupe = groupe;
		this.nom = nom;
		this.typeCarte = getTypeCarteDescription(typeCarte);
	}


	public String getGroupe() {
		return groupe;
	}


	public void setGroupe(String groupe) {
		this.groupe = groupe;
	}


	public String getNom() {
		return nom;
	}


	public void setNom(String nom) {
		this.nom = nom;
	}


	public String getTypeCarte() {
		return typeCarte;
	}


	public void setTypeCarte(String typeCarte) {
		this.typeCarte = getTypeCarteDescription(typeCarte);
	}
	
	
	/**
	 * Parses the code as an integer: null, unparsable text and any number outside 1 to 3 all get
	 * the "no card present" label, so "2" gives "carte PS" while "abc" and "7" fall back to case
	 * 0.
	 */
	private String getTypeCarteDescription(String value)
	{
		int valueInt = 0;
		
		try
		{
			valueInt = Integer.parseInt(value);
		}
		catch (Exception e)
		{
			valueInt = 0;
		}
		
		String s;
		
		switch (valueInt)
		{
			case 0:
				s = "pas de carte présente";
				break;
			case 1:
				s = "carte vitale";
				break;
			case 2:
				s = "carte PS";
				break;
			case 3:
				s = "carte inconnue";
				break;
			default:
				s = "pas de carte présente";
				break;
		}
		
		return s;
	}
}
