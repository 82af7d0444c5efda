package fr.pelneno.io;

/**
 * Flux JSON d'échange avec le serveur JFSE : méthode appelée, intégrateur, lecteur de carte et mode de retour.
 */
public class FseIO {

	private FseMethod method = null;
	private FseIntegrator integrator = null;
	private int idJfse = 0;
	private FseCardReader cardReader = new FseCardReader();
	private FseReturn returnMode = null;

	public FseIO() {
	}

	public FseMethod getMethod() {
		return method;
	}

	public void setMethod(FseMethod method) {
		this.method = method;
	}

	public FseIntegrator getIntegrator() {
		return integrator;
	}

	public void setIntegrator(FseIntegrator integrator) {
		this.integrator = integrator;
	}

	public int getIdJfse() {
		return idJfse;
	}

	public void setIdJfse(int idJfse) {
		this.idJfse = idJfse;
	}

	public FseCardReader getCardReader() {
		return cardReader;
	}

	public void setCardReader(FseCardReader cardReader) {
		this.cardReader = cardReader;
	}

	public FseReturn getReturnMode() {
		return returnMode;
	}

	public void setReturnMode(FseReturn returnMode) {
		this.returnMode = returnMode;
	}

	/**
	 * Entête des traces : identifiant JFSE et nom de la méthode
	 */
	public String getLogHeader() {
		return "[" + idJfse + "][" + (method != null ? method.getName() : "") + "] ";
	}
}
