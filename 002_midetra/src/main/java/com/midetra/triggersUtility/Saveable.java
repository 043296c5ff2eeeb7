/*
 * Base for objects kept on disk by Java serialization under the plugin data folder, at "Server
 * Data/Saved/<folder>/<name>.yml". Each instance registers itself in a static map keyed by its
 * concrete class name, both when constructed and when loaded. saveAll writes every registered
 * object flagged for saving and deletes the file of any flagged for deletion. enable must set the
 * plugin before any save, load or path lookup, since every path is built from its data folder.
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

public abstract class Saveable implements Serializable {
    
    /**
     * The class name is serialized with the object, so a loaded object registers under the same
     * key it was saved with.
     */
    private String type = getClass().getName();
    private String dataFolder;
    private String fileName;
    private boolean save;
    private boolean delete;
    private boolean loadOnStart;
    
    /**
     * Fixed so that existing files stay readable while the class remains compatible.
     */
    private static final long serialVersionUID = -4312014567094463973L;

    public Saveable(String dataFolderName, String fileName) {
        // Registration runs before the fields below are set, so onCreate sees a null folder and
        // file name, and subclass fields are not yet initialised either.
        register();
        this.dataFolder = dataFolderName;
        // A null name yields a random UUID, giving each such object its own file; two objects
        // given the same name in one folder overwrite each other's file.
        if (fileName == null) {
            this.fileName = UUID.randomUUID().toString();
        } else {
            this.fileName = fileName;
        }
        save = true;
        delete = false;
        setLoadOnStart(true);
    }
    
    //Used to actually save the object
    public void save() {
        String fileName = getFileName() + ".yml";
        String fileLocation = "Server Data/Saved/" + dataFolder + "/" + fileName;
        
        File file = new File(plugin.getDataFolder() + File.separator + fileLocation);
        // Creates the folder on first save.
        file.getParentFile().mkdirs();
        
        try {
            try (FileOutputStream fos = new FileOutputStream(file);
                    ObjectOutputStream os = new ObjectOutputStream(fos)) {
                // Writes the whole object graph, so every non-transient subclass field must be
                // serializable; a failure is an IOException that is only printed.
                os.writeObject(this);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    //Used to add your saveable instance to our list so that it gets saved with .saveAll();
    public void register() {
        if (!savedTypes.containsKey(type)) {
            savedTypes.put(type, new ArrayList<>());
        }
        // Calling this twice adds the instance twice, and saveAll would then write it twice.
        savedTypes.get(type).add(this);
        onCreate();
    }
    
    public void remove() {
        if (!savedTypes.containsKey(type)) {
            savedTypes.put(type, new ArrayList<>());
        }
        // Only drops the first registry entry; the file stays on disk and loadAll would read it
        // again.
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
    
    public File getFile() {
        String fileName = getFileName() + ".yml";
        String fileLocation = "Server Data/Saved/" + dataFolder + "/" + fileName;
        
        return new File(plugin.getDataFolder() + File.separator + fileLocation);
    }
    
    public boolean isLoadOnStart() {
        return loadOnStart;
    }
    
    public void setLoadOnStart(boolean loadOnStart) {
        this.loadOnStart = loadOnStart;
    }
    
    public abstract void onCreate();
    
    private static HashMap<String, ArrayList<Saveable>> savedTypes = new HashMap<>();
    public static Plugin plugin;
    
    //Loads our saved object and adds the object to our group of saved objects (savedTypes)
    public static Saveable load(File file, boolean isStartup) {
        Saveable saveable = null;
        
        try {
            try (FileInputStream fis = new FileInputStream(file);
                    ObjectInputStream ois = new ObjectInputStream(fis)) {
                // The registration below calls onCreate again on the deserialized object.
                saveable = (Saveable) ois.readObject();
            }
            
            if (isStartup) {
                if (saveable.isLoadOnStart()) {
                saveable.register();
                }
            } else {
                saveable.register();
            }
        } catch (FileNotFoundException e) {
            // A missing file, or a read or class failure, returns null; an object read at startup
            // with load-on-start off is returned unregistered.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        
        return saveable;
    }
    
    public static void loadAll() {
        File file = new File(plugin.getDataFolder() + File.separator + "Server Data/Saved");
        
        File[] files = file.listFiles();
        // Nothing has been saved yet, so there is nothing to load.
        if (files == null || files.length <= 0) { return; }
        
        //Lets get a all of our folders so we can search one at a time
        ArrayList<String> folders = new ArrayList<>();
        for (File f : files) {
            folders.add(f.getName());
        }
        
        //Here we load all the files per directory
        for (String folderName : new ArrayList<String>(folders)) {
            File folderFile = new File(plugin.getDataFolder() + File.separator + "Server Data/Saved/" + folderName);
            files = folderFile.listFiles();
            if (files == null) { continue; }
            int loaded = 0, skipped = 0;
            for (File f : files) {
                // An object read but left unregistered because load-on-start is off still counts
                // as loaded, not skipped.
                if (load(f, true) != null) {
                    loaded++;
                } else {
                    skipped++;
                }
            }
            
            TUMaths.dm(ChatColor.GREEN + "[TUMATHS] " + ChatColor.WHITE + loaded + " saved objects from " + folderName + " loaded successfully & " + skipped + " were skipped!");
        }
    }
    
    public static void saveAll() {
        // Copies of the key set and of each list are iterated, so the registry can change during
        // the loop.
        for (String type : new ArrayList<String>(savedTypes.keySet())) {
            //dont forget to use a custom loop to add to a new list or similar to allow removals otherwise there will be a CME
            for (Saveable saveable : new ArrayList<Saveable>(savedTypes.get(type))) {
                if (saveable.save) {
                    saveable.save();
                }
                //Delete the file if we want the overall object deleted (not removed from RAM)
                if (saveable.isDelete()) {
                    // Runs after saving, so an object with both flags is written and then deleted,
                    // and it stays registered for the next pass.
                    saveable.getFile().delete();
                }
            }
        }
    }
    
    public static File findFile(String directory, String fileName) {
        // For example, findFile("a", "b") gives <data folder>/Server Data/Saved/a/b.yml, the same
        // path that getFile builds.
        return new File(plugin.getDataFolder() + File.separator + "Server Data/Saved/" + directory + "/" + fileName + ".yml");
    }

    public static Plugin getPlugin() {
        return plugin;
    }
    
    public static void enable(Plugin p) {
        // Must be called before any other static or instance method that builds a path.
        plugin = p;
    }
    
    public String getFileName() {
        return fileName;
    }
}
