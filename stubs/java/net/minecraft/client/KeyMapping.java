package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

/** Stand-in for Minecraft's KeyMapping: a keybind's name, its default key and its current key. */
public class KeyMapping {
	private final String name;
	private final InputConstants.Key defaultKey;
	private InputConstants.Key key;

	public KeyMapping(String name, String defaultKey) {
		this.name = name;
		this.defaultKey = InputConstants.getKey(defaultKey);
		this.key = this.defaultKey;
	}

	public String getName() {
		return this.name;
	}

	public InputConstants.Key getDefaultKey() {
		return this.defaultKey;
	}

	public InputConstants.Key getKey() {
		return this.key;
	}

	public void setKey(InputConstants.Key key) {
		this.key = key;
	}
}
