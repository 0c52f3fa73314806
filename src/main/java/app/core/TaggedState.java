package app.core;

import L7.S_2;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Xml;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.ads.interactivemedia.v3.api.Ad_2;

import java.util.ArrayList;

/**
 * Packs several unrelated roles into one class, chosen by the kind each constructor sets; offset,
 * count and delegate mean something different in each role. Kinds 1, 3 and 5 read sample sizes
 * from a table, kind 4 forwards Q.b_2 calls with shifted indices, kind 2 counts onAdCompleted
 * calls, kind 7 reads XML attributes, and kind 8 keeps a mask and a capped count. updateBuffer
 * picks a w.B_2 cache from offset; each method assumes delegate has the type its role stored.
 */
public final class TaggedState
        implements J2.c_2, Ln.a_2, Q.b_2, Y7.c_2
{

    // Selects which of the merged behaviours this instance implements.
    public final int kind;
    public Object delegate;
    public int offset;
    public int count;

    /**
     * Only i == 8 sets fields: a 256-slot TaggedState array, with offset and count at 0. Any other
     * value leaves delegate null and both counters at 0.
     */
    public TaggedState(int i) {
        this.kind = i;
        switch (i) {
            case 8: {
                this.delegate = new TaggedState[256];
                this.offset = 0;
                this.count = 0;
                return;
            }
        }
    }

    /**
     * Attribute index 0 sets offset to a resource id. Index 1 sets count to a resource id, and
     * when that id names a layout, it is inflated as a ConstraintLayout and passed to p1.n_2.c.
     */
    public TaggedState(Context context, XmlResourceParser xmlParser) {
        this.kind = 7;
        this.delegate = new ArrayList();
        // -1 stays in count when no index 1 attribute is present.
        this.count = -1;
        TypedArray a = context.obtainStyledAttributes(Xml.asAttributeSet(xmlParser), p1.q_2.h);
        int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            boolean isFirstAttr = attr == 0;
            if (isFirstAttr) {
                this.offset = a.getResourceId(attr, this.offset);
                continue;
            }
            boolean isSecondAttr = attr == 1;
            if (!isSecondAttr) continue;
            this.count = a.getResourceId(attr, this.count);
            String type = context.getResources().getResourceTypeName(this.count);
            String name = context.getResources().getResourceName(this.count);
            if ("layout".equals(type)) {
                ConstraintLayout cl = (ConstraintLayout)LayoutInflater.from(context).inflate(this.count, null);
                p1.n_2 set = new p1.n_2();
                set.c(cl);
                continue;
            }
        }
        a.recycle();
    }

    /**
     * count keeps the low three bits of maxSampleCount with 0 mapped to 8, so it is always 1 to 8;
     * for example 13 gives 5 and 16 gives 8.
     */
    public TaggedState(int mask, int maxSampleCount) {
        this.kind = 8;
        this.delegate = null;
        this.offset = mask;
        int n = maxSampleCount & 7;
        this.count = n == 0 ? 8 : n;
    }

    /**
     * offset counts calls. Once it reaches a positive count, delegate handles the ad, both
     * counters drop to 0 and four W calls go to the stats wrapper; with count at 0 the branch
     * cannot run again until count is set anew.
     */
    public void onAdCompleted(Ad_2 ad) {
        TaggedState cur_step = this;
        cur_step.offset = cur_step.offset + 1;
        int cur_step_count_steps = cur_step.count;
        if (cur_step_count_steps > 0 && cur_step.offset >= cur_step_count_steps) {
            Ka.l_2 br = (Ka.l_2) cur_step.delegate;
            ((Ga.e_2) br.a).g(br.d(ad, null));

            cur_step.count = 0;
            cur_step.offset = 0;

            xb.a_2 statsWrapper = br.h;
            Fb.q_2 eventTag = Fb.q_2.b;

            statsWrapper.d.W(Fb.a_2.AD_COMPLETE, statsWrapper);
            statsWrapper.d.W(Fb.a_2.AD_PAUSE, statsWrapper);
            statsWrapper.d.W(Fb.a_2.AD_PLAY, statsWrapper);
            statsWrapper.e.W(eventTag, statsWrapper);
        }
    }

    /**
     * After calling A(12) on the reader, one value is read as the fixed sample size. For raw audio
     * it is replaced by the frame size when it is 0 or not a multiple of it. The next value read
     * becomes count.
     */
    public TaggedState(Y7.b_2 sizeBox, S_2 format) {
        this.kind = 5;
        B8.D_2 data = sizeBox.c;
        this.delegate = data;
        data.A(12);
        int sampleSize = data.t();
        if ("audio/raw".equals(format.l)) {
            int frameSize = B8.M_2.p(format.A, format.y_3);
            // For example, a frame size of 4 with a read size of 6 gives 6 % 4 = 2, so 4 is used.
            if (sampleSize == 0 || sampleSize % frameSize != 0) {
                B8.b_2.C();
                sampleSize = frameSize;
            }
        }
        // -1 makes readNextSampleSize read each size from delegate; any other value is returned
        // for every sample.
        this.offset = sampleSize == 0 ? -1 : sampleSize;
        this.count = data.t();
    }

    /**
     * Same steps as the kind 5 constructor, using a Tm.o_2 reader and logging both sizes when they
     * disagree.
     */
    public TaggedState(Um.d_2 sizeBox, io.bidmachine.media3.common.b_2 format) {
        this.kind = 3;
        Tm.o_2 data = sizeBox.c;
        this.delegate = data;
        data.G(12);
        int sampleSize = data.y();
        if ("audio/raw".equals(format.n)) {
            int frameSize = Tm.v_2.s(format.F) * format.D;
            if (sampleSize == 0 || sampleSize % frameSize != 0) {
                Tm.a_2.A("Audio sample size mismatch. stsd sample size: " + frameSize + ", stsz sample size: " + sampleSize);
                sampleSize = frameSize;
            }
        }
        this.offset = sampleSize == 0 ? -1 : sampleSize;
        this.count = data.y();
    }

    /**
     * Same steps again for kind 1, with a j2.y_2 reader.
     */
    public TaggedState(k2.d_2 sizeBox, androidx.media3.common.s_2 format) {
        this.kind = 1;
        j2.y_2 data = sizeBox.c;
        this.delegate = data;
        data.K(12);
        int sampleSize = data.C();
        if ("audio/raw".equals(format.n)) {
            int frameSize = j2.H_2.t(format.H) * format.F;
            if (sampleSize == 0 || sampleSize % frameSize != 0) {
                j2.b_2.E("Audio sample size mismatch. stsd sample size: " + frameSize + ", stsz sample size: " + sampleSize);
                sampleSize = frameSize;
            }
        }
        this.offset = sampleSize == 0 ? -1 : sampleSize;
        this.count = data.C();
    }

    @Override
    public void insertTopDown(int index, Object instance) {
        // The offset shift applies only while count is 0, that is, before any unmatched g call;
        // for example offset 3 and index 2 give 5, while at a deeper level the index passes
        // through as 2.
        int i = this.count == 0 ? this.offset : 0;
        ((Q.b_2)this.delegate).insertTopDown(index + i, instance);
    }

    @Override
    public void insertBottomUp(int index, Object instance) {
        int i = this.count == 0 ? this.offset : 0;
        ((Q.b_2)this.delegate).insertBottomUp(index + i, instance);
    }

    @Override
    public void c(int index, int removeCount) {
        int i = this.count == 0 ? this.offset : 0;
        ((Q.b_2)this.delegate).c(index + i, removeCount);
    }

    @Override
    public void f(int from, int to, int i3) {
        int i4 = this.count == 0 ? this.offset : 0;
        ((Q.b_2)this.delegate).f(from + i4, to + i4, i3);
    }

    @Override
    public void g(Object instance) {
        // count tracks how many g calls are not yet matched by h, which is what turns the index
        // shift off.
        ++this.count;
        ((Q.b_2)this.delegate).g(instance);
    }

    @Override
    public void h() {
        // An h with no matching g is reported through Q.r_2.a.
        if (this.count <= 0) {
            Q.r_2.a("OffsetApplier up called with no corresponding down");
        }
        --this.count;
        ((Q.b_2)this.delegate).h();
    }

    @Override
    public void e() {
        ((Q.b_2)this.delegate).e();
    }

    /**
     * d is not forwarded to delegate.
     */
    @Override
    public void d() {
    }

    public TaggedState(Q.b_2 applier, int i) {
        this.kind = 4;
        this.delegate = applier;
        this.offset = i;
    }

    public TaggedState(int offset, int count, sq.a_2 delegate) {
        this.kind = 0;
        this.offset = offset;
        this.count = count;
        this.delegate = delegate;
    }

    @Override
    public void i(Object obj, sq.g_2 function2) {
        ((Q.b_2)this.delegate).i(obj, function2);
    }

    public TaggedState(Ka.l_2 owner, int i) {
        this.kind = 2;
        this.delegate = owner;
        this.offset = 0;
        this.count = i;
    }

    @Override
    public Object b() {
        return ((Q.b_2)this.delegate).b();
    }

    /**
     * offset selects the cache: 2 requires a positive count and keeps the current w.B_2 only if
     * its maxSize equals count; 1 and 3 use one sized Integer.MAX_VALUE; any other value clears
     * delegate.
     */
    public void updateBuffer() {
        int n = this.offset;
        if (n == 2) {
            if (this.count <= 0) {
                throw new IllegalArgumentException();
            }
            w.B_2 cache = this.delegate == null || ((w.B_2)this.delegate).maxSize() != this.count ? new w.B_2(this.count) : (w.B_2)this.delegate;
            this.delegate = cache;
        } else if (n == 3 || n == 1) {
            Object bVar = this.delegate == null || ((w.B_2)this.delegate).maxSize() != Integer.MAX_VALUE ? new w.B_2(Integer.MAX_VALUE) : (w.B_2)this.delegate;
            this.delegate = bVar;
        } else {
            this.delegate = null;
        }
    }

    /**
     * With no fixed size the reader depends on kind: 1 reads from j2.y_2, 3 from Tm.o_2, and every
     * other kind from B8.D_2.
     */
    @Override
    public int readNextSampleSize() {
        int currentSize = this.offset;
        if (currentSize != -1) {
            return currentSize;
        }
        switch (this.kind) {
            case 1:
                return ((j2.y_2)this.delegate).C();
            case 3:
                return ((Tm.o_2)this.delegate).y();
            default:
                return ((B8.D_2)this.delegate).t();
        }
    }

    @Override
    public int getSampleCount() {
        return this.count;
    }

    @Override
    public int a() {
        return this.offset;
    }
}
