/*
 * Serves requests about stored invoices (DmFactures rows), each of which holds a base64 block of
 * information groups that DecodageAPI turns into an ObjGrpInfo tree. Every public method takes a
 * base64-encoded XML document of record elements, opens a Hibernate session and transaction, and
 * finds each record's invoice by invoice number and doctor id. Each method answers through
 * util.generateXMLStream with the codes held in errorGLOBAL and errorAPI. chargeFormulaire and
 * chargerMontantsAMC return groups as XML, and saveMontantAMC rewrites one amount in place.
 * saveFacture edits the groups, has the SV servlet format them through Connexions, then stores a
 * new invoice and marks the original. A failure rolls back the whole transaction and reports 1001
 * for Hibernate errors or 2001 for any other exception.
 */
package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.hibernate.DmFactures;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0150;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0151;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0160;
import fr.pelneno.jfse.groupesInformationAPI.GRP_0161;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1110;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1120;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1321;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1410;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1420;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1610;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1620;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1630;
import fr.pelneno.jfse.groupesInformationAPI.GRP_1910;
import fr.pelneno.jfse.groupesInformationAPI.ObjGrpInfo;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.decodageAPI.DecodageAPI;
import fr.pelneno.jfse.serveur.network.Connexions;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.StringReader;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.type.Type;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 
 * Traitement des DRE DAR (réactualisation ou annulation).
 * Cette classe permet de récupérer les informations d'une DRE en vue de leur
 * modification via l'interface utilisateur Elle permet également de modifier et
 * de sauvegarder ces informations dans une nouvelle DRE.
 * 
 */

public class DAR
{
  /**
   * Code taken from the SV servlet reply in saveFacture. It starts at "0" and is sent back in
   * every reply.
   */
  String errorAPI                   = "0";
  /**
   * Global status sent back with each reply: "1001" after a Hibernate error, "2001" after any
   * other exception, "5" when the SV servlet gives no reply, or the value copied from that
   * servlet's reply. These fields start at "0" once per instance and the methods only ever assign
   * them.
   */
  String errorGLOBAL                = "0";
  static Logger logger =
                                   Logger.getLogger(DAR.class);
  /**
   * Helper shared by all methods for XML escaping, rounding, date conversion, doctor parameter
   * lookup and building the final reply.
   */
  Utilitaires  util                   = new Utilitaires();

  /**
   * Builds the parser used for every incoming document and servlet reply. External general and
   * parameter entities are switched off, and any entity that is still resolved is read as empty
   * text.
   */
  private static SAXBuilder newSAXBuilder()
  {
    SAXBuilder sxb = new SAXBuilder();
    sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
    sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    // Every entity reference, a DOCTYPE's external DTD included, resolves to an empty stream, so
    // nothing outside the given string is read during parsing.
    sxb.setEntityResolver(new EntityResolver()
    {
      public InputSource resolveEntity(String publicId, String systemId)
      {
        return new InputSource(new StringReader(""));
      }
    });
    return sxb;
  }

  /**
   * Cleanup shared by the catch blocks. tx is null when the failure came before beginTransaction,
   * so it is rolled back only if a transaction was begun. The session is closed in both cases.
   * Exceptions thrown during cleanup are dropped, so the error code already set and the logged
   * cause stay those of the first failure.
   */
  private static void annulerTransaction(Transaction tx)
  {
    try
    {
      if (tx != null)
        tx.rollback();
      HibernateUtil.closeSession();
    }
    catch (Exception e2)
    {}
  }

  /**
   * Expects records that carry NUMFACTURE and IDMEDECIN. For each matching invoice it emits one
   * record built from the first 1120, 1110 and 1321 groups of its stored block, plus name and
   * securing type from the row, for the edit form used by saveFacture.
   */
  public String chargeFormulaire(String buffer)
  {
    // ****************************************************************************
    // retour : les informations de la facture en format XML
    
    logger.info("DAR.chargeFormulaire - Chargement des informations d'une facture ");
    // Collects the records of all matched invoices. It gets the listeInfosFacture wrapper only
    // after the loop.
    String dataout = "";

    Base64 b64 = new Base64();
    Session session = null;
    Transaction tx = null;
    try
    {
      // new String(byte[]) decodes the bytes with the platform default charset before the XML is
      // parsed.
      String data = new String(b64.decode(buffer));

      // Construction du XML
      session = HibernateUtil.currentSession();
      // The transaction is begun before parsing, so a malformed document (a JDOMException) reaches
      // the generic catch with tx set, and is rolled back and reported as 2001.
      tx = session.beginTransaction();

      SAXBuilder sxb = newSAXBuilder();
      StringReader sr = new StringReader(data);
      Document doc = sxb.build(sr);
      Element tags = doc.getRootElement();
      // On charge dans une liste tous les éléments ayant pour nom "record"
      List listDates = tags.getChildren("record");

      DecodageAPI decapi;

      // The iterator is advanced once per index step, so both walk the record list in the same
      // order.
      Iterator it = listDates.iterator();
      // Parcours des tous les éléments de la liste

      for (int i = 0; i < listDates.size(); i++)
      {
        Element courant = (Element) it.next(); // Élément courant de la liste
        // JDOM's getChild returns null when the element is absent, so a record without NUMFACTURE
        // or IDMEDECIN fails on getValue and ends the whole call with 2001.
        Element noFacture = courant.getChild("NUMFACTURE");
        Element idMedecin = courant.getChild("IDMEDECIN");
        String condition = "WHERE tab.Nofacture=? AND tab.Identifiantmedecin=?";
        // Bound parameters: the invoice number as a string and the doctor id as an Integer. A
        // non-numeric IDMEDECIN throws NumberFormatException before the query runs.
        List list = session.find("from DmFactures as tab " + condition,
                                 new Object[] { noFacture.getValue(), new Integer(idMedecin.getValue()) },
                                 new Type[] { Hibernate.STRING, Hibernate.INTEGER });
        Iterator itFactures = list.iterator();
        // Only the first match is used. When no invoice matches, next() throws
        // NoSuchElementException and the call ends through the generic catch with 2001, so the
        // null test below guards only a null element.
        DmFactures facture = (DmFactures) itFactures.next();
        if (facture != null)
        {
          // The capacity is set for a single record, and each invoice gets its own buffer.
          StringBuffer buf = new StringBuffer(512000);
          buf.append("<record>");

          decapi = new DecodageAPI();
          // The stored groupeinfosssv column is base64. It is decoded to bytes and parsed into a
          // group tree, and getFromType then selects groups by their numeric type.
          ObjGrpInfo objetCFG_SSV = decapi.decodeBufferComplet(b64.decode(facture
              .getGroupeinfosssv()));
          // Récupération des catégories dans la CFG_SSV
          ObjGrpInfo objetGrp1120 = objetCFG_SSV.getFromType(1120);
          ObjGrpInfo objetGrp1110 = objetCFG_SSV.getFromType(1110);
          ObjGrpInfo objetGrp1321 = objetCFG_SSV.getFromType(1321);

          // NUMDRE is sent empty. The new number is chosen later, from NOUVEAUNODRE or by
          // numbering, in saveFacture.
          buf.append("<NUMDRE></NUMDRE>");
          // Text read from the database row goes through xmlFormat. The group values appended
          // below are inserted as they are.
          buf.append("<NOFACTURE>" + util.xmlFormat(facture.getNofacture()) + "</NOFACTURE>"); // NUMFACTURE
          buf.append("<NOMBENEFICIAIRE>" + util.xmlFormat(facture.getNombeneficiaire()) + "</NOMBENEFICIAIRE>");
          buf.append("<PRENOMBENEFICIAIRE>" + util.xmlFormat(facture.getPrenombeneficiaire())
              + "</PRENOMBENEFICIAIRE>");
          buf.append("<TYPESECURISATION>" + facture.getTypesecurisation()
              + "</TYPESECURISATION>");
          // NUMPS is the identification number followed directly by its key, both taken from the
          // first 1120 group. elementAt(0) assumes that group exists.
          buf.append("<NUMPS>"
              + ((GRP_1120) objetGrp1120.elementAt(0)).NoIdentificationFacturation
              + ((GRP_1120) objetGrp1120.elementAt(0)).ClefNoIdentificationFacturation
              + "</NUMPS>");
          buf.append("<DATEELABORATION>"
              + ((GRP_1110) objetGrp1110.elementAt(0)).DateElaborationFacture
              + "</DATEELABORATION>");
          buf.append("<ORGANISME>"
              + ((GRP_1321) objetGrp1321.elementAt(0)).NoOrganismeComplementaire
              + "</ORGANISME>");
          buf.append("<TYPECONTRAT>"
              + ((GRP_1321) objetGrp1321.elementAt(0)).TypeContrat + "</TYPECONTRAT>");
          buf.append("<NOADHERENT>"
              + ((GRP_1321) objetGrp1321.elementAt(0)).NoAdherent + "</NOADHERENT>");
          buf.append("<NOMDOMAINE>"
              + ((GRP_1321) objetGrp1321.elementAt(0)).NomDomaine + "</NOMDOMAINE>");
          buf.append("<CODEROUTAGE>"
              + ((GRP_1321) objetGrp1321.elementAt(0)).CodeRoutage + "</CODEROUTAGE>");
          buf.append("<INDTRAITEMENT>"
              + ((GRP_1321) objetGrp1321.elementAt(0)).IndicateurTraitement
              + "</INDTRAITEMENT>");
          buf.append("<IDENTHOTE>"
              + ((GRP_1321) objetGrp1321.elementAt(0)).IdentifiantHote + "</IDENTHOTE>");
          // TPAMC is the single character at index 2 of zone 2, so a zone "wxyz" gives "y".
          // saveFacture case 1 writes the edited value back at that same position. A zone shorter
          // than three characters throws here.
          buf.append("<TPAMC>"
              + ((GRP_1321) objetGrp1321.elementAt(0)).DonneesAMC_Zone2.substring(2, 3)
              + "</TPAMC>");

          buf.append("</record>");
          // Records are appended only for invoices that were found. An exception later in the loop
          // leaves these records in dataout without the wrapper.
          dataout += buf.toString();
        }
      }
      // With no match the payload stays an empty string rather than an empty listeInfosFacture
      // element.
      if (dataout.length() > 0)
        dataout = "<listeInfosFacture>" + dataout + "</listeInfosFacture>";
      // The commit ends the read-only transaction before the session that was tied to this call is
      // closed.
      tx.commit();
      HibernateUtil.closeSession();
    }

    catch (HibernateException e)
    {
      errorGLOBAL = "1001";
      // Marks the reply as a database failure and undoes any work begun in this call.
      annulerTransaction(tx);
      logger.fatal(e) ;
    }
    // Exception globale non Hibernate
    catch (Exception e)
    {
      errorGLOBAL = "2001";
      annulerTransaction(tx);
      logger.fatal(e) ;
    }

    // The reply is built on every path, after an error too, using the current dataout and codes.
    return util.generateXMLStream("DAR", dataout, errorGLOBAL,errorAPI);

  }

  /**
   * For each record whose invoice is not yet marked by Dreannulation, this method applies the form
   * values to the stored groups according to TYPEDRE and picks a new invoice number. It has the SV
   * servlet format the groups, and on an accepted reply saves a new DmFactures row and flags the
   * original. The reply holds DEBUG_API dumps and one NOFACTURE record per saved invoice.
   */
  public String saveFacture(String buffer,
                            String identifiantLecteurSV,
                            String argumentsSV)
  {
    // ****************************************************************************
    // retour : les informations de la facture en format XML
    String output = "";
    Base64 b64 = new Base64();
    logger.info("DAR.saveFacture - ");
    // Connexion à la base de données
    Session session = null;
    Transaction tx = null;
    try
    {
      String data = new String(b64.decode(buffer));

      // Construction du XML
      session = HibernateUtil.currentSession();
      tx = session.beginTransaction();

      SAXBuilder sxb = newSAXBuilder();
      StringReader sr = new StringReader(data);
      Document doc = sxb.build(sr);
      Element tags = doc.getRootElement();

      // On charge dans une liste tous les éléments ayant pour nom "record"
      List listDates = tags.getChildren("record");
      
      DecodageAPI decapi;

      Iterator it = listDates.iterator();
      // Parcours des tous les éléments de la liste

      for (int i = 0; i < listDates.size(); i++)
      {
        // Récupération des informations
        Element courant = (Element) it.next(); // Élément courant de la liste
        Element noFacture = courant.getChild("NUMFACTURE");
        Element idMedecin = courant.getChild("IDMEDECIN");
        // On vérifie que la cotation n'a pas été déjà annulée
        String condition = "WHERE tab.Nofacture=? AND tab.Identifiantmedecin=?"
            + " AND tab.Dreannulation='0' ";
        List list = session.find("from DmFactures as tab " + condition,
                                 new Object[] { noFacture.getValue(), new Integer(idMedecin.getValue()) },
                                 new Type[] { Hibernate.STRING, Hibernate.INTEGER });
        Iterator itFactures = list.iterator();
        // Unlike the other methods, a missing or already handled invoice gives null here, and the
        // record is skipped without changing any error code.
        DmFactures facture = itFactures.hasNext() ? (DmFactures) itFactures.next() : null;
        if (facture != null)
        {
          // On récupère les informations de la CFG_SSV
          decapi = new DecodageAPI();
          ObjGrpInfo objetCFG_SSV = decapi.decodeBufferComplet(b64.decode(facture
              .getGroupeinfosssv()));
          // Récupération des catégories dans la CFG_SSV
          ObjGrpInfo groupe1110 = objetCFG_SSV.getFromType(1110);
          ObjGrpInfo groupe1321 = objetCFG_SSV.getFromType(1321);
          ObjGrpInfo groupe1420 = objetCFG_SSV.getFromType(1420);
          // elementAt(0) casts assume the stored block contains at least one 1110 and one 1321
          // group. The same holds for 1910 below, whose totals may be rewritten.
          GRP_1110 grp1110 = (GRP_1110) groupe1110.elementAt(0);
          GRP_1321 grp1321 = (GRP_1321) groupe1321.elementAt(0);

          // Objets pour gérer les montants en cas de tiers payant
          ObjGrpInfo groupe1610 = objetCFG_SSV.getFromType(1610);
          ObjGrpInfo groupe1620 = objetCFG_SSV.getFromType(1620);
          ObjGrpInfo groupe1630 = objetCFG_SSV.getFromType(1630);
          ObjGrpInfo groupe1910 = objetCFG_SSV.getFromType(1910);
          GRP_1910 grp1910 = (GRP_1910) groupe1910.elementAt(0);

          // Détermination du type de DRE
          int typeDRE = new Integer(courant.getChild("TYPEDRE").getValue()).intValue();

          // Création de la nouvelle DRE
          String oldRecapXML = facture.getRecapxml();

          // The original recap XML is parsed here and written out again with pretty formatting as
          // the recap of the new invoice. A malformed recap stops the call with 2001 before
          // anything is sent.
          SAXBuilder sxb2 = newSAXBuilder();
          Document doc2 = sxb2.build(new StringReader(oldRecapXML));
          doc2.getRootElement();

          // Numéro max des factures selon le paramètre 101 du médecin
          String factureMAX = "001000000";
          // Doctor parameter 101 sets the ceiling for automatic numbering. "1" raises it to
          // "1000000000", which the query below treats as no ceiling. Any other value, or no
          // value, keeps numbers below "001000000".
          String param101 = util
              .getParamFromDatabase(new Integer(idMedecin.getValue()).intValue(),
                                    101,
                                    session);
          if (param101 != null && param101.equals("1"))
            factureMAX = "1000000000";
          // Récupération du numéro de la nouvelle facture ou du nouveau numéro
          long numFacture = -1;
          // An empty NOUVEAUNODRE asks for automatic numbering. The element itself must be
          // present, or getValue fails on null.
          if (courant.getChild("NOUVEAUNODRE").getValue().length() != 0)
          {
            try
            {
              // A value that is not a number is ignored, and numFacture stays -1, which leads to
              // automatic numbering.
              numFacture = new Long(courant.getChild("NOUVEAUNODRE").getValue()).longValue();
            }
            catch (Exception e) { }
          }

          // Vérifier le numéro de la nouvelle facture et que cette facture ne soit pas déjà
          // enregistrée
          String numFactureStr = "";
          // Invoice numbers are stored as zero-padded strings of nine digits: 42 becomes
          // "000000042". Larger values keep all their digits.
          DecimalFormat formater000000000 = new DecimalFormat("000000000");
          // Only a positive requested number is checked. Zero or a negative value goes straight to
          // automatic numbering.
          if (numFacture > 0)
          {
            numFactureStr = formater000000000.format(numFacture);
            // Vérifier que ce numéro n'existe pas déjà
            String requete = "select count(*) from DmFactures as tab where tab.Nofacture=?"
                + " and tab.Identifiantmedecin=?";
            // Hibernate's count(*) comes back as an Integer in the first row of the iterator. Any
            // count above zero means this doctor already uses the number.
            int nbFacture = ((Integer) session.iterate(requete,
                                                       new Object[] { numFactureStr, new Integer(idMedecin.getValue()) },
                                                       new Type[] { Hibernate.STRING, Hibernate.INTEGER }).next()).intValue();
            if (nbFacture > 0)
            {
              logger.debug("Le numéro de facture est déjà présent dans la base !");
              numFacture = -1;
              // Formatting -1 gives "-000000001". Because numFacture is now -1, the block below
              // always replaces that string with a numbered value.
              numFactureStr = formater000000000.format(numFacture);
            }
          }

          // Reached when no number was given, when the value was unusable, or when the requested
          // number was taken.
          if (numFacture <= 0)
          {
            // Récupérer le numéro de la nouvelle facture
            // "1000000000" : pas de plafond (comparé comme chaîne, il écarterait les numéros à 9 chiffres)
            int nbValeurs = factureMAX.length() > 9 ? 1 : 2;
            // max runs on the string column. With nine-digit zero padding, text order matches
            // numeric order. For example, a maximum of "000000041" below the ceiling gives 42,
            // formatted as "000000042".
            String requete = "select max(tab.Nofacture) from DmFactures as tab where tab.Identifiantmedecin=?"
                + (nbValeurs > 1 ? " and tab.Nofacture<?" : "");
            List listEnreg = session.find(requete,
                                          Arrays.copyOf(new Object[] { new Integer(idMedecin.getValue()), factureMAX }, nbValeurs),
                                          Arrays.copyOf(new Type[] { Hibernate.INTEGER, Hibernate.STRING }, nbValeurs));
            // max returns one row holding null when the doctor has no matching invoice, so the
            // null test is what leads to number 1.
            if (listEnreg.size() > 0 && listEnreg.get(0) != null)
            {
              String factString = (String) listEnreg.get(0);
              long numFac = new Long(factString).longValue();
              numFacture = numFac + 1L;
              numFactureStr = formater000000000.format(numFacture);
            }
            else
            {
              // Pas de retour, cela signifie que c'est la premiere facture
              numFacture = 1;
              numFactureStr = formater000000000.format(numFacture);
            }
          }

          // Gestion du numéro de la DRE selon le type d'annulation (0,1,2)
          switch (typeDRE)
          {
            // Vidage de la zone 1 et indicateur "2" en fin de zone 2
            case 0:
              // Zone 2 keeps its first three characters and gets "2" appended: "abcd" becomes
              // "abc2". The zone must have at least three characters.
              grp1321.DonneesAMC_Zone1 = "";
              grp1321.DonneesAMC_Zone2 = grp1321.DonneesAMC_Zone2.substring(0, 3) + "2";
              break;
            // Si c'est une Annulation DRE, nouveau numéro de facture et ancien numéro
            // dans la zone 1
            case 1:
              // The new number replaces the one in group 1110. The old number plus seven spaces
              // fills zone 1, so a nine-digit number gives a 16-character zone. Zone 2 keeps its
              // first two characters, then the edited TPAMC, then "A". The 1321 organism fields
              // are overwritten from the form.
              grp1110.NoFacture = numFactureStr;
              grp1321.DonneesAMC_Zone1 = courant.getChild("NUMFACTURE").getValue() + "       ";
              grp1321.DonneesAMC_Zone2 = grp1321.DonneesAMC_Zone2.substring(0, 2)
                  + courant.getChild("TPAMC").getValue() + "A";
              grp1321.NoOrganismeComplementaire = courant.getChild("ORGANISME").getValue();
              grp1321.TypeContrat = courant.getChild("TYPECONTRAT").getValue();
              grp1321.NoAdherent = courant.getChild("NOADHERENT").getValue();
              grp1321.NomDomaine = courant.getChild("NOMDOMAINE").getValue();
              grp1321.CodeRoutage = courant.getChild("CODEROUTAGE").getValue();
              grp1321.IndicateurTraitement = courant.getChild("INDTRAITEMENT").getValue();
              grp1321.IdentifiantHote = courant.getChild("IDENTHOTE").getValue();
              break;
            // Type 2, like any value the switch does not list, leaves the number and AMC zones
            // unchanged.
            case 2:
              // Pas de suppression pour l'instant
              break;
          }
          // Mettre à jour les informations de la facture
          // Date d'elaboration
          grp1110.DateElaborationFacture = util.convertDatetoIntWithHour(courant.getChild("DATEELABORATION")
              .getValue());

          // Gestion des réseaux de tiers payant complémentaire
          int tpAMC = 9;
          // "T", in either case, gives 0 and any other value gives 1. The result is stored as
          // tierspayantamc on the new row.
          if (courant.getChild("TPAMC").getValue().equalsIgnoreCase("T"))
            tpAMC = 0;
          else
            tpAMC = 1;

          // Coché le group Tiers Payant si c'est une FSE tiers payant
          String typeSecu = courant.getChild("TYPESECU").getValue();
          // A securing mode of 5 needs a 1420 group with nature "0" and empty date and origin. One
          // is created or updated. A non-numeric TYPESECU throws here.
          if (new Integer(typeSecu).intValue() == 5)
          {
            if (groupe1420.size() == 0)
            {
              // Faire + 1420 après 1410
              GRP_1420 grp1420 = new GRP_1420();
              // The new 1420 group is placed directly after the first 1410 group, which must
              // exist.
              GRP_1410 grp1410 = (GRP_1410) objetCFG_SSV.getFromType(1410).elementAt(0);
              grp1420.NaturePieceJustificative = "0";
              grp1420.DateValiditePieceJustificative = "";
              grp1420.OriginePieceJustificative = "";
              objetCFG_SSV.addAfter(grp1420, grp1410);
            }
            else
            {
              // Faire la mise à jour du 1420
              GRP_1420 grp1420 = (GRP_1420) groupe1420.elementAt(0);
              grp1420.NaturePieceJustificative = "0";
              grp1420.DateValiditePieceJustificative = "";
              grp1420.OriginePieceJustificative = "";
            }
          }

          // Gestion des montants TP
          boolean gestionMontants = false;
          // Each counter indexes its group list in the order the montant elements appear, so the
          // second "1610" montant updates the second 1610 group. More montant elements than groups
          // makes elementAt throw.
          int compteur1610 = 0;
          int compteur1620 = 0;
          int compteur1630 = 0;
          // Running total in cents of the AMC amounts that are written back. It later fills both
          // 1910 totals.
          int montantAMCtotal = 0; // 1910
          // -----------------------------------------------------------------------------------
          // Mise à jour des montants dans le tiers payant
          List lstMontants = courant.getChildren("montant");
          Iterator itMontants = lstMontants.iterator();
          // With no montant element, the group amounts and the 1910 totals stay as stored, and the
          // new row keeps the original AMC amount.
          if (lstMontants.size() > 0) // S'il n'y a pas de tiers payant inutile de renseigner les
          // montants
          {
            gestionMontants = true;
            // Parcours de la liste des montants
            for (int j = 0; j < lstMontants.size(); j++)
            {
              Element enreg = (Element) itMontants.next();
              String noGroupe = enreg.getChild("NUMGROUPE").getValue();
              // A NUMGROUPE other than 1610, 1620 or 1630 is skipped without error.
              if (noGroupe.equals("1610"))
              {
                GRP_1610 grp1610 = (GRP_1610) groupe1610.elementAt(compteur1610);
                // MONTANTAMC is in euros. It is multiplied by 100 and rounded by util.round to
                // whole cents, so "12.34" is stored as "1234" and adds 1234 to the total.
                double montantAMC = new Double(enreg.getChild("MONTANTAMC").getValue())
                    .doubleValue();
                grp1610.MontantTheoriquementRemboursableAMC = new Integer((int) util
                    .round(montantAMC * 100, 0)).toString();
                montantAMCtotal += (int) util.round(montantAMC * 100, 0);
                compteur1610++;
              }
              else if (noGroupe.equals("1620"))
              {
                GRP_1620 grp1620 = (GRP_1620) groupe1620.elementAt(compteur1620);
                double montantAMC = new Double(enreg.getChild("MONTANTAMC").getValue())
                    .doubleValue();
                grp1620.MontantTheoriquementRemboursableAMC_IFD = new Integer((int) util
                    .round(montantAMC * 100, 0)).toString();
                montantAMCtotal += (int) util.round(montantAMC * 100, 0);
                compteur1620++;
              }
              else if (noGroupe.equals("1630"))
              {
                GRP_1630 grp1630 = (GRP_1630) groupe1630.elementAt(compteur1630);
                double montantAMC = new Double(enreg.getChild("MONTANTAMC").getValue())
                    .doubleValue();
                grp1630.MontantTheoriquementRemboursableAMC_IK = new Integer((int) util
                    .round(montantAMC * 100, 0)).toString();
                montantAMCtotal += (int) util.round(montantAMC * 100, 0);
                compteur1630++;
              }
            }

            // Both totals get the same cent sum: montants of 12.34 and 5.00 give "1734".
            grp1910.TotalTheoriquementRemboursableAMC = new Integer(montantAMCtotal).toString();
            grp1910.TotalRemboursableAMC = new Integer(montantAMCtotal).toString();
          }
          // -----------------------------------------------------------------------------------

          // Les montants ne doivent pas être modifiés s'il n'y en a pas !!!

          // Préparation de la cotation pour l'envoi à la CFG_SSV
          String groupesSSVEntree = b64.encode(objetCFG_SSV.genererBloc());
          // FactureACreer="2" and the form's securing mode are appended to the caller's argument
          // string as extra attributes.
          String argumentsFacture = argumentsSV + " FactureACreer=\"2\" ModeSecur=\""+typeSecu+"\"";

          // Envoi de la demande de formatage de la facture au servlet SV
          Connexions mesConnexions = new Connexions();
          // The block is sent base64-encoded to the SV servlet for the given reader, asking for
          // SSV_FormaterFactures. A null reply is handled by the else branch below.
          String reponse = mesConnexions
              .sendTo(identifiantLecteurSV,
                      mesConnexions.prepareRequest("SSV_FormaterFactures",
                                                   groupesSSVEntree,
                                                   "b64",
                                                   argumentsFacture));

          // With no reply, errorGLOBAL becomes "5" and output is cleared, which also drops entries
          // from earlier records. The loop goes on, and rows saved for earlier records are still
          // committed below.
          if (reponse != null)
          {
            // Affichage du groupe d'info d'entrée
            decapi = new DecodageAPI();
            // getChaineDebugGroupeInfo describes the buffer this DecodageAPI decoded last. That is
            // why the input is decoded again here, and why the reply is decoded before the second
            // dump.
            decapi.decodeBufferComplet(b64.decode(groupesSSVEntree));
            String bufferInput = b64.encode(decapi.getChaineDebugGroupeInfo());
            output += "<DEBUG_API title=\"" + util.xmlFormat("Groupes SSV : entrée de la facture")
                + "\">" + bufferInput + "</DEBUG_API>";

            // Lecture de la réponse du servlet SV
            sxb = newSAXBuilder();
            sr = new StringReader(reponse);
            doc = sxb.build(sr);
            tags = doc.getRootElement();

            // The reply's function element carries the formatted groups in buffer along with the
            // servlet's own errorAPI and errorGLOBAL, which replace the local codes.
            data = tags.getChild("function").getChild("buffer").getValue();
            errorAPI = tags.getChild("function").getChild("errorAPI").getValue();
            errorGLOBAL = tags.getChild("function").getChild("errorGLOBAL").getValue();

            // Sérialisation du récapitulatif XML de la facture initiale
            XMLOutputter sortie = new XMLOutputter(Format.getPrettyFormat());
            // The original recap, parsed earlier, becomes the new row's recap with only its
            // formatting changed.
            StringWriter sw = new StringWriter();
            sortie.output(doc2, sw);
            String newRecapXML = sw.toString();

            ObjGrpInfo objetFacture = decapi.decodeBufferComplet(b64
                .decode(data));

            // Vue de débogage des groupes en sortie
            output += "<DEBUG_API title=\""
                + util.xmlFormat("Groupes SSV : sortie de la facture") + "\">"
                + b64.encode(decapi.getChaineDebugGroupeInfo()) + "</DEBUG_API>";

            // Only errorAPI 0 or 58128 leads to saving. Any other code returns the debug dumps and
            // codes but stores nothing for this record.
            if ((new Integer(errorAPI).intValue() == 0) || new Integer(errorAPI).intValue() == 58128)
            {
              // On enregistre la facture réactualisée
              DmFactures maFacture = new DmFactures();
              // The primary key comes from Utilitaires.currentTimeNano rather than from the
              // database.
              maFacture.setId(Utilitaires.currentTimeNano());
              // The new row is flagged 1 at once, so this method's lookup will not pick it up
              // later.
              maFacture.setDreannulation(new Integer(1));
              maFacture.setFlag(new Integer(0));
              maFacture.setFlagScor(new Integer(0));
              maFacture.setRecapxml(newRecapXML);
              maFacture.setIdentifiantmedecin(new Integer(idMedecin.getValue()));
              maFacture.setNofacture(numFactureStr);
              // The date is derived from the 1110 elaboration date that was just set from
              // DATEELABORATION.
              maFacture.setDatefacture(util.convertDatetoInt(grp1110.DateElaborationFacture));
              maFacture.setNolotfse("");
              maFacture.setNolotdre("");
              maFacture.setIdlotfse(new Long(0));
              maFacture.setIdlotdre(new Long(0));
              maFacture.setTypefactureacreer(new Integer(2));
              maFacture.setTypesecurisation(new Integer(typeSecu));
              maFacture.setNomassure(facture.getNomassure());
              maFacture.setPrenomassure(facture.getPrenomassure());
              maFacture.setNompatronymiqueass(facture.getNompatronymiqueass());
              maFacture.setMatriculeassure(facture.getMatriculeassure());
              maFacture.setNombeneficiaire(facture.getNombeneficiaire());
              maFacture.setPrenombeneficiaire(facture.getPrenombeneficiaire());
              maFacture.setDatenaissancebeneficiaire(facture.getDatenaissancebeneficiaire());
              // Keeps the number of the invoice this row replaces.
              maFacture.setNodreinitiale(noFacture.getValue());
              maFacture.setCoordonneesamo(facture.getCoordonneesamo());
              maFacture.setGroupeinfosstsEntree(facture.getGroupeinfosstsEntree()); // Entrée
              // de
              // la
              // STS
              maFacture.setGroupeinfosstsSortie(facture.getGroupeinfosstsSortie()); // Sortie de
              // la STS
              maFacture.setCodeaiguillagests(facture.getCodeaiguillagests()); // Code aiguillage
              // de la STS
              maFacture.setCoderoutage(grp1321.CodeRoutage);
              maFacture.setIdentifianthote(grp1321.IdentifiantHote);
              maFacture.setNomdomaine(grp1321.NomDomaine);
              maFacture.setIndicateurtraitement(new Integer(grp1321.IndicateurTraitement));
              maFacture.setTypeconvention(facture.getTypeconvention());
              maFacture.setCriteresecondaire(facture.getCriteresecondaire());
              maFacture.setNoorganismeamc(grp1321.NoOrganismeComplementaire);
              maFacture.setMontanttotal(facture.getMontanttotal());
              maFacture.setMontantamo(facture.getMontantamo());
              maFacture.setMontantamc(facture.getMontantamc());
              if (gestionMontants) // Si TP alors montant saisi sinon montant déjà connu
              {
                // The cent total goes back to euros with two decimals: 1734 becomes 17.34. Without
                // montant elements, the amount copied from the original row stays.
                double montantAMCdbl = util.round(montantAMCtotal / 100.0, 2);
                maFacture.setMontantamc(montantAMCdbl);
              }
              maFacture.setTierspayant(facture.getTierspayant());
              maFacture.setTierspayantamc(new Integer(tpAMC));
              // The row stores the group block that was sent to the servlet, with its edits, not
              // the block the servlet returned.
              maFacture.setGroupeinfosssv(groupesSSVEntree); // Cotation avec réactualisation
              // (montants)
              maFacture.setDateaccusedre("00000000");
              maFacture.setDateaccusefse("00000000");
              maFacture.setEtatdre("");
              maFacture.setEtatfse("");
              maFacture.setModefse(facture.getModefse());
              maFacture.setDiffererenvoi(new Integer(0));
              maFacture.setArchivefse(new Integer(0));
              maFacture.setArchivedre(new Integer(0));
              maFacture.setNombrearlnegatiffse(new Integer(0)); // Compteur des accusés
              // Réception
              // négatifs FSE
              maFacture.setNombrearlnegatifdre(new Integer(0)); // Compteurs des accusés
              // Réception négatifs DRE
              maFacture.setStatuttla(new Integer(0)); // Statut de la télétransmission
              maFacture.setNompsExecutant(facture.getNompsExecutant());

              // Both archive flags end at 1 unless the reply holds the matching group: 150 or 151
              // resets the FSE flag and 160 or 161 resets the DRE flag to 0.
              maFacture.setArchivefse(new Integer(1));
              maFacture.setArchivedre(new Integer(1));

              // ---------------------------------------------------------------------------
              // Groupe 150
              // ---------------------------------------------------------------------------
              ObjGrpInfo groupe150 = objetFacture.getFromType(150);
              if (groupe150.size() > 0)
              {
                GRP_0150 grp150 = (GRP_0150) groupe150.elementAt(0);
                // The CRL string is turned into bytes with the default charset and stored
                // base64-encoded.
                maFacture.setRegroupementfse(b64.encode(grp150.CRL_FSE.getBytes()));
                maFacture.setFseB2(grp150.FSE_B2_Securisee);
                maFacture.setArchivefse(new Integer(0));
              }

              // ---------------------------------------------------------------------------
              // Groupe 151
              // ---------------------------------------------------------------------------
              ObjGrpInfo groupe151 = objetFacture.getFromType(151);
              if (groupe151.size() > 0)
              {
                GRP_0151 grp151 = (GRP_0151) groupe151.elementAt(0);
                maFacture
                    .setComplementfseDesynchro(b64
                        .encode(grp151.Complement_FSE_Desynchro.getBytes()));
                maFacture.setFseB2Partiel(grp151.FSE_Partiellement_Securisee);
                maFacture.setArchivefse(new Integer(0));
              }

              // ---------------------------------------------------------------------------
              // Groupe 160
              // ---------------------------------------------------------------------------
              ObjGrpInfo groupe160 = objetFacture.getFromType(160);
              if (groupe160.size() > 0)
              {
                GRP_0160 grp160 = (GRP_0160) groupe160.elementAt(0);
                maFacture.setRegroupementdre(b64.encode(grp160.CRL_DRE.getBytes()));
                maFacture.setDreB2(grp160.DRE_Securisee);
                maFacture.setArchivedre(new Integer(0));
              }

              // ---------------------------------------------------------------------------
              // Groupe 161
              // ---------------------------------------------------------------------------
              ObjGrpInfo groupe161 = objetFacture.getFromType(161);
              if (groupe161.size() > 0)
              {
                GRP_0161 grp161 = (GRP_0161) groupe161.elementAt(0);
                maFacture
                    .setComplementdreDesynchro(b64
                        .encode(grp161.Complement_DRE_Desynchro.getBytes()));
                maFacture.setDreB2Partiel(grp161.DRE_Partiellement_Securisee);
                maFacture.setArchivedre(new Integer(0));
              }

              session.save(maFacture);
              // Each saved invoice adds one record to the reply, carrying its new nine-digit
              // number.
              output += "<record><NOFACTURE>" + numFactureStr + "</NOFACTURE></record>";

              // Mise à jour la facture initiale
              facture.setDreannulation(new Integer(1));
              facture.setFlag(new Integer(0));
                
              session.update(facture);
            }
          }
          else
          {
            errorGLOBAL = "5";
            output = "";
          }
        }
      }
      // All records share one transaction, so an exception on any record rolls back the rows saved
      // for earlier ones as well.
      tx.commit();
      HibernateUtil.closeSession();
    }
    // Erreur SQL
    catch (HibernateException e)
    {
      // Same steps as annulerTransaction: roll back if begun, close the session, and ignore
      // cleanup failures.
      errorGLOBAL = "1001";
      // En cas d'erreur SQL, annulation de la requête
      try
      {
        if (tx != null)
          tx.rollback();
        HibernateUtil.closeSession();
      }
      catch (Exception e2)
      {}
      logger.fatal(e) ;
    }
    // Exception globale non Hibernate
    catch (Exception e)
    {
      errorGLOBAL = "2001";
      annulerTransaction(tx);
      logger.fatal(e) ;
    }

    return util.generateXMLStream("DAR", output, errorGLOBAL,errorAPI);
  }
  
  
  /**
   * Writes one AMC amount into the first 1610 group of each matched invoice and saves the
   * re-encoded block. The 1910 totals and the row's montantamc column are not touched. The reply
   * carries no data, only the codes.
   */
  public String saveMontantAMC(String buffer)
  {
    // ****************************************************************************
    // Sauvegarder au fur et à mesure le montant de l'AMC dans la cotation sans vérifier
    // le total
    logger.info("DAR.saveMontantAMC - Sauvegarde du montant AMC");
    String dataout = "";
    Base64 b64 = new Base64();
    // Connexion à la base de données
    Session session = null;
    Transaction tx = null;
    try
    {
      String data = new String(b64.decode(buffer));

      // Construction du XML
      session = HibernateUtil.currentSession();
      tx = session.beginTransaction();

      SAXBuilder sxb = newSAXBuilder();
      StringReader sr = new StringReader(data);
      Document doc = sxb.build(sr);
      Element tags = doc.getRootElement();

      // On charge dans une liste tous les éléments ayant pour nom "record"
      List listDates = tags.getChildren("record");
      Iterator it = listDates.iterator();
      // Parcours des tous les éléments de la liste
      for (int i = 0; i < listDates.size(); i++)
      {
        // Récupération des informations
        Element courant = (Element) it.next(); // Élément courant de la liste
        Element noFacture = courant.getChild("NUMFACTURE");
        Element idMedecin = courant.getChild("IDMEDECIN");
        String condition = "WHERE tab.Nofacture=? AND tab.Identifiantmedecin=?";
        List list = session.find("from DmFactures as tab " + condition,
                                 new Object[] { noFacture.getValue(), new Integer(idMedecin.getValue()) },
                                 new Type[] { Hibernate.STRING, Hibernate.INTEGER });
        Iterator itFactures = list.iterator();
        // As in chargeFormulaire, a record with no matching invoice makes next() throw, and the
        // call ends with 2001.
        DmFactures facture = (DmFactures) itFactures.next();
        if (facture != null)
        {
          // On récupère les informations de la CFG_SSV
          DecodageAPI decapi = new DecodageAPI();
          ObjGrpInfo objetCFG_SSV = decapi.decodeBufferComplet(b64.decode(facture
              .getGroupeinfosssv()));
          // Récupération des catégories dans la CFG_SSV
          ObjGrpInfo groupe1610 = objetCFG_SSV.getFromType(1610);
          
          // Every amount is compared in whole cents: a MONTANTAMC of "12.5" becomes 1250.
          int montantAMC = (int) util.round(new Double(courant.getChild("MONTANTAMC").getValue()).doubleValue() * 100, 0);
          int montantTT = (int) util.round(facture.getMontanttotal() * 100, 0);
          int montantAMO = (int) util.round(facture.getMontantamo() * 100, 0);
          // The allowed AMC ceiling is total minus AMO. With 30.00 total and 21.00 AMO it is 900
          // cents, so 9.00 is written and 9.01 is skipped without any error code.
          int enrichissement = montantTT - montantAMO;
          
          // On vérifie que le montant n'est pas supérieure à l'enrichissement
          if (montantAMC <= enrichissement)
          {
            ((GRP_1610) groupe1610.elementAt(0)).MontantTheoriquementRemboursableAMC = new Integer(montantAMC).toString();
            // Encodage de cette variable en base 64
            String groupesSSVEntree = b64.encode(objetCFG_SSV.genererBloc());
            // The edited group tree is turned back into a block and stored base64-encoded in place
            // of the old one.
            facture.setGroupeinfosssv(groupesSSVEntree);
            // Sauvegarder le résultat dans la base de données sans cocher la facture
            session.update(facture);
          }
        }
      }
      tx.commit();
      HibernateUtil.closeSession();
    }
    // Erreur SQL
    catch (HibernateException e)
    {
      errorGLOBAL = "1001";
      // En cas d'erreur SQL, annulation de la requête
      try
      {
        if (tx != null)
          tx.rollback();
        HibernateUtil.closeSession();
      }
      catch (Exception e2)
      {}
      logger.fatal(e) ;
    }
    // Exception globale non Hibernate
    catch (Exception e)
    {
      errorGLOBAL = "2001";
      annulerTransaction(tx);
      logger.fatal(e) ;
    }

     return util.generateXMLStream("DAR", dataout, errorGLOBAL,errorAPI);
  }


  /**
   * For each matched invoice it emits one table element. The table has a header of five columns,
   * then one record per 1610, 1620 and 1630 group in that order, with each group's code and its
   * total, AMO and AMC amounts.
   */
  public String chargerMontantsAMC(String buffer)
  {
    // ****************************************************************************
    // retour : les montants des groupes 1610, 1620 et 1630 de la facture en format XML
    logger.info("DAR.chargerMontantsAMC - Chargement des informations d'une facture ");
    String dataout = "";

    Base64 b64 = new Base64();
    Session session = null;
    Transaction tx = null;
    try
    {
      String data = new String(b64.decode(buffer));

      // Construction du XML
      session = HibernateUtil.currentSession();
      tx = session.beginTransaction();

      SAXBuilder sxb = newSAXBuilder();
      StringReader sr = new StringReader(data);
      Document doc = sxb.build(sr);
      Element tags = doc.getRootElement();
      // On charge dans une liste tous les éléments ayant pour nom "record"
      List listDates = tags.getChildren("record");

      Iterator it = listDates.iterator();
      // Parcours des tous les éléments de la liste

      for (int i = 0; i < listDates.size(); i++)
      {
        Element courant = (Element) it.next(); // Élément courant de la liste
        Element noFacture = courant.getChild("NUMFACTURE");
        Element idMedecin = courant.getChild("IDMEDECIN");
        String condition = "WHERE tab.Nofacture=? AND tab.Identifiantmedecin=?";
        List list = session.find("from DmFactures as tab " + condition,
                                 new Object[] { noFacture.getValue(), new Integer(idMedecin.getValue()) },
                                 new Type[] { Hibernate.STRING, Hibernate.INTEGER });
        Iterator itFactures = list.iterator();
        // A record with no matching invoice makes next() throw and ends the call with 2001.
        DmFactures facture = (DmFactures) itFactures.next();
        if (facture != null)
        {
          StringBuffer buf = new StringBuffer(512000);
          // The quote characters are added as char literals around the table's name and title
          // attributes.
          buf.append("<table name=" + '\"' + "G-DAR"+'\"'+" title=" + '\"' + "Gestion des DRE rectif et annul"+'\"'+">");
          buf.append("<header>");
          buf.append("<column name="+'\"'+"NUMGROUPE"+'\"'+">Num Groupe</column>");
          buf.append("<column name="+'\"'+"COTATION"+'\"'+">Cotation</column>");
          buf.append("<column name="+'\"'+"MONTANTTOTAL"+'\"'+">Montant Total</column>");
          buf.append("<column name="+'\"'+"MONTANTAMO"+'\"'+">Montant AMO</column>");
          buf.append("<column name="+'\"'+"MONTANTAMC"+'\"'+">Montant AMC</column>");
          buf.append("</header>");

          // Charger le buffer en provenance de la base et envoyer les groupes 1610, 1620 et 1630

          DecodageAPI decapi = new DecodageAPI();
          ObjGrpInfo objetCFG_SSV = decapi.decodeBufferComplet(b64.decode(facture
              .getGroupeinfosssv()));
          // Récupération des catégories dans la CFG_SSV
          ObjGrpInfo objetGrp1610 = objetCFG_SSV.getFromType(1610);
          ObjGrpInfo objetGrp1620 = objetCFG_SSV.getFromType(1620);
          ObjGrpInfo objetGrp1630 = objetCFG_SSV.getFromType(1630);

          String montant = "";
          for (int j = 0; j < objetGrp1610.size(); j++)
          {
            if (objetGrp1610.size() != 0)
            {
              buf.append("<record>");
              buf.append("<NUMGROUPE>1610</NUMGROUPE>");
              // The COTATION column holds CodePrestation for 1610 groups, CodeIFD for 1620 groups
              // and TypeIK for 1630 groups.
              buf.append("<COTATION>"
                  + ((GRP_1610) objetGrp1610.elementAt(j)).CodePrestation + "</COTATION>");
              // Stored amounts are in cents and are divided by 100 and rounded to two decimals.
              // Double.toString then drops trailing zeros, so "2500" is shown as 25.0 and "1234"
              // as 12.34. A non-numeric stored amount throws NumberFormatException.
              montant = (new Double(util.round(new Double(((GRP_1610) objetGrp1610.elementAt(j)).MontantHonoraires).doubleValue() / 100.00, 2))).toString();
              buf.append("<MONTANTTOTAL>" + montant + "</MONTANTTOTAL>");
              montant = (new Double(util.round(new Double(((GRP_1610) objetGrp1610.elementAt(j)).MontantRemboursableAMO).doubleValue() / 100.00, 2))).toString();                
              buf.append("<MONTANTAMO>" + montant + "</MONTANTAMO>");
              montant = (new Double(util.round(new Double(((GRP_1610) objetGrp1610.elementAt(j)).MontantTheoriquementRemboursableAMC).doubleValue() / 100.00, 2))).toString();                
              buf.append("<MONTANTAMC>" + montant + "</MONTANTAMC>");
              buf.append("</record>");
            }
          }

          for (int j = 0; j < objetGrp1620.size(); j++)
          {
            if (objetGrp1620.size() != 0)
            {
              buf.append("<record>");
              buf.append("<NUMGROUPE>1620</NUMGROUPE>");
              buf.append("<COTATION>"
                  + ((GRP_1620) objetGrp1620.elementAt(j)).CodeIFD + "</COTATION>");
              montant = (new Double(util.round(new Double(((GRP_1620) objetGrp1620.elementAt(j)).MontantIFD).doubleValue() / 100.00, 2))).toString();                
              buf.append("<MONTANTTOTAL>" + montant + "</MONTANTTOTAL>");
              montant = (new Double(util.round(new Double(((GRP_1620) objetGrp1620.elementAt(j)).MontantRemboursableAMO_IFD).doubleValue() / 100.00, 2))).toString();                
              buf.append("<MONTANTAMO>" + montant + "</MONTANTAMO>");
              montant = (new Double(util.round(new Double(((GRP_1620) objetGrp1620.elementAt(j)).MontantTheoriquementRemboursableAMC_IFD).doubleValue() / 100.00, 2))).toString();                
              buf.append("<MONTANTAMC>" + montant + "</MONTANTAMC>");
              buf.append("</record>");
            }
          }

          for (int j = 0; j < objetGrp1630.size(); j++)
          {
            if (objetGrp1630.size() != 0)
            {
              buf.append("<record>");
              buf.append("<NUMGROUPE>1630</NUMGROUPE>");
              buf.append("<COTATION>"
                  + ((GRP_1630) objetGrp1630.elementAt(j)).TypeIK + "</COTATION>");
              montant = (new Double(util.round(new Double(((GRP_1630) objetGrp1630.elementAt(j)).MontantIK).doubleValue() / 100.00, 2))).toString();                
              buf.append("<MONTANTTOTAL>" + montant + "</MONTANTTOTAL>");
              montant = (new Double(util.round(new Double(((GRP_1630) objetGrp1630.elementAt(j)).MontantRemboursableAMO_IK).doubleValue() / 100.00, 2))).toString();                
              buf.append("<MONTANTAMO>" + montant + "</MONTANTAMO>");
              montant = (new Double(util.round(new Double(((GRP_1630) objetGrp1630.elementAt(j)).MontantTheoriquementRemboursableAMC_IK).doubleValue() / 100.00, 2))).toString();                
              buf.append("<MONTANTAMC>" + montant + "</MONTANTAMC>");
              buf.append("</record>");
            }
          }

         
          buf.append("</table>");
          // One table per invoice is concatenated with no wrapper element, unlike
          // chargeFormulaire.
          dataout += buf.toString();
        }
      }
      tx.commit();
      HibernateUtil.closeSession();
    }

    catch (HibernateException e)
    {
      errorGLOBAL = "1001";
      annulerTransaction(tx);
        logger.fatal(e) ;
    }
    // Exception globale non Hibernate
    catch (Exception e)
    {
      errorGLOBAL = "2001";
      annulerTransaction(tx);
      logger.fatal(e) ;
    }

    // Sent even after an error, with any tables built before the failure.
    return util.generateXMLStream("DAR", dataout, errorGLOBAL,errorAPI);
  }

}
