/*
 * Parses a MediaFile element: type, width and height come from attributes, and the URL comes from
 * the element text. Child elements are ignored.
 */
package app.vast4;

import app.graphics.ActivityHolder;

import org.w3c.dom.Node;

public final class MediaFile2 extends ActivityHolder
{

	public String type;
	public String width;
	public String height;
	public String url;


	@Override
	public final void onChildElement(String qName, Node node)
	{
	}

	@Override
	public final void onAttribute(String localName, String value)
	{
		switch (localName)
		{
		default:
			return;

		case "type":
			type = value;
			return;

		case "height":
			height = value;
			return;

		case "width":
			width = value;
			return;
		}
	}

	// The media file URL is the element's text content.
	@Override
	public final void parseChildren(Node node)
	{
		// The node passed to parseChildren yields only its text, which is stored as url.
		url = ActivityHolder.readText(node);
	}

	public MediaFile2(Node root)
	{
		super(root);
	}
}
