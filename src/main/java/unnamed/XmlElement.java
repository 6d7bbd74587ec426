/*
 * Builds an XML fragment as a tree of named elements rendered by toString. An element with
 * children prints its attributes and then each child in insertion order; one without children
 * prints only its text, and any attributes added to it are not written.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 用于存放元素的内容。
 */
public final class XmlElement {
	/**
	 * 元素名称。
	 */
	private String name;
	/**
	 * 该元素内容为文本时存放内容。
	 */
	private String text;

	private StringBuffer attributes;

	/**
	 * 如果该元素还有子元素内容在里面。 当写入text时，本成员为null。
	 */
	private ArrayList<XmlElement> children;

	/**
	 * 创建一个新的元素。该元素内容为文本。
	 * 
	 * @param name
	 *            元素名称
	 * @param text
	 *            文本内容
	 */
	public XmlElement(String name, String text) {
		this.name = name;
		this.text = text;
	}

	public final void addAttribute(String attribute, String value) {
		if (attributes == null)
			attributes = new StringBuffer();
		// Each call appends another name="value" pair, e.g. addAttribute("version", "1.0.1") adds
		// version="1.0.1"; values are written as given.
		attributes.append(' ').append(attribute).append("=\"").append(value)
				.append('"');
	}

	/**
	 * 创建一个新的元素。该元素内容还有子元素。
	 * 
	 * @param name
	 *            元素名称
	 */
	public XmlElement(String name) {
		this.name = name;
		this.text = "";
	}

	/**
	 * 添加一个子元素。
	 * 
	 * @param child
	 */
	public final void addChild(XmlElement child) {
		if (children == null)
			children = new ArrayList<XmlElement>();
		children.add(child);
	}

	/**
	 * 输出本元素内容， 包括子元素。
	 * 
	 * @return 本元素内容，包括子元素。
	 */
	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		if (children != null) {
			// 还有子元素，需要循环
			sb.append('<').append(name)
					.append((attributes == null) ? "" : attributes.toString())
					.append('>');
			for (XmlElement child : children) {
				sb.append(child.toString());
			}
			sb.append("</").append(name).append('>');
		} else {
			// A text-less element made by XmlElement(name) with no children renders as an empty
			// pair, e.g. <contacts></contacts>.
			sb.append('<').append(name).append('>').append(text).append("</")
					.append(name).append('>');
		}
		return sb.toString();
	}
}
