package org.valvinix.naoyun.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;
import org.valvinix.Hosts;

public class UserIdResolverTest {

	@BeforeClass
	public static void hosts() throws Exception {
		Hosts.start();
		// Loads the properties Hosts wrote, with their stored tokens.
		ConfigurationTools.LoadPropertiesFile();
	}

	@Test
	public void resolvesAKnownScreenNameAndNullForAnUnknownOne() {
		assertEquals(Long.valueOf(101), UserIdResolver.resolve("alice"));
		assertEquals(Long.valueOf(102), UserIdResolver.resolve("bob"));
		// An unknown screen name gives null rather than an exception.
		assertNull(UserIdResolver.resolve("nobody_here"));
	}
}
