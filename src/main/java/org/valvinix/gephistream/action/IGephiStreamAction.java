package org.valvinix.gephistream.action;

/**
 * Interface IGephiStreamAction.
 * This interface imposes the getJson method.
 * This method create the line of Json from the properties of the object.
 */
public interface IGephiStreamAction {

	/**
	 * Must return the complete JSON body posted by GephiStreamer.sendAction.
	 */
	public String getJson();
}
