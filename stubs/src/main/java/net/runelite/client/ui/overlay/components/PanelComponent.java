// Stand-in for the host: the rows of an overlay panel and its border.
package net.runelite.client.ui.overlay.components;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class PanelComponent {
    private final List<LayoutableRenderableEntity> children = new ArrayList<>();
    private Rectangle border = new Rectangle();

    public List<LayoutableRenderableEntity> getChildren() {
        return children;
    }

    public Rectangle getBorder() {
        return border;
    }

    public void setBorder(Rectangle border) {
        this.border = border;
    }
}
