/*
 * Shows a web page in a Webview and blocks the launching thread until the page sends its answer or
 * the view is closed. launch takes the Webview's monitor, opens the browser context with this
 * object as message-router handler, shows the view, then waits on that monitor. onQuery keeps the
 * page's "selection" string unless the message is a cancel, hides the view and wakes launch.
 * closeView clears the result, disposes the view and wakes launch. Callers read getReponseValue
 * and isCancel after launch returns.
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

public class DVFController extends CefMessageRouterHandlerAdapter implements Controller {
	private Webview wv = null;
	/**
	 * Null while cancel is true; only a non-cancel query sets it.
	 */
	private String reponseValue = null;
	private boolean cancel = false;
	
	private String wvFrameTitle="";
	private String wvFrameResolution="";
	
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
				// wait releases the monitor, so onQuery and closeView, which lock the same
				// Webview, cannot notify before launch is waiting.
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
		// Reset first: if parsing fails or "selection" is absent, the result stays null and cancel
		// stays true, though the method still returns true.
		this.cancel = true;
		try {
			FseIO fseio = new Gson().fromJson(request, fr.pelneno.io.FseIO.class);
			if(!fseio.getMethod().isCancel()){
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
		logger.info("calling closeView()");
		this.cancel = true;
		reponseValue = null;
		
		synchronized (this.wv) {
			this.wv.setVisible(false);
			this.wv.disposeWebview();
			this.wv.notifyAll();
		}
	}
	public String getWvFrameTitle() {
		return wvFrameTitle;
	}
	public void setWvFrameTitle(String wvFrameTitle) {
		this.wvFrameTitle = wvFrameTitle;
	}

	public String getWvFrameResolution() {
		return wvFrameResolution;
	}
	public void setWvFrameResolution(String wvFrameResolution) {
		this.wvFrameResolution = wvFrameResolution;
	}
}
