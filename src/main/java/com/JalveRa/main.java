/*
 * Android activity that hosts a full-screen cocos2d OpenGL view and starts the game on the main
 * menu layer. On start it measures the display and stores scale factors against a 480x320 layout
 * in Global. It stops the menu, play and game-over sounds when paused or destroyed. Scene
 * transitions are built by reflection from GameConfig.transitions, using nSceneIdx as the index.
 */
package com.JalveRa;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;

import org.cocos2d.actions.ActionManager;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Scene;
import org.cocos2d.nodes.TextureManager;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.transitions.TransitionScene;

public class main extends Activity
{

	private Scene scene;
	private CCGLSurfaceView mGLSurfaceView;
	/**
	 * Selects the entry in GameConfig.transitions used by newScene; onStart resets it to 0.
	 */
	public static int nSceneIdx = 0;
	public static float camera_width = 0, camera_height = 0;
	/**
	 * Static handle to the running activity, assigned in onStart.
	 */
	public static main m_main;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The title feature must be requested before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mGLSurfaceView = new CCGLSurfaceView(this);
		setContentView(mGLSurfaceView);
	}
    
    @Override
    protected void onStart() {
		super.onStart();
		
		// Runs before the menu layer is constructed, so the Global size and scale values are
		// already set when it is built.
		getScaledCoordinate();
		
		// attach the OpenGL view to a window
		Director.sharedDirector().attachInView(mGLSurfaceView);
		
		m_main = this;
		
		nSceneIdx = 0; // Main menu
		
		// Create the Scene
		scene = Scene.node();

		// Add the Layer to the Scene
		scene.addChild(new MainMenuLayer());
		
		Director.sharedDirector().runWithScene(scene);
	}
    
    @Override
    protected void onDestroy() {
		super.onDestroy();
		// Stop sound effects and sounds:
		if( (MainMenuLayer.g_bg != null) && (MainMenuLayer.g_bg.isPlaying()) ){
			MainMenuLayer.g_bg.stop();
		}
		if( (PlayLayer.g_cow != null) && (PlayLayer.g_cow.isPlaying()) ){
			PlayLayer.g_cow.stop();
		}
		if( (GameOverLayer.g_over != null) && (GameOverLayer.g_over.isPlaying()) ){
			GameOverLayer.g_over.stop();
		}
		
		// Stop all actions:
		ActionManager.sharedManager().removeAllActions();
		
		// Remove all textures from memory:
		TextureManager.sharedTextureManager().removeAllTextures();
	}
    
    @Override
    protected void onPause() {
		super.onPause();
		
		// Stop sound effects and sounds:
		if( (MainMenuLayer.g_bg != null) && (MainMenuLayer.g_bg.isPlaying()) ){
			MainMenuLayer.g_bg.stop();
		}
		if( (PlayLayer.g_cow != null) && (PlayLayer.g_cow.isPlaying()) ){
			PlayLayer.g_cow.stop();
		}
		if( (GameOverLayer.g_over != null) && (GameOverLayer.g_over.isPlaying()) ){
			GameOverLayer.g_over.stop();
		}
		
		// Pause the application:
		Director.sharedDirector().pause();
	}
    
    @Override
    protected void onResume() {
		super.onResume();
		
		// Resume the application:
		Director.sharedDirector().resume();
	}
    
    // Builds the transition configured for the current scene index; null if it cannot be created
    static TransitionScene newScene(float duration, Scene nextScene) {
		
		TransitionScene scene = null;
		
		try{
			Class transition = GameConfig.transitions[nSceneIdx];
			
			// getConstructor needs exact parameter types, so it looks for the runtime class of
			// nextScene, not Scene.
			Constructor c = transition.getConstructor(new Class[] {float.class, nextScene.getClass()});
			
			// duration is boxed to a Float, which newInstance unboxes for the float parameter.
			scene = (TransitionScene)c.newInstance(new Object[] {duration, nextScene});
		}
		catch( Exception ex ){
		}
		
		// Any failure, such as an index past the array or no matching constructor, is swallowed
		// and leaves null.
		return scene;
	}
	
	private void getScaledCoordinate() {
	    
	    DisplayMetrics displayMetrics = new DisplayMetrics();
	    this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	    
	    camera_width = displayMetrics.widthPixels;
	    camera_height = displayMetrics.heightPixels;
	    
	    Global.m_rWidth = camera_width;
	    Global.m_rHeight = camera_height;
	    
	    // For example, an 800x480 screen gives a scaleX of about 1.667 and a scaleY of 1.5.
	    Global.m_rScaleX = Global.m_rWidth / 480.0f;
	    Global.m_rScaleY = Global.m_rHeight / 320.0f;
	}
	
}
