package ads.rewarded

import actionbar.ToolbarBar
import actions.BoundAction
import dramerex.J2_2
import dramerex.N7_2
import dramerex.Na_2
import dramerex.P8_2
import dramerex.P_2
import dramerex.Q_2
import dramerex.S3_2
import dramerex.U1_2
import dramerex.W5_2
import dramerex.bb_2
import dramerex.f34
import dramerex.fb_2
import dramerex.g44
import dramerex.i34
import dramerex.j34
import dramerex.k34
import dramerex.ky3
import dramerex.l44
import dramerex.m34
import dramerex.n34
import dramerex.n9_2
import dramerex.q34
import dramerex.s_2
import dramerex.v34
import dramerex.wu2
import dramerex.z5_2
import dramerex.z7_2
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.ActionMenuView
import bytecode.BytecodeReader
import collect.ImmutableMaps
import com.amazon.device.ads.DTBAdInterstitialListener
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzkh
import com.moloco.sdk.internal.i_2
import decoding.DecoderState
import engine.RegisterStack
import errors.AdError
import errors.AdErrorCode
import event.LoggedEvent
import failures.UnexpectedStateException
import intents.ActivityActions
import jobs.StaticAction
import layout.Alignment
import layout.Direction
import layout.ElementLayout
import layout.LayoutElement
import layout.TransitionEvent
import ads.model2.TransitionSpec
import layout.TransitionType
import linking.LinkException
import links.LinkHandler
import mediation.RewardedAdCallback
import menu.MenuCallback
import menu.MenuModel
import resources.RecyclableResource
import resources.RecycleCallback
import serialization.TextWriter
import settings.SettingsSource
import text.DirectionAlgorithm
import threading.MainThread
import transition.TransitionState
import transition.TransitionStateProvider
import transport.EventSender
import util.Dimensions
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayDeque
import java.util.Optional

open class RewardedAdAdapter : TransitionStateProvider, DTBAdInterstitialListener, i_2, MenuCallback {
    var active: Boolean = false
    var target: Any? = null

    constructor(target: Any?) {
        this.target = target
    }

    constructor(mode: Int) {
        when (mode) {
            4 -> {
                val operands = intArrayOf()
                operands[7] % operands[8]
                this.target = g44(RegisterStack(2, false), BytecodeReader(fb_2()))
                this.active = false
            }
            10 -> {
                this.active = false
                val list = ArrayList<LinkHandler>()
                this.target = list
                list.add(LinkHandler(0))
                list.add(LinkHandler(1))
                list.add(LinkHandler(2))
                list.add(LinkHandler(3))
            }
            else -> this.target = Handler(Looper.getMainLooper(), RecycleCallback())
        }
    }

    constructor(writer: TextWriter) {
        this.target = writer
        active = true
    }

    constructor(algorithm: DirectionAlgorithm?, defaultValue: Boolean) : this(algorithm) {
        active = defaultValue
    }

    constructor(enabled: Boolean, settings: SettingsSource) {
        this.active = enabled
        this.target = settings
        MainThread.post(BoundAction(this, 7))
        MainThread.post(StaticAction(14))
    }

    constructor()

    override fun onOpenSubMenu(subMenu: MenuModel): Boolean {
        (target as ToolbarBar).windowCallback.onMenuOpened(108, subMenu)
        return true
    }

    override fun endState(view: View, eventType: TransitionEvent): TransitionState {
        val element = target as LayoutElement
        val layout = element.layout
        return when (eventType) {
            TransitionEvent.Enter -> {
                val styleAlpha = element.style.alpha
                val alpha = if (styleAlpha != null) styleAlpha.toFloat() else 1.0f
                val context = view.context
                val x = Dimensions.dpToPx(context, layout.offsetX).toFloat()
                val y = Dimensions.dpToPx(context, layout.offsetY).toFloat()
                TransitionState(alpha, x, y)
            }
            TransitionEvent.Exit -> {
                val spec = element.transitions[eventType] as TransitionSpec?
                var edge: Direction? = null
                val type = if (spec != null) spec.type else null
                if (spec != null) {
                    edge = (spec.direction ?: Direction.Left).opposite()
                }
                computeOffsets(view, layout, type, edge)
            }
            else -> throw UnexpectedStateException(0, 0)
        }
    }

    fun computeOffsets(
        view: View,
        layout: ElementLayout,
        type: TransitionType?,
        direction: Direction?
    ): TransitionState {
        when (type) {
            TransitionType.Fade -> return TransitionState(0.0f, view.translationX, view.translationY)
            TransitionType.Slide -> {
                if (direction == null) return currentState(view)
                val context = view.context
                val parent1 = view.parent
                val parent = if (parent1 is View) parent1 else null
                val marginLeft = Dimensions.dpToPx(context, layout.marginLeft).toFloat()
                val marginRight = Dimensions.dpToPx(context, layout.marginRight).toFloat()
                val marginTop = Dimensions.dpToPx(context, layout.marginTop).toFloat()
                val marginBottom = Dimensions.dpToPx(context, layout.marginBottom).toFloat()
                val width = Dimensions.dpToPx(context, layout.width)
                val height = Dimensions.dpToPx(context, layout.height)
                // Without a fixed size or a measured size, measure the parent once so the view's size is known.
                if ((width <= 0 || height <= 0) && (view.measuredWidth == 0 || view.measuredHeight == 0)) {
                    val visibility = view.visibility
                    view.visibility = 0
                    if (parent != null) {
                        parent.measure(
                            View.MeasureSpec.makeMeasureSpec(
                                parent.measuredWidth,
                                View.MeasureSpec.EXACTLY
                            ),
                            View.MeasureSpec.makeMeasureSpec(
                                parent.measuredHeight,
                                View.MeasureSpec.EXACTLY
                            )
                        )
                    }
                    view.visibility = visibility
                }
                val widthPx = width.toFloat()
                val containerWidth = if (widthPx > 0.0f) widthPx else view.measuredWidth.toFloat()
                val heightPx = height.toFloat()
                val containerHeight = if (heightPx > 0.0f) heightPx else view.measuredHeight.toFloat()
                var offsetX = Dimensions.dpToPx(context, layout.offsetX).toFloat()
                var offsetY = Dimensions.dpToPx(context, layout.offsetY).toFloat()
                val parentWidth = if (parent != null) parent.measuredWidth.toFloat() else containerWidth
                val parentHeight = if (parent != null) parent.measuredHeight.toFloat() else containerHeight
                val horizontalTertiary = layout.horizontalTertiary
                val horizontalSecondary = layout.horizontalSecondary
                val horizontal = layout.horizontal
                when (direction) {
                    Direction.Right -> {
                        val alignment = if (horizontal != null) horizontal.alignment
                        else if (horizontalSecondary != null) horizontalSecondary.alignment
                        else horizontalTertiary?.alignment
                        when (alignment) {
                            Alignment.Left -> offsetX = parentWidth - marginLeft
                            Alignment.Right -> offsetX = containerWidth - marginRight
                            Alignment.CenterHorizontal -> offsetX = (parentWidth + containerWidth) / 2
                            else -> {}
                        }
                    }
                    Direction.Left -> {
                        val alignment = if (horizontal != null) horizontal.alignment
                        else if (horizontalSecondary != null) horizontalSecondary.alignment
                        else horizontalTertiary?.alignment
                        when (alignment) {
                            Alignment.Left -> offsetX = -containerWidth - marginLeft
                            Alignment.Right -> offsetX = -parentWidth - marginRight
                            Alignment.CenterHorizontal -> offsetX = -(parentWidth + containerWidth) / 2
                            else -> {}
                        }
                    }
                    else -> {}
                }
                val verticalTertiary = layout.verticalTertiary
                val verticalSecondary = layout.verticalSecondary
                val vertical = layout.vertical
                when (direction) {
                    Direction.Bottom -> {
                        val alignment = if (vertical != null) vertical.alignment
                        else if (verticalSecondary != null) verticalSecondary.alignment
                        else verticalTertiary?.alignment
                        when (alignment) {
                            Alignment.Top -> offsetY = parentHeight - marginTop
                            Alignment.Bottom -> offsetY = containerHeight - marginBottom
                            Alignment.CenterVertical -> offsetY = (parentHeight + containerHeight) / 2.0f
                            else -> {}
                        }
                    }
                    Direction.Top -> {
                        val alignment = if (vertical != null) vertical.alignment
                        else if (verticalSecondary != null) verticalSecondary.alignment
                        else verticalTertiary?.alignment
                        when (alignment) {
                            Alignment.Top -> offsetY = -containerHeight - marginTop
                            Alignment.Bottom -> offsetY = -parentHeight + containerHeight + marginBottom
                            Alignment.CenterVertical -> offsetY = -(parentHeight + containerHeight) / 2.0f
                            else -> {}
                        }
                    }
                    else -> {}
                }
                return TransitionState(view.alpha, offsetX, offsetY)
            }
            else -> return currentState(view)
        }
    }

    fun currentState(view: View): TransitionState {
        return TransitionState(
            if (active) 0.0f else view.alpha,
            view.translationX,
            view.translationY
        )
    }

    // The header word holds a 16-bit magic value in the low half and the format version in the high half.
    @Throws(z5_2::class)
    fun verifyHeader() {
        val mask = z7_2.a(
            250198952.inv() and 0x194e9b08 or 0x43146532,
            0xee9bba8 and 0x584aba2a or 0x43b12533,
            1944425977,
            41268864
        ) xor 1865036214 % 1099527851
        val header = try {
            (target as g44).c.readInt()
        } catch (e: n9_2) {
            val message = n34.a("")
            throw z5_2(message, e)
        }
        val magic = (header and mask) shl 16 shr 16
        val version = (mask and (header shr 16)) shl 16 shr 16
        if (magic != -14426) {
            val formatted = String.format(n34.a(""), magic.toShort())
            val message = n34.a("") + formatted
            throw z5_2(message, 0)
        }
        if (version != 5) {
            val formatted = String.format(n34.a(""), version.toShort())
            val message = n34.a("") + formatted
            throw z5_2(message, 0)
        }
    }

    @Throws(z5_2::class)
    fun verifyHeaderId() {
        val operands = intArrayOf()
        val operand1 = operands[0]
        val operand2 = operands[1]
        val operand3 = operands[2]
        val operand4 = operands[3]
        val operand5 = operands[4]
        val operand6 = operands[5]
        val operand7 = operands[6]
        val operand8 = operands[7]
        val operand9 = operands[8]
        val expected = z7_2.a(
            operand2 and operand1.inv() or operand3,
            operand1 and operand4 or operand5,
            operand6,
            operand7
        ) xor operand8 % operand9
        val headerId = try {
            (target as g44).c.readInt()
        } catch (e: n9_2) {
            val message = n34.a("")
            throw z5_2(message, e)
        }
        if (headerId != expected) {
            val formatted = String.format(n34.a(""), headerId)
            val message = n34.a("") + formatted
            throw z5_2(message, 0)
        }
    }

    @Throws(W5_2::class)
    fun initDecoder() {
        try {
            val program = target as g44
            val seed = program.c.readInt()
            val reader = program.c
            val table = N7_2.a
            val state = DecoderState(table, seed)
            reader.decoder = f34(state)
        } catch (e: n9_2) {
            throw W5_2(ky3.e, e)
        }
    }

    fun flagValue(): Boolean = active

    fun openUrl(context: Context, url: String?, list: List<*>?): Boolean {
        val empty = TextUtils.isEmpty(url)
        var handled = false
        if (empty) {
            return false
        }
        val uri = Uri.parse(url)
        for (handler in target as ArrayList<LinkHandler>) {
            if (!handler.canHandle(uri)) {
                continue
            }
            try {
                handler.handle(context, uri, this, this)
                if (active) {
                    ActivityActions(context as Activity).launch(list)
                }
                handled = true
            } catch (e: LinkException) {
                e.message
                active = false
                continue
            }
            break
        }
        return handled
    }

    fun indent() {
        active = true
    }

    override fun onCloseMenu(menu: MenuModel?, allMenusAreClosing: Boolean) {
        if (active) return
        active = true
        val toolbarBar = target as ToolbarBar
        val menuView: ActionMenuView? = toolbarBar.decorToolbar.toolbar.menuView
        if (menuView != null) {
            val presenter = menuView.t
            if (presenter != null) {
                presenter.hideOverflowMenu()
                val popup = presenter.actionButtonPopup
                if (popup != null && popup.isShowing()) {
                    popup.popup.dismiss()
                }
            }
        }
        toolbarBar.windowCallback.onPanelClosed(108, menu)
        active = false
    }

    fun isRtl(text: CharSequence?, count: Int): Boolean {
        if (text == null || count < 0 || text.length - count < 0) {
            throw IllegalArgumentException()
        }
        if ((target as DirectionAlgorithm?) == null) return flagValue()
        // 0 = right-to-left, 1 = left-to-right, 2 = no strong character seen yet
        var result = 2
        var index = 0
        while (index < count && result == 2) {
            val directionality = Character.getDirectionality(text[index])
            result = when (directionality.toInt()) {
                0 -> 1
                1, 2 -> 0
                14, 15 -> 1
                16, 17 -> 0
                else -> 2
            }
            index++
        }
        if (result != 0) {
            if (result != 1) {
                return flagValue()
            }
            return false
        }
        return true
    }

    fun nextItem() {
        active = false
    }

    fun clearFlag() {
        active = false
    }

    override fun startState(view: View, eventType: TransitionEvent): TransitionState {
        return when (eventType) {
            TransitionEvent.Enter -> {
                val element = target as LayoutElement
                val spec = element.transitions[eventType] as TransitionSpec?
                var edge: Direction? = null
                val type = if (spec != null) spec.type else null
                if (spec != null) {
                    edge = spec.direction ?: Direction.Left
                }
                computeOffsets(view, element.layout, type, edge)
            }
            TransitionEvent.Exit -> currentState(view)
            else -> throw UnexpectedStateException(0, 0)
        }
    }

    companion object {
        @JvmStatic
        fun encodeHeader(): ByteArray {
            val magic = (z7_2.a(
                1529195746.inv() and 0x70a0790 or 0x330b0e,
                0x5b25ace2 and 0x27280493 or 0x30f56b4f,
                1125361885,
                184839124
            ) xor 1037127828 % 1034949299).toShort()
            val operands = intArrayOf()
            val operand1 = operands[0]
            val operand2 = operands[1]
            val operand3 = operands[2]
            val operand4 = operands[3]
            val operand5 = operands[4]
            val operand6 = operands[5]
            val operand7 = operands[6]
            val operand8 = operands[7]
            val operand9 = operands[8]
            val buffer = ByteBuffer.allocate(
                z7_2.a(
                    operand2 and operand1.inv() or operand3,
                    operand1 and operand4 or operand5,
                    operand6,
                    operand7
                ) xor operand8 % operand9
            )
            buffer.order(ByteOrder.LITTLE_ENDIAN)
            buffer.putShort(magic)
            buffer.putInt(1182321202)
            return buffer.array()
        }
    }

    fun printByte(value: Byte) {
        (target as TextWriter).writeLong(value.toLong())
    }

    override fun onAdClicked(ad: View?) {
        val callback = (target as WeakReference<*>).get() as RewardedAdCallback?
        if (callback != null) {
            callback.onAdClicked()
        }
    }

    override fun onAdClosed(ad: View?) {
        val callback = (target as WeakReference<*>).get() as RewardedAdCallback?
        if (callback != null) {
            if (active) callback.onUserEarnedReward()
            callback.onAdClosed()
        }
    }

    override fun onAdFailed(ad: View?) {
        val callback = (target as WeakReference<*>).get() as RewardedAdCallback?
        if (callback != null) {
            callback.onAdFailedToLoad(AdError(AdErrorCode.OTHER, "Rewarded failed to load, no additional info given."))
        }
    }

    override fun onAdLeftApplication(ad: View?) {
    }

    override fun onAdLoaded(ad: View?) {
        val callback = (target as WeakReference<*>).get() as RewardedAdCallback?
        if (callback != null) {
            callback.onAdLoaded()
        }
    }

    override fun onAdOpen(ad: View?) {
    }

    override fun onImpressionFired(ad: View?) {
        active = true
        val callback = (target as WeakReference<*>).get() as RewardedAdCallback?
        if (callback != null) {
            callback.onAdShowed()
            callback.onAdImpression()
        }
    }

    fun printChar(value: Char) {
        (target as TextWriter).writeChar(value)
    }

    fun printInt(value: Int) {
        (target as TextWriter).writeLong(value.toLong())
    }

    fun printLong(value: Long) {
        (target as TextWriter).writeLong(value)
    }

    fun print(v: String) {
        (target as TextWriter).write(v)
    }

    fun printShort(value: Short) {
        (target as TextWriter).writeLong(value.toLong())
    }

    fun printQuoted(value: String) {
        (target as TextWriter).writeQuoted(value)
    }

    @Synchronized
    fun recycle(resource: RecyclableResource, forceNextFrame: Boolean) {
        if (!active && !forceNextFrame) {
            active = true
            resource.recycle()
            active = false
        } else {
            (target as Handler).obtainMessage(1, resource).sendToTarget()
        }
    }

    fun unIndent() {
    }

    fun space() {
    }

    fun logEvent(event: zzkh?) {
        if (active) {
            zzc.zzo("BillingLogger", "Skipping logging since initialization failed.")
            return
        }
        try {
            (target as EventSender).send(LoggedEvent(event))
        } catch (e: Throwable) {
            zzc.zzo("BillingLogger", "logging failed.")
        }
    }

    // Registers the built-in handlers for slots -1 down to -82, then fills the remaining slots with empty entries.
    @Throws(W5_2::class)
    fun initialize() {
        var index = z7_2.a(2138952001, 664592093, -868790359, 1108537283) xor 0x1cf6506a
        val initialized = active
        val missingPrefix = n34.a("")
        if (!initialized) {
            try {
                val opcodes = U1_2.a
                val builder = ImmutableMaps.builder()
                builder.put(q34.a, l44.a(j34.s))
                builder.put(q34.b, l44.a(k34(0L)))
                builder.put(q34.c, l44.a(k34(1L)))
                builder.put(q34.d, l44.a(k34(2L)))
                builder.put(q34.e, l44.a(k34(3L)))
                builder.put(q34.f, l44.a(k34(4L)))
                builder.put(q34.g, l44.a(k34(7L)))
                builder.put(q34.h, l44.a(k34(-1L)))
                builder.put(q34.i, l44.a(k34(-2L)))
                builder.put(q34.j, l44.a(i34.b))
                builder.put(q34.k, l44.a(i34.d))
                builder.put(q34.l, l44.a(i34.j))
                builder.put(q34.m, l44.a(i34.k))
                builder.put(q34.n, l44.a(i34.n))
                builder.put(q34.o, l44.a(j34.n))
                builder.put(q34.p, l44.a(i34.f))
                builder.put(q34.q, l44.a(i34.g))
                builder.put(q34.r, l44.a(i34.h))
                builder.put(q34.s, l44.a(i34.i))
                builder.put(q34.t, l44.a(j34.h))
                builder.put(q34.u, l44.a(j34.j))
                builder.put(q34.w, l44.a(i34.o))
                builder.put(q34.x, l44.a(i34.p))
                builder.put(q34.y, l44.a(i34.s))
                builder.put(q34.z, l44.a(i34.t))
                builder.put(q34.A, l44.a(i34.u))
                builder.put(q34.B, l44.a(i34.v))
                builder.put(q34.C, l44.a(j34.b))
                builder.put(q34.D, l44.a(j34.d))
                builder.put(q34.E, l44.a(j34.e))
                builder.put(q34.F, l44.a(j34.f))
                builder.put(q34.G, l44.a(j34.k))
                builder.put(q34.H, l44.a(j34.l))
                builder.put(q34.I, l44.a(j34.p))
                builder.put(q34.J, l44.a(j34.q))
                builder.put(q34.K, l44.a(j34.u))
                builder.put(q34.L, l44.a(j34.v))
                builder.put(q34.M, l44.a(m34.b))
                builder.put(q34.N, l44.a(m34.d))
                builder.put(q34.U, l44.a(m34.e))
                builder.put(q34.O, l44.a(m34.j))
                builder.put(q34.P, l44.a(m34.k))
                builder.put(q34.Q, l44.a(m34.n))
                builder.put(q34.R, l44.a(m34.q))
                builder.put(q34.S, l44.a(i34.q))
                builder.put(q34.T, l44.a(m34.l))
                builder.put(q34.V, l44.a(i34.l))
                builder.put(q34.W, l44.a(m34.g))
                builder.put(q34.X, l44.a(m34.h))
                builder.put(q34.v, l44.a(j34.i))
                builder.put(q34.Y, l44.a(m34.p))
                builder.put(q34.Z, l44.a(j34.m))
                builder.put(q34.a0, l44.a(m34.o))
                builder.put(q34.b0, l44.a(j34.c))
                builder.put(q34.c0, l44.a(m34.c))
                builder.put(q34.d0, l44.a(i34.r))
                builder.put(q34.e0, l44.a(m34.m))
                builder.put(q34.f0, l44.a(i34.e))
                builder.put(q34.g0, l44.a(m34.f))
                builder.put(q34.h0, l44.a(j34.t))
                builder.put(q34.i0, l44.a(i34.c))
                builder.put(q34.j0, l44.a(m34.i))
                builder.put(q34.k0, l44.a(j34.o))
                builder.put(q34.l0, l44.a(i34.m))
                builder.put(q34.m0, l44.a(j34.r))
                builder.put(q34.n0, l44.a(j34.g))
                val handlers = builder.build()
                var slot = -1L
                while (slot >= -82L) {
                    val program = target as g44
                    val opcode = opcodes.get(slot) as q34?
                    if (opcode == null) {
                        val capacity = slot.toString().length + 36
                        val message = StringBuilder(capacity).append(missingPrefix).append(slot).toString()
                        throw UnexpectedStateException(message, 0)
                    }
                    program.a.push(handlers.get(opcode) as l44?)
                    slot += -1L
                }
                val program = target as g44
                while (index < 1159) {
                    program.a.push(l44.a(null as Any?))
                    index++
                }
            } catch (e: Q_2) {
                throw W5_2(ky3.b, e)
            }
            active = true
        }
    }

    @Throws(W5_2::class, z5_2::class)
    fun executeAt(offset: Long, argument: Optional<Any>): Any? {
        val program = target as g44
        try {
            if (!active) {
                initialize()
            }
            val reader = program.c
            try {
                reader.seek(0L)
            } catch (e: P8_2) {
                throw AssertionError(n34.a(""), e)
            } catch (e: n9_2) {
                throw AssertionError(n34.a(""), e)
            }
            reader.decoder = J2_2(false)
            verifyHeader()
            verifyHeaderId()
            initDecoder()
        } catch (e: Q_2) {
            throw W5_2(ky3.c, e)
        } catch (e: Na_2) {
            throw W5_2(ky3.d, e)
        }
        val reader = program.c
        try {
            try {
                reader.seek(offset)
            } catch (e: P8_2) {
                throw AssertionError(n34.a(""), e)
            } catch (e: n9_2) {
                throw AssertionError(n34.a(""), e)
            }
            P_2.a
            Optional.empty<Any>()
            val value = argument.orElseGet(v34.c)
            val input = if (value is l44) value else l44.b(value)
            val stack = program.a
            stack.push(input)
            stack.push(l44.a(null as Any?))
            val frames = program.b
            frames.a(0L, 0L, stack.slots)
            while (!(frames.a as ArrayDeque<*>).isEmpty()) {
                val position = reader.position()
                val outcome = run {
                    val operand = try {
                        reader.readLong()
                    } catch (e: n9_2) {
                        return@run Optional.of(wu2.v)
                    }
                    val instruction = try {
                        stack.entries.get(stack.slotOf(operand)) as l44
                    } catch (e: s_2) {
                        return@run Optional.of(wu2.c)
                    }
                    val function = try {
                        instruction.f()
                    } catch (e: S3_2) {
                        return@run Optional.of(wu2.d)
                    }
                    try {
                        function.apply(program)
                    } catch (e: Throwable) {
                        Optional.of(wu2.w)
                    }
                } as Optional<*>
                if (outcome.isPresent) {
                    if (!P_2.a.contains(outcome.get())) {
                        throw W5_2(ky3.h, outcome.get() as wu2, position)
                    }
                    val error = outcome.get()
                    val errorPosition = reader.position()
                    var state: Long
                    do {
                        state = try {
                            program.b.a_6().c
                        } catch (e: bb_2) {
                            throw W5_2(ky3.h, error as wu2, errorPosition)
                        }
                        val pending = program.a()
                        if (pending.isPresent && pending.get() === wu2.x) {
                            throw W5_2(ky3.h, error as wu2, errorPosition)
                        }
                        if (pending.isPresent) {
                            throw W5_2(ky3.h, pending.get() as wu2, errorPosition)
                        }
                    } while (state != 2L)
                }
            }
            try {
                val result = stack.pop()
                stack.pop()
                return result.a()
            } catch (e: s_2) {
                throw W5_2(ky3.f, e)
            } catch (e: S3_2) {
                throw W5_2(ky3.g, e)
            }
        } catch (e: Q_2) {
            throw W5_2(ky3.c, e)
        } catch (e: Na_2) {
            throw W5_2(ky3.d, e)
        }
    }

    @Throws(W5_2::class, z5_2::class)
    fun execute(argument: Optional<Any>): Any? {
        val seed = z7_2.a(616386615, 1609881029, -1418081056, 652996966)
        val tableSize: Int
        val initialized: Boolean
        try {
            tableSize = seed xor 0x244e05
            initialized = active
        } catch (e: Q_2) {
            throw W5_2(ky3.c, e)
        } catch (e: Na_2) {
            throw W5_2(ky3.d, e)
        }
        val program = target as g44
        val magicPrefix: String
        val versionPrefix: String
        try {
            if (!initialized) {
                val missingPrefix = n34.a("")
                try {
                    val opcodes = U1_2.a
                    val builder = ImmutableMaps.builder()
                    builder.put(q34.a, l44.a(j34.s))
                    builder.put(q34.b, J2_2.d(0L))
                    builder.put(q34.c, J2_2.d(1L))
                    builder.put(q34.d, J2_2.d(2L))
                    builder.put(q34.e, J2_2.d(3L))
                    builder.put(q34.f, J2_2.d(4L))
                    builder.put(q34.g, J2_2.d(7L))
                    builder.put(q34.h, J2_2.d(-1L))
                    builder.put(q34.i, J2_2.d(-2L))
                    builder.put(q34.j, l44.a(i34.b))
                    builder.put(q34.k, l44.a(i34.d))
                    builder.put(q34.l, l44.a(i34.j))
                    builder.put(q34.m, l44.a(i34.k))
                    builder.put(q34.n, l44.a(i34.n))
                    builder.put(q34.o, l44.a(j34.n))
                    builder.put(q34.p, l44.a(i34.f))
                    builder.put(q34.q, l44.a(i34.g))
                    builder.put(q34.r, l44.a(i34.h))
                    builder.put(q34.s, l44.a(i34.i))
                    builder.put(q34.t, l44.a(j34.h))
                    builder.put(q34.u, l44.a(j34.j))
                    builder.put(q34.w, l44.a(i34.o))
                    builder.put(q34.x, l44.a(i34.p))
                    builder.put(q34.y, l44.a(i34.s))
                    builder.put(q34.z, l44.a(i34.t))
                    builder.put(q34.A, l44.a(i34.u))
                    builder.put(q34.B, l44.a(i34.v))
                    builder.put(q34.C, l44.a(j34.b))
                    builder.put(q34.D, l44.a(j34.d))
                    builder.put(q34.E, l44.a(j34.e))
                    builder.put(q34.F, l44.a(j34.f))
                    builder.put(q34.G, l44.a(j34.k))
                    builder.put(q34.H, l44.a(j34.l))
                    builder.put(q34.I, l44.a(j34.p))
                    builder.put(q34.J, l44.a(j34.q))
                    builder.put(q34.K, l44.a(j34.u))
                    builder.put(q34.L, l44.a(j34.v))
                    builder.put(q34.M, l44.a(m34.b))
                    builder.put(q34.N, l44.a(m34.d))
                    builder.put(q34.U, l44.a(m34.e))
                    builder.put(q34.O, l44.a(m34.j))
                    builder.put(q34.P, l44.a(m34.k))
                    builder.put(q34.Q, l44.a(m34.n))
                    builder.put(q34.R, l44.a(m34.q))
                    builder.put(q34.S, l44.a(i34.q))
                    builder.put(q34.T, l44.a(m34.l))
                    builder.put(q34.V, l44.a(i34.l))
                    builder.put(q34.W, l44.a(m34.g))
                    builder.put(q34.X, l44.a(m34.h))
                    builder.put(q34.v, l44.a(j34.i))
                    builder.put(q34.Y, l44.a(m34.p))
                    builder.put(q34.Z, l44.a(j34.m))
                    builder.put(q34.a0, l44.a(m34.o))
                    builder.put(q34.b0, l44.a(j34.c))
                    builder.put(q34.c0, l44.a(m34.c))
                    builder.put(q34.d0, l44.a(i34.r))
                    builder.put(q34.e0, l44.a(m34.m))
                    builder.put(q34.f0, l44.a(i34.e))
                    builder.put(q34.g0, l44.a(m34.f))
                    builder.put(q34.h0, l44.a(j34.t))
                    builder.put(q34.i0, l44.a(i34.c))
                    builder.put(q34.j0, l44.a(m34.i))
                    builder.put(q34.k0, l44.a(j34.o))
                    builder.put(q34.l0, l44.a(i34.m))
                    builder.put(q34.m0, l44.a(j34.r))
                    builder.put(q34.n0, l44.a(j34.g))
                    val handlers = builder.build()
                    var slot = -1L
                    while (slot >= -82L) {
                        val opcode = opcodes.get(slot) as q34?
                        if (opcode == null) {
                            val capacity = slot.toString().length + 36
                            val message = StringBuilder(capacity).append(missingPrefix).append(slot).toString()
                            throw UnexpectedStateException(message)
                        }
                        program.a.push(handlers.get(opcode) as l44?)
                        slot += -1L
                    }
                    var index = 82
                    while (index < tableSize) {
                        program.a.push(l44.a(null as Any?))
                        index++
                    }
                } catch (e: Q_2) {
                    throw W5_2(ky3.b, e)
                }
                active = true
            }
            val reader = program.c
            try {
                reader.seek(0L)
            } catch (e: P8_2) {
                throw AssertionError(n34.a(""), e)
            } catch (e: n9_2) {
                throw AssertionError(n34.a(""), e)
            }
            reader.decoder = J2_2(4)
            magicPrefix = n34.a("")
            versionPrefix = n34.a("")
        } catch (e: Q_2) {
            throw W5_2(ky3.c, e)
        } catch (e: Na_2) {
            throw W5_2(ky3.d, e)
        }
        val reader = program.c
        try {
            // The header word holds a 16-bit magic value in the low half and the format version in the high half.
            val header = try {
                reader.readInt()
            } catch (e: n9_2) {
                throw z5_2(n34.a(""), e)
            }
            val magic = (header and 0xffff) shl 16 shr 16
            val version = ((header shr 16) and 0xffff) shl 16 shr 16
            if (magic != -14426) {
                throw z5_2(magicPrefix + String.format(n34.a(""), magic.toShort()))
            }
            if (version != 5) {
                throw z5_2(versionPrefix + String.format(n34.a(""), version.toShort()))
            }
            val idPrefix = n34.a("")
            val headerId = try {
                reader.readInt()
            } catch (e: n9_2) {
                throw z5_2(n34.a(""), e)
            }
            if (headerId != 1182321202) {
                throw z5_2(idPrefix + String.format(n34.a(""), headerId))
            }
            try {
                val decoderSeed = reader.readInt()
                val table = N7_2.a
                val state = DecoderState(table, decoderSeed)
                reader.decoder = f34(state)
            } catch (e: n9_2) {
                throw W5_2(ky3.e, e)
            }
            try {
                reader.seek(96L)
            } catch (e: P8_2) {
                throw AssertionError(n34.a(""), e)
            } catch (e: n9_2) {
                throw AssertionError(n34.a(""), e)
            }
            P_2.a
            Optional.empty<Any>()
            val value = argument.orElseGet(v34.c)
            val input = if (value is l44) value else l44.b(value)
            val stack = program.a
            stack.push(input)
            stack.push(l44.a(null as Any?))
            val frames = program.b
            frames.a(0L, 0L, stack.slots)
            while (!(frames.a as ArrayDeque<*>).isEmpty()) {
                val position = reader.position()
                val outcome = run {
                    val operand = try {
                        reader.readLong()
                    } catch (e: n9_2) {
                        return@run Optional.of(wu2.v)
                    }
                    val instruction = try {
                        stack.entries.get(stack.slotOf(operand)) as l44
                    } catch (e: s_2) {
                        return@run Optional.of(wu2.c)
                    }
                    val function = try {
                        instruction.f()
                    } catch (e: S3_2) {
                        return@run Optional.of(wu2.d)
                    }
                    try {
                        function.apply(program)
                    } catch (e: Throwable) {
                        Optional.of(wu2.w)
                    }
                } as Optional<*>
                if (outcome.isPresent) {
                    if (!P_2.a.contains(outcome.get())) {
                        throw W5_2(ky3.h, outcome.get() as wu2, position)
                    }
                    val error = outcome.get()
                    val errorPosition = reader.position()
                    var state: Long
                    do {
                        state = try {
                            program.b.a_6().c
                        } catch (e: bb_2) {
                            throw W5_2(ky3.h, error as wu2, errorPosition)
                        }
                        val pending = program.a()
                        if (pending.isPresent && pending.get() === wu2.x) {
                            throw W5_2(ky3.h, error as wu2, errorPosition)
                        }
                        if (pending.isPresent) {
                            throw W5_2(ky3.h, pending.get() as wu2, errorPosition)
                        }
                    } while (state != 2L)
                }
            }
            try {
                val result = stack.pop()
                stack.pop()
                return result.a()
            } catch (e: s_2) {
                throw W5_2(ky3.f, e)
            } catch (e: S3_2) {
                throw W5_2(ky3.g, e)
            }
        } catch (e: Q_2) {
            throw W5_2(ky3.c, e)
        } catch (e: Na_2) {
            throw W5_2(ky3.d, e)
        }
    }
}
