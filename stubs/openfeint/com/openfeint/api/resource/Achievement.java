// Stand-in for the OpenFeint service: achievements, unlocked in memory. It has no catalogue of
// titles, so a loaded achievement has none.
package com.openfeint.api.resource;

import java.util.HashSet;
import java.util.Set;

public class Achievement {
	// Attributes.
	protected static final Set<String> mUnlockedIDs = new HashSet<String>();
	
	public final String resourceID;
	public String title;
	public boolean isUnlocked;
	
	public interface LoadCB {
		void onSuccess();
	}
	
	// The game passes no unlock callback, so it has no members here.
	public interface UnlockCB {
	}
	
	// Methods.
	public Achievement(String inResourceID) {
		resourceID = inResourceID;
	}
	
	public void load(LoadCB inCallback) {
		isUnlocked = mUnlockedIDs.contains(resourceID);
		inCallback.onSuccess();
	}
	
	public void unlock(UnlockCB inCallback) {
		mUnlockedIDs.add(resourceID);
		isUnlocked = true;
	}
}
