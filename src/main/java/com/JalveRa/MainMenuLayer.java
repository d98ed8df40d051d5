/*
 * Builds the main menu, with a scaled background and a two-item menu. The play item opens a new
 * PlayLayer scene, and the second item only plays the click sound. It also owns the looping
 * background music in the static g_bg, which keeps playing into the game and is stopped by
 * GameOverLayer.
 */
package com.JalveRa;

import android.media.MediaPlayer;

import org.cocos2d.layers.Layer;
import org.cocos2d.menus.Menu;
import org.cocos2d.menus.MenuItemImage;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Scene;
import org.cocos2d.nodes.Sprite;

public class MainMenuLayer extends Layer {

	public MenuItemImage  starMenuItem;  //定义着个图标
	public MenuItemImage  starMenuItem2;
	public Menu           starMenu;
	public Sprite         background;
	public static MediaPlayer g_bg = null; 
	public static MediaPlayer g_click;      //定义着个音效

	public MainMenuLayer()
	{
		this.isTouchEnabled_ = true;

		background = Sprite.sprite("fondo_menu.png");
		background.setScaleX(Global.m_rScaleX);
		background.setScaleY(Global.m_rScaleY);
		background.setPosition(Global.m_rWidth / 2.0f, Global.m_rHeight/ 2.0f);
		addChild(background);
		
		starMenuItem = MenuItemImage.item("play.png", "play_down.png", this, "starButtonTapped");
		starMenuItem.setScaleX(Global.m_rScaleX);
		starMenuItem.setScaleY(Global.m_rScaleY);
		// Item positions are unscaled coordinates multiplied by the scale factors, so play sits at
		// (80, 50) and the second item 50 units above it.
		starMenuItem.setPosition(80 * Global.m_rScaleX, 50*Global.m_rScaleY);

        starMenuItem2 = MenuItemImage.item("game_center.png", "game_center_down.png", this, "starButtonTapped2");
        starMenuItem2.setScaleX(Global.m_rScaleX);
        starMenuItem2.setScaleY(Global.m_rScaleY);
        starMenuItem2.setPosition(80 * Global.m_rScaleX, 100*Global.m_rScaleY);
		
		// The menu is placed at the origin so the items' positions act as screen coordinates.
		starMenu = Menu.menu(starMenuItem, starMenuItem2);
		starMenu.setPosition(0.0f, 0.0f);
		addChild(starMenu);
		
		// The previous menu's players are released before this one makes its own.
		if(g_click != null)
		{
			g_click.release();
		}
		if(g_bg != null)
		{
			g_bg.release();
		}
		g_click = MediaPlayer.create(Director.sharedDirector().getActivity().getApplicationContext(), R.raw.pip);
		
		g_bg = MediaPlayer.create(Director.sharedDirector().getActivity().getApplicationContext(), R.raw.adictiva);// 加载背景音乐资源
        g_bg.start();//播放背景音乐
        g_bg.setLooping(true);
	}

	public void starButtonTapped()
	{
		// If the previous click is still playing, it is left to finish and no new click starts.
		if(!g_click.isPlaying())
		{
		  g_click.start();
		}
		Scene scene = Scene.node();
		scene.addChild(new PlayLayer());
		Director.sharedDirector().replaceScene(scene);
	  }
	
	 public void starButtonTapped2()
	 {
		 if(!g_click.isPlaying())
         {
           g_click.start();
         }
	 }
}
