/*
 * Turns each incoming status into node and edge actions and sends them to every registered
 * streamer through sendToAll. The nodes cover the status, its author, and its hashtags, URLs,
 * mentions and media. The tracked words given to the constructor are normalised once into
 * hashFilterList, and any hashtag found in that list is left out of the graph. A retweet also adds
 * the original author and the original status and links them, then runs onStatus again on the
 * original status so its own entities are added too. Node ids come from status ids, lowercased
 * screen names, hashtags and expanded URLs, so a repeated sighting reuses the same id.
 */
package org.valvinix.twitter4Jephi.networklogic;

import java.util.ArrayList;

import org.valvinix.gephistream.action.AbstractAction.Action;
import org.valvinix.gephistream.action.EdgeAction;
import org.valvinix.gephistream.action.NodeAction;

import twitter4j.HashtagEntity;
import twitter4j.MediaEntity;
import twitter4j.Status;
import twitter4j.URLEntity;
import twitter4j.UserMentionEntity;

public class SmartTwitterFullGraph extends AbstractSmartNetworkLogic {
	/**
	 * Full representation of twitt steam
	 * Status / User / Hashtag / url / media / Mention / Retwitt
	 * Hashtags matching the tracked words are not added
	 * 
	 * Todo : 
	 * - Check node still here and inc data 
	 * - Store the type of node, it's name and also the color / size in node data 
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
	
	public SmartTwitterFullGraph(String[] words, long[] users) {
		super(words, users);
		// This runs after super has stored _words and after the field initializer has created
		// hashFilterList, so the list exists here. A null words array fails in the loop.
		generateHashFilterList(_words);
	}

	
	
	ArrayList<String> hashFilterList = new ArrayList<>();
	public ArrayList<String> getHashFilterList() {
		return hashFilterList;
	}

	/**
	 * Appends one normalised entry per word: the word is lowercased and prefixed with '#' when it
	 * lacks one, so "Java" and "#JAVA" both become "#java". An empty word throws on charAt(0), and
	 * calling this again appends duplicates rather than replacing the list.
	 */
	public void generateHashFilterList(String[] trackingWords) {
		for(String word : trackingWords) {
			String sword = word.toLowerCase();
			if(sword.charAt(0) != '#') sword = "#" + sword;
			
			hashFilterList.add(sword);
		}
	}
	
	@Override
	public void onStatus(Status s) {
		//Twitt node
		NodeAction status = new NodeAction(""+s.getId(), Action.ADD_NODE, s.getText(), 5, 0, 0, 0, 0.5, 0.5, 0.0);
		
		// Both geolocation keys are always added, with null when the status has no location, so
		// every status node carries the same attribute names.
		if(s.getGeoLocation() != null) {
			status.addParam("Geolocation_Latitude", s.getGeoLocation().getLatitude());
			status.addParam("Geolocation_Longitude", s.getGeoLocation().getLongitude());
		} else {
			status.addParam("Geolocation_Latitude", null);
			status.addParam("Geolocation_Longitude", null);
		}
			
		status.addParam("Date", s.getCreatedAt().getTime());
		status.addParam("Twitt", "http://twitter.com/#!/" + s.getUser().getScreenName() + "/statuses/" +s.getId());
		status.addParam("type", "status");
		sendToAll(status);

		// The author node id is "@" plus the lowercased screen name, so "Alice" gives "@alice".
		// This matches the id built for the same person when they are retweeted or mentioned.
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

			EdgeAction originalMessage = new EdgeAction(targetUser, targetStatus, Action.ADD_EDGE, 1, true, 0.5, 0.5, 0.5);
			sendToAll(originalMessage);
			
			EdgeAction userLink = new EdgeAction(user, targetUser, Action.ADD_EDGE, 1, true, 0.5, 0.5, 0.5);
			sendToAll(userLink);

			EdgeAction retwittLink = new EdgeAction(user, targetStatus, Action.ADD_EDGE, 1, true, 0.5, 0.5, 0.5);
			sendToAll(retwittLink);
			// The recursion sends the original status node and its author again, with an
			// author-to-status edge, then adds the original's hashtags, URLs, mentions and media.
			// A retweeted status that is itself a retweet would recurse further.
			onStatus(s.getRetweetedStatus());

		}

		//HashtagAnalyser
		for (HashtagEntity hash : s.getHashtagEntities()) {
			String sHash = "#" + hash.getText().toLowerCase();
			// Tag text is lowercased and prefixed with '#' to match the filter entries, so a
			// hashtag written JAVA is skipped when "Java" was tracked.
			if(!hashFilterList.contains(sHash)) {
				NodeAction aHash = new NodeAction(sHash, Action.ADD_NODE, sHash,  5, 0, 0, 0, 0.0, 0.5, 0.0);
				aHash.addParam("type", "hashtag");
				sendToAll(aHash);
	
				EdgeAction entityHash = new EdgeAction(status, aHash, Action.ADD_EDGE, 1, true, 0.5, 0.5, 0.5);
				sendToAll(entityHash);
			}
		}

		//UrlEnity --> To node (+edge)
		for (URLEntity url : s.getURLEntities()) {
			String sUrl = url.getExpandedURL().toString();
			NodeAction aUrl = new NodeAction(sUrl, Action.ADD_NODE, sUrl,  5, 0, 0, 0, 0.0, 0.0, 0.5);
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
				NodeAction aMention = new NodeAction(sScreenName, Action.ADD_NODE, sScreenName,  5, 0, 0, 0, 0.5, 0.0, 0.0);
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
			String sUrl = media.getExpandedURL().toString();
			NodeAction aUrl = new NodeAction(sUrl, Action.ADD_NODE, sUrl,  5, 0, 0, 0, 0.5, 0.0, 0.5);
			aUrl.addParam("type", "media");
			sendToAll(aUrl);
			EdgeAction entityHash = new EdgeAction(status, aUrl, Action.ADD_EDGE, 1, true, 0.5, 0.5, 0.5);
			sendToAll(entityHash);	
		}
	}
	
	/**
	 * Stream exceptions reported to this listener are ignored.
	 */
	@Override
	public void onException(Exception exception) {

	}

}
