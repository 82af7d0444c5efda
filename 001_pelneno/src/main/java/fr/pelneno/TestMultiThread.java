/*
 * Starts 100 threads at once. Each waits 50 ms, builds its own SesamVitaleWrapper, and calls
 * srtRechercherParMotCle("MAIN", 0) ten times, 200 ms apart, printing its thread number after each
 * call.
 */
package fr.pelneno;

public class TestMultiThread implements Runnable {
	/**
	 * main returns right after starting the threads; the JVM keeps running until they finish.
	 */
	public static void main(String[] args) {
		Thread[] t = new Thread[100];
		for ( int i = 0 ; i < t.length ; i++)
		{
			try
			{
				t[i] = new Thread(new TestMultiThread(i));
				t[i].start();
			}catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	int noThread = 0;
	public TestMultiThread(int noThread)
	{
		this.noThread = noThread;
	}
	public void run() {
		try
		{
			Thread.sleep(50);
		} catch (Exception e)
		{}
		SesamVitaleWrapper sv = new SesamVitaleWrapper();
		int i=0;
		while ( i < 10 ) {
			while  (i < 10 ) {
				sv.srtRechercherParMotCle("MAIN", 0);
				System.out.println("Thread " + this.noThread);
				try
				{
					Thread.sleep(200);
				} catch (Exception e)
				{}
				i++;
			}
		}
	}
}
