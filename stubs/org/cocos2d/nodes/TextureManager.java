// Stand-in for the cocos2d engine (see README): a cache of the images in assets/, by name.
package org.cocos2d.nodes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class TextureManager {
	private static final TextureManager shared = new TextureManager();
	private final Map<String, Bitmap> textures = new HashMap<String, Bitmap>();

	public static TextureManager sharedTextureManager() {
		return shared;
	}

	/**
	 * Returns a decoded Bitmap, where cocos2d's TextureManager returns a Texture2D.
	 */
	public Bitmap addImage(String name) {
		Bitmap texture = textures.get(name);
		if (texture == null) {
			try (InputStream in = Director.sharedDirector().getActivity().getAssets().open(name)) {
				texture = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				throw new IllegalArgumentException(name, e);
			}
			textures.put(name, texture);
		}
		return texture;
	}

	public void removeAllTextures() {
		textures.clear();
	}
}
