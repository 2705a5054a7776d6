// Stand-in for Minecraft's AbstractSliderButton (host stub): a click sets the value from the point.
package net.minecraft.client.gui.components;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    /** From 0 at the left end to 1 at the right end. */
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        double old = value;
        value = Math.max(0, Math.min(1, (event.x() - (x + 4)) / (width - 8)));
        if (value != old) applyValue();
        updateMessage();
    }
}
