/*
 * Exposes a setter for KeyMapping's defaultKey field so KeyMappingMixin can replace a keybind's
 * default key after construction.
 */
package com.ixvolin.packdefaults.mixin;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(KeyMapping.class)
public interface KeyMappingAccessor {
	// defaultKey is final, so the setter needs @Mutable.
	@Mutable
	@Accessor("defaultKey")
	void zanprospackdefaults$setDefaultKey(InputConstants.Key key);
}
