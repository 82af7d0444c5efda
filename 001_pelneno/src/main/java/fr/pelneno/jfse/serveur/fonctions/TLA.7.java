package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.hibernate.DgBeneficiairesTLA;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.Utilitaires;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class TLA
{

    /**
     * Codes d'erreur renvoyés dans le flux XML
     */
    String errorAPI = "0" ;
    String errorGLOBAL = "0" ;

    /**
     * Gestion du Logger
     */
    static Logger logger = Logger.getLogger(TLA.class) ;

    /**
     * Construit un parseur XML qui ne charge aucune entité ni DTD externe
     */
    private SAXBuilder creerBuilder()
    {
        SAXBuilder sxb = new SAXBuilder();
        sxb.setEntityResolver(new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        return sxb;
    }


    /**
     * Vérifier la validité d'un bénéficiaire
     */
    public String checkBeneficiaire(String buffer)
    {
        logger.info("TLA.checkBeneficiaire - V\u00e9rification qu'un b\u00e9n\u00e9ficiaire est autoris\u00e9") ;

        StringBuffer  dataout = new StringBuffer(32000) ;

        Utilitaires util = new Utilitaires() ;
        Base64 b64 = new Base64() ;


        try {
            // The decoded bytes become text with the platform default charset, so accented
            // characters depend on the server's encoding.
            String data = new String(b64.decode(buffer));
            SAXBuilder sxb = creerBuilder();
            StringReader sr = new StringReader(data) ;
            Document document = sxb.build(sr) ;
            Element racine = document.getRootElement() ;
            boolean donneesEntreeOk = true ;

            //
            // controle des données d'entrée
            //
            String noImmatriculation = "" ;
            String dateNaissance = "" ;
            int rangGemellaire = 0 ;

            // A missing element makes getChild return null and the resulting exception lands in
            // the catch below. So does a non-numeric twin rank, for example "A". Either way no
            // error code is set there and no query runs.
            try {
                noImmatriculation = racine.getChild("IMMATRICULATION").getValue() ;
                dateNaissance = racine.getChild("DATENAISSANCE").getValue() ;
                rangGemellaire = new Integer(racine.getChild("RANGGEMELLAIRE").getValue()).intValue() ;

                // Input rules: the registration number has at least 15 characters, the birth date
                // has exactly 8 characters, and the twin rank is strictly positive. Breaking any
                // of them gives code 2006 and an empty data part.
                if (noImmatriculation.length() < 15 ||
                    dateNaissance.length() != 8 ||
                    rangGemellaire <= 0) {
                    donneesEntreeOk = false ;
                    errorGLOBAL = "2006" ;
                }
            } catch (Exception e) {
                donneesEntreeOk = false ;
            }

            //
            // recuperation des données en base
            //
            if (donneesEntreeOk) {
                Session session = HibernateUtil.currentSession();
                Transaction tx = session.beginTransaction();

                // The twin rank is concatenated as a quoted literal rather than bound. It is an
                // int, so only digits and a sign can reach the query text. The other two values
                // are bound parameters.
                String requete = new StringBuilder("from DgBeneficiairesTLA as tab where tab.Numeroimmatriculation=:noImmatriculation")
                .append(" and ")
                .append("tab.Datenaissance=:dateNaissance")
                .append(" and ")
                .append("tab.Ranggemellaire='")
                .append(rangGemellaire)
                .append("'")
                .toString() ;

                List lstBeneficiaires = session.createQuery(requete)
                                               .setString("noImmatriculation", noImmatriculation)
                                               .setString("dateNaissance", dateNaissance)
                                               .list();

                //
                // Si le bénéficiaire existe, on retourne ses données, sinon on retourne un drapeau VALIDE=0 pour dire
                // qu'il est invalide
                //
                if (lstBeneficiaires.size() > 0) {
                    // When several rows match, only the first one in list order is returned.
                    DgBeneficiairesTLA enreg = (DgBeneficiairesTLA) lstBeneficiaires.get(0) ;

                    dataout.append("<record>") ;
                    dataout.append("<VALIDE>1</VALIDE>") ;
                    dataout.append(new StringBuilder("<NUMEROIMMATRICULATION>")
                           .append(enreg.getNumeroimmatriculation())
                           .append("</NUMEROIMMATRICULATION>")
                           .toString()) ;
                    dataout.append(new StringBuilder("<QUALITE>")
                           .append(enreg.getQualite())
                           .append("</QUALITE>")
                           .toString()) ;
                    dataout.append(new StringBuilder("<DATENAISSANCE>")
                           .append(enreg.getDatenaissance())
                           .append("</DATENAISSANCE>")
                           .toString()) ;
                    dataout.append(new StringBuilder("<RANGGEMELLAIRE>")
                           .append(enreg.getRanggemellaire())
                           .append("</RANGGEMELLAIRE>")
                           .toString()) ;
                    // Only the name and first name go through xmlFormat; the other fields are
                    // appended as read from the database.
                    dataout.append(new StringBuilder("<NOM>")
                           .append(util.xmlFormat(enreg.getNombeneficiaire()))
                           .append("</NOM>")
                           .toString()) ;
                    dataout.append(new StringBuilder("<PRENOM>")
                           .append(util.xmlFormat(enreg.getPrenombeneficiaire()))
                           .append("</PRENOM>")
                           .toString()) ;
                    dataout.append(new StringBuilder("<REGIME>")
                           .append(enreg.getRegimebeneficiiaire())
                           .append("</REGIME>")
                           .toString()) ;
                    dataout.append(new StringBuilder("<CAISSE>")
                           .append(enreg.getCaissebeneficiaire())
                           .append("</CAISSE>")
                           .toString()) ;
                    dataout.append(new StringBuilder("<CENTRE>")
                           .append(enreg.getCentrebeneficiaire())
                           .append("</CENTRE>")
                           .toString()) ;
                    dataout.append(new StringBuilder("<DATELECTURE>")
                           .append(enreg.getDatelecturecartevitale())
                           .append("</DATELECTURE>")
                           .toString()) ;

                    dataout.append("</record>") ;
                } else {
                    // An unknown beneficiary is not an error: VALIDE=0 is returned with the three
                    // input values echoed back and errorGLOBAL left as it is.
                    dataout.append("<record>") ;
                    dataout.append("<VALIDE>0</VALIDE>") ;
                    dataout.append(new StringBuilder("<NUMEROIMMATRICULATION>")
                           .append(noImmatriculation)
                           .append("</NUMEROIMMATRICULATION>")
                           .toString()) ;
                    dataout.append(new StringBuilder("<DATENAISSANCE>")
                           .append(dateNaissance)
                           .append("</DATENAISSANCE>")
                           .toString()) ;
                    dataout.append(new StringBuilder("<RANGGEMELLAIRE>")
                           .append(rangGemellaire)
                           .append("</RANGGEMELLAIRE>")
                           .toString()) ;
                    dataout.append("</record>") ;
                }

                // The transaction is committed and the session closed only on the success path.
                tx.commit() ;
                HibernateUtil.closeSession();
          }
        } catch (HibernateException e)
          {
              // 1001 is a database error and 2001 any other failure, decoding and XML parsing
              // included. The buffer is emptied so that no partial record is sent.
              logger.fatal(e) ;
              errorGLOBAL = "1001";
              e.printStackTrace();
              dataout = new StringBuffer() ;
          }
          catch (Exception e)
          {
              logger.fatal(e) ;
              errorGLOBAL = "2001";
              e.printStackTrace();
              dataout = new StringBuffer() ;
          }

        return util.generateXMLStream("TLA",dataout.toString(),errorGLOBAL,errorAPI);
    }


    /**
     * Lister les bénéficiaires autorisés
     */
    public String listeBeneficiairesAutorises(String buffer)
    {
        logger.info("TLA.listeBeneficiairesAutorises - Recuperation de la liste des b\u00e9n\u00e9ficiaires pouvant etre utilis\u00e9s") ;

        StringBuffer  dataout = new StringBuffer(32000) ;

        Utilitaires util = new Utilitaires() ;
        Base64 b64 = new Base64() ;

        try {
            String data = new String(b64.decode(buffer));
            SAXBuilder sxb = creerBuilder();
            StringReader sr = new StringReader(data) ;
            Document document = sxb.build(sr) ;
            Element racine = document.getRootElement() ;

            // A missing NOM element throws here and ends with code 2001. The name is upper-cased
            // before matching.
            String nomBenef = racine.getChild("NOM").getValue().toUpperCase() ;

            Session session = HibernateUtil.currentSession();
            Transaction tx = session.beginTransaction();

            // Prefix search: "%" is appended to the name, so an empty NOM matches every row. A "%"
            // or "_" typed in the name also acts as a wildcard. Rows come sorted by name, then
            // first name.
            List lstBeneficiaires = session.createQuery(new StringBuilder("from DgBeneficiairesTLA as tab where tab.Nombeneficiaire LIKE :nomBenef")
                                                                .append(" order by tab.Nombeneficiaire,tab.Prenombeneficiaire")
                                                                .toString())
                                           .setString("nomBenef", nomBenef + "%")
                                           .list();

            Iterator itBeneficiaires = lstBeneficiaires.iterator() ;
            // When no row matches, no record is appended and the data part stays empty.
            while (itBeneficiaires.hasNext()) {
                DgBeneficiairesTLA beneficiaire = (DgBeneficiairesTLA) itBeneficiaires.next() ;

                dataout.append("<record>") ;
                dataout.append(new StringBuilder("<NUMEROIMMATRICULATION>")
                       .append(beneficiaire.getNumeroimmatriculation())
                       .append("</NUMEROIMMATRICULATION>")
                       .toString()) ;
                dataout.append(new StringBuilder("<QUALITE>")
                       .append(beneficiaire.getQualite())
                       .append("</QUALITE>")
                       .toString()) ;
                dataout.append(new StringBuilder("<DATENAISSANCE>")
                       .append(beneficiaire.getDatenaissance())
                       .append("</DATENAISSANCE>")
                       .toString()) ;
                dataout.append(new StringBuilder("<RANGGEMELLAIRE>")
                       .append(beneficiaire.getRanggemellaire())
                       .append("</RANGGEMELLAIRE>")
                       .toString()) ;
                dataout.append(new StringBuilder("<NOM>")
                       .append(util.xmlFormat(beneficiaire.getNombeneficiaire()))
                       .append("</NOM>")
                       .toString()) ;
                dataout.append(new StringBuilder("<PRENOM>")
                       .append(util.xmlFormat(beneficiaire.getPrenombeneficiaire()))
                       .append("</PRENOM>")
                       .toString()) ;
                dataout.append(new StringBuilder("<REGIME>")
                       .append(beneficiaire.getRegimebeneficiiaire())
                       .append("</REGIME>")
                       .toString()) ;
                dataout.append(new StringBuilder("<CAISSE>")
                       .append(beneficiaire.getCaissebeneficiaire())
                       .append("</CAISSE>")
                       .toString()) ;
                dataout.append(new StringBuilder("<CENTRE>")
                       .append(beneficiaire.getCentrebeneficiaire())
                       .append("</CENTRE>")
                       .toString()) ;
                dataout.append(new StringBuilder("<DATELECTURE>")
                       .append(beneficiaire.getDatelecturecartevitale())
                       .append("</DATELECTURE>")
                       .toString()) ;

                dataout.append("</record>") ;
            }

            tx.commit() ;
            HibernateUtil.closeSession();
          }
        catch (HibernateException e)
          {
              // Unlike checkBeneficiaire, the buffer is not emptied here, so records appended
              // before the failure are still sent with the error code.
              logger.fatal(e) ;
              errorGLOBAL = "1001";
              e.printStackTrace();
          }
          catch (Exception e)
          {
              logger.fatal(e) ;
              errorGLOBAL = "2001";
              e.printStackTrace();
          }

        return util.generateXMLStream("TLA",dataout.toString(),errorGLOBAL,errorAPI);
    }


}
