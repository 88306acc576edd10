// Stand-in for the host: one row of a panel, its texts and colour.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;

public interface LayoutableRenderableEntity {
    String[] getTexts();

    Color getColor();
}
