// Stand-in for Minecraft's ItemEnchantments (host stub): enchantment levels, with a mutable copy.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());
    private final Map<Holder<Enchantment>, Integer> levels;

    ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) { this.levels = Map.copyOf(levels); }

    public int getLevel(Holder<Enchantment> enchantment) { return levels.getOrDefault(enchantment, 0); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        levels.forEach((h, l) -> sb.append(sb.length() > 1 ? ", " : "")
                .append(h instanceof Holder.Reference<Enchantment> r ? r.key().location() : h).append(' ').append(l));
        return sb.append(']').toString();
    }

    public static class Mutable {
        private final Map<Holder<Enchantment>, Integer> levels;

        public Mutable(ItemEnchantments from) { levels = new LinkedHashMap<>(from.levels); }

        /** A level of 0 or less removes the enchantment. */
        public void set(Holder<Enchantment> enchantment, int level) {
            // Levels are stored uncapped here, while Minecraft caps them at 255.
            if (level > 0) levels.put(enchantment, level); else levels.remove(enchantment);
        }

        public ItemEnchantments toImmutable() { return new ItemEnchantments(levels); }
    }
}
