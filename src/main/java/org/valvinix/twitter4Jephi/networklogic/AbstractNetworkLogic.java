package org.valvinix.twitter4Jephi.networklogic;

import java.util.HashSet;

import org.valvinix.gephistream.GephiStreamer;
import org.valvinix.gephistream.action.AbstractAction;

import twitter4j.StallWarning;
import twitter4j.Status;
import twitter4j.StatusDeletionNotice;
import twitter4j.StatusListener;

/**
 * Base for one graph view of a status stream; subclasses override onStatus and push node and edge
 * actions to every registered streamer.
 */
public abstract class AbstractNetworkLogic implements StatusListener {
	/**
	 * Extend this abstract class to implement your business logic
	 */
	

	
	private HashSet<GephiStreamer> _listStreamer = new HashSet<GephiStreamer>();
	private boolean _activated = false;
	
	/**
	 * Name of the Network to display
	 * @return
	 */
	public String getName() {
		// Simple class name, so each subclass is listed under its own name.
		return this.getClass().getSimpleName();
	}
	
	public String toString() {
		String activated="";
		if(isActivated()) {
			activated = "Run";
		} else {
			activated = "Stopped";
		}
		return "[" + activated + "] " + this.getClass().getSimpleName(); 
	}
	
	public boolean isActivated() {
		return _activated;
	}

	public void setActivated(boolean _activated) {
		this._activated = _activated;
	}

	/**
	 * The live set is returned, so callers register or remove streamers by changing it directly.
	 */
	public HashSet<GephiStreamer> getListStreamer() {
		return _listStreamer;
	}
	@Override
	public void onDeletionNotice(StatusDeletionNotice statusDeletionNotice) {
		//Do nothing
		
	}

	@Override
	public void onScrubGeo(long userId, long upToStatusId) {
		// Do nothing
		
	}

	@Override
	public void onStallWarning(StallWarning warning) {
		// Do nothing
		
	}

	@Override
	public void onStatus(Status status) {
		// Do nothing
		
	}

	@Override
	public void onTrackLimitationNotice(int numberOfLimitedStatuses) {
		// Do nothing
		
	}
	
	
	/**
	 * Send the action to all the registered streamers
	 * @param action
	 */
	protected void sendToAll(AbstractAction action) {
		try {
			// An empty set is reported as an error and printed; the action is then dropped.
			if (_listStreamer.size() == 0 )
				throw new Exception("No Streamer registered");
			
			// A failure in one streamer ends the loop, so the streamers after it never get this
			// action.
			for (GephiStreamer gs : _listStreamer) {
				gs.sendAction(action);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
