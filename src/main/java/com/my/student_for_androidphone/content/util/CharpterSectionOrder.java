/*
 * Turns a chapter-tree XML stream into a list of chapters, each holding its sections and each
 * section its orders, in document order. parse hands the stream to a SAX parser along with a
 * handler that remembers which chapter and section are open; start tags create objects and attach
 * them to the open parent, and end tags close that parent.
 */
package com.my.student_for_androidphone.content.util;

import com.my.student_for_androidphone.content.dto.CharpterData;
import com.my.student_for_androidphone.content.dto.OrderData;
import com.my.student_for_androidphone.content.dto.SectionData;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Parses a chapter tree (the reply's "tree" XML) into chapters, sections and orders (knowledge
 * points): {@code <tree><charpter …><section …><order …/></section></charpter></tree>}, where each
 * element carries value, type, parentid, diffi, title, knowledge_time and knowledge_id.
 */
public class CharpterSectionOrder {

	/**
	 * Blocks until the whole stream has been read; malformed XML or an I/O error comes out as an
	 * exception, with no partial list. An empty tree gives an empty list.
	 */
	public List<CharpterData> parse(InputStream is) throws Exception {
		SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
		TreeHandler handler = new TreeHandler();
		parser.parse(is, handler);
		return handler.charpterDatas;
	}

	private static class TreeHandler extends DefaultHandler {
		private final List<CharpterData> charpterDatas = new ArrayList<CharpterData>();
		private CharpterData charpter;
		private SectionData section;

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attrs) {
			// A parser factory that is not namespace-aware, which is the default, usually reports
			// an empty localName, so the qualified name is used instead; this keeps matching
			// working either way.
			String name = localName == null || localName.length() == 0 ? qName : localName;
			// Unknown elements such as the tree root fall through every branch, and a section with
			// no open chapter or an order with no open section is dropped silently. A missing
			// attribute comes back as null from getValue.
			if ("charpter".equals(name)) {
				charpter = new CharpterData(attrs.getValue("value"), attrs.getValue("type"),
						attrs.getValue("parentid"), attrs.getValue("diffi"), attrs.getValue("title"),
						attrs.getValue("knowledge_time"), attrs.getValue("knowledge_id"));
				// The list is created empty here, so a chapter without sections hands callers an
				// empty list rather than null; sections get their order list the same way.
				charpter.setSectionDataList(new ArrayList<SectionData>());
				charpterDatas.add(charpter);
			} else if ("section".equals(name) && charpter != null) {
				section = new SectionData();
				section.setValue(attrs.getValue("value"));
				section.setType(attrs.getValue("type"));
				section.setParentid(attrs.getValue("parentid"));
				section.setDiffi(attrs.getValue("diffi"));
				section.setTitle(attrs.getValue("title"));
				section.setKnowledge_time(attrs.getValue("knowledge_time"));
				section.setKnowledge_id(attrs.getValue("knowledge_id"));
				section.setOrderDataList(new ArrayList<OrderData>());
				charpter.getSectionDataList().add(section);
			} else if ("order".equals(name) && section != null) {
				section.getOrderDataList().add(new OrderData(attrs.getValue("value"), attrs.getValue("type"),
						attrs.getValue("parentid"), attrs.getValue("diffi"), attrs.getValue("title"),
						attrs.getValue("knowledge_time"), attrs.getValue("knowledge_id")));
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			String name = localName == null || localName.length() == 0 ? qName : localName;
			if ("charpter".equals(name)) {
				// Clearing the chapter on its end tag means a later stray section finds no parent.
				// The section is left as it is here, but in well-formed input its own end tag has
				// already cleared it.
				charpter = null;
			} else if ("section".equals(name)) {
				section = null;
			}
		}
	}
}
