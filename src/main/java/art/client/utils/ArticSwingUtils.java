package art.client.utils;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.gui.flat.table.FlatTableListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JSplitPane;

/**
 * Utility methods
 */
public class ArticSwingUtils {

    /**
     * Each value is the per-side amount passed to setRaisedBorder: 0 for EMPTY and 1 for every
     * other entry.
     */
    public enum Border {
        EMPTY(0), ALL(1), TOP(1), LEFT(1), BOTTOM(1), RIGHT(1), TOP_BOTTOM(1), LEF_RIGHT(1);

        private final int value;

        Border(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    private static FlatPanel getEmptyPanelWithBorders(Border... borders) {
        FlatPanel panel = new FlatPanel();
        // Arguments are in the order top, left, bottom, right; for example, (TOP_BOTTOM) yields 1,
        // 0, 1, 0.
        panel.setRaisedBorder(getBorderValue(borders, Border.TOP), getBorderValue(borders, Border.LEFT), getBorderValue(borders, Border.BOTTOM), getBorderValue(borders, Border.RIGHT));
        return panel;
    }

    //==================================================================================================================
    // Panels
    //==================================================================================================================
    /**
     * Panel with Title
     *
     * @param com
     * @param title
     * @return
     */
    public static FlatPanel getPanelWithTitle(Component com, String title) {
        FlatPanel panel = new FlatPanel();
        panel.setLayout(new BorderLayout());
        panel.add(new FlatTitle(title, 26), BorderLayout.NORTH);
        panel.add(com, BorderLayout.CENTER);
        return panel;
    }

    /**
     * Panel with borders
     *
     * @param com
     * @param borders
     * @return
     */
    public static FlatPanel getPanelWithBorders(Component com, Border... borders) {
        FlatPanel panel = getEmptyPanelWithBorders(borders);
        panel.setLayout(new BorderLayout());
        Optional.ofNullable(com).ifPresent(component -> panel.add(component, BorderLayout.CENTER));
        return panel;
    }

    /**
     * Returns 1 when the queried side is listed directly or through TOP_BOTTOM or LEF_RIGHT,
     * otherwise EMPTY's 0.
     */
    private static int getBorderValue(Border[] lBorders, Border border) {
        if (border.equals(Border.ALL)) {
            return border.getValue();
        }

        if (Stream.of(lBorders).anyMatch(brd -> brd.equals(Border.TOP_BOTTOM)) && (border.equals(Border.TOP) || border.equals(Border.BOTTOM))) {
            return Border.TOP_BOTTOM.getValue();
        }

        if (Stream.of(lBorders).anyMatch(brd -> brd.equals(Border.LEF_RIGHT)) && (border.equals(Border.LEFT) || border.equals(Border.RIGHT))) {
            return Border.LEF_RIGHT.getValue();
        }

        return Stream.of(lBorders).filter(e -> e.equals(border)).findAny().orElse(Border.EMPTY).getValue();
    }

    /**
     * Vertical SplitPane
     *
     * @param com1
     * @param com2
     * @param borders
     * @return
     */
    public static <T> T getVerticalSplitPane(JComponent com1, JComponent com2, Border... borders) {
        // The cast is unchecked. Without borders the result is a FlatSplitPane, and with borders
        // it is a FlatPanel wrapping one, so the caller's target type must match or assignment
        // fails at the call site.
        return borders.length == 0 ? (T)getSplitPane(com1, com2, JSplitPane.VERTICAL_SPLIT) : (T)getPanelWithBorders(getSplitPane(com1, com2, JSplitPane.VERTICAL_SPLIT), borders);
    }

    /**
     * Horizontal SplitPane
     *
     * @param com1
     * @param com2
     * @param borders
     * @return
     */
    public static <T> T getHorizontalSplitPane(JComponent com1, JComponent com2, Border... borders) {
        return borders.length == 0 ? (T)getSplitPane(com1, com2, JSplitPane.HORIZONTAL_SPLIT) : (T)getPanelWithBorders(getSplitPane(com1, com2, JSplitPane.HORIZONTAL_SPLIT), borders);
    }

    private static FlatSplitPane getSplitPane(JComponent com1, JComponent com2, int alignment) {
        // Zero minimum sizes keep either child's minimum size from limiting where the divider can
        // be dragged.
        com1.setMinimumSize(new Dimension(0, 0));
        com2.setMinimumSize(new Dimension(0, 0));
        FlatSplitPane splitPane = new FlatSplitPane(alignment);
        splitPane.setTopComponent(com1);
        splitPane.setBottomComponent(com2);
        splitPane.setOneTouchExpandable();
        return splitPane;
    }

    /**
     * Get Panel Box Layout with no borders
     *
     * @param components
     * @return
     */
    public static FlatPanel getPanelBoxLayoutNoBorders(Component... components) {
        FlatPanel panelBox = new FlatPanel();
        panelBox.setLayout(new BorderLayout());

        FlatPanel panel = new FlatPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        // BoxLayout ignores the PAGE_START constraint, so components stack top to bottom in
        // argument order, and nulls are skipped. Placing the stack at PAGE_START of the outer
        // BorderLayout keeps it at preferred height instead of stretching to fill.
        Stream.of(components).filter(Objects::nonNull).forEach(component -> panel.add(component, BorderLayout.PAGE_START));

        panelBox.add(panel, BorderLayout.PAGE_START);
        panelBox.revalidate();
        panelBox.repaint();

        return panelBox;
    }

    /**
     * Get Panel Box Layout
     *
     * @param components
     * @return
     */
    public static FlatPanel getPanelBoxLayout(Component... components) {
        FlatPanel panelBox = new FlatPanel();
        panelBox.setLayout(new BorderLayout());

        FlatPanel panel = new FlatPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        // Each component is wrapped in its own panel with top and bottom borders before stacking.
        Stream.of(components).filter(Objects::nonNull).forEach(component -> panel.add(getPanelWithBorders(component, Border.TOP, Border.BOTTOM), BorderLayout.PAGE_START));

        panelBox.add(panel, BorderLayout.PAGE_START);
        panelBox.revalidate();
        panelBox.repaint();

        return panelBox;
    }

    /**
     * Get all components of the container, recursively
     *
     * @param c
     * @return
     */
    public static List<Component> getAllComponents(Container c) {
        // Depth-first, parent before children. The container itself is not included, and since
        // Swing components are Containers, their children are collected too.
        Component[] comps = c.getComponents();
        List<Component> compList = new ArrayList<>();
        for (Component comp : comps) {
            compList.add(comp);
            if (comp instanceof Container) {
                compList.addAll(getAllComponents((Container)comp));
            }
        }
        return compList;
    }

    //==================================================================================================================
    // Listeners
    //==================================================================================================================
    /**
     * Listener to Object selection
     *
     * @param consumer
     * @return
     */
    public static FlatTreeListener getTreeListenerSelected(Consumer<List<Object>> consumer) {
        // MyFlatTreeListener supplies empty handlers, so each factory overrides one callback and
        // every other tree event is ignored.
        return new MyFlatTreeListener() {
            @Override
            public void selected(List<Object> listObjects) {
                consumer.accept(listObjects);
            }
        };
    }

    /**
     * Listener to Object Double click
     *
     * @param consumer
     * @return
     */
    public static FlatTreeListener getTreeListenerDoubleClick(Consumer<Object> consumer) {
        return new MyFlatTreeListener() {
            @Override
            public void doubleClick(Object object) {
                consumer.accept(object);
            }
        };
    }

    /**
     * Listener to key pressed
     *
     * @param consumer
     * @return
     */
    public static FlatTreeListener getTreeListenerKeyPressed(Consumer<KeyEvent> consumer) {
        return new MyFlatTreeListener() {
            @Override
            public void keyPressed(KeyEvent event) {
                consumer.accept(event);
            }
        };
    }

    /**
     * Both consumers are called without a null check, so a null one throws when its event fires.
     */
    public static FlatTableListener getFlatTableListenerSelectionDoubleClick(Consumer<Object[]> consumerSelection, Consumer<Object[]> consumerDoubleClick) {
        return new MyFlatTableListener() {
            @Override
            public void selection(Object[] objects) {
                consumerSelection.accept(objects);
            }

            @Override
            public void doubleClick(Object[] objects) {
                consumerDoubleClick.accept(objects);
            }
        };
    }

    /**
     * Listener to Object selection
     *
     * @param consumer
     * @return
     */
    public static FlatTableListener getFlatTableListenerSelection(Consumer<Object[]> consumer) {
        return new MyFlatTableListener() {
            @Override
            public void selection(Object[] objects) {
                consumer.accept(objects);
            }
        };
    }

    /**
     * Listener to Object double Click
     *
     * @param consumer
     * @return
     */
    public static FlatTableListener getFlatTableListenerDoubleClick(Consumer<Object[]> consumer) {
        return new MyFlatTableListener() {
            @Override
            public void doubleClick(Object[] objects) {
                consumer.accept(objects);
            }
        };
    }

    /**
     * Empty handlers for every table event, so each factory overrides only the callbacks it needs.
     */
    private static class MyFlatTableListener extends FlatTableListener {
        /**
         * On double click on a set of elements at a row in a Table
         *
         * @param objects
         */
        @Override
        public void doubleClick(Object[] objects) {

        }

        /**
         * On mouse click on a set of elements at a row in a Table
         *
         * @param objects
         */
        @Override
        public void selection(Object[] objects) {

        }

        /**
         * On an object modified from an editor
         *
         * @param object
         */
        @Override
        public void modified(Object object) {

        }

        /**
         * On adding a row to the Table
         *
         * @param rowIndex
         */
        @Override
        public void add(int rowIndex) {

        }

        /**
         * On deleting a list of rows in the Table
         *
         * @param objects
         * @param keyEvent
         */
        @Override
        public void delete(Object[] objects, KeyEvent keyEvent) {

        }

        /**
         * On mouse click on a button inside a Table cell
         *
         * @param source
         * @param objects
         */
        @Override
        public void button(Object source, Object[] objects) {

        }
    }

    private static class MyFlatTreeListener extends FlatTreeListener {
        /**
         * On catch key pressed event
         *
         * @param event
         */
        @Override
        public void keyPressed(KeyEvent event) {
        }

        /**
         * On select node
         *
         * @param listObjects
         */
        @Override
        public void selected(List<Object> listObjects) {
        }

        /**
         * On Double Click on node
         *
         * @param object
         */
        @Override
        public void doubleClick(Object object) {
        }

        /**
         * On select tooltip popup
         *
         * @param object
         * @param component
         * @param evt
         */
        @Override
        public void tooltip(Object object, Component component, MouseEvent evt) {
        }

        /**
         * On right click
         *
         * @param lselectedObject
         * @param component
         * @param evt
         */
        @Override
        public void popup(List<Object> lselectedObject, Component component, MouseEvent evt) {
        }

        /**
         * On node drag&drop event
         *
         * @param object
         */
        @Override
        public void dragDrop(Object object) {
        }

        /**
         * On node dragging event
         *
         * @param object
         */
        @Override
        public void dragging(Object object) {
        }

        /**
         * On node checked
         */
        @Override
        public void checked() {
        }
    }

    //==================================================================================================================
    // Wait/Sleep functions
    //==================================================================================================================
    /**
     * Wait until supplier returns true
     *
     * @param supplier
     */
    public static void waitTo(Supplier<Boolean> supplier) {
        // With 999 seconds this hits the 999000 ms cap, about 16 min 39 s.
        waitTo(supplier, 999);
    }

    /**
     * Wait until supplier returns true, within the specified TTL
     *
     * @param supplier
     * @param secondsTTL
     */
    public static void waitTo(Supplier<Boolean> supplier, int secondsTTL) {
        long startTimestamp = System.currentTimeMillis();
        // The timeout is capped at 999000 ms; for example, secondsTTL 5 gives 5000 ms. The
        // condition is polled about every 25 ms. The method returns either when the supplier is
        // true or when time runs out, and the caller cannot tell which.
        ArticSwingUtils.doWhile(ArticSwingUtils::doNothing, () -> !supplier.get() && System.currentTimeMillis() - startTimestamp <= Math.min(secondsTTL*1000, 999000), 25);
    }

    /**
     * Sleep in milis
     *
     * @param milis
     */
    public static void sleep(long milis) {
        try {
            // Zero or negative values sleep 1 ms, so a polling loop with sleepTime 0 still pauses.
            // An interrupt ends the sleep early and is not rethrown, so callers keep looping.
            Thread.sleep(Math.max(1, milis));
        } catch (Exception ignored) {
        }
    }

    //==================================================================================================================
    // Do try
    //==================================================================================================================
    /**
     * Do try
     *
     * @param supplier
     * @return Supplier.get(), in not exception. Null, if exceptin
     */
    public static <T> T tryGet(Supplier supplier) {
        try {
            // The cast is unchecked and erased, so a wrong T does not fail here but with
            // ClassCastException where the caller assigns the result. Exceptions become null, so a
            // null result cannot tell a failure from a supplier that returned null; Errors still
            // propagate.
            return (T)supplier.get();
        } catch (Exception ex) {
            return null;
        }
    }

    public static <T> Optional<T> tryGetOpt(Supplier supplier) {
        // Empty both when the supplier throws and when it returns null.
        return Optional.ofNullable(tryGet(supplier));
    }

    /**
     * Do try
     *
     * @param printStackTrace
     * @param runnable
     */
    public static void doTry(boolean printStackTrace, Runnable runnable) {
        try {
            runnable.run();
        } catch (Exception ex) {
            if (printStackTrace) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Do try
     *
     * @param printStackTrace
     * @param runnable
     */
    public static void doTry(boolean printStackTrace, Runnable... runnable) {
        // Each runnable gets its own try, so one failure does not stop the rest; they run in
        // argument order.
        Stream.of(runnable).forEach(rn -> doTry(printStackTrace, rn));
    }

    /**
     * Do try async
     *
     * @param printStackTrace
     * @param runnable
     */
    public static void doTryAsync(boolean printStackTrace, Runnable... runnable) {
        // Each runnable is submitted separately with no ordering between them, and nothing waits
        // for completion.
        Stream.of(runnable).forEach(rn -> doTryAsync(rn, printStackTrace));
    }

    /**
     * Do try async
     *
     * @param printStackTrace
     * @param runnable
     */
    public static void doTryAsync(Runnable runnable, boolean printStackTrace) {
        CompletableFuture.runAsync(() -> {
            doTry(printStackTrace, runnable);
        });
    }

    //==================================================================================================================
    // Do while
    //==================================================================================================================
    /**
     * Do while the condition is true.
     *
     * @param doRun
     * @param condition
     * @param sleepTime
     */
    public static void doWhile(Runnable doRun, Supplier<Boolean> condition, int sleepTime) {
        // The condition is checked before each run, so doRun may never run. Exceptions from doRun
        // are dropped silently, while exceptions from the condition propagate.
        while (condition.get()) {
            doTry(false, doRun);
            sleep(sleepTime);
        }
    }

    public static void doWhileAsync(Runnable doRun, Supplier<Boolean> condition, int sleepTime) {
        // The loop runs on a CompletableFuture default executor thread and this returns at once.
        // An exception from the condition ends the loop and is not printed.
        doTryAsync(() -> doWhile(doRun, condition, sleepTime), false);
    }

    public static void doNothing() {

    }

    //==================================================================================================================
    // Reflection
    //==================================================================================================================
    public static class Reflection {

        /**
         * Get a field value
         *
         * @param fieldName
         * @param obj
         * @return
         */
        public static <T> Optional<T> getValueOpt(String fieldName, Object obj) {
            Optional<T> valueOpt = Optional.empty();

            for (Class clazz : getClasses(obj)) {
                Optional<Field> field = getFieldFromClassOpt(fieldName, clazz);

                if (field.isPresent()) {
                    try {
                        // The loop visits every class from the runtime class up to Object and does
                        // not stop at the first match, so when a subclass and a superclass both
                        // declare this field name, the superclass value wins. A null field value
                        // makes Optional.of throw, which is swallowed, so a null field reads as
                        // empty.
                        valueOpt = Optional.of((T)field.get().get(obj));
                    } catch (Exception ignored) {
                    }
                }
            }

            return valueOpt;
        }

        /**
         * Set value to object property
         *
         * @param fieldName
         * @param sourceObject
         * @param value
         */
        public static void setValue(String fieldName, Object sourceObject, Object value) {
            try {
                Optional<Field> fieldOpt = Optional.empty();

                // Unlike getValueOpt, this stops at the first declaring class, so the most-derived
                // field with this name is the one written.
                for (Class clazz : getClasses(sourceObject)) {
                    fieldOpt = getFieldFromClassOpt(fieldName, clazz);

                    if (fieldOpt.isPresent()) {
                        break;
                    }
                }

                fieldOpt.ifPresent(field -> field.setAccessible(true));
                fieldOpt.ifPresent(field -> {
                    try {
                        field.set(sourceObject, value);
                    } catch (Exception ignored) {
                    }
                });
            } catch (Exception ignored) {
            }
        }

        /**
         * Get field from the class, if present
         *
         * @param methodName
         * @param clazz
         * @return
         */
        public static Optional<Field> getFieldFromClassOpt(String methodName, Class clazz) {
            try {
                // Only fields declared on this exact class are seen; callers walk the superclasses
                // to find inherited ones.
                Field field = clazz.getDeclaredField(methodName);
                field.setAccessible(true);
                return Optional.of(field);
            } catch (Exception ex) {
                return Optional.empty();
            }
        }

        /**
         * Get method
         *
         * @param methodName
         * @param obj
         * @param parameters
         * @return empty, if methos does not exist
         */
        public static Optional<Method> getMethodOpt(String methodName, Object obj, Class... parameters) {
            for (Class clazz : getClasses(obj)) {
                Optional opt = getMethodFromClassOpt(methodName, clazz, parameters);

                if (opt.isPresent()) {
                    return opt;
                }
            }

            return Optional.empty();
        }

        /**
         * Get method from class, if present
         *
         * @param methodName
         * @param clazz
         * @param parameters
         * @return empty, if methos does not exist
         */
        private static Optional<Method> getMethodFromClassOpt(String methodName, Class clazz, Class... parameters) {
            try {
                Method method = clazz.getDeclaredMethod(methodName, parameters);
                method.setAccessible(true);
                return Optional.of(method);
            } catch (Exception ex) {
                return Optional.empty();
            }
        }

        /**
         * Call method from object, determinating the parameters by themselves
         *
         * @param methodName
         * @param obj
         * @param parameters
         * @return true, if method exist and called
         */
        public static boolean callMethod(String methodName, Object obj, Object... parameters) {
            try {
                // Parameter types are taken from the arguments' runtime classes and must match the
                // declared types exactly. An int parameter is not found for an Integer argument, a
                // subclass argument does not match a supertype parameter, and a null argument
                // throws here and yields false.
                Optional<Method> methodOpt = getMethodOpt(methodName, obj, Arrays.stream(parameters).map(Object::getClass).toArray(Class[]::new));

                if (!methodOpt.isPresent()) {
                    return false;
                }

                // False is also returned when the invoked method itself throws. The method's
                // return value is discarded.
                methodOpt.get().invoke(obj, parameters);
                return true;
            } catch (Exception ex) {
                return false;
            }
        }

        // Private functions
        private static Class[] getClasses(Object obj) {
            // Order is runtime class first, then each superclass up to Object; interfaces are not
            // included. A null obj throws here.
            List<Class> classes = new ArrayList<>();
            classes.add(obj.getClass());

            while (classes.get(classes.size() - 1).getSuperclass() != null) {
                classes.add(classes.get(classes.size() - 1).getSuperclass());
            }

            return classes.toArray(new Class[0]);
        }
    }

    /**
     * Coordinates utils
     */
    public static class Coordinates {
        /**
         * Debe estar en pack() para poder recibir los valores
         * CAUTION: It must be called right before seting the element visible
         *
         * @param com
         */
        public static void setToCenterScreen(Component com) {
            // This uses the full default screen size. The component must already be sized, for
            // example after pack(); otherwise a width and height of 0 put its corner at the
            // center. For example, a 1920x1080 screen and an 800x600 window give (560, 240).
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            int xMidPoint = (int)screenSize.getWidth() / 2;
            int yMidPoint = (int)screenSize.getHeight() / 2;

            xMidPoint -= com.getWidth() / 2;
            yMidPoint -= com.getHeight() / 2;

            com.setLocation(new Point(xMidPoint, yMidPoint));
        }
    }

    /**
     * Operating system utils
     */
    public static class OS {

        public enum OPERATING_SYSTEM {
            WINDOWS("windows"), LINUX("nix", "nux"), MAC("mac");

            final private String[] validOsNames;

            OPERATING_SYSTEM(String... validOsNames) {
                this.validOsNames = validOsNames;
            }

            public boolean isCurrentOS() {
                Optional<String> currentOs = OS.getCurrentOsOpt();
                // Lowercased os.name is matched by substring against the lowercase names, for
                // example "linux" contains "nux". No match, or no property, means false.
                return currentOs.isPresent() ? Stream.of(validOsNames).anyMatch(val -> currentOs.get().toLowerCase().contains(val)) : false;
            }

            /**
             * Get current operating system
             *
             * @return
             */
            public static Optional<OPERATING_SYSTEM> getCurrentOperatingSystem() {
                return Stream.of(OPERATING_SYSTEM.values()).filter(OPERATING_SYSTEM::isCurrentOS).findAny();
            }
        }

        /**
         * Get current operating system
         *
         * @return
         */
        private static Optional<String> getCurrentOsOpt() {
            Optional<String> output = Optional.empty();

            try {
                // A missing os.name makes toLowerCase throw, which leaves the result empty.
                output = Optional.of(System.getProperty("os.name").toLowerCase());
            } catch (Exception ignored) {
            }

            return output;
        }
    }

    /**
     * Data mapping from java to string
     */
    public static class DataMapping {

        private static SimpleDateFormat dateFormat = null;

        /**
         * Get date in timestamp format
         *
         * @param timestamp
         * @return
         */
        public static String getDateString(long timestamp) {
            if (dateFormat == null) {
                // The pattern comes through Shared.getMessage and the formatter is built once.
                // Later calls reuse it with the time zone and pattern from the first call.
                dateFormat = new SimpleDateFormat(Shared.getMessage("dd/MM/yyyy HH:mm:ss"));
            }

            return dateFormat.format(timestamp);
        }

        /**
         * Get date in date format
         *
         * @param timestamp
         * @return
         */
        public static String getDateString(Date timestamp) {
            // A null Date throws here.
            return getDateString(timestamp.getTime());
        }
    }
}
