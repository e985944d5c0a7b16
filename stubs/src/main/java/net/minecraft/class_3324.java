package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for Minecraft's PlayerManager (intermediary class_3324): the players on the server. */
public final class class_3324 {

    private final List<class_3222> players = new ArrayList<>();

    /** getPlayerList */
    public List<class_3222> method_14571() {
        return Collections.unmodifiableList(players);
    }

    /** Stand-in helper: a player joins. */
    public void addPlayer(class_3222 player) {
        players.add(player);
    }
}
