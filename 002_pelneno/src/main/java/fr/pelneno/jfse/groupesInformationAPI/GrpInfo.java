package fr.pelneno.jfse.groupesInformationAPI;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class GrpInfo {

	public int numGroupe; /** Numéro de groupe associé à cet objet */
	public static final Logger logger = LogManager.getLogger(GrpInfo.class);
	private String[] fields=null;

	public GrpInfo(){
	}

	/**
	 * Groups without an encoder yield an empty array and add nothing to genererBloc.
	 */
	public byte[] genererGroupe(){
		byte[] out=new byte[0];
		logger.warn("La fonction genererGroupe n'est pas disponible pour le groupe "+numGroupe);
		return out;
	}

	public void setFieldName(String[] value) {
		fields=value;
	} /* setFieldName */

	/**
	 * The index is 1-based; names are trimmed, then cut or space-padded to 12 characters.
	 */
	public String getFieldName(int index) {
		if (fields==null || fields.length<index)
			return "Champ num.  ";
		else{
			String tmpValue=fields[index-1].trim();
			if (tmpValue.length()>12)
				return tmpValue.substring(0,12);
			else{
				int tmpLength=tmpValue.length();
				for (int i=tmpLength;i<12;i++)
					tmpValue+=" ";
				return tmpValue;
			}/* Fin de si taille à ajuster */
		}/* Fin de si pas de fields défini */ 
	} /* getFieldName */

}
