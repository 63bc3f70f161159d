package me.Entity303.AntiPluginLookUp.WhitelistedCommands;

import java.util.ArrayList;
import java.util.List;

/**
 * The whitelisted commands of config.yml: the commands players may still see and tab-complete.
 */
public class WhitelistedCommandManager {
    private final List<WhitelistedCommand> whitelistedCommands;

    public WhitelistedCommandManager(List<WhitelistedCommand> whitelistedCommands) {
        this.whitelistedCommands = whitelistedCommands;
    }

    public List<WhitelistedCommand> getWhitelistedCommands() {
        return whitelistedCommands;
    }

    /**
     * The whitelisted commands that start with the typed text, ignoring case.
     */
    public List<WhitelistedCommand> getWhitelistedCommands(String typed) {
        List<WhitelistedCommand> matching = new ArrayList<>();
        for (WhitelistedCommand whitelistedCommand : whitelistedCommands) {
            if (whitelistedCommand.getCommand().toLowerCase().startsWith(typed.toLowerCase())) {
                matching.add(whitelistedCommand);
            }
        }
        return matching;
    }
}
