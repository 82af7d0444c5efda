package fr.pelneno.jfse.groupesInformationAPI;

import fr.pelneno.jfse.serveur.decodageAPI.EncodageAPI;

import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ObjGrpInfo {
	
	private Vector groupes;
	public static final Logger logger = LogManager.getLogger(ObjGrpInfo.class);
	
    public ObjGrpInfo(){
    	groupes=new Vector();
	}

    /** Ajout d'un groupe à la suite d'un autre */
	public void addAfter(GrpInfo monGroupe,GrpInfo justBeforeGroupe){
		int index=-1;
		for (int i=0;i<groupes.size();i++){
			GrpInfo grp=(GrpInfo)groupes.elementAt(i);
			if (grp==justBeforeGroupe)
				index=i;
		}/* Fin de for */
		if (index>-1){
			// The list is copied, cleared and refilled in order, so [A,B,C] with X after B becomes
			// [A,B,X,C].
			Vector temp=new Vector();
			for (int i=0;i<groupes.size();i++)
				temp.addElement((GrpInfo)groupes.elementAt(i));
			groupes.removeAllElements();
			for (int i=0;i<index+1;i++)
				groupes.addElement((GrpInfo)temp.elementAt(i));
			groupes.addElement(monGroupe);
			for (int i=index+1;i<temp.size();i++)
				groupes.addElement((GrpInfo)temp.elementAt(i));
		}
	}/* Fin de addAfter */
	
    /** Ajout d'un groupe en fin de liste */
	public void add(GrpInfo monGroupe){
		groupes.addElement(monGroupe);
	}/* Fin de add */
	
    /** Numéro d'un groupe d'après son index dans la liste */
	public int typeAt(int index){
		return ((GrpInfo)groupes.elementAt(index)).numGroupe;
	}/* Fin de typeAt */

    /** Détecte combien de fois le type indiqué est trouvé */
	public int count(int index){
		int compteur=0;
		for (int i=0;i<groupes.size();i++)
			if (((GrpInfo)groupes.elementAt(i)).numGroupe==index)
				compteur++;
		return compteur;
	}/* Fin de count */

    /** Taille de la liste */
	public int size(){
		return groupes.size();
	}/* Fin de size */

    /** Renvoie de l'objet associé à son index */
	public GrpInfo elementAt(int index){
		return (GrpInfo)groupes.elementAt(index);
	}/* Fin de elementAt */

    /** Nouvel objet réduit au type indiqué */
	public ObjGrpInfo getFromType(int index){
		ObjGrpInfo objet=new ObjGrpInfo();
		for (int i=0;i<groupes.size();i++)
			if (((GrpInfo)groupes.elementAt(i)).numGroupe==index)
				objet.add(((GrpInfo)groupes.elementAt(i)));
		return objet;
	} /* Fin de getFromType */

	/**
	 * Nouvel objet réduit au type indiqué. L'index correspond à l'idéntification de la dépendance
	 * @param numGrpDependency numéro du groupe dont dépendent les groupes à renvoyer
	 * @param indexGrpDependency rang de l'occurrence du groupe de dépendance
	 * @return les groupes qui suivent cette occurrence jusqu'au prochain groupe de dépendance
	 */
	public ObjGrpInfo getFromTypeWithDependency(int numGrpDependency,int indexGrpDependency){
		ObjGrpInfo objet=new ObjGrpInfo();
		// The counter starts at -1 so the first occurrence is rank 0.
		int compteur=-1;
		for (int i=0;i<groupes.size();i++){
			if (((GrpInfo)groupes.elementAt(i)).numGroupe==numGrpDependency){
				compteur++;
				if (compteur==indexGrpDependency){
					// It collects until the next dependency group or the end: in [D,x,y,D,z], rank
					// 0 gives [x,y] and rank 1 gives [z].
					for (i++;i<groupes.size() && 
					          ((GrpInfo)groupes.elementAt(i)).numGroupe!=numGrpDependency;i++)
							objet.add(((GrpInfo)groupes.elementAt(i)));
					return objet;
					}/* Fin de si trouvé */
				}/* Fin de si dependency */
			}/* Fin de for */
		// This is reached only when no occurrence has that rank, so the result is empty.
		return objet;
	} /* Fin de getFromTypeWithDependency */

	/**
	 * Nouvel objet réduit au type indiqué. L'index correspond à l'idéntification de la dépendance
	 * Idem getFromTypeWithDependency mais on récupère aussi le groupe de départ de la méthode 
	 * @param numGrpDependency numéro du groupe dont dépendent les groupes à renvoyer
	 * @param indexGrpDependency rang de l'occurrence du groupe de dépendance
	 * @return cette occurrence suivie de ses groupes jusqu'au prochain groupe de dépendance
	 */
	public ObjGrpInfo getFromTypeWithDependencyAndMaster(int numGrpDependency,int indexGrpDependency){
		ObjGrpInfo objet=new ObjGrpInfo();
		int compteur=-1;
		for (int i=0;i<groupes.size();i++){
			if (((GrpInfo)groupes.elementAt(i)).numGroupe==numGrpDependency){
				compteur++;
				if (compteur==indexGrpDependency){
					// The matched occurrence comes first, then its dependants as above.
					objet.add(((GrpInfo)groupes.elementAt(i)));
					for (i++;i<groupes.size() && 
							  ((GrpInfo)groupes.elementAt(i)).numGroupe!=numGrpDependency;i++)
						objet.add(((GrpInfo)groupes.elementAt(i)));
					return objet;
					}/* Fin de si trouvé */
				}/* Fin de si dependency */
			}/* Fin de for */
		return objet;
	} /* Fin de getFromTypeWithDependencyAndMaster */

    /** Méthode qui construit un paquet d'octets à partir de cette liste */ 
	public byte[] genererBloc(){
		byte[] out=new byte[0];
		EncodageAPI utilAPI=new EncodageAPI();
		for (int i=0;i<groupes.size();i++){
			GrpInfo monGroupe=((GrpInfo)groupes.elementAt(i));
			logger.debug("Génération du groupe : "+monGroupe.numGroupe);
			out=utilAPI.ConcatByteTab(out,monGroupe.genererGroupe());
		}/* Fin de for */
		return out;
	} /* Fin de genererBloc */

} /* ObjGrpInfo */
