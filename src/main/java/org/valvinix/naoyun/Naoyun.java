/*
 * Runs a Twitter streaming client. Each incoming status goes to the activated network logics,
 * which push graph events to Gephi streamers, and also goes to a media grabber and an
 * Elasticsearch streamer. The constructor loads the configuration and the tracked words and users,
 * builds the pools and the filter query, and main then starts the filtered stream. The word and
 * user list models are shared with callers, who edit them and then call generateFilter or
 * saveTracking. loadConfiguration and saveConfiguration attach streamers to logics by matching
 * names and by workspace @ URL equality.
 */
package org.valvinix.naoyun;

import java.awt.EventQueue;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.event.ListDataListener;

import org.valvinix.gephistream.GephiStreamer;
import org.valvinix.gephistream.SimpleGephiStreamer;
import org.valvinix.naoyun.tools.MediaGrabber;
import org.valvinix.naoyun.utils.ConfigurationTools;
import org.valvinix.naoyun.utils.StreamConfigurationManager;
import org.valvinix.naoyun.utils.TrackListLoader;
import org.valvinix.naoyun.utils.TrackListLoader.User;
import org.valvinix.naoyun.utils.UserIdResolver;
import org.valvinix.twitter4Jephi.networklogic.AbstractNetworkLogic;
import org.valvinix.twitter4Jephi.networklogic.SmartTwitterFullGraph;
import org.valvinix.twitter4Jephi.networklogic.TwitterGeo;
import org.valvinix.twitter4Jephi.networklogic.TwitterUserNetwork;
import org.valvinix.twitter4jess.EsStreamer;

import twitter4j.FilterQuery;
import twitter4j.StallWarning;
import twitter4j.Status;
import twitter4j.StatusDeletionNotice;
import twitter4j.StatusListener;
import twitter4j.TwitterStream;
import twitter4j.TwitterStreamFactory;

public class Naoyun implements StatusListener
{
	/**
	 * Order matters: index 0 must stay the SmartTwitterFullGraph, because actionStartStreamer
	 * casts it.
	 */
	private DefaultListModel<AbstractNetworkLogic> _poolNetworkLogic = new DefaultListModel<AbstractNetworkLogic>();
	private DefaultListModel<GephiStreamer> _poolGephiNetwork = new DefaultListModel<GephiStreamer>();

	private DefaultListModel<String> _wordTracking = new DefaultListModel<String>();
	private DefaultListModel<User> _userTracking = new DefaultListModel<User>();

	private AbstractNetworkLogic netLog2 = new TwitterUserNetwork();
	private TwitterGeo netLog3 = new TwitterGeo();

	/**
	 * Set once per constructor call and also used by addUserTracking to create User instances.
	 */
	public static TrackListLoader tll;

	private StreamConfigurationManager scm = new StreamConfigurationManager();
	private TwitterStream twitterStream;
	/**
	 * Assigned only after the earlier constructor steps succeed, so setQuery, generateFilter and
	 * actionStartStreamer need it non-null.
	 */
	private FilterQuery fq;

	private MediaGrabber _mediaGrabber = new MediaGrabber();

	
	public static void main( String[] args )
	{
		Naoyun naoyun = new Naoyun();
		naoyun.actionStartStreamer();
	}

	/**
	 * Change the filter of the streaming API
	 * @param words words to track
	 * @param follow user ids to follow
	 */
	public void setQuery(String[] words, long[] follow)
	{
		// Replaces both lists of the current query; the new values apply when the stream is next
		// started with filter.
		fq.track(words);
		fq.follow(follow);
	}
	
	/**
	 * Regenerate the filter following the user, the word that are tracked/followed
	 */
	public void generateFilter()
	{
		ArrayList<String> track = new ArrayList<String>();
		ArrayList<Long> follow = new ArrayList<Long>();

		// Every word and every user's screen name is tracked, but only users with a resolved id
		// are followed. For example, words [java] and users alice(5) and bob(null) give track
		// [java, alice, bob] and follow [5].
		for(Object o : _wordTracking.toArray())
		{
			String s = (String) o;
			track.add(s);
		}
		for(Object o : _userTracking.toArray())
		{
			User u = (User) o;
			track.add(u.getScreenName());
			if(u.getId() != null)
				follow.add(u.getId());
		}

		fq.track(track.toArray(new String[0]));
		// An empty follow list is still set, so that ids from an earlier filter are cleared.
		if(follow.size() != 0)
		{
			long[] finalFollow = new long[follow.size()];
			int i = 0;
			for(Long l : follow)
			{
				finalFollow[i] = l;
				i++;
			}
			fq.follow(finalFollow);
		}
		else
			fq.follow(new long[0]);
	}


	/**
	 * Properties must be loaded before createConfiguration and before the Elasticsearch host and
	 * index fields are read. Any exception is only printed, which can leave twitterStream or fq
	 * null.
	 */
	public Naoyun()
	{
		// Default network logic data
		netLog3.getListStreamer().add(new SimpleGephiStreamer());
		netLog2.getListStreamer().add(new SimpleGephiStreamer("workspace1"));

		try {
			//Generate a FilterQuery template object
			tll = new TrackListLoader();

			// Connection à l'API Twitter (streaming)
			ConfigurationTools.LoadPropertiesFile();
			twitterStream = new TwitterStreamFactory(ConfigurationTools.createConfiguration()).getInstance();
			// Three listeners receive every status: this object, which dispatches to the pool, the
			// media grabber and the Elasticsearch streamer.
			twitterStream.addListener(this);
			twitterStream.addListener(_mediaGrabber);
			twitterStream.addListener(new EsStreamer(ConfigurationTools.ElasticSearchHost, ConfigurationTools.ElasticIndexName));

			_poolNetworkLogic.addElement(new SmartTwitterFullGraph(tll.getWords(), null));
			_poolNetworkLogic.addElement(new TwitterUserNetwork());
			_poolNetworkLogic.addElement(new TwitterGeo());

			_poolGephiNetwork.addElement(new SimpleGephiStreamer());
			_poolGephiNetwork.addElement(new SimpleGephiStreamer("workspace1"));

			// The full graph logic starts deactivated, so onStatus skips it until it is turned on.
			// It is wired to the default-workspace streamer.
			_poolNetworkLogic.get(0).setActivated(false);
			_poolNetworkLogic.get(0).getListStreamer().add(_poolGephiNetwork.get(0));

			fq = new FilterQuery();
			// The initial filter comes straight from the loader, not from the list models filled
			// just below.
			fq.track(tll.getTrack());
			fq.follow(tll.getFollow());

			for(String word : tll.getWords())
				_wordTracking.addElement(word);
			for(User user : tll.getUsers())
				_userTracking.addElement(user);


			// Logging information
			System.out.println("Naoyun v3.0");
			System.out.println("***********");
			System.out.println("Tracking Words :");
			for(String s : tll.getTrack())
				System.out.println(" > "+s);
			System.out.println("Follow : ");
			for(long l : tll.getFollow())
				System.out.println("> "+l);

		} catch (IOException e) {
			e.printStackTrace();
		}
		catch(Exception e){
			e.printStackTrace();
		}



	}

	@Override
	public void onException(Exception arg0) {
	}

	@Override
	public void onDeletionNotice(StatusDeletionNotice statusDeletionNotice) {
	}

	@Override
	public void onScrubGeo(long userId, long upToStatusId) {
	}

	@Override
	public void onStallWarning(StallWarning warning) {
	}

	@Override
	public void onStatus(Status status) {
		// toArray iterates over a copy of the model, so elements added during dispatch take effect
		// only from the next status.
		for(Object o : _poolNetworkLogic.toArray()){
			AbstractNetworkLogic logic = (AbstractNetworkLogic)o;
			
			
			//Check si le logic est activé
			if(logic.isActivated())
				logic.onStatus(status);
			
			
		}
	}

	@Override
	public void onTrackLimitationNotice(int numberOfLimitedStatuses) {
	}

	public void actionStartStreamer(){
		((SmartTwitterFullGraph)(_poolNetworkLogic.get(0))).getHashFilterList().clear();
		((SmartTwitterFullGraph)(_poolNetworkLogic.get(0))).generateHashFilterList(Arrays.copyOf(_wordTracking.toArray(), _wordTracking.size(), String[].class));
		twitterStream.filter(fq);
	}

	public void actionStopStreamer(){
		twitterStream.shutdown();
	}

	public DefaultListModel<AbstractNetworkLogic> actionGetNetworkLogic() {
		return _poolNetworkLogic;
	}

	public DefaultListModel<GephiStreamer> actionGetGephiStreamer() {
		return _poolGephiNetwork;
	}

	public DefaultListModel<String> getWordTracking() {
		return _wordTracking;
	}

	public DefaultListModel<User> getUserTracking() {
		return _userTracking;
	}

	/**
	 * Save the configuration of the consolidation
	 * @throws IOException
	 */
	public void saveConfiguration() throws IOException
	{
		// Each logic is passed to the configuration manager, which writes the lines that
		// loadConfiguration reads back.
		scm.save(Arrays.copyOf(_poolNetworkLogic.toArray(), _poolNetworkLogic.size(), AbstractNetworkLogic[].class));
	}

	/**
	 * Loading of the configuration file
	 */
	public void loadConfiguration()
	{
		for(String[] line : scm.load())
		{
			String netLogName = line[0];
			boolean isExisting;
			for(AbstractNetworkLogic l : Arrays.copyOf(_poolNetworkLogic.toArray(), _poolNetworkLogic.size(), AbstractNetworkLogic[].class))
			{
				// Matching uses contains, so a fragment can match several logics, and each of them
				// is wired.
				if(l.getName().contains(netLogName))
				{
					for(int i=1; i<line.length; i++)
					{
						isExisting = false;
						SimpleGephiStreamer g = new SimpleGephiStreamer(line[i].split(" @ ")[0], line[i].split(" @ ")[1].trim());
						for(GephiStreamer gs : Arrays.copyOf(_poolGephiNetwork.toArray(), _poolGephiNetwork.size(), GephiStreamer[].class))
						{
							// Every equal streamer in the pool is attached, so duplicates in the
							// pool are attached more than once.
							if(gs.equals(g))
							{
								l.getListStreamer().add(gs);
								isExisting = true;
							}
						}
						// An unknown streamer is added to the pool and attached to the logic.
						if(!isExisting) {
							_poolGephiNetwork.addElement(g);
							l.getListStreamer().add(g);
						}
					}
				}
			}
		}
		System.gc();
	}

	/**
	 * Addition d'un utilisateur à la liste des suivis
	 * @param screenName
	 */
	public void addUserTracking(String screenName)
	{
		final User u;
		// screenName must be non-empty, because charAt(0) throws otherwise; one leading @ is
		// stripped.
		if(screenName.charAt(0) == '@')
			screenName = screenName.substring(1);

		// The id starts as null, so the user is tracked by name only until resolution completes.
		u = tll.new User(screenName, null);
		_userTracking.addElement(u);
		// The id is resolved off the calling thread, then set and notified on the Swing event
		// thread, where the list reads it.
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				final Long id = UserIdResolver.resolve(u.getScreenName());
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						u.setId(id);
						for(ListDataListener l : _userTracking.getListDataListeners()){
							// Listeners are notified after the id changes so that views showing
							// the list repaint.
							l.contentsChanged(null);
						}
					}
				});

			}
		});
		t.start();
	}

	
	/**
	 * Enregistrement des suivis
	 */
	public void saveTracking()
	{
		ArrayList<String[]> csvUser = new ArrayList<String[]>();
		ArrayList<String[]> csvWord = new ArrayList<String[]>();
		User u;
		for(Object o : _userTracking.toArray())
		{
			u = (User) o;
			// Users with an id are saved as two-column rows and unresolved users as one column.
			if(u.getId() != null)
				csvUser.add(new String[]{u.getScreenName(), u.getId().toString()});
			else
				csvUser.add(new String[]{u.getScreenName()});
		}

		String w;
		for(Object o : _wordTracking.toArray())
		{
			w = (String) o;
			csvWord.add(new String[]{w});
		}

		tll.save(csvWord, csvUser);
	}

	
	/**
	 * Gestion de l'ajout d'un stream de Gephi
	 */
	public void actionAddGephiStreamer(String workspace, String host) {
		GephiStreamer gs = new SimpleGephiStreamer(workspace, host);
		// contains uses GephiStreamer.equals, so a second streamer with the same workspace and
		// normalized URL is not added.
		if(!this._poolGephiNetwork.contains(gs))
			_poolGephiNetwork.addElement(gs);

	}
	
	/**
	 * Gestion de la suppression d'un stream de Gephi
	 */
	public void deleteGephiStreamer(GephiStreamer selectedValue) {
		// Only the pool changes; logics that already hold this streamer keep it.
		_poolGephiNetwork.removeElement(selectedValue);
	}

	public void actionStartSample() {
		System.out.println("hello");
		// Starts the unfiltered sample stream instead of the filtered one.
		twitterStream.sample();
		
	}

	public void active(AbstractNetworkLogic netlog) {
		// The logic is registered directly on the stream, so it receives statuses regardless of
		// its activation flag in onStatus.
		twitterStream.addListener(netlog);
		
	}

	public void disable(AbstractNetworkLogic netlog) {
		twitterStream.removeListener(netlog);
	}
}
