package org.valvinix.naoyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;
import org.valvinix.Hosts;
import org.valvinix.gephistream.GephiStreamer;
import org.valvinix.gephistream.SimpleGephiStreamer;
import org.valvinix.naoyun.tools.MediaGrabber;
import org.valvinix.twitter4Jephi.networklogic.AbstractNetworkLogic;
import org.valvinix.twitter4Jephi.networklogic.TwitterGeo;

import standin.GephiStandIn;
import standin.StandIns;
import twitter4j.TwitterObjectFactory;

public class NaoyunTest {

	@BeforeClass
	public static void hosts() throws Exception {
		Hosts.start();
	}

	/**
	 * Clearing first makes the given workspace the logic's only target.
	 */
	private static GephiStandIn.Workspace streamTo(AbstractNetworkLogic logic, String workspace) {
		logic.getListStreamer().clear();
		logic.getListStreamer().add(new SimpleGephiStreamer(workspace));
		return StandIns.gephi.workspace(workspace);
	}

	@Test
	public void filterStreamReachesActivatedLogicsAndSavesAndIndexesEachStatus() throws Exception {
		Naoyun naoyun = new Naoyun();
		AbstractNetworkLogic full = naoyun.actionGetNetworkLogic().get(0);
		full.setActivated(true);
		GephiStandIn.Workspace activated = streamTo(full, "workspace31");
		// Logic 2 is never activated, so its workspace must stay empty.
		GephiStandIn.Workspace stopped = streamTo(naoyun.actionGetNetworkLogic().get(2), "workspace32");
		TwitterGeo off = new TwitterGeo();
		GephiStandIn.Workspace disabled = streamTo(off, "workspace33");
		// Activated and then disabled, this logic must receive nothing.
		naoyun.active(off);
		naoyun.disable(off);
		TwitterGeo on = new TwitterGeo();
		GephiStandIn.Workspace enabled = streamTo(on, "workspace34");
		naoyun.active(on);

		// The file is named after the media URL path with '/' turned into '.', so
		// "/media/graph.png" gives ".media.graph.png".
		File picture = new File("pics/.media.graph.png");
		File[] indexed = new File("elasticsearch-data/twitter/tweet").listFiles();
		// The folder may not exist yet, and then listFiles gives null; counting first isolates the
		// documents this run adds.
		int before = indexed == null ? 0 : indexed.length;
		naoyun.actionStartStreamer();
		try {
			// The file holds five statuses, so each must become one document.
			Hosts.await(() -> activated.nodes.containsKey("1005") && enabled.nodes.containsKey("1003") && picture.length() > 0
					&& new File("elasticsearch-data/twitter/tweet").list().length == before + 5);
		} finally {
			// Stopped in finally so the stream does not outlive a failed wait.
			naoyun.actionStopStreamer();
		}
		assertTrue(activated.nodes.keySet().containsAll(java.util.Arrays.asList("1001", "1003", "@carol", "https://gephi.org/plugins/")));
		assertTrue(enabled.nodes.containsKey("1003"));
		assertTrue(stopped.nodes.isEmpty());
		assertTrue(disabled.nodes.isEmpty());
		assertTrue(picture.length() > 0);
		assertEquals(before + 5, new File("elasticsearch-data/twitter/tweet").list().length);
	}

	@Test
	public void loadConfigurationKeepsTheLinkToAHandAddedWorkspace() throws Exception {
		Naoyun naoyun = new Naoyun();
		naoyun.actionAddGephiStreamer("workspace2", "http://localhost:8080");
		// Index 2 is the streamer just added, after the two already present.
		naoyun.actionGetNetworkLogic().get(1).getListStreamer().add(naoyun.actionGetGephiStreamer().get(2));
		naoyun.saveConfiguration();

		Naoyun restarted = new Naoyun();
		restarted.loadConfiguration();
		GephiStreamer workspace2 = restarted.actionGetGephiStreamer().get(2);
		// The URL is shown with a trailing slash added.
		assertEquals("workspace2 @ http://localhost:8080/", workspace2.toString());
		assertTrue(restarted.actionGetNetworkLogic().get(1).getListStreamer().contains(workspace2));
		// Three streamers show that loading does not add a second copy of workspace2.
		assertEquals(3, restarted.actionGetGephiStreamer().size());
	}

	@Test
	public void mediaGrabberSavesATransparentPictureAsJpeg() throws Exception {
		File png = new File("transparent.png").getAbsoluteFile();
		// A new ARGB image is fully transparent, and JPEG has no alpha channel to keep it.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png", png);
		// Status 3 carries the media URL that is swapped for the local file.
		String line = Files.readAllLines(Hosts.DATA.resolve("statuses.jsonl")).get(3);
		new MediaGrabber().onStatus(TwitterObjectFactory.createStatus(line.replace("http://localhost:8088/media/graph.png", png.toURI().toString())));
		// The saved name is the absolute path with '/' turned into '.'.
		assertNotNull(ImageIO.read(new File("pics", png.getPath().replace('/', '.'))));
	}
}
