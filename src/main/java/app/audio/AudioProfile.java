/*
 * Describes an audio format by a format value, its highest channel count and, when known, the set
 * of channel masks it supports, and builds one shared default profile when the class loads. One
 * constructor takes the count directly and leaves the masks null; the other derives the count from
 * the masks. equals and hashCode both cover all three fields, so they agree with each other.
 */
package app.audio;

import collections.FlowCollector2;
import collections.AdsLaunchCoroutine;

import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

import util.BuildInfo;

public final class AudioProfile
{

	public static final AudioProfile defaultProfile;
	public final int format;
	public final int maxChannelCount;
	public final AdsLaunchCoroutine channelMasks;

	static
	{
		// From API 33 the default profile lists the channel masks for 1 to 10 channels.
		if (BuildInfo.SDK_INT >= 33)
		{
		    FlowCollector2 channelMasks = new FlowCollector2(4);
		    for (int channelCount = 1; channelCount <= 10; ++channelCount)
		    {
		        channelMasks.add(BuildInfo.getChannelMask(channelCount));
		    }
		    // Format 2 with the collected masks; maxChannelCount becomes the largest bit count
		    // among them.
		    defaultProfile = new AudioProfile(channelMasks.build(), 2);
		} else
		{
		    // Before API 33 no masks are listed: format 2, up to 10 channels, channelMasks null.
		    defaultProfile = new AudioProfile(2, 10);
		}
	}

	public AudioProfile(int i, int j)
	{
		format = i;
		maxChannelCount = j;
		channelMasks = null;
	}

	public AudioProfile(Set channelMasks1, int i)
    {
        this.format = i;
        channelMasks = AdsLaunchCoroutine.copyOf(channelMasks1);
        int maxChannels = 0;
        Iterator iterator = channelMasks.elementIterator();
        while (iterator.hasNext())
        {
            int n = (Integer)iterator.next();
            // A mask's channel count is its number of set bits: masks 0b1, 0b11 and 0b111111 give
            // 1, 2 and 6, so the maximum is 6. An empty set leaves 0.
            maxChannels = Math.max(maxChannels, Integer.bitCount(n));
        }
        maxChannelCount = maxChannels;
    }

	@Override
	public final boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (!(obj instanceof AudioProfile))
		{
			return false;
		} else
		{
			obj = (AudioProfile)obj;
			return format == ((AudioProfile) (obj)).format && maxChannelCount == ((AudioProfile) (obj)).maxChannelCount && Objects.equals(this.channelMasks, ((AudioProfile) (obj)).channelMasks);
		}
	}

	@Override
	public final int hashCode()
	{
		int i = format;
		int j = maxChannelCount;
		int k;
		if (channelMasks == null)
		{
			k = 0;
		} else
		{
			k = channelMasks.hashCode();
		}
		// Example: format 2, 10 channels and null masks give (2*31+10)*31 = 2232.
		return k + (i * 31 + j) * 31;
	}

	@Override
	public final String toString()
	{
		return "AudioProfile[format=" + format + ", maxChannelCount=" + maxChannelCount + ", channelMasks=" + channelMasks + "]";
	}

}
