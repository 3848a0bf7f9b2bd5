/*
 * Stand-in for the Elasticsearch 0.90 client, which fails on Java 17; keeps its data on disk under ./elasticsearch-data.
 */
package org.elasticsearch.common.settings;

import java.util.Map;

public class Settings {

	final Map<String, String> map;

	Settings(Map<String, String> map) {
		this.map = map;
	}
}
