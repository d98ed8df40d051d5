// Stand-in for the cocos2d engine (see README): a node that keeps a text; nothing is drawn.
package org.cocos2d.nodes;

import org.cocos2d.types.CCColor3B;

public class Label extends CocosNode {
	private String text;
	private final String fontName;
	private final float fontSize;
	private CCColor3B color = new CCColor3B(255, 255, 255);

	private Label(String text, String fontName, float fontSize) {
		this.text = text;
		this.fontName = fontName;
		this.fontSize = fontSize;
	}

	public static Label label(String text, String fontName, float fontSize) {
		return new Label(text, fontName, fontSize);
	}

	public void setString(String text) {
		this.text = text;
	}

	public String getString() {
		return text;
	}

	public void setColor(CCColor3B color) {
		this.color = color;
	}
}
