/*
 * Stand-in for the Elasticsearch 0.90 client, which fails on Java 17; keeps its data on disk under ./elasticsearch-data.
 */
package org.elasticsearch.common.settings;

public class ImmutableSettings {

	public static Builder settingsBuilder() {
		return new Builder();
	}

	public static class Builder {

		/**
		 * Drops the value; Elasticsearch's builder keeps it.
		 */
		public Builder put(String key, String value) {
			return this;
		}

		public Settings build() {
			return new Settings();
		}
	}
}
