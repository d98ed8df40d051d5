// Stand-in for the cocos2d engine (see README): a button of two images from assets/ that calls a
// method of its target by name.
package org.cocos2d.menus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.nodes.CocosNode;
import org.cocos2d.nodes.Sprite;

public class MenuItemImage extends CocosNode {
	private final Sprite normalImage;
	private final Sprite selectedImage;
	private final Object target;
	private final Method selector;

	private MenuItemImage(String normal, String selected, Object target, String selector) {
		normalImage = Sprite.sprite(normal);
		selectedImage = Sprite.sprite(selected);
		addChild(normalImage);
		addChild(selectedImage);
		setSelected(false);
		this.target = target;
		try {
			this.selector = target.getClass().getMethod(selector);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(selector, e);
		}
	}

	public static MenuItemImage item(String normal, String selected, Object target, String selector) {
		return new MenuItemImage(normal, selected, target, selector);
	}

	void setSelected(boolean selected) {
		normalImage.setVisible(!selected);
		selectedImage.setVisible(selected);
	}

	// Whether the point lies inside the normal image, scaled, around the item's position.
	boolean contains(float x, float y) {
		return Math.abs(x - getPositionX()) <= normalImage.getWidth() * getScaleX() / 2
				&& Math.abs(y - getPositionY()) <= normalImage.getHeight() * getScaleY() / 2;
	}

	void activate() {
		try {
			selector.invoke(target);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		}
	}
}
