package art.library.gui.flat;

import art.library.gui.FlatGUI;
import art.library.gui.flat.listeners.FlatTabbedPaneListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * FlatTabbedPane. Pestañas planas; cada pestaña lleva una cabecera FlatTab con su texto y, según se añada,
 * un botón de cerrar (addTabClose) o de abrir (addTabOpen) que avisan al FlatTabbedPaneListener.
 */
public class FlatTabbedPane extends JTabbedPane {

    private boolean revalidating = false;

    private Look look = null;
    private FlatTabbedPaneListener flatTabbedPaneListener = null;
    private boolean titleChange = true;

    public FlatTabbedPane() {
        super();
        setUI(new FlatTabbedPaneUI());
        revalidate();
    }

    public Look getLook() {
        return look;
    }

    public void setFlatTabbedPaneListener(FlatTabbedPaneListener listener) {
        this.flatTabbedPaneListener = listener;
    }

    public void allowTitleChange(boolean value) {
        this.titleChange = value;
    }

    public void addTab(String title, int index, Component component) {
        insertTab(title, null, component, null, index);
    }

    public FlatTab addTabOpen(String title, Component component) {
        addTab(title, component);
        FlatTab tab = getTab(indexOfComponent(component));
        tab.setButton("+", true);
        return tab;
    }

    public FlatTab addTabClose(String title, Component component) {
        addTab(title, component);
        FlatTab tab = getTab(indexOfComponent(component));
        tab.setButton("x", false);
        return tab;
    }

    @Override
    public void insertTab(String title, Icon icon, Component component, String tip, int index) {
        super.insertTab(title, icon, component, tip, index);
        int position = indexOfComponent(component);
        if (position >= 0) {
            setTabComponentAt(position, new FlatTab(title, component));
        }
    }

    @Override
    public void setTitleAt(int index, String title) {
        super.setTitleAt(index, title);
        FlatTab tab = getTab(index);
        if (tab != null) {
            tab.label.setText(title);
        }
    }

    public FlatTab getTab(int index) {
        Component component = getTabComponentAt(index);
        if (component instanceof FlatTab) {
            return (FlatTab) component;
        }
        return null;
    }

    public void removeTab(int index) {
        if (index >= 0 && index < getTabCount()) {
            removeTabAt(index);
        }
    }

    public void removeTab(Component component) {
        removeTab(indexOfComponent(component));
    }

    public void closeAllTabs() {
        removeAll();
    }

    @Override
    public void revalidate() {
        if (revalidating) {
            super.revalidate();
            return;
        }
        revalidating = true;
        try {
            applyLook();
        } finally {
            revalidating = false;
        }
    }

    private void applyLook() {
        if (look == null) {
            try {
                look = new Look();
                look.font = FlatGUI.lookDesign.getFont("button.font");
                look.fontSelected = FlatGUI.lookDesign.getFont("button.font.selected");
                look.colorTabBackground = FlatGUI.lookDesign.getColor("button.color.background");
                look.colorTabForeground = FlatGUI.lookDesign.getColor("button.color.foreground");
                look.colorTabBackgroundSelected = FlatGUI.lookDesign.getColor("button.color.selected.background");
                look.colorTabForegroundSelected = FlatGUI.lookDesign.getColor("button.color.selected.foreground");
                look.colorTabBackgroundRollover = FlatGUI.lookDesign.getColor("button.color.rollover.background");
                look.colorContentArea = FlatGUI.lookDesign.getColor("panel.color.background");
                look.margin = new Insets(4, 8, 4, 8);
            } catch (Exception e) {
                look = null;
                super.revalidate();
                return;
            }
        }
        setBackground(look.colorContentArea);
        for (int i = 0; i < getTabCount(); i++) {
            FlatTab tab = getTab(i);
            if (tab != null) {
                tab.update(i == getSelectedIndex());
            }
        }
        super.revalidate();
        repaint();
    }

    @Override
    public void setSelectedIndex(int index) {
        super.setSelectedIndex(index);
        for (int i = 0; i < getTabCount(); i++) {
            FlatTab tab = getTab(i);
            if (tab != null) {
                tab.update(i == index);
            }
        }
    }

    private void editTitle(FlatTab tab) {
        int index = indexOfTabComponent(tab);
        if (index < 0) {
            return;
        }
        String name = FlatDialog.showDialogInput(this, getTitleAt(index), getTitleAt(index), true, FlatDialog.INPUT);
        if (name != null && name.trim().length() > 0) {
            setTitleAt(index, name.trim());
            if (flatTabbedPaneListener != null) {
                flatTabbedPaneListener.name(this, index, tab.componente, name.trim());
            }
        }
    }

    /**
     * FlatTab. Cabecera de una pestaña: texto, componente que muestra y botón opcional.
     */
    public class FlatTab extends FlatPanel {

        public FlatLabel label;
        public Component componente;
        public FlatButton button = null;

        public FlatTab(String title, Component component) {
            super(new BorderLayout(4, 0));
            this.componente = component;
            getLook().opaque = false;
            super.revalidate();
            label = new FlatLabel(title);
            label.getLook().horizontalAlignment = SwingConstants.CENTER;
            label.getLook().margin = new Insets(0, 2, 0, 2);
            label.revalidate();
            add(label, BorderLayout.CENTER);
            MouseAdapter mouse = new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    int index = indexOfTabComponent(FlatTab.this);
                    if (index >= 0 && isEnabledAt(index)) {
                        setSelectedIndex(index);
                    }
                }

                @Override
                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == 2 && titleChange) {
                        editTitle(FlatTab.this);
                    }
                }
            };
            label.addMouseListener(mouse);
            addMouseListener(mouse);
        }

        public String getTitle() {
            return label.getText();
        }

        public void setTitle(String title) {
            int index = indexOfTabComponent(this);
            if (index >= 0) {
                setTitleAt(index, title);
            } else {
                label.setText(title);
            }
        }

        private void setButton(String text, final boolean open) {
            button = new FlatButton(text);
            button.getLook().border = false;
            button.getLook().borderRollover = false;
            button.getLook().borderSelected = false;
            button.getLook().opaque = false;
            button.getLook().horizontalAlignment = SwingConstants.CENTER;
            button.getLook().margin = new Insets(0, 2, 0, 2);
            button.revalidate();
            button.setPreferredSize(new Dimension(18, 18));
            button.addActionListener(e -> {
                int index = indexOfTabComponent(FlatTab.this);
                if (open) {
                    if (flatTabbedPaneListener != null) {
                        flatTabbedPaneListener.open(FlatTabbedPane.this, index, componente);
                    }
                } else if (flatTabbedPaneListener != null) {
                    flatTabbedPaneListener.close(FlatTabbedPane.this, index, componente);
                } else {
                    removeTab(index);
                }
            });
            add(button, BorderLayout.EAST);
            revalidate();
        }

        private void update(boolean selected) {
            if (look == null || label == null) {
                return;
            }
            if (label.getLook().font == null || label.getLook().font.equals(look.font) || label.getLook().font.equals(look.fontSelected)) {
                label.getLook().font = selected ? look.fontSelected : look.font;
            }
            label.getLook().colorForeground = selected ? look.colorTabForegroundSelected : look.colorTabForeground;
            label.revalidate();
        }
    }

    public class Look {

        public Font font;
        public Font fontSelected;
        public Color colorTabBackground;
        public Color colorTabForeground;
        public Color colorTabBackgroundSelected;
        public Color colorTabForegroundSelected;
        public Color colorTabBackgroundRollover;
        public Color colorContentArea;
        public Insets margin;
    }

    private class FlatTabbedPaneUI extends BasicTabbedPaneUI {

        @Override
        protected void installDefaults() {
            super.installDefaults();
            tabInsets = new Insets(4, 8, 4, 8);
            selectedTabPadInsets = new Insets(0, 0, 0, 0);
            contentBorderInsets = new Insets(1, 0, 0, 0);
            tabAreaInsets = new Insets(0, 0, 0, 0);
        }

        @Override
        protected void paintTabBackground(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected) {
            if (look == null) {
                return;
            }
            Color color = isSelected ? look.colorTabBackgroundSelected : (tabIndex == getRolloverTab() ? look.colorTabBackgroundRollover : look.colorTabBackground);
            g.setColor(color);
            g.fillRect(x, y, w, h);
        }

        @Override
        protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected) {
            if (look == null) {
                return;
            }
            g.setColor(look.colorContentArea.darker());
            g.drawLine(x + w - 1, y + 2, x + w - 1, y + h - 2);
        }

        @Override
        protected void paintFocusIndicator(Graphics g, int tabPlacement, java.awt.Rectangle[] rects, int tabIndex, java.awt.Rectangle iconRect, java.awt.Rectangle textRect, boolean isSelected) {
        }

        @Override
        protected void paintContentBorder(Graphics g, int tabPlacement, int selectedIndex) {
            if (look == null) {
                return;
            }
            int width = tabPane.getWidth();
            int height = tabPane.getHeight();
            java.awt.Insets insets = tabPane.getInsets();
            int y = insets.top + calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
            g.setColor(look.colorContentArea);
            g.fillRect(insets.left, y, width - insets.left - insets.right, height - y - insets.bottom);
            g.setColor(look.colorTabBackgroundSelected);
            g.drawLine(insets.left, y, width - insets.right, y);
        }
    }

}
