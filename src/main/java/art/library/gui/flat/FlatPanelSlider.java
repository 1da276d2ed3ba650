/*
 * Shows one component at a time from an ordered list inside a panel with no layout manager, and
 * moves between them with a sliding animation. A slide paints the outgoing and incoming components
 * into one double-width or double-height image, puts that image in a label, shifts the label step
 * by step (usually on a new thread, with each change run on the event thread), then puts the
 * incoming component in its place. Slide requests wait in a queue whose head is the running slide;
 * finishing one starts the next, and in carousel mode an empty queue starts another slide in the
 * same direction. A hover label at the bottom opens a popup strip of the previous, current and
 * next snapshots, and its mouse wheel queues slides.
 */
package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class FlatPanelSlider extends FlatPanel {
    /**
     * The order of these values matters: getSlideSnapshot treats anything below SLIDE_UP as
     * horizontal and anything above SLIDE_LEFT as vertical.
     */
    private static final int SLIDE_RIGHT = 1;
    private static final int SLIDE_LEFT = 2;
    private static final int SLIDE_UP = 3;
    private static final int SLIDE_DOWN = 4;
    private FlatButton buttonNextPanel;
    private FlatButton buttonPreviousPanel;
    private MyCarouselLabel carouselLabel;
    private FlatPanel panelLayoutSlider;
    /**
     * Frame used only to lay components out away from the screen: adding a component, calling pack
     * and removing it again gives it a laid-out size so printAll can draw it into a snapshot.
     */
    private JFrame backgroundRender;
    private List<Component> lComponents;
    /**
     * Queue of requested slides; the element at index 0 is the slide currently running, and only
     * that one animates.
     */
    private List<PendingSlide> lPendingSlides;
    private boolean carouselEnabled;
    /**
     * Target of a goToComponent call in progress; it is the fallback for the current index when
     * nothing is shown.
     */
    private Component desiredComponent;
    private boolean oneJumpSlide;
    private boolean instantSlide;
    /**
     * Whole-number factor on the pixel step of each animation frame, kept at 1 or more by
     * setSpeedMultiplier.
     */
    private int speedMultiplier;


    public FlatPanelSlider() {
        this(new ArrayList<Component>());
    }


    public FlatPanelSlider(Component com) {
        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList to let
        // addComponent and removeComponent change it.
        this(new ArrayList<>(Arrays.asList(com)));
    }


    public FlatPanelSlider(Component[] lComs) {
        this(new ArrayList<>(Arrays.asList(lComs)));
    }


    public FlatPanelSlider(List<Component> lComs) {
        // The caller's list object itself is kept, not a copy, so changes the caller makes to it
        // later also change what the slider cycles through.
        lComponents = lComs != null ? lComs : new ArrayList<>();
        // initialise must run first because events and refresh use the buttons, label and slide
        // panel it creates.
        initialise();
        events();
        refresh();
    }


    private void initialise() {
        speedMultiplier = 1;
        backgroundRender = new JFrame();
        desiredComponent = null;
        FlatPanel panelMain = new FlatPanel();
        FlatPanel panelTop = new FlatPanel();
        panelLayoutSlider = new FlatPanel();
        // With no layout manager the shown child and the moving image label keep exactly the
        // bounds set on them, which the animation depends on.
        panelLayoutSlider.setLayout(null);
        // Keeps the single shown child filling the panel whenever the panel is resized.
        panelLayoutSlider.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                if (panelLayoutSlider.getComponents().length > 0) {
                    panelLayoutSlider.getComponents()[0].setBounds(0, 0, panelLayoutSlider.getWidth(),
                            panelLayoutSlider.getHeight());
                    panelLayoutSlider.getComponents()[0].setPreferredSize(panelLayoutSlider.getSize());
                }
            }
        });
        panelTop.setLayout(new BorderLayout());
        panelTop.add(panelLayoutSlider, BorderLayout.CENTER);
        panelTop.setRaisedBorder(0, 0, 1, 0);
        FlatPanel panelButtons = new FlatPanel();
        buttonNextPanel = new FlatButton(">");
        buttonNextPanel.setName("BUTTON_NEXT");
        buttonNextPanel.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonNextPanel.setPreferredSize(new Dimension(0, 25));
        buttonPreviousPanel = new FlatButton("<");
        buttonPreviousPanel.setName("BUTTON_PREVIOUS");
        buttonPreviousPanel.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonPreviousPanel.setPreferredSize(new Dimension(0, 25));
        carouselLabel = new MyCarouselLabel();
        panelButtons.setLayout(new BorderLayout());
        panelButtons.add(carouselLabel, BorderLayout.CENTER);
        panelLayoutSlider.setRaisedBorder(1, 0, 0, 0);
        panelMain.setLayout(new BorderLayout());
        panelMain.add(panelTop, BorderLayout.CENTER);
        panelMain.add(panelButtons, BorderLayout.SOUTH);
        setLayout(new BorderLayout());
        add(panelMain, BorderLayout.CENTER);
        lPendingSlides = new ArrayList<>();
    }


    private void refresh() {
        // These two buttons only need at least one component; the carousel label below needs at
        // least two.
        buttonNextPanel.setEnabled(lComponents.size() > 0);
        buttonPreviousPanel.setEnabled(lComponents.size() > 0);

        Component[] lShown = panelLayoutSlider.getComponents(); // once: a slide's thread replaces them meanwhile
        // The list was emptied, so the component still on screen is taken away.
        if (lComponents.size() == 0 && lShown.length > 0) {
            panelLayoutSlider.remove(lShown[0]);
        } else if (lComponents.size() > 0 && lShown.length < 1) {
            // Nothing is shown yet, so the first component is put in without an animation.
            panelLayoutSlider.add(lComponents.get(0));
        } else if (lShown.length > 0 && lComponents.size() > 1 && lShown[0] != lComponents.get(lComponents.size() - 1)) {
            // Slides one step right from the shown component; for example with [A] showing A,
            // adding B gives [A, B], A is not last, and the slide goes from index 0 to index 1,
            // bringing B into view.
            performSlide(SLIDE_RIGHT, false);
        } else if (lShown.length > 0 && lComponents.size() == 1 && lShown[0] != lComponents.get(0)) {
            // Only one component remains but something else is shown (such as a removed
            // component), so the slide goes straight to that one.
            performSlide(SLIDE_RIGHT, false, lComponents.get(0));
        }

        carouselLabel.setEnabled(lComponents.size() > 1);

        panelLayoutSlider.revalidate();
        panelLayoutSlider.repaint();
    }


    public void doCarousel(boolean enable) {
        // The flag is read only in finishSlide, so turning it off lets running and queued slides
        // end without starting another.
        carouselEnabled = enable;
        if (enable) {
            performSlide(SLIDE_RIGHT, false);
        }
    }


    public void addComponent(Component com) {
        // The new component is sized to the slide panel and laid out in the offscreen frame so its
        // first snapshot is drawn at the right size.
        com.setBounds(0, 0, panelLayoutSlider.getWidth(), panelLayoutSlider.getHeight());
        com.setSize(panelLayoutSlider.getSize());
        backgroundRender.getContentPane().add(com);
        backgroundRender.pack();
        backgroundRender.getContentPane().removeAll();
        lComponents.add(com);
        refresh();
    }


    public void addComponents(Component[] lComs) {
        for (Component com : lComs) {
            addComponent(com);
        }
    }


    public void removeComponent(Component com) {
        // If the removed component was the one shown, refresh slides from it; since it is no
        // longer in the list its index is -1 and the slide goes to the first component.
        lComponents.remove(com);
        refresh();
    }


    public void removeComponents(Component[] lComs) {
        for (Component com : lComs) {
            removeComponent(com);
        }
    }


    public void removeComponents() {
        // Unlike the other removal methods this does not call refresh, so the button and label
        // enabled states stay as they were.
        lComponents.clear();
        Component com = getCurrentComponent();
        if (com != null) {
            panelLayoutSlider.remove(com);
        }
    }


    public void goToComponent(Component com) {
        try {
            // Unknown components, and a repeat request for the target already being reached, are
            // ignored.
            if (!lComponents.contains(com) || (com == desiredComponent)) {
                return;
            }

            // While the carousel label is hidden, every component is first laid out away from the
            // screen at the panel size so the slides have sized components to snapshot.
            if (!carouselLabel.isVisible()) {
                refreshGraphics();
            }

            int slideNextCount = 0;
            int slidePreviousCount = 0;
            int desiredComIndex = lComponents.indexOf(com);
            // During a slide the panel's child is the image label, which is not in the list, so
            // the index is -1 and the method returns below.
            int currentIndex = lComponents.indexOf((getCurrentComponent() != null) ? getCurrentComponent() : desiredComponent);
            desiredComponent = com;

            if (currentIndex < 0)
                return;

            // Counts steps forward with wrap-around; for 4 components, current 2 and target 0, pos
            // goes 2→3→0, giving 2.
            int pos = currentIndex;
            while (pos++ != desiredComIndex) {
                slideNextCount++;
                if (pos == lComponents.size()) {
                    pos = 0;
                }
            }

            // Counts steps backward with wrap-around; for current 2 and target 0, pos goes 2→1→0,
            // giving 2.
            pos = currentIndex;
            while (pos-- != desiredComIndex) {
                slidePreviousCount++;
                if (pos <= -1) {
                    pos = lComponents.size() - 1;
                }
            }

            // The direction follows the index comparison, not the smaller count; current 1 and
            // target 3 queue two right slides, each one computing its next neighbour from whatever
            // is shown when it starts.
            if (currentIndex <= desiredComIndex) {
                // With one-jump mode a single slide is queued with the target as its explicit
                // destination, skipping the components in between.
                for (int i = 0; i < ((oneJumpSlide) ? 1 : slideNextCount); i++) {
                    performSlide(SLIDE_RIGHT, false, (oneJumpSlide) ? com : null);
                }
            } else {
                for (int i = 0; i < ((oneJumpSlide) ? 1 : slidePreviousCount); i++) {
                    performSlide(SLIDE_LEFT, false, (oneJumpSlide) ? com : null);
                }
            }
        } catch (Exception ex) {
        }
        // The returns inside the try skip this line, so after an early return desiredComponent
        // keeps its value.
        desiredComponent = null;
    }


    public void enableOneJumSlide(boolean enable) {
        oneJumpSlide = enable;
    }


    public void enableInstantSlide(boolean enable) {
        instantSlide = enable;
    }


    public Component[] getComponents() {
        // A new array each call, so changing it does not change the slider's list.
        return lComponents.toArray(new Component[0]);
    }


    /**
     * Returns the panel's single child; during a slide that is the image label, not one of the
     * listed components.
     */
    public Component getCurrentComponent() {
        if (panelLayoutSlider.getComponents().length > 0) {
            return panelLayoutSlider.getComponent(0);
        }
        return null;
    }


    private BufferedImage getSlideSnapshot(int slideAction, Component origin, Component destination) {
        // Uses the size of the whole slider, clamped to at least 1 because BufferedImage rejects a
        // zero width or height.
        int width = Math.max(1, getWidth());
        int height = Math.max(1, getHeight());
        BufferedImage buffImg1 = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);  // Nosso Componente
        BufferedImage buffImg2 = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);  // Componente Final
        BufferedImage buffImgSlide = null;
        Graphics2D g1 = null;
        Graphics2D g2 = null;
        Graphics2D g3 = null;
        try {
            g1 = buffImg1.createGraphics();
            g2 = buffImg2.createGraphics();
            // Both images are filled first so areas the components leave unpainted get this
            // background instead of black.
            g1.setColor(new Color(246, 247, 248));    // Cor personalizar componentes Graphics 2D (Background nosso componente)
            g1.fillRect(0, 0, buffImg1.getWidth(), buffImg1.getHeight());
            g2.setColor(new Color(246, 247, 248));    // Cor personalizar componentes Graphics 2D (Background componente final)
            g2.fillRect(0, 0, buffImg2.getWidth(), buffImg2.getHeight());
            origin.printAll(g1);
            destination.printAll(g2);

            // For a horizontal slide on a 400x300 slider the strip is 800x300 with the first image
            // at x 0 and the second at x 400; a vertical slide gives 400x600 with the second image
            // at y 300.
            buffImgSlide = new BufferedImage(width * ((slideAction < SLIDE_UP) ? 2 : 1), height * ((slideAction > SLIDE_LEFT) ? 2 : 1), BufferedImage.TYPE_INT_RGB);
            g3 = buffImgSlide.createGraphics();
            g3.drawImage(buffImg1, 0, 0, null);
            g3.drawImage(buffImg2, (slideAction < SLIDE_UP) ? width : 0, (slideAction > SLIDE_LEFT) ? height : 0, null);
        } finally {
            if (g1 != null) {
                g1.dispose();
            }
            if (g2 != null) {
                g2.dispose();
            }
            if (g3 != null) {
                g3.dispose();
            }
        }

        return buffImgSlide;
    }


    public void setSpeedMultiplier(int speed) {
        // A value of 0 or below is treated as 1, so each frame always moves; a value of 3 makes
        // the basic 5-pixel step 15.
        speedMultiplier = Math.max(1, speed);
    }


    public void setSlideButtonVisible(boolean visible) {
        // Hiding the label also makes goToComponent lay the components out itself before sliding.
        carouselLabel.setVisible(visible);
    }


    private void refreshGraphics() {
        if (backgroundRender == null) {
            backgroundRender = new JFrame();
        }
        for (Component com : lComponents) {
            com.setBounds(0, 0, panelLayoutSlider.getWidth(), panelLayoutSlider.getHeight());
            com.setPreferredSize(panelLayoutSlider.getSize());
            // The shown component is not added because adding it to the frame would take it out of
            // the slide panel; when nothing is shown no component is added.
            if (panelLayoutSlider.getComponents().length > 0 && panelLayoutSlider.getComponent(0) != com) {
                backgroundRender.getContentPane().add(com);
            }
        }
        backgroundRender.pack();
        backgroundRender.getContentPane().removeAll();
    }


    private void events() {
        // BUTTON SLIDE RIGHT ----------------------
        buttonNextPanel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                performSlide(SLIDE_RIGHT, false);
            }
        });
        // BUTTON SLIDE LEFT -----------------------
        buttonPreviousPanel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                performSlide(SLIDE_LEFT, false);
            }
        });
    }


    private void performOneJumpSlide(int slideAction, Component objectiveComponent) {
        performSlide(slideAction, oneJumpSlide, objectiveComponent);
    }


    private void performSlide(int slideAction, boolean queuedSlide) {
        performSlide(slideAction, queuedSlide, null);
    }


    /**
     * Calls from outside the queue are appended; if another slide is already at the head, this one
     * waits and finishSlide starts it later with queuedSlide true.
     */
    private void performSlide(int slideAction, boolean queuedSlide, Component destination) {
        PendingSlide pendingSlide = new PendingSlide(slideAction, destination);
        if (!queuedSlide) {
            lPendingSlides.add(pendingSlide);
            if (lPendingSlides.get(0) != pendingSlide) {
                return;
            }
        }
        // Each frame moves the image 5 pixels (times the queue length and speed multiplier) and
        // then waits 5 ms.
        int sleepPeriod = 5;
        int offset = 5;
        Component origin = (panelLayoutSlider.getComponents().length > 0) ? panelLayoutSlider.getComponent(0) : null;
        if (destination == null) {
            // With nothing shown, the slide brings in the last component.
            if (lComponents.size() > 0 && origin == null) {
                destination = lComponents.get(lComponents.size() - 1);
            } else if (lComponents.size() > 1) {
                // A shown child not in the list (index -1) sends the slide to the first component;
                // otherwise the neighbour is taken with wrap-around.
                int selectedIndex = lComponents.indexOf(panelLayoutSlider.getComponent(0));
                if (selectedIndex >= 0) {
                    if (slideAction == SLIDE_LEFT || slideAction == SLIDE_DOWN) {
                        destination = ((selectedIndex - 1) >= 0) ? lComponents.get(selectedIndex - 1) : lComponents.get(lComponents.size() - 1);
                    } else if (slideAction == SLIDE_RIGHT || slideAction == SLIDE_UP) {
                        destination = (selectedIndex + 1 < lComponents.size()) ? lComponents.get(selectedIndex + 1) : lComponents.get(0);
                    }
                } else {
                    destination = lComponents.get(0);
                }
            }
        }
        Rectangle bounds = new Rectangle(0, 0, panelLayoutSlider.getWidth(), panelLayoutSlider.getHeight());
        // Empty panels of the slide panel's size are drawn when there is no origin or destination,
        // for example when a button is pressed with only one component, in which case the slide
        // ends on an empty panel.
        FlatPanel voidTransitionPanelOrigin = new FlatPanel();
        FlatPanel voidTransitionPanelDestination = new FlatPanel();  // Panels painel vazios que representaram o Slide (Painel Volatil)
        voidTransitionPanelOrigin.setBounds(bounds);
        voidTransitionPanelDestination.setBounds(bounds);
        origin = (origin != null) ? origin : voidTransitionPanelOrigin;
        destination = (destination != null) ? destination : voidTransitionPanelDestination;
        // For left and down the destination goes first in the strip, so the image always runs from
        // the left or top part to the right or bottom part.
        final BufferedImage slideImage = getSlideSnapshot(slideAction, (slideAction == SLIDE_LEFT || slideAction == SLIDE_DOWN) ? destination : origin, (slideAction == SLIDE_LEFT || slideAction == SLIDE_DOWN) ? origin : destination);
        final Component threadComDestination = destination;

        Runnable slide = () -> {
            try {
                JLabel labelImage = new JLabel();
                labelImage.setIcon(new ImageIcon(slideImage));
                // The shown component is swapped for the image label on the event thread before
                // any position is set.
                onEventThread(() -> {
                    panelLayoutSlider.removeAll();
                    panelLayoutSlider.revalidate();
                    panelLayoutSlider.repaint();
                    panelLayoutSlider.add(labelImage);
                });

                int startPosition = 0;
                switch (slideAction) {
                    case SLIDE_RIGHT:
                        startPosition = 0;
                        break;
                    case SLIDE_LEFT:
                        // The label is twice the snapshot width, so half of it negated places the
                        // origin (the right half) in view; moving toward 0 then reveals the
                        // destination.
                        startPosition = labelImage.getPreferredSize().width / 2 * -1;
                        break;
                    case SLIDE_UP:
                        startPosition = 0;
                        break;
                    case SLIDE_DOWN:
                        startPosition = labelImage.getPreferredSize().height;
                        break;
                    default:
                        break;
                }


                do {
                    try {
                        // Copied into a final local so the lambda sees this frame's position while
                        // the loop variable keeps changing.
                        final int position = startPosition;
                        onEventThread(() -> labelImage.setBounds((slideAction == SLIDE_LEFT || slideAction == SLIDE_RIGHT) ? position : 0,
                                (slideAction == SLIDE_UP || slideAction == SLIDE_DOWN) ? position : 0,
                                labelImage.getPreferredSize().width,
                                labelImage.getPreferredSize().height));

                        // The step grows with the queue; for a right slide with 3 queued slides
                        // and speed 2 it is -5 × 3 × 2 = -30 pixels per frame.
                        int positionMultiplier = ((slideAction == SLIDE_LEFT || slideAction == SLIDE_DOWN) ? offset : offset * -1) * Math.max(1, lPendingSlides.size());
                        startPosition += positionMultiplier * speedMultiplier;
                        // A right slide ends once it passes minus the panel width (for 400 that is
                        // after the frame at -400), a left slide once it passes 0, and vertical
                        // slides end after their first placement.
                        if (slideAction == SLIDE_RIGHT && startPosition < panelLayoutSlider.getWidth() * -1 || (slideAction == SLIDE_LEFT && startPosition > 0) || slideAction == SLIDE_DOWN || slideAction == SLIDE_UP) {
                            break;
                        }
                        Thread.sleep(sleepPeriod);
                    } catch (Exception ex) {
                    }
                } while (!instantSlide);

                // The real destination replaces the image label at full panel size, ending the
                // visual slide.
                onEventThread(() -> {
                    threadComDestination.setBounds(0, 0, panelLayoutSlider.getWidth(), panelLayoutSlider.getHeight());
                    panelLayoutSlider.removeAll();
                    panelLayoutSlider.add(threadComDestination);
                    panelLayoutSlider.revalidate();
                    panelLayoutSlider.repaint();
                    threadComDestination.revalidate();
                    threadComDestination.repaint();
                });
            } catch (Exception ex) {
            }
            // Queue handling runs on the event thread, directly when already there and otherwise
            // posted with invokeLater.
            if (SwingUtilities.isEventDispatchThread()) {
                finishSlide(slideAction);
            } else {
                SwingUtilities.invokeLater(() -> finishSlide(slideAction));
            }
        };
        // An instant slide asked for on the event thread runs to the end before this method
        // returns; any other slide runs on a new thread.
        if (instantSlide && SwingUtilities.isEventDispatchThread()) {
            slide.run(); // at once, as a slider being built expects
        } else {
            new Thread(slide).start();
        }
    }


    /**
     * invokeAndWait makes the animation thread wait for each change, keeping placements in order;
     * it is not used on the event thread because invokeAndWait throws an Error there.
     */
    private static void onEventThread(Runnable runnable) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeAndWait(runnable);
        }
    }


    private void finishSlide(int slideAction) {
        if (lPendingSlides.size() > 0) {
            // Removes the slide that just ended, which is always the head of the queue.
            lPendingSlides.remove(lPendingSlides.get(0));
        }
        if (lPendingSlides.size() > 0) {
            // Starts the next queued slide with queuedSlide true so it is not appended again.
            performSlide(lPendingSlides.get(0).slideCommand, true, lPendingSlides.get(0).oneJumpCom);
        } else if (carouselEnabled) {
            // With carousel mode on and nothing queued, a new slide in the same direction is
            // posted, which keeps the carousel cycling until the flag is turned off.
            SwingUtilities.invokeLater(() -> performSlide(slideAction, false));
        }
    }


    /**
     * A queued request: the direction and, when not null, a fixed destination; with null the
     * neighbour is worked out when the slide starts.
     */
    private class PendingSlide {
        public int slideCommand;
        public Component oneJumpCom;

        public PendingSlide(int slideCommand, Component oneJump) {
            this.slideCommand = slideCommand;
            oneJumpCom = oneJump;
        }

    }


    /**
     * Bottom label that opens the preview popup while the pointer is over it and turns wheel turns
     * into slides.
     */
    private class MyCarouselLabel extends FlatLabel implements MouseListener, MouseWheelListener {
        private MySlidePopup slidePopup;

        public MyCarouselLabel() {
            setIcon(FlatGUI.getResourceURL("data/icons/24x24/slide.png"));
            getLook().horizontalAlignment = SwingConstants.CENTER;
            getLook().colorBackground = FlatGUI.lookDesign.getColor("button.color.selected.background");
            revalidate();
            addMouseListener(this);
            addMouseWheelListener(this);
        }

        @Override
        public void mousePressed(MouseEvent e) {

        }

        @Override
        public void mouseReleased(MouseEvent e) {

        }

        @Override
        public void mouseEntered(MouseEvent e) {
            // With fewer than two components there is nothing to preview, so no popup is opened.
            if (lComponents.size() < 2) {
                return;
            }
            setOpaque(true);
            repaint();
            // A new popup with fresh snapshots is made on each entry and disposed of on exit.
            slidePopup = new MySlidePopup(this, lComponents);
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            // A right click switches the popup between its small size above the label and a size
            // fitted to the window.
            if (e.getButton() == MouseEvent.BUTTON3) {
                if (slidePopup != null) {
                    slidePopup.setMaximizedState();
                }
            }
        }

        @Override
        public void mouseExited(MouseEvent e) {
            if (slidePopup != null) {
                slidePopup.setVisible(false);
                slidePopup.dispose();
                slidePopup = null;
            }
            setOpaque(false);
            repaint();
        }


        @Override
        public void mouseWheelMoved(MouseWheelEvent e) {
            if (lComponents.size() < 2) {
                return;
            }
            // Each notch is one slide; a rotation of -2 moves the popup selection back twice and
            // queues two left slides.
            int wheelRotations = e.getWheelRotation();
            if (wheelRotations < 0) {
                for (int i = 0; i > wheelRotations; i--) {
                    slidePopup.previousComponent();
                    performSlide(SLIDE_LEFT, false);
                }
            } else {
                for (int i = 0; i < wheelRotations; i++) {
                    slidePopup.nextComponent();
                    performSlide(SLIDE_RIGHT, false);
                }
            }
        }

    }


    /**
     * Undecorated, always-on-top window showing the neighbours of a selected component as one
     * scaled strip of snapshots.
     */
    private class MySlidePopup extends JDialog {
        private Component source;
        private Component lastSelectedComponent;
        private List<Component> lComponentsSlide;
        private Map<Component, BufferedImage> mComponentCoords;
        private JLabel labelImage;
        private boolean isMaximized;

        public MySlidePopup(Component source, List<Component> lComponentsSlide) {
            this.source = source;
            // mouseEntered passes the slider's own list object, so this list and lComponents are
            // the same list.
            this.lComponentsSlide = lComponentsSlide;
            initialise();
        }


        private void initialise() {
            if (backgroundRender == null) {
                backgroundRender = new JFrame();
            }
            // Lays every component out at the slide panel size away from the screen, leaving the
            // shown one in place, so the snapshots below have real sizes.
            for (Component com : lComponents) {
                com.setBounds(0, 0, panelLayoutSlider.getWidth(), panelLayoutSlider.getHeight());
                com.setPreferredSize(panelLayoutSlider.getSize());
                if (panelLayoutSlider.getComponents().length > 0 && panelLayoutSlider.getComponent(0) != com) {
                    backgroundRender.getContentPane().add(com);
                }
            }
            backgroundRender.pack();
            backgroundRender.getContentPane().removeAll();
            mComponentCoords = new HashMap<>();
            labelImage = new JLabel();
            labelImage.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(97, 139, 194)));
            // Starts at whatever the slide panel currently shows.
            lastSelectedComponent = panelLayoutSlider.getComponents()[0];
            isMaximized = false;
            createComponentSnapshots();
            setUndecorated(true);
            setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
            // A window that cannot take focus does not pull focus away from the slider while it is
            // open.
            setFocusableWindowState(false);
            setAutoRequestFocus(false);
            setResizable(false);
            setAlwaysOnTop(true);
            selectComponent(lastSelectedComponent);
            setLayout(new BorderLayout());
            add(labelImage, BorderLayout.CENTER);
            setSize(labelImage.getPreferredSize());
            // Places the popup 1 pixel right of the label and 2 pixels above its top edge.
            setLocation(source.getLocationOnScreen().x + 1,
                    source.getLocationOnScreen().y - labelImage.getPreferredSize().height - 2);
            setVisible(true);
        }


        public Component getLastSelectedComponent() {
            return lastSelectedComponent;
        }


        public void nextComponent() {
            // Wraps from the last component to the first.
            if (lComponentsSlide.indexOf(lastSelectedComponent) >= lComponentsSlide.size() - 1) {
                selectComponent(lComponentsSlide.get(0));
            } else {
                selectComponent(lComponentsSlide.get(lComponentsSlide.indexOf(lastSelectedComponent) + 1));
            }
        }

        public void setMaximizedState() {
            // Redraws the same selection so the new size and position apply at once.
            isMaximized = !isMaximized;
            selectComponent(getLastSelectedComponent());
        }


        public void previousComponent() {
            if (lComponentsSlide.indexOf(lastSelectedComponent) > 0) {
                selectComponent(lComponentsSlide.get(lComponentsSlide.indexOf(lastSelectedComponent) - 1));
            } else {
                selectComponent(lComponentsSlide.get(lComponentsSlide.size() - 1));
            }
        }


        /**
         * One snapshot per component, keyed by the component and sized from its current bounds,
         * drawn over the same background colour used for slides.
         */
        private void createComponentSnapshots() {
            for (Component com : lComponentsSlide) {
                BufferedImage componentImage = new BufferedImage((int) com.getBounds().getWidth(),
                        (int) com.getBounds().getHeight(),
                        BufferedImage.TYPE_INT_RGB);
                Graphics2D g = componentImage.createGraphics();
                g.setColor(new Color(246, 247, 248));
                g.fillRect(0, 0, componentImage.getWidth(), componentImage.getHeight());
                com.printAll(g);
                g.dispose();
                mComponentCoords.put(com, componentImage);
            }
        }


        public void selectComponent(Component com) {
            int spacing = 10;
            // The strip holds three snapshots with 10-pixel gaps; a 300x100 component gives a
            // 920x100 strip with the previous one at x 0, the selected one at 310 and the next at
            // 620.
            BufferedImage carouselSnapshot = new BufferedImage((int) com.getBounds().getWidth() * 3 + spacing * 2,
                    (int) com.getBounds().getHeight(),
                    BufferedImage.TYPE_INT_RGB);
            Graphics2D g = carouselSnapshot.createGraphics();
            BufferedImage snapComFocus = mComponentCoords.get(com);
            BufferedImage snapComPrev = null;
            BufferedImage snapComNext = null;

            int currentComIndex = lComponentsSlide.indexOf(com);
            if (currentComIndex >= lComponentsSlide.size() - 1) {
                snapComNext = mComponentCoords.get(lComponentsSlide.get(0));
            } else {
                snapComNext = mComponentCoords.get(lComponentsSlide.get(currentComIndex + 1));
            }

            if (currentComIndex == 0) {
                // The first component's previous neighbour wraps to the last.
                snapComPrev = mComponentCoords.get(lComponentsSlide.get(lComponents.size() - 1));
            } else {
                snapComPrev = mComponentCoords.get(lComponentsSlide.get(Math.max(0, currentComIndex - 1)));
            }

            g.setColor(new Color(97, 139, 194));
            // The blue fill shows through the two 10-pixel gaps as separators.
            g.fillRect(0, 0, carouselSnapshot.getWidth(), carouselSnapshot.getHeight());
            g.drawImage(snapComPrev, 0, 0, null);
            g.drawImage(snapComFocus, (int) com.getBounds().getWidth() + spacing, 0, null);
            g.drawImage(snapComNext, (int) com.getBounds().getWidth() * 2 + spacing * 2, 0, null);
            // A translucent blue layer over the middle snapshot marks the selected component.
            g.setColor(new Color(50, 50, 200, 80));
            g.fillRect((int) com.getBounds().getWidth() + spacing, 0, (int) com.getBounds().getWidth(),
                    (int) com.getBounds().getHeight());
            g.dispose();
            Dimension scaledDimension = null;
            Window parentWindow = null;
            if (isMaximized) {
                parentWindow = SwingUtilities.getWindowAncestor(source);
                scaledDimension = getScaledDimension(new Dimension(carouselSnapshot.getWidth(), carouselSnapshot.getHeight()),
                        parentWindow.getSize());
            } else {
                scaledDimension = getScaledDimension(new Dimension(carouselSnapshot.getWidth(), carouselSnapshot.getHeight()),
                        new Dimension(source.getWidth() - 4, source.getWidth() - 4));
            }
            Image scaledImage = carouselSnapshot.getScaledInstance((int) scaledDimension.getWidth(), (int) scaledDimension.getHeight(), Image.SCALE_DEFAULT);
            labelImage.setIcon(new ImageIcon(scaledImage));
            setSize(labelImage.getPreferredSize());
            lastSelectedComponent = com;
            if (isMaximized) {
                // When maximized the popup is centred on the window that holds the label.
                int xLocation = parentWindow.getLocationOnScreen().x + (parentWindow.getWidth() - labelImage.getPreferredSize().width) / 2;
                int yLocation = parentWindow.getLocationOnScreen().y + (parentWindow.getHeight() - labelImage.getPreferredSize().height) / 2;
                setLocation(xLocation, yLocation);
            } else {
                setLocation(source.getLocationOnScreen().x + 1,
                        source.getLocationOnScreen().y - labelImage.getPreferredSize().height - 2);
            }
        }


        /**
         * Fits the image inside the bound while keeping its proportions, never making it larger;
         * for 920x100 in 300x300 the width becomes 300 and the height 300×100/920 = 32 after
         * integer division.
         */
        private Dimension getScaledDimension(Dimension imgSize, Dimension boundary) {
            int original_width = imgSize.width;
            int original_height = imgSize.height;
            int bound_width = boundary.width;
            int bound_height = boundary.height;
            int new_width = original_width;
            int new_height = original_height;

            // first check if we need to scale width
            if (original_width > bound_width) {
                //scale width to fit
                new_width = bound_width;
                //scale height to maintain aspect ratio
                new_height = (new_width * original_height) / original_width;
            }

            // then check if we need to scale even with the new height
            if (new_height > bound_height) {
                //scale height to fit instead
                new_height = bound_height;
                //scale width to maintain aspect ratio
                new_width = (new_height * original_width) / original_height;
            }

            // Both checks can shrink the image, the second when the height still exceeds the bound
            // after the width was fitted.
            return new Dimension(new_width, new_height);
        }

    }

}
