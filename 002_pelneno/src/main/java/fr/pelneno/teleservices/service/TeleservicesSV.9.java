package fr.pelneno.teleservices.service;

import com.cegedim.clm.adr.ADRClient;
import com.cegedim.clm.adr.ADRException;
import com.cegedim.clm.adr.ADRResponse;
import com.cegedim.clm.adr.ADRTimeoutException;
import com.cegedim.clm.cnam.core.CNAMCoreException;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import fr.pelneno.jfse.serveur.decodageAPI.Base64;
import fr.pelneno.teleservices.dto.adri.AdriException;
import fr.pelneno.teleservices.dto.adri.AdriResponse;
import fr.pelneno.teleservices.mapper.AdriResponseMapper;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.Element;

public class TeleservicesSV
{	
	public static final Logger logger = LogManager.getLogger(TeleservicesSV.class);
	
	/**
	 * appel de l'ADRI 
	 * @throws Exception 
	 * 
	 */
	private AdriResponse callAdri(Map<String, String> parameters) throws Exception 
	{
		long startingTime = System.currentTimeMillis();
		AdriResponse adriResponse = new AdriResponse();
		Map<Integer, Long> monitorMap = new HashMap<Integer, Long>();		
						
		try {
			ADRClient adrClient = ADRClient.Factory.getInstance();
			ADRResponse repAcquerirDroits = adrClient.acquerirLesDroits(parameters);	
			// Login and logout traces are copied only when present, so nulls never overwrite the
			// response's defaults.
			if(repAcquerirDroits.getLogIn() != null)
				adriResponse.setLogIn(repAcquerirDroits.getLogIn());
			if(repAcquerirDroits.getLogOut() != null)
				adriResponse.setLogOut(repAcquerirDroits.getLogOut());

			AdriResponseMapper.mapReturnObject(repAcquerirDroits.getReponseSEINFOADR(), adriResponse);
			adriResponse.setException(null);
			adriResponse.setGenericException(null);
			adriResponse.setCnamException(null);
			adriResponse.setChecked(true);

			List<String> lstTraces = repAcquerirDroits.getTraces();
			// The four flags mark success, ADR error, timeout and other failure. CNAM and generic
			// failures share the last flag.
			MonitorADR.setMonitorADR(monitorMap, lstTraces);
			MonitorADR.setMonitorADR(monitorMap, true, false, false, false);

		} catch (ADRTimeoutException e) {
			logger.error("ADR Timeout Exception\n", e);
			AdriException eADR = new AdriException("Impossible de joindre le téléservice ADRI dans le temps imparti !");
			eADR.setErrorCode("TIMEOUT");
			adriResponse.setPatient(null);
			adriResponse.setException(eADR);
			adriResponse.setGenericException(null);
			adriResponse.setCnamException(null);
			adriResponse.setChecked(false);

			// A timeout gets the fixed error code TIMEOUT. Other ADR errors take their code from
			// the mapper.
			MonitorADR.setMonitorADR(monitorMap, false, false, true, false);

		} catch (ADRException e) {
			logger.error("ADR Exception\n", e);
			logger.info("Detail code  : "     + e.getDetailCode());			
			logger.info("Detail label : "     + e.getDetailLabel());
			logger.info("Error code   : "     + e.getErrorCode());

			if(e.getLogIn() != null)
				adriResponse.setLogIn(e.getLogIn());
			if(e.getLogOut() != null)
				adriResponse.setLogOut(e.getLogOut());
			
			adriResponse.setPatient(null);
			adriResponse.setException(AdriResponseMapper.mapAdriException(e));
			adriResponse.setCnamException(null);
			adriResponse.setGenericException(null);
			adriResponse.setChecked(false);

			MonitorADR.setMonitorADR(monitorMap, false, true, false, false);

		}  catch (CNAMCoreException e) {
			adriResponse.setPatient(null);
			adriResponse.setException(null);
			adriResponse.setCnamException(AdriResponseMapper.mapCnamException(e));
			adriResponse.setGenericException(null);
			adriResponse.setChecked(false);

			logger.error("ADR CNAM Core Exception\n", e);
			MonitorADR.setMonitorADR(monitorMap, false, false, false, true);

		} catch (Exception e) {
			logger.error("Generic Exception\n", e);
			adriResponse.setPatient(null);
			adriResponse.setException(null);
			adriResponse.setGenericException(e);
			adriResponse.setCnamException(null);
			adriResponse.setChecked(false);

			MonitorADR.setMonitorADR(monitorMap, false, false, false, true);

		} 
		
		// Measured after the try, so the logged time also covers failed and timed-out calls.
		long globalTime = System.currentTimeMillis() - startingTime;
		logger.info("ADRI Execution Time : " + globalTime + " ms");

		MonitorADR.setGlobalTime(monitorMap, globalTime);
		MonitorADR.logTime(monitorMap);

		return adriResponse;

	}	
	
	/**
	 * Every element needs a type attribute. An empty type counts as STRING, and unknown types are
	 * skipped. A later parameter with the same name replaces an earlier one.
	 */
	private JsonObject getJsonParam(List<Element> lstParams) 
	{
		JsonObject jsonParam = new JsonObject();
		for(int j=0; j < lstParams.size(); j++) 
		{
			Element elt = lstParams.get(j);
			
			String typeElt = elt.getAttributeValue("type");
			if (typeElt.isEmpty() || typeElt.equalsIgnoreCase("STRING"))
			{
				String valeurElt = elt.getAttribute("value").getValue();
				jsonParam.addProperty(elt.getAttribute("name").getValue(), valeurElt);
			} 
			else  if (typeElt.equalsIgnoreCase("INT"))
			{ 
				// A missing or unparsable value becomes 0.
				int valeurElt = 0;
				try {
					valeurElt = elt.getAttribute("value").getIntValue();
				} catch (Exception  e) {
					//nothing to do
				}
				jsonParam.addProperty(elt.getAttribute("name").getValue(), valeurElt);
			} 
			else if (typeElt.equalsIgnoreCase("LIST<STRING>"))
			{
				// Splits on commas without trimming, so "a, b" gives ["a", " b"].
				String valeurEltSplit[] = elt.getAttribute("value").getValue().split(",");
				JsonArray jsonArray = new JsonArray();
				for(int i = 0; i < valeurEltSplit.length; i++) {
					jsonArray.add(valeurEltSplit[i]);
				}			   
				jsonParam.add(elt.getAttribute("name").getValue(), jsonArray);
			} 
		}
		return jsonParam;
	}
	
	public static void main(String[] args) 
	{
		// Throws IllegalArgumentException if the string is not valid Base64. OK is printed only
		// when decoding succeeds, and the result is discarded.
		java.util.Base64.getDecoder().decode("NTJ0QfAkM3XY+2KR7gEtKPGWQyfwoUm04e5i/tjOTaU=");
		System.out.println("OK");
	}
}
