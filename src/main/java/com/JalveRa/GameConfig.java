/*
 * Holds one entry, so GameTest expects index 1, past its end, to give null.
 */
package com.JalveRa;

import org.cocos2d.transitions.TransitionScene;

/**
 * The transitions that main.newScene builds, picked by main.nSceneIdx.
 */
public class GameConfig {
	public static Class[] transitions = { TransitionScene.class };
}
