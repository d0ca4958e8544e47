/*
 * Decides whether the player is away from the game. Each call to sample checks the movement, jump,
 * attack and use keys, and compares the player's position and rotation with the previous call; any
 * of these moves the activity time forward. Idle is true while the window is unfocused or
 * minimized, or once 30 seconds pass without activity, so sample must be called repeatedly for
 * isIdle to stay current.
 */
package dev.dordarix.client.idle;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;

public final class IdleStateController {
    private static final long IDLE_TIMEOUT_MS = 30_000L;

    private long lastActivityMillis = System.currentTimeMillis();
    /**
     * Starts at the origin, so the first sample with a player counts as movement unless the player
     * stands exactly there.
     */
    private Vec3 lastPosition = Vec3.ZERO;
    private float lastYRot;
    private float lastXRot;
    private boolean idle;

    public void reset() {
        this.lastActivityMillis = System.currentTimeMillis();
        this.lastPosition = Vec3.ZERO;
        this.lastYRot = 0.0F;
        this.lastXRot = 0.0F;
        this.idle = false;
    }

    public void sample(Minecraft client) {
        long now = System.currentTimeMillis();
        LocalPlayer player = client.player;
        boolean windowInactive = !client.isWindowActive() || client.getWindow().isMinimized();
        boolean inputActive = client.options.keyUp.isDown()
                || client.options.keyDown.isDown()
                || client.options.keyLeft.isDown()
                || client.options.keyRight.isDown()
                || client.options.keyJump.isDown()
                || client.options.keyAttack.isDown()
                || client.options.keyUse.isDown();
        boolean cameraMoved = false;

        // With no player, camera movement stays false and the stored pose is kept, so only held
        // keys can hold off the timeout.
        if (player != null) {
            cameraMoved = !player.position().equals(this.lastPosition)
                    || player.getYRot(1.0F) != this.lastYRot
                    || player.getXRot(1.0F) != this.lastXRot;
            this.lastPosition = player.position();
            this.lastYRot = player.getYRot(1.0F);
            this.lastXRot = player.getXRot(1.0F);
        }

        if (inputActive || cameraMoved) {
            this.lastActivityMillis = now;
        }

        // Example: last activity at 10,000 ms and now at 40,000 ms gives 30,000, which meets the
        // timeout; an unfocused window sets idle whatever the timer says.
        this.idle = windowInactive || (now - this.lastActivityMillis) >= IDLE_TIMEOUT_MS;
    }

    public boolean isIdle() {
        return this.idle;
    }
}
