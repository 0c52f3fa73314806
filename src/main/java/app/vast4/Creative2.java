/*
 * Parses a Creative element into its Linear part, its NonLinearAds part and a list of Companion
 * entries; attributes are ignored.
 */
package app.vast4;

import java.util.ArrayList;

import app.graphics.ActivityHolder;

import org.w3c.dom.Node;

public final class Creative2 extends ActivityHolder
{

	public Linear2 linear;
	public ArrayList<Companion2> companions;
	public NonLinearAds nonLinearAds;

	@Override
	public final void init()
	{
		companions = new ArrayList();
	}

	@Override
	public final void onChildElement(String qName, Node node)
	{
		switch(qName)
		{
		default:
			return;

		case "CompanionAds":
			// The CompanionAds container is not stored but handed to parseChildren; companion
			// entries are collected by the Companion case.
			parseChildren(node);
			return;

		case "Companion":
			companions.add(new Companion2(node));
			return;

		case "NonLinearAds":
			nonLinearAds = new NonLinearAds(node);
			return;

		case "Linear":
			linear = new Linear2(node);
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

	public Creative2(Node root)
	{
		super(root);
	}
}
