package org.valvinix.gephistream.action;

/**
 * Class NodeAction.
 * This class allow to create and store an action for a node.
 */
public class NodeAction extends AbstractAction {

	public NodeAction(String _id, Action _action) {
		super(_id, _action);
	}

	/**
	 * NodeAction constructor
	 * @param _id
	 * @param _action
	 * @param label
	 * @param size
	 * @param x
	 * @param y
	 * @param z
	 * @param r
	 * @param g
	 * @param b
	 */
	
	public NodeAction(String _id, Action _action, String label, long size, long x, long y, long z,
			double r, double g, double b) {
		// Numeric values stay numbers in the JSON; only the label is a string.
		super(_id, _action);
		_params.put("label", label);
		_params.put("size", size);
		_params.put("x", x);
		_params.put("y", y);
		_params.put("z", z);

		_params.put("g", g);
		_params.put("b", b);
		_params.put("r", r);
	}
}
