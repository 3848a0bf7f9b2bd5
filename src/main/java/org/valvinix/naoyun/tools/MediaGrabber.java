package org.valvinix.naoyun.tools;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

import twitter4j.MediaEntity;
import twitter4j.StallWarning;
import twitter4j.Status;
import twitter4j.StatusDeletionNotice;
import twitter4j.StatusListener;

/**
 * Saves every image attached to an incoming status as a JPEG under ./pics; the other stream
 * callbacks are ignored.
 */
public class MediaGrabber implements StatusListener {

	@Override
	public void onException(Exception arg0) {}

	@Override
	public void onDeletionNotice(StatusDeletionNotice arg0) {}

	@Override
	public void onScrubGeo(long arg0, long arg1) {}

	@Override
	public void onStallWarning(StallWarning arg0) {}

	@Override
	public void onStatus(Status status) {
		for(MediaEntity e :status.getMediaEntities()){
			BufferedImage img = null;
			try{
				URL u = new URL(e.getMediaURL());
				img = ImageIO.read(u);
				// A format that no reader decodes gives no image; it is reported like a failed read.
				if(img == null) throw new IOException("No image reader for this media");
				// JPEG holds no alpha channel, so the image is drawn on an opaque white copy first.
				BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
				rgb.createGraphics().drawImage(img, 0, 0, Color.WHITE, null);
				// The file name is the URL path with '/' turned into '.', so one media path always
				// maps to the same file and a later save overwrites it.
				ImageIO.write(rgb, "jpg", new File("./pics/"+u.getFile().replace('/', '.')));
			}catch(IOException ie){
				ie.printStackTrace();
				System.err.println("Display Url : "+e.getDisplayURL());
				System.err.println("Media Url : "+e.getMediaURL());
			}
		}
	}

	@Override
	public void onTrackLimitationNotice(int arg0) {}

	

}
