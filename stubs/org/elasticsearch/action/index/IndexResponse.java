/*
 * Stand-in for the Elasticsearch 0.90 client, which fails on Java 17; keeps its data on disk under ./elasticsearch-data.
 */
package org.elasticsearch.action.index;

public class IndexResponse {

	private final String id;

	public IndexResponse(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
