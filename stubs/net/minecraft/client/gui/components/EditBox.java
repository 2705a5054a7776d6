// Stand-in for Minecraft's EditBox (host stub): text typed at its end, cut to the maximum length.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }

    public void setHint(Component hint) { this.hint = hint; }
    public void setCanLoseFocus(boolean canLoseFocus) {}
    public String getValue() { return value; }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setValue(value);
    }

    public void setValue(String text) { value = text.length() > maxLength ? text.substring(0, maxLength) : text; }
    /**
     * Appends unfiltered text at the end, unlike the game, which inserts at the cursor over any
     * selection.
     */
    public void insertText(String text) { setValue(value + text); }

    @Override
    protected String state() {
        return (value.isEmpty() && hint != null ? " hint \"" + hint.getString() + "\"" : " value \"" + value + "\"")
                + (isFocused() ? " focused" : "") + super.state();
    }
}
