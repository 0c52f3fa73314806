package app.vast4;

import java.util.ArrayList;

import app.graphics.ActivityHolder;

import org.w3c.dom.Node;

/** A Tracking element: its event attribute and the URL that is its text. */
public final class TrackingEvent extends ActivityHolder
{

	public String event;
	public ArrayList urls;

	@Override
	public final void init()
	{
		urls = new ArrayList();
	}

	@Override
	public final void onAttribute(String localName, String value)
	{
		if ("event".equals(localName))
		{
			event = value;
		}
	}

	@Override
	public final void parseChildren(Node node)
	{
		String url = readText(node);
		if (url != null)
		{
			urls.add(url);
		}
	}

	public TrackingEvent(Node root)
	{
		super(root);
	}
}
