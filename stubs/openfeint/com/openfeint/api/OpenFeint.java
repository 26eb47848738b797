// Stand-in for the OpenFeint service, the game's sign-in and social score service, which can't be
// had here. It keeps in memory what the game gives it; no user is signed in until a test's own call
// to signIn.
package com.openfeint.api;

import android.content.Context;

import com.openfeint.api.resource.CurrentUser;

import java.util.Arrays;

public class OpenFeint {
	// Attributes.
	protected static OpenFeintSettings mSettings;
	protected static OpenFeintDelegate mDelegate;
	protected static CurrentUser mCurrentUser;
	
	// Methods.
	public static void initialize(Context inContext, OpenFeintSettings inSettings, OpenFeintDelegate inDelegate) {
		// A new start has no session, so nobody is signed in yet.
		mSettings = inSettings;
		mDelegate = inDelegate;
		mCurrentUser = null;
	}
	
	/**
	 * Signs a user in with the friends the sign-in gave, and tells the delegate.
	 */
	public static void signIn(String inName, String... inFriendNames) {
		mCurrentUser = new CurrentUser(inName, Arrays.asList(inFriendNames));
		mDelegate.userLoggedIn(mCurrentUser);
	}
	
	// Accessors.
	public static CurrentUser getCurrentUser() {
		return mCurrentUser;
	}
	
	public static OpenFeintSettings getSettings() {
		return mSettings;
	}
	
	public static OpenFeintDelegate getDelegate() {
		return mDelegate;
	}
}
