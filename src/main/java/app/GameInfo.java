/*
 * Holds one static help string for the game. It is built from the name returned by
 * AdBanner.getAppName() followed by fixed instructions about clearing the covered picture, the
 * keys, bonuses, killer balls and the five levels.
 */
package app;

import unnamed.AdBanner;

public final class GameInfo {

    /**
     * The value is computed in the class's static initializer, so AdBanner.getAppName() runs once,
     * when GameInfo is first used. The runs of '>' and '-' inside the text are part of the string
     * that readers of this field receive.
     */
    public static final String description = AdBanner.getAppName() +" is an Game where you need to work your way to check out the Amazing Covered Image. It has a very " +
            "simple rule: Clear the covered Picture to get the Image  >     " +
            "  > -   Avoid the Killer moving balls to save your life.   > -   To make the picture clear, you need to cut the covered image into sections with the " +
            "help of 2, 4, 6, 8 or Up, Down, Left, & Right keys.   > -   Use Right soft key to Pause & to Continue the game. " +
            "  > -   There are both Bonuses and Killer baits, so be careful while clearing the image.  >      " +
            "  > -   There are five levels & each level contains a different image.   > -   The Killer moving Balls get more intensive with each increasing level. " +
            " >      > -   The first two levels may be a cakewalk with a retreat, but the last three " +
            "will force you to move strategically and to act very fast...  > -   After clear the covered Picture, you can also save the completed image; which can be used as wallpaper in your mobile." +
            "  > -   ";
}
