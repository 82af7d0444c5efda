/*
 * Builds a statistics snapshot from a map where the "HISTORY" key holds every recorded call and
 * each other key names a method whose calls become a MethodStats, listed by call count, highest
 * first.
 */
package fr.pelneno.webserver.restapi.objects;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;

public class RestGetStats {
	/**
	 * Nombre total d'appels
	 */
	private int totalCalls;
	
	/**
	 * Liste des appels (MethodDatas)
	 */
	private List<MethodDatas> history;
	
	/**
	 * Statistiques par méthode
	 */
	private List<MethodStats> byMethod;
	
	/**
	 * Constructeur
	 */
	public RestGetStats(ConcurrentMap<String, List<MethodDatas>> mapStatistiques) {
		history = new ArrayList<>();
		byMethod = new ArrayList<>();
		
		// Récupère l'HISTORY
		List<MethodDatas> historyData = mapStatistiques.get("HISTORY");
		if (historyData != null) {
			history.addAll(historyData);
			// totalCalls counts the HISTORY list only; without that key it stays 0.
			totalCalls = historyData.size();
		}
		
		for (Map.Entry<String, List<MethodDatas>> entry : mapStatistiques.entrySet()) {
			// On ignore la clé HISTORY
			if (entry.getKey().equals("HISTORY")) {
				continue;
			}
			
			// MethodStats copies the list and derives average, min and max times, all 0 for an
			// empty list.
			MethodStats stats = new MethodStats(entry.getKey(), entry.getValue());
			byMethod.add(stats);
		}
		
		// Trier les méthodes par nombre d'appels (décroissant)
		byMethod.sort((a, b) -> Integer.compare(b.getCallCount(), a.getCallCount()));
	}
	
	
	public int getTotalCalls() {
		return totalCalls;
	}
	
	public List<MethodDatas> getHistory() {
		return history;
	}
	
	public List<MethodStats> getByMethod() {
		return byMethod;
	}
}
