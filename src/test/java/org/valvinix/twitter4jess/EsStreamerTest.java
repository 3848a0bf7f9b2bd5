package org.valvinix.twitter4jess;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.valvinix.Hosts;
import org.valvinix.naoyun.utils.ConfigurationTools;

import com.google.gson.JsonParser;

import twitter4j.TwitterStream;
import twitter4j.TwitterStreamFactory;

public class EsStreamerTest {

	@BeforeClass
	public static void hosts() throws Exception {
		Hosts.start();
		ConfigurationTools.LoadPropertiesFile();
	}

	/**
	 * Document files are named by random UUIDs, so the ids are sorted before comparing. A type
	 * folder that has not been made yet gives an empty list.
	 */
	private static List<String> indexedIds(File type) throws Exception {
		List<String> ids = new ArrayList<String>();
		File[] docs = type.listFiles();
		for (File doc : docs == null ? new File[0] : docs)
			ids.add(JsonParser.parseString(Files.readString(doc.toPath())).getAsJsonObject().get("id_str").getAsString());
		Collections.sort(ids);
		return ids;
	}

	@Test
	public void indexesTheRawJsonOfEachStreamedStatus() throws Exception {
		EsStreamer es = new EsStreamer("localhost", "estest");
		File index = new File("elasticsearch-data/estest");
		assertEquals(new String(Files.readAllBytes(Paths.get("tweet.es.mapping"))),
				new String(Files.readAllBytes(new File(index, "_mapping/tweet.json").toPath())));

		TwitterStream stream = new TwitterStreamFactory(ConfigurationTools.createConfiguration()).getInstance();
		stream.addListener(es);
		stream.sample();
		List<String> all = List.of("1001", "1002", "1003", "1004", "1005");
		Hosts.await(() -> indexedIds(new File(index, "tweet")).equals(all));
		stream.shutdown();
		assertEquals(all, indexedIds(new File(index, "tweet")));

		new EsStreamer("localhost", "estest");
		assertEquals("a restart keeps the index", all, indexedIds(new File(index, "tweet")));
	}
}
