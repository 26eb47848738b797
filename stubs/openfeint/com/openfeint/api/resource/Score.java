// Stand-in for the OpenFeint service: scores, keeping the best one per leaderboard in memory.
package com.openfeint.api.resource;

import java.util.HashMap;
import java.util.Map;

public class Score {
	// Attributes.
	protected static final Map<String, Long> mBestScores = new HashMap<String, Long>();
	
	public final long score;
	
	public interface SubmitToCB {
		void onSuccess(boolean newHighScore);
		void onFailure(String exceptionMessage);
	}
	
	// Methods.
	public Score(long inScore) {
		score = inScore;
	}
	
	public void submitTo(Leaderboard inLeaderboard, SubmitToCB inCallback) {
		Long best = mBestScores.get(inLeaderboard.resourceID);
		boolean newHighScore = best == null || score > best;
		if(newHighScore) {
			mBestScores.put(inLeaderboard.resourceID, score);
		}
		inCallback.onSuccess(newHighScore);
	}
	
	/**
	 * Returns the best score submitted to the leaderboard, or null when it has none.
	 */
	public static Long getBestScore(String inLeaderboardID) {
		return mBestScores.get(inLeaderboardID);
	}
}
