package com.ur.view.polyscope.persistence.installation;

import com.ur.injection.Builder;
import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.installation.InstallationComponent;
import com.ur.polyscope.installation.InstallationComponentConversionStrategy;
import com.ur.polyscope.installation.InstallationStateListener;
import com.ur.polyscope.installation.PersistanceMetaData;
import com.ur.polyscope.persistence.Options;
import com.ur.polyscope.persistence.PersistReader;
import com.ur.polyscope.persistence.PersistWriter;
import com.ur.util.event.EventNotificationService;
import com.ur.util.event.NotificationStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Stand-in for the host program's installation files. A file is XML: an {@code <installation>}
 * root with one element per stored component, named by the alias its
 * InstallationComponentConversionStrategy gives; the element's attributes are the strategy's
 * addAttribute calls and its text the Options the strategy added, sections sorted by name.
 * Components without a strategy are not stored. New installations come from the Builder given to
 * useBuilder (the host's start does that); files go to the installation's file, or to
 * "name.installation" in the directory of system property "installations.dir" (default ~/.robot-installations).
 */
public final class RobotInstallationPersistence {

    public static final String EXTENSION = ".installation";
    private static volatile Builder builder;

    private RobotInstallationPersistence() {
    }

    public static void useBuilder(Builder installationBuilder) {
        builder = installationBuilder;
    }

    public static File installationsDirectory() {
        return new File(System.getProperty("installations.dir", System.getProperty("user.home") + File.separator + ".robot-installations"));
    }

    public static Installation load(File file) throws IOException {
        if (builder == null) {
            throw new IllegalStateException("No builder to create installations with");
        }
        Document document;
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        } catch (SAXException | ParserConfigurationException e) {
            throw new IOException("Not an installation file: " + file, e);
        }
        Installation installation = builder.get(Installation.class);
        NodeList elements = document.getDocumentElement().getChildNodes();
        for (int i = 0; i < elements.getLength(); i++) {
            if (elements.item(i).getNodeType() == Node.ELEMENT_NODE) {
                Element element = (Element) elements.item(i);
                InstallationComponentConversionStrategy strategy = strategyFor(installation, element.getTagName());
                if (strategy != null) {
                    installation.setComponent((InstallationComponent) strategy.unmarshal(new ElementReader(element)));
                }
            }
        }
        String name = file.getName().endsWith(EXTENSION) ? file.getName().substring(0, file.getName().length() - EXTENSION.length()) : file.getName();
        installation.setMetaData(new PersistanceMetaData(name, file));
        return installation;
    }

    /**
     * Writes the installation to its file, then tells every InstallationStateListener that it was
     * saved.
     */
    @SuppressWarnings("unchecked")
    public static void save(Installation installation) {
        PersistanceMetaData metaData = installation.getMetaData(PersistanceMetaData.class);
        File file = metaData.file() != null ? metaData.file() : new File(installationsDirectory(), metaData.fileName() + EXTENSION);
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = document.createElement("installation");
            document.appendChild(root);
            for (InstallationComponent component : installation.getComponents()) {
                for (InstallationComponentConversionStrategy strategy : installation.getConversionStrategies()) {
                    String alias = aliasFor(strategy, component.getType());
                    if (alias != null) {
                        ElementWriter writer = new ElementWriter(document.createElement(alias));
                        strategy.marshal(component, writer);
                        root.appendChild(writer.element);
                        break;
                    }
                }
            }
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            try (OutputStream out = new FileOutputStream(file)) {
                transformer.transform(new DOMSource(document), new StreamResult(out));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ParserConfigurationException | TransformerException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
        installation.setMetaData(new PersistanceMetaData(metaData.fileName(), file));
        EventNotificationService.notify(InstallationStateListener.class, new NotificationStrategy<InstallationStateListener>() {
            @Override
            public void notify(InstallationStateListener listener) {
                listener.installationSaved();
            }
        });
    }

    private static InstallationComponentConversionStrategy strategyFor(Installation installation, String alias) {
        for (InstallationComponentConversionStrategy each : installation.getConversionStrategies()) {
            if (each.getClassAliases(false).containsKey(alias)) {
                return each;
            }
        }
        return null;
    }

    private static String aliasFor(InstallationComponentConversionStrategy<?> strategy, Class<?> type) {
        for (Map.Entry<String, ? extends Class<?>> each : strategy.getClassAliases(true).entrySet()) {
            if (each.getValue() == type) {
                return each.getKey();
            }
        }
        return null;
    }

    private static final class ElementReader implements PersistReader {
        private final Element element;

        ElementReader(Element element) {
            this.element = element;
        }

        @Override
        public Options getOptionsValue() {
            try {
                return Options.load(new StringReader(element.getTextContent()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        @Override
        public String getStringAttribute(String name) {
            return element.hasAttribute(name) ? element.getAttribute(name) : null;
        }
    }

    private static final class ElementWriter implements PersistWriter {
        private final Element element;

        ElementWriter(Element element) {
            this.element = element;
        }

        @Override
        public void addValue(Options options) {
            StringWriter text = new StringWriter();
            options.save(text);
            // Sections sorted by name: the bundle adds them in the hash order of its component
            // types, and a file saved again unchanged must read the same.
            StringBuilder sorted = new StringBuilder("\n");
            for (String section : new TreeSet<String>(Arrays.asList(text.toString().split("\n\n")))) {
                sorted.append(section.isEmpty() ? "" : section + "\n\n");
            }
            element.appendChild(element.getOwnerDocument().createTextNode(sorted.toString()));
        }

        @Override
        public void addAttribute(String name, String value) {
            element.setAttribute(name, value);
        }
    }
}
