/*
 * Turns an XML string into a map from each direct child element name of the root to its text, then
 * answers lookups from that map with the caller's default.
 */
package core.sdk.lib.runtime.config;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Config values read from an XML document: the text of each element under the root, by element name.
 */
public class ConfigProvider {

    private final Map<String, String> values = new HashMap<>();

    public static ConfigProvider fromXml(String xml) {
        ConfigProvider provider = new ConfigProvider();
        try {
            // One try covers the whole parse, so any failure, null or malformed input, leaves the
            // map empty and every lookup returns its default.
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement().getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                // Text and comment nodes between elements are skipped; a repeated element name
                // keeps its last text.
                if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    provider.values.put(nodes.item(i).getNodeName(), nodes.item(i).getTextContent());
                }
            }
        } catch (Exception e) {
            // not a document: no values
        }
        return provider;
    }

    public String getValue(String key, String defaultValue) {
        String value = values.get(key);
        // An element with no text yields "", not the default.
        return value == null ? defaultValue : value;
    }
}
