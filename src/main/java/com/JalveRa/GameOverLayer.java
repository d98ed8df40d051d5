/*
 * Shows the game-over image, stops the menu's background music and plays the game-over sound, then
 * unlocks touch once the onDraw schedule, which runs every 0.01 s, has counted 50 ticks. The first
 * touch after that replaces the scene with a new main menu and clears Global.bVictory.
 */
package com.JalveRa;

import android.media.MediaPlayer;
import android.view.MotionEvent;

import org.cocos2d.layers.Layer;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Scene;
import org.cocos2d.nodes.Sprite;

public class GameOverLayer extends Layer {
	Sprite			spBk;
	public static MediaPlayer g_over;
	int       nTime;
	boolean   bflag;
	public static MediaPlayer g_click;
	boolean   bTouch;

	public GameOverLayer()
	{
		this.isTouchEnabled_ = true;

		spBk = Sprite.sprite("game_over.png");
		spBk.setScaleX(Global.m_rScaleX);
		spBk.setScaleY(Global.m_rScaleY);
		spBk.setPosition(Global.m_rWidth / 2.0f, Global.m_rHeight/ 2.0f);
		addChild(spBk);
		nTime = 0;
		bflag    = true;
		bTouch = false;

		// MainMenuLayer.g_bg must already exist here, so a main menu has to be built before this
		// layer.
		MainMenuLayer.g_bg.stop();//停止背景音乐
		// The previous game-over screen's players are released before this one makes its own.
		if(g_over != null)
		{
			g_over.release();
		}
		if(g_click != null)
		{
			g_click.release();
		}
		g_over = MediaPlayer.create(Director.sharedDirector().getActivity().getApplicationContext(), R.raw.gameover);
		g_over.start();//播放
		
		g_click = MediaPlayer.create(Director.sharedDirector().getActivity().getApplicationContext(), R.raw.pip);

		schedule( "onDraw", 0.01f);
	}

	public void onDraw(float dt)
	{
		nTime++;
		if(nTime >= 50)
		{
			bTouch = true;
		}
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		// bflag limits this to a single scene replacement even if more touches arrive.
		if(bflag == true)
		{
			if(bTouch == true)
			{
				Scene scene = Scene.node();
				scene.addChild(new MainMenuLayer());
				Director.sharedDirector().replaceScene(scene);
				bflag = false;
				Global.bVictory = false;
			}
		}
		
		return super.ccTouchesBegan(event);
		
	}
}
