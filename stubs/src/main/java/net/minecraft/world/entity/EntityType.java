// Stand-in for Minecraft: the kind of an entity.
package net.minecraft.world.entity;

public final class EntityType {
	public static final EntityType VILLAGER = new EntityType("villager");
	public static final EntityType ZOMBIE = new EntityType("zombie");

	private final String id;

	private EntityType(String id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return this.id;
	}
}
