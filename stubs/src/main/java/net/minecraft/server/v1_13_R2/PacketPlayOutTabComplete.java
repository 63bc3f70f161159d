// Stand-in for the Minecraft 1.13.2 server's tab-complete reply (v1_13_R2): a transaction id and Brigadier suggestions.
package net.minecraft.server.v1_13_R2;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;

public class PacketPlayOutTabComplete implements Packet<Object> {
    private int a;
    private Suggestions b;

    public PacketPlayOutTabComplete() {
    }

    public PacketPlayOutTabComplete(int a, Suggestions b) {
        this.a = a;
        this.b = b;
    }

    /**
     * The real packet keeps Object's toString; this one lists the suggestion texts, as in "tab:
     * help, home".
     */
    @Override
    public String toString() {
        List<String> texts = new ArrayList<>();
        for (Suggestion suggestion : b.getList()) {
            texts.add(suggestion.getText());
        }
        return "tab: " + String.join(", ", texts);
    }
}
