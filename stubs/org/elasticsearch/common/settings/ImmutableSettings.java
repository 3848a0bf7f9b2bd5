/*
 * Stand-in for the Elasticsearch 0.90 client, which fails on Java 17; keeps its data on disk under ./elasticsearch-data.
 */
package org.elasticsearch.common.settings;

import java.util.HashMap;
import java.util.Map;

public class ImmutableSettings {

	public static Builder settingsBuilder() {
		return new Builder();
	}

	public static class Builder {

		private final Map<String, String> map = new HashMap<String, String>();

		public Builder put(String key, String value) {
			map.put(key, value);
			return this;
		}

		public Settings build() {
			return new Settings(new HashMap<String, String>(map));
		}
	}
}
