// Stand-in for the OpenFeint service: the signed-in user, with the friends the sign-in gave.
package com.openfeint.api.resource;

import java.util.List;

public class CurrentUser {
	public final String name;
	public final List<String> friends;
	
	public CurrentUser(String inName, List<String> inFriends) {
		name = inName;
		friends = inFriends;
	}
}
