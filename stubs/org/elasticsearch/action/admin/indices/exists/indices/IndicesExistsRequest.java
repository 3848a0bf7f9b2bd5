/*
 * Stand-in for the Elasticsearch 0.90 client, which fails on Java 17; keeps its data on disk under ./elasticsearch-data.
 */
package org.elasticsearch.action.admin.indices.exists.indices;

public class IndicesExistsRequest {

	public final String[] indices;

	public IndicesExistsRequest(String... indices) {
		this.indices = indices;
	}
}
