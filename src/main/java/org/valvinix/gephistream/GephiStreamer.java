package org.valvinix.gephistream;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import org.valvinix.gephistream.action.AbstractAction.Action;
import org.valvinix.gephistream.action.IGephiStreamAction;

/**
 * GephiStreamer is an abstract class which implement all the common methods
 * to send some events to a gephi node.
 * 
 */
public abstract class GephiStreamer {

	protected String targetedWorkspace = "workspace0";
	protected String targetUrl = "http://localhost:8080/";

	/**
	 * Two streamers are equal when workspace and base URL match exactly, so a URL with and without
	 * its trailing slash differ; the cast fails for any non-GephiStreamer argument and null fields
	 * throw.
	 */
	@Override
	public boolean equals(Object obj) {
		GephiStreamer gs = (GephiStreamer) obj;
		if (gs.targetedWorkspace.equals(this.targetedWorkspace)
				&& gs.targetUrl.equals(this.targetUrl)) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		// The " @ " separator is parsed back by Naoyun.loadConfiguration, so changing it breaks
		// saved configurations.
		return targetedWorkspace + " @ " + targetUrl;
	}

	/**
	 * Method to create a standard GephiNode definition.
	 * 
	 * @param label
	 * @param size
	 * @param x
	 * @param y
	 * @param z
	 * @param r
	 * @param g
	 * @param b
	 * @return
	 */
	@Deprecated
	public static HashMap<String, Object> commonNodeParams(String label, long size, long x, long y, long z,
			double r, double g, double b) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("label", label);
		params.put("size", size);
		params.put("x", x);
		params.put("y", y);
		params.put("z", z);
		params.put("g", g);
		params.put("b", b);
		params.put("r", r);
		return params;
	}

	/**
	 * Method to create a standard GephiEdge definition.
	 * 
	 * @param source
	 * @param target
	 * @param weight
	 * @param directed
	 * @param label
	 * @param r
	 * @param g
	 * @param b
	 * @return
	 */
	@Deprecated
	public static HashMap<String, Object> commonEdgeParams(String source, String target,
			long weight, boolean directed, String label, double r, double g,
			double b) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", source);
		params.put("target", target);
		// Weight and directed are sent as strings, so the deprecated sendAction quotes them in its
		// JSON.
		params.put("weight", String.valueOf(weight));
		params.put("directed", String.valueOf(directed));
		params.put("label", label);
		params.put("r", r);
		params.put("g", g);
		params.put("b", b);
		return params;
	}

	public GephiStreamer(){
		
	}
	/**
	 * Constructor for a new GephiStreamer instance.
	 * 
	 * @param tWorkspace
	 * @param targetUrl
	 */
	public GephiStreamer(String tWorkspace, String targetUrl) {
		this.targetedWorkspace = tWorkspace;
		if (targetUrl.charAt(targetUrl.length() - 1) != '/') {
			targetUrl = targetUrl + "/";
		}
		this.targetUrl = targetUrl;
	}

	public String getTargetedWorkspace() {
		return this.targetedWorkspace;
	}

	public void setTargetedWorkspace(String targetedWorkspace) {
		this.targetedWorkspace = targetedWorkspace;
	}

	public String getTargetUrl() {
		return this.targetUrl;
	}

	/**
	 * Unlike the constructor, this setter adds no trailing slash.
	 */
	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	/**
	 * Generate the URL which match a workspace instance.
	 * 
	 * @return
	 */
	public String getTargetWorkspaceInstance() {
		return targetUrl + targetedWorkspace;
	}

	/**
	 * Allows to send some an AbstractnodeAction or and Abstract Edge action
	 * 
	 * @param action
	 * @throws Exception
	 */
	public void sendAction(IGephiStreamAction action) throws Exception {

		String donnees = null;
		OutputStreamWriter wr = null;

		URL url = new URL(
				this.getTargetWorkspaceInstance() + "?operation=updateGraph");
		// Opening the connection does not send anything; the POST body is written below and the
		// request completes only when the response stream is requested.
		URLConnection conn = url.openConnection();
		conn.setDoOutput(true);
		wr = new OutputStreamWriter(conn.getOutputStream());

		// write parameters
		donnees = action.getJson();

		wr.write(donnees);
		wr.flush();
		wr.close();

		// Get the response
		conn.getInputStream().close();

	}

	/**
	 * Allows to send some actions of creation, edition, deletion of objects in
	 * the global.
	 * 
	 * @param action
	 * @param id
	 * @param params
	 */
	@Deprecated
	public void sendAction(Action action, String id,
			HashMap<String, Object> params) {
		String donnees = null;
		OutputStreamWriter wr = null;
		BufferedReader rd = null;

		URL url;

		try {
			// Builds {"<code>":{"<id>":{...}}} by hand; no value, key or id is escaped, so quotes
			// inside them yield invalid JSON.
			donnees = "{\""
					+ action.getText() + "\"" +
					":" + "{" + "\"" + id + "\"" + ":" + "{";

			boolean put_sep = false;
			for (String key : params.keySet()) {
				if (put_sep) {
					donnees = donnees + ",";
				}

				// Only String values are quoted; numbers and booleans are written raw, and a null
				// value throws a NullPointerException that the catch swallows.
				if (params.get(key).getClass() == String.class) {
					donnees = donnees + "\"" + key + "\":\"" + params.get(key)
							+ "\"";
				} else {
					donnees = donnees + "\"" + key + "\":" + params.get(key);
				}

				put_sep = true;
			}
			donnees = donnees + "}" + "}}";

			url = new URL(
					this.getTargetWorkspaceInstance() + "?operation=updateGraph");
			URLConnection conn = url.openConnection();
			conn.setDoOutput(true);
			wr = new OutputStreamWriter(conn.getOutputStream());

			// write parameters
			wr.write(donnees);
			wr.flush();

			// Get the response
			rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		} catch (Exception e) {
			// Failures are only printed, so callers of this overload never learn that sending
			// failed.
			e.printStackTrace();
		} finally {
			// Each close is guarded separately because either writer or reader may still be null
			// when an earlier step failed.
			try {
				wr.close();
			} catch (Exception e) {
			}
			try {
				rd.close();
			} catch (Exception e) {
			}
		}

	}

}
