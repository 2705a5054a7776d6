/*
 * Converts between the base slider's 0 to 1 position and whole numbers.
 */
package com.syvilix.client.gui;

import java.util.function.IntConsumer;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;

/** A slider over the whole numbers min..max that shows "label: value" and hands each new value on. */
public class XraySlider extends AbstractSliderButton {
    private final String label;
    private final int min;
    private final int max;
    private final IntConsumer onChange;

    public XraySlider(int x, int y, int width, int height, String label, int min, int max, int value, IntConsumer onChange) {
        // The starting value is normalized to a 0..1 position; with min 8, max 64 and value 32 it
        // becomes 24 / 56 ≈ 0.43.
        super(x, y, width, height, Component.literal(""), (double) (value - min) / (max - min));
        this.label = label;
        this.min = min;
        this.max = max;
        this.onChange = onChange;
        // Called once here so the label shows before the first drag.
        updateMessage();
    }

    private int intValue() {
        // Rounding maps the position back to the nearest whole number: 0.43 × 56 ≈ 24, and 8 + 24
        // gives 32.
        return min + (int) Math.round(value * (max - min));
    }

    @Override
    protected void updateMessage() {
        setMessage(Component.literal(label + ": " + intValue()));
    }

    @Override
    protected void applyValue() {
        // The callback receives the whole-number value, not the raw 0..1 position.
        onChange.accept(intValue());
    }
}
