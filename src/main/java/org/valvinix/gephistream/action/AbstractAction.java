/*
 * Base for graph actions that pairs an event code and an object id with a parameter map and
 * renders them as one JSON event for GephiStreamer.sendAction. Subclasses fill _params in their
 * constructors; callers may add more with addParam before calling getJson.
 */
package org.valvinix.gephistream.action;

import com.google.gson.Gson;

import java.util.Date;
import java.util.HashMap;

/**
 * Class AbstractAction
 * 
 * This abstract class allows the creation of actions
 * 
 * The derived classes are GephStreamer Entities (like Node, Edge,) 
 *
 */







public abstract class AbstractAction implements IGephiStreamAction{

		/**
		 * Enumeration Action.
		 * The List of Action Gephi
		 *
		 */
		public static enum Action {
			ADD_NODE("an"), 
			CHANGE_NODE("cn"), 
			DELET_NODE("dn"), 
			ADD_EDGE("ae"), 
			CHANGE_EDGE("ce"), 
			DELETE_EDGE("de");

			private String text;

			Action(String text) {
				this.text = text;
			}

			public String getText() {
				return this.text;
			}

			@Override
			public String toString() {
				return text;
			}

		}

		private Action _action;
		private String _id;
		
		public Action getAction() {
			return _action;
		}

		public void setAction(Action _action) {
			this._action = _action;
		}

		public AbstractAction(String _id, Action _action) {
			this._id = _id;
			this._action = _action;
			// _params is already initialized here, because field initializers run before the
			// constructor body. Every action therefore carries its creation time in milliseconds,
			// which can be overwritten through addParam.
			_params.put("_streamed_time", new Date().getTime());
		}

		protected HashMap<String,Object> _params = new HashMap<String, Object>();
		
		public void addParam(String key, Object value){
			_params.put(key, value);
		}
		
		public Object getParam (Object key){
			return _params.get(key);
		}

		public String getId() {
			return _id;
		}

		public String getJson(){
			Gson gson = new Gson();
			// Action.toString returns the short code, so ADD_NODE with id n1 and params {size=3}
			// gives {"an":{"n1":{"size":3}}} (plus the time entry); the id is inserted without
			// escaping and Gson serializes the map.
			String json = "{"+"\""+_action+"\""+":{"+"\""+_id+"\""+":"+gson.toJson(_params)+"}"+"}";
			return json;
		}
		
		
}
