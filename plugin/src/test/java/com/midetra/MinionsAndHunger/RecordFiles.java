package com.midetra.MinionsAndHunger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

import org.bukkit.craftbukkit.v1_19_R1.CraftServer;

/**
 * Test data: game records written as Saveable.save writes them (a Java-serialized MHGameRecord) to
 * "Server Data/Saved/Game Records/&lt;owner uuid&gt;/&lt;time stamp with '-'&gt;.yml". Used once the server runs (the
 * card index is built) and before the owner joins, since records are loaded on join.
 */
final class RecordFiles {

	private RecordFiles() {
	}

	/** The UUID the stand-in server gives a player of that name. */
	static UUID uuid(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	/** A record of a game on the map; each card is "Name:round". */
	static MHGameRecord record(String map, boolean won, int summoned, String... cards) {
		MHPlayer nobody = new MHPlayer(null, null);
		MHGameRecord record = new MHGameRecord(nobody, map);
		record.remove();
		MHGameRecord.ongoingRecords.remove(nobody.getUUID());
		record.setWonGame(won);
		record.setMinionsSummoned(summoned);
		for (String card : cards) {
			String[] parts = card.split(":");
			record.addPlayedCard(MHCardIndex.getDisplayCard(parts[0], false), Integer.parseInt(parts[1]));
		}
		return record;
	}

	/** Writes the record of the owner, stamped daysAgo days and n seconds before now; returns the file. */
	/** One base time for all files, so that the n-th file's stamp never meets another's when the clock ticks on. */
	private static final LocalDateTime NOW = LocalDateTime.now();

	static File write(String owner, int daysAgo, int n, MHGameRecord record) throws IOException {
		String stamp = NOW.minusDays(daysAgo).minusSeconds(n).format(DateTimeFormatter.ofPattern("yyyy-MM-dd-HH-mm-ss"));
		File dataFolder = CraftServer.get().getPluginManager().getPlugin("MinionsAndHunger").getDataFolder();
		File file = new File(dataFolder, "Server Data/Saved/Game Records/" + uuid(owner) + "/" + stamp + ".yml");
		file.getParentFile().mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(record);
		}
		return file;
	}
}
