// Stand-in of server internals (no registry serves it): the server-side mob; D()/G()/J() are the navigation getter of
// the 1.19 R1, 1.19 R3 and 1.20 R1 mappings.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.navigation.NavigationAbstract;

public class EntityInsentient extends EntityLiving {
    private final NavigationAbstract navigation = new NavigationAbstract(this);

    public NavigationAbstract D() {
        return navigation;
    }

    public NavigationAbstract G() {
        return navigation;
    }

    public NavigationAbstract J() {
        return navigation;
    }
}
