/*
 * Stand-in for the Elasticsearch 0.90 client, which fails on Java 17; keeps its data on disk under ./elasticsearch-data.
 */
package org.elasticsearch.action.admin.indices.mapping.put;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.elasticsearch.ElasticSearchException;
import org.elasticsearch.action.ActionFuture;

/**
 * Keeps the mapping of a type as <index>/_mapping/<type>.json.
 */
public class PutMappingRequestBuilder {

	private final File indexDir;
	private String type;
	private String source;

	public PutMappingRequestBuilder(File indexDir) {
		this.indexDir = indexDir;
	}

	public PutMappingRequestBuilder setType(String type) {
		this.type = type;
		return this;
	}

	public PutMappingRequestBuilder setSource(String source) {
		this.source = source;
		return this;
	}

	/**
	 * Writes the source verbatim at once, replacing any earlier file. Elasticsearch parses and
	 * merges the mapping and returns a PutMappingResponse.
	 */
	public ActionFuture<Boolean> execute() {
		if (!indexDir.isDirectory())
			throw new ElasticSearchException("IndexMissingException[[" + indexDir.getName() + "] missing]", null);
		try {
			File mapping = new File(indexDir, "_mapping/" + type + ".json");
			mapping.getParentFile().mkdirs();
			Files.write(mapping.toPath(), source.getBytes(StandardCharsets.UTF_8));
			return new ActionFuture<Boolean>(true);
		} catch (IOException e) {
			throw new ElasticSearchException("Failed to put mapping", e);
		}
	}
}
