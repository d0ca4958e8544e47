// Stand-in for Minecraft: a mob with its flags, whose server AI step counts the steps it ran.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public class Mob extends Entity {
	/** (host) The flags the game sets through naming, leads and riding. */
	public boolean persistenceRequired;
	public boolean leashed;
	public Entity vehicle;
	/** (host) How many AI steps ran. */
	public int aiSteps;
	private final List<Entity> passengers = new ArrayList<>();
	private final EntityType type;

	public Mob(EntityType type, Vec3 position) {
		super(position);
		this.type = type;
	}

	public boolean requiresCustomPersistence() {
		return this.persistenceRequired;
	}

	public boolean isLeashed() {
		return this.leashed;
	}

	public boolean isPassenger() {
		return this.vehicle != null;
	}

	public List<Entity> getPassengers() {
		return this.passengers;
	}

	public EntityType getType() {
		return this.type;
	}

	/** (host) One server tick of this mob: it ages, then runs its AI step. */
	public void tick(ServerLevel level) {
		this.tickCount++;
		customServerAiStep(level);
	}

	protected void customServerAiStep(ServerLevel level) {
		this.aiSteps++;
	}
}
