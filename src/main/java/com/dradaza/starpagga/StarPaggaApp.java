/*
 * Runs the game's activity: onCreate builds the GL view, starts the native game with the package
 * version, sets up OpenFeint, creates a wake lock and listens to the accelerometer. The lifecycle
 * callbacks pause, resume and shut down both the native side and the Lib layer, and the wake lock
 * is held only between resume and pause. Back, search, sensor and achievement events are passed on
 * to the native StarPagga calls.
 */
package com.dradaza.starpagga;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;

import com.dradaza.DradazaApp;
import com.dradaza.Lib;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.resource.CurrentUser;

import java.util.List;

public class StarPaggaApp extends DradazaApp implements SensorEventListener
{
	protected PowerManager.WakeLock mWakeLock;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Kept if the package lookup fails, so the native side still gets a version string.
		String version = "1.0";
		try
		{
			PackageInfo info = getPackageManager().getPackageInfo("com.dradaza.starpagga", 0);
			version = info.versionName;
		} catch(PackageManager.NameNotFoundException e)
		{
			// ignore and keep the default version
		}

		mOpenGLView = new StarPaggaView(this);
		
		mLinearLayout.addView(mOpenGLView);
	
		setContentView(mLinearLayout);
		
		StarPagga.initialise(version);
		
		String key = "YOUR_OPENFEINT_KEY";
		String secret = "YOUR_OPENFEINT_SECRET";
		String gameName = "StarPagga";
		String applicationId = "YOUR_OPENFEINT_APP_ID";
		final OpenFeintSettings settings = new OpenFeintSettings(gameName, key, secret, applicationId);
		
		// The dashboard turns Lib rendering off while it is shown, so the renderer skips drawing
		// but keeps processing; a login tells the native side that OpenFeint is ready.
		OpenFeint.initialize(this, settings, new OpenFeintDelegate() {
			@Override
		    public void onDashboardAppear() {
		        Lib.disableRendering();
		    }
		
			@Override
		    public void onDashboardDisappear() {
		        Lib.enableRendering();
		    }
			
			@Override
			public void userLoggedIn(CurrentUser inUser)
			{
				StarPagga.openFeintInitialised();
			}
		});

		// The flags keep the screen bright while the lock is held and switch the screen on when it
		// is acquired.
		mWakeLock = ((PowerManager) super.getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "StarPaggaWakeLock");
	
		SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		// Devices without an accelerometer register nothing, so onSensorChanged is never called on
		// them.
		if(sensors.size() > 0)
			sensorManager.registerListener(this, sensors.get(0), SensorManager.SENSOR_DELAY_GAME);
	}
	
	@Override
	protected void onPause()
	{
		StarPagga.pause();
		Lib.pause();
		super.onPause();
		// Released here because onResume, which always runs before onPause, acquired it.
		mWakeLock.release();
	}
	
	@Override
	protected void onResume()
	{
		Lib.resume();
		StarPagga.resume();
		mWakeLock.acquire();
		super.onResume();
	}
	
	@Override
	protected void onDestroy()
	{
		StarPagga.shutdown();
		Lib.shutdown();
		// The accelerometer listener registered in onCreate is removed with the activity.
		((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
		super.onDestroy();
	}
	
	@Override
	public boolean onSearchRequested()
	{
		StarPagga.searchRequested();
		return true;
	}
	
	@Override
	public void onBackPressed()
	{
		// A true result means the native side consumed the press; otherwise the activity closes.
		if(!StarPagga.backPressed())
			super.finish();
	}
	
	@Override
	public void onSensorChanged(SensorEvent inEvent)
	{
		// Only y is scaled: it is negated and divided by gravity, so a reading of 9.80665 m/s²
		// becomes -1.0, while x and z are passed on as they are.
		StarPagga.setAccelerometer(inEvent.values[0], -inEvent.values[1]/SensorManager.STANDARD_GRAVITY, inEvent.values[2]);
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	@Override
	public void initialiseAchievement(String inAchievementId, String inTitle, boolean inUnlocked)
	{
		StarPagga.initialiseAchievement(inAchievementId, inTitle, inUnlocked);
	}

}
