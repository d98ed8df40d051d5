/*
 * Drives the whole app through Robolectric. Each test launches main afresh, feeds it taps and
 * clock ticks, and reads the labels, sprites and MediaPlayers that the layers expose. Taps are
 * given in the 480x320 base layout and scaled to view pixels. The stub Director then turns their y
 * back up from the bottom before the layers see them. A tick idles the paused main looper for 16
 * ms, the stub Director's frame period, so each tick runs one frame of scheduled callbacks. Static
 * game state outlives the activity, so it is reset around every test, and the last tests call
 * PlayLayer's handlers directly to pin its rules.
 */
package com.JalveRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Scene;
import org.cocos2d.transitions.TransitionScene;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The game's jobs, played from the launch of main with taps on its view and ticks of its clock,
 * then the rules of a round that they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class GameTest {
	/**
	 * Kept so tests can pause, resume and destroy the same activity that setup() started.
	 */
	private ActivityController<main> controller;
	private View view;

	@Before
	public void launch() {
		// Robolectric's ShadowMediaPlayer rejects a data source it has no MediaInfo for, so every
		// sound the game loads gets an empty one.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// Globals keep their values between tests in one JVM, so every test starts at level 1 with
		// a limit of 500. The old players are cleared so a player from an earlier test is not read
		// by mistake.
		Global.nLevel = 1;
		Global.nLimitTime = 500;
		PlayLayer.g_cow = null;
		GameOverLayer.g_over = null;
		// setup() takes the activity through create, start and resume, so the main menu scene is
		// already running when a test body begins.
		controller = Robolectric.buildActivity(main.class).setup();
		// The game's view: its touches reach Director.touch, and its height is used to flip y both
		// here and in the Director.
		view = ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	@After
	public void resetSceneIndex() {
		// main.nSceneIdx is static and the transition test changes it, so it is put back for later
		// tests.
		main.nSceneIdx = 0;
	}

	private void ticks(int n) {
		// 16 ms matches the stub Director's frame delay, and every frame reposts itself 16 ms
		// ahead. So n ticks run n frames, and nothing runs between ticks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16L * n));
	}

	// A tap at a point given in base units of the 480x320 layout, in engine coordinates.
	private void tap(float x, float y) {
		// Worked case: with a scale of 2, tap(80, 50) lands at view x 160 and y height − 100.
		// Director.touch flips that back to 100, which is 50 × 2 in engine units.
		float viewX = x * Global.m_rScaleX;
		float viewY = view.getHeight() - y * Global.m_rScaleY;
		// Both events share one time and point, so the Menu stub finds the same item under the
		// down and the up and activates it.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, viewX, viewY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, viewX, viewY, 0));
	}

	private CocosNode layer() {
		// Assumes the running scene's first child is the screen's layer.
		return Director.sharedDirector().getRunningScene().getChildren().get(0);
	}

	private PlayLayer play() {
		// (80, 50) is the play button; the play screen is in place at once, with no frame needed.
		tap(80, 50);
		return (PlayLayer) layer();
	}

	// Starts the round, then seven taps in one tick carry the arrow past the right end.
	private PlayLayer win() {
		PlayLayer play = (PlayLayer) layer();
		// The first frame after the play screen opens starts the round; taps before it are
		// ignored.
		ticks(1);
		for (int i = 0; i < 7; i++) {
			// Taps are dispatched synchronously without moving the clock, so all seven land
			// between the same two frames.
			tap(380, 40);
		}
		// Two more frames are enough for the win to be shown.
		ticks(2);
		return play;
	}

	@Test
	public void startShowsTheMainMenuWithLoopingMusic() {
		DisplayMetrics metrics = new DisplayMetrics();
		controller.get().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		assertTrue(layer() instanceof MainMenuLayer);
		// The full display size is kept and the scale derives from the 480x320 base. For example,
		// an 800x480 display gives a scale X of 800/480 ≈ 1.667 and a scale Y of 480/320 = 1.5.
		assertEquals(metrics.widthPixels, Global.m_rWidth, 0);
		assertEquals(metrics.heightPixels, Global.m_rHeight, 0);
		assertEquals(metrics.widthPixels / 480.0f, Global.m_rScaleX, 1e-6);
		assertEquals(metrics.heightPixels / 320.0f, Global.m_rScaleY, 1e-6);
		assertTrue(MainMenuLayer.g_bg.isPlaying());
		assertTrue(MainMenuLayer.g_bg.isLooping());
	}

	@Test
	public void playButtonOpensThePlayScreen() {
		PlayLayer play = play();
		assertTrue(MainMenuLayer.g_click.isPlaying());
		// The labels are spelled with two spaces after "Level" and three after "Limit time".
		assertEquals("Level  1", play.labLevel.getString());
		assertEquals("Limit time   500", play.labLimitTime.getString());
	}

	@Test
	public void gameCenterButtonOnlyClicks() {
		CocosNode menu = layer();
		// (80, 100) is the game centre button; finding the same layer afterwards shows it opens
		// nothing.
		tap(80, 100);
		assertTrue(MainMenuLayer.g_click.isPlaying());
		assertSame(menu, layer());
	}

	@Test
	public void roundMovesTheArrowWithTapsAndTicks() {
		PlayLayer play = play();
		float left = play.spIndi.getPositionX();
		float arm = play.spArm.getPositionY();
		// Tapped before the first tick, while the round has not started, so the score stays 0.
		tap(380, 40);
		assertEquals("0", play.labScore.getString());
		// The first tick starts the round and its sound; the second is the first counted one.
		ticks(2);
		assertTrue(PlayLayer.g_cow.isPlaying());
		tap(380, 40);
		tap(380, 40);
		assertEquals("2", play.labScore.getString());
		ticks(1);
		float pushed = play.spIndi.getPositionX();
		// Expected push in base units after two taps and one frame: 90 + 2 × 0.02 − 1 − 0.02 =
		// 89.02, scaled by m_rScaleX.
		assertEquals(left + (90 + 2 * 0.02f - 1 - 0.02f) * Global.m_rScaleX, pushed, 1e-3);
		assertTrue(play.spArm.getPositionY() != arm);
		ticks(1);
		// With no taps the arrow moves left, and by more each frame.
		float drift1 = pushed - play.spIndi.getPositionX();
		pushed = play.spIndi.getPositionX();
		ticks(1);
		assertTrue(pushed - play.spIndi.getPositionX() > drift1);
		// Five ticks since the first tap: the first started the round and the other four were
		// counted.
		assertEquals("4", play.labTime.getString());
	}

	@Test
	public void reachingTheRightEndInTimeWins() {
		play();
		PlayLayer play = win();
		assertTrue(Global.bVictory);
		assertTrue(play.spV.getVisible());
		assertTrue(play.spDialog.getVisible());
		assertTrue(play.itemYes.getVisible());
		assertTrue(play.itemNo.getVisible());
	}

	@Test
	public void yesAfterAWinGoesToTheNextLevel() {
		play();
		PlayLayer play = win();
		// (322, 79) is the Yes button: the level goes up by one and the limit falls by 10, from
		// 500 to 490.
		tap(322, 79);
		assertEquals(2, Global.nLevel);
		assertEquals(490, Global.nLimitTime);
		assertEquals("Level  2", play.labLevel.getString());
		assertEquals("Limit time   490", play.labLimitTime.getString());
		// After two ticks the dialog is gone, and the new round's first counted tick shows time 1.
		ticks(2);
		assertFalse(play.spDialog.getVisible());
		assertEquals("1", play.labTime.getString());
	}

	@Test
	public void noAfterAWinReplaysFromTheOpeningLevel() {
		play();
		PlayLayer play = win();
		// Yes once, reaching level 2 with limit 490, then a second win. (162, 79) is No, which
		// puts back level 1 and limit 500.
		tap(322, 79);
		win();
		tap(162, 79);
		assertEquals(1, Global.nLevel);
		assertEquals(500, Global.nLimitTime);
		assertEquals("Level  1", play.labLevel.getString());
		assertEquals("Limit time   500", play.labLimitTime.getString());
		ticks(2);
		assertEquals("1", play.labTime.getString());
	}

	@Test
	public void menuButtonReturnsToTheMainMenu() {
		MediaPlayer music = MainMenuLayer.g_bg;
		play();
		MediaPlayer cow = PlayLayer.g_cow;
		MediaPlayer click = PlayLayer.g_click;
		// (50, 40) is the menu button; the old menu's player stops, and a new one plays as g_bg.
		tap(50, 40);
		assertTrue(layer() instanceof MainMenuLayer);
		assertFalse(music.isPlaying());
		assertTrue(MainMenuLayer.g_bg.isPlaying());
		// Once the next play screen opens, the previous round's cow and click players are in END,
		// the state ShadowMediaPlayer enters on release().
		play();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(cow).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(click).getState());
	}

	@Test
	public void timePastTheLimitLoses() {
		play();
		// The play screen is still showing 502 ticks after the tap. The 503rd tick shows
		// GameOverLayer, with the menu music stopped and the game-over sound playing.
		ticks(502);
		assertTrue(layer() instanceof PlayLayer);
		ticks(1);
		assertTrue(layer() instanceof GameOverLayer);
		assertFalse(MainMenuLayer.g_bg.isPlaying());
		assertTrue(GameOverLayer.g_over.isPlaying());
	}

	@Test
	public void gameOverLeavesOnATouchAfterFiftyTicksOnce() {
		play();
		ticks(503);
		// The game-over screen has had 49 frames here, and a tap on it is ignored.
		ticks(49);
		tap(240, 160);
		assertTrue(layer() instanceof GameOverLayer);
		// On the 50th frame a tap leaves for the main menu. A further tap at the same point
		// changes nothing, so the exit happens only once.
		ticks(1);
		tap(240, 160);
		CocosNode menu = layer();
		assertTrue(menu instanceof MainMenuLayer);
		tap(240, 160);
		assertSame(menu, layer());
	}

	@Test
	public void pauseStopsSoundsAndClockUntilResumed() {
		PlayLayer play = play();
		ticks(2);
		// Pausing silences the music and the cow sound and stops frames, so ten ticks leave the
		// time at 1; after resume, one tick counts again.
		controller.pause();
		assertFalse(MainMenuLayer.g_bg.isPlaying());
		assertFalse(PlayLayer.g_cow.isPlaying());
		ticks(10);
		assertEquals("1", play.labTime.getString());
		controller.resume();
		ticks(1);
		assertEquals("2", play.labTime.getString());
	}

	@Test
	public void destroyStopsSounds() {
		play();
		ticks(2);
		controller.destroy();
		assertFalse(MainMenuLayer.g_bg.isPlaying());
		assertFalse(PlayLayer.g_cow.isPlaying());
	}

	@Test
	public void newSceneBuildsTheConfiguredTransition() {
		// The built transition is an instance of the class at nSceneIdx, holding next as its
		// inScene; an index equal to the array's length gives null.
		Scene next = Scene.node();
		TransitionScene transition = main.newScene(0.5f, next);
		assertTrue(transition.getClass() == GameConfig.transitions[0]);
		assertSame(next, transition.getInScene());
		main.nSceneIdx = GameConfig.transitions.length;
		assertNull(main.newScene(0.5f, next));
	}

	@Test
	public void tapsAreIgnoredWhileTheArrowReturns() {
		PlayLayer play = play();
		// Called straight after the play screen opens, before any tick, while the round ignores
		// presses, so neither the tap count toques nor nivel moves.
		play.onPress();
		assertEquals(0, play.toques);
		assertEquals(0, play.nivel, 0);
	}

	@Test
	public void yesAndNoAreIgnoredBeforeAWin() {
		PlayLayer play = play();
		// Level 3 is set only so that any change by onPress3 (Yes) or onPress2 (No) would show;
		// without a win, neither acts.
		Global.nLevel = 3;
		play.onPress3();
		play.onPress2();
		assertEquals(3, Global.nLevel);
		assertEquals(500, Global.nLimitTime);
	}

	@Test
	public void limitTimeNeverFallsUnder80() {
		PlayLayer play = play();
		Global.bVictory = true;
		// Yes from 85 would give 75, which is held at 80. No then restores the limit from
		// nPreLimitTime, and 75 is again held at 80.
		Global.nLimitTime = 85;
		play.onPress3();
		assertEquals(80, Global.nLimitTime);
		Global.bVictory = true;
		play.nPreLimitTime = 75;
		play.onPress2();
		assertEquals(80, Global.nLimitTime);
	}

	@Test
	public void finishOnTheLimitTickWinsAndOneLaterLoses() {
		PlayLayer play = play();
		// Forces a started round with nivel at 300. With the limit at 500, one onPlay at nTime 499
		// wins.
		play.state = PlayLayer.GameState.state_start;
		play.nTime = Global.nLimitTime - 1;
		play.nivel = 300;
		play.onPlay(0.016f);
		assertTrue(Global.bVictory);

		// Global.bVictory is still true from the first half, so the false below shows that this
		// onPlay, at nTime 500, cleared it.
		play.state = PlayLayer.GameState.state_start;
		play.nTime = Global.nLimitTime;
		play.nivel = 300;
		play.onPlay(0.016f);
		assertFalse(Global.bVictory);
	}
}
