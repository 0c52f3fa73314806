/*
 * Parses an Icon element, keeping only its view-tracking and click-tracking URL lists;
 * click-through and resource text is read but discarded.
 */
package app.vast4;

import java.util.ArrayList;

import app.graphics.ActivityHolder;

import org.w3c.dom.Node;

public final class Icon2 extends ActivityHolder
{

	public ArrayList viewTrackings;
	public ArrayList clickTrackings;

	@Override
	public final void init()
	{
		clickTrackings = new ArrayList();
		viewTrackings = new ArrayList();
	}

	@Override
	public final void onChildElement(String qName, Node node)
	{
		String s;
		switch (qName)
		{
		case "IconClickThrough":
			readText(node);
			return;

		case "IconViewTracking":
			// Unlike IconClickTracking, this adds the text even when it is null, so viewTrackings
			// may hold null entries.
			viewTrackings.add(readText(node));
			return;

		case "IconClickTracking":
			s = readText(node);
			if (s != null)
			{
				clickTrackings.add(s);
				return;
			}
			return;

		case "StaticResource":
			readText(node);
			return;

		case "IconClicks":
			// IconClicks is a container, handed to parseChildren rather than stored.
			parseChildren(node);
			return;

		case "HTMLResource":
			readText(node);
			return;
		}
	}

	@Override
	public final void onAttribute(String localName, String value)
	{
		switch (localName)
		{
		default:
			return;
		}
	}

	public Icon2(Node root)
	{
		super(root);
	}
}
