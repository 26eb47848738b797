/*
 * Checks Lib's OpenFeint bridge: sign-in, friends, achievements, leaderboard scores and dashboard
 * pages. It uses the in-memory OpenFeint classes and ShadowStarPagga's record of native calls.
 * That record is cleared after launch, so only the calls each test makes are compared.
 */
package com.dradaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;

import com.dradaza.starpagga.ShadowStarPagga;
import com.dradaza.starpagga.StarPaggaApp;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OpenFeintJobsTest {
	private StarPaggaApp mApp;
	
	@Before
	public void launch() {
		mApp = Robolectric.buildActivity(StarPaggaApp.class).setup().get();
		ShadowStarPagga.mCalls.clear();
	}
	
	@Test
	public void signInTellsTheNativeSideAndSetsTheAccountUp() {
		// Before any sign-in, Lib reports no account and an empty name rather than null.
		assertFalse(Lib.isAccountSetUp());
		assertEquals("", Lib.getProfileName());
		// signIn calls the delegate Lib registered. That delegate tells the native side exactly
		// once and makes the account and name available.
		OpenFeint.signIn("Pagga");
		assertEquals(Arrays.asList("openFeintInitialised()"), ShadowStarPagga.mCalls);
		assertTrue(Lib.isAccountSetUp());
		assertEquals("Pagga", Lib.getProfileName());
	}
	
	@Test
	public void friendsAreNamedByIndexUntilTheListEnds() {
		// An index past the end of the friends list, or with nobody signed in, gives an empty
		// string.
		assertEquals("", Lib.getFriendName(0));
		OpenFeint.signIn("Pagga", "Ann", "Bob");
		assertEquals("Ann", Lib.getFriendName(0));
		assertEquals("Bob", Lib.getFriendName(1));
		assertEquals("", Lib.getFriendName(2));
	}
	
	@Test
	public void achievementsReachTheNativeSideWithTheirUnlockedState() {
		// Each initialise loads the achievement and reports its id, title (null, as no titles are
		// loaded) and unlocked state. The second report therefore shows the unlock made in
		// between, though unlockAchievement itself is expected to return false.
		Lib.initialiseAchievement("first_kill");
		assertFalse(Lib.unlockAchievement("first_kill"));
		Lib.initialiseAchievement("first_kill");
		assertEquals(Arrays.asList("initialiseAchievement(first_kill, null, false)",
				"initialiseAchievement(first_kill, null, true)"), ShadowStarPagga.mCalls);
	}
	
	@Test
	public void leaderboardKeepsTheBestScore() {
		Lib.submitLeaderboardScore("top_pilots", 120);
		// A lower later score does not replace the best one, so 120 stays.
		Lib.submitLeaderboardScore("top_pilots", 80);
		assertEquals(Long.valueOf(120), Score.getBestScore("top_pilots"));
	}
	
	@Test
	public void dashboardPagesPauseRenderingUntilClosed() {
		// mRenderer is the game view's private renderer, taken by reflection so frames can be run
		// by hand.
		GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(mApp.getView(), "mRenderer");
		Lib.showProfile();
		assertEquals("profile", Dashboard.getOpenPage());
		// While a dashboard page is open, a frame only processes. After close, the next frame
		// processes and renders, giving process, process, render.
		renderer.onDrawFrame(null);
		Dashboard.close();
		renderer.onDrawFrame(null);
		assertEquals(Arrays.asList("process()", "process()", "render()"), ShadowStarPagga.mCalls);
		Lib.showLeaderboards();
		assertEquals("leaderboards", Dashboard.getOpenPage());
		Lib.showAchievements();
		assertEquals("achievements", Dashboard.getOpenPage());
	}
}
