/*
 * Stand-in for the Elasticsearch 0.90 client, which fails on Java 17; keeps its data on disk under ./elasticsearch-data.
 */
package org.elasticsearch.client;

import java.io.File;

import org.elasticsearch.ElasticSearchException;
import org.elasticsearch.action.ActionFuture;
import org.elasticsearch.action.admin.indices.create.CreateIndexRequest;
import org.elasticsearch.action.admin.indices.exists.indices.IndicesExistsRequest;
import org.elasticsearch.action.admin.indices.exists.indices.IndicesExistsResponse;
import org.elasticsearch.action.admin.indices.mapping.put.PutMappingRequestBuilder;

/**
 * An index is a folder of the data folder.
 */
public class IndicesAdminClient {

	private final File dataDir;

	IndicesAdminClient(File dataDir) {
		this.dataDir = dataDir;
	}

	public ActionFuture<IndicesExistsResponse> exists(IndicesExistsRequest request) {
		boolean exists = true;
		for (String index : request.indices)
			exists &= new File(dataDir, index).isDirectory();
		return new ActionFuture<IndicesExistsResponse>(new IndicesExistsResponse(exists));
	}

	/**
	 * Only makes a folder and returns true, whereas Elasticsearch answers with a
	 * CreateIndexResponse.
	 */
	public ActionFuture<Boolean> create(CreateIndexRequest request) {
		File index = new File(dataDir, request.index);
		if (index.exists())
			throw new ElasticSearchException("IndexAlreadyExistsException[[" + request.index + "] already exists]", null);
		if (!index.mkdirs())
			throw new ElasticSearchException("Failed to create index " + request.index, null);
		return new ActionFuture<Boolean>(true);
	}

	public PutMappingRequestBuilder preparePutMapping(String index) {
		return new PutMappingRequestBuilder(new File(dataDir, index));
	}
}
