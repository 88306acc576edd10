// Stand-in for the host: an overlay that draws its panel's title and lines, then clears the panel for the next frame.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import net.runelite.client.ui.overlay.components.LayoutableRenderableEntity;
import net.runelite.client.ui.overlay.components.PanelComponent;

public abstract class OverlayPanel {
    private static final int WIDTH = 200;

    protected final PanelComponent panelComponent = new PanelComponent();
    private final List<String> drawnTexts = new ArrayList<>();

    // the stand-in draws every overlay at one place
    public void setPosition(OverlayPosition position) {
    }

    // the texts of the last frame, in the order drawn: the title, then each line's left and right
    public List<String> getDrawnTexts() {
        return drawnTexts;
    }

    public Dimension render(Graphics2D graphics) {
        drawnTexts.clear();
        Rectangle border = panelComponent.getBorder();
        int lineHeight = graphics.getFontMetrics().getHeight();
        int y = border.y;
        for (LayoutableRenderableEntity child : panelComponent.getChildren()) {
            y += lineHeight;
            graphics.setColor(child.getColor());
            String[] texts = child.getTexts();
            for (int i = 0; i < texts.length; i++) {
                String text = texts[i] == null ? "" : texts[i];
                int x = i == 0 ? border.x : WIDTH - border.width - graphics.getFontMetrics().stringWidth(text);
                graphics.drawString(text, x, y);
                drawnTexts.add(text);
            }
        }
        panelComponent.getChildren().clear();
        return new Dimension(WIDTH, y + border.height);
    }
}
