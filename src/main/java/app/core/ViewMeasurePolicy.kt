/*
 * Works as a measure policy with two modes picked by callback. In mode 0, children are split by
 * whether their d() is a RangeLayoutModifier. The other children are sized to rectangles from the
 * extra provider and paired with offsets, the range children are measured through
 * RangeMeasurement, and both results go to the placement block. Any other mode treats target as an
 * i1.C_2 view, measures it with Android measure specs and reports its measured size. For intrinsic
 * queries, mode 0 defers to c0_2 and the view mode measures with one axis unspecified.
 */
package app.core

import F0.b0_2
import F0.c0_2
import F0.d0_2
import F0.e0_2
import F0.f0_2
import F0.h0_2
import F0.y_2
import F0.z0_2
import android.view.View

class ViewMeasurePolicy(
    @JvmField val callback: Int,
    @JvmField val target: Any?,
    @JvmField val extra: Any?
) : d0_2 {
    override fun minIntrinsicWidth(scope: y_2, children: MutableList<*>, height: Int): Int =
        when (callback) {
            0 -> c0_2.d(this, scope, children, height)
            else -> {
                // makeMeasureSpec(0, 0) is an UNSPECIFIED spec, so width is free and only height
                // is limited through obtainMeasureSpec. A view without layoutParams throws here.
                val makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0)
                val view = target as i1.C_2
                val layoutParams = view.layoutParams!!
                view.measure(makeMeasureSpec, i1.i_2.`_access$obtainMeasureSpec`(view, 0, height, layoutParams.height))
                view.measuredWidth
            }
        }

    override fun minIntrinsicHeight(scope: y_2, children: MutableList<*>, width: Int): Int =
        when (callback) {
            0 -> c0_2.c(this, scope, children, width)
            else -> {
                val view = target as i1.C_2
                val layoutParams = view.layoutParams!!
                // The axes are swapped: width comes from the given width and height is
                // UNSPECIFIED.
                view.measure(
                    i1.i_2.`_access$obtainMeasureSpec`(view, 0, width, layoutParams.width),
                    View.MeasureSpec.makeMeasureSpec(0, 0)
                )
                view.measuredHeight
            }
        }

    override fun maxIntrinsicWidth(scope: y_2, children: MutableList<*>, height: Int): Int =
        when (callback) {
            0 -> c0_2.b(this, scope, children, height)
            else -> {
                // This is the same measurement as minIntrinsicWidth, so the view's min and max
                // widths come out equal.
                val makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0)
                val view = target as i1.C_2
                val layoutParams = view.layoutParams!!
                view.measure(makeMeasureSpec, i1.i_2.`_access$obtainMeasureSpec`(view, 0, height, layoutParams.height))
                view.measuredWidth
            }
        }

    override fun maxIntrinsicHeight(scope: y_2, children: MutableList<*>, width: Int): Int =
        when (callback) {
            0 -> c0_2.a(this, scope, children, width)
            else -> {
                val view = target as i1.C_2
                val layoutParams = view.layoutParams!!
                view.measure(
                    i1.i_2.`_access$obtainMeasureSpec`(view, 0, width, layoutParams.width),
                    View.MeasureSpec.makeMeasureSpec(0, 0)
                )
                view.measuredHeight
            }
        }

    override fun measure_3p2s80s(
        scope: h0_2,
        children: MutableList<out b0_2>,
        constraints: Long
    ): e0_2 = when (callback) {
        0 -> {
            // Children without range parent data are measured against the rectangles from the provider
            val layoutNodes = ArrayList<Any?>(children.size)
            val childCount = children.size
            for (i in 0 until childCount) {
                val child = children[i]
                if (child.d() !is RangeLayoutModifier) {
                    layoutNodes.add(child)
                }
            }
            // A null rectangle list leaves rangeRects null, and no non-range child is measured.
            val rects = (extra as sq.a_2).invoke() as List<*>?
            val rangeRects: ArrayList<Any?>?
            if (rects != null) {
                rangeRects = ArrayList(rects.size)
                val rectCount = rects.size
                for (i in 0 until rectCount) {
                    val rect = rects[i] as n0.h_2?
                    val placed: aq.n_2?
                    if (rect != null) {
                        // The i-th rectangle pairs with the i-th non-range child, so there must be
                        // at least as many such children as rectangles up to the last non-null
                        // one.
                        val node = layoutNodes[i] as b0_2
                        val right = rect.c
                        val left = rect.a
                        // Sizes are floored: left 10.4 and right 52.9 give a max width of 42.
                        // Minimum width and height stay 0.
                        val maxWidth = Math.floor((right - left).toDouble()).toFloat().toInt()
                        val bottom = rect.d
                        val top = rect.b
                        val placeable: z0_2 = node.U(
                            f1.c_2.`Constraints$default`(
                                0, maxWidth, 0, Math.floor((bottom - top).toDouble()).toFloat().toInt(), 5, null
                            )
                        )
                        val x = Math.round(left)
                        // Packs x into the high 32 bits and y into the low 32; masking y keeps a
                        // negative top from spilling into x. For example, left 10.4 and top 7.6
                        // give x 10 and y 8.
                        val offset = f1.w_2.box_impl((Math.round(top).toLong() and 0xffffffffL) or (x.toLong() shl 32))
                        placed = aq.n_2(placeable, offset)
                    } else {
                        placed = null
                    }
                    // Null rectangles are dropped, so rangeRects can be shorter than rects, but
                    // the child index still advances.
                    if (placed != null) {
                        rangeRects.add(placed)
                    }
                }
            } else {
                rangeRects = null
            }
            val rangeNodes = ArrayList<Any?>(children.size)
            for (i in 0 until childCount) {
                val child = children[i]
                if (child.d() is RangeLayoutModifier) {
                    rangeNodes.add(child)
                }
            }
            // Range children get their placeables from RangeMeasurement using the target provider.
            val rangePlaceables = RangeMeasurement.`_access$measureWithTextRangeMeasureConstraints`(rangeNodes, target as sq.a_2)
            // The layout takes the constraints' maximum width and height, read with the same
            // accessors the view branch names maxWidth and maxHeight.
            f0_2.q(
                scope,
                f1.b_2.g(constraints),
                f1.b_2.f(constraints),
                null,
                B.b_2(17, rangeRects, rangePlaceables),
                4,
                null
            )
        }

        else -> {
            val viewChild = target as i1.C_2
            when {
                // A view with no children reports the constraints' minimum width and height.
                viewChild.childCount == 0 -> {
                    f0_2.q(
                        scope,
                        f1.b_2.i(constraints),
                        f1.b_2.h(constraints),
                        null,
                        i1.b_2.k,
                        4,
                        null
                    )
                }

                else -> {
                    /* ---------- apply the minimum constraints to the first child ---------- */
                    if (f1.b_2.i(constraints) != 0) {
                        // Only non-zero minimums are written, so a zero minimum leaves the first
                        // child's existing value in place. The write stays on the child after this
                        // measure.
                        viewChild.getChildAt(0).minimumWidth = f1.b_2.i(constraints)
                    }
                    if (f1.b_2.h(constraints) != 0) {
                        viewChild.getChildAt(0).minimumHeight = f1.b_2.h(constraints)
                    }

                    val minWidth = f1.b_2.i(constraints)
                    val maxWidth = f1.b_2.g(constraints)
                    val layoutParams = viewChild.layoutParams!!
                    // Each axis spec is built from the constraint minimum, the constraint maximum
                    // and the matching layoutParams dimension.
                    val w = i1.i_2.`_access$obtainMeasureSpec`(viewChild, minWidth, maxWidth, layoutParams.width)
                    val minHeight = f1.b_2.h(constraints)
                    val maxHeight = f1.b_2.f(constraints)
                    val heightParams = viewChild.layoutParams!!
                    viewChild.measure(
                        w,
                        i1.i_2.`_access$obtainMeasureSpec`(viewChild, minHeight, maxHeight, heightParams.height)
                    )

                    /* ---------- report the view's measured size ---------- */
                    f0_2.q(
                        scope,
                        viewChild.measuredWidth,
                        viewChild.measuredHeight,
                        null,
                        i1.d_2(viewChild, extra as H0.P_2, 1),
                        4,
                        null
                    )
                }
            }
        }
    }
}
