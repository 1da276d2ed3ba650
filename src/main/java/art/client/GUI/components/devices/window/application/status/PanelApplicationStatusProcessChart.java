/*
 * Draws one vertical bar with JFreeChart for a single process figure, titled by a localized
 * description. Each reload clears the dataset and adds the new value under empty row and column
 * keys, so it holds at most one value. It then sets the bar to the look's selected-foreground
 * colour. reload(value) keeps the current Y range, which starts at 0 to 100, while reload(total,
 * value) first rescales the Y axis to run from 0 to total.
 */
package art.client.GUI.components.devices.window.application.status;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.Range;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

public class PanelApplicationStatusProcessChart extends FlatPanel 
{
	private JFreeChart chart;
	private DefaultCategoryDataset dataset;
	
	private String title = null;
	private String description = null;
	/**
	 * The bar colour, read once at construction from a new FlatButton's look.
	 */
	private Color background = new FlatButton().getLook().colorForegroundSelected;

	
	// ..........................................................................................................
		public PanelApplicationStatusProcessChart(String title, String description)
		{
			this.title = title;
			this.description = description;
			// title and description are assigned before this call because createChart reads both.
			initialise();
		}
	
	
	// ..........................................................................................................
		public void reload(double value)
		{	
			try
			{
				dataset.clear();
				// Empty row and column keys make this the only series and category, so series
				// index 0 below is this one bar.
				dataset.addValue(value, "", "");

				// Set the colours for the specific chart
				CategoryPlot plot = chart.getCategoryPlot();
				BarRenderer r = (BarRenderer) plot.getRenderer();
				r.setSeriesPaint(0, background);
			}
			catch (Exception e) 
			{
			}
		}
	
		
	// ..........................................................................................................
		public void reload(double total, double value)
		{	
			try
			{
				CategoryPlot plot = (CategoryPlot) chart.getCategoryPlot();
				NumberAxis yAxis = (NumberAxis) plot.getRangeAxis();
				// With total 8192 and value 2048, the axis becomes 0 to 8192 and the bar reaches a
				// quarter of the height; this range stays for later reload(value) calls.
				yAxis.setRange(new Range(0, total));

				dataset.clear();
				dataset.addValue(value, "", "");
				
				// Set the colours for the specific chart
				BarRenderer r = (BarRenderer) plot.getRenderer();
				r.setSeriesPaint(0, background);
			}
			catch (Exception e) 
			{
			}
		}
					
	// ..........................................................................................................
 		private void initialise()
 		{
 			dataset = new DefaultCategoryDataset();
			chart = createChart(dataset, 0, 100);
			ChartPanel chartPanel = new ChartPanel(chart);
			
			this.setLayout(new BorderLayout());
			this.add(chartPanel, BorderLayout.CENTER);
 		}

	
	// ..........................................................................................................
		private JFreeChart createChart(final CategoryDataset dataset, double min, double max) 
		{
			// Legend, tooltips and URLs are turned off; the title built from title is replaced
			// just below by a TextTitle of the description in a plain 12-point font.
			JFreeChart chart = ChartFactory.createBarChart(Shared.getMessage(title), "", "", dataset, PlotOrientation.VERTICAL, false, false, false);
			FlatButton reference = new FlatButton();
				chart.setTitle(new TextTitle(Shared.getMessage(description), reference.getFont().deriveFont(Font.PLAIN, 12)));
				// The chart background copies this panel's background as it is when the chart is
				// created.
				chart.setBackgroundPaint(this.getBackground());

				//..........................................................................
				CategoryPlot plot = (CategoryPlot) chart.getCategoryPlot();
				plot.setBackgroundPaint(Color.black);
				plot.setForegroundAlpha(1f);
				plot.setDomainGridlinePaint(reference.getLook().colorForegroundRollover);
				plot.setRangeGridlinePaint(reference.getLook().colorForegroundRollover);
			
				// Set the range axis (Y).....................................................
				NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
				// Integer tick units keep the Y-axis labels at whole numbers.
				rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());		
				rangeAxis.setRange(new Range(min, max));
				rangeAxis.setVisible(true);
			
				// Set the renderer...........................................................
				BarRenderer r = (BarRenderer) plot.getRenderer();
				r.setDrawBarOutline(true);
				r.setShadowVisible(false);
				
				// Set the domain axis (X)...................................................
				CategoryAxis domainAxis = (CategoryAxis) plot.getDomainAxis();
				// Labels would be rotated up by π/6 (30 degrees), but the domain axis is hidden on
				// the next line, so no category label shows.
				domainAxis.setCategoryLabelPositions(CategoryLabelPositions.createUpRotationLabelPositions(Math.PI / 6.0));
				domainAxis.setVisible(false);

		    return chart;
		}
	
	// ..........................................................................................................
}
