/*
 * Stand-in for the Elasticsearch 0.90 client, which fails on Java 17; keeps its data on disk under ./elasticsearch-data.
 */
package org.elasticsearch.action.admin.indices.exists.indices;

public class IndicesExistsResponse {

	private final boolean exists;

	public IndicesExistsResponse(boolean exists) {
		this.exists = exists;
	}

	public boolean isExists() {
		return exists;
	}
}
