// Stand-in for Paper's API, not Paper: written from what rGoldenHeads calls.
package io.papermc.paper.datacomponent.item;

import net.kyori.adventure.key.Key;

public record UseCooldown(float seconds, Key cooldownGroup) {
    /**
     * In this stub any seconds value is accepted. Paper requires it to be greater than zero.
     */
    public static Builder useCooldown(float seconds) {
        return new Builder(seconds);
    }

    public static final class Builder {
        private final float seconds;
        private Key cooldownGroup;

        private Builder(float seconds) {
            this.seconds = seconds;
        }

        public Builder cooldownGroup(Key cooldownGroup) {
            this.cooldownGroup = cooldownGroup;
            return this;
        }

        public UseCooldown build() {
            return new UseCooldown(seconds, cooldownGroup);
        }
    }
}
