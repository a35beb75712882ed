package com.ixvolin.packdefaults;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Shared constants and the list of one-time default changes this pack makes. */
public final class PackDefaults {
	public static final String MOD_ID = "zanpros_pack_defaults";
	public static final Logger LOGGER = LoggerFactory.getLogger("IxvoLin's Pack Defaults");

	/**
	 * A keybind whose default should change for players of this pack.
	 *
	 * <p>{@code id} names the change in the applied-defaults record; {@code keyMapping} is the keybind's name,
	 * stored as {@code key_<keyMapping>} in options.txt.
	 */
	public record KeyDefault(String id, String modId, String keyMapping, String oldDefault, String newDefault) {}

	/** A top-level {@code key = true/false} setting in a mod's toml config, changed once from one value. */
	public record TomlBooleanDefault(String id, String modId, String fileName, String key, boolean from, boolean to) {}

	/**
	 * Entries are matched by keyMapping in newDefaultKeyFor; with two entries for one keybind,
	 * only the first one's newDefault is used.
	 */
	public static final List<KeyDefault> KEY_DEFAULTS = List.of(
			// Moves AutoFish's open-settings key from V to the grave accent key.
			new KeyDefault("autofish_open_gui_key", "autofish", "key.autofish.open_gui", "key.keyboard.v", "key.keyboard.grave.accent"));

	/**
	 * The change is made only while the key still holds from, so a value the player chose is kept.
	 */
	public static final List<TomlBooleanDefault> TOML_DEFAULTS = List.of(
			// Turns off Healthbars' gui_rendering while it is still on.
			new TomlBooleanDefault("healthbars_gui_rendering_off", "healthbars", "healthbars-client.toml", "gui_rendering", true, false));

	private PackDefaults() {}

	/** The pack's default for the keybind with this name, or null when there is no default to apply. */
	public static String newDefaultKeyFor(String keyMappingName) {
		for (KeyDefault keyDefault : KEY_DEFAULTS) {
			if (keyDefault.keyMapping().equals(keyMappingName)) {
				return keyDefault.newDefault();
			}
		}

		return null;
	}
}
