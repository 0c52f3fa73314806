/*
 * Parses a NonLinearAds element, keeping only NonLinearClickTracking URLs in a list created by
 * init. Click-through and resource text is read but discarded, and attributes are ignored.
 */
package app.vast4;

import java.util.ArrayList;

import app.graphics.ActivityHolder;

import org.w3c.dom.Node;

public final class NonLinearAds extends ActivityHolder
{

	public ArrayList nonLinearClickTrackings;

	@Override
	public final void init()
	{
		nonLinearClickTrackings = new ArrayList();
	}

	@Override
	public final void onChildElement(String qName, Node node)
	{
		String s;
		switch (qName)
		{
		case "NonLinearClickThrough":
			readText(node);
			return;

		case "NonLinearClickTracking":
			// A null text result is not added, so the list holds only non-null URLs.
			s = readText(node);
			if (s != null)
			{
				nonLinearClickTrackings.add(s);
				return;
			}
			return;

		case "StaticResource":
			readText(node);
			return;

		case "HTMLResource":
			readText(node);
			return;
		}
	}

	@Override
	public final void onAttribute(String localName, String value)
	{
	}

	public NonLinearAds(Node root)
	{
		super(root);
	}
}
