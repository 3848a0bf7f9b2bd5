/*
 * Copies a live tweet stream into Elasticsearch. The constructor connects a transport client to
 * the host, creates the index when absent, and installs the tweet mapping read from a local file.
 * After that, onStatus stores each status's raw JSON as a document of type tweet. The other
 * listener callbacks ignore their events, and the checked setup exceptions are printed rather than
 * rethrown.
 */
package org.valvinix.twitter4jess;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ExecutionException;

import org.elasticsearch.ElasticSearchException;
import org.elasticsearch.action.admin.indices.create.CreateIndexRequest;
import org.elasticsearch.action.admin.indices.exists.indices.IndicesExistsRequest;
import org.elasticsearch.action.admin.indices.exists.indices.IndicesExistsResponse;
import org.elasticsearch.action.index.IndexResponse;
import org.elasticsearch.client.Client;
import org.elasticsearch.client.transport.TransportClient;
import org.elasticsearch.common.joda.time.DateTime;
import org.elasticsearch.common.settings.ImmutableSettings;
import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.common.transport.InetSocketTransportAddress;

import twitter4j.StallWarning;
import twitter4j.Status;
import twitter4j.StatusDeletionNotice;
import twitter4j.StatusListener;
import twitter4j.json.DataObjectFactory;

public class EsStreamer implements StatusListener {

	Client client;
	String index="missfrance";
	/**
	 * Static, so every instance shares it, and each constructor call assigns it again.
	 */
	public static String MAP_FILE;
	

	public EsStreamer(String Host,String Indexname) {

		MAP_FILE = "./tweet.es.mapping";

		try {
			
			System.out.println(Host);
			
			index=Indexname;
			
			Settings settings = null;
			
			// The transport client only joins a cluster whose configured name matches this value.
			settings = ImmutableSettings.settingsBuilder()	.put("cluster.name", "MUCTALOG").build();

			client = new TransportClient(settings).addTransportAddress(new InetSocketTransportAddress(Host, 9300));
			IndicesExistsRequest r = new IndicesExistsRequest(index);
			// Blocks on the future. A failed existence check reaches the ExecutionException
			// handler.
			IndicesExistsResponse action = client.admin().indices().exists(r).get();

			if (!action.isExists()) {
				CreateIndexRequest createIndexRequest = new CreateIndexRequest(index);
				// actionGet waits until the index is created, so the mapping step below never runs
				// before the index exists.
				client.admin().indices().create(createIndexRequest).actionGet();
				System.out.println("Create index " + index);
			} else {
				System.out.println("Index already created");
			}

			// Mapping for Elasticsearch
			byte[] encoded = Files.readAllBytes(Paths.get(MAP_FILE));
			// The file bytes are decoded with the platform default charset, so non-ASCII mapping
			// content depends on the JVM's locale.
			String jsonMapping = Charset.defaultCharset().decode(ByteBuffer.wrap(encoded)).toString();

			// This runs on every startup, including when the index already existed.
			client.admin().indices().preparePutMapping(index).setType("tweet").setSource(jsonMapping).execute().actionGet();

			

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ElasticSearchException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} 

	}

	@Override
	public void onDeletionNotice(StatusDeletionNotice arg0) {
	}

	@Override
	public void onException(Exception arg0) {
	}

	@Override
	public void onScrubGeo(long arg0, long arg1) {
	}

	@Override
	public void onStallWarning(StallWarning arg0) {
	}

	@Override
	public void onStatus(Status status) {

		String json = DataObjectFactory.getRawJSON(status);

		DateTime date = new DateTime(status.getCreatedAt());

		// The call blocks once for each tweet, so a slow cluster delays processing of the stream.
		IndexResponse response = client.prepareIndex(index, "tweet").setSource(json).execute().actionGet();
	}

	@Override
	public void onTrackLimitationNotice(int arg0) {

	}


}
