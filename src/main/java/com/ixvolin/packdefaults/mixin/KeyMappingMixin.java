package com.ixvolin.packdefaults.mixin;

import com.mojang.blaze3d.platform.InputConstants;
import com.ixvolin.packdefaults.PackDefaults;

import net.minecraft.client.KeyMapping;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyMapping.class)
public abstract class KeyMappingMixin {
	/**
	 * Runs at the end of every keybind constructor and, for keybinds the pack lists, replaces both the default
	 * key and the current key with the pack's default.
	 */
	@Inject(method = "<init>*", at = @At("RETURN"))
	private void zanprospackdefaults$replaceDefaultKey(CallbackInfo callback) {
		KeyMapping self = (KeyMapping) (Object) this;
		// Runs for every keybind constructed, so the lookup returns null for all but the listed
		// ones.
		String newDefault = PackDefaults.newDefaultKeyFor(self.getName());

		if (newDefault == null) {
			return;
		}

		InputConstants.Key key = InputConstants.getKey(newDefault);
		((KeyMappingAccessor) self).zanprospackdefaults$setDefaultKey(key);
		// The current key is set too, because a keybind not yet saved in options.txt would
		// otherwise keep the old default as its binding.
		self.setKey(key);
	}
}
