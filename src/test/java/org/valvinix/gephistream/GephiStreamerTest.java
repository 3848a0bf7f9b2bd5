package org.valvinix.gephistream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.management.ManagementFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.valvinix.Hosts;
import org.valvinix.gephistream.action.AbstractAction.Action;
import org.valvinix.gephistream.action.EdgeAction;
import org.valvinix.gephistream.action.NodeAction;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.management.UnixOperatingSystemMXBean;

import standin.GephiStandIn;
import standin.StandIns;

public class GephiStreamerTest {

	@BeforeClass
	public static void hosts() throws Exception {
		Hosts.start();
	}

	@Test
	public void actionsBuildTheEventJson() {
		NodeAction a = new NodeAction("a", Action.ADD_NODE, "A \"quoted\"", 5, 1, 2, 3, 0.1, 0.2, 0.3);
		// The event is nested as {"an":{"a":{...}}}, event key first and node id second, which
		// this chain unwraps. The quoted label checks that the quotes come back intact after
		// parsing.
		JsonObject node = JsonParser.parseString(a.getJson()).getAsJsonObject().getAsJsonObject("an").getAsJsonObject("a");
		assertEquals("A \"quoted\"", node.get("label").getAsString());
		assertEquals(5, node.get("size").getAsLong());
		assertEquals(0.1, node.get("r").getAsDouble(), 0);
		assertTrue(node.has("_streamed_time"));

		EdgeAction e = new EdgeAction(a, new NodeAction("b", Action.ADD_NODE), Action.ADD_EDGE, 3, true, 0.5, 0.5, 0.5);
		JsonObject edge = JsonParser.parseString(e.getJson()).getAsJsonObject().getAsJsonObject("ae").getAsJsonObject("a--b");
		assertEquals("a", edge.get("source").getAsString());
		assertEquals("b", edge.get("target").getAsString());
		// The weight is compared as JSON text, so it must be the string "3", not the number 3,
		// which getAsLong would also accept.
		assertEquals("\"3\"", edge.get("weight").toString());
		assertEquals("true", edge.get("directed").getAsString());

		// A delete action built from an id alone still carries an attribute object after the "de"
		// key and the edge id.
		assertTrue(new EdgeAction("a--b", Action.DELETE_EDGE).getJson().startsWith("{\"de\":{\"a--b\":{"));
	}

	@Test
	public void sendActionPostsTheEventToTheWorkspace() throws Exception {
		GephiStreamer gs = new SimpleGephiStreamer("workspace11", "http://localhost:8080");
		NodeAction a = new NodeAction("a", Action.ADD_NODE, "A", 5, 0, 0, 0, 0, 0, 0);
		NodeAction b = new NodeAction("b", Action.ADD_NODE, "B", 5, 0, 0, 0, 0, 0, 0);
		gs.sendAction(a);
		gs.sendAction(b);
		gs.sendAction(new EdgeAction(a, b, Action.ADD_EDGE, 1, true, 0, 0, 0));
		NodeAction change = new NodeAction("a", Action.CHANGE_NODE);
		change.addParam("label", "A2");
		gs.sendAction(change);
		gs.sendAction(new NodeAction("b", Action.DELET_NODE));

		GephiStandIn.Workspace w = StandIns.gephi.workspace("workspace11");
		assertEquals("A2", w.nodes.get("a").get("label").getAsString());
		assertEquals(1, w.nodes.size());
		assertEquals("b", w.edges.get("a--b").get("target").getAsString());
	}

	@Test
	public void sendActionReleasesItsConnection() throws Exception {
		// The cast needs a Unix-like JVM and throws ClassCastException elsewhere.
		UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		GephiStreamer gs = new SimpleGephiStreamer("workspace13");
		// This send comes before the first count, so whatever the first call opens and keeps is
		// already in the baseline.
		gs.sendAction(new NodeAction("n", Action.ADD_NODE, "N", 1, 0, 0, 0, 0, 0, 0));
		long before = os.getOpenFileDescriptorCount();
		for (int i = 0; i < 50; i++)
			gs.sendAction(new NodeAction("n", Action.CHANGE_NODE));
		// Fifty sends may add at most nine open descriptors, whereas a connection left open on
		// each call would add about fifty.
		assertTrue(os.getOpenFileDescriptorCount() - before < 10);
	}

	@Test
	@SuppressWarnings("deprecation")
	public void deprecatedSendActionBuildsTheJsonFromParams() {
		GephiStreamer gs = new SimpleGephiStreamer("workspace12");
		gs.sendAction(Action.ADD_NODE, "n1", GephiStreamer.commonNodeParams("one", 3, 1, 2, 0, 0.5, 0.5, 0.5));
		gs.sendAction(Action.ADD_NODE, "n2", GephiStreamer.commonNodeParams("two", 3, 1, 2, 0, 0.5, 0.5, 0.5));
		// Source n1 and target n2 come first, then weight 2, which arrives as the string "2", as
		// it does in the action JSON.
		gs.sendAction(Action.ADD_EDGE, "e", GephiStreamer.commonEdgeParams("n1", "n2", 2, false, "link", 0.5, 0.5, 0.5));

		GephiStandIn.Workspace w = StandIns.gephi.workspace("workspace12");
		assertEquals("one", w.nodes.get("n1").get("label").getAsString());
		assertEquals(3, w.nodes.get("n2").get("size").getAsLong());
		assertEquals("\"2\"", w.edges.get("e").get("weight").toString());
		assertEquals("n2", w.edges.get("e").get("target").getAsString());
	}
}
