/*
 * Stand-in for the Elasticsearch 0.90 client, which fails on Java 17; keeps its data on disk under ./elasticsearch-data.
 */
package org.elasticsearch.action.index;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import org.elasticsearch.ElasticSearchException;
import org.elasticsearch.action.ActionFuture;

/**
 * Keeps each document as <index>/<type>/<id>.json, under a new id.
 */
public class IndexRequestBuilder {

	private final File indexDir;
	private final String type;
	private String source;

	public IndexRequestBuilder(File indexDir, String type) {
		this.indexDir = indexDir;
		this.type = type;
	}

	public IndexRequestBuilder setSource(String source) {
		this.source = source;
		return this;
	}

	public ActionFuture<IndexResponse> execute() {
		if (source == null)
			throw new ElasticSearchException("Failed to derive xcontent from null source", null);
		try {
			String id = UUID.randomUUID().toString();
			File doc = new File(indexDir, type + "/" + id + ".json");
			doc.getParentFile().mkdirs();
			Files.write(doc.toPath(), source.getBytes(StandardCharsets.UTF_8));
			return new ActionFuture<IndexResponse>(new IndexResponse(id));
		} catch (IOException e) {
			throw new ElasticSearchException("Failed to index", e);
		}
	}
}
