// Stand-in for the cocos2d engine (see README): a layer of menu items; a touch that goes down and
// comes up on a visible item activates it.
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.layers.Layer;
import org.cocos2d.nodes.CocosNode;

public class Menu extends Layer {
	private MenuItemImage selectedItem;

	/**
	 * Leaves the menu at (0, 0), where cocos2d's Menu.menu centres it on the screen.
	 */
	public static Menu menu(MenuItemImage... items) {
		Menu menu = new Menu();
		menu.isTouchEnabled_ = true;
		for (MenuItemImage item : items) {
			menu.addChild(item);
		}
		return menu;
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		selectedItem = itemAt(event);
		if (selectedItem == null) {
			return false;
		}
		selectedItem.setSelected(true);
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		MenuItemImage item = selectedItem;
		selectedItem = null;
		if (item == null) {
			return false;
		}
		item.setSelected(false);
		if (item == itemAt(event)) {
			item.activate();
		}
		return true;
	}

	private MenuItemImage itemAt(MotionEvent event) {
		float x = event.getX() - getPositionX();
		float y = event.getY() - getPositionY();
		for (CocosNode child : getChildren()) {
			MenuItemImage item = (MenuItemImage) child;
			if (item.getVisible() && item.contains(x, y)) {
				return item;
			}
		}
		return null;
	}
}
