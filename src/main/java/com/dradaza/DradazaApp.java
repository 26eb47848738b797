/*
 * Android activity that builds a layout and hands itself to Lib, which sets up audio and a hidden
 * keyboard text field and reports loaded achievements back here.
 */
package com.dradaza;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.widget.LinearLayout;

public class DradazaApp extends Activity {
	// Attributes.
	protected GLSurfaceView mOpenGLView;
	public LinearLayout mLinearLayout;
	
	// Methods.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Must exist before Lib.initialise runs, because that call adds the keyboard EditText to
        // this layout.
        mLinearLayout = new LinearLayout(this);
	
        Lib.initialise(this);
        
        super.onCreate(savedInstanceState);
    }
	
	public void initialiseAchievement(String inAchievementID, String inTitle, boolean inUnlocked) {
		// TODO: Initialise an achievement.
	}
	
	// Accessors.
	public GLSurfaceView getView() {
		return mOpenGLView;
	}
}
