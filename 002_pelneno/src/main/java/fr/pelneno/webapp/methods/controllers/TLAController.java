/*
 * Shows a web page in a Webview and blocks launch on the Webview's monitor until it is notified.
 * onQuery is not overridden here, so this class never stores a result. closeView sets cancel,
 * disposes the view and notifies.
 */
package fr.pelneno.webapp.methods.controllers;

import fr.pelneno.webapp.chromium.Webview;
import fr.pelneno.webapp.methods.interfaces.Controller;

import org.cef.handler.CefMessageRouterHandlerAdapter;

public class TLAController extends CefMessageRouterHandlerAdapter implements Controller {
	private Webview wv = null;
	private String reponseValue = null;
	private boolean cancel = false;
	
	public String getReponseValue(){
		return reponseValue;
	}
	
	public boolean isCancel(){
		return cancel;
	}
	
	public void launch(Webview webview, String urlDestination){
		this.wv = webview;
		synchronized (this.wv) {
			try{
				logger.info("Browse : "+urlDestination);
				this.wv.createWebBrowserContext(urlDestination, this);
				this.wv.setVisible(true);
				// wait releases the monitor, letting closeView take it and notify.
				this.wv.wait();
				logger.info("Fermeture de la webview");
			}catch(Exception e){
				logger.error("",e);
			}
		}
	}
	
	public void closeView(){
		logger.info("calling GenericController.closeView()");
		this.cancel = true;
		reponseValue = null;
		
		synchronized (this.wv) {
			this.wv.setVisible(false);
			this.wv.disposeWebview();
			this.wv.notify();
		}
	}
}
