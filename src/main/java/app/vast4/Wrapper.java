/*
 * Parses a Wrapper ad: the VASTAdTagURI text, non-null error and impression URLs, and the
 * creatives found under Creatives. Attributes are ignored, and the lists are created in init.
 */
package app.vast4;

import java.util.ArrayList;

import app.graphics.ActivityHolder;

import org.w3c.dom.Node;

public final class Wrapper extends ActivityHolder
{

	public String adTagUri;
	public ArrayList errors;
	public ArrayList<Creative2> creatives;
	public ArrayList impressions;

	@Override
	public final void init()
	{
		impressions = new ArrayList();
		errors = new ArrayList();
		creatives = new ArrayList();
	}

	@Override
	public final void onChildElement(String qName, Node node)
	{
		String s;
		switch (qName)
		{
		case "VASTAdTagURI":
			// A repeated VASTAdTagURI replaces the earlier value, and a null text result is stored
			// without a check.
			adTagUri = readText(node);
			return;

		case "Creative":
			creatives.add(new Creative2(node));
			return;

		case "Error":
			s = readText(node);
			if (s != null)
			{
				errors.add(s);
				return;
			}
			return;

		case "Creatives":
			// Creatives is only a container; its node goes to parseChildren, and each Creative is
			// collected by its own case.
			parseChildren(node);
			return;

		case "Impression":
			s = readText(node);
			if (s != null)
			{
				impressions.add(s);
				return;
			}
			return;
		}
	}

	@Override
	public final void onAttribute(String localName, String value)
	{
	}

	public Wrapper(Node root)
	{
		super(root);
	}
}
