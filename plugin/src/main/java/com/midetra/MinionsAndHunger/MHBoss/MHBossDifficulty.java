/*
 * Maps a difficulty name to fixed tuning values and adds behaviour for named boss profiles during
 * a fight. The constructor fills the six tier fields once from the name, and the getters only read
 * them back, so an instance never changes tier after it is built. applyBossChanges edits the boss
 * player's deck cards in place, and roundStart resolves a free summon through MHGameHandler. The
 * two static methods pick a chat line or a sound from the boss's difficulty and profile, reading
 * the tier through boss.getDifficulty(), so they need no instance of their own.
 */
package com.midetra.MinionsAndHunger.MHBoss;

import com.midetra.MinionsAndHunger.MHCard;
import com.midetra.MinionsAndHunger.MHCardIndex;
import com.midetra.MinionsAndHunger.MHGameHandler;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;

import org.bukkit.Sound;

/**
 * Per-tier constants plus hooks that change play for specific boss profiles.
 */
public class MHBossDifficulty {

    /**
     * Stores the name exactly as given, even one that no case matches, so getDifficulty can still
     * report it.
     */
    private String difficulty;

    /**
     * These tier fields are written only in the constructor, and the class has no setters for
     * them, so they stay fixed once the object exists.
     */
    private int critChance;
    private int heatMax;
    private boolean multipleFurnaces;
    private boolean usesBetterSwords;
    private int baseStrength;
    private int travelTime;

    /**
     * A String switch compares with equals, so the match is case-sensitive ("boss" matches
     * nothing), and a null name throws NullPointerException at the switch.
     */
    public MHBossDifficulty(String _difficulty) {
        difficulty = _difficulty;
        // Tiers scale from Easy to Boss: crit 10 to 25, base strength 0 to 250, travel time 8 down
        // to 3. An unknown name leaves every field at Java's default of 0 or false.
        switch (_difficulty) {
            // Easy is the only tier with a heat cap under 90 and with zero base strength.
            case "Easy":
                critChance = 10;
                heatMax = 85;
                multipleFurnaces = false;
                usesBetterSwords = false;
                baseStrength = 0;
                travelTime = 8;
                break;

            case "Medium":
                critChance = 15;
                heatMax = 90;
                multipleFurnaces = false;
                usesBetterSwords = false;
                baseStrength = 100;
                travelTime = 5;
                break;

            // Hard is the first tier that turns on multiple furnaces and better swords.
            case "Hard":
                critChance = 20;
                heatMax = 100;
                multipleFurnaces = true;
                usesBetterSwords = true;
                baseStrength = 200;
                travelTime = 4;
                break;

            // Boss has the same heat cap and flags as Hard; only crit (25 against 20), base
            // strength (250 against 200) and travel time (3 against 4) differ.
            case "Boss":
                critChance = 25;
                heatMax = 100;
                multipleFurnaces = true;
                usesBetterSwords = true;
                baseStrength = 250;
                travelTime = 3;

        }
    }

    /**
     * The static methods compare this value against "Boss" with equals, so only that exact
     * spelling turns on profile taunts and sounds.
     */
    public String getDifficulty() {
        return difficulty;
    }
    public int getCritChance() {
        return critChance;
    }

    public int getHeatMax() {
        return heatMax;
    }

    public boolean usesMultipleFurnaces() {
        return multipleFurnaces;
    }

    public boolean usesBetterSwords() {
        return usesBetterSwords;
    }

    /**
     * Returns the tier's baseStrength set in the constructor.
     */
    public int getMaxBaseStrength() {
        return baseStrength;
    }

    public int getTravelTime() {
        return travelTime;
    }

    /**
     * Matches on getName here, while decks, taunts and sounds match on getProfile.
     */
    public void applyBossChanges(MHBoss boss) {
        //Boss fight changes for specific profiles

        if (boss.getName().equals("Brood Mother")) {
            // Holds the names already lowered during this call. It is rebuilt on every call, so
            // calling the method again lowers the first card of each name once more.
            ArrayList<String> changed = new ArrayList<>();
            // Cards are changed in place on the boss player's deck, so the lower costs last for
            // the rest of the fight without a copy being stored.
            for (MHCard card : boss.getBossPlayer().getDeck()) {
                // Only the first card met for each name is lowered. With two separate Spider cards
                // at 2 mana, the first becomes 1 and the second stays at 2.
                if (!changed.contains(card.getName())) {
                    card.setMana(card.getMana() - 1);
                    changed.add(card.getName());
                }
            }
        }
    }

    /**
     * Each round start, a Skeleton King resolves one free summon and records it as played once.
     */
    public void roundStart(MHBoss boss) {
        // Matches on getName, like applyBossChanges, not on the profile that getTaunt and
        // tauntSound use.
        if (boss.getName().equals("Skeleton King")) {
            // Starts as null and takes the card picked by whichever case matches the roll.
            MHCard card = null;
            // The cases cover rolls 0 to 4, one card each.
            switch (TUMaths.rollRange(0,4)) {
                case 0:
                    // Each summon here passes true to getDisplayCard, while the deck builder
                    // passes false for cards added to a deck.
                    card = MHCardIndex.getDisplayCard("Skeleton Knight", true);
                    break;
                case 1:
                    card = MHCardIndex.getDisplayCard("Skeleton Squire", true);
                    break;
                case 2:
                    card = MHCardIndex.getDisplayCard("Skeleton", true);
                    break;
                case 3:
                    card = MHCardIndex.getDisplayCard("Wither Skeleton", true);
                    break;
                case 4:
                    card = MHCardIndex.getDisplayCard("Grim Reaper", true);
                    break;
            }
            // The card is resolved straight against the boss's inventory rather than drawn from
            // the deck, then counted once through addPlayedCard.
            MHGameHandler.resolveCard(card, boss.getBossPlayer(), boss.getInventory());
            boss.getBossPlayer().addPlayedCard(card, 1);
        }
    }

    /**
     * Only Boss difficulty with a known profile gets a taunt; every other case returns null, so
     * callers must handle null. Card-specific lines are tried first, and a card with none falls
     * through to the profile's general pool of ten.
     */
    public static String getTaunt(final MHBoss boss, final MHCard played) {
        // The tier is read from the boss passed in, not from any instance of this class, which is
        // why the method can be static.
        if (boss.getDifficulty().getDifficulty().equals("Boss")) {
            if (boss.getProfile().equals("Skeleton King")) {
                // Each card check returns from inside its switch, so a card's own line takes
                // priority over the general pool. played must not be null, since getName is called
                // on it before any line is chosen.
                if (played.getName().equals("Skeleton King")) {
                    switch (TUMaths.rollRange(0, 2)) {
                        case 0:
                            return "I will crush you myself.";
                        case 1:
                            return "My presence alone makes my army stronger!";
                        case 2:
                            return "I am the only King.";
                    }
                }
                if (played.getName().equals("Grim Reaper")) {
                    switch (TUMaths.rollRange(0, 2)) {
                        case 0:
                            return "Your end is near.";
                        case 1:
                            return "Riseeee brother.";
                        case 2:
                            return "Consume them!";
                    }
                }
                // These three summon cards share one pool of lines.
                if (played.getName().equals("Skeleton Knight") || played.getName().equals("Skeleton") || played.getName().equals("Wither Skeleton")) {
                    switch (TUMaths.rollRange(0, 2)) {
                        case 0:
                            return "Riiiseeee";
                        case 1:
                            return "From the wars past, fear them again!";
                        case 2:
                            return "Fallen heros, destroy my foes!";
                    }
                }
                if (played.getName().equals("Skelemancy")) {
                    // Cards with two lines roll 0 to 1 and cards with three roll 0 to 2, so each
                    // range lines up with its case labels.
                    switch (TUMaths.rollRange(0, 1)) {
                        case 0:
                            return "POWER will consume you!";
                        case 1:
                            return "MOREEEE";
                    }
                }
                if (played.getName().equals("Skeleton Key")) {
                    switch (TUMaths.rollRange(0, 1)) {
                        case 0:
                            return "The beggining of the end.";
                        case 1:
                            return "The end draws near mortal...";
                    }
                }
                if (played.getName().equals("King's Loot")) {
                    switch (TUMaths.rollRange(0, 1)) {
                        case 0:
                            return "A relic lost to time.";
                        case 1:
                            return "The crown belongs to me mortal.";
                    }
                }
                if (played.getName().equals("Skeleton Army")) {
                    switch (TUMaths.rollRange(0, 1)) {
                        case 0:
                            return "TIME TO PARISH! RISE ARMY OF THE DEAD";
                        case 1:
                            return "RISSEEE, SQUIRES, KNIGHTS AND THE FALLEN!";
                    }
                }
                // Reached when the played card has no lines of its own, for example Form Skin,
                // Reanimation or Blizzard from the Skeleton King deck.
                switch (TUMaths.rollRange(0, 9)) {
                    case 0:
                        return "The more you kill, the larger my army becomes!";
                    case 1:
                        return "Im pretty sure one of my minions is a past life of yours.";
                    case 2:
                        return "Your meat will be picked clean to the earth, and I will use your bones!";
                    case 3:
                        return "There is an after life, as a corpse in my army.";
                    case 4:
                        return "Your bones are brittle mortal.";
                    case 5:
                        return "Fleshy creatures are so weak let me help you.";
                    case 6:
                        return "Perfection comes at the price of death.";
                    case 7:
                        return "Only your bones will remain when im done with you.";
                    case 8:
                        return "Don't worry, your bones wont become fossil fuel.";
                    case 9:
                        return "There's a graveyard right around the corner for you.";
                }
            }
            // Brood Mother has card lines for only four cards; Spider, Spiders!, Spider Eggs and
            // the rest of its deck take the general pool below.
            if (boss.getProfile().equals("Brood Mother")) {
                if (played.getName().equals("Black Widow")) {
                    switch (TUMaths.rollRange(0, 2)) {
                        case 0:
                            return "Pathetic, imagine dieing in one bite. Disgusting human.";
                        case 1:
                            return "I know your weakness. Feeble.";
                        case 2:
                            return "You'll feel pain. And then nothing.";
                    }
                }
                if (played.getName().equals("Tarantula")) {
                    switch (TUMaths.rollRange(0, 2)) {
                        case 0:
                            return "We aren't always just powerful in numbers. Tremble.";
                        case 1:
                            return "Heard you dont like hair spiders. Enjoy.";
                        case 2:
                            return "It'll be hard to miss it.";
                    }
                }
                if (played.getName().equals("Trap Door Spider")) {
                    switch (TUMaths.rollRange(0, 2)) {
                        case 0:
                            return "How can you kill what you cant find?";
                        case 1:
                            return "Not enough eyes to see my brewd?";
                        case 2:
                            return "Let us show you a real trap.";
                    }
                }
                if (played.getName().equals("Venom Strike")) {
                    switch (TUMaths.rollRange(0, 2)) {
                        case 0:
                            return "Prepare to die.";
                        case 1:
                            return "The end is here!";
                        case 2:
                            return "I've been working on this just for you..";
                    }
                }
                // Ten lines share one roll of 0 to 9, so with an even roll each has the same
                // chance of being picked.
                switch (TUMaths.rollRange(0, 9)) {
                    case 0:
                        return "My brewd cannot be stopped!";
                    case 1:
                        return "Our webs draw closer!";
                    case 2:
                        return "Your body will prepare the brewd for the next summoner!";
                    case 3:
                        return "Two legs? No wonder your species is pitiful.";
                    case 4:
                        return "Bipedal creatures are too inferior.";
                    case 5:
                        return "YOUR the insect!";
                    case 6:
                        return "My brewd swells quickly. Can you say the same?";
                    case 7:
                        return "Your like a fly on a web, the end is near..";
                    case 8:
                        return "The swarm cannot be stopped!";
                    case 9:
                        return "Your pesticides only made us stronger.";
                }
            }
        }

        // Reached for every non-Boss tier, such as Hard, and for a Boss whose profile is neither
        // Skeleton King nor Brood Mother.
        return null;
    }

    /**
     * Profile step sounds apply only at Boss difficulty. Every other case, including a Boss with
     * another profile, gets the experience orb pickup sound.
     */
    public static Sound tauntSound(final MHBoss boss) {
        // Same Boss gate as getTaunt, so a Boss profile that has taunt lines also has a matching
        // step sound.
        if (boss.getDifficulty().getDifficulty().equals("Boss")) {
            if (boss.getProfile().equals("Brood Mother")) {
                return Sound.ENTITY_SPIDER_STEP;
            }
            if (boss.getProfile().equals("Skeleton King")) {
                return Sound.ENTITY_SKELETON_STEP;
            }
        }
        return Sound.ENTITY_EXPERIENCE_ORB_PICKUP;
    }

}
