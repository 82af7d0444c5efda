/*
 * Shows a web page in a Webview and blocks launch on the Webview's monitor until the page replies
 * or the view is closed. onQuery reads the JSON message, keeps its "selection" string unless it is
 * a cancel, hides the view and wakes launch. closeView clears the result, disposes the view and
 * wakes one waiter.
 */
package fr.pelneno.webapp.methods.controllers;

import com.google.gson.Gson;

import fr.pelneno.io.FseIO;
import fr.pelneno.webapp.chromium.Webview;
import fr.pelneno.webapp.methods.interfaces.Controller;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.callback.CefQueryCallback;
import org.cef.handler.CefMessageRouterHandlerAdapter;

public class LPSController extends CefMessageRouterHandlerAdapter implements Controller{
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
				// Once launch holds the monitor, onQuery and closeView cannot notify until this
				// wait releases it.
				this.wv.wait();
				logger.info("Fermeture de la webview");
			}catch(Exception e){
				logger.error("",e);
			}
		}
	}
	
	@Override
	public boolean onQuery(CefBrowser browser, CefFrame frame, long query_id,String request, boolean persistent, CefQueryCallback callback) {
		boolean returnValue = true;
		
		reponseValue = null;
		this.cancel = true;
		try{
			FseIO fseio = new Gson().fromJson(request, fr.pelneno.io.FseIO.class);
			if(!fseio.getMethod().isCancel()){
				// A missing "selection" throws here; the query is then failed, the result stays
				// null and cancel true, but the return value is still true.
				reponseValue = fseio.getMethod().getOutput().get("selection").getAsString();
				this.cancel = false;
			}
			callback.success("OK");
			returnValue = true;
		}catch (Exception e){
			callback.failure(0, "FAIL");
		}
		
		synchronized (wv) {
			this.wv.setVisible(false);
			wv.notifyAll();
		}
		return returnValue;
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
