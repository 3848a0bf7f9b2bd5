/*
 * Builds a user-to-user graph: each status author gets an edge to every user it mentions and, on a
 * retweet, to the original author. The original status is then processed the same way.
 */
package org.valvinix.twitter4Jephi.networklogic;

import org.valvinix.gephistream.action.AbstractAction.Action;
import org.valvinix.gephistream.action.EdgeAction;
import org.valvinix.gephistream.action.NodeAction;

import twitter4j.Status;
import twitter4j.UserMentionEntity;

public class TwitterUserNetwork extends AbstractNetworkLogic {
	@Override
	public void onStatus(Status s) {

		//Node of the status author, linked to each mentioned or retwitted user
		NodeAction userTwitt = new NodeAction("@" + s.getUser().getScreenName().toLowerCase(), Action.ADD_NODE, s.getUser().getName(), 1, 0, 0, 0,0.5,0.5,0.5);
		// The author node is sent on each pass of the mention loop and again for a retweet, so an
		// author with no mentions and no retweet never reaches the streamers.
		for (UserMentionEntity m : s.getUserMentionEntities()) {
			sendToAll(userTwitt);

			// Ids are "@" plus the lowercased screen name, while labels keep the display name as
			// given.
			NodeAction mention = new NodeAction("@" + m.getScreenName().toLowerCase(), Action.ADD_NODE, m.getName(), 1, 0, 0, 0,0.5,0.5,0.5);
			sendToAll(mention);

			EdgeAction link = new EdgeAction(userTwitt, mention, Action.ADD_EDGE, 1, true, 0.5, 0.5, 0.5);
			sendToAll(link);
		}
		if (s.isRetweet()) {
			sendToAll(userTwitt);

			NodeAction mention = new NodeAction("@" + s.getRetweetedStatus().getUser().getScreenName().toLowerCase(), Action.ADD_NODE, s.getRetweetedStatus().getUser().getName(), 1, 0, 0, 0,0.5,0.5,0.5);
			sendToAll(mention);

			EdgeAction link = new EdgeAction(userTwitt, mention, Action.ADD_EDGE, 1, true, 0.5, 0.5, 0.5);
			sendToAll(link);

			onStatus(s.getRetweetedStatus());
		}	
	}

	@Override
	public void onException(Exception exception) {

	}

}
