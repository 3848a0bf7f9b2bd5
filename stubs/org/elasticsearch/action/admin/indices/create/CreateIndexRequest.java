/*
 * Stand-in for the Elasticsearch 0.90 client, which fails on Java 17; keeps its data on disk under ./elasticsearch-data.
 */
package org.elasticsearch.action.admin.indices.create;

public class CreateIndexRequest {

	public final String index;

	public CreateIndexRequest(String index) {
		this.index = index;
	}
}
