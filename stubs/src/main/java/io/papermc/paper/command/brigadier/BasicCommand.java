// Stand-in for Paper's API, not Paper: written from what rGoldenHeads calls.
package io.papermc.paper.command.brigadier;

public interface BasicCommand {
    void execute(CommandSourceStack source, String[] args);

    /** The permission a sender needs to see and run the command; null for none. */
    default String permission() {
        return null;
    }
}
