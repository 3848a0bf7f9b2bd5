/*
 * Stand-in for the Elasticsearch 0.90 client, which fails on Java 17; keeps its data on disk under ./elasticsearch-data.
 */
package org.elasticsearch.common.joda.time;

import java.util.Date;

public class DateTime {

	/**
	 * Drops the date, unlike Joda's DateTime, which keeps it.
	 */
	public DateTime(Date date) {
	}
}
