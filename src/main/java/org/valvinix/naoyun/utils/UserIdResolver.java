package org.valvinix.naoyun.utils;

import twitter4j.TwitterException;
import twitter4j.TwitterFactory;

/**
 * Resolves a screen name to its Twitter user id.
 */
public class UserIdResolver {

	/**
	 * Returns null when the lookup fails, so the user stays without id.
	 */
	public static Long resolve(String screenName) {
		try {
			// Only TwitterException is caught; any other exception reaches the caller.
			return new TwitterFactory(ConfigurationTools.createConfiguration()).getInstance().showUser(screenName).getId();
		} catch (TwitterException e) {
			e.printStackTrace();
			return null;
		}
	}
}
