/*
 * Stand-in for the Elasticsearch 0.90 client, which fails on Java 17; keeps its data on disk under ./elasticsearch-data.
 */
package org.elasticsearch.action;

import java.util.concurrent.ExecutionException;

/**
 * The result of an action, which the stand-in runs at once.
 */
public class ActionFuture<T> {

	private final T result;

	public ActionFuture(T result) {
		this.result = result;
	}

	/**
	 * Returns at once; Elasticsearch's futures wait for the node's answer.
	 */
	public T get() throws InterruptedException, ExecutionException {
		return result;
	}

	public T actionGet() {
		return result;
	}
}
