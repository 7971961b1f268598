// Stand-in for Paper's API, not Paper: written from what rGoldenHeads calls.
package com.destroystokyo.paper.profile;

public record ProfileProperty(String name, String value) {
}
