// Stand-in for the cocos2d engine (see README): a node that shows an image from assets/.
package org.cocos2d.nodes;

import android.graphics.Bitmap;

public class Sprite extends CocosNode {
	private final Bitmap texture;

	private Sprite(Bitmap texture) {
		this.texture = texture;
	}

	public static Sprite sprite(String name) {
		return new Sprite(TextureManager.sharedTextureManager().addImage(name));
	}

	public float getWidth() {
		return texture.getWidth();
	}

	public float getHeight() {
		return texture.getHeight();
	}
}
