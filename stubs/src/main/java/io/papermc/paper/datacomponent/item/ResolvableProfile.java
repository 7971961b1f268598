// Stand-in for Paper's API, not Paper: written from what rGoldenHeads calls.
package io.papermc.paper.datacomponent.item;

import com.destroystokyo.paper.profile.ProfileProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Unlike Paper's profile, this stub holds no name: only a UUID and properties.
 */
public record ResolvableProfile(UUID uuid, List<ProfileProperty> properties) {
    public static Builder resolvableProfile() {
        return new Builder();
    }

    public static final class Builder {
        private UUID uuid;
        private final List<ProfileProperty> properties = new ArrayList<>();

        public Builder uuid(UUID uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder addProperty(ProfileProperty property) {
            properties.add(property);
            return this;
        }

        public ResolvableProfile build() {
            return new ResolvableProfile(uuid, List.copyOf(properties));
        }
    }
}
