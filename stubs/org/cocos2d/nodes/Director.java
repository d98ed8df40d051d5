// Stand-in for the cocos2d engine (see README): runs the scene's clock on the main Looper and hands
// the view's touches to its layers. Nothing is drawn.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.Layer;

public class Director {
	private static final Director shared = new Director();
	private static final long FRAME_MS = 16;

	private View view;
	private Scene runningScene;
	private Handler handler;
	private long lastFrame;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastFrame) / 1000.0f;
			lastFrame = now;
			handler.postDelayed(this, FRAME_MS);
			runningScene.visit(dt);
		}
	};

	public static Director sharedDirector() {
		return shared;
	}

	public void attachInView(View view) {
		this.view = view;
	}

	public Activity getActivity() {
		return (Activity) view.getContext();
	}

	public void runWithScene(Scene scene) {
		runningScene = scene;
		resume();
	}

	/**
	 * Swaps the scene at once, whereas cocos2d's Director sets it as the next scene and switches
	 * on its following frame.
	 */
	public void replaceScene(Scene scene) {
		runningScene = scene;
	}

	public Scene getRunningScene() {
		return runningScene;
	}

	public void pause() {
		if (handler != null) {
			handler.removeCallbacks(frame);
		}
	}

	public void resume() {
		pause();
		// Frames run on the main Looper every 16 ms, not on a GL render thread as in cocos2d.
		handler = new Handler(Looper.getMainLooper());
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, FRAME_MS);
	}

	// Gives a touch on the view, with y turned up from the bottom, to the touch-enabled layers.
	public void touch(MotionEvent event) {
		MotionEvent e = MotionEvent.obtain(event);
		e.setLocation(event.getX(), view.getHeight() - event.getY());
		List<Layer> layers = new ArrayList<Layer>();
		collectLayers(runningScene, layers);
		for (Layer layer : layers) {
			if (!layer.isTouchEnabled_ || !layer.isInRunningScene()) {
				continue;
			}
			if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
				layer.ccTouchesBegan(e);
			} else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
				layer.ccTouchesEnded(e);
			}
		}
		e.recycle();
	}

	private static void collectLayers(CocosNode node, List<Layer> layers) {
		if (node instanceof Layer) {
			layers.add((Layer) node);
		}
		for (CocosNode child : node.getChildren()) {
			collectLayers(child, layers);
		}
	}
}
