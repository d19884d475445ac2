/*
 * Exports the current diagram as a PNG image. The action first asks for a scale percentage,
 * limited so that neither image side exceeds 4096 pixels. It then asks for a target file,
 * proposing the diagram file's name with a png extension. Finally a Worker, run through
 * WorkerDialog, paints the graph's root cells plus a 20-pixel margin into an RGB image and writes
 * it with ImageIO. Any exception is reported in an error dialog titled with the action name.
 */
package com.prirodor.sqldeveloper.diagram.exp;

import com.prirodor.layout.BarLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.ui.FileChooserUtilities;
import com.prirodor.sqldeveloper.base.ui.Msg;
import com.prirodor.sqldeveloper.base.util.Worker;
import com.prirodor.sqldeveloper.base.util.WorkerDialog;
import com.prirodor.sqldeveloper.diagram.DiagramIconFactory;
import com.prirodor.sqldeveloper.diagram.DiagramPane;
import com.prirodor.sqldeveloper.diagram.DiagramResources;
import com.prirodor.sqldeveloper.diagram.graph.BaseGraphUtilities;
import com.prirodor.sqldeveloper.diagram.graph.DiagramGraph;
import com.prirodor.swing.ErrorPane;

import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.filechooser.FileFilter;

/**
 * Action that generates an PNG representation of the diagram.  
 *
 * @see javax.imageio.ImageIO
 */
public class PngExportAction extends AbstractAction
{
    private final Environment _environment;
    private final DiagramPane _diagramPane;

    public PngExportAction(Environment env, DiagramPane pane)
    {
        // The menu name ends in an ellipsis because the action opens dialogs before doing
        // anything; the tooltip uses the bare name.
        super(DiagramResources.getInstance().getText("PngExportAction.name") + "...", DiagramIconFactory.getIcon("pngExport"));
        putValue(AbstractAction.SHORT_DESCRIPTION, DiagramResources.getInstance().getText("PngExportAction.name"));
        _environment = env;
        _diagramPane = pane;
    }

    public void actionPerformed(ActionEvent e)
    {
        try
        {
            DiagramGraph diagramGraph = _diagramPane.getDiagramGraph();
            final Insets insets = new Insets(20, 20, 20, 20);
            Object[] cells = diagramGraph.getRoots();
            // With no roots there is nothing to export, and no dialog is shown.
            if (cells == null)
            {
                return;
            }
            final Rectangle bounds = BaseGraphUtilities.getCellBounds(cells); 
            // Calculate max percent that doesn't exceed max image size.
            final double maxPngSize = 4096.0;
            // Each side, margins included, gives the largest percentage that keeps it within 4096
            // pixels, and the smaller one wins. Example: bounds 2000x500 give 4096/2040*100 ≈
            // 200.8 and 4096/540*100 ≈ 758.5, so the limit is 200.
            int maxPercent = (int)Math.min(maxPngSize / (bounds.getWidth() + insets.left + insets.right) * 100.0, maxPngSize / (bounds.getHeight() + insets.top + insets.bottom) * 100.0);
            // Max is the smallest of the max percent and 1000%.
            maxPercent = Math.min(1000, maxPercent);
            // Start at at most 100% or the max percent, whatever is least.
            final SpinnerNumberModel model = new SpinnerNumberModel(Math.min(maxPercent, 100), 1, maxPercent, 25);
            JPanel panel = new JPanel(new BarLayout(0, 0, 0, 4));
            panel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(DiagramResources.getInstance().getText("PngExportAction.field.size")),
                BorderFactory.createEmptyBorder(16, 4, 20, 4)));
            panel.add(new JLabel(DiagramResources.getInstance().getText("PngExportAction.field.scale") + ":"));
            panel.add(new JSpinner(model));
            panel.add(new JLabel(DiagramResources.getInstance().getText("PngExportAction.field.percent")));
            // When okCancel returns false, nothing is exported.
            if (!Msg.okCancel(_environment.getIdeContext().getFrame(), panel, DiagramResources.getInstance().getText("PngExportAction.name"), 0))
            {
                return;
            }
            final double pngScale = model.getNumber().doubleValue() / 100.0;
            File defaultFile = _diagramPane.getDiagramIoManager().getFile();
            if (defaultFile != null)
            {
                String name = defaultFile.getName();
                int position = name.lastIndexOf('.');
                if (position != -1)
                {
                    name = name.substring(0, position);
                }
                name = name + "." + "png";
                defaultFile = new File(defaultFile.getParentFile(), name);
            }
            File file = FileChooserUtilities.saveFile(_environment, _environment.getIdeContext().getFrame(), null,
                new FileFilter[] {FileChooserUtilities.pngFileFilter}, defaultFile);
            if (file != null)
            {
                // A png extension is added only when the chosen name has no dot at all: "out"
                // becomes "out.png", but "out.v1" is kept as is.
                if (file.getName().indexOf('.') == -1)
                {
                    file = new File(file.getPath() + "." + "png");
                }
                final File outFile = file;
                Worker worker = new Worker() {
                    public void run() throws Exception
                    {
                        // Image size is the margined bounds times the chosen scale. For example,
                        // 2040x540 at 150% gives 3060x810.
                        int imageWidth = (int)((bounds.getWidth() + insets.left + insets.right) * pngScale);
                        int imageHeight = (int)((bounds.getHeight() + insets.top + insets.bottom) * pngScale);
                        BufferedImage image = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
                        boolean doubleBuffered = diagramGraph.isDoubleBuffered();
                        // Double buffering is switched off while the graph prints into the image,
                        // and restored in the finally block even if painting fails.
                        diagramGraph.setDoubleBuffered(false);
                        try
                        {
                            Graphics2D graphics = image.createGraphics();
                            try
                            {
                                graphics.setColor(diagramGraph.getBackground());
                                graphics.fillRect(0, 0, imageWidth, imageHeight);
                                // The translation is applied before scaling, so it is in image
                                // pixels: the bounds' top-left corner lands at the scaled margin.
                                graphics.translate((insets.left - bounds.x) * pngScale, (insets.top - bounds.y) * pngScale);
                                // Dividing by the graph's current zoom makes the output size
                                // independent of the on-screen zoom. For example, an export at
                                // 100% with the graph zoomed to 2.0 draws at 0.5.
                                double scale = pngScale / diagramGraph.getScale();
                                graphics.scale(scale, scale);
                                _diagramPane.getDiagramGraph().printAll(graphics);
                            }
                            finally
                            {
                                graphics.dispose();
                                graphics = null;
                            }
                        }
                        finally
                        {
                            diagramGraph.setDoubleBuffered(doubleBuffered);
                        }
                        // The file is written only after painting is done and the graph's
                        // buffering has been restored.
                        ImageIO.write(image, "png", outFile);
                    }
                };

                try
                {
                    WorkerDialog.invoke(_environment.getIdeContext().getFrame(), DiagramResources.getInstance().getText("PngExportAction.msg.worker"), DiagramIconFactory.getIcon("diagramLarge"), worker);
                }
                catch (Exception exception)
                {
                    // Exceptions escaping WorkerDialog.invoke, such as a failed ImageIO write
                    // raised there, are shown here instead of reaching the outer catch.
                    ErrorPane.showErrorDialog(_environment.getIdeContext().getFrame(), (String)getValue(AbstractAction.NAME), exception);
                }
            }
        }
        catch (Exception exception)
        {
            ErrorPane.showErrorDialog(_environment.getIdeContext().getFrame(), (String)getValue(AbstractAction.NAME), exception);
        }
    }
}
