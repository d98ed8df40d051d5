// Stand-in for the cocos2d engine (see README): a node of the scene tree. It draws nothing.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CocosNode {
	private final List<CocosNode> children = new ArrayList<CocosNode>();
	private final List<Timer> timers = new ArrayList<Timer>();
	private CocosNode parent;
	private int zOrder;
	private float x, y, scaleX = 1, scaleY = 1, rotation;
	private boolean visible = true;

	private static class Timer {
		Method method;
		float interval, elapsed;
	}

	public void addChild(CocosNode child) {
		addChild(child, 0);
	}

	// Children stay sorted by z; a child goes after those with the same z.
	public void addChild(CocosNode child, int z) {
		int i = 0;
		while (i < children.size() && children.get(i).zOrder <= z) {
			i++;
		}
		child.zOrder = z;
		child.parent = this;
		children.add(i, child);
	}

	public void removeChild(CocosNode child, boolean cleanup) {
		if (children.remove(child)) {
			child.parent = null;
			if (cleanup) {
				child.timers.clear();
			}
		}
	}

	public List<CocosNode> getChildren() {
		return children;
	}

	// Calls the public method selector(float dt) each frame once interval seconds have passed.
	public void schedule(String selector, float interval) {
		Timer timer = new Timer();
		try {
			timer.method = getClass().getMethod(selector, float.class);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(selector, e);
		}
		timer.interval = interval;
		timers.add(timer);
	}

	// One frame: calls the due scheduled methods of this node, then of its children, while they
	// are in the running scene.
	void visit(float dt) {
		// Timers run from this visit, which the stub Director calls every frame; in cocos2d a
		// separate Scheduler calls them, and visit draws the node.
		for (Timer timer : new ArrayList<Timer>(timers)) {
			timer.elapsed += dt;
			if (timer.elapsed >= timer.interval && isInRunningScene()) {
				float since = timer.elapsed;
				timer.elapsed = 0;
				try {
					timer.method.invoke(this, since);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e.getCause());
				}
			}
		}
		for (CocosNode child : new ArrayList<CocosNode>(children)) {
			child.visit(dt);
		}
	}

	public boolean isInRunningScene() {
		CocosNode root = this;
		while (root.parent != null) {
			root = root.parent;
		}
		return root == Director.sharedDirector().getRunningScene();
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getPositionX() {
		return x;
	}

	public float getPositionY() {
		return y;
	}

	public void setScaleX(float scaleX) {
		this.scaleX = scaleX;
	}

	public void setScaleY(float scaleY) {
		this.scaleY = scaleY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean getVisible() {
		return visible;
	}
}
