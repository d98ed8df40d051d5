/*
 * Runs a tapping game in which onPlay, scheduled every 0.01 s, moves an indicator arrow between
 * two bounds through state_before, state_start and state_end, while each tap on the force button
 * pushes it right. Reaching the right bound within Global.nLimitTime ticks wins and shows a yes/no
 * dialog; running out of ticks switches to GameOverLayer. The yes and no handlers reset the round
 * in place and change Global.nLevel and Global.nLimitTime. drawArm and drawHead animate the figure
 * from the arrow position and tick count.
 */
package com.JalveRa;

import android.media.MediaPlayer;

import org.cocos2d.layers.Layer;
import org.cocos2d.menus.Menu;
import org.cocos2d.menus.MenuItemImage;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Label;
import org.cocos2d.nodes.Scene;
import org.cocos2d.nodes.Sprite;
import org.cocos2d.types.CCColor3B;

public class PlayLayer extends Layer {
	enum GameState
	{
		state_before,
		state_start,
		state_end
	};

	/**
	 * Offsets are unscaled units, multiplied by the scale factors and subtracted from the screen
	 * centre, so negative values move a sprite up or right; the head, for example, sits at centre
	 * + 20 * m_rScaleY.
	 */
	public static int M_CHANGE_HIGH      = 50;
	public static int M_CHANGE_HEADHIGH  = -20;
	public static int M_CHANGE_ARMHIGH   = -65;
	public static int M_CHANGE_TEMX      = 0;
	public static int M_CHANGE_TEMHIGH   = -140;
	/**
	 * The arrow's travel runs from centre - 140 * m_rScaleX to centre + 140 * m_rScaleX, and the
	 * game logic uses these as its left and right bounds.
	 */
	public static int M_CHANGE_INDIX     = 140;
	public static int M_CHANGE_INDIHIGH  = -125;
	public static int M_CHANGE_SCOREX    = 60;
	public static int M_CHANGE_SCOREHIGH = -115;
	public static int M_CHANGE_TIMEX     = -30;
	public static int M_CHANGE_LABSCOREX = 20;
	public static int M_CHANGE_LABTIMEX  = -70;
	int				nScore;
	int				nTime;
	/**
	 * Level and limit as they were when this layer was built; onPress2 restores these, not values
	 * changed by later onPress3 calls.
	 */
	int				nPreLevel;
	int				nPreLimitTime;

	Sprite spBk;
	Sprite spV;
	Sprite spBody;
	Sprite spHead;
	Sprite spArm;
	Sprite spTem;
	Sprite spIndi;
	Sprite spScore;
	Sprite spTime;

	Label   labScore;
	Label   labTime;
	MenuItemImage itemForce;
	MenuItemImage itemMenu;
	MenuItemImage itemYes;
	MenuItemImage itemNo;
	Menu    menu;
	GameState state;
	/**
	 * k starts at 0.01 and grows by 0.01 each playing tick, so the arrow falls faster over a round
	 * and each tap gains slightly more.
	 */
	float   k;
	int     toques;
	/**
	 * Arrow offset right of the left bound in unscaled units; the round is won once it reaches
	 * 280.
	 */
	float   nivel;

	Label   labLevel;
	Label   labLimitTime;
	Sprite	spDialog;
	public static MediaPlayer g_cow;//上拉音效
    public static MediaPlayer g_click;// 点击音效

	/**
	 * Z-orders stack the scene: background -1, figure parts 1 to 3, gauge and arrow 4 and 5, score
	 * and time 6, menu and bottom labels 7, win image and dialog 10.
	 */
	public PlayLayer()
	{
		this.isTouchEnabled_ = true;
		nScore = 0;
		nTime = 0;
		nPreLevel = Global.nLevel;
		nPreLimitTime = Global.nLimitTime;

		spBk = Sprite.sprite("fondo.png");
		spBk.setScaleX(Global.m_rScaleX);
		spBk.setScaleY(Global.m_rScaleY);
		spBk.setPosition(Global.m_rWidth / 2.0f, Global.m_rHeight/ 2.0f);
		addChild(spBk, -1);

		spV = Sprite.sprite("you_win.png");
		spV.setScaleX(Global.m_rScaleX);
		spV.setScaleY(Global.m_rScaleY);
		spV.setPosition(Global.m_rWidth / 2.0f, Global.m_rHeight/ 2.0f);
		addChild(spV, 10);
		spV.setVisible(false);

		spBody = Sprite.sprite("cuerpo.png");
		spBody.setScaleX(Global.m_rScaleX);
		spBody.setScaleY(Global.m_rScaleY);
		spBody.setPosition(Global.m_rWidth / 2.0f, Global.m_rHeight/ 2.0f - M_CHANGE_HIGH * Global.m_rScaleY);
		addChild(spBody, 1);

		spHead  = Sprite.sprite("cara1.png");
		spHead.setScaleX(Global.m_rScaleX);
		spHead.setScaleY(Global.m_rScaleY);
		spHead.setPosition(Global.m_rWidth / 2.0f, Global.m_rHeight/ 2.0f - M_CHANGE_HEADHIGH * Global.m_rScaleY);
		addChild(spHead, 2);

		spArm = Sprite.sprite("brasos.png");
		spArm.setScaleX(Global.m_rScaleX);
		spArm.setScaleY(Global.m_rScaleY);
		spArm.setPosition(Global.m_rWidth / 2.0f, Global.m_rHeight/ 2.0f - M_CHANGE_ARMHIGH * Global.m_rScaleY);
		addChild(spArm, 3);

		spTem = Sprite.sprite("indicador.png");
		spTem.setScaleX(Global.m_rScaleX);
		spTem.setScaleY(Global.m_rScaleY);
		spTem.setPosition(Global.m_rWidth / 2.0f - M_CHANGE_TEMX * Global.m_rScaleX, Global.m_rHeight/ 2.0f - M_CHANGE_TEMHIGH * Global.m_rScaleY);
		addChild(spTem, 4);

		spIndi = Sprite.sprite("flecha.png");
		spIndi.setScaleX(Global.m_rScaleX);
		spIndi.setScaleY(Global.m_rScaleY);
		spIndi.setPosition(Global.m_rWidth / 2.0f - M_CHANGE_INDIX * Global.m_rScaleX, Global.m_rHeight/ 2.0f - M_CHANGE_INDIHIGH * Global.m_rScaleY);
		addChild(spIndi, 5);

		spScore = Sprite.sprite("score.png");
		spScore.setScaleX(Global.m_rScaleX);
		spScore.setScaleY(Global.m_rScaleY);
		spScore.setPosition(Global.m_rWidth / 2.0f - M_CHANGE_SCOREX * Global.m_rScaleX, Global.m_rHeight/ 2.0f - M_CHANGE_SCOREHIGH * Global.m_rScaleY);
		addChild(spScore, 6);

		spTime = Sprite.sprite("time.png");
		spTime.setScaleX(Global.m_rScaleX);
		spTime.setScaleY(Global.m_rScaleY);
		spTime.setPosition(Global.m_rWidth / 2.0f - M_CHANGE_TIMEX * Global.m_rScaleX, Global.m_rHeight/ 2.0f - M_CHANGE_SCOREHIGH * Global.m_rScaleY);
		addChild(spTime, 6);

	    labScore = Label.label(String.format("%d", nScore), "Marker Felt", 16);
        labScore.setPosition(Global.m_rWidth / 2.0f - M_CHANGE_LABSCOREX * Global.m_rScaleX, Global.m_rHeight/ 2.0f - M_CHANGE_SCOREHIGH * Global.m_rScaleY);
        labScore.setColor(new CCColor3B(255, 0, 255));
        addChild(labScore, 6);

        labTime= Label.label(String.format("%d", nTime), "Marker Felt", 16);
        labTime.setPosition(Global.m_rWidth / 2.0f - M_CHANGE_LABTIMEX * Global.m_rScaleX, Global.m_rHeight/ 2.0f - M_CHANGE_SCOREHIGH * Global.m_rScaleY);
        labTime.setColor(new CCColor3B(255, 0, 255));
        addChild(labTime, 6);

        itemForce = MenuItemImage.item("boto_tap.png", "boto_tap_down.png", this, "onPress");
        itemForce.setScaleX(Global.m_rScaleX);
        itemForce.setScaleY(Global.m_rScaleY);
        itemForce.setPosition(380 * Global.m_rScaleX, 40*Global.m_rScaleY);

        itemMenu = MenuItemImage.item("btn_menu.png", "btn_menu.png", this, "onPress1");
        itemMenu.setScaleX(Global.m_rScaleX);
        itemMenu.setScaleY(Global.m_rScaleY);
        itemMenu.setPosition(50 * Global.m_rScaleX, 40*Global.m_rScaleY);

        itemNo = MenuItemImage.item("no.png", "no.png", this, "onPress2");
        // The yes/no buttons and the dialog use 70% of the screen scale and stay hidden until a
        // win.
        itemNo.setScaleX(Global.m_rScaleX * 0.7f);
        itemNo.setScaleY(Global.m_rScaleY * 0.7f);
        itemNo.setPosition(162 * Global.m_rScaleX, 79*Global.m_rScaleY);
        itemNo.setVisible(false);

        itemYes = MenuItemImage.item("yes.png", "yes.png", this, "onPress3");
        itemYes.setScaleX(Global.m_rScaleX * 0.7f);
        itemYes.setScaleY(Global.m_rScaleY * 0.7f);
        itemYes.setPosition(322 * Global.m_rScaleX, 79*Global.m_rScaleY);
        itemYes.setVisible(false);

        menu = Menu.menu(itemForce, itemMenu, itemNo, itemYes);
        menu.setPosition(0.0f, 0.0f);
        addChild(menu, 7);

        state = GameState.state_before;
		k = 0.01f;
		toques = 0;
		nivel = 0;
		Global.bVictory = false;

	    labLevel = Label.label(String.format("Level  %d",Global.nLevel), "Marker Felt", 16);
        labLevel.setPosition(Global.m_rWidth / 2.0f, 40 * Global.m_rScaleY);
        labLevel.setColor(new CCColor3B(0, 255, 255));
        addChild(labLevel, 7);

        labLimitTime= Label.label(String.format("Limit time   %d", Global.nLimitTime), "Marker Felt", 16);
        labLimitTime.setPosition(Global.m_rWidth / 2.0f, 20 * Global.m_rScaleY);
        labLimitTime.setColor(new CCColor3B(0, 255, 255));
        addChild(labLimitTime, 7);

		schedule( "onPlay", 0.01f);
		spDialog = Sprite.sprite("dialog.png");
		spDialog.setScaleX(Global.m_rScaleX * 0.7f);
		spDialog.setScaleY(Global.m_rScaleY * 0.7f);
		spDialog.setPosition(Global.m_rWidth / 2.0f, Global.m_rHeight/ 2.0f);
		addChild(spDialog, 10);
		spDialog.setVisible(false);

		// The previous round's players are released before this round makes its own.
		if(g_cow != null)
		{
			g_cow.release();
		}
		if(g_click != null)
		{
			g_click.release();
		}
		g_cow = MediaPlayer.create(Director.sharedDirector().getActivity().getApplicationContext(), R.raw.bull);//加载上拉音效
		g_click = MediaPlayer.create(Director.sharedDirector().getActivity().getApplicationContext(), R.raw.pip);//加载按键点击音效
	}

	public void onPlay(float dt)
	{
		if(state == GameState.state_before)
		{
			Global.bVictory = false;
			 spDialog.setVisible(false);
		     itemNo.setVisible(false);
		     itemYes.setVisible(false);
			// The arrow rests at the left bound, so this step moves it past that bound and the
			// clamp below starts play on the same tick.
			spIndi.setPosition(spIndi.getPositionX() - (10 * Global.m_rScaleX), spIndi.getPositionY());
			if(spIndi.getPositionX() < Global.m_rWidth / 2.0f - M_CHANGE_INDIX * Global.m_rScaleX)
			{
				spIndi.setPosition(Global.m_rWidth / 2.0f - M_CHANGE_INDIX * Global.m_rScaleX, Global.m_rHeight/ 2.0f - M_CHANGE_INDIHIGH * Global.m_rScaleY);
				state = GameState.state_start;
			}

			if(spIndi.getPositionX() >= Global.m_rWidth / 2.0f + M_CHANGE_INDIX * Global.m_rScaleX)
			{
				spIndi.setPosition(Global.m_rWidth / 2.0f + M_CHANGE_INDIX * Global.m_rScaleX, Global.m_rHeight/ 2.0f - M_CHANGE_INDIHIGH * Global.m_rScaleY);
			}
		}
		else if(state == GameState.state_start)
		{
			if(nivel < 0)
			{
				nivel = 0;
			}
			nTime ++;
			// Worked example: from rest with k = 0.01, nivel becomes -1.01 and k 0.02, so the
			// arrow drops below the left bound and is clamped back to offset 0; after a tap it
			// falls by 1 + k per tick.
			nivel = nivel - 1 - k;
			k    += 0.01f;
			spIndi.setPosition(Global.m_rWidth / 2.0f - M_CHANGE_INDIX * Global.m_rScaleX + nivel * Global.m_rScaleX,
						   	spIndi.getPositionY());

			if(spIndi.getPositionX() < Global.m_rWidth / 2.0f - M_CHANGE_INDIX * Global.m_rScaleX)
			{
				   spIndi.setPosition(Global.m_rWidth / 2.0f - M_CHANGE_INDIX * Global.m_rScaleX, Global.m_rHeight/ 2.0f - M_CHANGE_INDIHIGH * Global.m_rScaleY);
				   nivel = 0;
			}

			// Reaching the right bound ends the round, and the next check decides whether it came
			// within the limit.
			if(spIndi.getPositionX() >= Global.m_rWidth / 2.0f + M_CHANGE_INDIX * Global.m_rScaleX)
			{
				spIndi.setPosition(Global.m_rWidth / 2.0f + M_CHANGE_INDIX * Global.m_rScaleX, Global.m_rHeight/ 2.0f - M_CHANGE_INDIHIGH * Global.m_rScaleY);
				state = GameState.state_end;
			}

			// With nLimitTime 500, tick 500 can still win, while tick 501 ends the round as a loss
			// whatever the arrow's position.
			if(nTime <= Global.nLimitTime && state == GameState.state_end)
			{
				Global.bVictory = true;
				spV.setVisible(true);
				state = GameState.state_end;
			}

			if(nTime > Global.nLimitTime)
			{
				    state = GameState.state_end;
				    Global.bVictory = false;
			}
			// The figure is redrawn only while playing, so it holds its last frame in the other
			// states.
			drawArm();
			drawHead();

		}
		else if(state == GameState.state_end)
		{
			// The dialog and its buttons are shown again on each tick while the win stands; only
			// onPress2 or onPress3 leave this state.
			if(Global.bVictory == true)
			{
				 spDialog.setVisible(true);
				 itemNo.setVisible(true);
                 itemYes.setVisible(true);
			}
			else
			{
				Scene scene = Scene.node();
		   		scene.addChild(new GameOverLayer());
		   		Director.sharedDirector().replaceScene(scene);
			}
		}
		// The tick label is refreshed on every tick in every state.
		String strlabTime = String.format("%d", nTime);
        labTime.setString(strlabTime);
	}

	/**
	 * Taps are ignored in state_before; each counted tap adds 45 + k to the arrow offset and shows
	 * the new tap count in labScore.
	 */
	public void onPress()
	{
		if(state != GameState.state_before)
		{
			toques ++;
			nivel = nivel + 45 + k;
			String strlabScore = String.format("%d", toques);
	        labScore.setString(strlabScore);
			g_click.start();
		}
	}

	/**
	 * Leaves for a new main menu, which releases and re-creates its own players and starts its
	 * background music.
	 */
	public void onPress1()
	{
		itemMenu.setScaleX(Global.m_rScaleX * 1.3f);
        itemMenu.setScaleY(Global.m_rScaleY * 1.3f);
		Scene  scene  = Scene.node();
		scene.addChild(new MainMenuLayer());
		Director.sharedDirector().replaceScene(scene);
		g_click.start();
	}

	/**
	 * No button: after a win only, resets the round and replays it at the level and limit saved at
	 * construction, with the limit held at 80 or more.
	 */
	public void onPress2()
	{
		if(Global.bVictory == true)
		{
			nScore = 0;
	        nTime  = 0;
			k     = 0.01f;
			toques = 0;
			nivel  = 0 ;
			spIndi.setPosition(Global.m_rWidth / 2.0f - M_CHANGE_INDIX * Global.m_rScaleX,
					            Global.m_rHeight/ 2.0f - M_CHANGE_INDIHIGH * Global.m_rScaleY);
			spV.setVisible(false);
			Global.nLevel     = nPreLevel;
			Global.nLimitTime = nPreLimitTime;

			if(Global.nLimitTime < 80)
			{
				Global.nLimitTime = 80 ;
			}
			state            = GameState.state_before;
			nTime            = 0;

			g_click.start();
			String strlabScore = String.format("%d", toques);
	        labScore.setString(strlabScore);
			String strlabTime = String.format("%d", nTime);
	        labTime.setString(strlabTime);
	        String strlevel = String.format("Level  %d", Global.nLevel);
	        labLevel.setString(strlevel);
	        String strLimit = String.format("Limit time   %d", Global.nLimitTime);
	        labLimitTime.setString(strLimit);
		}
	}

	/**
	 * Yes button: after a win only, resets the round and advances a level with 10 fewer ticks
	 * allowed, never below 80; from 500 the limit reaches 80 after 42 advances and stays there.
	 */
	public void onPress3()
	{
		if(Global.bVictory==true)
		{
			nScore = 0;
	        nTime  = 0;
			k      = 0.01f;
			toques = 0;
			nivel  = 0 ;
			spIndi.setPosition(Global.m_rWidth / 2.0f - M_CHANGE_INDIX * Global.m_rScaleX, Global.m_rHeight/ 2.0f - M_CHANGE_INDIHIGH * Global.m_rScaleY);
			spV.setVisible(false);
			Global.nLevel++;
			Global.nLimitTime = Global.nLimitTime - 10;

			if(Global.nLimitTime < 80)
			{
				Global.nLimitTime = 80 ;
			}
			// On the next tick state_before hides the dialog and clears Global.bVictory.
			state = GameState.state_before;
			g_click.start();

			nTime = 0;
			String strlabScore = String.format("%d", toques);
	        labScore.setString(strlabScore);
			String strlabTime = String.format("%d", nTime);
	        labTime.setString(strlabTime);
	        String strlevel = String.format("Level  %d", Global.nLevel);
	        labLevel.setString(strlevel);
	        String strLimit = String.format("Limit time   %d", Global.nLimitTime);
	        labLimitTime.setString(strLimit);
		}
	}

	/**
	 * Arm height is centre + 32 * m_rScaleY (the integer -65 / 2 is -32), plus the arrow's
	 * distance from the left bound divided by 30 times m_rScaleY; at the right bound that distance
	 * is 280 * m_rScaleX.
	 */
	public void drawArm()
	{
		if(spArm != null)
		{
			float  rY = Math.abs(spIndi.getPositionX() - (Global.m_rWidth / 2.0f - M_CHANGE_INDIX * Global.m_rScaleX));

			spArm.setPosition(Global.m_rWidth / 2.0f, Global.m_rHeight/ 2.0f - M_CHANGE_ARMHIGH / 2 * Global.m_rScaleY
								+ rY / 30 * Global.m_rScaleY);
		}
	}

	/**
	 * Rebuilds the head on each call: cara2.png for nTime 0 to 10, 30 to 40 and so on in each
	 * 30-tick cycle, cara1.png otherwise, tilted -10 degrees for the first 9 ticks of each 20-tick
	 * cycle.
	 */
	public void drawHead()
	{
		if(((nTime % 30 >= 0) && (nTime % 30 <= 10)))
		{
			if(spHead != null)
			{
				// The old head is removed before the new one is added, so only one head child
				// stays at z-order 2.
				removeChild(spHead, true);
				spHead = null;

				spHead  = Sprite.sprite("cara2.png");
				spHead.setScaleX(Global.m_rScaleX);
				spHead.setScaleY(Global.m_rScaleY);
				spHead.setPosition(Global.m_rWidth / 2.0f, Global.m_rHeight/ 2.0f - M_CHANGE_HEADHIGH * Global.m_rScaleY);
				addChild(spHead, 2);
			}
		}
		else
		{
			if(spHead != null)
			{
				removeChild(spHead, true);
				spHead = null;
				spHead  = Sprite.sprite("cara1.png");
				spHead.setScaleX(Global.m_rScaleX);
				spHead.setScaleY(Global.m_rScaleY);
				spHead.setPosition(Global.m_rWidth / 2.0f, Global.m_rHeight/ 2.0f - M_CHANGE_HEADHIGH * Global.m_rScaleY);
				addChild(spHead, 2);
			}
		}

		if(((nTime % 20 >= 0) && (nTime % 20 <= 8)))
		{
			spHead.setRotation(-10);
		}
		else
		{
			spHead.setRotation(0);
		}

		// The sound plays on ticks 1, 81, 161 and so on, once per 80-tick cycle.
		if(nTime % 80 == 1)
		{
			g_cow.start();//播放上拉音效
		}
	}
}
