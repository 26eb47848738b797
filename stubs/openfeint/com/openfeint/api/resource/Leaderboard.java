// Stand-in for the OpenFeint service: a leaderboard named by its id.
package com.openfeint.api.resource;

public class Leaderboard {
	public final String resourceID;
	
	public Leaderboard(String inResourceID) {
		resourceID = inResourceID;
	}
}
