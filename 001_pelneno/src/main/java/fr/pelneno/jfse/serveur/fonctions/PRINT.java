/*
 * Assembles print data for billing documents from Hibernate-mapped invoice, lot, file and doctor
 * tables. Each public method decodes a Base64 XML request, opens the thread's session through
 * HibernateUtil inside a transaction, and builds an XML fragment in a local buffer. It returns
 * that fragment through Utilitaires.generateXMLStream under the "PRINT" tag, together with
 * errorGLOBAL and errorAPI. imprimer_bordereau nests files, lots and invoices;
 * imprimer_facture_TLA lists and stamps invoices kept under a negated doctor id; imprimer emits
 * one record per invoice with its recap Base64-encoded; recuperer_factures_from_id_fichier lists
 * invoice numbers per file. Current and archived invoices are read side by side and rendered the
 * same way, every XML parse goes through createSAXBuilder, getCotationStr turns recap acts into
 * text for the first two methods, and calculPartAssure computes the insured's share for imprimer.
 */
package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.hibernate.DicoCodeCivilite;
import fr.pelneno.hibernate.DicoOrganismes;
import fr.pelneno.hibernate.DmFactures;
import fr.pelneno.hibernate.DmFacturesArchives;
import fr.pelneno.hibernate.DmFacturesLots;
import fr.pelneno.hibernate.DmFacturesTla;
import fr.pelneno.hibernate.DmFichiers;
import fr.pelneno.hibernate.DmMedecinsUtilisateurs;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.StringReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Holds no per-request state besides errorAPI and errorGLOBAL: every public method decodes its own
 * request, opens its own session and builds its answer in a local buffer, so calls share only
 * those two fields and the static logger.
 */
public class PRINT {


     /**
      * API error code passed unchanged to every generateXMLStream call; nothing in this class
      * assigns it after initialisation, so it is always "0" here.
      */
     String errorAPI = "0";
     /**
      * Global error code returned with each answer: "1001" after a HibernateException in the
      * bordereau and TLA methods, "2001" for any other failure or an unknown MODE. It is only ever
      * set to an error value, so once a call fails the code stays in place for later calls on the
      * same instance.
      */
     String errorGLOBAL = "0";
     static Logger logger = Logger.getLogger(PRINT.class);

	/**
	 * Expects IDMEDECIN, MODE (1 to 4), an optional DEGRADE and, depending on the mode,
	 * LOTFSE/LOTDRE, DATEDEBUT/DATEFIN or FICHIER children. It first emits doctor-level flags and
	 * identity, then selects DmFichiers rows, and nests under each file its lots, and under each
	 * lot its current and archived invoices with grouped cotations and totals. Nothing is written;
	 * the transaction only frames the reads.
	 */
	public String imprimer_bordereau(String buffer) {
		Base64 b64 = new Base64();
		String condition = "";
		String dataout="";
		Utilitaires utils = new Utilitaires();
        StringBuffer bufferOut = new StringBuffer(64000);
        Session session = null;
        Transaction tx = null;
		try {
			logger.info("PRINT.imprimerBordereau - récupération des données d'impression du bordereau");
			/// BUFFER D'ENTREE
			String data = new String(b64.decode(buffer));
			SAXBuilder sxb = createSAXBuilder();
			StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);

			Element racine = document.getRootElement();
			// Parsing through Long makes a non-numeric IDMEDECIN throw and end the call with
			// "2001", and it normalises the text before it is concatenated into the queries below;
			// for example "0012" becomes "12".
			String idMedecin = String.valueOf(Long.parseLong(racine.getChild("IDMEDECIN").getValue()));

            long[] mesNoLots = null;
            long[] monIdFichier = null;
            String date1 = "";
            String date2 = "";

			// 1 -> uniquement les lots demandés
			// 2 -> tous les lots des fichiers des lots demandés
			// 3 -> mode date
            // 4 -> mode fichiers

            int mode = new Integer(racine.getChild("MODE").getValue());

            // The restriction switches on only when DEGRADE is present and exactly "1"; any
            // exception while reading it is printed and ignored, so the request proceeds
            // unrestricted.
            boolean restrictionModeDegrade=false;
            try{
                if(racine.getChild("DEGRADE")!=null && racine.getChild("DEGRADE").getValue().equals("1")) restrictionModeDegrade=true;
            }catch(Exception expc){expc.printStackTrace();}

            {
                session = HibernateUtil.currentSession();
                tx = session.beginTransaction();

                // Comma-separated doctor identifiers used in every IN clause below. It starts with
                // the requesting doctor and, in care-centre mode, gains the other doctors of the
                // same establishment; for example "12" becomes "12,15,18".
                String requeteMedCSIn = idMedecin;

				// Chargement des infos centre de soin dans le cas d'un médecin en centre de soins + impression des actes sur bordereau
				{
                    Utilitaires util = new Utilitaires();
					// When no doctor row matches, neither the CS block nor ACTESBORDEREAU is
					// emitted and requeteMedCSIn stays limited to the requesting doctor.
					List listMedecinInfo = session.find("from DmMedecinsUtilisateurs as tab where tab.Identifiant=" + idMedecin);
					if (listMedecinInfo.size() > 0) {
						DmMedecinsUtilisateurs med = (DmMedecinsUtilisateurs) listMedecinInfo.get(0);

						// Both parameters come back as strings and are compared with "1" below:
						// the value read under 90 enables the care-centre mode and the one under
						// 197 drives the ACTESBORDEREAU flag.
						String modeCSStr = util.getParamFromDatabase(new Integer(idMedecin).intValue(), 90, session); // cs
						String impressionActesBordereau = util.getParamFromDatabase(new Integer(idMedecin).intValue(), 197, session); // impression actes dans le bordereau

						     // on verifie si le mode centre de soins est actif
						int modeCS = 0;
						boolean modeSansCPS = false;
						if (modeCSStr.equals("1")) modeCS = 1;

                        // A doctor with SansCps equal to 1 is never put in care-centre mode, even
                        // when parameter 90 is "1", so its output covers only its own records.
                        if (med.getSansCps().intValue() == 1) modeSansCPS = true;
						if (modeSansCPS) {
							modeCS = 0;
						}

						if (modeCS == 1) {
							// The requesting doctor is excluded here because its id already heads
							// requeteMedCSIn, so each establishment member appears once in the
							// list.
							List<Integer> lstIdMedecinEtablissement = session.createQuery("select tab.Identifiant from DmMedecinsUtilisateurs as tab where tab.IdEtablissement=" + med.getIdEtablissement().toString() +
									" and tab.Identifiant<>" + idMedecin).list();
							for (int i = 0; i < lstIdMedecinEtablissement.size(); i++) {
								requeteMedCSIn += "," + lstIdMedecinEtablissement.get(i).toString();
							}

                            // The CS block is appended before MEDECIN and before any FICHIER, so
                            // it sits at the head of the returned data.
                            bufferOut.append("<CS>");
                            bufferOut.append("<RAISON_SOCIALE_STRUCTURE>" + util.xmlFormat(med.getRaisonSocialeStucture()) + "</RAISON_SOCIALE_STRUCTURE>");
                            bufferOut.append("<NO_IDENT_STRUCTURE>" + util.xmlFormat(med.getNoIdentificationStructure()) + "</NO_IDENT_STRUCTURE>");
                            bufferOut.append("</CS>");
						}

						if (impressionActesBordereau.equals("1")) {
                            bufferOut.append("<ACTESBORDEREAU>1</ACTESBORDEREAU>");
						}
                        else{
                            bufferOut.append("<ACTESBORDEREAU>0</ACTESBORDEREAU>");
                        }
					}
				}

                // Modes 1 and 2 gather lots the same way. They differ only in the addData filter
                // further down: mode 1 keeps just the requested lots, while mode 2 keeps every lot
                // of the files those lots belong to.
                if(mode==1 || mode==2){


					List<Element> lstLotsFse = racine.getChildren("LOTFSE");
					List<Element> lstLotsDre = racine.getChildren("LOTDRE");

					StringBuffer bufLotsFse = new StringBuffer();
					StringBuffer bufLotsDre = new StringBuffer();

					// FSE identifiers fill the start of mesNoLots and DRE identifiers follow at
					// offset cursor. With LOTFSE 4 and 9 and LOTDRE 11, the array is [4, 9, 11],
					// bufLotsFse is "4,9" and bufLotsDre is "11".
					mesNoLots = new long[lstLotsFse.size() + lstLotsDre.size()];

					for (int i = 0; i < lstLotsFse.size(); i++) {
						long idLotFse = new Long(lstLotsFse.get(i).getValue());
						mesNoLots[i] = idLotFse;

						if (i > 0) {
							bufLotsFse.append(",");
						}

						bufLotsFse.append(idLotFse + "");
					}

					int cursor = lstLotsFse.size();

					for (int i = 0; i < lstLotsDre.size(); i++) {
						long idLotDre = new Long(lstLotsDre.get(i).getValue());
						mesNoLots[i + cursor] = idLotDre;

						if (i > 0) {
							bufLotsDre.append(",");
						}

						bufLotsDre.append(idLotDre + "");
					}

					// With no LOTFSE or LOTDRE at all, monIdFichier stays null and the file query
					// falls back to Idfichier '0'. With the lots above, the condition reads: and (
					// tab.Idlot in (4,9)  or tab.Idlot in (11)  ).
					if (lstLotsFse.size() > 0 || lstLotsDre.size() > 0) {
						String requete = "from DmFacturesLots as tab where tab.Identifiantmedecin in (" + requeteMedCSIn + ") ";

						requete += "and ( ";

						if (lstLotsFse.size() > 0) {
							requete += "tab.Idlot in (" + bufLotsFse.toString() + ") ";
							if (lstLotsDre.size() > 0) {
								requete += " or tab.Idlot in (" + bufLotsDre.toString() + ") ";
							}
						}
						else if (lstLotsDre.size() > 0) {
							requete += "tab.Idlot in (" + bufLotsDre.toString() + ") ";
						}

						requete += " ) ";

						// Only lots owned by the doctors of requeteMedCSIn are found, so a
						// requested lot belonging to someone else contributes no file. Two lots in
						// the same file put the same Idfichier in twice, which only repeats an OR
						// term later.
						List<DmFacturesLots> lstLots = session.createQuery(requete).list();
						if (lstLots.size() > 0) {
							monIdFichier = new long[lstLots.size()];
							for (int i = 0; i < lstLots.size(); i++) {
								DmFacturesLots monLot = lstLots.get(i);
								// The file id is read as an int and widened to long for storage in
								// the array.
								monIdFichier[i] = monLot.getIdfichier().intValue();
							}
						}
					}
                }
                else if(mode==3){
                    // Quotes are doubled so that each date fits inside the quoted literals of the
                    // Dateemission condition.
                    date1=racine.getChild("DATEDEBUT").getValue().replace("'", "''");
                    date2=racine.getChild("DATEFIN").getValue().replace("'", "''");
                }
                else if(mode==4){
                    // Each FICHIER value must parse as a long; one bad value throws and the whole
                    // call answers "2001".
                    List lstFichier = racine.getChildren("FICHIER");
                    Iterator itFichier = lstFichier.iterator();
                    if (lstFichier.size() > 0) {
                        monIdFichier=new long[lstFichier.size()];
						for(int i=0; i<lstFichier.size(); i++) {
                            Element fichier = (Element) itFichier.next();
                            monIdFichier[i]=new Long(fichier.getValue());
                        }
					}
                }
                else{
                    // Returning here still runs the finally block, so the transaction is rolled
                    // back and the session closed; whatever bufferOut already holds is discarded.
                    errorGLOBAL="2001";
                    return utils.generateXMLStream("PRINT", "", errorGLOBAL, errorAPI);
                }


                {
                    // The doctor row is read again for the MEDECIN block, this time with the id
                    // quoted; only the first matching row is used.
                    List lstMedecin = session.find("from DmMedecinsUtilisateurs as tab where tab.Identifiant='" + idMedecin + "'");
                    Iterator itMedecin = lstMedecin.iterator();
                    if (lstMedecin.size() > 0) {
                        DmMedecinsUtilisateurs medecin = (DmMedecinsUtilisateurs) itMedecin.next();

                        bufferOut.append("<MEDECIN>");
                        int codeCivilite = 0;
                        String libelleCivilite = "";
                        try{
                            // A civility code that does not parse, or any error during the
                            // dictionary lookup, leaves libelleCivilite empty without stopping the
                            // output.
                            codeCivilite = new Integer(medecin.getCodeCivilite()).intValue();
                            List lstCivilite=session.find("from DicoCodeCivilite as tab where tab.CodeCivilite="+codeCivilite);
                            if(lstCivilite.size()>0){
                                libelleCivilite=((DicoCodeCivilite)lstCivilite.get(0)).getLibelleCivilite();
                            }
                        }
                        catch(Exception e){}

                        bufferOut.append("<CIVILITE>" + utils.xmlFormat(libelleCivilite) + "</CIVILITE>");
                        bufferOut.append("<NOM>" + utils.xmlFormat(medecin.getNomMedecin()) + "</NOM>");
                        bufferOut.append("<PRENOM>" + utils.xmlFormat(medecin.getPrenomMedecin()) + "</PRENOM>");
                        bufferOut.append("<NOFACTURATION>" + medecin.getNoIdentFacturationPs() + "</NOFACTURATION>");
                        bufferOut.append("</MEDECIN>");
                    }
                }

                {

					// For modes 1, 2 and 4, the file ids become an OR chain. For example, [31, 32]
					// gives: where tab.Identifiantmedecin in (12) and ( tab.Idfichier='31'  or
					// tab.Idfichier='32'  ).
					String conditionSQL = "where tab.Identifiantmedecin in (" + requeteMedCSIn + ")";
					if (mode == 1 || mode == 2 || mode == 4) {

						if (monIdFichier != null) {
							conditionSQL += " and (";

							for (int i = 0; i < monIdFichier.length; i++) {
                                conditionSQL += " tab.Idfichier='" + monIdFichier[i] + "' ";

                                if((i+1<monIdFichier.length)) {
									conditionSQL += " or ";
								}
							}

							conditionSQL += " )";
						}
						else {
                            // aucun fichier retenu : seul l'Idfichier 0 est recherché
							conditionSQL += " and tab.Idfichier='0' ";
						}
					}


					if (mode == 3) {
						// Both bounds are compared as text against Dateemission and both ends are
						// inclusive, so they must use the same format as the stored dates for the
						// range to select correctly.
						conditionSQL += " and ( tab.Dateemission>='" + date1 + "'" + " and " + " tab.Dateemission<='" + date2 + "')";
					}

					// Files are sorted by Idfichier. Each one is built in its own buffer so that
					// the degraded-mode check after its lots can drop it whole.
					List lstFichiers = session.find("from DmFichiers as tab " + conditionSQL + " order by tab.Idfichier");
					Iterator itFichiers = lstFichiers.iterator();

					for (int i = 0; i < lstFichiers.size(); i++) {
                        StringBuffer preBufferFichier = new StringBuffer(16000);
                        boolean addPreBufferFichier = true;
						DmFichiers fichier = (DmFichiers) itFichiers.next();
						long idFichier = fichier.getIdfichier();
                        preBufferFichier.append("<FICHIER>");
                        preBufferFichier.append("<IDFICHIER>" + idFichier + "</IDFICHIER>");
                        preBufferFichier.append("<NO>" + fichier.getNofichier() + "</NO>");
                        preBufferFichier.append("<DATEEMISSION>" + fichier.getDateemission() + "</DATEEMISSION>");
                        preBufferFichier.append("<HEUREEMISSION>" + fichier.getHeureemission() + "</HEUREEMISSION>");
                        preBufferFichier.append("<DESTINATAIRE>" + fichier.getOrganismedestinataire() + "</DESTINATAIRE>");

                        // recuperer le libelle de l'organisme destinataire
						String destinataireLib = "";
                        String adresseDestinataire="";
						// The destination code needs at least nine characters: two for the regime,
						// three for the caisse and four for the centre. For example, "011234567"
						// gives regime "01", caisse "123" and centre "4567", and the centre then
						// becomes "0000" because the regime is "01".
						if (fichier.getOrganismedestinataire().length() > 8) {
							String regime = fichier.getOrganismedestinataire().substring(0, 2);
                            String caisse = fichier.getOrganismedestinataire().substring(2, 5);
                            String centre = fichier.getOrganismedestinataire().substring(5, 9);

                            // For regimes "01" and "02", the dictionary row with centre "0000" is
                            // used, whatever centre the file names.
                            if (regime.equals("01") || regime.equals("02")) {
								centre = "0000";
							}

							List lstOrganisme = session.createQuery("from DicoOrganismes as tab where tab.CodeRegime='" + regime +
									"' and tab.CodeCaisse='" + caisse + "' and tab.CodeCentre='" + centre + "'").list();
							if (lstOrganisme.size() > 0) {
								DicoOrganismes enregOrga = (DicoOrganismes) lstOrganisme.get(0);
								destinataireLib = enregOrga.getNomCaisse();


                                // The address is built only when Adresse1 is non-empty. Adresse2
                                // and the postcode/commune part are added only when present,
                                // giving for instance "ADR1 - ADR2 - CP COMMUNE CEDEX"; the Cedex
                                // value is appended even when it is empty.
                                if(enregOrga.getAdresse1().length()>0) {
                                    adresseDestinataire+=enregOrga.getAdresse1();

                                    if(enregOrga.getAdresse2().length()>0) {
                                        adresseDestinataire+=" - "+enregOrga.getAdresse2();
                                    }

                                    if(enregOrga.getCodepostal().length()>0 && enregOrga.getCommune().length()>0) {
                                        adresseDestinataire+=" - "+enregOrga.getCodepostal()+" "+enregOrga.getCommune()+" "+enregOrga.getCedex();
                                    }

                                }
							}
						}

                        preBufferFichier.append("<DESTINATAIRELIB>" + destinataireLib + "</DESTINATAIRELIB>");
                        preBufferFichier.append("<DESTINATAIREADR>" + utils.xmlFormat(adresseDestinataire) + "</DESTINATAIREADR>");

						// Counts the lots of this file whose first current invoice, or first
						// archived invoice, has Typesecurisation 5; a lot where both do counts
						// twice. Under the DEGRADE restriction, the file is output only if this
						// count reaches at least one.
						int compteurLotsDegrade=0;
						// Liste des lots par fichier
						{
							// Lots are read per file, in date then number order, and are still
							// limited to the doctors in requeteMedCSIn.
							List lstLots = session.find("from DmFacturesLots as tab where tab.Identifiantmedecin in (" + requeteMedCSIn + ") and tab.Idfichier='" + idFichier + "' order by tab.Datelot,tab.Nolot");
							Iterator itLots = lstLots.iterator();

							for (int j = 0; j < lstLots.size(); j++) {
								DmFacturesLots lot = (DmFacturesLots) itLots.next();
								long idLot = lot.getIdlot();

                                // Each lot is assembled in its own buffer so it can be left out
                                // when the degraded restriction rejects one of its invoices.
                                StringBuffer preBufferLot= new StringBuffer(8000);
                                boolean addPreBufferLot = true;

                                boolean addData = true;
                                // mesNoLots is non-null in modes 1 and 2, but the filter applies
                                // only in mode 1. In modes 2, 3 and 4, every lot of each selected
                                // file is printed.
                                if(mode==1 && mesNoLots!=null){
                                    addData=false;
                                    for(int k=0; k<mesNoLots.length && !addData; k++){
                                        if(mesNoLots[k]==idLot){
                                            addData=true;
                                        }
                                    }
                                }

								if (addData) {
                                    preBufferLot.append("<LOT>");
                                    preBufferLot.append("<IDLOT>" + idLot + "</IDLOT>");
                                    preBufferLot.append("<DATE>" + lot.getDatelot() + "</DATE>");
                                    preBufferLot.append("<NO>" + lot.getNolot() + "</NO>");
                                    preBufferLot.append("<DESTINATAIRE>" + lot.getDestinataire() + "</DESTINATAIRE>");

									// Calcul du total des totaux du lot
									double cumulTotal = 0.0;
									double cumulAMO = 0.0;
									double cumulAMC = 0.0;

									// on cherche les factures du lot
									// factures courantes
									// et facturesArchives
									List<DmFactures> lstFactures = session.find("from DmFactures as tab where tab.Identifiantmedecin in (" + requeteMedCSIn + ") and ( tab.Idlotfse='" + idLot + "' or tab.Idlotdre='" + idLot + "') order by tab.Datefacture,tab.Nofacture");
									List<DmFacturesArchives> lstFacturesArchive = session.find("from DmFacturesArchives as tab where tab.Identifiantmedecin in (" + requeteMedCSIn + ") and ( tab.Idlotfse='" + idLot + "' or tab.Idlotdre='" + idLot + "') order by tab.Datefacture,tab.Nofacture");

									boolean modeDRE = false;
									// Stays "3" only for a lot without invoices. Otherwise it ends
									// as the value of the last invoice processed, and archived
									// invoices come after current ones.
									String typeSecurisation = "3";

									for (int k = 0; k < lstFactures.size(); k++) {
										DmFactures facture = lstFactures.get(k);
                                        preBufferLot.append("<FACTURE>");
                                        preBufferLot.append("<NO>" + facture.getNofacture() + "</NO>");
                                        preBufferLot.append("<DATE>" + facture.getDatefacture() + "</DATE>");
                                        preBufferLot.append("<MATRICULE>" + facture.getMatriculeassure() + "</MATRICULE>");
                                        preBufferLot.append("<NOM>" + utils.xmlFormat(facture.getNombeneficiaire() + " " + facture.getPrenombeneficiaire() ) + "</NOM>");
                                        preBufferLot.append("<DATENAISSANCE>" + facture.getDatenaissancebeneficiaire() + "</DATENAISSANCE>");
                                        preBufferLot.append("<TP>" + facture.getTierspayant() + "</TP>");
                                        preBufferLot.append("<TPAMC>" + facture.getTierspayantamc() + "</TPAMC>");
                                        preBufferLot.append("<TOTAL>" + utils.round(facture.getMontanttotal(), 2) + "</TOTAL>");
                                        preBufferLot.append("<AMO>" + utils.round(facture.getMontantamo(), 2) + "</AMO>");
                                        preBufferLot.append("<AMC>" + utils.round(facture.getMontantamc(), 2) + "</AMC>");

										// RECUP RECAP XML ET EXTRACTION DES INFOS UTILES
										Document recapXMLDoc = createSAXBuilder().build(new StringReader(facture.getRecapxml()));
										Element recapXMLRoot = recapXMLDoc.getRootElement();

                                        // recuperation du mode de reglement
                                        try{
                                            // Each optional element is read under its own try
                                            // block, so a recap lacking it just omits
                                            // MODEREGLEMENT or ASSURE. The cotation read below has
                                            // no such guard, so a recap without a facture element
                                            // ends the request.
                                            Element modeReg = recapXMLRoot.getChild("facture").getChild("modeReglement");
                                            if(modeReg!=null){
                                                preBufferLot.append("<MODEREGLEMENT>"+modeReg.getValue()+"</MODEREGLEMENT>");
                                            }
                                        }catch(Exception e){}

                                        // recuperation du montant total assure
                                        try{
                                            Element montantAssureElt = recapXMLRoot.getChild("facture").getChild("montantTotalAssure");
                                            if(montantAssureElt!=null){
                                                preBufferLot.append("<ASSURE>"+montantAssureElt.getValue()+"</ASSURE>");
                                            }
                                        }catch(Exception e){}

                                        List listCotation = recapXMLRoot.getChild("facture").getChildren("cotation");
										Iterator itCotation = listCotation.iterator();

										// Cotations are grouped into lines: consecutive acts on
										// the same date are joined with " + ". A new line starts
										// when the date changes, when the current act has type 1,
										// or when the group in progress began with type 1. With
										// acts (0, D1, C), (0, D1, K20), (1, D1, X), (0, D2, V),
										// the output is "C + K20" at D1, "X" at D1, then "V" at D2
										// from the flush after the loop.
										int oldType = -1;
										String oldDate = "00000000";
										String oldCotation = "";
                                        int compteur=0;

										while (itCotation.hasNext()) {
                                            compteur++;

											Element maCotation = (Element) itCotation.next();
											String lettreCle = maCotation.getChild("lettreCle").getValue();
											String codeActe = maCotation.getChild("codeActe").getValue();
											// quantite, coefficient and type must be numeric, and
											// the lettreCle, codeActe and date children must be
											// present; otherwise the exception ends the whole
											// request.
											int quantite = new Integer(maCotation.getChild("quantite").getValue()).intValue();
											double coefficient = new Double(maCotation.getChild("coefficient").getValue()).doubleValue();
											String dateEx = maCotation.getChild("date").getValue();
											int typeAct = new Integer(maCotation.getChild("type").getValue()).intValue();

											String codeActeRemplacementAssocie = "";
											if (maCotation.getChild("codeActeRemplacementAssocie") != null) {
												codeActeRemplacementAssocie = maCotation.getChild("codeActeRemplacementAssocie").getValue();
											}

                                            // The first act seeds the group. Because compteur is
                                            // then 1, nothing is flushed even when that act has
                                            // type 1, so a leading type-1 act is closed off only
                                            // by the next act.
                                            if (oldType == -1) {
											    oldType = typeAct;
											    oldDate = dateEx;
										    }

										    // nouvelle cotation sur changement de date ou en presence d'un acte de type 1
											if (typeAct == 1 || ! oldDate.equals(dateEx) || oldType == 1) {
											    if (compteur > 1) {
                                                    preBufferLot.append("<COTATION>");
                                                    preBufferLot.append("<DATEEX>" + oldDate + "</DATEEX>");

                                                    preBufferLot.append("<ACTE>" + oldCotation + "</ACTE>");
                                                    preBufferLot.append("</COTATION>");

												    oldType = typeAct;
												    oldDate = dateEx;
												    oldCotation = "";
												}
											}


											// getCotationStr returns an empty string for types
											// other than 0 to 3. Such an act leaves a trailing " +
											// " on a non-empty group, or leaves an empty group
											// empty so that the next act restarts it.
											if (oldCotation.length() > 0) {
												oldCotation += " + " + getCotationStr(typeAct, lettreCle, codeActe, quantite, coefficient, codeActeRemplacementAssocie);
											}
											else {
												oldCotation = getCotationStr(typeAct, lettreCle, codeActe, quantite, coefficient, codeActeRemplacementAssocie);
											}
										}

										// Flushes the last group; when every act rendered empty,
										// no COTATION is written for the invoice.
										if (oldCotation.length() > 0) {
                                            preBufferLot.append("<COTATION>");
                                            preBufferLot.append("<DATEEX>" + oldDate + "</DATEEX>");

                                            preBufferLot.append("<ACTE>" + oldCotation + "</ACTE>");
                                            preBufferLot.append("</COTATION>");
										}

                                        preBufferLot.append("</FACTURE>");

										cumulTotal += facture.getMontanttotal().doubleValue();
										cumulAMO += facture.getMontantamo().doubleValue();
										cumulAMC += facture.getMontantamc().doubleValue();

										// A single invoice whose Idlotdre equals this lot marks
										// the whole lot as DRE; otherwise the lot is reported as
										// FSE.
										if (facture.getIdlotdre().intValue() == idLot) {
											modeDRE = true;
										}

										typeSecurisation = facture.getTypesecurisation().toString();
                                        // Under the DEGRADE restriction, a single invoice whose
                                        // Typesecurisation is not 5 drops the whole lot. A type-5
                                        // invoice counts toward compteurLotsDegrade only when it
                                        // is the first of its list (k equal to 0).
                                        if(facture.getTypesecurisation().intValue()!=5){
                                            if(restrictionModeDegrade){
                                                addPreBufferLot=false;
                                            }
                                        }
                                        else{
                                            if(k==0){
                                                compteurLotsDegrade++;
                                            }
                                        }
									}


									// Archived invoices go through the same steps as current ones
									// and add to the same totals and flags, so a change to one
									// loop has to be repeated in the other to keep the output
									// consistent.
									for (int k = 0; k < lstFacturesArchive.size(); k++) {
										DmFacturesArchives facture = lstFacturesArchive.get(k);
                                        preBufferLot.append("<FACTURE>");
                                        preBufferLot.append("<NO>" + facture.getNofacture() + "</NO>");
                                        preBufferLot.append("<DATE>" + facture.getDatefacture() + "</DATE>");
                                        preBufferLot.append("<MATRICULE>" + facture.getMatriculeassure() + "</MATRICULE>");
                                        preBufferLot.append("<NOM>" + utils.xmlFormat(facture.getNombeneficiaire() + " " + facture.getPrenombeneficiaire()) + "</NOM>");
                                        preBufferLot.append("<DATENAISSANCE>" + facture.getDatenaissancebeneficiaire() + "</DATENAISSANCE>");
                                        preBufferLot.append("<TP>" + facture.getTierspayant() + "</TP>");
                                        preBufferLot.append("<TPAMC>" + facture.getTierspayantamc() + "</TPAMC>");
                                        preBufferLot.append("<TOTAL>" + utils.round(facture.getMontanttotal(), 2) + "</TOTAL>");
                                        preBufferLot.append("<AMO>" + utils.round(facture.getMontantamo(), 2) + "</AMO>");
                                        preBufferLot.append("<AMC>" + utils.round(facture.getMontantamc(), 2) + "</AMC>");

										// RECUP RECAP XML ET EXTRACTION DES INFOS UTILES
										Document recapXMLDoc = createSAXBuilder().build(new StringReader(facture.getRecapxml()));
										Element recapXMLRoot = recapXMLDoc.getRootElement();

                                        // recuperation du mode de reglement
                                        try{
                                            Element modeReg = recapXMLRoot.getChild("facture").getChild("modeReglement");
                                            if(modeReg!=null){
                                                preBufferLot.append("<MODEREGLEMENT>"+modeReg.getValue()+"</MODEREGLEMENT>");
                                            }
                                        }catch(Exception e){}

                                        // recuperation du montant total assure
                                        try{
                                            Element montantAssureElt = recapXMLRoot.getChild("facture").getChild("montantTotalAssure");
                                            if(montantAssureElt!=null){
                                                preBufferLot.append("<ASSURE>"+montantAssureElt.getValue()+"</ASSURE>");
                                            }
                                        }catch(Exception e){}

										List listCotation = recapXMLRoot.getChild("facture").getChildren("cotation");
										Iterator itCotation = listCotation.iterator();

										int oldType = -1;
										String oldDate = "00000000";
										String oldCotation = "";
                                        int compteur=0;

										while (itCotation.hasNext()) {
                                            compteur++;

											Element maCotation = (Element) itCotation.next();
											String lettreCle = maCotation.getChild("lettreCle").getValue();
											String codeActe = maCotation.getChild("codeActe").getValue();
											int quantite = new Integer(maCotation.getChild("quantite").getValue()).intValue();
											double coefficient = new Double(maCotation.getChild("coefficient").getValue()).doubleValue();
											String dateEx = maCotation.getChild("date").getValue();
											int typeAct = new Integer(maCotation.getChild("type").getValue()).intValue();

											String codeActeRemplacementAssocie = "";
											if (maCotation.getChild("codeActeRemplacementAssocie") != null) {
												codeActeRemplacementAssocie = maCotation.getChild("codeActeRemplacementAssocie").getValue();
											}

                                            if (oldType == -1) {
											    oldType = typeAct;
											    oldDate = dateEx;
										    }

										    // nouvelle cotation sur changement de date ou en presence d'un acte de type 1
											if (typeAct == 1 || ! oldDate.equals(dateEx) || oldType == 1) {
											    if (compteur > 1) {
                                                    preBufferLot.append("<COTATION>");
                                                    preBufferLot.append("<DATEEX>" + oldDate + "</DATEEX>");

                                                    preBufferLot.append("<ACTE>" + oldCotation + "</ACTE>");
                                                    preBufferLot.append("</COTATION>");

												    oldType = typeAct;
												    oldDate = dateEx;
												    oldCotation = "";
												}
											}


											if (oldCotation.length() > 0) {
												oldCotation += " + " + getCotationStr(typeAct, lettreCle, codeActe, quantite, coefficient, codeActeRemplacementAssocie);
											}
											else {
												oldCotation = getCotationStr(typeAct, lettreCle, codeActe, quantite, coefficient, codeActeRemplacementAssocie);
											}
										}

										if (oldCotation.length() > 0) {
                                            preBufferLot.append("<COTATION>");
                                            preBufferLot.append("<DATEEX>" + oldDate + "</DATEEX>");

                                            preBufferLot.append("<ACTE>" + oldCotation + "</ACTE>");
                                            preBufferLot.append("</COTATION>");
										}

                                        preBufferLot.append("</FACTURE>");

                                        cumulTotal += facture.getMontanttotal().doubleValue();
										cumulAMO += facture.getMontantamo().doubleValue();
										cumulAMC += facture.getMontantamc().doubleValue();

										if (facture.getIdlotdre().intValue() == idLot) {
											modeDRE = true;
										}

										typeSecurisation = facture.getTypesecurisation().toString();
                                        if(facture.getTypesecurisation().intValue()!=5){
                                            if(restrictionModeDegrade){
                                                addPreBufferLot=false;
                                            }
                                        }
                                        else{
                                            if(k==0){
                                                compteurLotsDegrade++;
                                            }
                                        }
									}

									if (modeDRE) {
                                        preBufferLot.append("<TYPELOT>DRE</TYPELOT>");
									}
									else {
                                        preBufferLot.append("<TYPELOT>FSE</TYPELOT>");
									}

                                    preBufferLot.append("<SECURISATION>" + typeSecurisation + "</SECURISATION>");

                                    // Totals are rounded only at output; the per-invoice amounts
                                    // summed above are the stored, unrounded values.
                                    preBufferLot.append("<CUMULTOTAL>" + utils.round(cumulTotal, 2) + "</CUMULTOTAL>");
                                    preBufferLot.append("<CUMULAMO>" + utils.round(cumulAMO, 2) + "</CUMULAMO>");
                                    preBufferLot.append("<CUMULAMC>" + utils.round(cumulAMC, 2) + "</CUMULAMC>");
                                    preBufferLot.append("</LOT>");
                                    // The lot buffer is built in full before this check and is
                                    // simply discarded when rejected. compteurLotsDegrade may
                                    // already have counted that lot, so a file can be kept without
                                    // any LOT shown.
                                    if (addPreBufferLot) {
                                        preBufferFichier.append(preBufferLot.toString());
                                    }

								} //// addData
							} // mes lots
						}
                        preBufferFichier.append("</FICHIER>");
                        // Under the restriction, a file with no counted type-5 lot is dropped
                        // whole, header included.
                        if(compteurLotsDegrade<1 && restrictionModeDegrade){
                            addPreBufferFichier=false;
                        }
                        if (addPreBufferFichier) {
                            bufferOut.append(preBufferFichier.toString());
                        }

					} // mes fichiers
                    // dataout receives the buffer only after every file has been processed; any
                    // exception leaves it empty.
                    dataout=bufferOut.toString();
				}
			}
		}
		catch (net.sf.hibernate.HibernateException e) {
			// Hibernate failures are reported with "1001" and no data; the catch below uses "2001"
			// for everything else.
			logger.fatal("Erreur lors de l'impression des bordereaux");
			logger.fatal(e);
			errorGLOBAL = "1001";
			dataout = "";
		}
		catch (Exception expt) {
			logger.fatal("Erreur lors de l'impression des bordereaux");
			logger.fatal(expt);
			errorGLOBAL = "2001";
			dataout = "";
		}
        finally {
            try {
               // The method only reads, so the transaction is always rolled back. Failures while
               // rolling back or closing are swallowed so that they cannot replace the answer
               // already built.
               if (tx!=null) tx.rollback();
            } catch (Exception expt) { }
            try {
               if (session != null) {
                    HibernateUtil.closeSession();
               }
            } catch (Exception expt) { }
        }
		return utils.generateXMLStream("PRINT", dataout, errorGLOBAL, errorAPI);
	}



	/**
	 * Lists the invoices stored under the negated doctor identifier and emits each one with its
	 * grouped cotations. An invoice whose DmFacturesTla row holds a Datetraitement other than
	 * "00000000" is skipped. One still holding "00000000" is stamped with today's date and
	 * printed, so it appears in one committed call only. An invoice with no such row is printed
	 * every time, without stamping.
	 */
	public String imprimer_facture_TLA(String buffer) {
		Base64 b64 = new Base64();
		String condition = "";
		String dataout="";
		Utilitaires utils = new Utilitaires();
        StringBuffer bufferOut = new StringBuffer(64000);
        Session session = null;
        Transaction tx = null;
		try {
			logger.info("PRINT.imprimer_facture_TLA - récupération des données d'impression de factures TLA impossibles à décharger");
			/// BUFFER D'ENTREE
			String data = new String(b64.decode(buffer));
			SAXBuilder sxb = createSAXBuilder();
			StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);

			Element racine = document.getRootElement();
			// Normalised through Long as in imprimer_bordereau; the text is then used both as is
			// and with a leading minus sign.
			String idMedecin = String.valueOf(Long.parseLong(racine.getChild("IDMEDECIN").getValue()));

			{
				session = HibernateUtil.currentSession();
				tx = session.beginTransaction();

				{
					List lstMedecin = session.find("from DmMedecinsUtilisateurs as tab where tab.Identifiant='" + idMedecin + "'");
					Iterator itMedecin = lstMedecin.iterator();
					// Every matching doctor row is emitted, each as its own MEDECIN block.
					for (int i = 0; i < lstMedecin.size(); i++) {
						DmMedecinsUtilisateurs medecin = (DmMedecinsUtilisateurs) itMedecin.next();
                        bufferOut.append("<MEDECIN>");
                        bufferOut.append("<NOM>" + utils.xmlFormat(medecin.getNomMedecin()) + "</NOM>");
                        bufferOut.append("<PRENOM>" + utils.xmlFormat(medecin.getPrenomMedecin()) + "</PRENOM>");
                        bufferOut.append("<NOFACTURATION>" + medecin.getNoIdentFacturationPs() + "</NOFACTURATION>");
                        bufferOut.append("</MEDECIN>");
					}
				}

                {
                    // The query prepends a minus sign, so for id 12 it reads
                    // tab.Identifiantmedecin=-12. These invoices are stored under the negated
                    // identifier, while the DmFacturesTla check below uses the positive one.
                    List lstFactures = session.find("from DmFactures as tab where tab.Identifiantmedecin=-" + idMedecin + " order by tab.Datefacture,tab.Nofacture");
                    Iterator itFactures = lstFactures.iterator();

                    String typeSecurisation = "3";

					for (int k = 0; k < lstFactures.size(); k++) {
						DmFactures facture = (DmFactures) itFactures.next();

                        // controle de l'information au niveau de la facture TLA : une facture deja traitee n'est pas imprimee
                        {
                            // Only the first DmFacturesTla row found for this invoice number is
                            // examined.
                            List lstFacturesTLA = session.find("from DmFacturesTla as tab where tab.Identifiantmedecin=" + idMedecin + " and tab.Nofacture='" + facture.getNofacture() + "'");
                            Iterator itFacturesTLA = lstFacturesTLA.iterator();

                            boolean imprimerLaFactureTLA = true;
                            if (lstFacturesTLA.size() > 0) {
                                DmFacturesTla factTLA = (DmFacturesTla) itFacturesTLA.next();
                                if (! factTLA.getDatetraitement().equals("00000000")) {
                                    imprimerLaFactureTLA = false;
                                }
                                else {
                                    // mise a jour de la date de traitement a la date du jour
                                    Date dateJourF = new Date();
                                    // Today's date is written as yyyyMMdd, the same
                                    // eight-character form as the "00000000" marker tested above.
                                    SimpleDateFormat dateStandard = new SimpleDateFormat("yyyyMMdd");
                                    String dateJour = dateStandard.format(dateJourF);
                                    factTLA.setDatetraitement(dateJour);
                                    // flush pushes each stamp to the database right away, but it
                                    // lasts only if the commit below is reached. An exception on a
                                    // later invoice leads to the rollback in finally, which undoes
                                    // every stamp of this call, so those invoices print again next
                                    // time.
                                    session.update(factTLA);
                                    session.flush();
                                }
                            }

                            if (imprimerLaFactureTLA) {
                                bufferOut.append("<FACTURE>");
                                bufferOut.append("<NO>" + facture.getNofacture() + "</NO>");
                                bufferOut.append("<DATE>" + facture.getDatefacture() + "</DATE>");
                                bufferOut.append("<MATRICULE>" + facture.getMatriculeassure() + "</MATRICULE>");
                                bufferOut.append("<NOM>" + utils.xmlFormat(facture.getNombeneficiaire() + " " + facture.getPrenombeneficiaire() ) + "</NOM>");
                                bufferOut.append("<DATENAISSANCE>" + facture.getDatenaissancebeneficiaire() + "</DATENAISSANCE>");
                                bufferOut.append("<TP>" + facture.getTierspayant() + "</TP>");
                                bufferOut.append("<TPAMC>" + facture.getTierspayantamc() + "</TPAMC>");
                                bufferOut.append("<TOTAL>" + utils.round(facture.getMontanttotal(), 2) + "</TOTAL>");
                                bufferOut.append("<AMO>" + utils.round(facture.getMontantamo(), 2) + "</AMO>");
                                bufferOut.append("<AMC>" + utils.round(facture.getMontantamc(), 2) + "</AMC>");

                                // RECUP RECAP XML ET EXTRACTION DES INFOS UTILES
                                Document recapXMLDoc = createSAXBuilder().build(new StringReader(facture.getRecapxml()));
                                Element recapXMLRoot = recapXMLDoc.getRootElement();

                                // Only cotations are extracted here, using the same grouping rules
                                // as imprimer_bordereau; MODEREGLEMENT and ASSURE are not output.
                                List listCotation = recapXMLRoot.getChild("facture").getChildren("cotation");
                                Iterator itCotation = listCotation.iterator();

                                int oldType = -1;
                                String oldDate = "00000000";
                                String oldCotation = "";
                                int compteur = 0;

                                while (itCotation.hasNext()) {
                                    compteur++;

                                    Element maCotation = (Element) itCotation.next();
                                    String lettreCle = maCotation.getChild("lettreCle").getValue();
                                    String codeActe = maCotation.getChild("codeActe").getValue();

                                    String codeActeRemplacementAssocie = "";
                                    if (maCotation.getChild("codeActeRemplacementAssocie") != null) {
                                        codeActeRemplacementAssocie = maCotation.getChild("codeActeRemplacementAssocie").getValue();
                                    }

                                    int quantite = new Integer(maCotation.getChild("quantite").getValue()).intValue();
                                    double coefficient = new Double(maCotation.getChild("coefficient").getValue()).doubleValue();
                                    String dateEx = maCotation.getChild("date").getValue();
                                    int typeAct = new Integer(maCotation.getChild("type").getValue()).intValue();

                                    if (oldType == -1) {
                                        oldType = typeAct;
                                        oldDate = dateEx;
                                    }

                                    // nouvelle cotation sur changement de date ou en presence d'un acte de type 1
                                    if (typeAct == 1 || ! oldDate.equals(dateEx) || oldType == 1) {
                                        if (compteur > 1) {
                                            bufferOut.append("<COTATION>");
                                            bufferOut.append("<DATEEX>" + oldDate + "</DATEEX>");
                                            bufferOut.append("<ACTE>" + oldCotation + "</ACTE>");
                                            bufferOut.append("</COTATION>");

                                            oldType = typeAct;
                                            oldDate = dateEx;
                                            oldCotation = "";
                                        }
                                    }


                                    if (oldCotation.length() > 0) {
                                        oldCotation += " + " + getCotationStr(typeAct, lettreCle, codeActe, quantite, coefficient, codeActeRemplacementAssocie);
                                    }
                                    else {
                                        oldCotation = getCotationStr(typeAct, lettreCle, codeActe, quantite, coefficient, codeActeRemplacementAssocie);
                                    }
                                }

                                if (oldCotation.length() > 0) {
                                    bufferOut.append("<COTATION>");
                                    bufferOut.append("<DATEEX>" + oldDate + "</DATEEX>");

                                    bufferOut.append("<ACTE>" + oldCotation + "</ACTE>");
                                    bufferOut.append("</COTATION>");
                                }

                                bufferOut.append("</FACTURE>");

                                typeSecurisation = facture.getTypesecurisation().toString();
                            }
                        }
                    }
                    dataout=bufferOut.toString();
                }
				// The commit makes the Datetraitement stamps permanent; the finally block then
				// runs its guarded rollback and close, and their errors are swallowed.
				tx.commit();
				HibernateUtil.closeSession();
			}
		}
		catch (net.sf.hibernate.HibernateException e) {
			logger.fatal("Erreur lors de l'impression des factures_TLA");
			logger.fatal(e);
			errorGLOBAL = "1001";
			dataout = "";
		}
		catch (Exception expt) {
			logger.fatal("Erreur lors de l'impression des factures_TLA");
			logger.fatal(expt);
			errorGLOBAL = "2001";
			dataout = "";
		}
        finally {
            try {
               if (tx!=null) tx.rollback();
            } catch (Exception expt) { }
            try {
               if (session != null) {
                    HibernateUtil.closeSession();
               }
            } catch (Exception expt) { }
        }
		return utils.generateXMLStream("PRINT", dataout, errorGLOBAL, errorAPI);
	}


    /**
     * Every external entity, such as a DTD named in a DOCTYPE, resolves to empty input, so parsing
     * never loads anything beyond the string given. All request and recap parsing in this class
     * goes through this builder.
     */
    private static SAXBuilder createSAXBuilder() {
        SAXBuilder builder = new SAXBuilder();
        builder.setEntityResolver(new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        return builder;
    }

    /**
     * Renders one act as short text. Types 0, 2 and 3 share the case 3 body through the empty case
     * blocks: an optional quantity prefix when above 1, then the replacement code if any, else
     * lettreCle unless it is "???", else codeActe, then the coefficient. Type 1 gives codeActe
     * alone, and any other type gives an empty string. For example, quantity 2, lettreCle "K" and
     * coefficient 20 give "2K20".
     */
    private String getCotationStr(int typeAct, String lettreCle, String codeActe, int quantite, double coefficient, String codeActeRemplacementAssocie) {
		String libelle = "";
		switch (typeAct) {
		case 0: {}
		case 2: {}
		case 3: {
			if (quantite>1) {
				libelle+=quantite;
			}

			if (codeActeRemplacementAssocie.length() > 0) {
				libelle+=codeActeRemplacementAssocie;
			}
			else if (! lettreCle.equals("???")) {
				libelle+=lettreCle;
			}
			else {
				libelle+=codeActe;
			}

			if (coefficient > 0 && coefficient != 1) {
				// Whole coefficients print without decimals: 20.0 gives "20" while 1.5 gives
				// "1.5". Coefficients of 0, negative values and exactly 1 are omitted.
				if ((int) coefficient == coefficient) {
				    libelle+=(int) coefficient;
				}
				else {
					libelle+=coefficient;
				}
			}

				break;
			}
			case 1: {
				libelle+=codeActe;
				break;
			}
		}
		return libelle;
	}



	/**
	 * Reads the first record element for NUMFACTURE, IDMEDECIN and BORDEREAU, builds one HQL
	 * condition and applies it to both DmFactures and DmFacturesArchives. Each invoice found
	 * becomes a record carrying identity, amounts, routing fields, header and cerfa settings, and
	 * its recap Base64-encoded, all wrapped in listeJasper. With no record element, the condition
	 * stays empty and both queries run without any filter.
	 */
	public String imprimer(String buffer) {
		Base64 b64 = new Base64();
		String condition = "";
        StringBuffer dataout = new StringBuffer(256000);
        String dataoutStr= "";
		Utilitaires utils = new Utilitaires();
        Session session = null;
        Transaction tx = null;
		try {
			logger.info("PRINT.imprimer - ");

			/// BUFFER D'ENTREE
			String data = new String(b64.decode(buffer));
			SAXBuilder sxb = createSAXBuilder();
			StringReader sr = new StringReader(data);
            Document document = sxb.build(sr);

			Element racine = document.getRootElement();
			List listEnreg = racine.getChildren("record");
			Element listeFDS = null;
			Element bordereau = null;

			int idMed = 0;
			boolean restrictionMedecin = false;

            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();

            Utilitaires util =new Utilitaires();
			if (listEnreg.size() > 0) {
				Element noeud = (Element) listEnreg.get(0);

				Element noFacture = noeud.getChild("NUMFACTURE");
				Element idMedecin = noeud.getChild("IDMEDECIN");

				// IDMEDECIN is required in the first record: a missing or non-numeric value ends
				// the call with "2001". A value of 0 means no doctor filter is applied.
				idMed = new Integer(idMedecin.getValue()).intValue();

				if (noeud.getChild("BORDEREAU") != null) {
					bordereau = noeud.getChild("BORDEREAU");
				}

				// BORDEREAU is considered only inside this branch, so without a NUMFACTURE element
				// no lot filter is added.
				if (noFacture != null) {

					int nbEl = 0;
					if (noFacture.getValue().length() > 0) {
						nbEl++;
						// For example, NUMFACTURE "A1", IDMEDECIN 12 outside care-centre mode and
						// BORDEREAU "7" give: WHERE tab.Nofacture='A1'  AND
						// tab.Identifiantmedecin='12'  AND tab.Nolotfse = '7'.
						condition += "WHERE tab.Nofacture='" + noFacture.getValue().replace("'", "''") + "' ";

						if (idMed != 0) {
							restrictionMedecin = true;
			                // In care-centre mode, the doctor filter becomes a subquery matching
			                // every doctor who shares the requester's establishment.
			                String modeCS = util.getParamFromDatabase(idMed, 90, session);
                            if (modeCS != null && modeCS.equals("1")) {
                                condition += " AND tab.Identifiantmedecin IN (";
                                condition += "select tab2.Identifiant from DmMedecinsUtilisateurs as tab2 where tab2.IdEtablissement in (select tab3.IdEtablissement from DmMedecinsUtilisateurs as tab3 where tab3.Identifiant=" + idMed + ")";
                                condition += ") ";
                    		}
                    		else {
                                condition += " AND tab.Identifiantmedecin='" + idMed + "' ";
							}

						}
					}

					if (bordereau != null && bordereau.getValue().length() > 0) {
						if (nbEl == 0) {
							condition += " WHERE ";
						}
						else {
							condition += " AND ";
						}

						condition += "tab.Nolotfse = '" + bordereau.getValue().replace("'", "''") + "'";
					}
				}
			}

			// When the doctor was not used above (NUMFACTURE empty or absent) but is non-zero, the
			// filter is added here with :idMed bound as a parameter. For an empty NUMFACTURE and
			// BORDEREAU "7", the condition becomes: WHERE tab.Nolotfse = '7' AND
			// tab.Identifiantmedecin=:idMed.
			boolean parametreMedecin = !restrictionMedecin && idMed != 0;
			if (parametreMedecin) {
				String modeCS = util.getParamFromDatabase(idMed, 90, session);
				condition += (condition.length() > 0) ? " AND " : "WHERE ";
				if (modeCS != null && modeCS.equals("1")) {
					condition += "tab.Identifiantmedecin IN (select tab2.Identifiant from DmMedecinsUtilisateurs as tab2 where tab2.IdEtablissement in (select tab3.IdEtablissement from DmMedecinsUtilisateurs as tab3 where tab3.Identifiant=:idMed)) ";
				}
				else {
					condition += "tab.Identifiantmedecin=:idMed ";
				}
			}

			String requeteSQL = "from DmFactures as tab " + condition;
			String requeteSQLArchive = "from DmFacturesArchives as tab " + condition;

			// inclut les recuperation sur factures archives ET factures courantes
			Query queryFactures = session.createQuery(requeteSQL);
			Query queryFacturesArchive = session.createQuery(requeteSQLArchive);
			// The parameter is bound on both queries only in the case where the :idMed placeholder
			// was added to the shared condition.
			if (parametreMedecin) {
				queryFactures.setInteger("idMed", idMed);
				queryFacturesArchive.setInteger("idMed", idMed);
			}
			List<DmFactures> lstFactures = queryFactures.list();
			List<DmFacturesArchives> lstFacturesArchive = queryFacturesArchive.list();

			Iterator<DmFactures> itFactures = lstFactures.iterator();
			Iterator<DmFacturesArchives> itFacturesArchive = lstFacturesArchive.iterator();

			// All current invoices are emitted before archived ones; neither query has an order
			// by.
			while (itFactures.hasNext()) {
				DmFactures fact = itFactures.next();
				// idMed is reassigned from each invoice, so the parameter 81 lookup and the CS
				// block use that invoice's own doctor rather than the requester.
				idMed = fact.getIdentifiantmedecin();

                // affichage entete et type de cerfa
                int imprimerEntete = 0;
                String typeCerfa = "";

                // Parameter 81 is split on "@". "1@X" gives ENTETE 1 and CERFA "X"; "0@X" gives
                // ENTETE 0 and CERFA "X"; a plain "1" gives ENTETE 1 with an empty CERFA. A null
                // value leaves both at their defaults.
                String param = util.getParamFromDatabase(idMed, 81, session);
                if (param != null) {
                    String[] paramSplit = param.split("@");
                    if (paramSplit.length > 0 && paramSplit[0].equals("1")) {
                        imprimerEntete = 1;
                    }
                    if (paramSplit.length > 1) {
                        typeCerfa = paramSplit[1];
                    }
                }
                if (param != null && param.equals("1")) {
                    imprimerEntete = 1;
                }

				// The pattern "00.00" pads to two integer digits and rounds to two decimals with
				// the default half-even mode, using the default locale's symbols. For example, 5.5
				// gives "05.50" ("05,50" under a French locale) and 123.456 gives "123.46".
				DecimalFormat format0000 = new DecimalFormat("00.00");
				dataout.append("<record>");
				dataout.append("<id>" + fact.getId() + "</id>");
				dataout.append("<NOMBENEFICIAIRE>" + utils.xmlFormat(fact.getNombeneficiaire() + " " + fact.getPrenombeneficiaire()) + "</NOMBENEFICIAIRE>");
				dataout.append("<NOMASSURE>" + utils.xmlFormat(fact.getNomassure() + " " + fact.getPrenomassure()) + "</NOMASSURE>");
				dataout.append("<DATENAISSANCEBENEFICIAIRE>" + utils.convertDatetoString(fact.getDatenaissancebeneficiaire()) + "</DATENAISSANCEBENEFICIAIRE>");
				dataout.append("<NOFACTURE>" + fact.getNofacture() + "</NOFACTURE>");
				dataout.append("<NOMPS_EXECUTANT>" + fact.getNompsExecutant() + "</NOMPS_EXECUTANT>");
				dataout.append("<DATEFACTURE>" + utils.convertDatetoString(fact.getDatefacture()) + "</DATEFACTURE>");
				dataout.append("<MATRICULEASSURE>" + fact.getMatriculeassure() + "</MATRICULEASSURE>");
				dataout.append("<MONTANTTOTAL>" + format0000.format(fact.getMontanttotal()) + "</MONTANTTOTAL>");
				dataout.append("<MONTANTAMO>" + format0000.format(fact.getMontantamo()) + "</MONTANTAMO>");
				dataout.append("<MONTANTAMC>" + format0000.format(fact.getMontantamc()) + "</MONTANTAMC>");
				dataout.append("<TP>" + fact.getTierspayant() + "</TP>");
				// The insured's share is not stored; it is computed from Tierspayant,
				// Tierspayantamc and the three amounts through calculPartAssure.
				dataout.append("<MONTANTASSURE>" + format0000.format(calculPartAssure(fact.getTierspayant().intValue(), fact.getTierspayantamc().intValue(), fact.getMontanttotal().doubleValue(), fact.getMontantamo().doubleValue(), fact.getMontantamc().doubleValue())) + "</MONTANTASSURE>");
				dataout.append("<NOORGANISMEAMC>" + fact.getNoorganismeamc() + "</NOORGANISMEAMC>");
				dataout.append("<CODEAIGUILLAGE>" + fact.getCodeaiguillagests() + "</CODEAIGUILLAGE>");
				dataout.append("<CODEROUTAGE>" + fact.getCoderoutage() + "</CODEROUTAGE>");
				dataout.append("<NOMDOMAINE>" + fact.getNomdomaine() + "</NOMDOMAINE>");
				// NIVEAUGARANTIES and CRITEREADHASS are always emitted empty.
				dataout.append("<NIVEAUGARANTIES></NIVEAUGARANTIES>");
				dataout.append("<TYPECONVENTION>" + fact.getTypeconvention() + "</TYPECONVENTION>");
				dataout.append("<IDENTIFICATIONHOTE>" + fact.getIdentifianthote() + "</IDENTIFICATIONHOTE>");
				dataout.append("<INDICATEURTRAITEMENT>" + fact.getIndicateurtraitement() + "</INDICATEURTRAITEMENT>");
				dataout.append("<CRITEREADHASS></CRITEREADHASS>");
				dataout.append("<NOLOTFSE>" + fact.getNolotfse() + "</NOLOTFSE>");
				dataout.append("<ENTETE>" + imprimerEntete + "</ENTETE>");
				dataout.append("<CERFA>" + typeCerfa + "</CERFA>");

                // Uses the same two/three/four split as the destination code in
                // imprimer_bordereau. A value shorter than nine characters yields empty REGIME,
                // CAISSE and CENTREPRESTATION elements.
                if(fact.getCoordonneesamo().length()>=9){
					dataout.append("<REGIME>" + fact.getCoordonneesamo().substring(0, 2) + "</REGIME>");
					dataout.append("<CAISSE>" + fact.getCoordonneesamo().substring(2, 5) + "</CAISSE>");
					dataout.append("<CENTREPRESTATION>" + fact.getCoordonneesamo().substring(5, 9) + "</CENTREPRESTATION>");
				}
				else{
					dataout.append("<REGIME />");
					dataout.append("<CAISSE />");
					dataout.append("<CENTREPRESTATION />");
				}


                String recapXML = fact.getRecapxml();
                String CSInjector = "";

                // With idMed 0, or with no doctor row found, the recap is emitted without a CS
                // block.
                if (idMed != 0) {
                    List<DmMedecinsUtilisateurs> lstMed = session.createQuery("from DmMedecinsUtilisateurs as tab where tab.Identifiant=" + idMed).list();
                    if (lstMed.size() > 0) {
                        DmMedecinsUtilisateurs monMedecin = lstMed.get(0);

                        CSInjector = "<CS>";
                        CSInjector += "<RAISONSOCIALESTRUCT>"+util.xmlFormat(monMedecin.getRaisonSocialeStucture())+"</RAISONSOCIALESTRUCT>";
                        CSInjector += "<NOIDENTSTRUCT>"+util.xmlFormat(monMedecin.getNoIdentificationStructure())+"</NOIDENTSTRUCT>";
                        CSInjector += "<NOMMED>"+util.xmlFormat(monMedecin.getNomMedecin())+"</NOMMED>";
                        CSInjector += "<PRENOMMED>"+util.xmlFormat(monMedecin.getPrenomMedecin())+"</PRENOMMED>";
                        CSInjector += "<ADR1>"+util.xmlFormat(monMedecin.getAdresse1())+"</ADR1>";
                        CSInjector += "<ADR2>"+util.xmlFormat(monMedecin.getAdresse2())+"</ADR2>";
                        CSInjector += "<ADR3>"+util.xmlFormat(monMedecin.getAdresse3())+"</ADR3>";
                        CSInjector += "<ADR4>"+util.xmlFormat(monMedecin.getAdresse4())+"</ADR4>";
                        CSInjector += "</CS>";

                        // The splice assumes the recap starts with <record>: it keeps that tag,
                        // inserts the CS block right after it, and keeps everything from the ninth
                        // character on. A recap containing no <record> is passed through
                        // unchanged.
                        int index = recapXML.indexOf("<record>");
                        if (index > -1) {
                            recapXML = "<record>" + CSInjector +
                                    recapXML.substring(8);
                        }
                    }
                }

                // Base64 keeps the recap's own markup from mixing with the surrounding record
                // elements.
                dataout.append("<RECAPXML>" + b64.encode(recapXML) + "</RECAPXML>");
				dataout.append("</record>");
			}

			// Archived invoices follow with the same fields and rules, so any change to the record
			// layout has to be repeated in both loops.
			while (itFacturesArchive.hasNext()) {
				DmFacturesArchives fact = itFacturesArchive.next();

				idMed = fact.getIdentifiantmedecin();
                // affichage entete et type de cerfa
                int imprimerEntete = 0;
                String typeCerfa = "";

                String param = util.getParamFromDatabase(idMed, 81, session);
                if (param != null) {
                    String[] paramSplit = param.split("@");
                    if (paramSplit.length > 0 && paramSplit[0].equals("1")) {
                        imprimerEntete = 1;
                    }
                    if (paramSplit.length > 1) {
                        typeCerfa = paramSplit[1];
                    }
                }
                if (param != null && param.equals("1")) {
                    imprimerEntete = 1;
                }

				DecimalFormat format0000 = new DecimalFormat("00.00");
				dataout.append("<record>");
				dataout.append("<id>" + fact.getId() + "</id>");
				dataout.append("<NOMBENEFICIAIRE>" + utils.xmlFormat(fact.getNombeneficiaire() + " " + fact.getPrenombeneficiaire()) + "</NOMBENEFICIAIRE>");
				dataout.append("<NOMASSURE>" + utils.xmlFormat(fact.getNomassure() + " " + fact.getPrenomassure()) + "</NOMASSURE>");
				dataout.append("<DATENAISSANCEBENEFICIAIRE>" + utils.convertDatetoString(fact.getDatenaissancebeneficiaire()) + "</DATENAISSANCEBENEFICIAIRE>");
				dataout.append("<NOFACTURE>" + fact.getNofacture() + "</NOFACTURE>");
				dataout.append("<NOMPS_EXECUTANT>" + fact.getNompsExecutant() + "</NOMPS_EXECUTANT>");
				dataout.append("<DATEFACTURE>" + utils.convertDatetoString(fact.getDatefacture()) + "</DATEFACTURE>");
				dataout.append("<MATRICULEASSURE>" + fact.getMatriculeassure() + "</MATRICULEASSURE>");
				dataout.append("<MONTANTTOTAL>" + format0000.format(fact.getMontanttotal()) + "</MONTANTTOTAL>");
				dataout.append("<MONTANTAMO>" + format0000.format(fact.getMontantamo()) + "</MONTANTAMO>");
				dataout.append("<MONTANTAMC>" + format0000.format(fact.getMontantamc()) + "</MONTANTAMC>");
				dataout.append("<TP>" + fact.getTierspayant() + "</TP>");
				dataout.append("<MONTANTASSURE>" + format0000.format(calculPartAssure(fact.getTierspayant().intValue(), fact.getTierspayantamc().intValue(), fact.getMontanttotal().doubleValue(), fact.getMontantamo().doubleValue(), fact.getMontantamc().doubleValue())) + "</MONTANTASSURE>");
				dataout.append("<NOORGANISMEAMC>" + fact.getNoorganismeamc() + "</NOORGANISMEAMC>");
				dataout.append("<CODEAIGUILLAGE>" + fact.getCodeaiguillagests() + "</CODEAIGUILLAGE>");
				dataout.append("<CODEROUTAGE>" + fact.getCoderoutage() + "</CODEROUTAGE>");
				dataout.append("<NOMDOMAINE>" + fact.getNomdomaine() + "</NOMDOMAINE>");
				dataout.append("<NIVEAUGARANTIES></NIVEAUGARANTIES>");
				dataout.append("<TYPECONVENTION>" + fact.getTypeconvention() + "</TYPECONVENTION>");
				dataout.append("<IDENTIFICATIONHOTE>" + fact.getIdentifianthote() + "</IDENTIFICATIONHOTE>");
				dataout.append("<INDICATEURTRAITEMENT>" + fact.getIndicateurtraitement() + "</INDICATEURTRAITEMENT>");
				dataout.append("<CRITEREADHASS></CRITEREADHASS>");
				dataout.append("<NOLOTFSE>" + fact.getNolotfse() + "</NOLOTFSE>");
				dataout.append("<ENTETE>" + imprimerEntete + "</ENTETE>");
				dataout.append("<CERFA>" + typeCerfa + "</CERFA>");

				if (fact.getCoordonneesamo().length() >= 9) {
					dataout.append("<REGIME>" + fact.getCoordonneesamo().substring(0, 2) + "</REGIME>");
					dataout.append("<CAISSE>" + fact.getCoordonneesamo().substring(2, 5) + "</CAISSE>");
					dataout.append("<CENTREPRESTATION>" + fact.getCoordonneesamo().substring(5, 9) + "</CENTREPRESTATION>");
				}
				else {
					dataout.append("<REGIME />");
					dataout.append("<CAISSE />");
					dataout.append("<CENTREPRESTATION />");
				}


                String recapXML = fact.getRecapxml();
                String CSInjector = "";

                if (idMed != 0) {
                    List<DmMedecinsUtilisateurs> lstMed = session.createQuery("from DmMedecinsUtilisateurs as tab where tab.Identifiant=" + idMed).list();
                    if (lstMed.size() > 0) {
                        DmMedecinsUtilisateurs monMedecin = lstMed.get(0);

                        CSInjector = "<CS>";
                        CSInjector += "<RAISONSOCIALESTRUCT>"+util.xmlFormat(monMedecin.getRaisonSocialeStucture())+"</RAISONSOCIALESTRUCT>";
                        CSInjector += "<NOIDENTSTRUCT>"+util.xmlFormat(monMedecin.getNoIdentificationStructure())+"</NOIDENTSTRUCT>";
                        CSInjector += "<NOMMED>"+util.xmlFormat(monMedecin.getNomMedecin())+"</NOMMED>";
                        CSInjector += "<PRENOMMED>"+util.xmlFormat(monMedecin.getPrenomMedecin())+"</PRENOMMED>";
                        CSInjector += "<ADR1>"+util.xmlFormat(monMedecin.getAdresse1())+"</ADR1>";
                        CSInjector += "<ADR2>"+util.xmlFormat(monMedecin.getAdresse2())+"</ADR2>";
                        CSInjector += "<ADR3>"+util.xmlFormat(monMedecin.getAdresse3())+"</ADR3>";
                        CSInjector += "<ADR4>"+util.xmlFormat(monMedecin.getAdresse4())+"</ADR4>";
                        CSInjector += "</CS>";

                        int index = recapXML.indexOf("<record>");
                        if (index > -1) {
                            recapXML = "<record>" + CSInjector + recapXML.substring(8);
                        }
                    }
                }

                dataout.append("<RECAPXML>" + b64.encode(recapXML) + "</RECAPXML>");
				dataout.append("</record>");

			}

            // listeJasper is added only after both loops succeed; on failure the answer carries no
            // data.
            dataoutStr="<listeJasper>"+dataout.toString()+"</listeJasper>";

		}
		catch (Exception expt) {
			logger.fatal("Erreur lors de l'impression d'une quittance");
			logger.fatal(expt);
			errorGLOBAL = "2001";
			dataoutStr = "";
		}
        finally {
		    try {
               if (tx!=null) tx.rollback();
            } catch (Exception expt) { }
            try {
               if (session != null) {
                    HibernateUtil.closeSession();
               }
            } catch (Exception expt) { }
        }
		return utils.generateXMLStream("PRINT", dataoutStr, errorGLOBAL, errorAPI);
	}



  	/**
  	 * Returns the distinct invoice numbers found in VueListeTeletrans for the doctor and the given
  	 * FICHIER identifiers, as FACTURE elements; MODEDEGRADE 1 limits them to Typesecurisation 5.
  	 * With no FICHIER element, no query runs and the answer is empty with no error.
  	 */
  	public String recuperer_factures_from_id_fichier(String buffer) {
		Base64 b64 = new Base64();
        StringBuffer dataout= new StringBuffer(100000);
        Session session = null;
        Transaction tx = null;
        try {
        	String reponse = new String(b64.decode(buffer));

      		Document document = createSAXBuilder().build(new StringReader(reponse));
      		Element racine = document.getRootElement();

            session = HibernateUtil.currentSession();
            tx = session.beginTransaction();

            String requeteIn = "";
            // IDMEDECIN and MODEDEGRADE are both required and numeric; otherwise the call answers
            // "2001" with empty data.
            int idMed = new Integer(racine.getChild("IDMEDECIN").getValue()).intValue();
            int modeDegrade = new Integer(racine.getChild("MODEDEGRADE").getValue()).intValue();

      		List lstRecord= racine.getChildren("FICHIER");
      		for(int i=0; i<lstRecord.size(); i++){
      			Element enreg = (Element)lstRecord.get(i);

      			if(i>0){
      				requeteIn+=",";
      			}

      			// Each identifier is quoted with any inner quotes doubled; for example, values 3
      			// and 4 give '3','4'.
      			requeteIn+="'"+ enreg.getValue().replace("'", "''")+"'";
      		}


      		if(lstRecord.size()>0){
                String requete = "select tab.Id.Nofacture from VueListeTeletrans as tab where tab.Id.Identifiantmedecin='"+idMed+"' ";
          		if(modeDegrade==1) requete+=" and tab.Typesecurisation=5 ";

                // Grouping on the invoice number makes each one appear once even when it is in
                // several of the requested files, and the order by sorts them.
                requete +="and tab.Idfichier in ("+requeteIn+") group by tab.Id.Nofacture order by tab.Id.Nofacture";


          		List<String> lstEnregs = session.createQuery(requete).list();
          		for(int i=0; i<lstEnregs.size(); i++){
          			dataout.append("<FACTURE>"+lstEnregs.get(i)+"</FACTURE>");
          		}
      		}
        }
        catch (Exception e) {
          logger.error("Erreur lors de la récupération des factures à partir des id_fichier");
          logger.error(e);
		  // Partial output is discarded so that an error answer never carries a truncated list.
		  dataout= new StringBuffer();
          errorGLOBAL="2001";
		}
        finally {
            try {
              // The transaction is committed in every case, after success or failure. If opening
              // the session failed, tx is null and the resulting exception is swallowed, like any
              // error from closing.
              tx.commit();
            } catch (Exception expt) { }
            try {
               HibernateUtil.closeSession();
            } catch (Exception expt) { }
        }
		return new Utilitaires().generateXMLStream("PRINT", dataout.toString(), errorGLOBAL, errorAPI);
	}


    /**
     * Derives the amount left to the insured from tp and tpAmc. With total 25, AMO 17.5 and AMC
     * 7.5: tp 1 gives 25, tp 3 gives 0 and tp 4 gives 17.5; tp 2 gives 0, 17.5 or 7.5 for tpAmc 0,
     * 1 or any other value. Any tp outside 1 to 4 gives 0.
     */
    private double calculPartAssure(int tp, int tpAmc, double total, double AMO, double AMC) {
		double partAssure = 0;

		if (tp == 1) {
			partAssure = total;
		}
		else if (tp == 3) {
			partAssure = total - AMO - AMC;
		}
		else if (tp == 4) {
			partAssure = total - AMC;
		}
		else if (tp == 2) {
			if (tpAmc == 0) {
				partAssure = total - AMO - AMC;
			}
			else if (tpAmc == 1) {
				partAssure = total - AMC;
			}
			else {
				partAssure = total - AMO;
			}
		}
		return partAssure;
	}
}
