package org.valvinix.twitter4Jephi.importer;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;
import org.valvinix.Hosts;

import com.google.gson.JsonObject;

import standin.GephiStandIn;
import standin.StandIns;

public class Neo4JRestImporterTest {

	@BeforeClass
	public static void hosts() throws Exception {
		Hosts.start();
	}

	@Test
	public void sendsEachRelationshipAsAnEdgeToWorkspace0() {
		// With no arguments the importer streams to workspace0.
		Neo4JRestImporter.main(new String[0]);

		GephiStandIn.Workspace w = StandIns.gephi.workspace("workspace0");
		// Edges are keyed by relationship path, and their ends by node path.
		JsonObject second = w.edges.get("/db/data/relationship/2");
		assertEquals("/db/data/node/2", second.get("source").getAsString());
		assertEquals("/db/data/node/3", second.get("target").getAsString());
		assertEquals("FOLLOWS", second.get("type").getAsString());
		assertEquals("MENTIONS", w.edges.get("/db/data/relationship/3").get("label").getAsString());
	}
}
