/*
 * Starts the stand-ins for Twitter (port 8088), Gephi (8080) and Neo4j (7474) on the files of
 * stubs/data, points twitter4j at the Twitter stand-in through its own system properties, then
 * runs the main class named by the first argument. Ctrl-C stops all.
 */
package standin;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

public class StandIns {

	public static final int TWITTER_PORT = 8088;

	public static TwitterStandIn twitter;
	public static GephiStandIn gephi;
	public static Neo4jStandIn neo4j;

	public static synchronized void start(Path data) throws IOException {
		if (twitter != null)
			return;
		String base = "http://localhost:" + TWITTER_PORT + "/";
		System.setProperty("twitter4j.streamBaseURL", base + "1.1/");
		System.setProperty("twitter4j.restBaseURL", base + "1.1/");
		System.setProperty("twitter4j.oauth.requestTokenURL", base + "oauth/request_token");
		System.setProperty("twitter4j.oauth.authorizationURL", base + "oauth/authorize");
		System.setProperty("twitter4j.oauth.accessTokenURL", base + "oauth/access_token");
		twitter = new TwitterStandIn(TWITTER_PORT, data.resolve("statuses.jsonl"));
		gephi = new GephiStandIn(8080);
		neo4j = new Neo4jStandIn(7474, data.resolve("relationships.txt"));
	}

	public static void main(String[] args) throws Exception {
		start(Paths.get("stubs/data"));
		Class.forName(args[0]).getMethod("main", String[].class).invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
	}
}
