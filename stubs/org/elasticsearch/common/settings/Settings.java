/*
 * Stand-in for the Elasticsearch 0.90 client, which fails on Java 17; keeps its data on disk under ./elasticsearch-data.
 */
package org.elasticsearch.common.settings;

/**
 * The stand-in works on its data folder whatever the settings, so it keeps none.
 */
public class Settings {
}
