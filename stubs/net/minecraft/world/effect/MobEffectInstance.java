// Stand-in for Minecraft's MobEffectInstance (host stub).
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private final int duration;

    /**
     * Amplifier, ambient, visible and showIcon are dropped here; the game's instance keeps them.
     */
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
    }

    public Holder<MobEffect> getEffect() { return effect; }

    @Override
    public String toString() {
        return (effect instanceof Holder.Reference<MobEffect> r ? r.key().location() : effect) + (duration < 0 ? " (infinite)" : " " + duration);
    }
}
