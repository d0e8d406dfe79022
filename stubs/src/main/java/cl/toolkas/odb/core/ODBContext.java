// Stand-in for the toolkas object store (cl.toolkas.odb): one XML document of persistent objects.
// Each object is stored once, under a key, with the name of its class; objects refer to each other by
// key. The document reads: <odb main="1"><classes><class key="1" name="..."/>...</classes>
// <object classRef="1" key="1"><Descriptor>...</Descriptor></object>...</odb>.
// Written from the project's ODBPersistent classes.
package cl.toolkas.odb.core;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ODBContext {

    private final ClassLoader classLoader;
    private Document document;
    private Element classesElement;
    private final Map<Object, Integer> keysByObject = new IdentityHashMap<Object, Integer>();
    private final Map<String, Integer> classKeys = new LinkedHashMap<String, Integer>();
    private final Map<Integer, Element> objectElements = new HashMap<Integer, Element>();
    private final Map<Integer, Object> objectsByKey = new HashMap<Integer, Object>();
    private final Map<String, String> classNames = new HashMap<String, String>();

    public ODBContext(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    /** An element named after the descriptor (characters that XML names cannot hold become '_'). */
    public ODBElement createElement(String name) {
        String xmlName = name == null || name.isEmpty() ? "object" : name.replaceAll("[^A-Za-z0-9_.-]", "_");
        if (!Character.isLetter(xmlName.charAt(0))) {
            xmlName = "_" + xmlName;
        }
        return new ODBElement(document.createElement(xmlName));
    }

    /** Writes the object and everything it refers to as one document. */
    public String write(ODBPersistent root) throws ODBException {
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element odb = document.createElement("odb");
            document.appendChild(odb);
            classesElement = document.createElement("classes");
            odb.appendChild(classesElement);
            odb.setAttribute("main", String.valueOf(store(root)));
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter out = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(out));
            return out.toString();
        } catch (ODBException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new ODBException("Cannot write " + root.getDescriptorName(), ex);
        }
    }

    /** Reads back the main object of a document written by {@link #write}. */
    public Object read(String xml) throws ODBException {
        Element odb;
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
            odb = document.getDocumentElement();
        } catch (Exception ex) {
            throw new ODBException("Cannot parse the object store", ex);
        }
        NodeList classes = odb.getElementsByTagName("class");
        for (int i = 0; i < classes.getLength(); i++) {
            Element c = (Element) classes.item(i);
            classNames.put(c.getAttribute("key"), c.getAttribute("name"));
        }
        for (Node n = odb.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "object".equals(n.getNodeName())) {
                objectElements.put(Integer.valueOf(((Element) n).getAttribute("key")), (Element) n);
            }
        }
        return load(Integer.parseInt(odb.getAttribute("main")));
    }

    /** The key of the object in this document; it is written the first time. */
    int store(ODBPersistent object) throws ODBException {
        Integer key = keysByObject.get(object);
        if (key != null) {
            return key;
        }
        key = keysByObject.size() + 1;
        keysByObject.put(object, key);
        String className = object.getClass().getName();
        Integer classKey = classKeys.get(className);
        if (classKey == null) {
            classKey = classKeys.size() + 1;
            classKeys.put(className, classKey);
            Element c = document.createElement("class");
            c.setAttribute("key", classKey.toString());
            c.setAttribute("name", className);
            classesElement.appendChild(c);
        }
        Element wrapper = document.createElement("object");
        wrapper.setAttribute("classRef", classKey.toString());
        wrapper.setAttribute("key", key.toString());
        document.getDocumentElement().appendChild(wrapper);
        wrapper.appendChild(object.persist(this).getElement());
        return key;
    }

    /** The object stored under the key, made from its class and restored once. */
    Object load(int key) throws ODBException {
        Object loaded = objectsByKey.get(key);
        if (loaded != null) {
            return loaded;
        }
        Element wrapper = objectElements.get(key);
        if (wrapper == null) {
            throw new ODBException("No object with key " + key);
        }
        String className = classNames.get(wrapper.getAttribute("classRef"));
        ODBPersistent object;
        try {
            object = (ODBPersistent) Class.forName(className, true, classLoader).getDeclaredConstructor().newInstance();
        } catch (Exception ex) {
            throw new ODBException("Cannot create " + className, ex);
        }
        objectsByKey.put(key, object);
        Element content = null;
        for (Node n = wrapper.getFirstChild(); n != null && content == null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                content = (Element) n;
            }
        }
        object.restore(new ODBElement(content), this);
        return object;
    }
}
