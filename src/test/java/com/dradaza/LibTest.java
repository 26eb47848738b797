/*
 * Exercises Lib's static audio, file, intent and keyboard helpers against a StarPagga activity
 * that Robolectric builds and resumes before each test. Lib keeps its media player, sound pool and
 * keyboard view in static fields, which the tests read directly and, for the pool, through
 * Robolectric shadows and reflection. Music must be loaded before it can be played. The unload
 * after each test stops one test's player from carrying into the next.
 */
package com.dradaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dradaza.starpagga.StarPaggaApp;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LibTest {
	private ActivityController<StarPaggaApp> mController;
	private StarPaggaApp mApp;
	
	@Before
	public void launch() {
		// Robolectric's player needs to be told what the host's decoder would find in a source.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new MediaInfo(1000, 0));
		// setup() runs create, start and resume, so Lib should have what it needs from the
		// activity once this returns. The controller is kept so later tests can pause and resume
		// this same activity.
		mController = Robolectric.buildActivity(StarPaggaApp.class).setup();
		mApp = mController.get();
	}
	
	@After
	public void unloadMusic() {
		// Lib.mMediaPlayer is static and outlives the activity, so each test ends by releasing it.
		Lib.unloadMusic();
	}
	
	/**
	 * Loads a track and fails the test at once if loadMusic reports false. Returns the shadow of
	 * the player that load created, so tests can check its state.
	 */
	private static ShadowMediaPlayer loadEmulatedMusic(String inName) {
		assertTrue(Lib.loadMusic(inName));
		ShadowMediaPlayer player = shadowOf(Lib.mMediaPlayer);
		// Like a device's player, it refuses calls that its state does not allow.
		player.setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
		return player;
	}
	
	@Test
	public void musicLoadsByLowercasedNameAndPlaysAgainAfterStop() {
		// After a successful load the player is already prepared, so playMusic needs no prepare
		// step; playing also turns looping on.
		ShadowMediaPlayer player = loadEmulatedMusic("GameMusic01");
		assertEquals(State.PREPARED, player.getState());
		assertTrue(Lib.playMusic());
		assertTrue(Lib.mMediaPlayer.isPlaying());
		assertTrue(Lib.mMediaPlayer.isLooping());
		// No assertion follows; the emulated player only has to accept this call while it plays.
		Lib.setMusicVolume(0.5f);
		Lib.stopMusic();
		assertFalse(Lib.mMediaPlayer.isPlaying());
		// With emulated states, a stopped MediaPlayer refuses start until it is prepared again.
		// This second play passing shows that playMusic brings a stopped player back to a
		// startable state.
		assertTrue(Lib.playMusic());
		assertTrue(Lib.mMediaPlayer.isPlaying());
	}
	
	@Test
	public void missingOrUnloadedMusicLeavesNothingToPlay() {
		loadEmulatedMusic("TitleMusic01");
		MediaPlayer loaded = Lib.mMediaPlayer;
		// A failed load still drops the track loaded before it: the earlier player ends up
		// released (state END) and nothing is left to play.
		assertFalse(Lib.loadMusic("NoSuchTrack"));
		assertEquals(State.END, shadowOf(loaded).getState());
		assertFalse(Lib.playMusic());
		
		loadEmulatedMusic("GameMusic02");
		// unloadMusic after a good load likewise leaves playMusic with nothing to start, so it
		// answers false.
		Lib.unloadMusic();
		assertFalse(Lib.playMusic());
	}
	
	@Test
	public void pauseAndResumeOfTheActivityLeaveTheMusicPlaying() {
		loadEmulatedMusic("GameMusic01");
		Lib.playMusic();
		// Pausing the activity pauses the music, and resuming restarts the same player without a
		// new load.
		mController.pause();
		assertFalse(Lib.mMediaPlayer.isPlaying());
		mController.resume();
		assertTrue(Lib.mMediaPlayer.isPlaying());
	}
	
	@Test
	public void soundEffectsPlayScaledByTheMusicVolumeWithTheRateClamped() {
		AudioManager audio = (AudioManager)mApp.getSystemService(Context.AUDIO_SERVICE);
		// mAttributes is a private SoundPool field. Reading it shows the pool was built with
		// attributes whose volume stream is STREAM_MUSIC, the stream that scales the sound effects
		// below.
		AudioAttributes poolAttributes = ReflectionHelpers.getField(Lib.mSoundPool, "mAttributes");
		assertEquals(AudioManager.STREAM_MUSIC, poolAttributes.getVolumeControlStream());
		
		int sample = Lib.loadSound("beep.wav");
		assertNotEquals(-1, sample);
		// A missing asset yields -1 rather than an exception.
		assertEquals(-1, Lib.loadSound("missing.wav"));
		
		// Worked numbers: at stream volume 5 of a maximum 15 the factor is 5/15, so a requested
		// 0.9 becomes 0.9 * 5 / 15 = 0.3. A rate of 3.0 is cut to 2.0, and looping true becomes
		// the SoundPool loop count -1 (forever).
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		assertEquals(15, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		int stream = Lib.playSound(sample, 0.9f, 3.0f, true);
		// At full stream volume, a requested 1.0 is expected to come out as 0.99 rather than 1.0.
		// A rate of 0.1 is raised to 0.5, so rates are held to 0.5..2.0, and looping false becomes
		// loop count 0 (play once).
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 15, 0);
		Lib.playSound(sample, 1.0f, 0.1f, false);
		
		// playedSounds is the shadow's private record of play calls in call order, so indexes 0
		// and 1 are the two plays above.
		List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(shadowOf(Lib.mSoundPool), "playedSounds");
		assertEquals(1, stream);
		// The first volume is compared with a tolerance because 0.9 * 5 / 15 is not exact in
		// float; the other values are exact.
		assertEquals(0.3f, played.get(0).leftVolume, 1e-6f);
		assertEquals(2.0f, played.get(0).rate, 0f);
		assertEquals(-1, played.get(0).loop);
		assertEquals(0.99f, played.get(1).rightVolume, 0f);
		assertEquals(0.5f, played.get(1).rate, 0f);
		assertEquals(0, played.get(1).loop);
		
		// These calls carry no assertions; they only have to run on a live stream id and a loaded
		// sample without error.
		Lib.setSoundVolume(stream, 0.5f);
		Lib.setSoundRate(stream, 1.5f);
		Lib.setSoundLooping(stream, false);
		Lib.stopSound(stream);
		Lib.unloadSound(sample);
	}
	
	@Test
	public void filesComeFromTheAppsFilesAndAssets() throws Exception {
		// Lib's preferences directory is the app's internal files directory.
		assertEquals(mApp.getFilesDir().getAbsolutePath(), Lib.getPrefsDirectory());
		AssetFileDescriptor descriptor = Lib.openAssetFileDescriptor("beep.wav");
		assertNotNull(descriptor);
		descriptor.close();
		// A missing asset gives null, not an exception. The found descriptor is closed above to
		// release its file.
		assertNull(Lib.openAssetFileDescriptor("missing.wav"));
	}
	
	@Test
	public void linksAndMailStartTheirActivities() {
		Lib.openURL("https://example.org/starpagga");
		// getNextStartedActivity takes started intents off in order, so each check sees only the
		// intent of the call just before it.
		Intent web = shadowOf(mApp).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://example.org/starpagga", web.getDataString());
		
		// Mail goes through a chooser wrapping an ACTION_SEND intent. The recipient is put in an
		// array, as EXTRA_EMAIL requires, and the type is the literal "plain/text".
		Lib.sendEmail("pilot@example.org", "Score", "I won");
		Intent chooser = shadowOf(mApp).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("plain/text", mail.getType());
		assertEquals("pilot@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Score", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("I won", mail.getStringExtra(Intent.EXTRA_TEXT));
	}
	
	@Test
	public void directKeyboardIsAskedForOnceThenEachProcessUntilHidden() {
		InputMethodManager input = (InputMethodManager)mApp.getSystemService(Context.INPUT_METHOD_SERVICE);
		ShadowInputMethodManager keyboard = shadowOf(input);
		// The first direct request shows the keyboard immediately.
		Lib.showKeyboardDirect();
		assertTrue(keyboard.isSoftInputVisible());
		input.hideSoftInputFromWindow(mApp.getView().getWindowToken(), 0);
		// Once the keyboard has been hidden from outside Lib, a later request does not show it
		// straight away. The next Lib.process() shows it instead; after hideKeyboard, process
		// leaves it hidden.
		Lib.showKeyboardDirect();
		assertFalse(keyboard.isSoftInputVisible());
		Lib.process();
		assertTrue(keyboard.isSoftInputVisible());
		Lib.hideKeyboard();
		assertFalse(keyboard.isSoftInputVisible());
		Lib.process();
		assertFalse(keyboard.isSoftInputVisible());
	}
	
	@Test
	public void textViewKeyboardGivesWhatWasTypedAndHides() {
		// This keyboard uses the hidden EditText in Lib.mKeyboardEditText. Showing it makes the
		// view visible and focused, and getKeyboardText reads what was typed into it. Hiding sets
		// it to GONE rather than INVISIBLE.
		Lib.showKeyboardTextView();
		assertEquals(View.VISIBLE, Lib.mKeyboardEditText.getVisibility());
		assertTrue(Lib.mKeyboardEditText.isFocused());
		assertEquals("", Lib.getKeyboardText());
		Lib.mKeyboardEditText.append("Ace");
		assertEquals("Ace", Lib.getKeyboardText());
		Lib.hideKeyboard();
		assertEquals(View.GONE, Lib.mKeyboardEditText.getVisibility());
	}
}
