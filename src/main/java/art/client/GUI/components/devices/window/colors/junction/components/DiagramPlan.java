/*
 * Draws a plan as a row of phase boxes joined by arrowed connectors, and lets the user add or
 * remove connectors by dragging from one box to another. reload turns the plan's phases and links
 * into one list of drawable objects, with phases first and links after. paint lays that list out
 * from the component's current size on every repaint. A mouse press selects the last object whose
 * last-painted rectangle holds the point, and the choice is passed to an optional
 * DiagramSYTETECPhases and an optional DiagramPlanListener. Each edit changes the plan's link list
 * and is followed by reload, so the drawables are rebuilt from the plan after every change.
 */
package art.client.GUI.components.devices.window.colors.junction.components;

import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPopupMenu;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Link;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Phase;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Plan;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * Holds the plan, its two configuration objects and the shared drawable list. The inner drawable
 * classes read and write the outer fields directly, so selection state lives here rather than in
 * each object.
 */
public class DiagramPlan extends FlatButton {
    private M_ControllerConfiguration m_controller = null;
    private M_SubcontrollerConfiguration m_subcontroller = null;
    private ALUVISA_Plan plan = null;
    /**
     * Gates dragging, the Delete and Backspace keys, and the right-click menu. When false, presses
     * still select objects and notify, but the plan cannot be changed.
     */
    private boolean editable = false;
    private FlatPopupMenu popupMenu = null;
    private DiagramPlanListener listener = null;
    /**
     * When true, phase boxes show only their title and leave out the phase, minimum and extension
     * times.
     */
    private boolean isStructure = false;
    /**
     * Optional second view. It is null in the four-argument constructor, and every use checks for
     * null first.
     */
    private DiagramSYTETECPhases diagramPhases = null;

    /**
     * Phases fill the first lPhase.size() slots in plan order, and connectors follow in lLink
     * order. Hit testing and the connector overlap correction both depend on this order.
     */
    private ArrayList<ObjetoGrafico> objetosGraficos = new ArrayList<>();
    private double scale = 1.0;
    private double translatex = 0.0;
    private double translatey = 0.0;

    /**
     * Last press and drag points in component pixels. mouseDragged is reset on every release, and
     * paint draws the drag preview only while both points are set.
     */
    private Point mousePressed;
    private Point mouseDragged;
    /**
     * Object hit by the latest press. It is set as a side effect of ObjetoGrafico.mousePressed and
     * cleared by reload.
     */
    private ObjetoGrafico objetoGraficoSeleccionado = null;

    public DiagramPlan(M_ControllerConfiguration m_controller, M_SubcontrollerConfiguration m_subcontroller,ALUVISA_Plan plan, boolean isStructure) {
        this.m_controller = m_controller;
        this.m_subcontroller = m_subcontroller;
        this.plan = plan;
        this.isStructure = isStructure;
        // reload runs before initialise, while listener is still null, so building the first
        // drawable list notifies no one.
        reload();
        initialise();
    }

    public DiagramPlan(M_ControllerConfiguration m_controller, M_SubcontrollerConfiguration m_subcontroller,ALUVISA_Plan plan,DiagramSYTETECPhases diagramPhases, boolean isStructure) {
        this.m_controller = m_controller;
        this.m_subcontroller = m_subcontroller;
        this.plan = plan;
        this.isStructure = isStructure;
        this.diagramPhases = diagramPhases;
        reload();
        initialise();
    }

    /**
     * Forwards a phase timing update to the attached phase view, and does nothing when there is
     * none.
     */
    public void timer(int phase, int time) {
        if (diagramPhases != null) diagramPhases.timer(phase,time);
    }

    public void editable(boolean value) {
        this.editable = value;
    }

    public void setDiagramPlanListener(DiagramPlanListener listener) {
        this.listener = listener;
    }

    private void initialise() {
        // Menu with a single Delete item. The mouse handler shows it only for a right-click on a
        // connector while editable.
        popupMenu = new FlatPopupMenu();
        FlatMenuItem item = new FlatMenuItem();
        item.setText(Shared.getMessage("Delete"));

        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // Only a connector selection reaches the removal. With a phase or nothing
                    // selected, the cast or the link access throws, and the catch leaves the plan
                    // unchanged.
                    ObjectoGraficoConector selected = (ObjectoGraficoConector) objetoGraficoSeleccionado;
                    // Links are matched by identity, so only the instance the connector was built
                    // from is removed. The return stops iterating lLink once the plan has changed.
                    for (ALUVISA_Link link : plan.lLink) {
                        if (link == selected.link) {
                            m_subcontroller.removeStructureLink(plan, link);
                            reload();
                            return;
                        }
                    }
                }catch (Exception ex) {

                }
            }
        });
        popupMenu.add(item);


        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e){
                // Either key deletes the selected connector, but only while editable. With a phase
                // selected the cast fails and nothing is removed.
                if (e.getKeyCode() == KeyEvent.VK_DELETE || e.getKeyCode() == KeyEvent.VK_BACK_SPACE ) {
                    if (editable==false) return;
                    try {
                        ObjectoGraficoConector selected = (ObjectoGraficoConector) objetoGraficoSeleccionado;
                        for (ALUVISA_Link link : plan.lLink) {
                            if (link == selected.link) {
                                m_subcontroller.removeStructureLink(plan, link);
                                reload();
                            }
                        }
                    }catch (Exception ex) {

                    }
                }
            }
        });

        this.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // Clearing first means a click on empty space leaves nothing selected. Each object
                // whose rectangle holds the point then claims the selection, so the last hit in
                // list order wins, and a connector overlapping a phase box is chosen over the box.
                objetoGraficoSeleccionado = null;
                // Hit rectangles come from the previous paint. Before the first paint every
                // rectangle is empty, so nothing can be hit.
                for (ObjetoGrafico objetoGrafico:objetosGraficos) {
                    mousePressed = e.getPoint();
                    objetoGrafico.mousePressed(mousePressed);
                    repaint();
                }
                if (SwingUtilities.isRightMouseButton(e)) {
                    if (editable) {
                        if (objetoGraficoSeleccionado instanceof ObjectoGraficoConector) {
                            popupMenu.show(DiagramPlan.this, e.getX(), e.getY());
                        }
                    }
                }
                // The phase view receives the phase itself for a box, the transition list for a
                // link, or the no-argument call, which clears its selection.
                if (diagramPhases!=null) {
                    if (objetoGraficoSeleccionado!=null) {
                        if (objetoGraficoSeleccionado instanceof ObjetoGraficoFase) {
                            diagramPhases.selectPhase(((ObjetoGraficoFase)objetoGraficoSeleccionado).phase);
                        } else {
                            if (objetoGraficoSeleccionado instanceof ObjectoGraficoConector && diagramPhases!=null) {
                                diagramPhases.selectPhase(((ObjectoGraficoConector) objetoGraficoSeleccionado).link.lTransition);
                            }
                        }
                    } else {
                        diagramPhases.selectPhase();
                    }
                }
                // Same three cases for the listener, except that a link is passed whole rather
                // than as its transitions.
                if (listener!=null) {
                    if (objetoGraficoSeleccionado!=null) {
                        if (objetoGraficoSeleccionado instanceof ObjetoGraficoFase) {
                            listener.selected(((ObjetoGraficoFase)objetoGraficoSeleccionado).phase);
                        } else {
                            if (objetoGraficoSeleccionado instanceof ObjectoGraficoConector) {
                                listener.selected(((ObjectoGraficoConector) objetoGraficoSeleccionado).link);
                            }
                        }
                    } else {
                        listener.selected();
                    }
                }
            }

            public void mouseReleased(MouseEvent e) {
                // mouseDragged is set only by the motion handler, which returns early when not
                // editable. A release therefore edits the plan only after a drag made while
                // editable.
                if (mouseDragged!=null) {
                    ALUVISA_Phase origen = null;
                    ALUVISA_Phase destino = null;
                    for (ObjetoGrafico objetoGrafico:objetosGraficos) {
                        // origen is the phase box that took the press, and destino is the one
                        // under the last drag point. Either stays null if the press or the drag
                        // ended outside every box.
                        if (objetoGrafico.mousePressed && objetoGrafico instanceof ObjetoGraficoFase) {
                            origen = ((ObjetoGraficoFase)objetoGrafico).phase;
                        }
                        if (objetoGrafico.mouseDragged && objetoGrafico instanceof ObjetoGraficoFase) {
                            destino = ((ObjetoGraficoFase) objetoGrafico).phase;
                        }
                        // Flags are cleared on every object so the blue highlight does not outlive
                        // the drag.
                        objetoGrafico.deseleccionar();
                    }
                    // Example: press in phase 1 and release over phase 3. If the plan has no link
                    // for that pair, one with source 1 and destination 3 is added; repeating the
                    // same drag finds that link and removes it, so the gesture toggles. Releasing
                    // on the starting box adds nothing.
                    if (origen!=null && destino!=null) {
                        ALUVISA_Link link = plan.getLink(origen,destino);
                        if (link==null) {
                            if (origen!=destino) { // no crear vinculación contra sí mismo
                                link = new ALUVISA_Link();
                                link.source = origen.number;
                                link.destination = destino.number;
                                m_subcontroller.addStructureLink(plan, link);
                            }
                        } else {
                            plan.lLink.remove(link);
                        }
                    }
                    // Selection is cleared and the listener told, because reload replaces every
                    // drawable and the old selection would point at a discarded object.
                    objetoGraficoSeleccionado = null;
                    if (listener!=null) listener.selected();
                    reload();
                }
                mouseDragged = null;
                repaint();
            }
        });

        this.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent e) {
                // Returning here keeps mouseDragged null, so the release handler makes no change
                // to the plan.
                if (editable==false) return;
                for (ObjetoGrafico objetoGrafico:objetosGraficos) {
                    // Each object records whether the drag point lies inside it. Phase boxes then
                    // draw themselves highlighted, and paint uses the flags for the preview line.
                    mouseDragged = e.getPoint();
                    objetoGrafico.mouseDragged(mouseDragged);
                    repaint();
                }
            }
        });
    }

    /**
     * Returns the first phase drawable whose phase number matches, or null. It only finds phases
     * that have already been added to the list.
     */
    private ObjetoGraficoFase obtenerFaseGrafica(int number) {
        for (Object objeto:objetosGraficos) {
            if (objeto instanceof ObjetoGraficoFase) {
                ObjetoGraficoFase objetoGraficoFase = (ObjetoGraficoFase)objeto;
                if (objetoGraficoFase.phase.number==number) {
                    return objetoGraficoFase;
                }
            }
        }
        return null;
    }

    /**
     * Swaps in another plan and rebuilds the drawables. The controller and subcontroller
     * configurations stay the same.
     */
    public void reload(ALUVISA_Plan plan) {
        this.plan = plan;
        reload();
    }

    /**
     * Rebuilds all drawables from the plan and drops the selection. Phases must be added before
     * links, because each connector looks up its two phase drawables in its constructor.
     */
    public void reload() {
        objetosGraficos.clear();
        objetoGraficoSeleccionado=null;
        for (int i=0;i<plan.lPhase.size();i++) {
            objetosGraficos.add(new ObjetoGraficoFase(plan.lPhase.get(i),i));
        }
        for (ALUVISA_Link link:plan.lLink) {
            ObjectoGraficoConector conectorGrafico = new ObjectoGraficoConector(link);
            objetosGraficos.add(conectorGrafico);
        }
        // Tells the listener that nothing is selected any more.
        if (listener!=null) listener.selected();
        repaint();
    }

    /**
     * Lays out and draws everything on each repaint. Any exception ends painting for that pass
     * without being reported, and whatever was drawn before it stays on screen.
     */
    public void paint(Graphics g) {
        try {

            Graphics2D g2 = (Graphics2D) g;
            int widht = this.getWidth();
            int height = this.getHeight();

            g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setBackground(FlatGUI.lookDesign.getColor("window.color.background.content"));
            g2.clearRect(0, 0, widht, height);

            double x1 = 999999, y1 = 999999, x2 = -999999, y2 = -999999, w = 0, h = 0;
            for (ObjetoGrafico objetoGrafico : objetosGraficos) {
                if (objetoGrafico instanceof ObjetoGraficoFase) {
                    ObjetoGraficoFase objetoGraficoFase = (ObjetoGraficoFase)objetoGrafico;
                    // Each phase receives an offset of 150 px per position; for example, order 2
                    // gives (300, 0). The on-screen box positions are still computed by
                    // createRectangle.
                    objetoGrafico.recalcular(objetoGraficoFase.order*150,0);
                }
                x1 = Math.min(x1, objetoGrafico.min().x);
                y1 = Math.min(y1, objetoGrafico.min().y);
                x2 = Math.max(x2, objetoGrafico.max().x);
                y2 = Math.max(y2, objetoGrafico.max().y);
            }

            g2.setStroke(new BasicStroke(2f));
            // Painting in list order draws the boxes before the connectors, so arrows lie over
            // boxes. It also means each connector's overlap check sees rectangles that earlier
            // connectors set in this same pass.
            for (ObjetoGrafico objetoGrafico : objetosGraficos) {
                objetoGrafico.paint(g2);
            }

            // Drag preview: blue dots on the centres of the pressed and hovered phase boxes, and a
            // thicker line between them once both exist.
            if (mousePressed!=null && mouseDragged!=null) {

                ObjetoGrafico origen = null;
                ObjetoGrafico destino = null;
                for (ObjetoGrafico objetoGrafico : objetosGraficos) {
                    g2.setColor(Color.blue);

                    if (objetoGrafico.mousePressed && objetoGrafico instanceof ObjetoGraficoFase) origen = objetoGrafico;
                    if (objetoGrafico.mouseDragged && objetoGrafico instanceof ObjetoGraficoFase) destino = objetoGrafico;
                    if (origen!=null) {
                        Point2D P1 = origen.centro();
                        g2.fill(new Ellipse2D.Double(P1.getX()-5.0,P1.getY()-5.0,10.0,10.0));
                    }
                    if (destino!=null) {
                        Point2D P1 = destino.centro();
                        g2.fill(new Ellipse2D.Double(P1.getX()-5.0,P1.getY()-5.0,10.0,10.0));
                    }
                    if (origen!=null && destino!=null) {
                        Point2D P1 = origen.centro();
                        Point2D P2 = destino.centro();

                        g2.setStroke(new BasicStroke(2.5f));
                        Line2D.Double linea = new Line2D.Double(P1.getX(), P1.getY(),P2.getX(), P2.getY());
                        g2.draw(linea);
                    }
                }
            }

            g2.setColor(Color.black);
            g2.setFont(new Font("Arial", Font.PLAIN, 13));
            g2.drawString(Shared.getMessage("Structure") + " " + plan.structure, 15, 25);
            if (this.plan.number == 0) {
                g2.drawString(Shared.getMessage("Custom plan"), 15, 50);
            } else {
                g2.drawString(Shared.getMessage("Plan") + " " + this.plan.number, 15, 50);
            }
            g2.drawString(Shared.getMessage("Cycle") + " " + plan.getCycleTime() + " (" + plan.getTransisionsTime() + "," + plan.getMinimumCycleTime() + ")", 15, 75);
            g2.drawString(Shared.getMessage("Offset") + " " + plan.offset, 15, 100);
        } catch (Exception e) {}
    }

    /**
     * Thin square-capped stroke that connectors use for their arrowheads and reset to between line
     * segments.
     */
    private Stroke stroke1 = new BasicStroke(1,BasicStroke.CAP_SQUARE,BasicStroke.JOIN_BEVEL);

    /**
     * Base drawable with a hit rectangle plus press and drag flags. Subclasses replace the
     * rectangle while painting, so hit tests always use the geometry of the last paint.
     */
    private class ObjetoGrafico {
        protected double tx = 0d;
        protected double ty = 0d;
        protected boolean mousePressed = false;
        protected boolean mouseDragged = false;
        protected Rectangle2D rectangle = new Rectangle2D.Double(0,0,0,0);

        public ObjetoGrafico() {
        }

        public void paint(Graphics2D g2) {
        }

        public void recalcular(double tx, double ty) {
            this.tx = tx;
            this.ty = ty;
        }

        /**
         * Sets the flag for this press and, on a hit, makes this object the outer selection. A
         * miss leaves any selection already claimed by an earlier object in place.
         */
        public boolean mousePressed(Point P) {
            mousePressed =  selected(P);
            if (mousePressed) objetoGraficoSeleccionado = this;
            return mousePressed;
        }

        public boolean mouseDragged(Point P) {
            mouseDragged =  selected(P);
            return mouseDragged;
        }

        public void deseleccionar() {
            mousePressed =  false;
            mouseDragged =  false;
        }

        /**
         * rectangle starts as (0,0,0,0), so an object cannot be hit until it has been painted
         * once.
         */
        public boolean selected(Point P) {
            return getRectangle().contains(P);
        }

        public Point2D centro() {
            Rectangle2D rectangle = getRectangle();
            return new Point2D.Double(rectangle.getCenterX(),rectangle.getCenterY());
        }

        public Point2D.Double min() {
            Rectangle2D rectangle = getRectangle();
            return new Point2D.Double(rectangle.getMinX(),rectangle.getMinY());
        }

        public Point2D.Double max() {
            Rectangle2D rectangle = getRectangle();
            return new Point2D.Double(rectangle.getMaxX(),rectangle.getMaxY());
        }

        public Point2D.Double dimension() {
            Rectangle2D rectangle = getRectangle();
            return new Point2D.Double(rectangle.getWidth(),rectangle.getHeight());
        }

        protected Rectangle2D getRectangle() {
            return rectangle;
        }
    }

    /**
     * Phase box. order is the phase's index in lPhase and decides its column.
     */
    private class ObjetoGraficoFase extends ObjetoGrafico {

        public ALUVISA_Phase phase = null;
        public int order = 0;

        public ObjetoGraficoFase(ALUVISA_Phase phase, int order) {
            this.phase = phase;
            this.order = order;
        }

        public void paint(Graphics2D g2) {
            // The box is recomputed from the current component size on every paint, so resizing
            // moves the boxes and their hit areas together.
            rectangle = createRectangle();

            double x1 = rectangle.getX();
            double y1 = rectangle.getY();
            double w = rectangle.getWidth();
            double h = rectangle.getHeight();
            double x2 = x1+w;
            double y2 = x1+h;

            g2.setColor(Color.lightGray);
            g2.fill(rectangle);

            if (mousePressed == false && mouseDragged == false) {
                g2.setColor(Color.black);
            } else {
                g2.setColor(Color.blue);
            }
            g2.draw(rectangle);

            // Divider separating a 32 px title band from the body of the box.
            g2.draw(new Line2D.Double(x1,y1+32,x2,y1+32));

            g2.setFont(new Font("Arial",Font.BOLD,16));
            FontMetrics metrics = g2.getFontMetrics();

            // Type 1 uses the actuated mnemonic, and any other type uses the fixed one.
            String texto = Shared.getMessage("mnemonic-Fixed")+" "+phase.number;
            if (phase.type==1) texto = Shared.getMessage("mnemonic-Actuated")+phase.number;
            int textWidth = metrics.stringWidth(texto);
            int textHeight = metrics.getHeight()-metrics.getDescent();
            // Centres the title horizontally, and vertically within the 32 px band using the
            // ascent. Example: with w 100, text width 40 and ascent 15, x is x1+30 and the
            // baseline is y1+23, from (15+32)/2 in integer arithmetic.
            g2.drawString(texto,(float)(x1+(w-textWidth)/2),(float)(y1+(textHeight+32)/2));


            textWidth = metrics.stringWidth(texto);
            textHeight = metrics.getHeight()-metrics.getDescent();

            g2.setFont(new Font("Arial",Font.PLAIN,12));

            // Three rows with labels at x1+10 and values at x1+75. Each baseline sits textHeight+5
            // below the previous one.
            if (isStructure==false) {
                g2.drawString(Shared.getMessage("Phase time"), (float) x1 + 10, (float) (y1 + 36 + textHeight));
                g2.drawString(Shared.getMessage("Minimum"), (float) x1 + 10, (float) (y1 + 41 + (textHeight * 2)));
                g2.drawString(Shared.getMessage("Extension"), (float) x1 + 10, (float) (y1 + 46 + (textHeight * 3)));

                g2.drawString(phase.maximumTime + "", (float) x1 + 75, (float) (y1 + 36 + textHeight));
                g2.drawString(phase.minimumTime + "", (float) x1 + 75, (float) (y1 + 41 + (textHeight * 2)));
                g2.drawString(phase.extensionTime + "", (float) x1 + 75, (float) (y1 + 46 + (textHeight * 3)));
            }

            // Lays a 40% blue wash over a pressed or hovered box, then restores full opacity so
            // later drawing is not faded.
            if (mousePressed==true  || mouseDragged==true) {
                g2.setColor(Color.blue);
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f));
                g2.fill(rectangle);
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
            }
        }

        protected Rectangle2D createRectangle() {
            // Each phase gets an equal column, computed by integer division of the width by the
            // phase count. Example: width 810 with 4 phases gives a 202 px column, a box width of
            // min(101, 125) = 101 and x = order*202 + 50.5. The box is 125 px high and centred
            // vertically.
            double wmaximo = DiagramPlan.this.getWidth() / DiagramPlan.this.plan.lPhase.size();
            double hfase = 125;
            double wfase = Math.min(wmaximo / 2, hfase);
            double x = order * wmaximo + (wmaximo - wfase) / 2;
            double y = (DiagramPlan.this.getHeight() - hfase) / 2;
            return new Rectangle2D.Double(x,y,wfase,hfase);
        }
    }

    /**
     * Arrow for one link. Its two phase drawables are looked up once, at construction.
     */
    private class ObjectoGraficoConector extends ObjetoGrafico {

        private ALUVISA_Link link;
        private ObjetoGraficoFase faseGraficaOrigen;
        private ObjetoGraficoFase faseGraficaDestino;
        private int TX = 25;
        private Color color = Color.black;
        private float thickness = 1.5F;
        private Stroke stroke2 = new BasicStroke(thickness,BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL);
        private Stroke stroke3 = new BasicStroke(thickness,BasicStroke.CAP_SQUARE,BasicStroke.JOIN_BEVEL);
        /**
         * Route spacing. Its integer half, 17, separates opposite-direction lines between
         * neighbouring boxes, and the full value sets the height of routes above or below the
         * boxes.
         */
        int distanciaVerticalEntreLineas = 35;

        public ObjectoGraficoConector(ALUVISA_Link link) {
            this.link = link;
            faseGraficaOrigen = obtenerFaseGrafica(link.source);
            faseGraficaDestino = obtenerFaseGrafica(link.destination);
        }

        public void paint(Graphics2D g2) {
            Point2D centroSalida = faseGraficaOrigen.centro();
            Point2D centroLlegada = faseGraficaDestino.centro();
            Point2D dimensionSalida = faseGraficaOrigen.dimension();
            Point2D dimensionLlegada = faseGraficaDestino.dimension();

            g2.setColor(color);
            // Drawn blue when pressed, but red overrides it when the link has no transitions.
            if (mousePressed==true) g2.setColor(Color.BLUE);

            if (link.lTransition.size()==0) {
                g2.setColor(Color.RED);
            }

            g2.setStroke(stroke1);
            int distanciaEntreFases = Math.abs(faseGraficaOrigen.order - faseGraficaDestino.order);
            // Neighbouring boxes get a straight arrow between their facing edges. It runs 17 px
            // above the centre when going right and 17 px below when going left, so A to B and B
            // to A never overlap; the hit rectangle is a 16 px band around the line.
            if (distanciaEntreFases==1) {
                if (centroLlegada.getX()>centroSalida.getX()) {
                    double x1 = centroSalida.getX()+dimensionSalida.getX()/2;
                    double y1 = centroSalida.getY();
                    double x2 = centroLlegada.getX()-dimensionLlegada.getX()/2;
                    double y2 = centroLlegada.getY();
                    y1 -= distanciaVerticalEntreLineas/2;
                    y2 -= distanciaVerticalEntreLineas/2;
                    rectangle = new Rectangle2D.Double(x1,y1-8,Math.abs(x2-x1),y2-y1+16);
                    // The line stops 2.5 px short of the edge so its butt end does not poke
                    // through the arrowhead tip drawn at the edge.
                    Line2D.Double linea = new Line2D.Double(x1,y1,x2-2.5,y2);
                    GeneralPath triangulo = new GeneralPath();
                    triangulo.moveTo(x2-10,y2-5);
                    triangulo.lineTo(x2,y2);
                    triangulo.lineTo(x2-10,y2+5);
                    triangulo.closePath();
                    g2.setStroke(stroke2);
                    g2.draw(linea);
                    g2.setStroke(stroke1);
                    g2.fill(triangulo);
                    g2.setFont(new Font("Arial", Font.BOLD | Font.ITALIC, 12));
                    g2.setColor(Color.GRAY);
                    // Position text in grey italic just past the start, with the transition list
                    // 25 px further along.
                    textoIzquierdaDerecha(g2,getLinkText1(),rectangle.getMinX(),rectangle.getCenterY());
                    g2.setFont(new Font("Arial", Font.BOLD, 12));
                    g2.setColor(color);
                    textoIzquierdaDerecha(g2,getLinkText2(),rectangle.getMinX()+25,rectangle.getCenterY());
                } else {
                    double x1 = centroSalida.getX()-dimensionSalida.getX()/2;
                    double y1 = centroSalida.getY();
                    double x2 = centroLlegada.getX()+dimensionLlegada.getX()/2;
                    double y2 = centroLlegada.getY();
                    y1 += distanciaVerticalEntreLineas/2;
                    y2 += distanciaVerticalEntreLineas/2;
                    // The rectangle starts at x2 because the destination is to the left here.
                    rectangle = new Rectangle2D.Double(x2,y1-8,Math.abs(x2-x1),y2-y1+16);
                    Line2D.Double linea = new Line2D.Double(x1,y1,x2+2.5,y2);
                    GeneralPath triangulo = new GeneralPath();
                    triangulo.moveTo(x2+10,y2+5);
                    triangulo.lineTo(x2,y2);
                    triangulo.lineTo(x2+10,y2-5);
                    triangulo.closePath();
                    g2.setStroke(stroke2);
                    g2.draw(linea);
                    g2.setStroke(stroke1);
                    g2.fill(triangulo);
                    g2.setFont(new Font("Arial", Font.BOLD | Font.ITALIC, 12));
                    g2.setColor(Color.GRAY);
                    textoDerechaIzquierda(g2,getLinkText1(),rectangle.getMaxX(),rectangle.getCenterY());
                    g2.setFont(new Font("Arial", Font.BOLD, 12));
                    g2.setColor(color);
                    textoDerechaIzquierda(g2,getLinkText2(),rectangle.getMaxX()-25,rectangle.getCenterY());
                }
            } else {
                // Non-neighbouring boxes get a bracket-shaped route, 35 px above the boxes when
                // going right and 35 px below when going left. The route leaves the source 10 px
                // off its centre and enters the target 10 px off the other way, so a box's
                // incoming and outgoing routes stay apart.
                double altura = distanciaVerticalEntreLineas;
                if (centroLlegada.getX()>centroSalida.getX()) {
                    double x1 = centroSalida.getX()+10;
                    double y1 = centroSalida.getY()-dimensionSalida.getY()/2-altura;
                    double x2 = centroLlegada.getX()-10;
                    double y2 = centroLlegada.getY()-dimensionLlegada.getY()/2-altura;
                    rectangle = new Rectangle2D.Double(x1,y1-8,Math.abs(x2-x1),y2-y1+16);

                    // Moves the bar up 35 px for each earlier connector whose rectangle it
                    // overlaps, so nested spans stack instead of sharing one height.
                    corregirAltura(-distanciaVerticalEntreLineas);

                    // The bar's height is read back from the corrected rectangle, while the
                    // vertical legs still run down to the box tops.
                    y1 = rectangle.getCenterY();
                    y2 = rectangle.getCenterY();
                    double minySalida = faseGraficaOrigen.min().getY();
                    double minyLlegada = faseGraficaDestino.min().getY();

                    Line2D.Double linea1 = new Line2D.Double(x1,y1,x2,y2);
                    Line2D.Double linea2 = new Line2D.Double(x1,y1,x1,minySalida);
                    Line2D.Double linea3 = new Line2D.Double(x2,minyLlegada-2.5,x2,y2);
                    GeneralPath triangulo = new GeneralPath();
                    // Arrowhead pointing down onto the destination's top edge.
                    triangulo.moveTo(x2,minyLlegada);
                    triangulo.lineTo(x2+5,minyLlegada-10);
                    triangulo.lineTo(x2-5,minyLlegada-10);
                    triangulo.closePath();
                    g2.setStroke(stroke3);
                    g2.draw(linea1);
                    g2.setStroke(stroke2);
                    g2.draw(linea2);
                    g2.draw(linea3);
                    g2.setStroke(stroke1);
                    g2.fill(triangulo);
                    g2.setFont(new Font("Arial", Font.BOLD | Font.ITALIC, 12));
                    g2.setColor(Color.GRAY);
                    textoIzquierdaDerecha(g2,getLinkText1(),rectangle.getMinX(),rectangle.getCenterY());
                    g2.setFont(new Font("Arial", Font.BOLD, 12));
                    g2.setColor(color);
                    textoIzquierdaDerecha(g2,getLinkText2(),rectangle.getMinX()+25,rectangle.getCenterY());
                } else {
                    double x1 = centroSalida.getX()-10;
                    double y1 = centroSalida.getY()+dimensionSalida.getY()/2+altura;
                    double x2 = centroLlegada.getX()+10;
                    double y2 = centroLlegada.getY()+dimensionLlegada.getY()/2+altura;
                    rectangle = new Rectangle2D.Double(x2,y1-8,x1-x2,y2-y1+16);
                    // Same stacking as above, but shifted downward for routes below the boxes.
                    corregirAltura(distanciaVerticalEntreLineas);

                    y1 = rectangle.getCenterY();
                    y2 = rectangle.getCenterY();
                    double maxySalida = faseGraficaOrigen.max().getY();
                    double maxyLlegada = faseGraficaDestino.max().getY();

                    Line2D.Double linea1 = new Line2D.Double(x1,y1,x2,y2);
                    Line2D.Double linea2 = new Line2D.Double(x1,y1,x1,maxySalida);
                    Line2D.Double linea3 = new Line2D.Double(x2,maxyLlegada+2.5,x2,y2);
                    GeneralPath triangulo = new GeneralPath();
                    triangulo.moveTo(x2,maxyLlegada);
                    triangulo.lineTo(x2+5,maxyLlegada+10);
                    triangulo.lineTo(x2-5,maxyLlegada+10);
                    triangulo.closePath();
                    g2.setStroke(stroke3);
                    g2.draw(linea1);
                    g2.setStroke(stroke2);
                    g2.draw(linea2);
                    g2.draw(linea3);
                    g2.fill(triangulo);
                    g2.setFont(new Font("Arial", Font.BOLD | Font.ITALIC, 12));
                    g2.setColor(Color.GRAY);
                    textoDerechaIzquierda(g2,getLinkText1(),rectangle.getMaxX(),rectangle.getCenterY());
                    g2.setFont(new Font("Arial", Font.BOLD, 12));
                    g2.setColor(color);
                    textoDerechaIzquierda(g2,getLinkText2(),rectangle.getMaxX()-25,rectangle.getCenterY());
                }
            }
        }

        /**
         * Shifts this connector's rectangle by dy for each connector before it in the list that it
         * intersects. The scan stops at this connector, so later ones are never considered and the
         * first connector keeps its place. Example: after a 0→2 route, a 0→3 route at the same
         * height overlaps it and moves 35 px further out.
         */
        private void corregirAltura(double dy) {
            for (ObjetoGrafico objeto:objetosGraficos) {
                if (objeto instanceof ObjectoGraficoConector) {
                    ObjectoGraficoConector conector = (ObjectoGraficoConector)objeto;
                    if (conector==this) return;
                    Rectangle2D r2 = objeto.getRectangle();
                    if (rectangle.intersects(r2)) {
                        rectangle.setFrame(rectangle.getX(),rectangle.getY()+dy,rectangle.getWidth(),rectangle.getHeight());
                    }
                }
            }
        }

        /**
         * Right-aligned text that ends 10 px left of x, with its baseline one ascent above y so it
         * sits above the line. Example: text 30 px wide at x = 200 starts at 160.
         */
        private void textoDerechaIzquierda(Graphics2D g2,String texto,double x, double y) {
            FontMetrics metrics = g2.getFontMetrics();
            int textWidth = metrics.stringWidth(texto);
            int textHeight = metrics.getHeight()-metrics.getDescent();

            g2.drawString(texto, (float)x-textWidth-10, (float)y-textHeight);
        }

        /**
         * Left-aligned counterpart, starting 10 px right of x.
         */
        private void textoIzquierdaDerecha(Graphics2D g2,String texto,double x, double y) {
            FontMetrics metrics = g2.getFontMetrics();
            int textHeight = metrics.getHeight()-metrics.getDescent();
            g2.drawString(texto, (float)x+10, (float)y-textHeight);
        }

        /**
         * Position of this link as reported by the plan, turned into text.
         */
        private String getLinkText1() {
            return plan.getLinkPosition(link)+"";
        }

        /**
         * Comma-separated transition numbers; for example, transitions 3 and 7 give "3, 7". The
         * result is empty when there are no transitions, the same case that paints the connector
         * red.
         */
        private String getLinkText2() {
            String result = "";
            for (int i=0;i<link.lTransition.size();i++) {
                if (i==0) {
                    result = result + link.lTransition.get(i).number;
                } else {
                    result = result + ", "+link.lTransition.get(i).number;
                }
            }
            return result;
        }
    }
}
