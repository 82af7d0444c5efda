package fr.pelneno.webserver.restapi.objects;

import java.util.ArrayList;
import java.util.List;

public class RestGetMap extends RestGetId {
	/**
	 * Liste des PCSCCardReader et donnée de la carte
	 */
	private List<PCSCReader> lstPCSCCardReader;
	
	/**
	 * Objet contenant la liste des QRCodeReader
	 */
	private List<QrCodeReader> lstQrCodeReader;
	
	/**
	 * Constructeur
	 */
	public RestGetMap() {
		// Both lists start empty. With no setters, callers fill them through the references
		// returned by the getters.
		lstPCSCCardReader = new ArrayList<PCSCReader>();
		lstQrCodeReader = new ArrayList<QrCodeReader>();
	}

	public List<PCSCReader> getLstPCSCCardReader() {
		return lstPCSCCardReader;
	}

	public List<QrCodeReader> getLstQrCodeReader() {
		return lstQrCodeReader;
	}
}
