package org.valvinix.twitter4Jephi.networklogic;

/**
 * Holds the tracked words and user ids that a subclass can use to shape its graph.
 */
public abstract class AbstractSmartNetworkLogic extends AbstractNetworkLogic {

	/**
	 * A network logiC wich react to a filter on words or UserID
	 * 
	 * Display is depend on the logic, this class is to store the liste of filter   
	 */
	
	
	long[] _users;
	String[] _words;
	
	public AbstractSmartNetworkLogic(String[] words, long[] users) {
		// Arrays are kept as given, not copied.
		_users = users;
		_words = words;
	}

	
}
