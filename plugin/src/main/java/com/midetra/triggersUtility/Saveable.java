/*
 * Provides a base for objects that persist themselves with Java serialization into files under the
 * plugin data folder, at Server Data/Saved/<folder>/<name>.yml. A static registry tracks live
 * instances, keyed by runtime class name. register adds to it, remove takes out, and saveAll
 * writes or deletes each registered instance according to its flags. loadAll reads every file back
 * and re-registers it. enable must set the static plugin before any save, load or path call,
 * because each path is built from plugin.getDataFolder().
 */
package com.midetra.triggersUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.plugin.Plugin;

public abstract class Saveable implements Serializable{

	private String type = this.getClass().getName();
	
	private String dataFolder;
	private String fileName;
	
	private boolean save;
	private boolean delete;
	private boolean loadOnStart;
	
	/**
	 * Files written under a different value fail to read with an IOException, which load prints
	 * before returning null.
	 */
	private static final long serialVersionUID = -4312014567094463973L;
	
	public Saveable(String dataFolderName, String fileName){
		
		// register runs first, so a subclass's onCreate sees dataFolder and fileName still null
		// and its own field initializers not yet run.
		register();
		
		this.dataFolder = dataFolderName;
		if(fileName == null){
			
			// A null name gets a random UUID, so each such object writes to its own new file.
			this.fileName = UUID.randomUUID().toString();
			
		}else{
			
			this.fileName = fileName;
			
		}
		
		save = true;
		delete = false;
		
		this.setLoadOnStart(true);
		
	}
	
	public void save(){
		
		String fileName = getFileName() + ".yml";
		
		String fileLocation = "Server Data/Saved/" + dataFolder + "/" + fileName;
		
		File file = new File(
			plugin.getDataFolder() + File.separator + fileLocation
		);
		
		// Creates missing folders. Write errors are printed, not thrown, so a failed save is
		// silent to the caller.
		file.getParentFile().mkdirs();
		
		ObjectOutputStream os;
		
		try {
			
			os = new ObjectOutputStream(new FileOutputStream(file));
			try {
				os.writeObject(this);
			} finally {
				os.close();
			}
			
		} catch (FileNotFoundException e) {
			
			e.printStackTrace();
			
		} catch (IOException e) {
			
			e.printStackTrace();
			
		}
		
	}
	
	public void register(){
		
		if(!savedTypes.containsKey(type)){
			
			savedTypes.put(type, new ArrayList<Saveable>());
			
		}
		
		// A repeated call adds the same object again, and onCreate runs on every call, including
		// the calls made after load.
		savedTypes.get(type).add(this);
		
		onCreate();
		
	}
	
	public void remove(){
		
		if(!savedTypes.containsKey(type)){
			
			savedTypes.put(type, new ArrayList<Saveable>());
			
		}
		
		savedTypes.get(type).remove(this);
		
	}

	public boolean isSave() {
		return save;
	}

	public void setSave(boolean save) {
		this.save = save;
	}

	public boolean isDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}
	
	public File getFile(){
		
		String fileName = getFileName() + ".yml";
		
		String fileLocation = "Server Data/Saved/" + dataFolder + "/" + fileName;
		
		return new File(
			plugin.getDataFolder() + File.separator + fileLocation
		);
		
	}

	public boolean isLoadOnStart() {
		return loadOnStart;
	}

	public void setLoadOnStart(boolean loadOnStart) {
		this.loadOnStart = loadOnStart;
	}
	
	public abstract void onCreate();
	
	private static HashMap<String, ArrayList<Saveable>> savedTypes = new HashMap<String, ArrayList<Saveable>>();
	
	public static Plugin plugin;
		
	public static Saveable load(File file, boolean fromStartup){
			
		Saveable saveable = null;
		
		try{
			
			FileInputStream fis = new FileInputStream(file);
			ObjectInputStream is = new ObjectInputStream(fis);
			
			try{
				// Deserialization skips the constructor, so the register calls below are what put
				// a loaded object back in the registry and fire onCreate.
				saveable = (Saveable) is.readObject();
			}finally{
				is.close();
			}
			
			if(fromStartup){
				
				// At startup, an object with loadOnStart false is still returned, so loadAll
				// counts it as loaded although it is not registered.
				if(saveable.isLoadOnStart()){
				
					saveable.register();
					
				}
				
			}else{
				
				saveable.register();
				
			}
			
		}catch(FileNotFoundException e){ // This exeption is there just in case the file is not found
			
			
			return null;
			
		}catch(IOException e){
			
			e.printStackTrace();
			
		} catch (ClassNotFoundException e) {
			
			e.printStackTrace();
			
		}
		
		return saveable;
		
	}
	
	public static void loadAll(){
		
		File file = new File(
				plugin.getDataFolder() + File.separator + "Server Data/Saved"
			);
		
		File[] files = file.listFiles();
		
		// Check if root has folders
		if(files != null && files.length > 0){
			
			// Get each folder name
			ArrayList<String> folders = new ArrayList<String>();
			
			for(File f : files){
				
				folders.add(f.getName());
				
			}
			
			// Iterate the folders to look for saved files
			for(String folderName : new ArrayList<String>(folders)){
				
				File folderFile = new File(
					plugin.getDataFolder() + File.separator + "Server Data/Saved/" + folderName
				);
				
				files = folderFile.listFiles();
				
				// Plain files in the Saved folder give a null listing and are passed over, so only
				// subfolders are read.
				if(files == null){
					
					continue;
					
				}
				
				int loaded = 0;
				int skipped = 0;
				
				for(File f : files){
					
					// load returns null when the file could not be read,
					// such files are counted as skipped.
					if(load(f, true) != null){
						
						loaded = loaded + 1;
						
					}else{
						
						skipped = skipped + 1;
						
					}
					
				}
				
				TUMaths.dm(
						ChatColor.GREEN + "[TUMATHS] " + ChatColor.WHITE + loaded + " saved objects from " + folderName + " loaded successfully & " + skipped + " were skipped!"
					);
				
			}
			
		}
		
	}

	public static void saveAll(){
	
		for(String type : new ArrayList<String>(savedTypes.keySet())){
			
			// Iterating over copies lets the registry change during the loop without breaking it.
			for(Saveable saveable : new ArrayList<Saveable>(savedTypes.get(type))){
				
				if(saveable.save){
					
					saveable.save();
					
				}
				
				// With both flags set, the file is written and then deleted.
				if(saveable.isDelete()){
					
					saveable.getFile().delete();
					
				}
				
			}
			
		}
		
	}
	
	public static File findFile(String directory, String fileName){
		
		return new File(
				plugin.getDataFolder() + File.separator + "Server Data/Saved/" + directory + "/" + fileName + ".yml"
			);
		
	}
	
	public static Plugin getPlugin(){
		
		return plugin;
		
	}

	public static void enable(Plugin p){
		
		plugin = p;
		
	}
	
	public String getFileName(){
		return fileName;
	}
	
}
