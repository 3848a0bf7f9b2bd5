/*
 * Stand-in for the Elasticsearch 0.90 client, which fails on Java 17; keeps its data on disk under ./elasticsearch-data.
 */
package org.elasticsearch.common.transport;

public class InetSocketTransportAddress {

	/**
	 * Keeps neither host nor port, unlike Elasticsearch's class.
	 */
	public InetSocketTransportAddress(String hostname, int port) {
	}
}
