/*
 * Indexes timed cues for one of three cue types, chosen by kind: 0 for j3, 1 for qb and 2 for tp.
 * The constructor copies the cues and records each cue's start and end. A sorted copy of those
 * times answers the event-time queries. getCues filters the cues active at a given time. It
 * appends the cues whose e field equals -Float.MAX_VALUE after the rest, renumbered with negative
 * line values.
 */
package cue;

import E0.IntValueSelector;

import app.collections.y_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import po.r_2;

import ub.v_2;

public final class CueTimeline implements a3.d_2, hb.g_2, kp.e_2 {
	public final int kind;
	public final java.util.List cues;
	/**
	 * Holds two entries per cue in list order, the start at 2i and the end at 2i+1. getCues reads
	 * it in step with cues.
	 */
	public final long[] cueRanges;

	/**
	 * Holds a sorted copy of cueRanges, with duplicates kept. For example, cues [0,5) and [3,8)
	 * give cueRanges {0,5,3,8} and sortedEventTimes {0,3,5,8}.
	 */
	public final long[] sortedEventTimes;

	public CueTimeline(ArrayList list, int n)
	{
		this.kind = n;
		switch (n)
		{
			default:
			{
				// Copying the list first means later changes to the caller's list cannot shift cue
				// indexes out of step with cueRanges.
				this.cues = Collections.unmodifiableList(new ArrayList(list));
				this.cueRanges = new long[(list.size() * 2)];
				for (int i = 0; i < list.size(); i++)
				{
					j3.c_2 cue = (j3.c_2) list.get(i);
					this.cueRanges[(i * 2)] = cue.b;
					this.cueRanges[((i * 2) + 1)] = cue.c;
				}
				long[] jArr = this.cueRanges;
				// Sorting a copy keeps the start/end pairing in cueRanges intact.
				long[] copyOf = Arrays.copyOf(jArr, jArr.length);
				this.sortedEventTimes = copyOf;
				Arrays.sort(copyOf);
				return;
			}
			// This case does the same as the default except for the cue type, qb.c_2.
			case 1:
			{
				this.cues = Collections.unmodifiableList(new ArrayList(list));
				this.cueRanges = new long[(list.size() * 2)];
				for (int i = 0; i < list.size(); i++)
				{
					qb.c_2 cue2 = (qb.c_2) list.get(i);
					this.cueRanges[(i * 2)] = cue2.b;
					this.cueRanges[((i * 2) + 1)] = cue2.c;
				}
				long[] jArr2 = this.cueRanges;
				long[] copyOf2 = Arrays.copyOf(jArr2, jArr2.length);
				this.sortedEventTimes = copyOf2;
				Arrays.sort(copyOf2);
				return;
			}
			case 2:
			{
				this.cues = Collections.unmodifiableList(new ArrayList(list));
				this.cueRanges = new long[(list.size() * 2)];
				for (int i = 0; i < list.size(); i++)
				{
					tp.c_2 cue3 = (tp.c_2) list.get(i);
					this.cueRanges[(i * 2)] = cue3.b;
					this.cueRanges[((i * 2) + 1)] = cue3.c;
				}
				long[] jArr3 = this.cueRanges;
				long[] copyOf3 = Arrays.copyOf(jArr3, jArr3.length);
				this.sortedEventTimes = copyOf3;
				Arrays.sort(copyOf3);
				return;
			}
		}
	}

	@Override
	public final int getEventTimeCount() {
		// Every kind returns twice the number of cues.
		switch (kind) {
			case 0:
			default:
			{
				return sortedEventTimes.length;
			}
			case 1:
			{
				return sortedEventTimes.length;
			}
			case 2:
			{
				return sortedEventTimes.length;
			}
		}
	}

	@Override
	public final long getEventTime(int n) {
		switch (kind) {
			case 0:
			{
				// n must lie in 0 to getEventTimeCount() - 1. Each bound is passed to a check
				// before the array read.
				d2.b_2.c(n >= 0);
				d2.b_2.c(n < sortedEventTimes.length);
				return sortedEventTimes[n];
			}
			case 1:
			{
				ub.a_2.d(n >= 0);
				ub.a_2.d(n < this.sortedEventTimes.length);
				return this.sortedEventTimes[n];
			}
			default:
			{
				po.a_2.b(n >= 0);
				po.a_2.b(n < sortedEventTimes.length);
				return sortedEventTimes[n];
			}
		}
	}

	@Override
	public final int getNextEventTimeIndex(long j) {
		switch (kind) {
			case 0:
			{
				// -1 when no event time lies after j
				int n = y_2.a(sortedEventTimes, j, false);
				return n >= sortedEventTimes.length ? -1 : n;
			}
			case 1:
			{
				// Kinds 1 and 2 apply the same end-of-array rule with their own search helper.
				int n2 = v_2.b(sortedEventTimes, j, false);
				return n2 >= sortedEventTimes.length ? -1 : n2;
			}
			default:
			{
				int n3 = r_2.a(sortedEventTimes, j, false);
				return n3 >= sortedEventTimes.length ? -1 : n3;
			}
		}
	}

	@Override
	public final List getCues(long j) {
		switch (kind) {
			case 0:

				// Fresh lists are built on every call, so callers may modify the result.
				ArrayList cues = new ArrayList();
				ArrayList removedCues = new ArrayList();
				for (int i = 0; i < this.cues.size(); i++)
				{
					// The start is inclusive and the end exclusive, so a cue spanning [0,5) is
					// returned for j from 0 to 4 but not for 5.
					if (cueRanges[i*2] <= j && j < this.cueRanges[i*2 + 1])
					{
						j3.c_2 cue = (j3.c_2) this.cues.get(i);
						// Cues with e equal to -Float.MAX_VALUE are held back. All others are
						// returned as their a objects unchanged.
						if (cue.a.e == -3.4028235E38f) {
							removedCues.add(cue);
						} else {
							cues.add(cue.a);
						}
					}
				}
				// cues without a line position get consecutive line numbers
				Collections.sort(removedCues, new IntValueSelector(28));
				for (int i = 0; i < removedCues.size(); i++) {
					// Each held-back cue is rebuilt with e = -1 - i and f = 1, so the first sorted
					// cue gets -1 and the second -2. They are appended after the others.
					c2.a_2 builder = ((j3.c_2) removedCues.get(i)).a.a();
					builder.e = -1 - i;
					builder.f = 1;
					cues.add(builder.a());
				}
				return cues;
			case 1:

				ArrayList cues2 = new ArrayList();
				ArrayList removedCues2 = new ArrayList();
				for (int i = 0; i < this.cues.size(); i++)
				{
					if (cueRanges[i*2] <= j && j < this.cueRanges[i*2 + 1])
					{
						qb.c_2 cue2 = (qb.c_2) this.cues.get(i);
						if (cue2.a.e == -3.4028235E38f) {
							removedCues2.add(cue2);
						} else {
							cues2.add(cue2.a);
						}
					}
				}
				// Kind 1 repeats the kind 0 steps but orders the held-back cues with
				// IndexedComparator(5).
				Collections.sort(removedCues2, new m2.IndexedComparator(5));
				for (int i = 0; i < removedCues2.size(); i++) {
					hb.a_2 builder2 = ((qb.c_2) removedCues2.get(i)).a.a();
					builder2.e = -1 - i;
					builder2.f = 1;
					cues2.add(builder2.a());
				}
				return cues2;

			default:
			{
				ArrayList list = new ArrayList();
				ArrayList list2 = new ArrayList();
				for (int i = 0; i < this.cues.size(); i++)
				{
					if (cueRanges[i*2] <= j && j < cueRanges[i*2 + 1]) 
					{
						tp.c_2 cue3 = (tp.c_2) this.cues.get(i);
						if (cue3.a.e == -3.4028235E38f) {
							list2.add(cue3);
						} else {
							list.add(cue3.a);
						}
					}
				}
				// Kind 2 orders its held-back cues with IndexedComparator(20) before renumbering
				// them.
				Collections.sort(list2, new m2.IndexedComparator(20));
				for (int i = 0; i < list2.size(); i++)
				{
					oo.a_2 a2 = ((tp.c_2) list2.get(i)).a.a();
					a2.e = (-1) - i;
					a2.f = 1;
					list.add(a2.a());
				}
				return list;
			}
		}
	}
}
