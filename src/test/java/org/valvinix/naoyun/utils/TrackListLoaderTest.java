/*
 * Checks that TrackListLoader reads the tracking files that Hosts.start copied, and that lists
 * written with save load back into a new loader. The finally block saves the starting words again
 * and drops bob, because the files are shared with the other tests of the run.
 */
package org.valvinix.naoyun.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.valvinix.Hosts;
import org.valvinix.naoyun.utils.TrackListLoader.User;

public class TrackListLoaderTest {

	@BeforeClass
	public static void hosts() throws Exception {
		Hosts.start();
	}

	@Test
	public void savedListsLoadBack() throws Exception {
		TrackListLoader tll = new TrackListLoader();
		assertArrayEquals(new String[] { "graph", "gephi" }, tll.getWords());
		assertArrayEquals(new long[] { 101 }, tll.getFollow());

		ArrayList<String[]> words = new ArrayList<String[]>(Arrays.asList(new String[] { "graph" }, new String[] { "network" }));
		// erin comes without an id. The asserts below expect erin to load back with a null id and
		// to be left out of getFollow, which holds only 101 and 102.
		ArrayList<String[]> users = new ArrayList<String[]>(Arrays.asList(new String[] { "Alice", "101" },
				new String[] { "erin" }, new String[] { "bob", "102" }));
		try {
			tll.save(words, users);
			TrackListLoader saved = new TrackListLoader();
			assertArrayEquals(new String[] { "graph", "network" }, saved.getWords());
			assertEquals(new HashSet<String>(Arrays.asList("graph", "network", "Alice", "erin", "bob")),
					new HashSet<String>(Arrays.asList(saved.getTrack())));
			Map<String, Long> ids = new HashMap<String, Long>();
			for (User u : saved.getUsers())
				ids.put(u.getScreenName(), u.getId());
			assertEquals(null, ids.get("erin"));
			assertEquals(Long.valueOf(102), ids.get("bob"));
			long[] follow = saved.getFollow();
			// The array is sorted first, so the assertion does not depend on the order getFollow
			// returns.
			Arrays.sort(follow);
			assertArrayEquals(new long[] { 101, 102 }, follow);
		} finally {
			words.remove(1);
			words.add(new String[] { "gephi" });
			users.remove(2);
			tll.save(words, users);
		}
	}
}
