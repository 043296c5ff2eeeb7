// Stand-in of the Bukkit server API (no registry serves it): something that has attributes.
package org.bukkit.attribute;

public interface Attributable {
    AttributeInstance getAttribute(Attribute attribute);
}
