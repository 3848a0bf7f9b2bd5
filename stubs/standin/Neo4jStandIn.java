/*
 * Stand-in for the Neo4j REST server's HTML pages of relationships, read from a file whose lines
 * are "start TYPE end"; /db/data/relationship/<n> serves the n-th line, 404 past the last.
 */
package standin;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class Neo4jStandIn {

	private final List<String[]> relationships = new ArrayList<String[]>();
	private final String base;

	public Neo4jStandIn(int port, Path relationshipFile) throws IOException {
		for (String line : Files.readAllLines(relationshipFile, StandardCharsets.UTF_8)) {
			if (!line.isBlank())
				relationships.add(line.trim().split("\\s+"));
		}
		base = "http://localhost:" + port;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/db/data/relationship/", this::relationship);
		server.start();
	}

	private void relationship(HttpExchange ex) throws IOException {
		int n;
		try {
			n = Integer.parseInt(ex.getRequestURI().getPath().substring("/db/data/relationship/".length()));
		} catch (NumberFormatException e) {
			n = 0;
		}
		// Numbering starts at 1, so relationship 0 gives 404, although Neo4j ids start at 0.
		if (n < 1 || n > relationships.size()) {
			TwitterStandIn.send(ex, 404, "text/html", "<html><body><p>Relationship not found.</p></body></html>");
			return;
		}
		String[] r = relationships.get(n - 1);
		String self = base + "/db/data/relationship/" + n;
		// Always answers HTML, whatever the Accept header, whereas the Neo4j REST server answers
		// JSON when asked for application/json.
		TwitterStandIn.send(ex, 200, "text/html", "<html><head><title>" + self + "</title></head><body>"
				+ "<table><tr><th>self</th><td>" + self + "</td></tr></table>"
				+ "<table><tr><th>type</th><td>" + r[1] + "</td></tr>"
				+ "<tr><th>start</th><td>" + link(r[0]) + "</td></tr>"
				+ "<tr><th>end</th><td>" + link(r[2]) + "</td></tr></table></body></html>");
	}

	private String link(String node) {
		String url = base + "/db/data/node/" + node;
		return "<a href=\"" + url + "\">" + url + "</a>";
	}
}
