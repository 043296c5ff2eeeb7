package com.midetra.MinionsAndHunger;

import com.midetra.triggersUtility.Saveable;

import java.io.File;

import org.bukkit.Bukkit;

/**
 * Reads one saved game record, and the opponent's record it links to, off the server thread, then
 * adds it to the owner's recent records on the server thread.
 */
public class MHRecordLoader extends Thread {
	
	private File saveFile;
	private MHPlayer owner;
	
	public MHRecordLoader(File saveFile, MHPlayer owner) {
		this.saveFile = saveFile;
		this.owner = owner;
	}
	
	@Override
	public void run() {
		// Records are saved with loadOnStart false, so loading them as at startup only reads the
		// file and leaves the Saveable registry, which is not thread-safe, alone. Null means the
		// file could not be read.
		MHGameRecord record = (MHGameRecord) Saveable.load(saveFile, true);
		if (record == null) {
			return;
		}
		// The first linked path is the opponent's record of the same game.
		if (record.getLinkedRecords().size() > 0) {
			record.setLinkedRecord((MHGameRecord) Saveable.load(new File(record.getLinkedRecords().get(0)), true));
		}
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(MHMain.getPlugin(), new Runnable() {
			@Override
			public void run() {
				owner.addRecentRecord(record);
			}
		});
	}
	
}
