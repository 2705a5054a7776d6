// Stand-in for Minecraft's ItemStack (host stub): an item, its damage and its enchantments.
package net.minecraft.world.item;

import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);
    private final Item item;
    private int damage;
    private ItemEnchantments enchantments = ItemEnchantments.EMPTY;

    public ItemStack(ItemLike item) { this.item = item == null ? null : item.asItem(); }

    /**
     * No count here: only a null item is empty, while Minecraft also treats air or count zero as
     * empty.
     */
    public boolean isEmpty() { return item == null; }
    public Item getItem() { return item; }
    public int getDamageValue() { return damage; }
    public void setDamageValue(int damage) { this.damage = damage; }
    public ItemEnchantments getEnchantments() { return enchantments; }
    public void setEnchantments(ItemEnchantments enchantments) { this.enchantments = enchantments; }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item);
        copy.damage = damage;
        copy.enchantments = enchantments;
        return copy;
    }

    @Override
    public String toString() { return isEmpty() ? "empty" : item + " damage " + damage + " enchantments " + enchantments; }
}
