package com.mojang.blaze3d.platform;

/** Stand-in for Minecraft's InputConstants: a key is known only by its name, such as key.keyboard.v. */
public final class InputConstants {
	private InputConstants() {}

	public static Key getKey(String name) {
		return new Key(name);
	}

	public record Key(String name) {
		@Override
		public String toString() {
			return this.name;
		}
	}
}
