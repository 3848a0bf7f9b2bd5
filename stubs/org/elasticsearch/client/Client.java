/*
 * Stand-in for the Elasticsearch 0.90 client, which fails on Java 17; keeps its data on disk under ./elasticsearch-data.
 */
package org.elasticsearch.client;

import org.elasticsearch.action.index.IndexRequestBuilder;

public interface Client {

	AdminClient admin();

	IndexRequestBuilder prepareIndex(String index, String type);
}
