package fr.pelneno.teleservices.service;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * data extract from acquerirlesdroits response element::<TuComplementaire><TuAssertionVitale><EnsembleTraces><ListeTraces> (liste de Traces)
 * <Traces></Traces>
	<Traces>Read CPS : 1007</Traces>
	<Traces>Init Service : 214</Traces>
	<Traces>Init Service (CPS ReadInfocard) : 76</Traces>
	<Traces>CRL : Getcertification : 329</Traces>
	<Traces>CRL : Network call : 315</Traces>
	<Traces>CRL : Getcertification : 329</Traces>
	<Traces>Check CPS : 60</Traces>
	<Traces>Prepare call : 745</Traces>
	<Traces>Assertion PS : 22101</Traces>
	<Traces>Assertion VITALE : 15620</Traces>
	<Traces>Call ADR Service : 17443</Traces>
	<Traces>Total AcquerirLesDroits : 45796</Traces>
 */
public class MonitorADR {

	/** Logger */
	public static final Logger logger = LogManager.getLogger(MonitorADR.class);

	/** constant for statistic Map linked to ADR*/
	public static final int CONST_READ_CPS = 1;
	/**
	 * Each constant is both the key in the monitor map and the column position in the line written
	 * by logTime. Keys 1 to 9 hold durations parsed from the ADR traces.
	 */
	public static final int CONST_INIT_SERVICE = 2;
	public static final int CONST_CHECK_CRL = 3;
	public static final int CONST_CHECK_CPS = 4;
	public static final int CONST_PREPARE_CALL = 5;
	public static final int CONST_ASSERTION_PS = 6;
	public static final int CONST_ASSERTION_VITALE = 7;
	public static final int CONST_CALL_ADR_SERVICE = 8;
	public static final int CONST_TOTAL_CALL_API = 9;
	/** constant for statistic Map linked to global time and ADR api result*/
	public static final int CONST_TOTAL_TIME = 10;
	/**
	 * Keys 10 to 14 hold the global time and the four result flags. logTime reads keys up to 14
	 * only.
	 */
	public static final int CONST_SUCCESS = 11;
	public static final int CONST_RESPONSE_ERROR = 12;
	public static final int CONST_TIMEOUT = 13;
	public static final int CONST_API_ERROR = 14;
		
	/** constant string map names*/
	private static final String CONST_STR_READ_CPS = "read cps";
	private static final String CONST_STR_INIT_SERVICE = "init service";
	private static final String CONST_STR_CHECK_CRL = "crl";
	private static final String CONST_STR_CHECK_CPS = "check cps";
	private static final String CONST_STR_PREPARE_CALL = "prepare call";
	private static final String CONST_STR_ASSERTION_PS = "assertion ps";
	private static final String CONST_STR_ASSERTION_VITALE = "assertion vitale";
	private static final String CONST_STR_CALL_ADR_SERVICE = "call adr service";
	private static final String CONST_STR_TOTAL_CALL_API = "total acquerirlesdroits";

	/**
	 * Shared by every call and refilled with the same label-to-key pairs each time a non-empty
	 * trace list is parsed.
	 */
	private static Map<String, Integer> mapData = new ConcurrentHashMap<String, Integer>();
		
	/**
	 * 
	 * @param mapMonitor result map
	 * @param timeValue time of transaction 
	 */
	public static void setGlobalTime(Map<Integer, Long> mapMonitor, long timeValue) {
		mapMonitor.put(CONST_TOTAL_TIME, timeValue);
	}
	
	/**
	 * set result for each ADR get right
	 * @param mapMonitor
	 * @param success
	 * @param responseError
	 * @param timeout
	 * @param apiError
	 */
	public static void setMonitorADR(Map<Integer, Long> mapMonitor, boolean success, boolean responseError, boolean timeout, boolean apiError) {
		// Flags are stored as 1 or 0 so they print as numbers in the CSV line.
		mapMonitor.put(CONST_SUCCESS, success?1L:0L);
		mapMonitor.put(CONST_RESPONSE_ERROR, responseError?1L:0L);
		mapMonitor.put(CONST_TIMEOUT, timeout?1L:0L);
		mapMonitor.put(CONST_API_ERROR, apiError?1L:0L);		
	}
	
	/**
	 * 
	 * @param mapMonitor result map
	 * @param lstTracesADR ADR trace
	 */
	public static void setMonitorADR(Map<Integer, Long> mapMonitor, List<String> lstTracesADR) {
		// A null or empty trace list leaves mapMonitor unchanged.
		if(lstTracesADR != null && !lstTracesADR.isEmpty()) {
			mapData.put(CONST_STR_READ_CPS, CONST_READ_CPS);
			mapData.put(CONST_STR_INIT_SERVICE, CONST_INIT_SERVICE);
			mapData.put(CONST_STR_CHECK_CRL, CONST_CHECK_CRL);
			mapData.put(CONST_STR_CHECK_CPS, CONST_CHECK_CPS);
			mapData.put(CONST_STR_PREPARE_CALL, CONST_PREPARE_CALL);
			mapData.put(CONST_STR_ASSERTION_PS, CONST_ASSERTION_PS);
			mapData.put(CONST_STR_ASSERTION_VITALE, CONST_ASSERTION_VITALE);
			mapData.put(CONST_STR_CALL_ADR_SERVICE, CONST_CALL_ADR_SERVICE);
			mapData.put(CONST_STR_TOTAL_CALL_API, CONST_TOTAL_CALL_API);

			for(String data : lstTracesADR) {
				try {
					// Labels must equal a map key exactly after lowercasing and trimming, or the
					// line is ignored. "Total AcquerirLesDroits : 45796" gives key 9 with value
					// 45796. The value is read after the last ':', so "CRL : Getcertification : 329"
					// gives key 3 with value 329.
					String[] value = data.toLowerCase().split(":");
					Integer key = mapData.get(value[0].trim());
					if(key != null) {
						// A repeated label overwrites the earlier value, so the last trace wins. A
						// line without ':' or with a non-numeric value throws, and the empty catch
						// skips only that line.
						mapMonitor.put(key, Long.parseLong(value[value.length - 1].trim()));	
					}					
				} catch(Exception e) {}
			}
		}
	}
	
	public static void logTime(Map<Integer, Long> mapMonitor) {
		StringBuffer csvLine = new StringBuffer(128);
		// Always writes keys 1 to 14 in order, with 0 for any missing key, so every line has the
		// same 14 columns plus the date. A new constant needs this bound raised.
		for(int i = 1; i < 15; i++) {
			Long value = mapMonitor.get(i);
			csvLine.append(value==null?0L:value.longValue());
			csvLine.append(";");
		}
		
		// Created per call because SimpleDateFormat is not thread-safe.
		SimpleDateFormat dateStandard = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		String dateJour = dateStandard.format(new Date());
		csvLine.append(dateJour);
		logger.info(csvLine.toString());
	}
}
