/*
 * Shows a web page in a Webview and blocks launch on the Webview's monitor, with two extra message
 * kinds. A message with a disableCloseWindow flag only records whether closeView may act. A
 * VIEW-EXCEPTIONS event of code 2 is answered but leaves the view open. Any other message stores
 * its whole output object as JSON, hides the view and wakes launch.
 */
package fr.pelneno.webapp.methods.controllers;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import fr.pelneno.io.FrameOptions;
import fr.pelneno.io.FseIO;
import fr.pelneno.webapp.chromium.Webview;
import fr.pelneno.webapp.methods.interfaces.Controller;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.callback.CefQueryCallback;
import org.cef.handler.CefMessageRouterHandlerAdapter;

public class FDSController extends CefMessageRouterHandlerAdapter implements Controller {
	private Webview wv = null;
	private String reponseValue = null;
	private boolean cancel = false;
	/**
	 * Set by frame-options messages and reset to false by every message that parses as FseIO.
	 */
	private boolean disabledCloseWindow=false;
	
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
				// While disabledCloseWindow is true, closeView does not end this wait; a result
				// message does.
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
		// A frame-options message only toggles whether the window may be closed
		try{
			FrameOptions frameOptions = new Gson().fromJson(request, FrameOptions.class);
			if(frameOptions.isDisableCloseWindow() != null){
				disabledCloseWindow = frameOptions.isDisableCloseWindow();
				// Returning false reports the query as unhandled; reponseValue and cancel were
				// already reset to null and true above.
				return false;
			}
		}catch(Exception e){
			// A body that does not fit FrameOptions lands here and is then handled as an FseIO
			// message.
			logger.info(e);
		}
		
		try {
			disabledCloseWindow=false;
			FseIO fseio = new Gson().fromJson(request, fr.pelneno.io.FseIO.class);
			// An event of code 2 from VIEW-EXCEPTIONS keeps the webview open
			try{
				if(fseio.getMethod().getOutput() != null){
					JsonObject output = fseio.getMethod().getOutput();
					if(output.get("event") != null){
						JsonObject event = output.get("event").getAsJsonObject();
						if(event.get("code") != null && event.get("code").getAsInt()==2 && event.get("from") != null && event.get("from").getAsString().equals("VIEW-EXCEPTIONS")){
							// This answers the query but returns before the notify, so launch
							// keeps waiting. Errors in this check are swallowed, and the message
							// is then handled normally.
							callback.success("OK");
							return true;
						}
					}
				}
			}catch(Exception e){}
			
			if(!fseio.getMethod().isCancel()){
				// The full output is kept, e.g. an output {"selection":"x"} gives reponseValue
				// {"selection":"x"}, not x.
				reponseValue = new Gson().toJson(fseio.getMethod().getOutput());
				cancel = false;
			}
			callback.success("OK");
			returnValue = true;
		}catch (Exception e){
			// A null method or unreadable body ends here with a null result, cancel true and a
			// false return.
			cancel = true;
			reponseValue = null;
			returnValue = false;
			logger.error("",e);
			callback.failure(0, "FAIL");
		}
		synchronized (wv) {
			this.wv.setVisible(false);
			wv.notifyAll();
		}
		return returnValue;
		
	}
	
	public void closeView(){
		// When disabled, nothing happens: the view stays visible and launch keeps waiting.
		if(!disabledCloseWindow){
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
}
