/*
 * Exposes a newStatus hook that takes a status and does nothing with it.
 */
package org.valvinix.twitter4Jephi.networklogic;

import twitter4j.Status;

public class GephiStreamerManager {
	
	public void newStatus(Status status) {
	}
}
