/*
 * Hooks the start of Mob.customServerAiStep and cancels the rest of that step whenever the
 * throttle controller reports that the mob should skip this tick.
 */
package dev.dordarix.mixin;

import dev.dordarix.entity.EntityThrottleController;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Mob.class)
abstract class MobEntityMixin {
	@Inject(method = "customServerAiStep", at = @At("HEAD"), cancellable = true)
	private void dordarix$skipDistantAiTick(ServerLevel level, CallbackInfo ci) {
		// The cast goes through Object because the mixin class is not declared as a subtype of
		// Mob.
		Mob mob = (Mob) (Object) this;
		if (EntityThrottleController.shouldSkipAiTick(mob, level)) {
			ci.cancel();
		}
	}
}
