/*
 * Stand-in for the Elasticsearch 0.90 client, which fails on Java 17; keeps its data on disk under ./elasticsearch-data.
 */
package org.elasticsearch.client;

import java.io.File;

public class AdminClient {

	private final IndicesAdminClient indices;

	public AdminClient(File dataDir) {
		indices = new IndicesAdminClient(dataDir);
	}

	public IndicesAdminClient indices() {
		return indices;
	}
}
