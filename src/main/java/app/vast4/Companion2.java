/*
 * Parses a companion ad element: width and height attributes, click-through URL, HTML or static
 * resource text, click-tracking URLs, and tracking URLs grouped by event name. The list and map
 * are created in init, and onChildElement appends to them without null checks.
 */
package app.vast4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.graphics.ActivityHolder;

import org.w3c.dom.Node;

public final class Companion2 extends ActivityHolder
{
	public String height;
	public String width;
	public ArrayList clickTrackings;
	public String clickThrough;
	public HashMap trackings;
	public String htmlResource;
	public String staticResource;

	@Override
	public final void init()
	{
		clickTrackings = new ArrayList();
		trackings = new HashMap();
	}

	@Override
	public final void onChildElement(String qName, Node node)
	{
		Object obj;
		TrackingEvent trackingEvent;
		List list;
		switch (qName)
		{
		case "CompanionClickThrough":
			clickThrough = ActivityHolder.readText(node);
			return;

		case "HTMLResource":
			htmlResource = ActivityHolder.readText(node);
			return;

		case "TrackingEvents":
			parseChildren(node);
			return;

		case "CompanionClickTracking":
			// Null text is skipped, so clickTrackings holds only non-null URLs.
			obj = readText(node);
			if (obj != null)
			{
				clickTrackings.add(obj);
				return;
			}
			return;

		case "StaticResource":
			staticResource = readText(node);
			return;

		case "Tracking":
			// Repeated Tracking elements for one event merge: the first one's URL list is stored
			// in the map, and later URLs are appended to that same list. For example, two start
			// entries with one URL each give one list of two.
			trackingEvent = new TrackingEvent(node);
			list = (List)trackings.get(trackingEvent.event);
			if (list != null)
			{
				list.addAll(trackingEvent.urls);
				return;
			}
			trackings.put(trackingEvent.event, trackingEvent.urls);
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

		case "width":
			width = value;
			return;

		case "height":
			height = value;
			return;
		}
	}

	// A missing or empty attribute counts as 0.
	public final int getHeight()
	{
		String s = height;
		if (height == null || height.isEmpty())
		{
			s = "0";
		}
		// Non-numeric text such as "300px" makes parseInt throw NumberFormatException.
		return Integer.parseInt(s);
	}

	/**
	 * Same rule as getHeight: a missing or empty width counts as 0.
	 */
	public final int getWidth()
	{
		String s = width;
		if (width == null || width.isEmpty())
		{
			s = "0";
		}
		// Non-numeric text makes parseInt throw here as well.
		return Integer.parseInt(s);
	}

	public Companion2(Node root)
	{
		super(root);
	}
}
