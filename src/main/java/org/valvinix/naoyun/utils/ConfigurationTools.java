/*
 * Loads a local properties file into one shared static Properties, exposing the Elasticsearch host
 * and index name, and builds a twitter4j Configuration with OAuth credentials. createConfiguration
 * reuses an access token pair already in those properties when both values are non-empty.
 * Otherwise it runs the console PIN flow and writes the new pair back to the same file.
 * LoadPropertiesFile, called directly or through the constructor, should run first: if it has not,
 * defaultProps is empty, the interactive flow always runs, and the file is rewritten holding only
 * the token pair.
 */
package org.valvinix.naoyun.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLClassLoader;
import java.util.Properties;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class ConfigurationTools {

	/**
	 * Parameter for all applications
	 * */
	//OAuth configuration
	private static String OAuthConsumerKey = "YOUR_CONSUMER_KEY";
	private static String OAuthConsumerSecret = "YOUR_CONSUMER_SECRET";

	private static final File PropertiesFile  = new File("properties");
	public static URLClassLoader ClassLoader;


	private static Properties defaultProps = new Properties();

	public static String ElasticSearchHost = "";
	public static String ElasticIndexName = "";

	/**
	 * Any IOException is only printed, so the static fields keep whatever values they had before.
	 */
	public ConfigurationTools() {
		try {

			LoadPropertiesFile();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * getProperty returns null for an absent key, so a file without these keys sets the fields to
	 * null rather than leaving the empty defaults.
	 */
	public static void LoadPropertiesFile() throws IOException{
		FileInputStream in = null;
		in = new FileInputStream(PropertiesFile);

		defaultProps.load(in);

		ElasticSearchHost = defaultProps.getProperty("ElasticSearchHost");
		ElasticIndexName = defaultProps.getProperty("ElasticIndexName");

		in.close();
	}

	public static Configuration createConfiguration(){
		ConfigurationBuilder cb = new ConfigurationBuilder();

		cb.setOAuthConsumerKey(OAuthConsumerKey);
		cb.setOAuthConsumerSecret(OAuthConsumerSecret);

		cb.setJSONStoreEnabled(true);
		cb.setDebugEnabled(false);
		cb.setPrettyDebugEnabled(false);

		try {

			// The stored pair is used as is, with no request made to check that it still works.
			if(isPropertiesFileUsable(defaultProps)) {
				cb.setOAuthAccessToken(defaultProps.getProperty("OAuthAccessToken"));
				cb.setOAuthAccessTokenSecret(defaultProps.getProperty("OAuthAccessTokenSecret"));
				return cb.build();
			}
			Twitter twitter = new TwitterFactory().getInstance();
			twitter.setOAuthConsumer(OAuthConsumerKey, OAuthConsumerSecret);


			RequestToken requestToken = twitter.getOAuthRequestToken();
			AccessToken accessToken = null;
			BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
			// A 401 prints a message and prompts again with the same request token, so the loop
			// only ends once a token is obtained or an exception escapes.
			while (null == accessToken) {
				System.out.println("Open the following URL and grant access to your account:");
				System.out.println(requestToken.getAuthorizationURL());
				System.out.print("Enter the PIN(if aviailable) or just hit enter.[PIN]:");
				String pin = br.readLine();
				// A closed standard input gives no PIN to wait for.
				if(pin == null) throw new IOException("Standard input closed before a PIN was given");
				try{
					// An empty line asks for the token without a verifier.
					if(pin.length() > 0){
						accessToken = twitter.getOAuthAccessToken(requestToken, pin);
					}else{
						accessToken = twitter.getOAuthAccessToken(requestToken);
					}
				} catch (TwitterException te) {
					if(401 == te.getStatusCode()){
						System.out.println("Unable to get the access token.");
					}else{
						te.printStackTrace();
					}
				}
			}

			defaultProps.put("OAuthAccessToken",accessToken.getToken());
			defaultProps.put("OAuthAccessTokenSecret", accessToken.getTokenSecret());

			cb.setOAuthAccessToken(defaultProps.getProperty("OAuthAccessToken"));
			cb.setOAuthAccessTokenSecret(defaultProps.getProperty("OAuthAccessTokenSecret"));

			// store rewrites the whole file with every entry in defaultProps, including those
			// loaded earlier.
			FileOutputStream out = new FileOutputStream(PropertiesFile);
			defaultProps.store(out, "");
			out.close();


			return cb.build();
		} catch (TwitterException e) {
			e.printStackTrace();
			return null;
		} catch(IOException ioe){
			ioe.printStackTrace();
			return null;
		}
	}

	/**
	 * Both keys must be present and non-empty; a file with the key OAuthAccessToken set to an
	 * empty value gives false and triggers the interactive flow.
	 */
	private static boolean isPropertiesFileUsable(Properties defaultProps) {
		if (defaultProps.containsKey("OAuthAccessToken") && defaultProps.containsKey("OAuthAccessTokenSecret")) {
			if (defaultProps.getProperty("OAuthAccessToken").isEmpty() || defaultProps.getProperty("OAuthAccessTokenSecret").isEmpty())
				return false;
		} else
			return false;
		return true;
	}


}
