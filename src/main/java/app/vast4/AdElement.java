/*
 * Holds one Ad element of a VAST document, keeping its InLine or Wrapper child as parsed objects
 * and ignoring all attributes and other children; a repeated InLine or Wrapper replaces the
 * earlier one.
 */
package app.vast4;

import app.graphics.ActivityHolder;

import org.w3c.dom.Node;

public final class AdElement extends ActivityHolder
{

	public InLine2 inLine;
	public Wrapper wrapper;

	@Override
	public final void onChildElement(String qName, Node node)
	{
		switch(qName)
		{
		default:
			return;

		case "InLine":
			inLine = new InLine2(node);
			return;

		case "Wrapper":
			wrapper = new Wrapper(node);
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

	public AdElement(Node root)
	{
		super(root);
	}
}
