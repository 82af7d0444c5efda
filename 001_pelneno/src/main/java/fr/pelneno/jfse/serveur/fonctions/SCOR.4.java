package fr.pelneno.jfse.serveur.fonctions;
import fr.pelneno.hibernate.DmFacturesLots;
import fr.pelneno.hibernate.DmScorLots;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.hibernate.VueListeTeletransFse;
import fr.pelneno.hibernate.VueTableauBordScor;
import fr.pelneno.jfse.scor.ScorFse;
import fr.pelneno.jfse.scor.ScorLot;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class SCOR {
	/**
	 * "0" means no error. errorGLOBAL becomes "1001" on HibernateException and "2001" on any other
	 * exception. No method resets it, so a value set by one call stays for later calls on the same
	 * instance.
	 */
	String errorAPI = "0";
	String errorGLOBAL = "0";


	static Logger logger =  Logger.getLogger(SCOR.class);

	// Parseur XML qui ne charge aucune entité externe
	private static SAXBuilder creerSAXBuilderSansEntitesExternes() {
		final SAXBuilder builder = new SAXBuilder();
		builder.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				// Every external entity or DTD reference is answered from an in-memory reader
				// instead of being fetched, so parsing never opens a file or URL named in the
				// input.
				return new InputSource(new StringReader(""));
			}
		});
		return builder;
	}

	public String check_lots_plus_30_jours(final String buffer) {
		final Base64 b64 = new Base64();
		final Utilitaires util = new Utilitaires();
		StringBuffer output = new StringBuffer(64000);

		Session session = null;
		Transaction tx = null;

		logger.info("SCOR.check_lots_plus_30_jours");
		try {
			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			// The decoded bytes are turned into text with the platform default charset.
			final String inputData = new String(b64.decode(buffer));
			Document docXmlInput;
			docXmlInput = creerSAXBuilderSansEntitesExternes().build(new StringReader(inputData));
			final Element racine = docXmlInput.getRootElement();
			// A missing IDMEDECIN throws NullPointerException and a non-numeric one throws
			// NumberFormatException, both reported as 2001.
			final int idMedecin = new Integer(racine.getChild("IDMEDECIN").getValue());

			// DateEnvoi '00000000000000' marks lots not yet sent. Expired lots below get
			// '99999999999999' and statut 3, so the next call no longer selects them.
			List<DmScorLots> lstScorLots = session.createQuery("from DmScorLots as tab where tab.Idmedecin=" + idMedecin + " and tab.DateEnvoi='00000000000000'").list();
			GregorianCalendar calendar = new GregorianCalendar();
			SimpleDateFormat dateStandard = new SimpleDateFormat("yyyyMMdd");
			calendar.setTime(new Date());
			calendar.add(GregorianCalendar.DAY_OF_MONTH, -30); // Met à jour la date du jour courant, en enlevant 30 jours.
			// Today minus 30 days is formatted as yyyyMMdd and read as a long, so a numeric
			// comparison follows calendar order because year, month and day digits run from most
			// to least significant.
			long dateTransmission30jours = new Long(dateStandard.format(calendar.getTime()));

			for (int i = 0; i < lstScorLots.size(); i++) {
				DmScorLots lotScor = (DmScorLots) lstScorLots.get(i);
				// The lot body is stored as Base64 of a Java-serialized ScorLot, so ScorLot must
				// stay deserialization-compatible with stored rows.
				final ByteArrayInputStream bIn = new ByteArrayInputStream(b64.decode(lotScor.getBin()));
				final ObjectInputStream ois = new ObjectInputStream(bIn);
				ScorLot scorLotObj = (ScorLot) ois.readObject();

				if (scorLotObj.getLstDossiers().size() > 0) {
					// L'ID du lot FSE correspond au champs idLotFse des dossiers SCOR
					int idLotFse = ((ScorFse) scorLotObj.getLstDossiers().get(0)).getIdlotfse();
					// Zero or less means no FSE lot is linked, and the SCOR lot is left untouched.
					if (idLotFse > 0) {
						List<DmFacturesLots> lstLotsFse = session.createQuery("from DmFacturesLots as tab where tab.Idlot=" + idLotFse).list();
						if (lstLotsFse.size() > 0) {
							// The transmission date must parse as a long, or NumberFormatException
							// ends the whole call with error 2001. It is compared against the
							// 8-digit yyyyMMdd cutoff.
							long dateTransmissionLotFse = new Long(((DmFacturesLots) lstLotsFse.get(0)).getDatetransmission());
							if (dateTransmissionLotFse < dateTransmission30jours) {
								// There is no explicit save. The entities loaded in this session
								// are modified and written when the transaction commits in
								// finally.
								lotScor.setStatut(3);
								lotScor.setDateEnvoi("99999999999999");
							}
						}
					}
				}
			}

		} catch (HibernateException e) {
			errorGLOBAL="1001";
			logger.fatal(e);

			// The output is reset so an error response carries no partial content.
			output = new StringBuffer();
			try {
				if (tx != null) {
					tx.rollback();
				}
				// The session is closed and both references are nulled so that finally neither
				// commits after the rollback nor closes a second time.
				HibernateUtil.closeSession();
				tx = null;
				session = null;
			} catch (Exception e1) {
			}

		} catch (Exception e) {
			errorGLOBAL="2001";
			logger.fatal(e);

			output = new StringBuffer();
			try {
				if (tx != null) {
					tx.rollback();
				}
				HibernateUtil.closeSession();
				tx = null;
				session = null;
			} catch (Exception e1) {
			}
		} finally {
			try {
				if (tx != null) {
					tx.commit();
				}
			} catch (Exception ex) {
				//nothing to do
			}

			try {
				if (session != null) {
					HibernateUtil.closeSession();
				}
			} catch (Exception ex) {
				//nothing to do
			}
		}
		return util.generateXMLStream("SCOR", output.toString(), errorGLOBAL, errorAPI);
	}

	/**
	 * Codes 0 to 3 map to a nature code, and any other value gives an empty string.
	 */
	private String getNaturePJStr(final int code) {
		switch (code) {
		case 0:
			return "ORDN";
		case 1:
			return "FSNC";
		case 2:
			return "DSIP";
		case 3:
			return "AUTP";
		default:
			return "";
		}
	}

	public String liste_factures_tb_scor2(final String buffer) {
		final Base64 b64 = new Base64();
		final Utilitaires util = new Utilitaires();
		StringBuffer output = new StringBuffer(64000);

		logger.info("SCOR.liste_factures_tb_scor2 - Récupération de la liste des factures  SCOR");

		Session session = null;
		Transaction tx = null;

		try {
			final String inputData = new String(b64.decode(buffer));
			Document docXmlInput;
			docXmlInput = creerSAXBuilderSansEntitesExternes().build(new StringReader(inputData));
			final Element racine = docXmlInput.getRootElement();

			final int idMedecin = new Integer(racine.getChild("IDMEDECIN").getValue());
			final String dateActivationScor = racine.getChild("DATESCOR").getValue();
			String dateDebut = racine.getChild("DATEDEBUT").getValue();
			String dateFin = racine.getChild("DATEFIN").getValue();

			// Dates are compared as yyyyMMdd strings. Any value not exactly 8 characters long
			// leaves that bound open.
			if(dateDebut.length() != 8) dateDebut = "00000000";
			if(dateFin.length() != 8) dateFin = "99999999";

			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			// The rows arrive newest first, excluding FlagScor '2' and invoices dated before the
			// SCOR activation date.
			Map<String,List<VueTableauBordScor>> mapFactures = new HashMap<String, List<VueTableauBordScor>>();

			// ---------------------------------------------------
			// Charger les factures concernées par le tableau de bord SCOR
			// ---------------------------------------------------

			List<VueTableauBordScor> lstFacturesScor = session.createQuery(
							 "from VueTableauBordScor as tab"
							+ " where tab.Identifiantmedecin=" + idMedecin
							+ " and tab.FlagScor<>'2'"
							+ " and tab.DateFacture>=:dateDebut"
							+ " and tab.DateFacture<=:dateFin"
							+ " and tab.DateFacture>=:dateActivationScor"
							+ "  order by tab.DateFacture DESC")
					.setString("dateDebut", dateDebut)
					.setString("dateFin", dateFin)
					.setString("dateActivationScor", dateActivationScor)
					.list();

			// ---------------------------------------------------
			// Regroupement par facture
			// ---------------------------------------------------

			for(Iterator<VueTableauBordScor> itFacturesScor=lstFacturesScor.iterator(); itFacturesScor.hasNext();) {
				VueTableauBordScor enreg =itFacturesScor.next();

				// Rows of one invoice are grouped under its number. Each group keeps the query
				// order, so its first row is the most recent.
				List<VueTableauBordScor> lstResult = mapFactures.get(enreg.getNofacture());
				if (lstResult == null) {
					lstResult = new ArrayList<VueTableauBordScor>();
					mapFactures.put(enreg.getNofacture(), lstResult);
				}

				lstResult.add(enreg);
			}

			// ---------------------------------------------------
			// Génération du fichier de sortie (resultat)
			// ---------------------------------------------------

			final Set<String> setNoFacture = mapFactures.keySet();
			List<String> lstNoFacture = new ArrayList<String>(setNoFacture);
			// HashMap keys come back unordered, so invoice numbers are re-sorted descending as
			// strings. The order is lexicographic, not numeric: "10", "9", "100" become "9",
			// "100", "10".
			Collections.sort(lstNoFacture, Collections.reverseOrder());

			for(final Iterator<String> itNoFacture=lstNoFacture.iterator(); itNoFacture.hasNext();) {
				final String noFacture = itNoFacture.next();
				final List<VueTableauBordScor> lstEnregScor = mapFactures.get(noFacture);

				if(lstEnregScor.size() > 0) {
					output.append("<record>");
					// A row with IdScorDoc 0 adds nothing, so an invoice without documents is
					// still emitted with its header only.
					for(int i=0; i < lstEnregScor.size(); i++) {
						final VueTableauBordScor enreg = (VueTableauBordScor) lstEnregScor.get(i);

						// The invoice header is written once from the first row, since all rows of
						// an invoice share it.
						if(i == 0) {
							output.append("<NOFACTURE>"+enreg.getNofacture()+"</NOFACTURE>");
							output.append("<DATEFACTURE>"+enreg.getDateFacture()+"</DATEFACTURE>");
							output.append("<DATETRANSFSE>"+enreg.getDateTransFse()+"</DATETRANSFSE>");
							output.append("<SECURISATION>"+enreg.getTypesecurisation()+"</SECURISATION>");
						}

						// l'enregistrement porte un document SCOR
						if (enreg.getIdScorDoc() != 0) {
							output.append("<DOCUMENT>");
							output.append("<IDSCORDOC>" + enreg.getIdScorDoc()+ "</IDSCORDOC>");
							output.append("<TYPEDOC>"+ enreg.getTypeDoc()+"</TYPEDOC>");
							output.append("<IDSCORLOT>"   + enreg.getIdScorLot()+ "</IDSCORLOT>");
							output.append("<DATETRANSSCOR>"+ enreg.getDateEnvoi() + "</DATETRANSSCOR>");
							output.append("<COLLECTEPAPIER>"+ enreg.getCollectePapier() + "</COLLECTEPAPIER>");
							output.append("<STATUT>"+ enreg.getStatut() + "</STATUT>");
							output.append("</DOCUMENT>");
						}

					}
					output.append("</record>");
				}
			}

		} catch (HibernateException e) {
			errorGLOBAL="1001";
			logger.fatal(e);

			output = new StringBuffer();

		} catch (Exception e) {
			errorGLOBAL="2001";
			logger.fatal(e);
			output = new StringBuffer();

		} finally {
			try {
				if (tx != null) {tx.commit();}
			} catch (Exception ex) {}
			try {
				if (session != null) {HibernateUtil.closeSession();}
			} catch (Exception ex) {}
		}
		return util.generateXMLStream("SCOR", output.toString(), errorGLOBAL, errorAPI);
	}

	public String liste_factures_teletransmises(String buffer) {

		return "";
	}


	public String liste_factures_par_patient(final String buffer) {
		final Base64 b64 = new Base64();
		final Utilitaires util = new Utilitaires();
		StringBuffer output = new StringBuffer(64000);

		logger.info("SCOR.liste_factures_par_patient - Récupération de la liste des factures SCOR par patient");

		Session session = null;
		Transaction tx = null;

		try {
			final String inputData = new String(b64.decode(buffer));
			Document docXmlInput;
			docXmlInput = creerSAXBuilderSansEntitesExternes().build(new StringReader(inputData));
			final Element racine = docXmlInput.getRootElement();

			final int idMedecin = new Integer(racine.getChild("IDMEDECIN").getValue());

			String dateActivationScor = "";

			String dateDebut = "";
			String dateFin = "";
			String immatriculation = "";
			String dateNaissance = "";
			String rangGemellaire = "";
			String qualite = "";
			String noFactureInput = "";

			dateDebut = racine.getChild("DATEDEBUT").getValue();
			dateFin = racine.getChild("DATEFIN").getValue();

			if (dateDebut.length() != 8)
				dateDebut = "00000000";
			if (dateFin.length() != 8)
				dateFin = "99999999";

			immatriculation = racine.getChild("IMMATRICULATION").getValue();
			dateNaissance = racine.getChild("DATENAISSANCE").getValue();
			rangGemellaire = racine.getChild("RANGGEMELLAIRE").getValue();
			qualite = racine.getChild("QUALITE").getValue();

			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();

			Map<String,List<VueListeTeletransFse>> mapFactures = new HashMap<String, List<VueListeTeletransFse>>();

			String requete = "from VueListeTeletransFse as tab"
						  + " where tab.Datefacture>=:dateDebut"
						  + " and tab.Datefacture<=:dateFin ";

			// An IDMEDECIN of zero or less removes the doctor filter and searches all doctors.
			if(idMedecin > 0) {
				requete += " and tab.Id.Identifiantmedecin=" + idMedecin + " ";
			}

			requete += "order by tab.Datefacture DESC";

			List<VueListeTeletransFse> lstFactures = session.createQuery(requete)
					.setString("dateDebut", dateDebut)
					.setString("dateFin", dateFin)
					.list();

			// An empty result skips the second query, which would otherwise be built with an empty
			// IN list.
			if(lstFactures.size() > 0) {
				StringBuffer facturesID = new StringBuffer();
				for(int i=0; i < lstFactures.size(); i++) {
				VueListeTeletransFse vueListeTeletrans = (VueListeTeletransFse) lstFactures.get(i);
					// This builds a comma-separated id list, for example ids 12, 15, 20 give
					// "12,15,20".
					if(i>0) facturesID.append(",");
					facturesID.append(((VueListeTeletransFse) lstFactures.get(i)).getId().getIdDmFactures().toString());
				}

				// On doit aller chercher dans DmFactures XML et comparer sur le champ Beneficiaire
				List lstInfosFact = session.createQuery("select tab.Nofacture, tab.Datefacture, tab.Recapxml, tab.Identifiantmedecin from DmFactures as tab where tab.Id IN (" + facturesID.toString() + ")").list();

				for(int i=0; i < lstInfosFact.size(); i++) {
					Object[] object = (Object[]) lstInfosFact.get(i);

					// Index 2 is Recapxml, following the select order: 0 Nofacture, 1 Datefacture,
					// 2 Recapxml, 3 Identifiantmedecin. A recap without beneficiaire throws and
					// drops the whole output with 2001.
					Document docRecap = creerSAXBuilderSansEntitesExternes().build(new StringReader(object[2].toString()));
					Element benefElt = docRecap.getRootElement().getChild("beneficiaire");

					String valImmatriculation = benefElt.getChild("immatriculation").getValue();;
					String valDateNaissance = benefElt.getChild("dateNaissance").getValue();;
					String valrangGemellaire = benefElt.getChild("rangGemellaire").getValue();;

					// The immatriculation is matched ignoring case, while birth date and twin rank
					// must match exactly.
					if(valImmatriculation.equalsIgnoreCase(immatriculation) && valDateNaissance.equals(dateNaissance) && valrangGemellaire.equals(rangGemellaire)) {
						output.append("<facture>");
						output.append("<numero>" + object[0].toString() + "</numero>");
						output.append("<date>" + object[1].toString() + "</date>");
						output.append("<idMedecin>" + object[3].toString() + "</idMedecin>");
						output.append("</facture>");
					}
				}
			}

		} catch (HibernateException e) {
			errorGLOBAL="1001";
			logger.fatal(e);

			output = new StringBuffer();

		} catch (Exception e) {
			errorGLOBAL="2001";
			logger.fatal(e);
			output = new StringBuffer();

		} finally {
			try {
				if (tx != null) {tx.commit();}
			} catch (Exception ex) {}
			try {
				if (session != null) {HibernateUtil.closeSession();}
			} catch (Exception ex) {}
		}
		return util.generateXMLStream("SCOR", output.toString(), errorGLOBAL, errorAPI);
	}
}
