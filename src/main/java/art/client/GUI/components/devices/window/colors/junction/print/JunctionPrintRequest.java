package art.client.GUI.components.devices.window.colors.junction.print;

import art.client.models.Shared;
import art.library.model.devices.Device;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Link;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Phase;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Plan;
import art.library.model.devices.colors.controller.M.configuration.M_LogicalDetector;
import art.library.model.devices.colors.controller.M.configuration.M_PhysicalDetector;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Contenido de un fichero de configuracion de un cruce para imprimir: un titulo y una tabla (cabecera y filas).
 * FILE_FORMAT genera el fichero (PDF o XLSX) y CONFIG_TYPE indica que parte de la configuracion se imprime.
 */
public class JunctionPrintRequest
{
    public String title=null;
    public List<String> header=new ArrayList<String>();
    public List<List<String>> rows=new ArrayList<List<String>>();

    public JunctionPrintRequest(String title,String... header)
    {
        this.title=title;
        for(String name:header) this.header.add(name);
    }

    public void addRow(Object... values)
    {
        List<String> row=new ArrayList<String>();
        for(Object value:values) row.add(value==null?"":String.valueOf(value));
        this.rows.add(row);
    }

    // *********************************************************************************************
    // FORMATOS DE FICHERO
    // *********************************************************************************************

    public static enum FILE_FORMAT
    {
        PDF
        {
            @Override
            public byte[] getData(JunctionPrintRequest request) throws Exception
            {
                return(toPdf(request));
            }
        },
        XLSX
        {
            @Override
            public byte[] getData(JunctionPrintRequest request) throws Exception
            {
                return(toXlsx(request));
            }
        };

        public abstract byte[] getData(JunctionPrintRequest request) throws Exception;

        @Override
        public String toString()
        {
            return(name().toLowerCase());
        }
    }

    // *********************************************************************************************
    // PARTES DE LA CONFIGURACION
    // *********************************************************************************************

    public static enum CONFIG_TYPE
    {
        SUBCONTROLLERS("subcontrollers")
        {
            @Override
            public JunctionPrintRequest GetConfigFile(Device device)
            {
                JunctionPrintRequest request=new JunctionPrintRequest(title(device,"Subcontrollers"),
                        Shared.getMessage("Subcontroller"),Shared.getMessage("Traffic groups"),Shared.getMessage("Plans"));
                for(M_SubcontrollerConfiguration subcontroller:configuration(device).lsubcontroller)
                {
                    request.addRow(subcontroller.number,String.join(", ",subcontroller.getTrafficGroupsNumbers()),String.join(", ",subcontroller.getPlansNumbers()));
                }
                return(request);
            }
        },
        PLANS("plans")
        {
            @Override
            public JunctionPrintRequest GetConfigFile(Device device)
            {
                JunctionPrintRequest request=new JunctionPrintRequest(title(device,"Plans"),
                        Shared.getMessage("Subcontroller"),Shared.getMessage("Plan"),Shared.getMessage("Structure"),Shared.getMessage("Offset"),
                        Shared.getMessage("Cycle"),Shared.getMessage("Phase"),Shared.getMessage("Type"),Shared.getMessage("Minimum time"),
                        Shared.getMessage("Maximum time"),Shared.getMessage("Extension time"));
                for(M_SubcontrollerConfiguration subcontroller:configuration(device).lsubcontroller)
                {
                    if (subcontroller.lsytetecPlan.isEmpty()) subcontroller.toSytetec();
                    for(ALUVISA_Plan plan:subcontroller.lsytetecPlan)
                    {
                        for(ALUVISA_Phase phase:plan.lPhase)
                        {
                            request.addRow(subcontroller.number,plan.number,plan.structure,plan.offset,plan.getCycleTime(),phase.number,
                                    phase.type==ALUVISA_Phase.TYPE_ACTUATED?Shared.getMessage("Actuated"):Shared.getMessage("Fixed"),
                                    phase.minimumTime,phase.maximumTime,phase.extensionTime);
                        }
                    }
                }
                return(request);
            }
        },
        TRANSITIONS("transitions")
        {
            @Override
            public JunctionPrintRequest GetConfigFile(Device device)
            {
                JunctionPrintRequest request=new JunctionPrintRequest(title(device,"Transitions"),
                        Shared.getMessage("Subcontroller"),Shared.getMessage("Plan"),Shared.getMessage("Source"),Shared.getMessage("Destination"),
                        Shared.getMessage("Transition phases"));
                for(M_SubcontrollerConfiguration subcontroller:configuration(device).lsubcontroller)
                {
                    if (subcontroller.lsytetecPlan.isEmpty()) subcontroller.toSytetec();
                    for(ALUVISA_Plan plan:subcontroller.lsytetecPlan)
                    {
                        for(ALUVISA_Link link:plan.lLink)
                        {
                            List<String> phases=new ArrayList<String>();
                            for(ALUVISA_Phase phase:link.lTransition) phases.add(String.valueOf(phase.number));
                            request.addRow(subcontroller.number,plan.number,link.source,link.destination,String.join(", ",phases));
                        }
                    }
                }
                return(request);
            }
        },
        DETECTORS("detectors")
        {
            @Override
            public JunctionPrintRequest GetConfigFile(Device device)
            {
                JunctionPrintRequest request=new JunctionPrintRequest(title(device,"Detectors"),
                        Shared.getMessage("Kind"),Shared.getMessage("Number"),Shared.getMessage("Type"));
                M_ControllerConfiguration configuration=configuration(device);
                for(M_PhysicalDetector detector:configuration.lstrategicalDetector) request.addRow(Shared.getMessage("Strategical"),detector.number,detector.type);
                for(M_PhysicalDetector detector:configuration.ltacticalDetector) request.addRow(Shared.getMessage("Tactical"),detector.number,detector.type);
                for(M_LogicalDetector detector:configuration.llogicalDetector) request.addRow(Shared.getMessage("Logical"),detector.number,"");
                for(Integer group:configuration.ldirectGroup) request.addRow(Shared.getMessage("Direct group"),group,"");
                return(request);
            }
        };

        private final String fileName;

        private CONFIG_TYPE(String fileName)
        {
            this.fileName=fileName;
        }

        public String getFileName()
        {
            return(fileName);
        }

        public abstract JunctionPrintRequest GetConfigFile(Device device);

        private static M_ControllerConfiguration configuration(Device device)
        {
            M_ControllerConfiguration configuration=((M_Controller)device).getDeviceConfiguration();
            return(configuration!=null?configuration:new M_ControllerConfiguration());
        }

        private static String title(Device device,String name)
        {
            return(device.getDeviceInformation().getName()+" - "+Shared.getMessage(name));
        }
    }

    // *********************************************************************************************
    // GENERACION DE FICHEROS
    // *********************************************************************************************

    /**
     * PDF (A4 apaisado, Helvetica) con el titulo y la tabla; la cabecera se repite en cada pagina.
     */
    static byte[] toPdf(JunctionPrintRequest request) throws Exception
    {
        final float margin=36,lineHeight=12,fontSize=8;
        PDFont font=new PDType1Font(Standard14Fonts.FontName.HELVETICA);
        PDFont bold=new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
        PDRectangle size=new PDRectangle(PDRectangle.A4.getHeight(),PDRectangle.A4.getWidth());
        int linesPerPage=(int)((size.getHeight()-2*margin)/lineHeight)-2;
        int pages=Math.max(1,(request.rows.size()+linesPerPage-1)/linesPerPage);
        float columnWidth=(size.getWidth()-2*margin)/Math.max(1,request.header.size());
        try(PDDocument document=new PDDocument(); ByteArrayOutputStream out=new ByteArrayOutputStream())
        {
            for(int p=0;p<pages;p++)
            {
                PDPage page=new PDPage(size);
                document.addPage(page);
                try(PDPageContentStream content=new PDPageContentStream(document,page))
                {
                    float y=size.getHeight()-margin;
                    pdfText(content,bold,fontSize+4,margin,y,request.title+" - "+(p+1)+"/"+pages,size.getWidth()-2*margin);
                    y-=2*lineHeight;
                    for(int c=0;c<request.header.size();c++) pdfText(content,bold,fontSize,margin+c*columnWidth,y,request.header.get(c),columnWidth-4);
                    for(List<String> row:request.rows.subList(p*linesPerPage,Math.min(request.rows.size(),(p+1)*linesPerPage)))
                    {
                        y-=lineHeight;
                        for(int c=0;c<row.size();c++) pdfText(content,font,fontSize,margin+c*columnWidth,y,row.get(c),columnWidth-4);
                    }
                }
            }
            document.save(out);
            return(out.toByteArray());
        }
    }

    /**
     * Escribe un texto en (x,y), sustituyendo los caracteres que la fuente no tiene y recortandolo al ancho maximo.
     */
    private static void pdfText(PDPageContentStream content,PDFont font,float fontSize,float x,float y,String text,float maximumWidth) throws Exception
    {
        StringBuilder value=new StringBuilder();
        for(int codePoint:(text==null?"":text).codePoints().toArray())
        {
            String character=Character.isWhitespace(codePoint)?" ":new String(Character.toChars(codePoint));
            try { font.encode(character); } catch(IllegalArgumentException e) { character="?"; }
            if (font.getStringWidth(value+character)/1000*fontSize>maximumWidth) break;
            value.append(character);
        }
        content.beginText();
        content.setFont(font,fontSize);
        content.newLineAtOffset(x,y);
        content.showText(value.toString());
        content.endText();
    }

    /**
     * Libro XLSX con una hoja: titulo, cabecera y filas (los enteros como numeros).
     */
    static byte[] toXlsx(JunctionPrintRequest request) throws Exception
    {
        try(XSSFWorkbook workbook=new XSSFWorkbook(); ByteArrayOutputStream out=new ByteArrayOutputStream())
        {
            Sheet sheet=workbook.createSheet("Configuration");
            CellStyle boldStyle=workbook.createCellStyle();
            Font boldFont=workbook.createFont();
            boldFont.setBold(true);
            boldStyle.setFont(boldFont);
            Cell title=sheet.createRow(0).createCell(0);
            title.setCellValue(request.title);
            title.setCellStyle(boldStyle);
            Row header=sheet.createRow(1);
            for(int c=0;c<request.header.size();c++)
            {
                header.createCell(c).setCellValue(request.header.get(c));
                header.getCell(c).setCellStyle(boldStyle);
            }
            for(int r=0;r<request.rows.size();r++)
            {
                Row row=sheet.createRow(r+2);
                List<String> values=request.rows.get(r);
                for(int c=0;c<values.size();c++)
                {
                    String value=values.get(c);
                    if (value.matches("-?\\d{1,9}")) row.createCell(c).setCellValue(Integer.parseInt(value));
                    else row.createCell(c).setCellValue(value);
                }
            }
            for(int c=0;c<request.header.size();c++) sheet.autoSizeColumn(c);
            workbook.write(out);
            return(out.toByteArray());
        }
    }
}
