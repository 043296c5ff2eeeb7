// Stand-in of the Bukkit server API (no registry serves it): a creature that can be a baby or an adult.
package org.bukkit.entity;

public interface Ageable extends Creature {
    int getAge();
    void setAge(int age);
    void setBaby();
    void setAdult();
    boolean isAdult();
}
