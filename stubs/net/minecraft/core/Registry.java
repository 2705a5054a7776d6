// Stand-in for Minecraft's Registry (host stub): entries by id and by value, in registration order.
package net.minecraft.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    public T register(Identifier id, T value) {
        // Registering an id twice replaces the entry here, whereas the game's registry throws on a
        // duplicate key.
        byId.put(id, new Holder.Reference<>(ResourceKey.create(key, id), value));
        byValue.put(value, id);
        return value;
    }

    public boolean containsKey(Identifier id) { return byId.containsKey(id); }
    public Optional<Holder.Reference<T>> get(Identifier id) { return Optional.ofNullable(byId.get(id)); }
    public Identifier getKey(T value) { return byValue.get(value); }

    public Holder.Reference<T> getOrThrow(ResourceKey<T> entry) {
        return get(entry.location()).orElseThrow(() -> new NoSuchElementException("Missing " + entry.location()));
    }
}
