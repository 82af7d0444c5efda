package fr.pelneno.jfse.serveur.decodageAPI;

public class DecodageAPI {


    /**
     * <p>Remplace les octets non imprimables par '#' (le tableau est modifie en place)
     * et insere un saut de ligne toutes les 128 positions.</p>
     *
     * @param chaine chaine a convertir
     * @return valeur convertie
     */
    private String MiseEnFormeB2(byte[] chaine) {
        StringBuffer sb = new StringBuffer(512000);
        int i = 0;
        byte[] tab = new byte[1];
        for (i = 0; i < chaine.length; i++) {
            if ((chaine[i] <= 31) || (chaine[i] > 122)) chaine[i] = 35;
            tab[0] = chaine[i];
            if (((i % 128) == 0) && (i != 0)) sb.append("\n");
            sb.append(new String(tab));
        }
        return sb.toString();
    }


    private String xmlFormat(String source) {
        if (source == null)
            return (new String(""));
        String out = source;
        out = out.replaceAll("&", "&#38;");
        out = out.replaceAll("\"", "&#34;");
        out = out.replaceAll("<", "&#60;");
        out = out.replaceAll("@", "&#64;");

        out = out.replaceAll("\u20AC", "&#128;");
        out = out.replaceAll("\u00E0", "&#224;");
        out = out.replaceAll("\u00E2", "&#226;");
        out = out.replaceAll("\u00E7", "&#231;");
        out = out.replaceAll("\u00E8", "&#232;");
        out = out.replaceAll("\u00E9", "&#233;");
        out = out.replaceAll("\u00EA", "&#234;");
        out = out.replaceAll("\u00EB", "&#235;");
        out = out.replaceAll("\u00EE", "&#238;");
        out = out.replaceAll("\u00EF", "&#239;");
        out = out.replaceAll("\u00F4", "&#244;");
        out = out.replaceAll("\u00FB", "&#251;");
        out = out.replaceAll("\u00C8", "&#200;");
        out = out.replaceAll("\u00C9", "&#201;");
        out = out.replaceAll("\u00CA", "&#202;");
        out = out.replaceAll("\u00CB", "&#203;");
        out = out.replaceAll("\u00D4", "&#212;");
        out = out.replaceAll("\u00D9", "&#217;");
        out = out.replaceAll("\u00DB", "&#219;");
        out = out.replaceAll("\u00C0", "&#192;");
        out = out.replaceAll("\u00C2", "&#194;");
        out = out.replaceAll("\u00CE", "&#206;");
        out = out.replaceAll("\u00CF", "&#207;");
        out = out.replaceAll("\u009C", "oe");

        // CR et LF en entites, puis caracteres de controle 0 a 9 remplaces par leur chiffre
        out = out.replaceAll("\n", "&#10;");
        out = out.replaceAll("\r", "&#13;");
        out = out.replaceAll("\u0000", "0");
        out = out.replaceAll("\u0001", "1");
        out = out.replaceAll("\u0002", "2");
        out = out.replaceAll("\u0003", "3");
        out = out.replaceAll("\u0004", "4");
        out = out.replaceAll("\u0005", "5");
        out = out.replaceAll("\u0006", "6");
        out = out.replaceAll("\u0007", "7");
        out = out.replaceAll("\b", "8");
        out = out.replaceAll("\t", "9");

        return out;
    }


    /**
     * <p> Retourne la valeur non signee d'un octet (de 0 a 255)</p>
     *
     * @param Octet octet a convertir
     * @return valeur comprise entre 0 et 255
     */
    public int Byte_Val(byte Octet) {
        int Calcul = 0;        // Valeur numerique de l'Octet
        Calcul = (new Byte(Octet)).intValue();
        if (Calcul < 0) {Calcul += 256;}
        return Calcul;
    }


}
