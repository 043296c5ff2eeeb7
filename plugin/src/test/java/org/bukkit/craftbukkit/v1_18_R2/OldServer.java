package org.bukkit.craftbukkit.v1_18_R2;

import java.io.File;

import org.bukkit.craftbukkit.v1_19_R1.CraftServer;

/** A server whose package carries the version tag v1_18_R2, which the plug-in does not support. */
public class OldServer extends CraftServer {
	public OldServer(File serverDir) {
		super(serverDir);
	}
}
