/*
 * Stand-in for the Twitter API: the streaming filter and sample, users/show and the OAuth PIN
 * flow, serving the statuses of a JSON-lines file and the pictures beside it under /media/.
 * twitter4j reaches it through its own settings (see StandIns).
 */
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Loads the JSON-lines status file into memory and indexes authors, retweeted authors and
 * mentioned users by lower-cased screen name. It then serves them over a local HTTP server. Both
 * stream endpoints replay the matching lines and then send blank keep-alive lines. request_token
 * stores a random PIN per token, authorize shows it, and access_token consumes it once.
 */
public class TwitterStandIn {

	/** Well under twitter4j's 40 s streaming read timeout. */
	static final long KEEP_ALIVE_MILLIS = 5000;

	private final List<String> statuses = new ArrayList<String>();
	private final Map<String, JsonObject> users = new HashMap<String, JsonObject>();
	/** PIN of each request token not yet exchanged. */
	private final Map<String, String> pins = new ConcurrentHashMap<String, String>();
	private final SecureRandom random = new SecureRandom();
	private final Path mediaDir;

	public TwitterStandIn(int port, Path statusFile) throws IOException {
		mediaDir = statusFile.toAbsolutePath().getParent();
		for (String line : Files.readAllLines(statusFile, StandardCharsets.UTF_8)) {
			if (!line.isBlank()) {
				statuses.add(line);
				addUsers(JsonParser.parseString(line).getAsJsonObject());
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/1.1/statuses/filter.json", ex -> stream(ex, filter(params(ex))));
		server.createContext("/1.1/statuses/sample.json", ex -> stream(ex, s -> true));
		server.createContext("/1.1/users/show.json", this::showUser);
		server.createContext("/oauth/request_token", this::requestToken);
		server.createContext("/oauth/authorize", this::authorize);
		server.createContext("/oauth/access_token", this::accessToken);
		server.createContext("/media/", this::media);
		server.start();
	}

	/** Authors and retweeted authors as the file has them; mentioned users by id and names. */
	private void addUsers(JsonObject status) {
		JsonObject author = status.getAsJsonObject("user");
		users.put(author.get("screen_name").getAsString().toLowerCase(), author);
		for (JsonElement m : status.getAsJsonObject("entities").getAsJsonArray("user_mentions"))
			users.putIfAbsent(m.getAsJsonObject().get("screen_name").getAsString().toLowerCase(), m.getAsJsonObject());
		if (status.has("retweeted_status"))
			addUsers(status.getAsJsonObject("retweeted_status"));
	}

	/** A status matches a track word in its text or its author's screen name, or a followed author id. */
	private static Predicate<JsonObject> filter(Map<String, String> params) {
		List<String> track = split(params.get("track"));
		List<String> follow = split(params.get("follow"));
		// Unlike Twitter, which splits a track phrase on spaces and needs every word, the stub
		// tests each phrase as one substring. Here follow matches only the author's id, not
		// replies to or retweets of that user.
		return s -> {
			JsonObject user = s.getAsJsonObject("user");
			String text = (s.get("text").getAsString() + " " + user.get("screen_name").getAsString()).toLowerCase();
			return track.stream().anyMatch(w -> text.contains(w.toLowerCase()))
					|| follow.contains(user.get("id").getAsString());
		};
	}

	private static List<String> split(String list) {
		return list == null || list.isEmpty() ? List.of() : Arrays.asList(list.split(","));
	}

	/** Sends the matching statuses one a line, then keep-alive lines until the client leaves. */
	private void stream(HttpExchange ex, Predicate<JsonObject> match) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(200, 0);
		try (OutputStream out = ex.getResponseBody()) {
			for (String status : statuses) {
				if (match.test(JsonParser.parseString(status).getAsJsonObject()))
					out.write((status + "\r\n").getBytes(StandardCharsets.UTF_8));
			}
			out.flush();
			while (true) {
				Thread.sleep(KEEP_ALIVE_MILLIS);
				out.write("\r\n".getBytes(StandardCharsets.UTF_8));
				out.flush();
			}
		} catch (IOException | InterruptedException gone) {
			ex.close();
		}
	}

	private void showUser(HttpExchange ex) throws IOException {
		String name = params(ex).get("screen_name");
		JsonObject user = name == null ? null : users.get(name.toLowerCase());
		if (user == null)
			send(ex, 404, "application/json", "{\"errors\":[{\"code\":50,\"message\":\"User not found.\"}]}");
		else
			send(ex, 200, "application/json", user.toString());
	}

	private void requestToken(HttpExchange ex) throws IOException {
		String token = hex(8);
		pins.put(token, String.format("%07d", random.nextInt(10000000)));
		send(ex, 200, "text/plain", "oauth_token=" + token + "&oauth_token_secret=" + hex(16) + "&oauth_callback_confirmed=true");
	}

	private void authorize(HttpExchange ex) throws IOException {
		String pin = pins.get(String.valueOf(params(ex).get("oauth_token")));
		if (pin == null)
			send(ex, 404, "text/html", "<html><body><p>Unknown request token.</p></body></html>");
		else
			send(ex, 200, "text/html", "<html><body><p>Authorize Naoyun to use your account.</p><p>PIN: " + pin + "</p></body></html>");
	}

	/** Grants an access token for the request token's PIN, once; 401 for a wrong or missing PIN. */
	private void accessToken(HttpExchange ex) throws IOException {
		Map<String, String> params = params(ex);
		String token = String.valueOf(params.get("oauth_token"));
		String verifier = params.get("oauth_verifier");
		if (verifier == null || !pins.remove(token, verifier)) {
			send(ex, 401, "text/plain", "Invalid request token or PIN.");
			return;
		}
		// Twitter returns the id and screen name of the user who authorized. The stub always gives
		// the same fixed user, and no endpoint checks the OAuth signature.
		send(ex, 200, "text/plain", "oauth_token=1-" + hex(16) + "&oauth_token_secret=" + hex(16) + "&user_id=1&screen_name=naoyun");
	}

	private void media(HttpExchange ex) throws IOException {
		Path file = mediaDir.resolve(ex.getRequestURI().getPath().substring("/media/".length())).normalize();
		if (!file.startsWith(mediaDir) || !Files.isRegularFile(file)) {
			send(ex, 404, "text/plain", "Not found");
			return;
		}
		byte[] data = Files.readAllBytes(file);
		ex.getResponseHeaders().set("Content-Type", Files.probeContentType(file));
		ex.sendResponseHeaders(200, data.length);
		ex.getResponseBody().write(data);
		ex.close();
	}

	/** Query, form body and the OAuth parameters of the Authorization header. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String form : new String[] { ex.getRequestURI().getRawQuery(), body }) {
			if (form == null || form.isEmpty())
				continue;
			for (String pair : form.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
			}
		}
		String authorization = ex.getRequestHeaders().getFirst("Authorization");
		if (authorization != null) {
			Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(authorization);
			while (m.find())
				params.putIfAbsent(m.group(1), decode(m.group(2)));
		}
		return params;
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private String hex(int bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes; i++)
			sb.append(String.format("%02x", random.nextInt(256)));
		return sb.toString();
	}

	static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		byte[] data = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		ex.sendResponseHeaders(code, data.length);
		ex.getResponseBody().write(data);
		ex.close();
	}
}
