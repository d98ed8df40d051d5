/*
 * Holds screen size, scale factors and level progress as statics that the layers read and update
 * directly.
 */
package com.JalveRa;

public class Global {
	public static float m_rWidth  = 0.0f;  //屏幕的宽
	public static float m_rHeight = 0.0f; //屏幕的高
	public static float m_rScaleX = 0.0f; //屏幕的x的scalex
	public static float m_rScaleY = 0.0f;      //屏幕的y的scaley
	public static boolean bVictory = false;
	public static int nLevel     = 1;
	public static int nLimitTime = 500;
}
