/*
 * Builds a node action from a twitter4j Status, keyed by the status id and labelled with its text,
 * carrying its latitude, longitude and creation date as parameters.
 */
package org.valvinix.twitter4Jephi.twitteraction;

import org.valvinix.gephistream.action.AbstractAction;
import org.valvinix.gephistream.action.NodeAction;

import twitter4j.Status;

public class TwitterStatusNode extends NodeAction {
	
	public TwitterStatusNode(Status s, AbstractAction.Action action) {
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
