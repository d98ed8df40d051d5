// Stand-in for the cocos2d engine (see README): holds the running actions (the game starts none).
package org.cocos2d.actions;

import java.util.ArrayList;
import java.util.List;

public class ActionManager {
	private static final ActionManager shared = new ActionManager();
	private final List<Object> actions = new ArrayList<Object>();

	public static ActionManager sharedManager() {
		return shared;
	}

	/**
	 * Empties a list; stops no running actions.
	 */
	public void removeAllActions() {
		actions.clear();
	}
}
