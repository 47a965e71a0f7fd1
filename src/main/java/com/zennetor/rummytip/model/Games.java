/*
 * Holds one game's id, icon and tags from the games feed; only the icon can be read back.
 */
package com.zennetor.rummytip.model;

/**
 * One game of the games feed.
 */
public class Games {

    private String gameId;
    private String gameIcon;
    private String gameTags;

    public Games(String gameId, String gameIcon, String gameTags) {
        this.gameId = gameId;
        this.gameIcon = gameIcon;
        this.gameTags = gameTags;
    }

    public String getGameIcon() {
        return gameIcon;
    }
}
