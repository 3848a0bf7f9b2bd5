/*
 * Stand-in for the Elasticsearch 0.90 client, which fails on Java 17; keeps its data on disk under ./elasticsearch-data.
 */
package org.elasticsearch;

public class ElasticSearchException extends RuntimeException {

	public ElasticSearchException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
