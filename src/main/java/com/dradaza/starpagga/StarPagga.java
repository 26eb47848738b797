/*
 * Holds the Java entry points into the native starpagga library: initialise loads the library and
 * starts the native side with the app version, the other native methods carry touch, key, sensor,
 * lifecycle, achievement and frame calls across, and shutdown ends it.
 */
package com.dradaza.starpagga;

public class StarPagga
{
	public static void initialise(String inVersion)
	{
		// The library must be loaded before any native method here is called, so initialise has to
		// run first.
		System.loadLibrary("starpagga");
		initialiseSelf(inVersion);
	}
	
	public static void shutdown()
	{
		shutdownSelf();
	}
	
	private static native void shutdownSelf();
	public static native void startTouch(int inPointerId, float inX, float inY);
	public static native void moveTouch(int inPointerId, float inX, float inY);
	public static native void endTouch(int inPointerId, float inX, float inY);
	public static native void cleanTouch();
	public static native void initialiseRendering();
	public static native void process();
	public static native void render();
	private static native void initialiseSelf(String inVersion);
	public static native void initialiseAchievement(String inId, String inTitle, boolean inUnlocked);
	public static native void handleKeyEvent(int inKeyCode, int inChar);
	public static native void surfaceChanged(int width, int height);
	public static native void pause();
	public static native void resume();
	public static native void setAccelerometer(float inX, float inY, float inZ);
	public static native void searchRequested();
	public static native boolean backPressed();
	public static native void openFeintInitialised();
}
