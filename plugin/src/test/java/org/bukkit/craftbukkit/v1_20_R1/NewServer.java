package org.bukkit.craftbukkit.v1_20_R1;

import java.io.File;

import org.bukkit.craftbukkit.v1_19_R1.CraftServer;

/** A server whose package carries the version tag v1_20_R1. */
public class NewServer extends CraftServer {
	public NewServer(File serverDir) {
		super(serverDir);
	}
}
