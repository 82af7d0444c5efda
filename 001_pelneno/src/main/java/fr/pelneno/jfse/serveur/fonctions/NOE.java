package fr.pelneno.jfse.serveur.fonctions;

import fr.pelneno.hibernate.DmRetoursRsp580;
import fr.pelneno.hibernate.HibernateUtil;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.jfse.serveur.utils.Utilitaires;

import java.io.StringReader;
import java.util.List;

import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Retours Noemie (RSP 580) des factures en tiers payant.
 */
public class NOE {

	String errorAPI = "0";
	String errorGLOBAL = "0";

	static Logger logger = Logger.getLogger(NOE.class);

	/**
	 * Etat des retours RSP 580 d'une facture.
	 *
	 * @param buffer En b64 un document XML de la forme :
	 * <racine>
	 *     <IDFACTURE>CHIFFRE</IDFACTURE>
	 * </racine>
	 * @return un flux NOE dont le buffer porte un record par retour 580 de la facture, le plus récent
	 * en premier : IDFACT, NOFACTURE, DATELOTNOEMIE, ETATFACTURE (type de retour), ETATFORCE
	 * (sous-type du retour), ETATAMO, ETATAMC (états des parts AMO et AMC)
	 */
	public String listeFacturesTP(String buffer) {
		Base64 b64 = new Base64();
		Utilitaires util = new Utilitaires();
		StringBuilder dataout = new StringBuilder();
		Session session = null;
		Transaction tx = null;
		logger.info("NOE.listeFacturesTP - Etat des retours RSP 580 d'une facture");
		try {
			SAXBuilder sxb = new SAXBuilder();
			sxb.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Element racine = sxb.build(new StringReader(new String(b64.decode(buffer)))).getRootElement();
			long idFacture = Long.parseLong(racine.getChildText("IDFACTURE").trim());

			session = HibernateUtil.currentSession();
			tx = session.beginTransaction();
			// La facture est cherchée dans les factures courantes puis dans les archives
			List factures = session.createQuery("select tab.Identifiantmedecin, tab.Nofacture from DmFactures as tab where tab.Id=:id")
					.setLong("id", idFacture).list();
			if (factures.isEmpty()) {
				factures = session.createQuery("select tab.Identifiantmedecin, tab.Nofacture from DmFacturesArchives as tab where tab.Id=:id")
						.setLong("id", idFacture).list();
			}
			if (!factures.isEmpty()) {
				Object[] facture = (Object[]) factures.get(0);
				List retours = session.createQuery("from DmRetoursRsp580 as tab where tab.Identifiantmedecin=:idMedecin and tab.Nofacture=:noFacture order by tab.Datelotnoemie desc")
						.setInteger("idMedecin", ((Integer) facture[0]).intValue())
						.setString("noFacture", (String) facture[1])
						.list();
				for (int i = 0; i < retours.size(); i++) {
					DmRetoursRsp580 retour = (DmRetoursRsp580) retours.get(i);
					dataout.append("<record>");
					dataout.append("<IDFACT>" + idFacture + "</IDFACT>");
					dataout.append("<NOFACTURE>" + util.xmlFormat(retour.getNofacture()) + "</NOFACTURE>");
					dataout.append("<DATELOTNOEMIE>" + util.xmlFormat(retour.getDatelotnoemie()) + "</DATELOTNOEMIE>");
					dataout.append("<ETATFACTURE>" + util.xmlFormat(retour.getCodetyperetour()) + "</ETATFACTURE>");
					dataout.append("<ETATFORCE>" + util.xmlFormat(retour.getSstypersp()) + "</ETATFORCE>");
					dataout.append("<ETATAMO>" + util.xmlFormat(retour.getEtatpartamo()) + "</ETATAMO>");
					dataout.append("<ETATAMC>" + util.xmlFormat(retour.getEtatpartamc()) + "</ETATAMC>");
					dataout.append("</record>");
				}
			}
			tx.commit();
		} catch (Exception e) {
			try {
				if (tx != null) tx.rollback();
			} catch (Exception e2) {}
			errorGLOBAL = "2001";
			logger.error("NOE.listeFacturesTP", e);
		} finally {
			try {
				HibernateUtil.closeSession();
			} catch (Exception e3) {}
		}
		return util.generateXMLStream("NOE", dataout.toString(), errorGLOBAL, errorAPI);
	}
}
