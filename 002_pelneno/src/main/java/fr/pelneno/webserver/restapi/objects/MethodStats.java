package fr.pelneno.webserver.restapi.objects;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe représentant les statistiques agrégées d'une méthode spécifique
 */
public class MethodStats {
	
	/**
	 * Nom de la méthode
	 */
	private String name;
	
	/**
	 * Nombre d'appels de cette méthode
	 */
	private int callCount;
	
	/**
	 * Temps d'exécution moyen
	 */
	private long avgExecutionTime;
	
	/**
	 * Temps d'exécution minimum
	 */
	private long minExecutionTime;
	
	/**
	 * Temps d'exécution maximum
	 */
	private long maxExecutionTime;
	
	/**
	 * Historique des appels pour cette méthode
	 */
	private List<MethodDatas> calls;
	
	/**
	 * Constructeur
	 * @param name Nom de la méthode
	 * @param sourceCalls Liste des appels source
	 */
	public MethodStats(String name, List<MethodDatas> sourceCalls) {
		this.name = name;
		// Copies the source list, so later changes to it do not alter these stats. A null list
		// throws here.
		this.calls = new ArrayList<>(sourceCalls);
		this.callCount = calls.size();
		
		// Calcul des temps d'exécution
		long sum = 0;
		// These sentinels let the first call set both min and max.
		long min = Long.MAX_VALUE;
		long max = Long.MIN_VALUE;
		for (MethodDatas d : calls) {
			long time = d.getExecutionTime();
			sum += time;
			if (time < min)
				min = time;
			if (time > max)
				max = time;
		}
		// Integer division truncates: times 3 and 4 give an average of 3. An empty list gives 0
		// for average, min and max instead of the sentinels.
		this.avgExecutionTime = callCount > 0 ? sum / callCount : 0;
		this.minExecutionTime = callCount > 0 ? min : 0;
		this.maxExecutionTime = callCount > 0 ? max : 0;
	}
	
	public String getName() {
		return name;
	}
	
	public int getCallCount() {
		return callCount;
	}
	
	public long getAvgExecutionTime() {
		return avgExecutionTime;
	}
	
	public long getMinExecutionTime() {
		return minExecutionTime;
	}
	
	public long getMaxExecutionTime() {
		return maxExecutionTime;
	}
	
	public List<MethodDatas> getCalls() {
		return calls;
	}
}
