/*
 * Editing panel for one of the three map lists of a CardEvent. The constructor binds lMaps to the
 * chosen list; initialise then builds a split pane whose right side holds a sortable table of maps
 * and, below it, a drop area with create and remove buttons. reload wraps each CardMap in a
 * MyCardMapBean row, and the table columns read these beans. Dragging .svg or .java files onto the
 * drop area writes their bytes into the CardMap of the selected row and rebuilds the table so that
 * the Svg and Java flags update. While a drag hovers, DragPanel swaps its content for a faded drop
 * icon and puts the saved parts back afterwards.
 */
package art.client.GUI.components.window.card.edition;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.transactions.card.CardEvent;
import art.library.model.transactions.card.CardMap;
import art.library.utils.resources.Resources;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class PanelCardMapEdition extends FlatPanel {

    /**
     * Mode codes accepted by the constructor; each selects one of the card's map lists.
     */
    public final static int MAP_OVERVIEW = 1;
    public final static int MAP_FOCUS = 2;
    public final static int MAP_DETAIL = 3;

    /**
     * Lower-case extensions accepted on drop; the drop handler has a matching case for each entry.
     */
    private static final String[] allowedFileExensions = new String[]{"svg", "java"};
    /**
     * This is the card's own list, assigned by reference, so the beans edit the same CardMap
     * objects that the card holds.
     */
    private List<CardMap> lMaps;
    CardEvent card;

    private FlatTable tableMaps;

    private FlatButton buttonRemoveMap;

    public PanelCardMapEdition(int MapMode, CardEvent card) {

        // Any other mode leaves lMaps null, and reload then throws a NullPointerException when it
        // iterates it.
        switch (MapMode) {
            case MAP_OVERVIEW:
                lMaps = card.overview;
                break;
            case MAP_FOCUS:
                lMaps = card.focus;
                break;
            case MAP_DETAIL:
                lMaps = card.detail;
                break;
        }

        // initialise must run first, because reload fills tableMaps, which initialise creates.
        initialise();
        reload();
    }

    private void initialise() {

        FlatSplitPane panelMain = new FlatSplitPane();
        FlatPanel panelCenter = new FlatPanel();
        panelCenter.setRaisedBorder(0, 0, 0, 1);

        FlatPanel panelRight = new FlatPanel();

        FlatPanel panelTableMaps = new FlatPanel();
        {
            tableMaps = new FlatTable();

            // The method names given here match the getters of MyCardMapBean, the row type added
            // in reload; the float values are the columns' width shares, summing to 1.0.
            tableMaps.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "getName", 0.3f, false, true, SwingConstants.LEFT));
            tableMaps.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Identifier"), "getIdentifier", 0.2f, false, true, SwingConstants.LEFT));

            tableMaps.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("X"), "getX", 0.1f, false, true, SwingConstants.LEFT));
            tableMaps.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Y"), "getY", 0.1f, false, true, SwingConstants.LEFT));
            tableMaps.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Z"), "getZ", 0.1f, false, true, SwingConstants.LEFT));

            tableMaps.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Svg"), "hasSvgData", 0.1f, false, true, SwingConstants.LEFT));
            tableMaps.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Java"), "hasJavaData", 0.1f, false, true, SwingConstants.LEFT));

            tableMaps.initialise();

            // The sort column is named by the same translated text as the first column, so rows
            // sort by map name in ascending order.
            tableMaps.tableData.properties.sortNameColumn = Shared.getMessage("Name");
            tableMaps.tableData.properties.sortAscendent = true;

            // Single selection matters because the drop handler only ever writes into the first
            // selected row.
            tableMaps.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            tableMaps.addFlatTableListener(new MyFlatTableListener());
            tableMaps.setEditable(false);
            tableMaps.allowEditing(false);

            panelTableMaps.setRaisedBorder(0, 0, 1, 0);
            panelTableMaps.setLayout(new BorderLayout());

            panelTableMaps.add(tableMaps, BorderLayout.CENTER);
        }

        // DragPanel remembers the parts added with BorderLayout constraints, so it can restore
        // them after a drag shows its drop icon.
        DragPanel panelMapData = new DragPanel();
        {
            FlatPanel panelLoadFiles = new FlatPanel();
            {

                // With the 35-pixel button row this fills 235 of the 250 pixels that DragPanel
                // asks for; width 0 leaves the width to the layout.
                panelLoadFiles.setPreferredSize(new Dimension(0, 200));
                panelLoadFiles.setRaisedBorder(1, 0, 1, 0);
            }

            FlatPanel panelButtons = new FlatPanel();
            {
                // Both buttons share one listener, which tells them apart by the name given with
                // setName.
                MyButtonActionListener listener = new MyButtonActionListener();

                FlatButton buttonCreateMap = new FlatButton();
                {
                    buttonCreateMap.setName("CREATE");
                    buttonCreateMap.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/newmap.png"));
                    buttonCreateMap.addActionListener(listener);
                    buttonCreateMap.getLook().horizontalAlignment = SwingConstants.CENTER;
                }

                buttonRemoveMap = new FlatButton();
                {
                    buttonRemoveMap.setName("REMOVE");
                    buttonRemoveMap.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
                    buttonRemoveMap.addActionListener(listener);
                    buttonRemoveMap.getLook().horizontalAlignment = SwingConstants.CENTER;
                }

                panelButtons.setRaisedBorder(1, 0, 0, 0);
                panelButtons.setPreferredSize(new Dimension(0, 35));

                panelButtons.setLayout(new GridLayout(1, 2));

                // Each button is wrapped in a panel with side borders, giving two bordered cells
                // in the one-row grid.
                panelButtons.add(getButtonBorders(buttonCreateMap));
                panelButtons.add(getButtonBorders(buttonRemoveMap));

            }

            panelMapData.setLayout(new BorderLayout());

            panelMapData.add(panelLoadFiles, BorderLayout.CENTER);

            panelMapData.add(panelButtons, BorderLayout.SOUTH);
        }

        panelRight.setRaisedBorder(0, 1, 0, 0);

        panelRight.setLayout(new BorderLayout());
        panelRight.add(panelTableMaps, BorderLayout.CENTER);
        panelRight.add(panelMapData, BorderLayout.SOUTH);

        panelMain.setOrientation(1);
        panelMain.setOneTouchExpandable();
        panelMain.setLeftComponent(panelCenter);
        panelMain.setRightComponent(panelRight);
        // Half is only the first setting; the hierarchy listener below moves the divider to 70 %
        // on each hierarchy change of the split pane, such as when it is added to a window.
        panelMain.setDividerLocation(0.5);

        panelMain.addHierarchyListener(new HierarchyListener() {
            @Override
            public void hierarchyChanged(HierarchyEvent e) {
                ((FlatSplitPane) e.getSource()).setDividerLocation(0.7d);
            }
        });

        setRaisedBorder(0, 1, 1, 0);

        setLayout(new BorderLayout());
        add(panelMain, BorderLayout.CENTER);

        this.revalidate();
        this.repaint();
    }

    private void reload() {
        // Rebuilds every row from lMaps, so edits made through the beans (for example after a
        // drop) show up in the Svg and Java columns.
        tableMaps.tableData.clearData();

        for (CardMap map : lMaps) {
            tableMaps.tableData.addData(new MyCardMapBean(map));
        }

        tableMaps.repaint();
    }

    private FlatPanel getButtonBorders(Component com) {
        FlatPanel bordersPanel = new FlatPanel();
        bordersPanel.setRaisedBorder(0, 1, 0, 1);

        bordersPanel.setLayout(new BorderLayout());

        bordersPanel.add(com);

        return bordersPanel;
    }

    private class MyFlatTableListener extends FlatTableListener {

        @Override
        public void doubleClick(Object[] dtas) {

        }

        @Override
        public void selection(Object[] dtas) {
            // Remove is enabled only while a row is selected.
            buttonRemoveMap.setEnabled(dtas.length > 0);
        }

        @Override
        public void modified(Object model) {

        }

        @Override
        public void add(int column) {
        }

        @Override
        public void delete(Object[] dtas, KeyEvent evt) {
        }

        @Override
        public void button(Object o, Object[] dtas) {
        }

    }

    private class MyButtonActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Dispatch is by the component name set in initialise, not by the button reference.
            String buttonName = ((FlatButton) e.getSource()).getName();
            switch (buttonName) {
                case "CREATE":
                    break;

                case "REMOVE":
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Table row wrapper around one CardMap: its getters feed the columns, and its setters write
     * file bytes straight into the wrapped map.
     */
    private class MyCardMapBean {

        private CardMap map;

        public MyCardMapBean(CardMap map) {
            this.map = map;
        }

        public boolean hasSvgData() {
            // True only for non-null, non-empty data, so an empty byte array shows as no SVG.
            return map.svg != null && map.svg.length > 0;
        }

        public boolean hasJavaData() {
            return map.java != null && map.java.length > 0;
        }

        public CardMap getMap() {
            return map;
        }

        public void setSvgData(File svgFile) {
            try {
                // Reads the whole file into the shared CardMap; if the read fails, the exception
                // is swallowed and the earlier bytes stay.
                map.svg = Files.readAllBytes(svgFile.toPath());
            } catch (Exception e) {

            }
        }

        public void setJavaData(File javaFile) {
            try {
                map.java = Files.readAllBytes(javaFile.toPath());
            } catch (Exception e) {

            }
        }

        public String getName() {
            return map.name;
        }

        public String getIdentifier() {
            return map.identifier;
        }

        public double getX() {
            return map.x;
        }

        public double getY() {
            return map.y;
        }

        public double getZ() {
            return map.z;
        }
    }

    private class MyDragDropPanel extends FlatPanel {

        FlatPanel parentPanel;

        public MyDragDropPanel(FlatPanel parentPanel) {
            this.parentPanel = parentPanel;
        }

        public void showPanel() {

        }

        public void hidePanel() {

        }
    }

    private class DragPanel extends FlatPanel {

        FlatLabel labelDrop;
        boolean isShowingImage;
        /**
         * References to the parts added at NORTH, CENTER and SOUTH, kept so that loadPanels can
         * add them again.
         */
        Component topPanel, centerPanel, bottomPanel;

        public DragPanel() {
            initialise();
        }

        /**
         * Records the component for a BorderLayout string constraint before adding it normally;
         * other constraints are added but not remembered.
         */
        @Override
        public void add(Component c, Object o) {

            if (o instanceof String) {
                switch ((String) o) {
                    case BorderLayout.NORTH:
                        topPanel = c;
                        break;

                    case BorderLayout.CENTER:
                        centerPanel = c;
                        break;

                    case BorderLayout.SOUTH:
                        bottomPanel = c;
                        break;
                }
            }

            super.add(c, o);
        }

        private void initialise() {
            topPanel = null;
            centerPanel = null;
            bottomPanel = null;

            isShowingImage = false;

            labelDrop = new FlatLabel();
            {
                Image selectedImage = Resources.getResourceImage("data/art.client/icons/128x128/drag.png");

                // Redraws the icon at 30 % opacity into an ARGB image of the same size, so the
                // drop hint appears faded.
                BufferedImage img = new BufferedImage(selectedImage.getWidth(null), selectedImage.getHeight(null), BufferedImage.TYPE_INT_ARGB);

                Graphics2D g = img.createGraphics();
                Composite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f);
                g.setComposite(composite);
                g.drawImage(selectedImage, 0, 0, null);
                g.dispose();

                selectedImage = img;
                labelDrop.setIcon(new ImageIcon(img));

                labelDrop.getLook().horizontalAlignment = SwingConstants.CENTER;
                labelDrop.getLook().margin = new Insets(10, 10, 10, 10);

                labelDrop.revalidate();
            }

            setPreferredSize(new Dimension(0, 250));

            setLayout(new BorderLayout());

            // dragEnter shows the drop icon, while drop and dragExit both restore the saved parts,
            // so the panel returns to normal however the drag ends.
            setDropTarget(new DropTarget() {
                @Override
                public synchronized void dragEnter(DropTargetDragEvent dtde) {
                    loadDragImage();
                    super.dragEnter(dtde);
                }

                @Override
                public synchronized void drop(DropTargetDropEvent evt) {
                    loadPanels();

                    try {
                        // The drop is accepted as a copy before the file list is read; the dropped
                        // files themselves are only read.
                        evt.acceptDrop(DnDConstants.ACTION_COPY);
                        Transferable t = evt.getTransferable();
                        List<File> droppedFiles = (List<File>) t.getTransferData(DataFlavor.javaFileListFlavor);

                        for (File file : droppedFiles) {
                            // Files are ignored when no row is selected or when the path has no
                            // dot.
                            if (tableMaps.getSelectedData().length > 0 && file.getAbsolutePath().contains(".")) {
                                // The extension is the text after the last dot, compared in lower
                                // case: Map.SVG gives "svg" and goes to setSvgData.
                                String extension = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(".") + 1);

                                if (Arrays.asList(allowedFileExensions).contains(extension.toLowerCase())) {
                                    MyCardMapBean cardMapBean = (MyCardMapBean) tableMaps.getSelectedData()[0];

                                    switch (extension.toLowerCase()) {
                                        case "svg":
                                            cardMapBean.setSvgData(file);
                                            break;

                                        case "java":
                                            cardMapBean.setJavaData(file);
                                            break;
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                    }

                    // Runs even when the drop failed or matched no file, so the table always
                    // reflects the current map data.
                    reload();
                }

                @Override
                public synchronized void dragExit(DropTargetEvent dte) {
                    loadPanels();
                    super.dragExit(dte);
                }
            });
        }

        /**
         * Calls super.add directly, which skips the recording override, since the remembered
         * references are exactly what is being put back.
         */
        private void loadPanels() {
            isShowingImage = false;

            // Everything is removed first so that the drop label is not left beside the restored
            // parts.
            removeAll();
            revalidate();

            if (topPanel != null) {
                super.add(topPanel, BorderLayout.NORTH);
            }

            if (centerPanel != null) {
                super.add(centerPanel, BorderLayout.CENTER);
            }

            if (bottomPanel != null) {
                super.add(bottomPanel, BorderLayout.SOUTH);
            }

            revalidate();
            repaint();
        }

        /**
         * Only the visible content changes; topPanel, centerPanel and bottomPanel keep their
         * values for the next loadPanels.
         */
        private void loadDragImage() {
            isShowingImage = true;

            removeAll();
            revalidate();

            super.add(labelDrop, BorderLayout.CENTER);

            revalidate();
            repaint();
        }
    }
}
