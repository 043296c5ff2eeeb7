/*
 * Groups MHPlayers into a named team bound to a game and a build map, whose linked map serves as
 * the team's minion map. Adding a member sets the player's game and team back-references and
 * recomputes the summed team Elo, and removing one clears those references. Both getTeam overloads
 * return copies, so callers cannot change membership through them.
 */
package com.midetra.MinionsAndHunger;

import java.util.ArrayList;
import java.util.Collections;

import org.bukkit.ChatColor;

public class MHTeam {
    private ArrayList<MHPlayer> players = new ArrayList<MHPlayer>();
    private String teamName;
    private MHGame game;
    private MHMap map;

    /**
     * Recomputed only when a member is added.
     */
    private int teamElo = 0;

    public MHTeam(String teamName, MHGame game, MHMap map){
        this.teamName = teamName;
        this.game = game;
        this.map = map;
    }

    public String getTeamName(){
        return teamName;
    }

    public MHGame getGame(){
        return game;
    }

    public MHMap getTeamsBuildMap(){
        return map;
    }
    
    public MHMap getTeamsMinionMap(){
        return map.getLinkedMap();
    }

    public void addTeamMember(MHPlayer player){
        // Duplicates by equals are ignored, so adding twice sets the references and Elo once.
        if(!players.contains(player)){
            players.add(player);
            player.setGame(game);
            player.setTeam(this);
            updateTeamElo();
        }
    }

    public void removeTeamMember(MHPlayer player){
        players.remove(player);

        // A second pass drops any entry with the same UUID that is a different object, iterating a
        // copy so that removing from players does not disturb the loop.
        ArrayList<MHPlayer> playersCopy = new ArrayList<MHPlayer>(players);
        for (MHPlayer mPlayer : playersCopy) {
            if(mPlayer.getUUID().equals(player.getUUID())){
                players.remove(mPlayer);
            }
        }

        player.setGame(null);
        player.setTeam(null);
    }

    /**
     * Returns a fresh copy in random order on every call.
     */
    public ArrayList<MHPlayer> getTeam(){
    	ArrayList<MHPlayer> team = new ArrayList<MHPlayer>(players);
        Collections.shuffle(team);
        return team;
    }
    
    public ArrayList<MHPlayer> getTeam(boolean shuffle){
    	ArrayList<MHPlayer> team = new ArrayList<MHPlayer>(players);
        if(shuffle)
        {
        	Collections.shuffle(team);
        }
        return team;
    }

    /**
     * Bosses count as a fixed 1000 and other members use the "Elo" value from their loaded
     * profile; for example 1200 + 900 + a boss gives 3100. Each non-boss member's profile must
     * already be in PlayerData.playerProfiles.
     */
    private void updateTeamElo(){
        int totalElo = 0;
        ArrayList<MHPlayer> section = getTeam();
        for (MHPlayer player : section) {
            if(!player.isBoss()){
                int elo = PlayerData.playerProfiles.get(player.getPlayer()).getInt("Elo");
                totalElo += elo;
            }else{
                int elo = 1000;
                totalElo+=elo;
            }
        }
        this.teamElo = totalElo;
    }

    public int getTeamElo(){
        return teamElo;
    }

    /**
     * Only the names "Red" and "Blue" map to colours; any other name yields null.
     */
    public ChatColor getColor(){
        if(teamName.equals("Red")){
            return ChatColor.RED;
        }else if(teamName.equals("Blue")){
            return ChatColor.BLUE;
        }else{
            return null;
        }
    }
    
    /**
     * True as soon as any member is a boss.
     */
    public boolean isBossTeam()
    {
    	for(MHPlayer mPlayer : getTeam())
    	{
    		if(mPlayer.isBoss())
    		{
    			return true;
    		}
    	}
    	return false;
    }
}
