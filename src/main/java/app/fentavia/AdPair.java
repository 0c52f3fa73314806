/*
 * Immutable holder that pairs a SelectionStarter config with an AdView2 resource, both set once in
 * the constructor.
 */
package app.fentavia;

import ads.InterstitialLoader2;

import garderex.SelectionStarter;

import adview.AdView2;

public final class AdPair
	implements InterstitialLoader2
{
	public final SelectionStarter config;
	public final AdView2 resource;

	public AdPair(SelectionStarter selectionstarter, AdView2 adview2)
	{
		config = selectionstarter;
		resource = adview2;
	}
}
