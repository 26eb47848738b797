// Stand-in for libstarpagga, the game's native engine and renderer, which can't be had here: a
// Robolectric shadow of StarPagga's natives. It prints each call it receives with its arguments
// (process and render unprinted, so that a frame loop doesn't flood) and keeps them for the tests.
package com.dradaza.starpagga;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Implements(StarPagga.class)
public class ShadowStarPagga
{
	// The calls received, each as "name(arg, arg)".
	public static final List<String> mCalls = Collections.synchronizedList(new ArrayList<String>());
	// What backPressed answers; only a test's own call sets it.
	public static boolean mBackPressedHandled;

	@Resetter
	public static void reset()
	{
		mCalls.clear();
		mBackPressedHandled = false;
	}

	private static void received(String inName, boolean inPrint, Object... inArgs)
	{
		StringBuilder call = new StringBuilder(inName).append('(');
		for(int i = 0; i < inArgs.length; i++)
			call.append(i > 0 ? ", " : "").append(inArgs[i]);
		call.append(')');
		if(inPrint)
			System.out.println("libstarpagga: " + call);
		mCalls.add(call.toString());
	}

	@Implementation protected static void initialiseSelf(String inVersion) { received("initialiseSelf", true, inVersion); }
	@Implementation protected static void shutdownSelf() { received("shutdownSelf", true); }
	@Implementation protected static void startTouch(int inPointerId, float inX, float inY) { received("startTouch", true, inPointerId, inX, inY); }
	@Implementation protected static void moveTouch(int inPointerId, float inX, float inY) { received("moveTouch", true, inPointerId, inX, inY); }
	@Implementation protected static void endTouch(int inPointerId, float inX, float inY) { received("endTouch", true, inPointerId, inX, inY); }
	@Implementation protected static void cleanTouch() { received("cleanTouch", true); }
	@Implementation protected static void initialiseRendering() { received("initialiseRendering", true); }
	@Implementation protected static void process() { received("process", false); }
	@Implementation protected static void render() { received("render", false); }
	@Implementation protected static void initialiseAchievement(String inId, String inTitle, boolean inUnlocked) { received("initialiseAchievement", true, inId, inTitle, inUnlocked); }
	@Implementation protected static void handleKeyEvent(int inKeyCode, int inChar) { received("handleKeyEvent", true, inKeyCode, inChar); }
	@Implementation protected static void surfaceChanged(int width, int height) { received("surfaceChanged", true, width, height); }
	@Implementation protected static void pause() { received("pause", true); }
	@Implementation protected static void resume() { received("resume", true); }
	@Implementation protected static void setAccelerometer(float inX, float inY, float inZ) { received("setAccelerometer", true, inX, inY, inZ); }
	@Implementation protected static void searchRequested() { received("searchRequested", true); }
	@Implementation protected static void openFeintInitialised() { received("openFeintInitialised", true); }

	@Implementation
	protected static boolean backPressed()
	{
		received("backPressed", true);
		return mBackPressedHandled;
	}
}
