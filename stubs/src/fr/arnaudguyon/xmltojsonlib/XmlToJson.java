/*
 * Stand-in for the unserved library fr.arnaudguyon.xmltojsonlib (XmlToJson): own code, written from
 * its callers in this project, with only the members they call. It converts an XML text into JSON:
 * element names become keys (namespace prefixes stay in the names), text values are strings, an
 * empty element is "", attributes are string keys and an element's text beside attributes or
 * children goes under "content". Repeated sibling elements, and elements on a forceList path
 * (e.g. "/Root/Child/Item"), become JSON arrays.
 */
package fr.arnaudguyon.xmltojsonlib;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

public class XmlToJson
{
	public static class Builder
	{
		private final String xml;
		private final Set<String> forceListPaths = new HashSet<>();

		public Builder(String xml)
		{
			this.xml = xml;
		}

		public Builder forceList(String path)
		{
			forceListPaths.add(path);
			return this;
		}

		public XmlToJson build()
		{
			return new XmlToJson(xml, forceListPaths);
		}
	}

	private final JsonObject json = new JsonObject();
	private final Set<String> forceListPaths;

	private XmlToJson(String xml, Set<String> forceListPaths)
	{
		this.forceListPaths = forceListPaths;
		try
		{
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getDocumentElement();
			put(json, root, "/" + root.getNodeName());
		}
		catch (Exception e)
		{
			// not XML: the result stays the empty object
		}
	}

	private void put(JsonObject parent, Element element, String path)
	{
		String name = element.getNodeName();
		JsonElement value = convert(element, path);
		JsonElement old = parent.get(name);
		if (old == null)
		{
			if (forceListPaths.contains(path))
			{
				JsonArray list = new JsonArray();
				list.add(value);
				value = list;
			}
			parent.add(name, value);
		}
		else if (old.isJsonArray())
		{
			old.getAsJsonArray().add(value);
		}
		else
		{
			JsonArray list = new JsonArray();
			list.add(old);
			list.add(value);
			parent.add(name, list);
		}
	}

	private JsonElement convert(Element element, String path)
	{
		JsonObject obj = new JsonObject();
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++)
		{
			Node attribute = attributes.item(i);
			obj.addProperty(attribute.getNodeName(), attribute.getNodeValue());
		}
		StringBuilder text = new StringBuilder();
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE)
			{
				put(obj, (Element) child, path + "/" + child.getNodeName());
			}
			else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
			{
				text.append(child.getNodeValue());
			}
		}
		String content = text.toString().trim();
		if (obj.size() == 0)
		{
			return new JsonPrimitive(content);
		}
		if (!content.isEmpty())
		{
			obj.addProperty("content", content);
		}
		return obj;
	}

	@Override public String toString()
	{
		return json.toString();
	}
}
