package fr.pelneno.jfse.serveur.utils;

import fr.pelneno.SesamVitaleWrapper;
import fr.pelneno.hibernate.DgConventions;
import fr.pelneno.hibernate.DgConventionsRegroupement;
import fr.pelneno.hibernate.DgEtablissements;
import fr.pelneno.hibernate.DicoReglemTable1;
import fr.pelneno.hibernate.DmMedecinsUtilisateurs;
import fr.pelneno.hibernate.DmParametresMedecin;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.Serveur;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.utils.ini.IniUtils;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.sf.hibernate.FlushMode;
import net.sf.hibernate.Hibernate;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.type.Type;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class Utilitaires
{
    // Chemin WINDOWS pour les API
    public static String WIN_PROGRAMFILES = null;

    public final static String WIN_WINDIR = System.getenv ("windir");

    public final static String WIN_SYSTEM32 = WIN_WINDIR + "\\System32";

    public static String WIN_API_SSV = WIN_PROGRAMFILES + "\\sesam\\ssv"; // La barre oblique inversée (\) est déjà échappée \\ pour l
                                                                          // 'interprétation correcte par le compilateur.
    public static String WIN_API_STS = WIN_PROGRAMFILES + "\\sesam\\sts";
    public static String WIN_API_SRT = WIN_PROGRAMFILES + "\\sesam\\srt";
    public static String WIN_API_ADM = WIN_PROGRAMFILES + "\\sesam\\adm";

    // Chemins MAC pour les API
    public static String MAC_API_SSV = "/Library/Preferences/sesam/ssv";
    public static String MAC_API_STS = "/Library/Preferences/sesam/sts";
    public static String MAC_API_SRT = "/Library/Preferences/sesam/srt";
    public static String MAC_API_ADM = "/Library/Preferences/sesam/adm";

    // Types d'OS
    public static final int OS_WINDOWS = 1;
    public static final int OS_MAC = 2;
    public static final int OS_UNIX = 3;


    static Logger logger = Logger.getLogger (Utilitaires.class);

    // ########################################################################################
    // ** Utilitaires pour les currentTimeNano() - construction d'un identifiant l'unique
    // ########################################################################################
    private static final long TIMESTAMPms = System.currentTimeMillis () * 1000000; // Temps actuel (à la milliseconde près ),
                                                                                   // multipliée par 1 million et appelé TIMESTAMPms
    private static final long INITnano = System.nanoTime (); // Init de nanoTime( )
    private static int serveurId = 0; // ID du serveur pour la propriété currentTimeNano()
    private static int plage = 0; // Plage de ID du serveur

    public static void setServeurId (int value)
    {
        serveurId = value;
    }

    /**
     * ** currentTimeNano() renvoi la valeur, en nanosecondes, d'un horodatage calcule a partir de System.currentTimeMillis() et
     * de System.nanoTime(). Les 4 derniers chiffres sont remplaces par la plage : serveurId * 1000 + un compteur cyclique sur
     * 3 chiffres.
     * 
     * @return un identifiant pour le medecin et le lot
     */
    public synchronized static long currentTimeNano ()
    {
        DecimalFormat   formatter000 = new DecimalFormat ("0000");

        plage = (plage + 1) % 1000 + (serveurId * 1000); // on n'utilise que 4 chiffres sur la plage;

        long result = TIMESTAMPms + (System.nanoTime () - INITnano); // TIMESTAMPms + temps actuel de nanoTime( ) par rapport à
                                                                     // INITnano
        String nanoStr = new Long (result).toString ();
        String moduloStr = formatter000.format (plage);
        nanoStr = nanoStr.substring (0, nanoStr.length () - 4) + moduloStr;
        return new Long (nanoStr);

    }

    /**
     * ** Chiffre une entree par decalage avec la cle
     * 
     * @param source
     *            is the data to encode
     * @param cle
     *            is the key
     * @return base64 encoded string.
     */
    public static String chiffrerDecalage (String source, String cle)
    {
        // verification d'entree
        if ( (source == null) || (cle == null) || source.length () <= 0 || cle.length () <= 0)
        {
            return "";
        }

        byte[] s;
        byte[] k;
        byte[] output = null;

        output = new byte[source.length ()];

        // extraction des octets
        for (int i = 0; i < source.length (); i++)
        {
            // recuperation d'un octet
            s = new byte[1];
            s[0] = (byte) source.charAt (i);

            // Recuperation d'un octet de la cle
            k = new byte[1];
            k[0] = (byte) cle.charAt (i % cle.length ());

            // Décalage de la valeur de l'octet avec la cle
            byte addition = (byte) (s[0] + k[0]);
            output[i] = addition;

        }

        // codage
        return (new Base64 ()).encode (output);

    }

    /**
     * ** Déchiffrement du Decalage
     * 
     * @param sourceChiffree
     *            is the base64 encoded string to decode
     * @param cle
     *            is the key
     * @return unencoded data.
     */
    public static String dechiffrerDecalage (String sourceChiffree, String cle)
    {

        // checking of parameters
        if ( (sourceChiffree == null) || (cle == null) || sourceChiffree.length () <= 0 || cle.length () <= 0)
        {
            return "";
        }

        // decodage de la chaine passee
        byte[] input = (new Base64 ()).decode (sourceChiffree);

        // variables de travail
        byte[] s;
        byte[] k;
        byte[] output = null;

        // intialisation du resultat
        output = new byte[input.length];

        // extraction des octets
        for (int i = 0; i < input.length; i++)
        {
            s = new byte[1];
            s[0] = input[i];

            k = new byte[1];
            k[0] = (byte) cle.charAt (i % cle.length ());

            byte addition = (byte) (s[0] - k[0]);
            output[i] = addition;

        }

        return new String (output);
    }

    public Utilitaires ()
    {
        boolean premiereInit = (WIN_PROGRAMFILES == null);
        // Vérifier si JFSe est exécuté en tant que x86 ou x64
        //Nous voulons uniquement que le Program Files de ce processus
        WIN_PROGRAMFILES = System.getenv ("ProgramFiles(x86)"); // c'est 64 bits environnement.
        if (Serveur.mode64Bits)
        {
            WIN_PROGRAMFILES = System.getenv ("ProgramFiles");
        }

        // si ce n'est pas 64bits, tester la valeur de ProgramFiles(x86)
        if (WIN_PROGRAMFILES == null)
        {
            WIN_PROGRAMFILES = System.getenv ("ProgramFiles");
        }

        // Chemins par défaut des API, recalculés une fois le répertoire Program Files connu
        if (premiereInit)
        {
            WIN_API_SSV = WIN_PROGRAMFILES + "\\sesam\\ssv";
            WIN_API_STS = WIN_PROGRAMFILES + "\\sesam\\sts";
            WIN_API_SRT = WIN_PROGRAMFILES + "\\sesam\\srt";
            WIN_API_ADM = WIN_PROGRAMFILES + "\\sesam\\adm";
        }

    }

    // ##################################################################################
    // ## CORE ##
    // ##################################################################################

    /**
     * ** Sous-chaine tolerante : renvoie "" si le debut depasse la chaine et tronque la fin a la taille de la chaine, au lieu
     * de lever une exception
     * 
     * @param chaine
     * @param beginIndex
     * @param endIndex
     * @return
     */
    public String substring (String chaine, int beginIndex, int endIndex)
    {
        try
        {
            int taille = chaine.length ();
            if (beginIndex >= taille)
            {
                return "";
            }
            if (taille >= endIndex)
            {
                return chaine.substring (beginIndex, endIndex);
            }
            else
            {
                return chaine.substring (beginIndex, taille);
            }
        }
        catch (Exception e)
        {
            return "";
        }
    } // endof substring

    /**
     * ** Encapsulation du retour dans un flux XML
     * 
     * @param functionName
     * @param bufferOut
     * @param errorGlobale
     * @param errorApi
     * @return
     */
    public String generateXMLStream (String functionName, String bufferOut, String errorGlobale, String errorApi)
    {
        String flux = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>" + "<stream>" + "<function><name>"
                		+ functionName + "</name>" + "<buffer>" + bufferOut + "</buffer>"
                		+ "<errorAPI>" + errorApi + "</errorAPI>"
                		+ "<errorGLOBAL>" + errorGlobale + "</errorGLOBAL>" + "</function>"
                		+ "</stream>";
        return flux;
    }

    /**
     * ** Crée une nouvelle liste d'octets basée sur une concaténation
     * 
     * @param tabSource
     * @param tab
     * @return
     */
    public byte[] ConcatByteTab (byte[] tabSource, byte[] tab)
    {
        int tailleSource = tabSource.length;
        byte[] out = new byte[tabSource.length + tab.length];
        for (int i = 0; i < tabSource.length; i++)
        {
            out[i] = tabSource[i];
        }
        for (int i = 0; i < tab.length; i++)
        {
            out[i + tabSource.length] = tab[i];
        }
        return out;
    }

    /**
     * ** Sélection d'un noeud JDOM
     * 
     * @param path
     *            chemin d'accès de la forme a/b/c
     * @param noeud
     *            est le noeud à partir de laquelle les opérations descendantes seront effectuées
     * @return le noeud à partir du chemin spécifié
     */
    public Element selectSingleNode (String path, Element noeud)
    {
        // Si je vais vers a/b/c alors split donnera un {"a","b" et "c"} pour faire niveau descendent par niveau descendent"
        String[] result = path.split ("/");

        Element noeudBuf = noeud;
        for (int i = 0; i < result.length; i++)
        {
            noeudBuf = noeudBuf.getChild (result[i]);
        }
        return noeudBuf;
    }

    /**
     * ** Renvoie la valeur int d'une valeur signée byte.
     * 
     * @param Octet
     * @return
     */
    public int Byte_Val (byte Octet)
    {
        int Calcul = 0;
        Calcul = new Byte (Octet).intValue ();
        if (Calcul < 0)
        {
            Calcul = Calcul + 256;
        }
        return Calcul;
    }

    public String convertIntoSVChar (String chaine)
    {
        return chaine.toUpperCase ();
    }

    /**
     * ** Methode qui recupere une valeur d'un attribut XML passé en parametre
     * 
     * @param chaine
     * @param attributeName
     * @return
     */
    public String getAttributeValue (String chaine, String attributeName)
    {
        try
        {
            // instanciation du builder
            SAXBuilder sxb = new SAXBuilder ();

            // generation d'un objet document en envoyant une chaine
            String monAttribut = "<Attribut " + chaine + " />"; // On reinterprete le contenu de nouveau
            StringReader sr = new StringReader (monAttribut); // Lire la chaine
            Document doc = sxb.build (sr);
            Element racine = doc.getRootElement ();
            Attribute attrib = racine.getAttribute (attributeName);
            if (attrib == null)
            {
                return "";
            }
            else
            {
                return attrib.getValue ();
            }
        }
        catch (Exception e)
        {
            logger.fatal ("Erreur lors de la récupération des attributs");
            logger.fatal (e);
            return "";
        }
    }

    /**
     * ** Converti une chaine contenant une date jjmmaa en date aaaammjj
     * 
     * @param date6
     * @param dateNaissance
     * @return
     * @throws Exception
     */
    public static String convertDate6to8 (String date6, boolean dateNaissance) throws Exception
    {
        // Seule une date de 6 caracteres est convertie
        if (date6.length () != 6)
        {
            return date6;
        }

        String annee2 = date6.substring (4, 6);
        String mois = date6.substring (2, 4);
        String jour = date6.substring (0, 2);

        int annee2_1900 = 1900 + new Integer (annee2).intValue ();
        int annee2_2000 = 2000 + new Integer (annee2).intValue ();

        Date dateJourF = new Date ();
        SimpleDateFormat dateStandard = new SimpleDateFormat ("yyyy");
        String anneeJour = dateStandard.format (dateJourF);
        int anneeJourInt = new Integer (anneeJour);

        if (dateNaissance)
        {
            if (anneeJourInt < annee2_2000)
            {
                return annee2_1900 + mois + jour;
            }
        }

        int result1900 = anneeJourInt - annee2_1900;
        int result2000 = anneeJourInt - annee2_2000;

        if (result1900 >= 100)
        {
            // Résultat invalide
            return annee2_2000 + mois + jour;
        }
        else if (result1900 > 0 && result1900 < 100)
        {
            // result1900 est une date acceptable
            return annee2_1900 + mois + jour;
        }
        else if (result2000 > 100)
        {
            // Résultat invalide
            return annee2_1900 + mois + jour;
        }
        else if (result2000 > 0 && result2000 < 100)
        {
            // result2000 est une date acceptable
            return annee2_2000 + mois + jour;
        }

        return annee2_2000 + mois + jour;

    }

    /**
     * ** Converti le code personnalise et renvoi une chaine forme amigablement
     * 
     * @param maDate
     * @return
     */
    public String convertDatetoString (String maDate)
    {
        if (maDate == null)
        {
            maDate = "";
        }
        String buffer = "";
        if (maDate.length () == 8)
        {
            buffer = maDate.substring (6, 8) + "/" + maDate.substring (4, 6) + "/" + maDate.substring (0, 4);
        }
        // Pour le cas d'une date complete YYYYMMDDHHMMSS
        if (maDate.length () == 12 || maDate.length () == 14)
        {
            buffer = maDate.substring (6, 8) + "/" + maDate.substring (4, 6) + "/" + maDate.substring (0, 4);
        }
        if (maDate.length () == 10)
        {
            buffer = maDate;
        }
        return buffer;
    }

    public String convertDateToStringWithHour (String maDate)
    {
        String buffer = "";
        if (maDate.length () == 8)
        {
            buffer = maDate.substring (6, 8) + "/" + maDate.substring (4, 6) + "/" + maDate.substring (0, 4);
        }
        // Pour le cas d'une date YYYYMMDDHHMM
        if (maDate.length () == 12)
        {
            buffer = maDate.substring (6, 8) + "/" + maDate.substring (4, 6) + "/" + maDate.substring (0, 4) + " " + maDate.substring (8, 10) + ":" + maDate.substring (10, 12);
        }
        if (maDate.length () == 10)
        {
            buffer = maDate;
        }
        return buffer;
    }

    /**
     * ** Rendu d'un boolean représentant le int direct l'intérieur de sesam (Oui=1/Non=0)
     * 
     * @param valeur
     * @return
     */
    public int convertBooleanToInt (boolean valeur)
    {
        if (valeur)
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }

    /**
     * ** Rendu d'un boolean représentant le String direct l'intérieur de sesam (Oui=O/Non=N)
     * 
     * @param valeur
     * @return
     */
    public String convertBooleanToStr (int valeur)
    {
        if (valeur == 1)
        {
            return "O";
        }
        else
        {
            return "N";
        }
    }

    /**
     * ** Rendu d'un boolean représentant le String direct l'intérieur de sesam (Oui=O/Non=N)
     * 
     * @param valeur
     * @return
     */
    public String convertBooleanToStr (boolean valeur)
    {
        if (valeur)
        {
            return "O";
        }
        else
        {
            return "N";
        }
    }

    /**
     * ** Rendu d'un boolean représentant le String direct l'intérieur de sesam (Oui=O/Non=N)
     * 
     * @param valeur
     * @return
     */
    public String convertBooleanToStr (String valeur)
    {
        if (valeur.equalsIgnoreCase ("1"))
        {
            return "O";
        }
        else
        {
            return "N";
        }

    }

    /**
     * ** Rendu d'un boolean à partir d'une chaine sesam (O ou 1 = vrai)
     * 
     * @param valeur
     * @return
     */
    public boolean convertStrToBoolean (String valeur)
    {
        if (valeur.equalsIgnoreCase ("O") || valeur.equals ("1"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public int convertBooleanStrToInt (String valeur)
    {
        if (valeur.equalsIgnoreCase ("O") || valeur.equals ("1"))
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }

    /**
     * ** Convertir une chaine de date aaaammdd en jjmmaa
     * 
     * @param maDate
     * @return
     */
    public String convertDate8to6invert (String maDate)
    {
        if (maDate.length () == 8)
        {
            return "" + maDate.substring (6, 8) + maDate.substring (4, 6) + maDate.substring (2, 4);
        }
        return "";
    }

    /**
     * ** Converti une date Sesam (jj/mm/aaaa) en aaaammdd.
     * 
     * @param maDate
     * @return
     */
    public String convertDatetoInt (String maDate)
    {
        return convertDatetoInt (maDate, false);
    } // endof convertDatetoInt(String maDate)

    /**
     * ** Converti une date jjmmaa ou jj/mm/aaaa en aaaammdd si la date est vide, resultat "" Si la date est 000000 resultat
     * 00000000
     * 
     * @param maDate
     * @param dateNaissance
     * @return
     */
    public String convertDatetoInt (String maDate, boolean dateNaissance)
    {
        String buffer = "";
        if (maDate.length () == 8)
        {
            buffer = maDate;
        }
        if (maDate.length () == 6)
        {
            String date6 = maDate.substring (0, 2) + maDate.substring (2, 4) + maDate.substring (4, 6);
            date6 = date6.replaceAll ("#", "0");
            try
            {
                buffer = convertDate6to8 (date6, dateNaissance);
            }
            catch (Exception e)
            {
                // Si la date ne peut pas etre convertie, la date est vide
                return "00000000";
            }

            if (maDate.equals ("000000"))
            {
                return "00000000";
            }
        }
        if (maDate.length () == 10)
        {
            if (maDate.substring (0, 2).compareTo ("  ") == 0)
            {
                return "";
            }
            buffer = maDate.substring (6, 10) + maDate.substring (3, 5) + maDate.substring (0, 2);
        }
        // Pour le cas d'une date YYYYMMDDHHMM
        if (maDate.length () == 12)
        {
            buffer = maDate.substring (0, 8);
        }

        if (maDate.length () == 16)
        { // jj/mm/aaaa hh:mm
            buffer = maDate.substring (6, 10) + maDate.substring (3, 5) + maDate.substring (0, 2);
            buffer += maDate.substring (11, 13) + maDate.substring (14, 16);
        }
        return buffer;
    } // endof convertDatetoInt(String maDate,boolean DateNaissance)

    /**
     * ** Converti une date de n'importe quel format vers le format aaaammddhhmm (rajoute le 0000 si besoins
     * 
     * @param maDate
     * @return
     */
    public String convertDatetoIntWithHour (String maDate)
    {
        String buffer = convertDatetoInt (maDate, false);
        if (buffer.length () > 0)
        {
            buffer = buffer + "0000";
        }
        return buffer;
    }

    /**
     * ** Rendu d'une chaine propre pour XML
     * 
     * @param source
     * @return
     */
    public String xmlFormat (String source)
    {
        if (source == null)
        {
            return "";
        }
        String out = source;
        if (this.getOSType () == Utilitaires.OS_MAC)
        {
            // Remplacements XML
            out = out.replaceAll ("È", "é"); //&#233;
            out = out.replaceAll ("Ë", "è");
            out = out.replaceAll ("Î", "ë");
            out = out.replaceAll ("Í", "ê");

            out = out.replaceAll ("Ó", "î"); //&#238;
            out = out.replaceAll ("Ô", "ï");

            out = out.replaceAll ("Ù", "ô"); //&#244;

            out = out.replaceAll ("\u2021", "à");
            out = out.replaceAll ("\u201a", "â");
            out = out.replaceAll ("Á", "ç");
            out = out.replaceAll ("\u02da", "û"); //&#251;
        }

        out = out.replaceAll ("°", "o"); //&#176;

        out = out.replaceAll ("&", "&#38;");
        out = out.replaceAll ("\"", "&#34;");
        out = out.replaceAll ("<", "&#60;");
        out = out.replaceAll ("@", "&#64;");
        out = out.replaceAll ("€", "&#8364;"); //&#8364;

        out = out.replaceAll ("à", "&#224;");
        out = out.replaceAll ("â", "&#226;");
        out = out.replaceAll ("ç", "&#231;");
        out = out.replaceAll ("è", "&#232;");
        out = out.replaceAll ("é", "&#233;");
        out = out.replaceAll ("ê", "&#234;");
        out = out.replaceAll ("ë", "&#235;");

        out = out.replaceAll ("î", "&#238;");
        out = out.replaceAll ("ï", "&#239;");

        out = out.replaceAll ("ô", "&#244;");
        out = out.replaceAll ("û", "&#251;");

        out = out.replaceAll ("È", "&#200;");
        out = out.replaceAll ("É", "&#201;");
        out = out.replaceAll ("Ê", "&#202;");
        out = out.replaceAll ("Ë", "&#203;");

        out = out.replaceAll ("Ô", "&#212;");
        out = out.replaceAll ("Ù", "&#217;");
        out = out.replaceAll ("Û", "&#219;");

        out = out.replaceAll ("À", "&#192;");
        out = out.replaceAll ("Â", "&#194;");

        out = out.replaceAll ("Î", "&#206;");
        out = out.replaceAll ("Ï", "&#207;");

        // Autres remplacements
        out = out.replaceAll ("\u009c", "oe");

        // Caractères interdits
        out = out.replaceAll ("\u0004", "");
        out = out.replaceAll ("\u001C", "");
        out = out.replaceAll ("\u0000", "");

        out = out.replaceAll ("\n", "&#10;");
        out = out.replaceAll ("\r", "&#13;");
        out = out.replaceAll ("\f", "&#10;&#13;");

        return out;

    }

    /**
     * ** Fonction qui renseigne un parametre en base de donnee
     * 
     * @param numMedecin  Numéro du médecin
     * @param numParam Référence du paramètre
     * @param value Valeur du paramètre
     * @param session session Hibernate
     */
    public void setParamFromDatabase (int numMedecin, int numParam, String value, Session session)
    {
        setParamFromDatabase (numMedecin, numParam, value, "", session);
    }

    /**
     * ** Fonction qui renseigne un parametre en base de donnee
     * 
     * @param numMedecin  Numéro du médecin
     * @param numParam Référence du paramètre
     * @param value Valeur du paramètre
     * @param commentaire commentaire optionnel
     * @param session session Hibernate
     */
    public void setParamFromDatabase (int numMedecin, int numParam, String value, String commentaire, Session session)
    {
        String out = "";
        String commentaire80 = "";


        if(commentaire.length() > 80)
            commentaire80 = commentaire.substring(0, 80);
        else
            commentaire80 = commentaire;

        try
        {
                //Permet de savoir si un enregistrement existe ou non. Dans le cas ou un enregistrement
            	//avec les critères sus-cités existe, on vas donc faire une update sinon on va créer un nouvel objet
                String requete = "from DmParametresMedecin as tb where tb.Code=" + numParam + " and tb.Identifiant=" + numMedecin;
                String requeteCount = "select count(*) " + requete;

                if( ( (Integer) ( session.iterate (requeteCount).next ())).intValue () == 0)
                {
                    DmParametresMedecin struc = new DmParametresMedecin ();
                    struc.setId (new Long (currentTimeNano ()));
                    struc.setIdentifiant (new Integer(numMedecin));
                    struc.setCommentaires (commentaire80);
                    struc.setCode(new Integer(numParam));
                    struc.setValeur(value);
                    // Création du nouvel enregistrement
                    session.save (struc);
                }
                else
                {
                    List list = session.find (requete);
                    Iterator it = list.iterator ();
                    DmParametresMedecin struc = (DmParametresMedecin) it.next ();

                    struc.setValeur(value);
                    // Mise à jour du premier enregistrement trouvé
                    session.update (struc);
                }


        }
        catch (Exception e)
        {
            logger.error ("Impossible d'enregistrer le paramètre " + numParam + " du médecin " + numMedecin, e);
        }

    }


    /**
     * ** Fonction qui récupère un paramètre en base de données
     * 
     * @param numMedecin : Le id d'un médecin
     * @param numParam : Le id du paramètre à récupérer
     * @param session : session Hibernate
     * @return un String de la valeur du paramètre demandé
     */
    public String getParamFromDatabase (int numMedecin, int numParam, Session session)
    {
        String out = "";
        try
        {
            String requete = "from DmParametresMedecin as tb where tb.Code=" + numParam + " and tb.Identifiant=" + numMedecin;
            String requeteCount = "select count(*) " + requete;


            if( ( (Integer) ( session.iterate (requeteCount).next ())).intValue () == 0)
            {
                out = "";
            }
            else
            {
                List list = session.find (requete);
                Iterator it = list.iterator ();
                DmParametresMedecin struc = (DmParametresMedecin) it.next ();
                out =  struc.getValeur();
            }
            return out;
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * ** Fonction qui récupère un paramètre en base de données
     * 
     * @param numMedecin : Le id d'un médecin
     * @param numParam : Le id du paramètre à récupérer
     * @return un String de la valeur du paramètre demandé
     */
    public String getParamFromDatabase (int numMedecin, int numParam)
    {
        String out = "";
        Session session = null;
        Transaction tx = null;
        try
        {
            // Début opération avec la base de données
            session = HibernateUtil.currentSession ();
            tx = session.beginTransaction ();
            session.setFlushMode (FlushMode.COMMIT);

            String requete = "from DmParametresMedecin as tb where tb.Code=" + numParam + " and tb.Identifiant=" + numMedecin;
            String requeteCount = "select count(*) " + requete;


            if( ( (Integer) ( session.iterate (requeteCount).next ())).intValue () == 0)
            {
                out = null;
            }
            else
            {
                List list = session.find (requete);
                Iterator it = list.iterator ();
                DmParametresMedecin struc = (DmParametresMedecin) it.next ();
                out =  struc.getValeur();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace ();
        }
        finally
        {
            try
            {
                if (tx != null)
                {
                    tx.rollback ();
                }
            }
            catch (Exception e)
            {}
            try
            {
                if (session != null)
                {
                    HibernateUtil.closeSession ();
                }
            }
            catch (Exception e)
            {}

        }
        return out;
    }


    /**
     * Permet de choisir un valueCode dans une ligne pour une table, et avoir en retour l'enregistrement correspondant
     *
     * @param codeValue
     * @param TableName
     * @param codeColumn
     * @param session
     * @return
     */
    public Object findLibelleFromCode (String codeValue, String TableName, String codeColumn,Session session)
    {
        Object out = null;
        try
        {
            String requete = "from "+TableName+" as tb where tb."+codeColumn+"=?";
            String requeteCount = "select count(*) " + requete;


            if( ( (Integer) ( session.iterate (requeteCount, codeValue, Hibernate.STRING).next ())).intValue () == 0)
            {
                out = null;
            }
            else
            {
                List list = session.find (requete, codeValue, Hibernate.STRING);
                Iterator it = list.iterator ();
                out = it.next();
            }
        }
        catch (Exception e)
        {
        	out = null;
        }

        return out;
    }


    /**
     * ** Renvoie la valeur d'un attribut present dans une liste passee en parametre
     * 
     * @param attribLst
     * @param attribName
     * @return
     */
    public String getAttributeFromList (String attribLst, String attribName)
    {
        SAXBuilder sxb = new SAXBuilder ();
        StringReader sr = new StringReader ("<stream " + attribLst + "/>");
        try
        {
            Document document = sxb.build (sr);
            sr.close ();
            Element racine = document.getRootElement ();

            Attribute monAttribut = racine.getAttribute (attribName);
            if (monAttribut == null)
            {
                return "";
            }
            else
            {
                return monAttribut.getValue ();
            }

        }
        catch (Exception e)
        {
            return "";
        }

    }

    /**
     * ** Tronque une chaine d'un caractere de depart et d'une taille specifiee
     * 
     * @param strChaine
     * @param debut
     * @param longueur
     * @return
     */
    public String substring2 (String strChaine, int debut, int longueur)
    {
        String strRetour = "";
        // Si la chaine est plus courte que le caractere de depart, on renvoie une chaine vide
        if (strChaine.length () < debut)
        {
            strRetour = "";
        }
        else
        {
            strChaine = strChaine.substring (debut);
            if (strChaine.length () > longueur)
            {
                strRetour = strChaine.substring (0, longueur);
            }
            else
            {
                strRetour = strChaine;
            }
        }
        return strRetour;
    }

    /**
     * ** Ajoute plus un à la chaine passee en parametre et s'il depasse 999, revient à 001
     * 
     * @param noFichierPrecedent
     * @return
     */
    public String addFichierFSE (String noFichierPrecedent)
    {
        return addLotFSE (noFichierPrecedent, 999);
    }

    /**
     * ** Ajoute plus un à la chaine passee en parametre et s'il depasse le maximum specifie, revient à 001
     * 
     * @param noLotPrecedent
     * @return
     */
    public String addLotFSE (String noLotPrecedent, int maxNoLot)
    {
        int MAX = 999;
        if (maxNoLot > 0 && maxNoLot < 1000)
        {
            MAX = maxNoLot;
        }
        if (noLotPrecedent.length () == 0)
        {
            return "001";
        }
        int nombre = new Integer (noLotPrecedent);
        nombre++;
        if (nombre > MAX)
        {
            nombre = 1;
        }

        DecimalFormat formatter = new DecimalFormat ("000");

        return formatter.format (nombre);
    }

    public static void main (String[] args)
    {
        new Utilitaires ().addLotDRE ("AAB", "AAC");
    }

    // ### ### LOT DRE ### ###

    /**
     * ** lotDernier doit etre une chaine a trois caractere Il sera ajouter de 1 Les numeros generes se suivent Si depasse le
     * maximum alors on retourne AAA
     * 
     * @param noLotPrecedent
     * @return
     */
    public String addLotDRE (String noLotPrecedent, String maxNoLot)
    {
        if (maxNoLot.length () != 3)
        {
            maxNoLot = "ZZZ";
        }
        int MAX = (maxNoLot.charAt (0) - 65) * (int) Math.pow (26, 2) + (maxNoLot.charAt (1) - 65) * 26 + (maxNoLot.charAt (2) - 65);

        if (MAX > 17575)
        {
            MAX = 17575;
        }

        if (noLotPrecedent.length () == 0)
        {
            return "AAA";
        }

        int nombre = (noLotPrecedent.charAt (0) - 65) * (int) Math.pow (26, 2) + (noLotPrecedent.charAt (1) - 65) * 26 + (noLotPrecedent.charAt (2) - 65);

        nombre++;
        if (nombre > MAX)
        {
            nombre = 0;
        }

        int i = 2; // Indexparcours
        char[] c = {'A', 'A', 'A'}; // tableau de 3 cases

        boolean fin = false;
        int quotient = nombre / 26;

        while (!fin && i >= 0)
        {
            int reste = nombre % 26;
            c[i] = (char) (reste + 65);
            i--;
            if (quotient == 0)
            {
                fin = true;
            }
            else
            {
                nombre = quotient;
                quotient = nombre / 26;
            }
        }

        return new String (c);
    }

    /**
     * ** Renvoie FALSE si le numero de lot est numerique et TRUE sinon
     * 
     * @param noLot
     * @return
     */
    public boolean lotIsDRE (String noLot)
    {
        try
        {
            int i = new Integer (noLot);
        }
        catch (Exception e)
        {
            return true;
        }

        return false;
    }

    /**
     * ** Controle d'une date (et verifie que jj/mm!>31/12 et pas <01/01
     * 
     * @param sDate
     * @return
     */
    public boolean ControlDate (String sDate)
    {
        if (sDate.length () == 10)
        {
            try
            {
                String[] buff = sDate.split ("/");
                if (buff.length != 3)
                {
                    return false;
                }

                int num = new Integer (buff[0]);
                if (num < 1 || num > 31)
                {
                    return false;
                }
                num = new Integer (buff[1]);
                if (num < 1 || num > 12)
                {
                    return false;
                }

                return true;
            }
            catch (Exception e)
            {
                return false;
            }

        }

        if (sDate.length () == 8)
        {
            try
            {
                String[] buff = new String[3];
                buff[0] = sDate.substring (6, 8);
                buff[1] = sDate.substring (4, 6);

                int num = new Integer (buff[0]);
                if (num < 1 || num > 31)
                {
                    return false;
                }
                num = new Integer (buff[1]);
                if (num < 1 || num > 12)
                {
                    return false;
                }

                return true;
            }
            catch (Exception e)
            {
                return false;
            }

        }

        return false;
    }

    /**
     * ** Mise en forme d'une chaine a une taille fixe, en la tronquant ou en la completant avec un caractere de remplissage,
     * cadree a gauche ou a droite
     * 
     * @param chaine
     *            : La chaine à formater
     * @param taille
     *            : Dimension de la nouvelle chaine
     * @param typeCadrage
     *            : 0 = cadrage gauche ; 1 = droite
     * @param caracRemplissage
     *            : caractere de remplissage
     * @return
     */
    public String formaterChaine (String chaine, int taille, int typeCadrage, String caracRemplissage)
    {
        // Cas limites
        if (taille <= 0)
        {
            return "";
        }
        if (chaine.length () == taille)
        {
            return chaine;
        }

        // Si la chaine est trop grande, retourner chaine tronquee
        if (chaine.length () > taille)
        {
            if (typeCadrage == 0)
            {
                return chaine.substring (0, taille);
            }
            else
            {
                return chaine.substring (chaine.length () - taille, chaine.length ());
            }
        }

        // Chaine trop petite, completer avec le caractere de remplissage
        if (typeCadrage == 0)
        {
            String output = chaine;
            for (int i = chaine.length (); i < taille; i++)
            {
                output += caracRemplissage;
            }
            return output;
        }
        else
        {
            String output = "";
            for (int i = 0; i < taille - chaine.length (); i++)
            {
                output += caracRemplissage;
            }
            output += chaine;
            return output;
        }
    }

    /**
     * ** Calcule le decalage en jours entre deux dates aaaammjj (i.e. dateB-dateA)
     * 
     * @param dateA
     * @param dateB
     * @return
     */
    public int dateDiff (String dateA, String dateB)
    {
        Calendar calendrierDA = new GregorianCalendar (new Integer (dateA.substring (0, 4)).intValue (), new Integer (dateA.substring (4, 6)).intValue () - 1, new Integer (dateA.substring (6, 8)).intValue ());
        Calendar calendrierDB = new GregorianCalendar (new Integer (dateB.substring (0, 4)).intValue (), new Integer (dateB.substring (4, 6)).intValue () - 1, new Integer (dateB.substring (6, 8)).intValue ());

        long tempsA = calendrierDA.getTimeInMillis (); /* conversion en millisecondes */
        long tempsB = calendrierDB.getTimeInMillis (); /* conversion en millisecondes */
        long nbJours = Math.round ((tempsB - tempsA) / (1000.0 * 60 * 60 * 24)); /* convertion en jours */

        return (int)nbJours;
    }

    /**
     * ** Ajouter un ObjGrpInfo à un autre
     * 
     * @param grpSource
     * @param grpDestination
     */
    public void addGroups (ObjGrpInfo grpSource, ObjGrpInfo grpDestination)
    {
        if (grpSource != null)
        {
            for (int i = 0; i < grpSource.size (); i++)
            {
                grpDestination.add (grpSource.elementAt (i));
            }
        }
    }

    /**
     * ** Indique si la date est une date standard ou une date lunaire
     * 
     * @param sDate	Date à controler
     * @return	0 - date invalide	1 - date standard	2 - date lunaire
     */
    public int DateStandardOuLunaire (String sDate)
    {
        int	j, m, a;
        int DateStandardOuLunaire = 0;

        if (sDate.length() != 0)
        {
            j = 0;
            m = 0;

            // Dates au format standard à 2 positions (jj/mm)
            if ((sDate.substring(2, 3)).compareTo("/") == 0 && (sDate.substring(5, 6)).compareTo("/") == 0)
            {
                j = new Integer (sDate.substring (0, 2)).intValue ();
                m = new Integer (sDate.substring (3, 5)).intValue ();

                // Si forcement une date lunaire
                if (j > 31 || m > 12)
                {
                    // Date lunaire
                    DateStandardOuLunaire = 2;
                }
            }

            // Date non determinee
            if (DateStandardOuLunaire == 0)
            {
                // Date incertaine, forcement une date standard
                DateStandardOuLunaire = 1;
            }

            // Si date incertaine a soumettre a un controle plus profond
            if (DateStandardOuLunaire != 1)
            {
                DateStandardOuLunaire = 0;

                // Dates au format standard (jj/mm/aaaa)
                if ((sDate.substring (2, 3)).compareTo ("/") == 0 && (sDate.substring (5, 6)).compareTo ("/") == 0)
                {
                    j = new Integer (sDate.substring(0, 2)).intValue ();
                    m = new Integer (sDate.substring(3, 5)).intValue ();
                    a = new Integer (sDate.substring(6, 10)).intValue ();

                    // Si tout est un minimum ok
                    if (j > 0 && m > 0 && a >= 0)
                    {
                        // Si date paramétrée à 2 positions (jj/mm/aa)
                        if (a < 100)
                        {
                            // Choix d'une époque équivalente
                            if (a < 30)
                            {
                                a += 2000;
                            }
                            else
                            {
                                a += 1900;
                            }
                        }

                        // Bonne lecture possible après mise en forme => possible ok
                        DateStandardOuLunaire = 2;
                    }
                }
            }
        }

        return DateStandardOuLunaire;
    }


    /**
     * ** Recherhe le nom de la caisse
     * 
     * @param codeRegime
     * @param codeCaisse
     * @param codeCentre
     * @return
     */
    public String getNomCaisse (String codeRegime, String codeCaisse, String codeCentre, Session session)
    {
        try
        {
            String organismeTrouve = "";

            // un peu de cosmétique pour le régime 01 ou 02
            if (codeRegime.compareTo ("01") == 0 || codeRegime.compareTo ("02") == 0)
            {
                codeCentre = "0000";
            }

            String requete = "select tab.NomCaisse from DicoOrganismes as tab " + "where tab.CodeRegime=? and tab.CodeCaisse = ? and tab.CodeCentre = ?";


            List listeCaisse = session.find (requete, new Object[] {codeRegime, codeCaisse, codeCentre},
                    new Type[] {Hibernate.STRING, Hibernate.STRING, Hibernate.STRING});
            Iterator it = listeCaisse.iterator ();
            if (it.hasNext ())
            {
                organismeTrouve = (String) it.next ();
            }

            return organismeTrouve;
        }
        catch (Exception e)
        {
            return "";
        }
    }


    /**
     * ** Arrondi un nombre double
     * 
     * @param what
     * @param howmuch
     * @return
     */
    public double round (double what, int howmuch)
    {
        BigDecimal valeur = new BigDecimal (what);
        valeur = valeur.setScale (howmuch + 2, BigDecimal.ROUND_HALF_UP);
        valeur = valeur.setScale (howmuch, BigDecimal.ROUND_HALF_UP);
        return valeur.doubleValue ();
    }

    /**
     * ** Détermine si l'acte dentaire est un forfait dentaire CMUcpm ou pas
     * 
     * @param lettreCle
     * @return
     */
    public boolean isForfaitDentaireCMUcpm (String lettreCle, Session session)
    {
        try
        {
            List lstDicoReglemTable1 = session.createQuery ("from DicoReglemTable1 as tab where tab.Codegroupefonctionneldetail='12' and tab.Codegroupefonctionnel='1'").list ();
            for (int i = 0; i < lstDicoReglemTable1.size (); i++)
            {
                DicoReglemTable1 enreg = (DicoReglemTable1) lstDicoReglemTable1.get (i);
                if (enreg.getCodeprestation ().equalsIgnoreCase (lettreCle))
                {
                    return true;
                }
            }
            return false;
        }
        catch (Exception e)
        {
            logger.error ("Impossible d'executer la fonction <isForfaitDentaireCMUcpm>");
            logger.error (e);
        }

        return false;
    }

    /**
     * ** Détermine si l'acte dentaire est un soin d'ODF ou pas
     * 
     * @param lettreCle
     * @return
     */
    public boolean isSoinsDentaireODF (String lettreCle, Session session)
    {
        try
        {
            List lstDicoReglemTable1 = session.createQuery ("from DicoReglemTable1 as tab where tab.Codegroupefonctionnel='1' and tab.Codegroupefonctionneldetail='10'").list ();
            for (int i = 0; i < lstDicoReglemTable1.size (); i++)
            {
                DicoReglemTable1 enreg = (DicoReglemTable1) lstDicoReglemTable1.get (i);
                if (enreg.getCodeprestation ().equalsIgnoreCase (lettreCle))
                {
                    return true;
                }
            }
            return false;
        }
        catch (Exception e)
        {
            logger.error ("Impossible d'executer la fonction <isSoinsDentaireODF>");
            logger.error (e);
        }
        return false;
    }
    
    /**
     * ** Détermine si l'acte dentaire est une prothese dentaire ou pas
     * 
     * @param lettreCle
     * @param regroupement : code de regroupement, compare egalement au code prestation
     * @return
     */
    public boolean isProtheseDentaire (String lettreCle, String regroupement, Session session)
    {
        try
        {
            List lstDicoReglemTable1 = session.createQuery ("from DicoReglemTable1 as tab where tab.Codegroupefonctionnel='1' and (tab.Codegroupefonctionneldetail='2' or tab.Codegroupefonctionneldetail='10')").list ();
            for (int i = 0; i < lstDicoReglemTable1.size (); i++)
            {
                DicoReglemTable1 enreg = (DicoReglemTable1) lstDicoReglemTable1.get (i);
                if (enreg.getCodeprestation ().equalsIgnoreCase (lettreCle))
                {
                    return true;
                }
                if (enreg.getCodeprestation ().equalsIgnoreCase (regroupement))
                {
                    return true;
                }
            }
            return false;
        }
        catch (Exception e)
        {
            logger.error ("Impossible d'executer la fonction <isProtheseDentaire>");
            logger.error (e);
        }
        return false;
    }

    /**
     * ** Renvoie le type de l'OS
     * 
     * @return
     */
    public int getOSType ()
    {
        String osName = System.getProperty ("os.name").toUpperCase ();
        if (osName.indexOf ("WINDOWS") > -1)
        {
            return OS_WINDOWS;
        }
        else if (osName.indexOf ("MAC") > -1)
        {
            return OS_MAC;
        }
        // Le reste n'a pas d'importance
        else
        {
            return OS_UNIX;
        }

    }

    /**
     * ** Recuperer les medecins du centre si l'idMedecin renseigne est un medecin du centre
     * 
     * @param idMedecin
     * @return
     */
    public int[] recupererMedecinsCentreSante (int idMedecin, Session session)
    {
        int[] retour;
        try
        {
            // Recup du medecin
            List lstMedecinPr = session.find ("from DmMedecinsUtilisateurs as tab where tab.Identifiant=" + idMedecin);
            Iterator itMedecinPr = lstMedecinPr.iterator ();
            DmMedecinsUtilisateurs medPr = (DmMedecinsUtilisateurs) itMedecinPr.next ();

            int idCentre = medPr.getIdEtablissement ();
            boolean centreSante = false;
            boolean medecinsanscps = false;

            // Determiner si le medecin appartient a un centre de SANTE
            if (idCentre != 0)
            {
                List lstEtablissements = session.find ("from DgEtablissements as tab where tab.Identifiant=" + idCentre);
                Iterator itEtablissements = lstEtablissements.iterator ();
                DgEtablissements etab = (DgEtablissements) itEtablissements.next ();
                if (etab.getType ().intValue () == 2)
                {
                    // C'est un centre de SANTE
                    centreSante = true;
                }
                else
                {
                    // C'set un centre autres qu'un centre de SANTE
                    centreSante = false;
                }

                if (medPr.getSansCps ().intValue () == 1)
                {
                    medecinsanscps = true;
                }

            }

            if ( (idCentre != 0) && centreSante && (!medecinsanscps))
            {
                // le medecin renseigne est un medcine du centre
                // Recup des médecins du centre
                List lstMedecinCentre = session.find ("from DmMedecinsUtilisateurs as tab where tab.IdEtablissement=" + idCentre);
                Iterator itMedecinCentre = lstMedecinCentre.iterator ();

                // Definition de la liste des médecins
                retour = new int[lstMedecinCentre.size ()];

                for (int i = 0; i < lstMedecinCentre.size (); i++)
                {
                    DmMedecinsUtilisateurs med = (DmMedecinsUtilisateurs) itMedecinCentre.next ();
                    retour[i] = med.getIdentifiant ();
                }

                return retour;
            }
            // le medcine renseigne n'est pas un medcine du centre
            retour = new int[1];
            retour[0] = idMedecin; // Transmission du médecin passé en paramètre

        }
        catch (Exception e)
        {

            logger.warn ("Impossible de recupérer les médecins du centre - fonctionnement en mode monoMedecin");
            retour = new int[1];
            retour[0] = idMedecin; // Transmission du médecin passé en paramètre

        }
        return retour;

    }


    /**
     * ** Convertir une chaine en Double
     * @param valeur
     * @param roundPrecision
     * @return undouble arrondi
     */
    public double String2Double(String valeur, int roundPrecision)
    {
        try
        {
            if(valeur.length()==0)return 0.0;
            return round(new Double(valeur),roundPrecision);
        }
        catch (Exception e)
        {
            return 0.0;
        }
    }

    /**
     * ** Copier les conventions définies par l'administrateur à un nouvel utilisateur créé
     * @param idMedecinDest
     */
    public void copierConventionsAdminRoToUsers (int idMedecinDest)
    {
        Session session  = null;
        Transaction tx   = null;


        try
        {
            session      = HibernateUtil.currentSession ();
            tx           = session.beginTransaction ();

            logger.info ("Propagation des conventions de l'administrateur aux utilisateurs");

            List<DgConventions> lstConventionsAdmin = session.createQuery("from DgConventions as tab where tab.Identifiantmedecin=0").list();
            Iterator itConventionsAdmin = lstConventionsAdmin.iterator();

            while(itConventionsAdmin.hasNext())
            {
                DgConventions convAdmin = (DgConventions)itConventionsAdmin.next();

                DgConventions newConv = new DgConventions();
                newConv.setId(new Long(Utilitaires.currentTimeNano()));
                newConv.setIdEtablissement(new Integer(0));
                newConv.setIdentifiantmedecin(new Integer(idMedecinDest));
                newConv.setNumorganismesignataire(convAdmin.getNumorganismesignataire());
                newConv.setTypeconvention(convAdmin.getTypeconvention());
                newConv.setCriteresecondaire(convAdmin.getCriteresecondaire());
                newConv.setTypeaccord(convAdmin.getTypeaccord());
                newConv.setLiborganismesignataire(convAdmin.getLiborganismesignataire());
                newConv.setNumamc(convAdmin.getNumamc());
                newConv.setLibelleamc(convAdmin.getLibelleamc());
                newConv.setOperateurreglement(convAdmin.getOperateurreglement());
                newConv.setCoderoutage(convAdmin.getCoderoutage());
                newConv.setIdentifianthote(convAdmin.getIdentifianthote());
                newConv.setNomdomaine(convAdmin.getNomdomaine());
                newConv.setCodeaiguillagests(convAdmin.getCodeaiguillagests());
                newConv.setIndicateurconventiongroupee(convAdmin.getIndicateurconventiongroupee());
                newConv.setIndicateurusageattestation(convAdmin.getIndicateurusageattestation());
                newConv.setIndicateurdesactivationsts(convAdmin.getIndicateurdesactivationsts());
                newConv.setGestiondreannulation(convAdmin.getGestiondreannulation());
                newConv.setGestiondrerectification(convAdmin.getGestiondrerectification());
                newConv.setApplicationconvention(convAdmin.getApplicationconvention());
                newConv.setApplicationsystematique(convAdmin.getApplicationsystematique());
                newConv.setDateapplicationconvention(convAdmin.getDateapplicationconvention());
                session.save(newConv);


            }

            List<DgConventionsRegroupement> lstConventionsRgpAdmin = session.createQuery("from DgConventionsRegroupement as tab where tab.Identifiantmedecin=0").list();
            Iterator itConventionsRgpAdmin = lstConventionsRgpAdmin.iterator();

            while(itConventionsRgpAdmin.hasNext())
            {
                DgConventionsRegroupement convRgpAdmin = (DgConventionsRegroupement) itConventionsRgpAdmin.next();

                DgConventionsRegroupement newConv = new DgConventionsRegroupement();
                newConv.setId(new Long(Utilitaires.currentTimeNano()));
                newConv.setIdEtablissement(new Integer(0));
                newConv.setIdentifiantmedecin(new Integer(idMedecinDest));
                newConv.setNumeroamc(convRgpAdmin.getNumeroamc());
                newConv.setTypeconvention(convRgpAdmin.getTypeconvention());
                newConv.setCriteresecondaire(convRgpAdmin.getCriteresecondaire());
                newConv.setLibelleorganismeamc(convRgpAdmin.getLibelleorganismeamc());
                newConv.setNumerosignataire(convRgpAdmin.getNumerosignataire());
                session.save(newConv);
            }

            tx.commit();
            HibernateUtil.closeSession();
        }
        catch (Exception e)
        {
            logger.warn("Impossible de propager les conventions administrateur aux utilisateurs !");
            try
            {
                if (tx != null)
                {
                    tx.rollback ();
                }
                if (session != null)
                {
                    HibernateUtil.closeSession ();
                }
            } catch(Exception e2) {}
        }

    }

    /**
     * Utiliser une librairie ini pour aller directement chercher les valeurs voulues au lieu de les parser
     * @return
     */
    public boolean lireSesamIni()
    {

        IniUtils ini = new IniUtils();
        try {
            SesamVitaleWrapper sv = new SesamVitaleWrapper();
            ini.load(sv.getSesamIniPath());

            String stspath = ini.get("STS", "RepertoireTable");
            String srtpath = ini.get("SRT", "RepertoireTable");
            String ssvpath = ini.get("SSV", "RepertoireTable");
            String admpath = ini.get("COMMUN", "RepertoireTravail");

            switch (this.getOSType()) {
                case Utilitaires.OS_WINDOWS:
                    WIN_API_SSV = ssvpath;
                    WIN_API_SRT = srtpath;
                    WIN_API_STS = stspath;
                    WIN_API_ADM = admpath;
                    break;
                case Utilitaires.OS_MAC:
                    MAC_API_SSV = ssvpath;
                    MAC_API_SRT = srtpath;
                    MAC_API_STS = stspath;
                    MAC_API_ADM = admpath;
                    break;
            }

        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Préformater des données XML avant leur affichage
     * @param input données d'entrée
     * @param indent taille de l'indentation
     * @return données formatées
     */
    public String prettyFormat(String input, int indent)
    {
        try
        {
             Source xmlInput = new StreamSource(new StringReader(input));
             StringWriter stringWriter = new StringWriter();
             StreamResult xmlOutput = new StreamResult(stringWriter);
             TransformerFactory transformerFactory = TransformerFactory.newInstance();
             // Interdire l'acces aux DTD et feuilles de style externes, si l'implementation le permet
             try
             {
                 transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
                 transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
             }
             catch (IllegalArgumentException e)
             {
             }
             transformerFactory.setAttribute("indent-number", indent);
             Transformer transformer = transformerFactory.newTransformer();
             transformer.setOutputProperty(OutputKeys.INDENT, "yes");
             transformer.transform(xmlInput, xmlOutput);

             return xmlOutput.getWriter().toString();
        }
        catch(Exception e)
        {
            logger.error("Impossible de mettre en forme le XML", e);
        }

        return input;
    }
}
