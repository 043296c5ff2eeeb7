// Stand-in of server internals (no registry serves it): the server-side living entity.
package net.minecraft.world.entity;

public class EntityLiving extends Entity {
}
