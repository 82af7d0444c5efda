package fr.pelneno.databaseTools;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FiltreFichiers extends FileFilter {
    
    String[] suffixes; // Suffixes acceptés
    String description;
    
    public FiltreFichiers(String[] suffixes,String description) {
        this.suffixes=suffixes;
        this.description=description;
    }
    
    // Acceptons les suffixes
    private boolean appartient(String suffixe) {
        for (int i=0;i<suffixes.length;i++) {
            if (suffixe.equalsIgnoreCase(suffixes[i]))
                return true;
        }
        return false;
    }
    
    // Définit la description associée au filtre
    @Override
	public String getDescription() {
        return description;
    }
    
    // Définit si un fichier peut être accepté ou non
    @Override
	public boolean accept(File fichier) {
        // Les dossiers sont toujours affichés
        if (fichier.isDirectory()) {
            return true;
        }
        
        // Extrait l'extension du fichier
        String suffixe=null;
        String nomFichierComplet=fichier.getName();
        
        int i=nomFichierComplet.lastIndexOf('.');

        // Extrait le suffixe s'il existe... (i>0 permet d'éviter les fichiers
        // .fse par exemple !!!)
        if (i>0 && i<nomFichierComplet.length()-1) {
            suffixe=nomFichierComplet.substring(i+1).toLowerCase();
        }
        // Accepter ou non
        if (suffixe!=null && appartient(suffixe))
            return true;
        return false;
    }
}
