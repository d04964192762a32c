/*
 * Runs a KWTaskCallDelegate's work off the UI thread: execute stores the delegate and starts the
 * task, which publishes progress 1, calls onMethodCall in the background and passes the result to
 * onPostCall on the UI thread.
 */
package com.solsaza.sonamoni;

import android.os.AsyncTask;

public class KWTaskCallTask extends AsyncTask<Object, Integer, Object> 
{
	
	private KWTaskCallDelegate mDelegate;
	
	public AsyncTask<?, ?, ?> execute(String method, KWTaskCallDelegate delegate, Object... params)
	{
		mDelegate = delegate;
		return super.execute(params);
	}
	
	protected void onPreExecute() 
	{
		mDelegate.onPreCall();
	}
	
	 protected void onProgressUpdate(Integer... progress) 
	 { 
		 mDelegate.onProgressUpdate(progress);
	 }
	
	@Override
	protected Object doInBackground(Object... params) 
	{
		publishProgress(1);
		return mDelegate.onMethodCall(params);
	}

	protected void onPostExecute(Object result) 
	{
		mDelegate.onPostCall(result);
	}
}
