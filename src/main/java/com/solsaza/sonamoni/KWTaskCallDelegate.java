package com.solsaza.sonamoni;

/**
 * Callbacks used by KWTaskCallTask. Only onMethodCall runs off the main thread.
 */
public interface KWTaskCallDelegate 
{
	public void onPreCall();
	public void onProgressUpdate(Integer ... value);
	public void onPostCall(Object result);
	
	// Runs on the background thread
	public Object onMethodCall(Object... params);
	
}
