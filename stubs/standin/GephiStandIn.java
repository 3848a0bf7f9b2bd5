/*
 * Plain stand-in for Gephi with its Graph Streaming plugin: keeps each workspace's nodes and
 * edges, applies the events posted to /<workspace>?operation=updateGraph and prints each one;
 * /<workspace>?operation=getGraph returns the workspace as an and ae events.
 */
package standin;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class GephiStandIn {

	public static class Workspace {
		public final Map<String, JsonObject> nodes = new LinkedHashMap<String, JsonObject>();
		public final Map<String, JsonObject> edges = new LinkedHashMap<String, JsonObject>();
	}

	private final Map<String, Workspace> workspaces = new ConcurrentHashMap<String, Workspace>();

	public GephiStandIn(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public Workspace workspace(String name) {
		return workspaces.computeIfAbsent(name, n -> new Workspace());
	}

	private void handle(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring(1);
		String operation = String.valueOf(ex.getRequestURI().getQuery());
		Workspace w = workspace(name);
		StringBuilder out = new StringBuilder();
		synchronized (w) {
			try {
				if (operation.equals("operation=updateGraph")) {
					for (String line : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("\r?\n")) {
						if (line.isBlank())
							continue;
						for (Map.Entry<String, JsonElement> event : JsonParser.parseString(line).getAsJsonObject().entrySet()) {
							for (Map.Entry<String, JsonElement> object : event.getValue().getAsJsonObject().entrySet()) {
								apply(w, event.getKey(), object.getKey(), object.getValue().getAsJsonObject());
								System.out.println("[Gephi " + name + "] " + event.getKey() + " " + object.getKey() + " " + object.getValue());
							}
						}
					}
				} else if (operation.equals("operation=getGraph")) {
					w.nodes.forEach((id, attributes) -> out.append(event("an", id, attributes)));
					w.edges.forEach((id, attributes) -> out.append(event("ae", id, attributes)));
				} else {
					throw new IllegalArgumentException("Unknown operation " + operation);
				}
			} catch (RuntimeException e) {
				TwitterStandIn.send(ex, 400, "text/plain", e.toString());
				return;
			}
		}
		TwitterStandIn.send(ex, 200, "application/json", out.toString());
	}

	private static String event(String type, String id, JsonObject attributes) {
		JsonObject object = new JsonObject();
		object.add(id, attributes);
		JsonObject event = new JsonObject();
		event.add(type, object);
		return event + "\r\n";
	}

	private static void apply(Workspace w, String event, String id, JsonObject attributes) {
		Map<String, JsonObject> objects;
		if (event.equals("an") || event.equals("cn") || event.equals("dn"))
			objects = w.nodes;
		else if (event.equals("ae") || event.equals("ce") || event.equals("de"))
			objects = w.edges;
		else
			throw new IllegalArgumentException("Unknown event " + event);
		if (event.startsWith("a")) {
			objects.put(id, attributes);
		} else if (!objects.containsKey(id)) {
			throw new IllegalArgumentException("Unknown id " + id);
		} else if (event.startsWith("c")) {
			attributes.entrySet().forEach(a -> objects.get(id).add(a.getKey(), a.getValue()));
		} else {
			// A dn removes only the node and leaves its edges in place, whereas Gephi's graph
			// drops a node's edges along with it.
			objects.remove(id);
		}
	}
}
