package com.qd.smreaderlib.util;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the XML replies of the server. Paths name child elements separated by '/', for example
 * "resultState/code".
 */
public final class XmlUtil {
    private XmlUtil() {
    }

    /** The document of the text, or null when it is no XML. */
    public static Document parse(String xml) {
        if (xml == null) {
            return null;
        }
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        } catch (Exception e) {
            Logger.e(e);
            return null;
        }
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> result = new ArrayList<Element>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(node.getNodeName())) {
                result.add((Element) node);
            }
        }
        return result;
    }

    /** Every element at the path below the element. */
    public static List<Element> getElements(Element element, String path) {
        List<Element> current = new ArrayList<Element>();
        if (element == null || path == null) {
            return current;
        }
        current.add(element);
        for (String name : path.split("/")) {
            if (name.length() == 0) {
                continue;
            }
            List<Element> next = new ArrayList<Element>();
            for (Element e : current) {
                next.addAll(children(e, name));
            }
            current = next;
        }
        return current;
    }

    /** The text of the element. */
    public static String getText(Element element) {
        return element == null ? null : element.getTextContent();
    }

    /** The text of the first element at the path, or null. */
    public static String getText(Element element, String path) {
        List<Element> found = getElements(element, path);
        return found.isEmpty() ? null : getText(found.get(0));
    }

    public static String getNodeText(Element element, String path) {
        return getText(element, path);
    }

    public static String getNodeValue(Element element, String path) {
        return getText(element, path);
    }
}
