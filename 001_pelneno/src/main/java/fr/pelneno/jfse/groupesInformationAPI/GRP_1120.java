package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

/**
 * Group 1120 has fourteen fields, written in the order listed above. None has a default, so each
 * must be set, at least to "", before genererGroupe, or length() throws NullPointerException.
 */
public class GRP_1120 extends GrpInfo{
	/**
	 * 1	No identification *
	 * 2	No identification - clé
	 * 3	Nom PS Titulaire *
	 * 4	Prénom PS Titulaire *
	 * 5	Code conventionnel
	 * 6	Code spécialité *
	 * 7	Code zone tarifaire *
	 * 8	Code zone IK *
	 * 9	Code agrément 1
	 * 10	Code agrément 2
	 * 11	Code agrément 3
	 * 12	Condition d'exercice *
	 * 13	N° RPPS
	 * 14	Clé N° RPPS
	 */
	public String NoIdentificationFacturation;
	public String ClefNoIdentificationFacturation;
	public String NomPS_Titulaire;
	public String PrenomPS_Titulaire;
	public String CodeConventionnel;
	public String CodeSpecialite;
	public String CodeZoneTarifaire;
	public String CodeZoneIK;
	public String CodeAgrement1;
	public String CodeAgrement2;
	public String CodeAgrement3 ;
	public String ConditionExercice;
	public String NoRPPS;   
	public String CleRPPS;	
	/**
	 * sets the group number
	 */
	public GRP_1120(){
		numGroupe = 1120;
	}

	/**
	 * creates the byte[] representation of the object:
	 * group header, length of the fields, then each field preceded by its length
	 * @return byte[] representaion of the object
	 */
	@Override
	public byte[] genererGroupe(){
		Vector tableauChamp = new Vector();
		int taille = 0 ; 
		byte[] out = new byte[0];
		EncodageAPI utilAPI  = new EncodageAPI();
		// This is the same number as numGroupe in the constructor. The two are not linked, so
		// change both together.
		byte entete[] = utilAPI.DebutGroupe(1120);
		tableauChamp.addElement(utilAPI.LG_Bloc(NoIdentificationFacturation.length()));
		tableauChamp.addElement(NoIdentificationFacturation.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(ClefNoIdentificationFacturation.length()));
		tableauChamp.addElement(ClefNoIdentificationFacturation.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(NomPS_Titulaire.getBytes().length));
		tableauChamp.addElement(NomPS_Titulaire.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(PrenomPS_Titulaire.getBytes().length));
		tableauChamp.addElement(PrenomPS_Titulaire.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeConventionnel.length()));
		tableauChamp.addElement(CodeConventionnel.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeSpecialite.length()));
		tableauChamp.addElement(CodeSpecialite.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeZoneTarifaire.length()));
		tableauChamp.addElement(CodeZoneTarifaire.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeZoneIK.length()));
		tableauChamp.addElement(CodeZoneIK.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeAgrement1.length()));
		tableauChamp.addElement(CodeAgrement1.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeAgrement2.length()));
		tableauChamp.addElement(CodeAgrement2.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CodeAgrement3.length()));
		tableauChamp.addElement(CodeAgrement3.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(ConditionExercice.length()));
		tableauChamp.addElement(ConditionExercice.getBytes());
		// The two RPPS fields come last. Any field added after them must also raise the loop
		// bound.
		tableauChamp.addElement(utilAPI.LG_Bloc(NoRPPS.length()));
		tableauChamp.addElement(NoRPPS.getBytes());
		tableauChamp.addElement(utilAPI.LG_Bloc(CleRPPS.length()));
		tableauChamp.addElement(CleRPPS.getBytes());
		// 28 is fourteen fields times a prefix entry and a data entry. A smaller bound silently
		// drops the RPPS fields.
		for(int i = 0 ; i<28 ; i++){
			out = utilAPI.ConcatByteTab(out,(byte[])tableauChamp.elementAt(i));
		}		
		// The body length is taken after the loop, so it covers all 28 entries, prefixes included.
		out = utilAPI.ConcatByteTab(utilAPI.ConcatByteTab(entete, utilAPI.LG_Bloc(out.length)),out);
		return out;
	}
}
