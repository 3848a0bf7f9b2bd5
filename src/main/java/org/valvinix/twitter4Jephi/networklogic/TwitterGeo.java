/*
 * Sends one node per geotagged status, positioned by its coordinates; statuses without a location
 * produce no action.
 */
package org.valvinix.twitter4Jephi.networklogic;

import org.valvinix.gephistream.action.AbstractAction.Action;
import org.valvinix.gephistream.action.NodeAction;

import twitter4j.Status;

public class TwitterGeo extends AbstractNetworkLogic {	

	@Override
	public void onStatus(Status s) {
		if(s.getGeoLocation() != null) {
			// The long casts truncate the position toward zero, so a longitude of -73.98 gives
			// -73, while the Long and Lat attributes keep the exact values.
			NodeAction node = new NodeAction(""+s.getId(), Action.ADD_NODE, s.getText(), 1, (long)s.getGeoLocation().getLongitude(), (long)s.getGeoLocation().getLatitude(), 0,0.5,0.5,0.5);
			node.addParam("Long", s.getGeoLocation().getLongitude());
			node.addParam("Lat", s.getGeoLocation().getLatitude());
			
			sendToAll(node);
		}
		
	}

	@Override
	public void onException(Exception exception) {
		
	}

}
