/*
 * Concrete GephiStreamer; the one-argument constructor keeps the default URL, and the two-argument
 * constructor normalizes the host.
 */
package org.valvinix.gephistream;

public class SimpleGephiStreamer extends GephiStreamer{

	public SimpleGephiStreamer(String workspace) {
		super();
		targetedWorkspace = workspace;
	}

	public SimpleGephiStreamer(String workspace, String targetHost) {
		super(workspace, targetHost);
	}

	public SimpleGephiStreamer() {
		super();
	}
}
