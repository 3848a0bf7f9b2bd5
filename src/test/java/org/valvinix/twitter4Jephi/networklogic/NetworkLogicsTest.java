package org.valvinix.twitter4Jephi.networklogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.valvinix.Hosts;
import org.valvinix.gephistream.SimpleGephiStreamer;

import standin.GephiStandIn;
import standin.StandIns;
import twitter4j.Status;

public class NetworkLogicsTest {

	private static List<Status> statuses;

	@BeforeClass
	public static void hosts() throws Exception {
		Hosts.start();
		statuses = Hosts.statuses();
	}

	private static GephiStandIn.Workspace streamTo(AbstractNetworkLogic logic, String workspace) {
		logic.getListStreamer().add(new SimpleGephiStreamer(workspace));
		return StandIns.gephi.workspace(workspace);
	}

	@Test
	public void fullGraphLinksARetweetToItsOriginalAndEntities() {
		TwitterFullGraph logic = new TwitterFullGraph();
		GephiStandIn.Workspace w = streamTo(logic, "workspace21");
		logic.onStatus(statuses.get(1));

		assertTrue(w.nodes.keySet().containsAll(Arrays.asList("1002", "1001", "@bob", "@alice", "#graph", "#gephi", "https://gephi.org/plugins/")));
		assertEquals("status", w.nodes.get("1001").get("type").getAsString());
		assertTrue(w.edges.keySet().containsAll(Arrays.asList("@bob--1002", "@alice--1001", "@bob--@alice", "@bob--1001",
				"1002--#graph", "1001--#gephi", "1002--https://gephi.org/plugins/", "1002--@bob", "1001--@bob")));
		assertFalse("the retweeted author is no mention", w.edges.containsKey("1002--@alice"));
	}

	@Test
	public void smartFullGraphSkipsTheTrackedHashtags() {
		// Filters come back lower-cased with one leading #, as the next assertion shows: "Graph"
		// becomes "#graph" and "#Java" becomes "#java".
		SmartTwitterFullGraph logic = new SmartTwitterFullGraph(new String[] { "Graph", "#Java" }, null);
		assertEquals(Arrays.asList("#graph", "#java"), logic.getHashFilterList());
		GephiStandIn.Workspace w = streamTo(logic, "workspace22");
		logic.onStatus(statuses.get(0));

		assertTrue(w.nodes.containsKey("#gephi"));
		assertTrue(w.edges.containsKey("1001--#gephi"));
		assertFalse(w.nodes.containsKey("#graph"));
		assertFalse(w.edges.containsKey("1001--#graph"));
	}

	@Test
	public void userNetworkLinksAuthorsToMentionedAndRetweetedUsers() {
		TwitterUserNetwork logic = new TwitterUserNetwork();
		GephiStandIn.Workspace w = streamTo(logic, "workspace23");
		logic.onStatus(statuses.get(4));
		assertTrue("a status with no mention sends nothing", w.nodes.isEmpty());

		logic.onStatus(statuses.get(1));
		assertEquals(Arrays.asList("@bob", "@alice"), Arrays.asList(w.nodes.keySet().toArray()));
		assertTrue(w.edges.keySet().containsAll(Arrays.asList("@bob--@alice", "@bob--@bob", "@alice--@bob")));
		assertEquals("Alice Martin", w.nodes.get("@alice").get("label").getAsString());
	}

	@Test
	public void geoPlacesOnlyGeotaggedStatuses() {
		TwitterGeo logic = new TwitterGeo();
		GephiStandIn.Workspace w = streamTo(logic, "workspace24");
		logic.onStatus(statuses.get(0));
		logic.onStatus(statuses.get(2));

		assertEquals(Arrays.asList("1003"), Arrays.asList(w.nodes.keySet().toArray()));
		// If x and y are sent as JSON numbers, getAsLong truncates them, so this passes for any x
		// from 2 up to 3 and any y from 48 up to 49. Lat, by contrast, must match exactly.
		assertEquals(2, w.nodes.get("1003").get("x").getAsLong());
		assertEquals(48, w.nodes.get("1003").get("y").getAsLong());
		assertEquals(48.8566, w.nodes.get("1003").get("Lat").getAsDouble(), 0);
	}
}
