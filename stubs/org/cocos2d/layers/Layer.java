// Stand-in for the cocos2d engine (see README): a node that gets the view's touches while enabled.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CocosNode;

public class Layer extends CocosNode {
	public boolean isTouchEnabled_ = false;

	// The event's y is the engine's: up, 0 at the bottom.
	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return false;
	}
}
