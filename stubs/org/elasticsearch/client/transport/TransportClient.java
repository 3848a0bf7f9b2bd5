/*
 * Stand-in for the Elasticsearch 0.90 client, which fails on Java 17; keeps its data on disk under ./elasticsearch-data.
 */
package org.elasticsearch.client.transport;

import java.io.File;

import org.elasticsearch.action.index.IndexRequestBuilder;
import org.elasticsearch.client.AdminClient;
import org.elasticsearch.client.Client;
import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.common.transport.InetSocketTransportAddress;

/**
 * Works on ./elasticsearch-data whatever the cluster and address.
 */
public class TransportClient implements Client {

	private final File dataDir = new File("./elasticsearch-data");

	/**
	 * Settings and address are ignored; Elasticsearch's client connects with them.
	 */
	public TransportClient(Settings settings) {
	}

	public TransportClient addTransportAddress(InetSocketTransportAddress address) {
		return this;
	}

	@Override
	public AdminClient admin() {
		return new AdminClient(dataDir);
	}

	@Override
	public IndexRequestBuilder prepareIndex(String index, String type) {
		return new IndexRequestBuilder(new File(dataDir, index), type);
	}
}
