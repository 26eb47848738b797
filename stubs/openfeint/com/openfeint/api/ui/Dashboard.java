// Stand-in for the OpenFeint service: the dashboard, which only remembers the page it opened. A
// test's own call closes it.
package com.openfeint.api.ui;

import com.openfeint.api.OpenFeint;

public class Dashboard {
	// Attributes.
	protected static String mOpenPage;
	
	// Methods.
	public static void open() {
		show("profile");
	}
	
	public static void openLeaderboards() {
		show("leaderboards");
	}
	
	public static void openAchievements() {
		show("achievements");
	}
	
	public static void close() {
		mOpenPage = null;
		OpenFeint.getDelegate().onDashboardDisappear();
	}
	
	protected static void show(String inPage) {
		mOpenPage = inPage;
		OpenFeint.getDelegate().onDashboardAppear();
	}
	
	// Accessors.
	public static String getOpenPage() {
		return mOpenPage;
	}
}
