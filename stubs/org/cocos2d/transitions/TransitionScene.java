// Stand-in for the cocos2d engine (see README): a scene that holds its duration and the next scene.
package org.cocos2d.transitions;

import org.cocos2d.nodes.Scene;

public class TransitionScene extends Scene {
	private final float duration;
	private final Scene inScene;

	/**
	 * Never switches to inScene; duration unused.
	 */
	public TransitionScene(float duration, Scene inScene) {
		this.duration = duration;
		this.inScene = inScene;
	}

	public Scene getInScene() {
		return inScene;
	}
}
