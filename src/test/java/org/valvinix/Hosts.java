package org.valvinix;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandIns;
import twitter4j.Status;
import twitter4j.TwitterObjectFactory;

/**
 * Starts the stand-ins once and fills the tests' working folder (target/test-work) with the files
 * that the programs read, with stored tokens so that no test waits on the PIN flow.
 */
public class Hosts {

	public static final Path BASE = Paths.get(System.getProperty("basedir"));
	public static final Path DATA = BASE.resolve("stubs/data");
	private static boolean prepared;

	public static synchronized void start() throws IOException {
		StandIns.start(DATA);
		// Files are prepared once per JVM, so every later test class shares this folder and sees
		// what earlier ones changed.
		if (prepared)
			return;
		for (String dir : new String[] { "elasticsearch-data", "pics", "tracking" })
			delete(new File(dir));
		new File("stream.config").delete();
		new File("pics").mkdirs();
		new File("tracking").mkdirs();
		for (String file : new String[] { "tracking/word.csv", "tracking/user.csv", "tweet.es.mapping" })
			Files.copy(BASE.resolve(file), Paths.get(file), StandardCopyOption.REPLACE_EXISTING);
		Files.writeString(Paths.get("properties"), "OAuthAccessToken=1-test\nOAuthAccessTokenSecret=secret\n"
				+ "ElasticSearchHost=localhost\nElasticIndexName=twitter\n");
		prepared = true;
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				delete(c);
		// Children go first because File.delete fails on a folder that still has entries.
		f.delete();
	}

	/** The statuses of the Twitter stand-in's file, in order. */
	public static List<Status> statuses() throws Exception {
		List<Status> statuses = new ArrayList<Status>();
		for (String line : Files.readAllLines(DATA.resolve("statuses.jsonl")))
			statuses.add(TwitterObjectFactory.createStatus(line));
		return statuses;
	}

	public static void await(Callable<Boolean> condition) throws Exception {
		// Waits at most 200 × 100 ms = 20 s and never fails on timeout, so callers must assert
		// afterwards.
		for (int i = 0; i < 200 && !condition.call(); i++)
			Thread.sleep(100);
	}
}
