// Stand-in for Paper's API, not Paper: written from what rGoldenHeads calls.
package io.papermc.paper.datacomponent;

public interface DataComponentType {
    /** A component that holds a value of type T. */
    record Valued<T>(String key) implements DataComponentType {
    }
}
