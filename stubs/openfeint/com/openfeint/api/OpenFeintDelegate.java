// Stand-in for the OpenFeint service: what the service tells the game.
package com.openfeint.api;

import com.openfeint.api.resource.CurrentUser;

public interface OpenFeintDelegate {
	void onDashboardAppear();
	void onDashboardDisappear();
	void userLoggedIn(CurrentUser inUser);
}
