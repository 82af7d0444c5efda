package fr.pelneno.webapp.methods.interfaces;

import fr.pelneno.io.FseIO;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Méthode de la webapp, lancée par Start à partir de son nom.
 */
public interface Method {

	Logger logger = LogManager.getLogger(Method.class);

	FseIO launchMethod(FseIO input);
}
