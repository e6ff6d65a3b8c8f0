/*
 * Builds SOAP parameter fragments from string maps, and turns a SOAP answer into a JSON string.
 * The two create methods format each selected map entry through soapParamFormat with XML escaping.
 * translateServerAnswerToGson walks the <a: elements, reads each tag with getTagDetail and hands
 * array elements to fillInnerTag, which recurses one namespace letter deeper for each nested
 * container. The resulting SoapTag tree is written out by toJson.
 */
package com.evlavo.weblib.network;

import java.util.ArrayList;
import java.util.HashMap;

public class MosakitSoapHelper
{

	/**
	 * Tag kinds set by getTagDetail: a plain text element, an element whose attributes mention
	 * Arrays, and one whose attributes mention XMLSchema-instance. toJson writes them as a string,
	 * a list and an object.
	 */
	private static final int TAG_SINGLE_VALUE = 1;
	private static final int TAG_ARRAY_VALUE = 2;
	private static final int TAG_OBJECT = 3;

	/**
	 * Argument 1 is the element name, 2 its escaped value and 3 the namespace prefix, so key Id,
	 * value 5 and prefix hs give " <hs:Id>5</hs:Id>" followed by a newline.
	 */
	private static String soapParamFormat =

			" <%3$s:%1$s>%2$s" +
			"</%3$s:%1$s>\n";

	public static String createSoapSimpleParam(HashMap<String, String> inFields, String inKeys[])
	{
		if (inFields == null) return "";
		StringBuilder retStr = new StringBuilder();
		String tns = "hs";

		// Without a key list, every map entry is written in HashMap iteration order. With one,
		// entries follow the list order, keys missing from the map are skipped, and a repeated key
		// is written again.
		if (inKeys == null || inKeys.length == 0)
		{
			for (String key : inFields.keySet())
			{
				String val = inFields.get(key);
				retStr.append(String.format(soapParamFormat, key, escapeXml(val), tns));
			}

		} else
		{
			for (String key : inKeys)
			{
				if (inFields.containsKey(key))
				{
					String val = inFields.get(key);
					retStr.append(String.format(soapParamFormat, key, escapeXml(val), tns));
				}
			}
		}
		return retStr.toString();
	}

	/**
	 * Replaces the five XML special characters, so "a<b & c" becomes "a&lt;b &amp; c".
	 */
	private static String escapeXml(String value)
	{
		if (value == null) return null;
		StringBuilder out = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&apos;"); break;
				default: out.append(c); break;
			}
		}
		return out.toString();
	}

	/**
	 * Escapes double quotes and backslashes for use inside a JSON string.
	 */
	private static String escapeJson(String value)
	{
		if (value == null) return null;
		StringBuilder out = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			if (c == '"' || c == '\\') out.append('\\');
			out.append(c);
		}
		return out.toString();
	}


	/**
	 * Selects entries the same way as createSoapSimpleParam, but the children use prefix a and sit
	 * inside <hs:rootTag>, which declares the a and i namespaces.
	 */
	public static String createSoapComplexParam(String rootTag, HashMap<String, String> inFields, String inKeys[])
	{
		if (inFields == null) return "";
		StringBuilder retStr = new StringBuilder();
		retStr.append("<hs:").append(rootTag)
				.append(" xmlns:a=\"http://schemas.datacontract.org/2004/07/SignalR_Shared.Appointments.Messages\" ")
				.append("xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" >").append("\n");

		String tns = "a";
		if (inKeys == null || inKeys.length == 0)
		{
			for (String key : inFields.keySet())
			{
				String val = inFields.get(key);
				retStr.append(String.format(soapParamFormat, key, escapeXml(val), tns));
			}

		} else
		{
			for (String key : inKeys)
			{
				if (inFields.containsKey(key))
				{
					String val = inFields.get(key);
					retStr.append(String.format(soapParamFormat, key, escapeXml(val), tns));
				}
			}
		}
		retStr.append("</hs:").append(rootTag).append(">\n");
		return retStr.toString();

	}

	/**
	 * inPos must point at the first letter of the local name, just past the prefix. Characters go
	 * to the name until a space, then to the attribute text, up to '>'. For a plain tag the text
	 * up to the next '<' becomes the value, so "Name>Bob</a:Name>" gives name Name and value Bob.
	 * XMLSchema-instance in the attributes wins over Arrays.
	 */
	private static SoapTag getTagDetail(String inStr, int inPos)
	{
		boolean isAttr = false;

		StringBuilder tagName = new StringBuilder();
		StringBuilder tagAttr = new StringBuilder();

		char currChar = inStr.charAt(inPos + 0);

		SoapTag retVal = new SoapTag();

		int i = 1;
		while (currChar != '>')
		{
			if (inPos + i >= inStr.length()) break;

			if (!isAttr) tagName.append(currChar);
			else tagAttr.append(currChar);

			i++;
			currChar = inStr.charAt(inPos + i - 1);

			if (currChar == '>') retVal.tagType = TAG_SINGLE_VALUE;
			if (currChar == ' ') isAttr = true;
		}
		if (tagAttr.toString().length() > 0 && tagAttr.toString().contains("Arrays")) retVal.tagType = TAG_ARRAY_VALUE;
		if (tagAttr.toString().length() > 0 && tagAttr.toString().contains("XMLSchema-instance")) retVal.tagType = TAG_OBJECT;

		retVal.tagName = tagName.toString();

		if (retVal.tagType == TAG_SINGLE_VALUE)
		{
			StringBuilder tagVal = new StringBuilder();

			i++;
			currChar = inStr.charAt(inPos + i - 1);

			while (currChar != '<')
			{
				if (inPos + i >= inStr.length()) break;
				tagVal.append(currChar);

				i++;
				currChar = inStr.charAt(inPos + i - 1);
			}
			retVal.tagValue = tagVal.toString();
		}

		return retVal;

	}


	/**
	 * Collects the children of a container whose child elements use prefix tagNS, from fromPos up
	 * to toPos. A fromPos below 1, or one at or past toPos, adds no children. Nested containers
	 * recurse with the next letter, up to the next sibling tag or else the first closing tag of
	 * this letter.
	 */
	private static SoapTag fillInnerTag(SoapTag retVal, String txt, char tagNS, int fromPos, int toPos)
	{
		SoapTag currTag;

		String currString = "<" + tagNS + ":";
		String currEndString = "</" + tagNS + ":";

		retVal.InnerTags = new ArrayList<>();
		while (fromPos > 0 && fromPos < toPos)
		{
			currTag = getTagDetail(txt, fromPos + currString.length());
			if (currTag.tagType == TAG_ARRAY_VALUE || currTag.tagType == TAG_OBJECT)
			{
				// Nested tags use the next namespace letter
				char newTagNS = (char) (tagNS + 1);

				String newString = "<" + newTagNS + ":";
				int newFromPos = txt.indexOf(newString, fromPos + 1);

				int newToPos = txt.indexOf(currString, fromPos + 1);
				if (newToPos == -1) newToPos = txt.indexOf(currEndString, fromPos + 1);

				currTag = fillInnerTag(currTag, txt, newTagNS, newFromPos, newToPos);
			}
			retVal.InnerTags.add(currTag);

			// Closing tags start with "</" and so never match the opening pattern. The search
			// resumes one character on so that it skips the current tag.
			fromPos = fromPos + 1;
			fromPos = txt.indexOf(currString, fromPos);
		}

		return retVal;
	}

	/**
	 * Returns null when the answer has no <a: element. Only top-level array elements get children,
	 * and their items must use prefix b. The scan then resumes at the next <a: at or after the end
	 * of the array's range.
	 */
	static String translateServerAnswerToGson(String result)
	{
		SoapTag globalTag = new SoapTag();

		SoapTag currTag;

		int fromPos;
		fromPos = result.indexOf("<a:", 0);

		if (fromPos != -1) globalTag.InnerTags = new ArrayList<>();

		while (fromPos != -1)
		{
			currTag = getTagDetail(result, fromPos + "<a:".length());
			if (currTag.tagType == TAG_ARRAY_VALUE)
			{
				fromPos = fromPos + 1;
				int newTagFromPos = result.indexOf("<b:", fromPos);
				int newTagtoPos = result.indexOf("<a:", fromPos);
				if (newTagtoPos == -1) newTagtoPos = result.indexOf("</a:", fromPos);

				currTag = fillInnerTag(currTag, result, 'b', newTagFromPos, newTagtoPos);
				fromPos = newTagtoPos == -1 ? -1 : result.indexOf("<a:", newTagtoPos);

			} else
			{
				fromPos = fromPos + 1;
				fromPos = result.indexOf("<a:", fromPos);
			}

			globalTag.InnerTags.add(currTag);
		}

		globalTag.tagType = TAG_OBJECT;

		String retJson = null;
		if (globalTag.InnerTags != null)
		{
			retJson = globalTag.toJson();
		}


		return retJson;
	}


	/**
	 * One parsed element. tagValue is set only for plain tags and InnerTags only for containers,
	 * and the root has a null name.
	 */
	private static class SoapTag
	{
		int tagType;
		String tagName;
		String tagValue;

		ArrayList<SoapTag> InnerTags;


		@Override
		public String toString()
		{
			StringBuilder retVal = new StringBuilder();
			retVal.append("tag:").append(tagName).append(" tagValue = ").append(tagValue);

			if (InnerTags != null)
			{
				retVal.append("\n");
				for (SoapTag tag : InnerTags)
				{
					retVal.append(tag);
				}
			}
			return retVal.toString();
		}

		private String toJson()
		{
			StringBuilder retVal = new StringBuilder();
			int i;
			switch (tagType)
			{
				case TAG_SINGLE_VALUE:
					retVal.append("\"").append(tagName).append("\":\"").append(escapeJson(tagValue)).append("\"");
					break;
				case TAG_ARRAY_VALUE:
					retVal.append("\"").append(tagName).append("\": [");
					i = 0;
					// Each item becomes its own object, so an item tag Foo with text x is written
					// as {"Foo":"x"}.
					if (InnerTags != null) for (SoapTag tag : InnerTags)
					{
						if (i > 0) retVal.append(",");
						retVal.append("{");
						retVal.append(tag.toJson());
						retVal.append("}");
						i++;
					}
					retVal.append("]");
					break;
				case TAG_OBJECT:
					if (tagName != null)
					{
						retVal.append("\"").append(tagName).append("\": {");
					} else retVal.append("{");
					i = 0;
					if (InnerTags != null) for (SoapTag tag : InnerTags)
					{
						if (i > 0) retVal.append(",");
						retVal.append(tag.toJson());
						i++;
					}
					retVal.append("}");
					break;

			}

			return retVal.toString();
		}

	}

}
