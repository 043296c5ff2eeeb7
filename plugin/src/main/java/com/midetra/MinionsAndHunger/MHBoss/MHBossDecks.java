/*
 * Builds the card deck a boss plays with, as a single ItemStack. For the "Boss" difficulty, it
 * first replaces a "Random" profile on the boss with another named profile. It then fills a fixed,
 * hand-listed deck for that profile by adding cards through MHCardIndex.addCardToDeck to a stack
 * from createBaseDeck. For other difficulties, the boss's deck type selects a random deck, the
 * stored deck of a player on the opposing team, or a preset deck. Any case left unmatched ends
 * with a random deck from MHCollectionHandler.
 */
package com.midetra.MinionsAndHunger.MHBoss;

import com.midetra.MinionsAndHunger.MHCardIndex;
import com.midetra.MinionsAndHunger.MHCollectionHandler;
import com.midetra.MinionsAndHunger.MHPlayer;

import java.util.ArrayList;
import java.util.Collections;

import org.bukkit.inventory.ItemStack;

public class MHBossDecks {

    public MHBossDecks() {

    }

    public static ItemStack getDeck(MHBoss boss) {
        // deckType is read up front but used only in the non-boss branch; the boss branch chooses
        // by profile alone.
        String deckType = boss.getDeckType();
        if (boss.getDifficulty().getDifficulty().equals("Boss")) {
            // A random profile picks one of the other boss profiles
            if (boss.getProfile().equals("Random")) {
                ArrayList<String> bossList = MHBoss.getProfiles();
                // The loop walks a copy, so removing "Random" from bossList inside it does not
                // disturb the iteration, and break stops after the first match.
                for (String typeBoss : new ArrayList<>(bossList)) {
                    if (typeBoss.equals("Random")) {
                        bossList.remove(typeBoss);
                        break;
                    }
                }
                // Shuffling and then reading index 0 picks one of the remaining profiles at
                // random.
                Collections.shuffle(bossList);
                // The pick is stored on the boss, so the profile checks below, and any later call,
                // see the concrete profile rather than "Random".
                boss.setProfile(bossList.get(0));
            }
            if (boss.getProfile().equals("Brood Mother")) {
                // Adds 29 cards to whatever createBaseDeck starts with: 4 Spider, 4 Spiders!, 1
                // Black Widow and 2 of each of the other ten cards.
                ItemStack deck = MHCardIndex.createBaseDeck();
                for (int i = 0; i < 4; i++) {
                    MHCardIndex.addCardToDeck(deck, MHCardIndex.getDisplayCard("Spider",false));
                }
                for (int i = 0; i < 4; i++) {
                    MHCardIndex.addCardToDeck(deck, MHCardIndex.getDisplayCard("Spiders!",false));
                }
                for (int i = 0; i < 2; i++) {
                    MHCardIndex.addCardToDeck(deck, MHCardIndex.getDisplayCard("Venom Strike",false));
                }
                for (int i = 0; i < 2; i++) {
                    MHCardIndex.addCardToDeck(deck, MHCardIndex.getDisplayCard("Brutality",false));
                }
                for (int i = 0; i < 2; i++) {
                    MHCardIndex.addCardToDeck(deck, MHCardIndex.getDisplayCard("Strength",false));
                }
                for (int i = 0; i < 2; i++) {
                    MHCardIndex.addCardToDeck(deck, MHCardIndex.getDisplayCard("Brood Mother",false));
                }
                for (int i = 0; i < 2; i++) {
                    MHCardIndex.addCardToDeck(deck, MHCardIndex.getDisplayCard("Tarantula",false));
                }
                for (int i = 0; i < 2; i++) {
                    MHCardIndex.addCardToDeck(deck, MHCardIndex.getDisplayCard("Trap Door Spider",false));
                }
                for (int i = 0; i < 2; i++) {
                    MHCardIndex.addCardToDeck(deck, MHCardIndex.getDisplayCard("Deathweb",false));
                }
                for (int i = 0; i < 2; i++) {
                    MHCardIndex.addCardToDeck(deck, MHCardIndex.getDisplayCard("Orb Weavers",false));
                }
                for (int i = 0; i < 2; i++) {
                    MHCardIndex.addCardToDeck(deck, MHCardIndex.getDisplayCard("Huntsman",false));
                }
                for (int i = 0; i < 1; i++) {
                    MHCardIndex.addCardToDeck(deck, MHCardIndex.getDisplayCard("Black Widow",false));
                }
                for (int i = 0; i < 2; i++) {
                    MHCardIndex.addCardToDeck(deck, MHCardIndex.getDisplayCard("Spider Eggs",false));
                }
                return deck;
            }
            if (boss.getProfile().equals("Skeleton King")) {
                // Adds 30 cards: 4 each of Skeleton, Wither Skeleton, Form Skin, Reanimation and
                // Skelemancy, 2 each of Blizzard, Skeleton Knight and Skeleton Army, and 1 each of
                // the remaining four.
                ItemStack deck = MHCardIndex.createBaseDeck();
                for (int i = 0; i < 4; i++) {
                    MHCardIndex.addCardToDeck(deck, MHCardIndex.getDisplayCard("Skeleton", false));
                }
                for (int i = 0; i < 4; i++) {
                    MHCardIndex.addCardToDeck(deck, MHCardIndex.getDisplayCard("Wither Skeleton", false));
                }
                for (int i = 0; i < 2; i++) {
                    MHCardIndex.addCardToDeck(deck, MHCardIndex.getDisplayCard("Blizzard", false));
                }
                for (int i = 0; i < 2; i++) {
                    MHCardIndex.addCardToDeck(deck, MHCardIndex.getDisplayCard("Skeleton Knight", false));
                }
                for (int i = 0; i < 1; i++) {
                    MHCardIndex.addCardToDeck(deck, MHCardIndex.getDisplayCard("Skeleton King", false));
                }
                for (int i = 0; i < 1; i++) {
                    MHCardIndex.addCardToDeck(deck, MHCardIndex.getDisplayCard("Grim Reaper", false));
                }
                for (int i = 0; i < 4; i++) {
                    MHCardIndex.addCardToDeck(deck, MHCardIndex.getDisplayCard("Form Skin", false));
                }
                for (int i = 0; i < 4; i++) {
                    MHCardIndex.addCardToDeck(deck, MHCardIndex.getDisplayCard("Reanimation", false));
                }
                for (int i = 0; i < 1; i++) {
                    MHCardIndex.addCardToDeck(deck, MHCardIndex.getDisplayCard("Skeleton Key", false));
                }
                for (int i = 0; i < 1; i++) {
                    MHCardIndex.addCardToDeck(deck, MHCardIndex.getDisplayCard("King's Loot", false));
                }
                for (int i = 0; i < 2; i++) {
                    MHCardIndex.addCardToDeck(deck, MHCardIndex.getDisplayCard("Skeleton Army", false));
                }
                for (int i = 0; i < 4; i++) {
                    MHCardIndex.addCardToDeck(deck, MHCardIndex.getDisplayCard("Skelemancy", false));
                }
                return deck;
            }
        }else{
            // Deck types are matched by exact, case-sensitive string equality, and a type matching
            // none of the three falls through to the random deck at the end.
            if (deckType.equals("Random")) {
                return MHCollectionHandler.getRandomDeck();
            }
            if (deckType.equals("Mirror")) {
                // Mirror takes the boss player's team, asks the game for the other team, and uses
                // the UUID of that team's first member as the key into playersDeckEditing; the
                // stored ItemStack is returned directly.
                return MHCollectionHandler.playersDeckEditing.get(boss.getMap().getGame().getOtherTeam(boss.getBossPlayer().getTeam()).getTeam().get(0).getUUID());
            }
            if (deckType.equals("Noob")) {
                return MHCardIndex.getPresetDeck();
            }
        }



        // Reached by a boss profile other than Brood Mother or Skeleton King, and by any deck type
        // not matched above.
        return MHCollectionHandler.getRandomDeck();
    }

}
