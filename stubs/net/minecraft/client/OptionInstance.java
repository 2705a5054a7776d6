// Stand-in for Minecraft's OptionInstance (host stub): a value and the values it allows; like the
// game's setter, set refuses a value outside them and puts the option back to its default.
package net.minecraft.client;

import java.util.function.Predicate;

public class OptionInstance<T> {
    private final T initialValue;
    private final Predicate<T> allowed;
    private T value;

    public OptionInstance(T value) { this(value, v -> true); }

    public OptionInstance(T value, Predicate<T> allowed) {
        this.initialValue = this.value = value;
        this.allowed = allowed;
    }

    public T get() { return value; }
    public void set(T value) { this.value = allowed.test(value) ? value : initialValue; }
}
