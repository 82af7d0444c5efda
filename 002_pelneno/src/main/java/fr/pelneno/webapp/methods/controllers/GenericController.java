/*
 * Shows a web page and blocks the caller until the view is hidden, waiting on a private lock
 * through a helper thread rather than on the Webview. launch shows the view, starts a thread that
 * waits on the lock while the view is visible, and joins it. onQuery keeps the "selection" of a
 * non-cancel message, hides the view and notifies the lock. closeView clears the result, disposes
 * the view and notifies too.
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

public class GenericController extends CefMessageRouterHandlerAdapter implements Controller {
	private Webview wv = null;
	private String reponseValue = null;
	private boolean cancel = false;
	
	/**
	 * Shared by the waiting thread, onQuery and closeView; it guards the visibility check and
	 * every notification.
	 */
	private Object lock = new Object();
	
	public String getReponseValue(){
		return reponseValue;
	}
	
	public boolean isCancel(){
		return cancel;
	}
	
	public void launch(Webview webview, String urlDestination){
		this.wv = webview;
		logger.info("Browse : "+urlDestination);
		this.wv.createWebBrowserContext(urlDestination, this);
		this.wv.setVisible(true);
		
		Thread t = new Thread(){
			public void run(){
				synchronized (lock) {
					// Visibility is rechecked, so if a query hid the view before this thread took
					// the lock, the thread exits at once instead of waiting forever.
					while(wv != null && wv.isVisible()){
						try{
							lock.wait();
						}catch (InterruptedException e) {
							logger.error("",e);
						}
					}
				}
			}
		};
		t.start();
		
		try{
			t.join();
		}catch(Exception e){
			logger.error("",e);
		}
		
		logger.info("Fermeture de la webview");
	}
	
	@Override
	public boolean onQuery(CefBrowser browser, CefFrame frame, long query_id,String request, boolean persistent, CefQueryCallback callback) {
		
		boolean returnValue = true;
		
		reponseValue = null;
		this.cancel = true;
		try{
			FseIO fseio = new Gson().fromJson(request, fr.pelneno.io.FseIO.class);
			if(!fseio.getMethod().isCancel()){
				// A non-cancel message without "selection" is still answered OK and closes the
				// view, leaving the result null and cancel true.
				if(fseio.getMethod().getOutput().get("selection") != null){
					reponseValue = fseio.getMethod().getOutput().get("selection").getAsString();
					this.cancel = false;
					callback.success("OK");
					returnValue = true;
				}else{
					callback.success("OK");
					returnValue = true;
				}
			}else{
				callback.success("OK");
				returnValue = true;
			}
		}catch (Exception e){
			callback.failure(0, "FAIL");
			returnValue = false;
		}
		
		synchronized (lock) {
			this.wv.setVisible(false);
			lock.notifyAll();
		}
		return returnValue;
	}
	
	public void closeView(){
		logger.info("calling GenericController.closeView()");
		this.cancel = true;
		reponseValue = null;
		
		synchronized (this.lock) {
			this.wv.setVisible(false);
			this.wv.disposeWebview();
			this.lock.notify();
		}
	}
}
