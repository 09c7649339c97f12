// Stand-in for the host program's program handling: makes a new program (a root node with each
// ProgramComponent extension), saves the open program to a file and opens one, telling the
// ProgramEventListeners and PreProgramLoads as the host does. A program file is XML: a
// <URProgram> root whose attributes each MetaComponentConversionStrategy writes. Files go to the
// directory of system property "programs.dir" (default ~/.robot-programs).
package gui.program;

import com.ur.polyscope.persistence.Options;
import com.ur.polyscope.persistence.PersistReader;
import com.ur.polyscope.persistence.PersistWriter;
import com.ur.polyscope.program.ProgramComponent;
import com.ur.polyscope.program.ProgramLoadingContext;
import com.ur.polyscope.program.ProgramRootNode;
import com.ur.polyscope.viewfacade.program.ProgramEventListener;
import com.ur.swing.dialog.ErrorDialogCreator;
import com.ur.swing.dialog.ErrorMessage;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;

import gui.installation.services.ProgramLookupService;
import gui.polyscope.SaveProgramService;
import gui.program.persistence.MetaComponentConversionStrategy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

@Singleton
public class ProgramFileService {

    private final Provider<Set<ProgramComponent>> programComponents;
    private final Set<MetaComponentConversionStrategy> strategies;
    private final ProgramLookupService programLookupService;
    private final SaveProgramService saveProgramService;
    private final ProgramLoadingContext loadingContext;
    private final ErrorDialogCreator errorDialogCreator;

    @Inject
    ProgramFileService(Provider<Set<ProgramComponent>> programComponents, Set<MetaComponentConversionStrategy> strategies,
                       ProgramLookupService programLookupService, SaveProgramService saveProgramService,
                       ProgramLoadingContext loadingContext, ErrorDialogCreator errorDialogCreator) {
        this.programComponents = programComponents;
        this.strategies = strategies;
        this.programLookupService = programLookupService;
        this.saveProgramService = saveProgramService;
        this.loadingContext = loadingContext;
        this.errorDialogCreator = errorDialogCreator;
    }

    public static File programsDirectory() {
        return new File(System.getProperty("programs.dir", System.getProperty("user.home") + File.separator + ".robot-programs"));
    }

    public void newProgram() {
        setProgram(new ProgramRootNode(programComponents.get()));
    }

    /** Tells the listeners a program is about to be saved, then writes the open program to the file. */
    public void save(File file) throws Exception {
        EventNotificationService.notify(ProgramEventListener.class, new NotificationStrategy<ProgramEventListener>() {
            @Override
            public void notify(ProgramEventListener listener) {
                listener.onPreProgramSave();
            }
        });
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        final Element root = document.createElement("URProgram");
        document.appendChild(root);
        for (MetaComponentConversionStrategy each : strategies) {
            each.writeToAttributes(programLookupService.getProgramRootNode(), new PersistWriter() {
                public void addValue(Options options) {
                }

                public void addAttribute(String name, String value) {
                    root.setAttribute(name, value);
                }
            });
        }
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(file));
        saveProgramService.programSaved();
    }

    /**
     * Opens the program of the file unless a PreProgramLoad refuses it or the file cannot be read as
     * a program; the refusal is shown in an error dialog. True when the program was opened.
     */
    public boolean open(final File file) throws Exception {
        loadingContext.setLoading(true);
        try {
            EventNotificationService.notify(PreProgramLoad.class, new NotificationStrategy<PreProgramLoad>() {
                @Override
                public void notify(PreProgramLoad listener) {
                    listener.onPreProgramLoad(file);
                }
            });
            final Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
            List<ProgramComponent> components = new ArrayList<ProgramComponent>(programComponents.get());
            for (MetaComponentConversionStrategy each : strategies) {
                components.add(each.readFromAttributes(new PersistReader() {
                    public Options getOptionsValue() {
                        return null;
                    }

                    public String getStringAttribute(String name) {
                        return root.hasAttribute(name) ? root.getAttribute(name) : null;
                    }
                }));
            }
            setProgram(new ProgramRootNode(components));
            return true;
        } catch (ErrorMessageException e) {
            errorDialogCreator.showErrorDialog(e.getErrorMessage(), null);
            return false;
        } catch (SAXException | IOException e) {
            errorDialogCreator.showErrorDialog(new ErrorMessage("Open program", "Cannot read a program from " + file.getName() + ": " + e.getMessage()), null);
            return false;
        } finally {
            loadingContext.setLoading(false);
        }
    }

    /** Makes the program the open one, as saved, then tells the listeners it is in place. */
    private void setProgram(final ProgramRootNode programRootNode) {
        programLookupService.setProgramRootNode(programRootNode);
        saveProgramService.programSaved();
        EventNotificationService.notify(ProgramEventListener.class, new NotificationStrategy<ProgramEventListener>() {
            @Override
            public void notify(ProgramEventListener listener) {
                listener.onPostPostNewProgram(programRootNode);
            }
        });
    }
}
