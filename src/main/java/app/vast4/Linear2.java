/*
 * Parses a Linear creative into its click-through and click-tracking URLs, media files, one icon
 * and tracking URLs grouped by event. Duration text is read but not kept, and attributes are
 * ignored.
 */
package app.vast4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.graphics.ActivityHolder;

import org.w3c.dom.Node;

public final class Linear2 extends ActivityHolder
{

	public ArrayList clickTrackings;
	public String clickThrough;
	public Icon2 icon;
	public ArrayList mediaFiles;
	public HashMap trackings;

	@Override
	public final void init()
	{
		clickTrackings = new ArrayList();
		mediaFiles = new ArrayList();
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
		case "VideoClicks":
		case "MediaFiles":
		case "TrackingEvents":
			// These three are containers: their nodes go to parseChildren rather than being
			// stored.
			parseChildren(node);
			return;

		case "Duration":
			readText(node);
			return;

		case "ClickThrough":
			clickThrough = ActivityHolder.readText(node);
			return;

		case "MediaFile":
			mediaFiles.add(new MediaFile2(node));
			return;

		case "Icon":
			// Only one icon is kept; a later Icon replaces an earlier one.
			icon = new Icon2(node);
			return;

		case "Tracking":
			// Same merge rule as in Companion2: later Tracking entries for an existing event
			// append to the first entry's URL list.
			trackingEvent = new TrackingEvent(node);
			list = (List)trackings.get(trackingEvent.event);
			if (list != null)
			{
				list.addAll(trackingEvent.urls);
				return;
			}
			trackings.put(trackingEvent.event, trackingEvent.urls);
			return;

		case "ClickTracking":
			// A null text result is not added to clickTrackings.
			obj = readText(node);
			if (obj != null)
			{
				clickTrackings.add(obj);
				return;
			}
			return;
		}
	}

	@Override
	public final void onAttribute(String localName, String value)
	{
	}

	public Linear2(Node root)
	{
		super(root);
	}
}
