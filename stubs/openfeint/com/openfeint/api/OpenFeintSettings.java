// Stand-in for the OpenFeint service: the game's settings, kept as given.
package com.openfeint.api;

public class OpenFeintSettings {
	public final String name;
	public final String key;
	public final String secret;
	public final String id;
	
	public OpenFeintSettings(String inName, String inKey, String inSecret, String inId) {
		name = inName;
		key = inKey;
		secret = inSecret;
		id = inId;
	}
}
