package org.valvinix.naoyun.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.junit.BeforeClass;
import org.junit.Test;
import org.valvinix.Hosts;

import twitter4j.conf.Configuration;

public class ConfigurationToolsTest {

	@BeforeClass
	public static void hosts() throws Exception {
		Hosts.start();
	}

	@Test
	public void pinFlowRefusesAWrongPinThenStoresTheTokens() throws Exception {
		// Blank tokens force the PIN flow. This replaces the tokens that Hosts.start wrote, and
		// the flow writes new ones back.
		Files.writeString(Paths.get("properties"), "OAuthAccessToken=\nOAuthAccessTokenSecret=\nElasticSearchHost=localhost\nElasticIndexName=twitter\n");
		ConfigurationTools.LoadPropertiesFile();
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		PipedOutputStream keyboard = new PipedOutputStream();
		try {
			System.setIn(new PipedInputStream(keyboard));
			System.setOut(new PrintStream(console, true));
			// This runs on its own thread because it blocks reading System.in until the PIN lines
			// are written.
			CompletableFuture<Configuration> conf = CompletableFuture.supplyAsync(ConfigurationTools::createConfiguration);
			Pattern url = Pattern.compile("http://\\S+oauth_token=\\w+");
			// Hosts.await gives up silently after 200 polls of 100 ms, about 20 s. A URL that
			// never appears therefore shows up as an exception from m.group() below.
			Hosts.await(() -> url.matcher(console.toString()).find());
			Matcher m = url.matcher(console.toString());
			m.find();
			String page = Jsoup.connect(m.group()).get().text();
			// Keeps the digits that follow "PIN: " in the page text.
			String pin = page.replaceAll(".*PIN: (\\d+).*", "$1");

			// The wrong PIN must be refused, with the message asserted below, before the right one
			// is read.
			keyboard.write(("wrong\n" + pin + "\n").getBytes(StandardCharsets.UTF_8));
			keyboard.flush();
			Configuration c = conf.get();

			assertTrue(console.toString().contains("Unable to get the access token."));
			Properties stored = new Properties();
			stored.load(new FileInputStream("properties"));
			assertTrue(stored.getProperty("OAuthAccessToken").startsWith("1-"));
			assertEquals(stored.getProperty("OAuthAccessToken"), c.getOAuthAccessToken());
			assertEquals(stored.getProperty("OAuthAccessTokenSecret"), c.getOAuthAccessTokenSecret());
			assertEquals("twitter", stored.getProperty("ElasticIndexName"));
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
	}
}
