package fr.pelneno.jfse.serveur.entitesInformationsNoemie;

import java.util.Vector;

/**
 * ObjEntiteInfo Classe permettant d'ajouter les différens groupes à un objet global
 */
public class ObjEntiteInfo {

    // Vecteur qui stocke les différents groupe
    private Vector groupes;

    public ObjEntiteInfo() {

        groupes = new Vector();

    }

    public void add(EntiteInfo monGroupe) {

        // Ajouter un groupe au tableau
        groupes.addElement(monGroupe);
    }

    public int typeAt(int index) {
        // Throws ArrayIndexOutOfBoundsException when index is outside 0 to size()-1.
        return (((EntiteInfo) groupes.elementAt(index)).numEntite);
    }

    /**
     * The parameter is an entity tag, not a position. count(103) gives how many Entite_103 were
     * added, and 0 if none.
     */
    public int count(int index) {
        int compteur = 0;

        for (int i = 0; i < groupes.size(); i++) {

            if (((EntiteInfo) groupes.elementAt(i)).numEntite == index) {
                compteur++;
            }
        }

        return (compteur);

    }

    public int size() {
        // Retourner le nombre de groupes
        return groupes.size();
    }

    public EntiteInfo elementAt(int index) {
        // Retourner le groupe selon son index
        return (EntiteInfo) groupes.elementAt(index);
    }

    /**
     * The parameter is a tag. Matching entries go into a new container in insertion order, and
     * they are the same objects, not copies. The result is empty when nothing matches, never null.
     */
    public ObjEntiteInfo getFromType(int index) {

        ObjEntiteInfo objet = new ObjEntiteInfo();

        for (int i = 0; i < groupes.size(); i++) {

            if (((EntiteInfo) groupes.elementAt(i)).numEntite == index) {
                objet.add(((EntiteInfo) groupes.elementAt(i)));
            }
        }
        return objet;
    }

}
