package org.valvinix.gephistream.action;

/**
 * Class EdgeAction
 * 
 * This class allows the creation of an EdgeAction
 * 
 *
 */
public class EdgeAction extends AbstractAction {

	/**
	 * Creates an edge action carrying only the timestamp parameter, suitable for a deletion.
	 */
	public EdgeAction(String _id, Action _action) {
		super(_id, _action);
	}
	
	/**
	 * Edge Action Constructor
	 * @param _id
	 * @param _action
	 * @param source
	 * @param target
	 * @param weight
	 * @param directed
	 * @param label
	 * @param r
	 * @param g
	 * @param b
	 */
	
	public EdgeAction(String _id, Action _action,String source, String target,
			long weight, boolean directed, String label, double r, double g,
			double b) {
		super(_id, _action);
		
		_params.put("source", source);
		_params.put("target", target);
		// Stored as strings, so Gson emits "weight":"3" rather than a number.
		_params.put("weight", String.valueOf(weight));
		_params.put("directed", String.valueOf(directed));
		_params.put("label", label);
		_params.put("r", r);
		_params.put("g", g);
		_params.put("b", b);
	}
	
	/**
	 * Edge action from 2 AbstractNodeAction
	 * @param from
	 * @param to
	 * @param _action
	 * @param weight
	 * @param directed
	 * @param r
	 * @param g
	 * @param b
	 */
	
public EdgeAction(NodeAction from, NodeAction to, Action _action, long weight, boolean directed, double r, double g, double b) {
		// Id and label both follow "source--target", e.g. nodes "a" and "b" give "a--b"; adding
		// the reverse edge produces a different id "b--a".
		super (from.getId()+"--"+to.getId(), _action);
		
		_params.put("source", from.getId());
		_params.put("target", to.getId());
		_params.put("weight", String.valueOf(weight));
		_params.put("directed", String.valueOf(directed));
		_params.put("label", from.getId()+"--"+to.getId());
		_params.put("r", r);
		_params.put("g", g);
		_params.put("b", b);
	}
}
