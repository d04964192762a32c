/*
 * Shows the splash layout with the screen kept on, gets the Firebase Analytics instance, and after
 * five seconds closes itself and opens HomeActivity. A background thread does the waiting and
 * sends an empty message to a Handler, which switches the activity.
 */
package com.solsaza.sonamoni;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.google.firebase.analytics.FirebaseAnalytics;

public class SplashActivity extends Activity {
	private int m_splashTime = 5000;     //5 seconds
	private SplashActivity splashActivity;
	private Thread m_SplashThread;
	 private FirebaseAnalytics mFirebaseAnalytics;
	 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        splashActivity = this;
     // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        m_SplashThread = new Thread()
        {
            public void run()
            {
                try
                {
                    // wait needs this thread's own monitor held, or it throws
                    // IllegalMonitorStateException. An interrupt from onDestroy ends the wait with
                    // an exception that is swallowed, so no message is sent.
                    synchronized (this)
                    {
                        wait( m_splashTime );
                        handler.sendEmptyMessage(0);
                    }
                }
                catch(Exception e)
                {}
            }
        };
        m_SplashThread.start();
    }

    /**
     * Leaving the splash early interrupts the wait, so Home does not open after it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        m_SplashThread.interrupt();
    }

    /**
     * Created while the activity is constructed, so handleMessage runs on that thread.
     * splashActivity supplies the Context because this here is the Handler.
     */
    private Handler handler = new Handler()
    {
    	@Override
    	public void handleMessage(Message mesg)
    	{
    		finish();
    		Intent mainIntent = new Intent();
            mainIntent.setClass( splashActivity, HomeActivity.class );
            startActivity(mainIntent);
    	}
    };
}
