/*
 * Hosts the game's GL surface and turns Android input into native calls. Touch positions are
 * divided by the display size read at construction, so the native side receives coordinates from 0
 * to 1. Key presses that produce a character, plus Enter and Delete, go through handleKeyEvent.
 * Drawing is done by the StarPaggaRenderer field.
 */
package com.dradaza.starpagga;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class StarPaggaView extends GLSurfaceView
{
	private float mDisplayWidth;
	private float mDisplayHeight;
	
	public StarPaggaView(Context inContext)
	{
		super(inContext);

		// mRenderer is set by a field initializer, so it is already assigned when the constructor
		// body runs.
		setRenderer(mRenderer);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setOnKeyListener(mKeyListener);
		
		WindowManager wm = (WindowManager)inContext.getSystemService(Context.WINDOW_SERVICE);
	    Display d = wm.getDefaultDisplay();

	    mDisplayWidth = d.getWidth();
	    mDisplayHeight = d.getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent inEvent)
	{
		int action = inEvent.getAction() & MotionEvent.ACTION_MASK;
		for(int i=0;i<inEvent.getPointerCount();i++)
		{
			// A pointer down or up concerns only the pointer at the action index; a move or cancel
			// applies to every current pointer.
			if((action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) && i != inEvent.getActionIndex())
				continue;
			switch(action)
			{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				// A first finger down clears any leftover native touches before the new one
				// starts.
				if (inEvent.getPointerCount() <= 1)
					StarPagga.cleanTouch();
				// For example, a touch at x=240 on a 480-pixel-wide display gives 0.5.
				float x = inEvent.getX(i) / mDisplayWidth;
				float y = inEvent.getY(i) / mDisplayHeight;
				StarPagga.startTouch(inEvent.getPointerId(i), x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				x = inEvent.getX(i) / mDisplayWidth;
				y = inEvent.getY(i) / mDisplayHeight;
				StarPagga.moveTouch(inEvent.getPointerId(i), x, y);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				x = inEvent.getX(i) / mDisplayWidth;
				y = inEvent.getY(i) / mDisplayHeight;
				StarPagga.endTouch(inEvent.getPointerId(i), x, y);
				break;
			}
		}

		try
		{
			// Blocks the UI thread for 50 ms after every touch event, which spaces out the touch
			// events handed to the native side.
			Thread.sleep(50);
		}
		catch (InterruptedException e) { }

		return true;
	}

	/* Forwards typed characters and enter/delete key presses to the native side. */
	private View.OnKeyListener mKeyListener = new View.OnKeyListener()
	{
		public boolean onKey(View inView, int inKeyCode, KeyEvent inEvent)
		{
			switch(inEvent.getAction())
			{
				case KeyEvent.ACTION_DOWN :
					int unicodeChar = inEvent.getUnicodeChar();
					if(unicodeChar != 0 || inKeyCode == KeyEvent.KEYCODE_ENTER || inKeyCode == KeyEvent.KEYCODE_DEL)
					{
						StarPagga.handleKeyEvent(inKeyCode, unicodeChar);
						return true;
					}
					break;
			}
			
			// Keys not handled above return false, so the view and the activity can still handle
			// them.
			return false;
		}
		
	};
	
	private StarPaggaRenderer mRenderer = new StarPaggaRenderer();
}
