// Stand-in for the cocos2d engine (see README): a plain view that hands its touches to the Director.
// The OpenGL renderer is not rebuilt.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.nodes.Director;

public class CCGLSurfaceView extends View {
	public CCGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Director.sharedDirector().touch(event);
		return true;
	}
}
