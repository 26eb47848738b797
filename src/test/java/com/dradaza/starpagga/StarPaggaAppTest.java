/*
 * Runs StarPaggaApp through its lifecycle with Robolectric controllers. It checks the view tree
 * the activity builds, the calls reaching the native engine (recorded in ShadowStarPagga.mCalls),
 * the screen wake lock, the accelerometer listener and the OpenFeint settings. Robolectric's
 * sensor manager starts with no sensors, and the activity only listens when it finds an
 * accelerometer. Tests that need one must therefore add it before create.
 */
package com.dradaza.starpagga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.Arrays;

import com.openfeint.api.OpenFeint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class StarPaggaAppTest
{
	/**
	 * Returns a controller that is not yet created, with an accelerometer added first so the
	 * activity's create can find it.
	 */
	private static ActivityController<StarPaggaApp> buildWithAccelerometer()
	{
		ActivityController<StarPaggaApp> controller = Robolectric.buildActivity(StarPaggaApp.class);
		SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		return controller;
	}

	@Test
	public void launchShowsTheGameAndStartsItsServices()
	{
		StarPaggaApp app = buildWithAccelerometer().create().start().resume().get();
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);

		// The content view holds mLinearLayout. Its first child is the EditText used for text-view
		// keyboard input, hidden until asked for; its second is the game view.
		ViewGroup content = app.findViewById(android.R.id.content);
		assertSame(app.mLinearLayout, content.getChildAt(0));
		assertTrue(app.mLinearLayout.getChildAt(0) instanceof EditText);
		assertEquals(View.GONE, app.mLinearLayout.getChildAt(0).getVisibility());
		assertSame(app.getView(), app.mLinearLayout.getChildAt(1));
		assertTrue(app.getView() instanceof StarPaggaView);
		// The native side is initialised with the version string "1.2".
		assertTrue(ShadowStarPagga.mCalls.contains("initialiseSelf(1.2)"));
		assertEquals("StarPagga", OpenFeint.getSettings().name);
		// The wake lock is held while the activity is resumed; the pause test below shows it is
		// released on pause.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(shadowOf(sensors).hasListener(app));
	}

	@Test
	public void launchWithoutAccelerometerRegistersNoListener()
	{
		// Only create is run and no accelerometer was added, so no listener is registered.
		StarPaggaApp app = Robolectric.buildActivity(StarPaggaApp.class).create().get();
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		assertFalse(shadowOf(sensors).hasListener(app));
	}

	@Test
	public void tiltReachesTheNativeSideWithYScaledByGravity()
	{
		StarPaggaApp app = Robolectric.buildActivity(StarPaggaApp.class).create().get();
		// Worked numbers: x 1.0 and z 2.0 pass through unchanged. y 9.80665, standard gravity,
		// becomes -1.0, so y is divided by gravity and its sign flipped.
		app.onSensorChanged(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] {1.0f, 9.80665f, 2.0f}).build());
		assertTrue(ShadowStarPagga.mCalls.contains("setAccelerometer(1.0, -1.0, 2.0)"));
	}

	@Test
	public void pauseAndResumeReachTheNativeSideAndTheWakeLock()
	{
		ActivityController<StarPaggaApp> controller = Robolectric.buildActivity(StarPaggaApp.class).setup();
		// Cleared after setup so that only the calls from this pause and resume are compared.
		ShadowStarPagga.mCalls.clear();
		controller.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals(Arrays.asList("pause()", "resume()"), ShadowStarPagga.mCalls);
	}

	@Test
	public void backFinishesOnlyWhenTheNativeSideDoesNotHandleIt()
	{
		StarPaggaApp app = Robolectric.buildActivity(StarPaggaApp.class).setup().get();
		// backPressed's answer is set per test. True means the native side handled Back and the
		// activity stays; false lets the activity finish.
		ShadowStarPagga.mBackPressedHandled = true;
		app.onBackPressed();
		assertFalse(app.isFinishing());
		ShadowStarPagga.mBackPressedHandled = false;
		app.onBackPressed();
		assertTrue(app.isFinishing());
	}

	@Test
	public void destroyShutsTheNativeSideDownAndStopsTheAccelerometer()
	{
		// Destroy, reached through pause and stop as on a device, shuts the native side down and
		// unregisters the sensor listener.
		StarPaggaApp app = buildWithAccelerometer().setup().pause().stop().destroy().get();
		assertTrue(ShadowStarPagga.mCalls.contains("shutdownSelf()"));
		assertFalse(shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).hasListener(app));
	}

	@Test
	public void searchKeyReachesTheNativeSide()
	{
		StarPaggaApp app = Robolectric.buildActivity(StarPaggaApp.class).setup().get();
		// The search key is consumed (true) and passed on to the native side.
		assertTrue(app.onSearchRequested());
		assertTrue(ShadowStarPagga.mCalls.contains("searchRequested()"));
	}
}
