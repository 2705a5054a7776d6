// Stand-in for Minecraft's EnchantmentHelper (host stub).
package net.minecraft.world.item.enchantment;

import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    public static int getItemEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack) {
        return stack.getEnchantments().getLevel(enchantment);
    }

    /**
     * This always writes the stack's own enchantments. The game writes the stored enchantments
     * instead when the stack is an enchanted book.
     */
    public static ItemEnchantments updateEnchantments(ItemStack stack, Consumer<ItemEnchantments.Mutable> update) {
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(stack.getEnchantments());
        update.accept(mutable);
        ItemEnchantments result = mutable.toImmutable();
        stack.setEnchantments(result);
        return result;
    }
}
