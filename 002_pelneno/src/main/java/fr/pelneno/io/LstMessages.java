package fr.pelneno.io;

import java.util.ArrayList;
import java.util.List;

/**
 * Liste des messages de contrôle d'une sortie.
 */
public class LstMessages {

	private List<Message> lstMessages = new ArrayList<Message>();

	public List<Message> getLstMessages() {
		return lstMessages;
	}
}
