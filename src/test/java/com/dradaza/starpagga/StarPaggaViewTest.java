/*
 * Sends touch, key and frame events to the game view of a fully set-up StarPaggaApp and checks
 * which native calls they become, via ShadowStarPagga.mCalls (cleared after setup). Touch
 * positions reach the native side as fractions of the display size, keys as a key code plus a
 * character. Each frame gives process and, while rendering is enabled, render.
 */
package com.dradaza.starpagga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dradaza.Lib;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StarPaggaViewTest
{
	private StarPaggaView mView;

	@Before
	public void launch()
	{
		mView = (StarPaggaView) Robolectric.buildActivity(StarPaggaApp.class).setup().get().getView();
		ShadowStarPagga.mCalls.clear();
	}

	/**
	 * Builds a one-pointer event (pointer id 0) at the given pixel position and returns whether
	 * the view consumed it.
	 */
	private boolean touch(int inAction, float inX, float inY)
	{
		return mView.dispatchTouchEvent(MotionEvent.obtain(0, 0, inAction, inX, inY, 0));
	}

	@Test
	public void touchReachesTheNativeSideAsFractionsOfTheDisplay()
	{
		// Robolectric's default display is 320x470.
		assertTrue(touch(MotionEvent.ACTION_DOWN, 240, 400));
		assertTrue(touch(MotionEvent.ACTION_MOVE, 160, 47));
		assertTrue(touch(MotionEvent.ACTION_UP, 32, 235));
		// Worked numbers on the 320x470 display: (240, 400) gives 240/320 = 0.75 and 400/470 ≈
		// 0.85106385; (160, 47) gives 0.5, 0.1; (32, 235) gives 0.1, 0.5. A first pointer down
		// also clears earlier touches with cleanTouch before starting.
		assertEquals(Arrays.asList("cleanTouch()", "startTouch(0, 0.75, 0.85106385)", "moveTouch(0, 0.5, 0.1)",
				"endTouch(0, 0.1, 0.5)"), ShadowStarPagga.mCalls);
	}

	@Test
	public void secondPointerDownAndUpChangeOnlyThatPointer()
	{
		// Two pointers with ids 0 and 1, at x 0 and 160, both at y 235.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for(int i = 0; i < 2; i++)
		{
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 160 * i;
			coords[i].y = 235;
		}
		// The pointer index is packed into the action above ACTION_POINTER_INDEX_SHIFT, so this is
		// a pointer-down for index 1. The ACTION_POINTER_UP below carries index 0.
		int action = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		assertTrue(mView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0)));
		assertTrue(mView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_UP, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0)));
		// Only the pointer named in the action is reported. Index 1 starts at (160/320, 235/470) =
		// (0.5, 0.5), and index 0 ends at (0.0, 0.5). No cleanTouch comes for a second pointer.
		assertEquals(Arrays.asList("startTouch(1, 0.5, 0.5)", "endTouch(0, 0.0, 0.5)"), ShadowStarPagga.mCalls);
	}

	@Test
	public void keysWithACharacterEnterAndDeleteAreConsumed()
	{
		assertTrue(mView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertTrue(mView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
		assertTrue(mView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
		// Android key codes arrive with the character they produce: A is 29 and gives 97, Enter is
		// 66 and gives 10. Delete, 67, has no character and is sent with 0, yet it is still
		// consumed.
		assertEquals(Arrays.asList("handleKeyEvent(29, 97)", "handleKeyEvent(66, 10)", "handleKeyEvent(67, 0)"),
				ShadowStarPagga.mCalls);
	}

	@Test
	public void keyUpsAndKeysWithoutACharacterAreNotPassedOn()
	{
		// Key-up events, and keys such as volume-up that produce no character, are not consumed
		// and reach no native call.
		assertFalse(mView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
		assertFalse(mView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertTrue(ShadowStarPagga.mCalls.isEmpty());
	}

	@Test
	public void frameLoopProcessesEveryFrameAndRendersOnlyWhileEnabled()
	{
		GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(mView, "mRenderer");
		// The GL arguments are null because these calls only have to reach the native side.
		// Surface creation gives initialiseRendering, and a surface change passes on its size.
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 480, 800);
		renderer.onDrawFrame(null);
		Lib.disableRendering();
		// After Lib.disableRendering, a frame still processes but no longer renders.
		renderer.onDrawFrame(null);
		assertEquals(Arrays.asList("initialiseRendering()", "surfaceChanged(480, 800)", "process()", "render()", "process()"),
				ShadowStarPagga.mCalls);
	}
}
