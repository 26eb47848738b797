package com.dradaza;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.CurrentUser;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;

import java.io.IOException;

/**
 * Static bridge to platform services. initialise must run before any other method, since nearly
 * every method uses mApp or the audio objects it sets up.
 */
public class Lib {
	// Defines.
	protected static final int kSoundChannels = 5;
	
	// Attributes.
	protected static DradazaApp mApp;
	
	protected static AudioManager mAudioManager;
	protected static MediaPlayer mMediaPlayer;
	protected static SoundPool mSoundPool;
	protected static EditText mKeyboardEditText;
	
	protected static boolean mRenderingEnabled;
	protected static boolean mKeyboardActive;
	
	// Methods.
	public static void initialise(DradazaApp inApp) {
		// Assign the application reference.
		mApp = inApp;
		
        // Initialise the audio manager.
		mAudioManager = (AudioManager)mApp.getBaseContext().getSystemService(Context.AUDIO_SERVICE);
        
        // Initialise the sound pool.
        mSoundPool = new SoundPool(kSoundChannels, AudioManager.STREAM_MUSIC, 0);
        
        // Initialise the keyboard EditText view.
        mKeyboardActive = false;
        // The application context is used so the view does not depend on a particular window.
        mKeyboardEditText = new EditText(mApp.getApplicationContext());
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        mKeyboardEditText.setLayoutParams(params);

        // Hidden until showKeyboardTextView makes it visible.
        mKeyboardEditText.setVisibility(View.GONE);
        
        mApp.mLinearLayout.addView(mKeyboardEditText);
        
        // Rendering is enabled by default.
        mRenderingEnabled = true;
	}
	
	/**
	 * Only the sound pool is released here; music stays loaded until unloadMusic.
	 */
	public static void shutdown() {
		// Unload all sounds.
		mSoundPool.release();
	}
	
	public static void pause() {
		// Stop the music.
		stopMusic();
		
		// Pause all of the sound effects.
		mSoundPool.autoPause();
	}
	
	public static void resume() {
		// Resume all of the sound effects.
		mSoundPool.autoResume();
		
		// Play the music.
		playMusic();
	}
	
	public static boolean isRenderingEnabled() {
		return mRenderingEnabled;
	}
	
	public static void enableRendering() {
		mRenderingEnabled = true;
	}
	
	public static void disableRendering() {
		mRenderingEnabled = false;
	}
	
	/**
	 * Returns true when a raw resource with the lowercased name exists. Any previous music is
	 * released first, even if the new name is not found.
	 */
	public static boolean loadMusic(String inFileName) {
		// Release any music that is already loaded.
		unloadMusic();
		
		// Load the music resource from the 'res\raw' folder.
		int soundResID = mApp.getResources().getIdentifier(inFileName.toLowerCase(), "raw", mApp.getPackageName());
		
		// Attempt to load the resource.
		boolean success = false;
		// getIdentifier returns 0 when no resource matches the name.
		if(soundResID != 0) {
			mMediaPlayer = MediaPlayer.create(mApp, soundResID);
			success = true;
		}
		
		return success;
	}
	
	/**
	 * Nulling the reference turns later play, stop and volume calls into no-ops.
	 */
	public static void unloadMusic() {
		// Check that the media player object exists.
		if(mMediaPlayer != null) {
			// Stop the player and release any internal resources.
			mMediaPlayer.release();
			
			// Deallocate the media player object.
			mMediaPlayer = null;
		}
	}
	
	public static boolean playMusic() {
		// Check that the media player object exists.
		boolean success = false;
		if(mMediaPlayer != null) {
			// Looping is set on every start, so music resumed after pause keeps repeating.
			mMediaPlayer.setLooping(true);
			mMediaPlayer.start();
			success = true;
		}
		
		return success;
	}
	
	public static void stopMusic() {
		// Check that the media player object exists.
		if(mMediaPlayer != null) {
			// Pause the music; a stopped player could not start again without being prepared.
			mMediaPlayer.pause();
		}
	}
	
	public static void setMusicVolume(float inVolume) {
		// Check that the media player object exists.
		if(mMediaPlayer != null) {
			// Set the volume level.
			mMediaPlayer.setVolume(inVolume, inVolume);
		}
	}
	
	/**
	 * Returns the pool's sample ID, or -1 when the asset cannot be opened.
	 */
	public static int loadSound(String inFile) {
		int id = -1;
		
		// Load the AssetFileDescriptor through the application context.
		AssetFileDescriptor soundFD = openAssetFileDescriptor(inFile);
		if(soundFD != null) {
			// Load the sound.
			id = mSoundPool.load(soundFD, 1);
			
			// The pool keeps its own copy of the descriptor.
			try {
				soundFD.close();
			} catch(IOException e) {
				
			}
		}
		
		return id;
	}
	
	public static void unloadSound(int inIndex) {
		mSoundPool.unload(inIndex);
	}
	
	public static int playSound(int inSoundID, float inVolume, float inRate, boolean inLooping) {
		// Scale the volume by the system volume and clamp it.
		float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The float streamVolume keeps this division from truncating to zero. With stream volume 5
		// of max 15, a requested 0.9 becomes 0.3.
		inVolume = inVolume * (streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		// Only the upper bound is capped here; negative or zero input passes through.
		if(inVolume > 0.99f) {
			inVolume = 0.99f;
		}
		
		// Clamp the playback rate.
		if(inRate < 0.5f) {
			inRate = 0.5f;
		} else if(inRate > 2.0f) {
			inRate = 2.0f;
		}
		
		// Loop count -1 repeats forever and 0 plays once. The returned stream ID, not inSoundID,
		// is what the stop and set calls expect.
		return mSoundPool.play(inSoundID, inVolume, inVolume, 0, inLooping ? -1 : 0, inRate);
	}
	
	public static void stopSound(int inChannelID) {
		mSoundPool.stop(inChannelID);
	}
	
	public static void setSoundVolume(int inChannelID, float inVolume) {
		// Scale the volume by the system volume and clamp it.
		float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		inVolume = inVolume * (streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		if(inVolume > 0.99f) {
			inVolume = 0.99f;
		}

		mSoundPool.setVolume(inChannelID, inVolume, inVolume);
	}
	
	public static void setSoundRate(int inChannelID, float inRate) {
		mSoundPool.setRate(inChannelID, inRate);
	}
	
	public static void setSoundLooping(int inChannelID, boolean inLooping) {
		// -1 loops forever; 0 lets the current pass finish without repeating.
		mSoundPool.setLoop(inChannelID, inLooping ? -1 : 0);
	}
	
	
	public static String getPrefsDirectory() {
		// The prefs file is in the files directory.
		return mApp.getFilesDir().getAbsolutePath();
	}
	
	/**
	 * Any IOException, including a missing file, yields null instead of propagating.
	 */
	public static AssetFileDescriptor openAssetFileDescriptor(String inFileName) {
		// Get the application asset manager.
		// Open a file descriptor for the file, or return null on failure.
		AssetFileDescriptor descriptor = null;
		
		try {
			AssetManager assets = mApp.getAssets();
			descriptor = assets.openFd(inFileName);
		} catch(IOException e) {
			
		}
		
		return descriptor;
	}
	
	public static void openURL(String inURL) {
		// Open an Intent with the specified URL.
		// The act of opening an Intent removes focus from the application and allows the user to open a web browser.
		Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(inURL));
		mApp.startActivity(webIntent);
	}
	
	public static void sendEmail(String inAddress, String inSubject, String inBody) {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{inAddress});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, inSubject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, inBody);

		// The chooser lets the user pick which app sends the message.
		mApp.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	}
	
	public static void process() {
		// While the keyboard is flagged active, each call asks again for the soft input to be
		// shown.
		if(mKeyboardActive) {
			InputMethodManager mgr = (InputMethodManager)mApp.getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.showSoftInput(mApp.getView(), InputMethodManager.SHOW_FORCED);
		}
	}
	
	public static void showKeyboardDirect() {
		// The flag stops repeated show requests; hideKeyboard clears it.
		if(!mKeyboardActive) {
			InputMethodManager mgr = (InputMethodManager)mApp.getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.showSoftInput(mApp.getView(), InputMethodManager.SHOW_FORCED);
			mKeyboardActive = true;
		}
	}
	
	public static void showKeyboardTextView() {
		mKeyboardEditText.setText("");
		mKeyboardEditText.setVisibility(View.VISIBLE);
		mKeyboardEditText.requestFocus();
	}
	
	public static void hideKeyboard() {
		// The text view gives the game view its room back.
		mKeyboardEditText.setVisibility(View.GONE);
		
		// Hiding is skipped when the flag says the keyboard was never shown.
		if(mKeyboardActive) {
			InputMethodManager mgr = (InputMethodManager)mApp.getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(mApp.getView().getWindowToken(), 0);
			
			mKeyboardActive = false;
		}
	}
	
	public static String getKeyboardText() {
		return mKeyboardEditText.getText().toString();
	}
	
	public static boolean isAccountSetUp() {
		boolean isAccountSetUp = false;
		CurrentUser currentUser = com.openfeint.api.OpenFeint.getCurrentUser();
		// A null current user is treated as no account being set up.
		if(currentUser != null) {
			isAccountSetUp = true;
		}
		
		return isAccountSetUp;
	}
	
	public static String getProfileName() {
		String name = "";
		CurrentUser currentUser = com.openfeint.api.OpenFeint.getCurrentUser();
		if(currentUser != null) {
			name = currentUser.name;
		}
		
		return name;
	}
	
	public static String getFriendName(int inIndex) {
		CurrentUser currentUser = com.openfeint.api.OpenFeint.getCurrentUser();
		String friendName = "";
		// Past the last friend the name stays empty, which tells the caller where the list ends.
		if(currentUser != null && inIndex < currentUser.friends.size()) {
			friendName = currentUser.friends.get(inIndex);
		}
		
		return friendName;
	}
	
	public static void initialiseAchievement(final String inAchievementID) {
		final Achievement achievement = new Achievement(inAchievementID);
		// Only a successful load is forwarded to the app; a failed load reports nothing.
		achievement.load(new Achievement.LoadCB() {
			@Override
			public void onSuccess() {
				mApp.initialiseAchievement(inAchievementID, achievement.title, achievement.isUnlocked);
			}
		});
	}
	
	public static boolean unlockAchievement(String inAchievementID) {
		// Use the OpenFeint lib to unlock an achievement.
		Achievement achievement = new Achievement(inAchievementID);
		// With a null callback the outcome of the unlock is not observed.
		achievement.unlock(null);
		
		// The unlock result is not reported.
		return false;
	}
	
	public static void submitLeaderboardScore(String inLeaderboardID, int inScore) {
		// Use the OpenFeint lib to submit a score.
		Score score = new Score(inScore);
		Leaderboard leaderboard = new Leaderboard(inLeaderboardID);
		score.submitTo(leaderboard, new Score.SubmitToCB() {
			@Override
			public void onSuccess(boolean newHighScore) {
				
			}
			
			@Override
			public void onFailure(String exceptionMessage) {
				
			}
		});
	}
	
	public static void showProfile() {
		// Use the OpenFeint lib to show the profile page in the dashboard.
		Dashboard.open();
	}
	
	public static void showLeaderboards() {
		// Use the OpenFeint lib to show the leaderboards in the dashboard.
		Dashboard.openLeaderboards();
	}
	
	public static void showAchievements() {
		// Use the OpenFeint lib to show the achievements in the dashboard.
		Dashboard.openAchievements();
	}
}
