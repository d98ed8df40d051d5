// Stand-in for the cocos2d engine (see README): the root of a scene tree.
package org.cocos2d.nodes;

public class Scene extends CocosNode {
	public static Scene node() {
		return new Scene();
	}
}
