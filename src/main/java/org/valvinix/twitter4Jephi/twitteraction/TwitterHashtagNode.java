/*
 * Turns one twitter4j Status into a node action: the status id becomes the node id and its text
 * the label, with its coordinates and creation date attached as parameters.
 */
package org.valvinix.twitter4Jephi.twitteraction;

import org.valvinix.gephistream.action.AbstractAction;
import org.valvinix.gephistream.action.NodeAction;

import twitter4j.Status;

public class TwitterHashtagNode  extends NodeAction {

	public TwitterHashtagNode(Status s, AbstractAction.Action action) {
		super(
			String.valueOf(s.getId()),
			action,
			s.getText(),
			5, 0, 0, 0, .5, .5, 0
		);
		
		addParam("Geolocation_Latitude", s.getGeoLocation().getLatitude());
		addParam("Geolocation_Longitude", s.getGeoLocation().getLongitude());
		addParam("Date", s.getCreatedAt());
		
	}

}
