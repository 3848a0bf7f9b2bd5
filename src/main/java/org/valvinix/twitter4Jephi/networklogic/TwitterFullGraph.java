/*
 * Turns each incoming status into graph actions for every registered streamer: a status node, an
 * author node and an author-to-status edge. It then adds one node and one status edge for each
 * hashtag, URL, mention and media entity. A retweet also adds the original author and the original
 * status with three linking edges, and calls onStatus on the original so its entities join the
 * graph. Unlike SmartTwitterFullGraph, every hashtag is added, with no filtering. Ids come from
 * status ids, lowercased screen names, hashtags and expanded URLs, so a repeated sighting carries
 * the same id.
 */
package org.valvinix.twitter4Jephi.networklogic;

import org.valvinix.gephistream.action.AbstractAction.Action;
import org.valvinix.gephistream.action.EdgeAction;
import org.valvinix.gephistream.action.NodeAction;

import twitter4j.HashtagEntity;
import twitter4j.MediaEntity;
import twitter4j.Status;
import twitter4j.URLEntity;
import twitter4j.UserMentionEntity;

public class TwitterFullGraph extends AbstractNetworkLogic {
	/**
	 * Full representation of twitt steam
	 * Status / User / Hashtag / url / media / Mention / Retwitt
	 * 
	 * TODO Check node still here and inc data ??
	 * TODO Store the type of node, it's name and also the color / size in node data 
	 * 
	 * Edge 
	 * User --> Status
	 * Status --> URL
	 * Status --> Hashtag
	 * Status --> Mention
	 * Status --> Media
	 * User --> User for Retwitt
	 * 
	 * 
	 */

	@Override
	public void onStatus(Status s) {
		//Twitt node
		NodeAction status = new NodeAction(""+s.getId(), Action.ADD_NODE, s.getText(), 5, 0, 0, 0, 0.5, 0.5, 0.0);
		
		// Null coordinates are still sent, so status nodes without a location have the same keys
		// as geotagged ones.
		if(s.getGeoLocation() != null) {
			status.addParam("Geolocation_Latitude", s.getGeoLocation().getLatitude());
			status.addParam("Geolocation_Longitude", s.getGeoLocation().getLongitude());
		} else {
			status.addParam("Geolocation_Latitude", null);
			status.addParam("Geolocation_Longitude", null);
		}
			
		// Date is the creation time in epoch milliseconds, from Date.getTime().
		status.addParam("Date", s.getCreatedAt().getTime());
		// The link keeps the screen name's original case, unlike node ids, which are lowercased.
		status.addParam("Twitt", "http://twitter.com/#!/" + s.getUser().getScreenName() + "/statuses/" +s.getId());
		status.addParam("type", "status");
		sendToAll(status);

		String sTheStatusUser = "@" + s.getUser().getScreenName().toLowerCase();
		NodeAction user = new NodeAction(sTheStatusUser, Action.ADD_NODE, sTheStatusUser, 5, 0, 0, 0,0.5,0,0);
		user.addParam("type", "user");
		user.addParam("name", s.getUser().getName().toLowerCase());
		sendToAll(user);

		EdgeAction userTwitt = new EdgeAction(user, status, Action.ADD_EDGE, 1, true, 0.5, 0.5, 0.5);
		sendToAll(userTwitt);

		if (s.isRetweet()) {
			//Retwitt node 
			//ToDo : Colour Problem / dataset Update problem
			String aRetwittedUser = "@" + s.getRetweetedStatus().getUser().getScreenName().toLowerCase();
			NodeAction targetUser = new NodeAction(aRetwittedUser, Action.ADD_NODE, aRetwittedUser,  5, 0, 0, 0,0.5,0,0);
			targetUser.addParam("type", "user");
			sendToAll(targetUser);

			NodeAction targetStatus = new NodeAction(""+s.getRetweetedStatus().getId(), Action.ADD_NODE, s.getRetweetedStatus().getText(),  5, 0, 0, 0, 0.5, 0.5, 1.0);
			if(s.getRetweetedStatus().getGeoLocation() !=null) {
				targetStatus.addParam("Geolocation_Latitude", s.getRetweetedStatus().getGeoLocation().getLatitude());
				targetStatus.addParam("Geolocation_Longitude", s.getRetweetedStatus().getGeoLocation().getLongitude());
			} else {
				targetStatus.addParam("Geolocation_Latitude", null);
				targetStatus.addParam("Geolocation_Longitude", null);
			}
			targetStatus.addParam("Date", s.getRetweetedStatus().getCreatedAt().getTime());
			targetStatus.addParam("Twitt", "http://twitter.com/#!/" + s.getRetweetedStatus().getUser().getScreenName() + "/statuses/" +s.getRetweetedStatus().getId());
			targetStatus.addParam("type", "status");
			sendToAll(targetStatus);

			// Three edges follow: original author to original status, retweeter to original
			// author, and retweeter to original status.
			EdgeAction originalMessage = new EdgeAction(targetUser, targetStatus, Action.ADD_EDGE, 1, true, 0.5, 0.5, 0.5);
			sendToAll(originalMessage);
			
			EdgeAction userLink = new EdgeAction(user, targetUser, Action.ADD_EDGE, 1, true, 0.5, 0.5, 0.5);
			sendToAll(userLink);

			EdgeAction retwittLink = new EdgeAction(user, targetStatus, Action.ADD_EDGE, 1, true, 0.5, 0.5, 0.5);
			sendToAll(retwittLink);
			// Recursing re-sends the original status and author nodes and the edge between them,
			// then adds the original's own entities. The recursion stops at the first status that
			// is not a retweet.
			onStatus(s.getRetweetedStatus());

		}

		//HashtagAnalyser
		for (HashtagEntity hash : s.getHashtagEntities()) {
			// Each hashtag becomes a node whose id is "#" plus its lowercased text, so "Gephi"
			// gives "#gephi" and the same tag in different statuses shares one id.
			String sHash = "#" + hash.getText().toLowerCase();
			NodeAction aHash = new NodeAction(sHash, Action.ADD_NODE, sHash,  5, 0, 0, 0, 0.0, 0.5, 0.0);
			aHash.addParam("type", "hashtag");
			sendToAll(aHash);

			EdgeAction entityHash = new EdgeAction(status, aHash, Action.ADD_EDGE, 1, true, 0.5, 0.5, 0.5);
			sendToAll(entityHash);
		}

		//UrlEnity --> To node (+edge)
		for (URLEntity url : s.getURLEntities()) {
			// URL nodes use the expanded URL as both id and label, so the same link shared in
			// different statuses gets the same id.
			String sUrl = url.getExpandedURL().toString();
			NodeAction aUrl = new NodeAction(sUrl, Action.ADD_NODE, sUrl, 5, 0, 0, 0, 0.0, 0.0, 0.5);
			aUrl.addParam("type", "url");
			sendToAll(aUrl);
			EdgeAction entityHash = new EdgeAction(status, aUrl, Action.ADD_EDGE, 1, true, 0.5, 0.5, 0.5);
			sendToAll(entityHash);
		}

		//MentionEntity --> To node (+Edge Status --> Mention)
		for (UserMentionEntity userM : s.getUserMentionEntities())  {
			String sScreenName = "@" + userM.getScreenName().toLowerCase();
			//Pas de Rétwitt (mais juste un mention TODO:(Usertwit->Target user)
			if( (!s.isRetweet() || (s.isRetweet() && !s.getRetweetedStatus().getUser().getScreenName().toLowerCase().equals(userM.getScreenName().toLowerCase())))) {
				String sName = userM.getName().toLowerCase();
				NodeAction aMention = new NodeAction(sScreenName, Action.ADD_NODE, sScreenName, 5, 0, 0, 0, 0.5, 0.0, 0.0);
				aMention.addParam("name", sName);
				aMention.addParam("type", "user");
				sendToAll(aMention);
				EdgeAction entityHash = new EdgeAction(status, aMention, Action.ADD_EDGE, 1, true, 0.5, 0.5, 0.5);
				sendToAll(entityHash);
			}
		}

		//MediaEntity
		for(MediaEntity media : s.getMediaEntities()) 
		{
			// Media nodes also use the expanded URL as id and label. They differ from URL nodes in
			// the type attribute and in the last three numeric arguments.
			String sUrl = media.getExpandedURL().toString();
			NodeAction aUrl = new NodeAction(sUrl, Action.ADD_NODE, sUrl, 5, 0, 0, 0, 0.5, 0.0, 0.5);
			aUrl.addParam("type", "media");
			sendToAll(aUrl);
			EdgeAction entityHash = new EdgeAction(status, aUrl, Action.ADD_EDGE, 1, true, 0.5, 0.5, 0.5);
			sendToAll(entityHash);	
		}
	}

	/**
	 * Exceptions from the stream are swallowed without logging.
	 */
	@Override
	public void onException(Exception exception) {

	}

}
