/*
 * Builds an age gate screen with Jetpack Compose. PelneFen resolves an AgeGateViewModel and reads
 * the age limit and privacy URL from it. It creates five state holders (entered age, three tap
 * counters and a prompt value), builds callbacks over them and hands those callbacks to
 * PortraitPelneFen or LandscapePelneFen depending on the Configuration orientation. Both layouts
 * wrap AgeInputCard, which passes every callback on to AgeInputCardContent. Each function folds
 * its parameter tests into a `dirty` bit mask and runs its body only when composer.P returns true,
 * calling S() otherwise. At the end it stores a restart object holding its arguments in field d of
 * the scope returned by s().
 */
package pelnefen

import Aq.G_2
import Aq.H_2
import B.A0_2
import B.u_2
import F.H0_2
import F.Y_2
import F.d0_2
import F.n0_2
import F.p0_2
import F.q0_2
import F.s0_2
import F.u0_2
import F0.N_2
import F0.k0_2
import Fq.J_2
import I0.z0_2
import J.B_2
import J.C_2
import Mp.x_2
import Q.F0_2
import Q.I0_2
import Q.N1_2
import Q.Q1_2
import Q.R0_2
import Q.U_2
import Q.X0_2
import Q.b0_2
import Q.p1_2
import S0.i0_2
import V0.S_2
import a0.y_2
import android.app.Activity
import android.content.res.Configuration
import android.view.View
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.lifecycle.E0_2
import collectors.CollectorLookup
import com.a11.compliance.core.data.internal.persistence.model.SubjectPreferenceCollector
import app.privatra.ViewModelFactory
import h0.A_2
import h0.w_2
import java.util.Locale
import kotlin.reflect.KFunction
import o0.E_2
import o3.a0_2
import storage.ConsentStore
import viewmodel.AgeGateViewModel

/**
 * Age gate screen: picks the portrait or landscape layout and places the privacy policy link below it.
 */
fun PelneFen(viewModel: AgeGateViewModel?, showContent: Boolean, onResult: sq.e_2, parentComposer: Q.q_2, changed: Int) {
    // Identity marker: every value returned by M() below is compared with it by ===, and only a
    // match leads to building a new value.
    val empty = Q.p_2.a
    val composer = parentComposer as b0_2
    composer.a0(-115868353)
    // The viewModel parameter gets only the fixed 2. showContent adds 32 when g(showContent) is
    // true and 16 otherwise. onResult adds 256 when h(onResult) is true and 128 otherwise.
    val dirty = changed or 2 or (if (composer.g(showContent)) 32 else 16) or (if (composer.h(onResult)) 256 else 128)
    val resolvedViewModel: AgeGateViewModel?
    if (composer.P(dirty and 1, (dirty and 0x93) != 146)) {
        composer.U()
        val defaultsDirty: Int
        val currentViewModel: AgeGateViewModel?
        if ((changed and 1) != 0 && !composer.z()) {
            composer.S()
            // Clears bits 2, 4 and 8 (the viewModel's field) in both branches. Later code reads
            // only bits 0x380 of defaultsDirty.
            defaultsDirty = dirty and 0xe.inv()
            currentViewModel = viewModel
        } else {
            // Cache-or-create: if M() yields `empty`, a new PelneFenInitializer(0) is made and
            // passed to i0. Otherwise the returned object is reused unchanged. The same pattern
            // repeats for every M() below.
            var initializer = composer.M()
            if (initializer === empty) {
                initializer = PelneFenInitializer(0)
                composer.i0(initializer)
            }
            val create = initializer as sq.a_2
            var constructorRef = composer.M()
            if (constructorRef === empty) {
                constructorRef = PelneFenViewModelConstructor.reference
                composer.i0(constructorRef)
            }
            val construct = (constructorRef as KFunction<*>) as sq.e_2
            // A null owner throws right here, so the screen cannot resolve its view model unless
            // c2.a_2.a finds one.
            val owner: E0_2 = c2.a_2.a(composer)
                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            val factory = ViewModelFactory(create, construct)
            // Uses the owner's own default creation extras when it implements
            // androidx.lifecycle.p_2, and b2.b_2.c otherwise.
            val extras: b2.d_2 = if (owner is androidx.lifecycle.p_2) owner.getDefaultViewModelCreationExtras() else b2.b_2.c
            // The lookup uses the AgeGateViewModel class, a null key and a ViewModelFactory built
            // from the cached initializer and constructor reference. Any other result type fails
            // the cast with ClassCastException.
            currentViewModel = c2.b_2.a(owner, AgeGateViewModel::class, null, factory, extras) as AgeGateViewModel
            defaultsDirty = dirty and 0xe.inv()
        }
        composer.r()
        resolvedViewModel = currentViewModel
        // On the branch that keeps the caller's value, a null viewModel throws
        // NullPointerException here.
        val gateViewModel = currentViewModel!!

        // The age limit comes from the collector's "ageLimit" attribute, 16 when missing or not a number.
        val collector: SubjectPreferenceCollector? =
            CollectorLookup.find((gateViewModel.repository.store as ConsentStore).getSnapshot().collectors)
        // A null collector, null customAttributes or a missing key all produce null.
        val ageLimitValue: Any? = collector?.customAttributes?.get("ageLimit")
        // toString() on a nullable Any? turns null into the text "null" instead of throwing, so
        // parsing always gets a string.
        val ageLimit: Int = G_2.B0(ageLimitValue.toString()) ?: 16

        // The resulting holder is read only when the privacy link is built, where its value is
        // cast to String.
        val privacyUrl: N1_2 = androidx.compose.runtime.h_2.a(gateViewModel.privacyPolicyUrl, composer, 0)
        // 1 is Configuration.ORIENTATION_PORTRAIT. Every other value, including undefined and
        // square, takes the landscape branch.
        val isPortrait = (composer.j(AndroidCompositionLocals_androidKt.a) as Configuration).orientation == 1

        // The scope is created once from U_2.f and later captured by SubmitAgeAction.
        var scopeValue = composer.M()
        if (scopeValue === empty) {
            scopeValue = U_2.f(gq.j_2.a, composer)
            composer.i0(scopeValue)
        }
        val scope = scopeValue as J_2

        var enteredAgeInit = composer.M()
        if (enteredAgeInit === empty) {
            enteredAgeInit = PelneFenInitializer(1)
            composer.i0(enteredAgeInit)
        }
        // Built from PelneFenInitializer(1) with an empty key array. Its value is read below as a
        // nullable Int.
        val enteredAge = d0.b_2.b(arrayOfNulls<Any>(0), enteredAgeInit as sq.a_2, composer) as I0_2

        var titleTapsInit = composer.M()
        if (titleTapsInit === empty) {
            titleTapsInit = PelneFenInitializer(2)
            composer.i0(titleTapsInit)
        }
        // titleTaps, lowerTaps and upperTaps follow the same cache-then-d0.b_2.b steps, differing
        // only in initializer index 2, 3 or 4.
        val titleTaps = d0.b_2.b(arrayOfNulls<Any>(0), titleTapsInit as sq.a_2, composer) as F0_2

        var lowerTapsInit = composer.M()
        if (lowerTapsInit === empty) {
            lowerTapsInit = PelneFenInitializer(3)
            composer.i0(lowerTapsInit)
        }
        val lowerTaps = d0.b_2.b(arrayOfNulls<Any>(0), lowerTapsInit as sq.a_2, composer) as F0_2

        var upperTapsInit = composer.M()
        if (upperTapsInit === empty) {
            upperTapsInit = PelneFenInitializer(4)
            composer.i0(upperTapsInit)
        }
        val upperTaps = d0.b_2.b(arrayOfNulls<Any>(0), upperTapsInit as sq.a_2, composer) as F0_2

        var promptStateInit = composer.M()
        if (promptStateInit === empty) {
            promptStateInit = PelneFenInitializer(5)
            composer.i0(promptStateInit)
        }
        // promptState is shared by the hint, lower, upper and submit callbacks, so all four see
        // the same value.
        val promptState = d0.b_2.b(arrayOfNulls<Any>(0), promptStateInit as sq.a_2, composer) as I0_2

        val modifierRoot: w_2 = w_2.a
        // The full-size background with this color resource is drawn whether or not showContent is
        // true.
        F.o_2.a(
            u0_2.`fillMaxSize$default`(
                u_2.`background_bw27NRU$default`(modifierRoot, N9.b_2.o(composer, 2131099824), null, 2, null),
                0.0f, 1, null
            ),
            composer, 0
        )
        // When false, only the background above is emitted.
        if (showContent) {
            composer.Y(1321124018)
            val fullSize: A_2 = u0_2.`fillMaxSize$default`(modifierRoot, 0.0f, 1, null)
            val view = composer.j(AndroidCompositionLocals_androidKt.f) as View
            val insets: F.F0_2 = F.F0_2.a_2.a(view)
            // The effect object is rebuilt whenever h reports a change for either the insets or
            // the view.
            val insetsChanged = composer.h(insets) or composer.h(view)
            var insetsEffect = composer.M()
            if (insetsChanged || insetsEffect === empty) {
                insetsEffect = B.b_2(13, insets, view)
                composer.i0(insetsEffect)
            }
            U_2.b(insets, insetsEffect as sq.e_2, composer)
            // The padding combines the insets' l field with a dimension resource.
            val paddedModifier: A_2 = d0_2.c(H0_2.f(fullSize, insets.l), Rp.o_2.s(composer, 2131165403))
            val boxPolicy: F0.d0_2 = F.o_2.c(h0.b_2.e, false)
            val keyHash = composer.T_3
            // Folds the 64-bit T_3 into an Int by xoring its upper half into the lower. Example:
            // 0x0000000100000002 gives 1 xor 2 = 3.
            val compositeKey = (keyHash xor (keyHash ushr 32)).toInt()
            val localMap: R0_2 = composer.l()
            val materialized: A_2 = h0.m_2.c(composer, paddedModifier)
            val nodeConstructor: sq.a_2 = H0.i_2.b
            composer.b0()
            // Either k(nodeConstructor) or l0() runs. The five Q1_2 calls that follow then apply
            // the measure policy, locals, key, reuse step and modifier in that order. The same
            // sequence appears in every box and row of this file.
            if (composer.S_3) {
                composer.k(nodeConstructor)
            } else {
                composer.l0()
            }
            Q1_2.c(composer, boxPolicy, H0.i_2.f)
            Q1_2.c(composer, localMap, H0.i_2.e)
            Q1_2.c(composer, compositeKey, H0.i_2.i)
            Q1_2.b(composer, H0.i_2.j)
            Q1_2.c(composer, materialized, H0.i_2.c)
            val boxScope: F.t_2 = F.t_2.a
            // Both branches wire the same state holders but pass different integer tags. Portrait
            // uses 4, 0, 4, 0/1 and 1; landscape uses 5, 1, 5, 2/3 and 0.
            if (isPortrait) {
                composer.Y(1158327745)
                // The value is cast to Int?, so an empty entry stays null and reaches the card as
                // null.
                val age = enteredAge.getValue() as Int?
                val ageChanged = composer.f(enteredAge)
                var ageChangeValue = composer.M()
                if (ageChanged || ageChangeValue === empty) {
                    ageChangeValue = J.f_2(enteredAge, 4)
                    composer.i0(ageChangeValue)
                }
                val onAgeChange = ageChangeValue as sq.e_2
                val titleChanged = composer.f(titleTaps)
                var titleTapValue = composer.M()
                if (titleChanged || titleTapValue === empty) {
                    // The title callback depends only on titleTaps and is rebuilt when f reports
                    // that holder changed.
                    titleTapValue = TapCounterAction(titleTaps, 0)
                    composer.i0(titleTapValue)
                }
                val onTitleTap = titleTapValue as sq.a_2
                val promptChanged = composer.f(promptState)
                var hintTapValue = composer.M()
                if (promptChanged || hintTapValue === empty) {
                    hintTapValue = J.i_2(promptState, 4)
                    composer.i0(hintTapValue)
                }
                val onHintTap = hintTapValue as sq.a_2
                // The lower and upper callbacks each combine their own counter with promptState,
                // so a change in either rebuilds them.
                val lowerChanged = composer.f(lowerTaps) or composer.f(promptState)
                var lowerTapValue = composer.M()
                if (lowerChanged || lowerTapValue === empty) {
                    lowerTapValue = PromptCounterAction(lowerTaps, promptState, 0)
                    composer.i0(lowerTapValue)
                }
                val onLowerTap = lowerTapValue as sq.a_2
                val upperChanged = composer.f(upperTaps) or composer.f(promptState)
                var upperTapValue = composer.M()
                if (upperChanged || upperTapValue === empty) {
                    upperTapValue = PromptCounterAction(upperTaps, promptState, 1)
                    composer.i0(upperTapValue)
                }
                val onUpperTap = upperTapValue as sq.a_2
                // Besides the state holders, the callback is rebuilt when the onResult field of
                // defaultsDirty is exactly 256, the value set when h(onResult) was true.
                val submitChanged = composer.h(scope) or composer.h(gateViewModel) or composer.f(titleTaps) or
                    composer.f(lowerTaps) or composer.f(upperTaps) or composer.f(promptState) or
                    ((defaultsDirty and 0x380) == 256)
                var submitValue = composer.M()
                if (submitChanged || submitValue === empty) {
                    // The submit action captures all four counters and promptState along with
                    // onResult. It therefore sees every tap recorded before submission.
                    val action = SubmitAgeAction(scope, gateViewModel, onResult, titleTaps, lowerTaps, upperTaps, promptState, 1)
                    composer.i0(action)
                    submitValue = action
                }
                // Passing 0 as changed makes the layout run its own parameter tests.
                PortraitPelneFen(ageLimit, age, onAgeChange, onTitleTap, onHintTap, onLowerTap, onUpperTap, submitValue as sq.e_2, composer, 0)
                composer.q(false)
            } else {
                composer.Y(1159384256)
                val age = enteredAge.getValue() as Int?
                val ageChanged = composer.f(enteredAge)
                var ageChangeValue = composer.M()
                if (ageChanged || ageChangeValue === empty) {
                    ageChangeValue = J.f_2(enteredAge, 5)
                    composer.i0(ageChangeValue)
                }
                val onAgeChange = ageChangeValue as sq.e_2
                val titleChanged = composer.f(titleTaps)
                var titleTapValue = composer.M()
                if (titleChanged || titleTapValue === empty) {
                    titleTapValue = TapCounterAction(titleTaps, 1)
                    composer.i0(titleTapValue)
                }
                val onTitleTap = titleTapValue as sq.a_2
                val promptChanged = composer.f(promptState)
                var hintTapValue = composer.M()
                if (promptChanged || hintTapValue === empty) {
                    hintTapValue = J.i_2(promptState, 5)
                    composer.i0(hintTapValue)
                }
                val onHintTap = hintTapValue as sq.a_2
                val lowerChanged = composer.f(lowerTaps) or composer.f(promptState)
                var lowerTapValue = composer.M()
                if (lowerChanged || lowerTapValue === empty) {
                    lowerTapValue = PromptCounterAction(lowerTaps, promptState, 2)
                    composer.i0(lowerTapValue)
                }
                val onLowerTap = lowerTapValue as sq.a_2
                val upperChanged = composer.f(upperTaps) or composer.f(promptState)
                var upperTapValue = composer.M()
                if (upperChanged || upperTapValue === empty) {
                    upperTapValue = PromptCounterAction(upperTaps, promptState, 3)
                    composer.i0(upperTapValue)
                }
                val onUpperTap = upperTapValue as sq.a_2
                val submitChanged = composer.h(scope) or composer.h(gateViewModel) or composer.f(titleTaps) or
                    composer.f(lowerTaps) or composer.f(upperTaps) or composer.f(promptState) or
                    ((defaultsDirty and 0x380) == 256)
                var submitValue = composer.M()
                if (submitChanged || submitValue === empty) {
                    // Same wiring as the portrait branch, with tag 0 instead of 1.
                    val action = SubmitAgeAction(scope, gateViewModel, onResult, titleTaps, lowerTaps, upperTaps, promptState, 0)
                    composer.i0(action)
                    submitValue = action
                }
                LandscapePelneFen(ageLimit, age, onAgeChange, onTitleTap, onHintTap, onLowerTap, onUpperTap, submitValue as sq.e_2, composer, 0)
                composer.q(false)
            }
            // The link is aligned inside the box with h0.b_2.h in portrait and h0.b_2.i in
            // landscape. A non-String URL value fails the cast.
            PrivacyPolicyLink(
                boxScope.a(modifierRoot, if (isPortrait) h0.b_2.h else h0.b_2.i),
                privacyUrl.getValue() as String,
                composer, 0
            )
            composer.q(true)
        } else {
            composer.Y(1315868867)
        }
        composer.q(false)
    } else {
        // On the skip path the incoming viewModel is kept, so the restart below receives it
        // unchanged.
        composer.S()
        resolvedViewModel = viewModel
    }
    val restartScope: p1_2? = composer.s()
    if (restartScope != null) {
        // The restart receives resolvedViewModel, the instance actually used, not necessarily the
        // original parameter.
        val restart = x_2(resolvedViewModel, showContent, onResult, changed)
        (restartScope as X0_2).d = restart
    }
}

/**
 * Card with the age field, the counters and the submit action.
 */
fun AgeInputCard(
    modifier: w_2?, ageLimit: Int, enteredAge: Int?, onAgeChange: sq.e_2, onTitleTap: sq.a_2, onHintTap: sq.a_2,
    onLowerTap: sq.a_2, onUpperTap: sq.a_2, onSubmit: sq.e_2, parentComposer: Q.q_2, changed: Int, defaults: Int
) {
    val composer = parentComposer as b0_2
    composer.a0(-2003985005)
    // Bit 1 of defaults marks the modifier as omitted. In that case w_2.a is substituted once the
    // body runs.
    val modifierDefault = defaults and 1
    var dirty: Int
    var cardModifier: w_2?
    if (modifierDefault != 0) {
        // Or-ing 6 fills the modifier's field, so the modifier is never tested with f.
        dirty = changed or 6
        cardModifier = modifier
    } else if ((changed and 6) == 0) {
        cardModifier = modifier
        // The modifier gets 4 when f(modifier) is true and 2 otherwise.
        dirty = (if (composer.f(modifier)) 4 else 2) or changed
    } else {
        cardModifier = modifier
        dirty = changed
    }
    // Each parameter owns three bits starting at bit 1: modifier 0xe, ageLimit 0x70, enteredAge
    // 0x380, and so on up to onSubmit at 0xe000000. A test runs only when the caller left that
    // field zero.
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.d(ageLimit)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.f(enteredAge)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.h(onAgeChange)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.h(onTitleTap)) 16384 else 8192)
    }
    if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composer.h(onHintTap)) 131072 else 65536)
    }
    if ((0x180000 and changed) == 0) {
        dirty = dirty or (if (composer.h(onLowerTap)) 1048576 else 524288)
    }
    if ((0xc00000 and changed) == 0) {
        dirty = dirty or (if (composer.h(onUpperTap)) 8388608 else 4194304)
    }
    if ((0x6000000 and changed) == 0) {
        dirty = dirty or (if (composer.h(onSubmit)) 67108864 else 33554432)
    }
    // 0x2492493 keeps bit 1 and the lowest bit of each field. 38347922 is 0x2492492, the sum
    // 2+16+...+33554432 of every lower alternative. The second argument is therefore false only
    // when all nine fields hold their lower value and bit 1 is clear.
    if (composer.P(1 and dirty, (0x2492493 and dirty) != 38347922)) {
        if (modifierDefault != 0) {
            cardModifier = w_2.a
        }
        // The placeholder is looked up on every run of the body, even when an age is present.
        val placeholder = Zb.a_2.T(composer, 2132083042)
        // Shows the entered age, or the placeholder text while nothing was entered.
        val ageText = enteredAge?.toString() ?: placeholder
        val spacing = Rp.o_2.s(composer, 2131165397)
        // The content object captures the resolved modifier, spacing, text and every callback. Any
        // of them changing produces a new AgeInputCardContent.
        H0_2.a(
            null, null,
            y_2.f(
                -1935334403, composer,
                AgeInputCardContent(
                    cardModifier, spacing, ageText, ageLimit, enteredAge, onTitleTap, onHintTap, onLowerTap,
                    onUpperTap, onAgeChange, onSubmit
                )
            ),
            composer, 3072, 7
        )
    } else {
        composer.S()
    }
    val restartScope: p1_2? = composer.s()
    if (restartScope != null) {
        // When defaults had bit 1 set, cardModifier now holds w_2.a, and the unchanged defaults
        // value is stored with it.
        val restart = AgeInputCardRestart(
            cardModifier, ageLimit, enteredAge, onAgeChange, onTitleTap, onHintTap, onLowerTap, onUpperTap,
            onSubmit, changed, defaults
        )
        (restartScope as X0_2).d = restart
    }
}

/**
 * Landscape layout: the card between two images in a row.
 */
fun LandscapePelneFen(
    ageLimit: Int, enteredAge: Int?, onAgeChange: sq.e_2, onTitleTap: sq.a_2, onHintTap: sq.a_2, onLowerTap: sq.a_2,
    onUpperTap: sq.a_2, onSubmit: sq.e_2, parentComposer: Q.q_2, changed: Int
) {
    val composer = parentComposer as b0_2
    composer.a0(1496455363)
    // Eight fields of three bits from bit 1: ageLimit 0xe through onSubmit 0x1c00000. Each test
    // adds the higher value (4, 32, ...) when true and the lower value otherwise.
    val dirty = changed or (if (composer.d(ageLimit)) 4 else 2) or (if (composer.f(enteredAge)) 32 else 16) or
        (if (composer.h(onAgeChange)) 256 else 128) or (if (composer.h(onTitleTap)) 2048 else 1024) or
        (if (composer.h(onHintTap)) 16384 else 8192) or (if (composer.h(onLowerTap)) 131072 else 65536) or
        (if (composer.h(onUpperTap)) 1048576 else 524288) or (if (composer.h(onSubmit)) 8388608 else 4194304)
    // 4793490 is 0x492492, the sum of the eight lower values. The check is false only when every
    // field holds its lower value and bit 1 is clear.
    if (composer.P(dirty and 1, (0x492493 and dirty) != 4793490)) {
        val empty = Q.p_2.a
        val modifierRoot: w_2 = w_2.a
        val fullSize: A_2 = u0_2.`fillMaxSize$default`(modifierRoot, 0.0f, 1, null)
        val boxPolicy: F0.d0_2 = F.o_2.c(h0.b_2.e, false)
        val boxKeyHash = composer.T_3
        val boxKey = (boxKeyHash xor (boxKeyHash ushr 32)).toInt()
        val boxLocals: R0_2 = composer.l()
        val boxModifier: A_2 = h0.m_2.c(composer, fullSize)
        val nodeConstructor: sq.a_2 = H0.i_2.b
        composer.b0()
        if (composer.S_3) {
            composer.k(nodeConstructor)
        } else {
            composer.l0()
        }
        val setMeasurePolicy: H0.h_2 = H0.i_2.f
        Q1_2.c(composer, boxPolicy, setMeasurePolicy)
        val setLocals: H0.h_2 = H0.i_2.e
        Q1_2.c(composer, boxLocals, setLocals)
        val boxKeyValue: Int? = boxKey
        val setCompositeKey: H0.h_2 = H0.i_2.i
        Q1_2.c(composer, boxKeyValue, setCompositeKey)
        val reuseNode: H0.e_2 = H0.i_2.j
        Q1_2.b(composer, reuseNode)
        val setModifier: H0.h_2 = H0.i_2.c
        Q1_2.c(composer, boxModifier, setModifier)
        // The row fills the width and wraps its height inside the full-size box.
        val rowModifier: A_2 = u0_2.`fillMaxWidth$default`(
            u0_2.`wrapContentHeight$default`(modifierRoot, null, false, 3, null), 0.0f, 1, null
        )
        val rowPolicy: p0_2 = n0_2.a(F.k.d, composer, 54)
        val rowKeyHash = composer.T_3
        val rowKey = (rowKeyHash xor (rowKeyHash ushr 32)).toInt()
        val rowLocals: R0_2 = composer.l()
        val rowMaterialized: A_2 = h0.m_2.c(composer, rowModifier)
        composer.b0()
        if (composer.S_3) {
            composer.k(nodeConstructor)
        } else {
            composer.l0()
        }
        Q1_2.c(composer, rowPolicy, setMeasurePolicy)
        Q1_2.c(composer, rowLocals, setLocals)
        Q1_2.c(composer, rowKey, setCompositeKey)
        Q1_2.b(composer, reuseNode)
        Q1_2.c(composer, rowMaterialized, setModifier)
        val rowScope: s0_2 = s0_2.a
        val leftImage: t0.d_2 = Rm.c_2.L(composer, 2131231240)
        val leftAlignment: h0.h_2 = h0.b_2.f
        val scale: k0_2 = F0.j_2.b
        // Both side images use the same modifier chain (q0_2.a with 1.0f and dimension 2131165402)
        // and the same scale. They differ only in drawable and alignment.
        A0_2.a(
            leftImage, null,
            u0_2.b(q0_2.a(rowScope, modifierRoot, 1.0f, false, 2, null), Rp.o_2.s(composer, 2131165402)),
            leftAlignment, scale, 0.0f, null, composer, 27704, 96
        )
        // The wrapper is rebuilt only when onSubmit's field is exactly 0x800000, the value
        // h(onSubmit) being true produces.
        val submitChanged = (dirty and 0x1c00000) == 8388608
        var submitValue = composer.M()
        if (submitChanged || submitValue === empty) {
            submitValue = B.q0_2(5, onSubmit)
            composer.i0(submitValue)
        }
        val wrappedSubmit = submitValue as sq.e_2
        // Shifting by 3 moves each field into AgeInputCard's layout, which has the modifier field
        // at 0xe first. Example: ageLimit's 4 becomes 32 in 0x70. Masks stop at 0x1c00000, so
        // onSubmit's field is dropped because the card receives wrappedSubmit instead. The 6 fills
        // the modifier field.
        val shifted = dirty shl 3
        // The card receives modifierRoot explicitly with defaults 0, unlike the portrait layout.
        AgeInputCard(
            modifierRoot, ageLimit, enteredAge, onAgeChange, onTitleTap, onHintTap, onLowerTap, onUpperTap,
            wrappedSubmit, composer,
            (shifted and 0x70) or 6 or (shifted and 0x380) or (shifted and 0x1c00) or (0xe000 and shifted) or
                (0x70000 and shifted) or (0x380000 and shifted) or (shifted and 0x1c00000),
            0
        )
        val rightImage: t0.d_2 = Rm.c_2.L(composer, 2131231242)
        val rightAlignment: h0.h_2 = h0.b_2.d
        A0_2.a(
            rightImage, null,
            u0_2.b(q0_2.a(rowScope, modifierRoot, 1.0f, false, 2, null), Rp.o_2.s(composer, 2131165402)),
            rightAlignment, scale, 0.0f, null, composer, 27704, 96
        )
        // One q(true) closes the row node and the next closes the box node, in the reverse order
        // of the two b0() calls.
        composer.q(true)
        composer.q(true)
    } else {
        composer.S()
    }
    val restartScope: p1_2? = composer.s()
    if (restartScope != null) {
        // The last argument selects the layout: 0 here, 1 from PortraitPelneFen.
        val restart = PelneFenLayoutRestart(
            ageLimit, enteredAge, onAgeChange, onTitleTap, onHintTap, onLowerTap, onUpperTap, onSubmit, changed, 0
        )
        (restartScope as X0_2).d = restart
    }
}

/**
 * Portrait layout: the card with an image offset from its measured size.
 */
fun PortraitPelneFen(
    ageLimit: Int, enteredAge: Int?, onAgeChange: sq.e_2, onTitleTap: sq.a_2, onHintTap: sq.a_2, onLowerTap: sq.a_2,
    onUpperTap: sq.a_2, onSubmit: sq.e_2, parentComposer: Q.q_2, changed: Int
) {
    val composer = parentComposer as b0_2
    composer.a0(-1279257509)
    // Same eight-field layout as LandscapePelneFen.
    val dirty = changed or (if (composer.d(ageLimit)) 4 else 2) or (if (composer.f(enteredAge)) 32 else 16) or
        (if (composer.h(onAgeChange)) 256 else 128) or (if (composer.h(onTitleTap)) 2048 else 1024) or
        (if (composer.h(onHintTap)) 16384 else 8192) or (if (composer.h(onLowerTap)) 131072 else 65536) or
        (if (composer.h(onUpperTap)) 1048576 else 524288) or (if (composer.h(onSubmit)) 8388608 else 4194304)
    if (composer.P(dirty and 1, (0x492493 and dirty) != 4793490)) {
        val empty = Q.p_2.a
        var arrowWidthValue = composer.M()
        if (arrowWidthValue === empty) {
            // arrowWidth starts at 0 and is shared by the two ArrowLayoutAction objects below.
            arrowWidthValue = androidx.compose.runtime.f_2.b(0)
            composer.i0(arrowWidthValue)
        }
        val arrowWidth = arrowWidthValue as F0_2
        val modifierRoot: w_2 = w_2.a
        val wrapped: A_2 = u0_2.`wrapContentSize$default`(modifierRoot, null, false, 3, null)
        var measureValue = composer.M()
        if (measureValue === empty) {
            // Tag 0 is attached to the box through N_2.d, and tag 1 to the image through Y_2.a.
            // Both read or write the same arrowWidth.
            measureValue = ArrowLayoutAction(arrowWidth, 0)
            composer.i0(measureValue)
        }
        val measured: A_2 = N_2.d(wrapped, measureValue as sq.e_2)
        val center: h0.h_2 = h0.b_2.e
        val boxPolicy: F0.d0_2 = F.o_2.c(center, false)
        val keyHash = composer.T_3
        val compositeKey = (keyHash xor (keyHash ushr 32)).toInt()
        val localMap: R0_2 = composer.l()
        val materialized: A_2 = h0.m_2.c(composer, measured)
        val nodeConstructor: sq.a_2 = H0.i_2.b
        composer.b0()
        if (composer.S_3) {
            composer.k(nodeConstructor)
        } else {
            composer.l0()
        }
        Q1_2.c(composer, boxPolicy, H0.i_2.f)
        Q1_2.c(composer, localMap, H0.i_2.e)
        Q1_2.c(composer, compositeKey, H0.i_2.i)
        Q1_2.b(composer, H0.i_2.j)
        Q1_2.c(composer, materialized, H0.i_2.c)
        val boxScope: F.t_2 = F.t_2.a
        // Unlike the landscape layout, the mask 0xffffff0 keeps onSubmit's shifted field. defaults
        // 1 makes the card substitute w_2.a for the null modifier.
        AgeInputCard(
            null, ageLimit, enteredAge, onAgeChange, onTitleTap, onHintTap, onLowerTap, onUpperTap, onSubmit,
            composer, (dirty shl 3) and 0xffffff0, 1
        )
        val arrowImage: t0.d_2 = Rm.c_2.L(composer, 2131231241)
        // The image gets a size from a dimension resource and is centered in the box with the same
        // alignment as the box policy.
        val arrowModifier: A_2 = boxScope.a(u0_2.g(modifierRoot, Rp.o_2.s(composer, 2131165409)), center)
        var offsetValue = composer.M()
        if (offsetValue === empty) {
            offsetValue = ArrowLayoutAction(arrowWidth, 1)
            composer.i0(offsetValue)
        }
        // Both actions are created only once, so they keep reading the original arrowWidth holder
        // across runs.
        A0_2.a(arrowImage, null, Y_2.a(arrowModifier, offsetValue as sq.e_2), null, null, 0.0f, null, composer, 56, 120)
        composer.q(true)
    } else {
        composer.S()
    }
    val restartScope: p1_2? = composer.s()
    if (restartScope != null) {
        val restart = PelneFenLayoutRestart(
            ageLimit, enteredAge, onAgeChange, onTitleTap, onHintTap, onLowerTap, onUpperTap, onSubmit, changed, 1
        )
        (restartScope as X0_2).d = restart
    }
}

/**
 * Submit button, filled with the accent color only while enabled.
 */
fun SubmitButton(enabled: Boolean, onClick: sq.a_2, parentComposer: Q.q_2, changed: Int) {
    val composer = parentComposer as b0_2
    composer.a0(1281234531)
    // enabled adds 4 or 2 and onClick adds 32 or 16. The 0x13/18 check below is false only when
    // both have their lower value and bit 1 is clear.
    val dirty = (if (composer.g(enabled)) 4 else 2) or changed or (if (composer.h(onClick)) 32 else 16)
    if (composer.P(dirty and 1, (dirty and 0x13) != 18)) {
        // The clickable call receives enabled directly, so disabling the button also passes false
        // there.
        val clickable: A_2 = A6.b_2.Q(u0_2.`fillMaxWidth$default`(w_2.a, 0.0f, 1, null), enabled, onClick, 62)
        val cornerPercent = Rp.o_2.I(composer, 2131492879)
        // The same corner value is used for all four corners, taken from an integer resource.
        val corner: I.e_2 = I.c_2.a(cornerPercent)
        val clipped: A_2 = l0.k.a(clickable, I.g_2(corner, corner, corner, corner))
        val backgroundColor: Long
        // The enabled color comes from a resource. The disabled path uses E_2.f without a resource
        // lookup.
        if (enabled) {
            composer.Y(-1389214775)
            backgroundColor = N9.b_2.o(composer, 2131099821)
            composer.q(false)
        } else {
            composer.Y(-1389212212)
            composer.q(false)
            backgroundColor = E_2.f
        }
        val padded: A_2 = d0_2.`padding_VpY3zN4$default`(
            u_2.`background_bw27NRU$default`(clipped, backgroundColor, null, 2, null),
            0.0f, Rp.o_2.s(composer, 2131165396), 1, null
        )
        // The height never drops below 24.0f, whatever the padding and text size.
        val sized: A_2 = u0_2.`requiredHeightIn_VpY3zN4$default`(padded, 24.0f, 0.0f, 2, null)
        val boxPolicy: F0.d0_2 = F.o_2.c(h0.b_2.e, false)
        val keyHash = composer.T_3
        val compositeKey = ((keyHash ushr 32) xor keyHash).toInt()
        val localMap: R0_2 = composer.l()
        val materialized: A_2 = h0.m_2.c(composer, sized)
        val nodeConstructor: sq.a_2 = H0.i_2.b
        composer.b0()
        if (composer.S_3) {
            composer.k(nodeConstructor)
        } else {
            composer.l0()
        }
        Q1_2.c(composer, boxPolicy, H0.i_2.f)
        Q1_2.c(composer, localMap, H0.i_2.e)
        Q1_2.c(composer, compositeKey, H0.i_2.i)
        Q1_2.b(composer, H0.i_2.j)
        Q1_2.c(composer, materialized, H0.i_2.c)
        // The label comes from a string resource and is drawn in E_2.g with weight S_2.s.
        val label = Zb.a_2.T(composer, 2132083041)
        val textColor = E_2.g
        val fontSize = a0_2.y(composer, 2131165399)
        val fontWeight: S_2 = S_2.s
        val style = i0_2(
            textColor, fontSize, fontWeight, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0,
            0L, null, null, null, 0, 0, null, 16777208, null
        )
        // Step-based sizing between resources 2131165400 and 2131165399. The second is the same
        // resource used as fontSize above.
        val autoSize: C_2 = B_2.`StepBased_vU_0ePk$default`(
            B_2.a, a0_2.y(composer, 2131165400), a0_2.y(composer, 2131165399), 0L, 4, null
        )
        J.p_2.b(label, null, style, null, 0, false, Rp.o_2.I(composer, 2131492881), 0, null, autoSize, composer, 0, 442)
        composer.q(true)
    } else {
        composer.S()
    }
    val restartScope: p1_2? = composer.s()
    if (restartScope != null) {
        // The restart stores enabled, onClick and changed together with tag 3.
        val restart = H_2(enabled, onClick, changed, 3)
        (restartScope as X0_2).d = restart
    }
}

/**
 * Underlined, upper-cased link that opens the privacy policy URL.
 */
fun PrivacyPolicyLink(modifier: A_2, url: String, parentComposer: Q.q_2, changed: Int) {
    val composer = parentComposer as b0_2
    composer.a0(2013287002)
    // modifier adds 4 or 2 and url adds 32 or 16, both tested with f.
    val dirty = (if (composer.f(modifier)) 4 else 2) or changed or (if (composer.f(url)) 32 else 16)
    if (composer.P(dirty and 1, (dirty and 0x13) != 18)) {
        // A non-Activity value from e.g_2.a fails the cast here.
        val activity = composer.j(e.g_2.a) as Activity
        val uriHandler = composer.j(z0_2.s) as I0.b0_2
        var scopeValue = composer.M()
        val empty = Q.p_2.a
        if (scopeValue === empty) {
            scopeValue = U_2.f(gq.j_2.a, composer)
            composer.i0(scopeValue)
        }
        val scope = scopeValue as J_2
        val autoSize: C_2 = B_2.`StepBased_vU_0ePk$default`(
            B_2.a, a0_2.y(composer, 2131165400), a0_2.y(composer, 2131165405), 0L, 4, null
        )
        // The click action is rebuilt when the url field equals 32, or when h reports a change in
        // activity, scope or uriHandler.
        val clickChanged = ((dirty and 0x70) == 32) or (composer.h(activity) or composer.h(scope)) or composer.h(uriHandler)
        var clickValue = composer.M()
        if (clickChanged || clickValue === empty) {
            // The action captures activity, scope, url and uriHandler, so opening the link depends
            // on all four values current at build time.
            val action = c4.s_2(activity, scope, url, uriHandler, 1)
            composer.i0(action)
            clickValue = action
        }
        // The caller's modifier is made clickable, and that clickable modifier becomes the box's
        // modifier.
        val clickable: A_2 = A6.b_2.Q(modifier, false, clickValue as sq.a_2, 63)
        val boxPolicy: F0.d0_2 = F.o_2.c(h0.b_2.e, false)
        val keyHash = composer.T_3
        val compositeKey = (keyHash xor (keyHash ushr 32)).toInt()
        val localMap: R0_2 = composer.l()
        val materialized: A_2 = h0.m_2.c(composer, clickable)
        val nodeConstructor: sq.a_2 = H0.i_2.b
        composer.b0()
        if (composer.S_3) {
            composer.k(nodeConstructor)
        } else {
            composer.l0()
        }
        Q1_2.c(composer, boxPolicy, H0.i_2.f)
        Q1_2.c(composer, localMap, H0.i_2.e)
        Q1_2.c(composer, compositeKey, H0.i_2.i)
        Q1_2.b(composer, H0.i_2.j)
        Q1_2.c(composer, materialized, H0.i_2.c)
        // Locale.ROOT keeps upper-casing the same on every device. For example, "i" becomes "I"
        // even under a Turkish locale.
        val label = Zb.a_2.T(composer, 2132083046).uppercase(Locale.ROOT)
        val textColor = E_2.g
        val fontSize = a0_2.y(composer, 2131165405)
        val fontWeight: S_2 = S_2.s
        val decoration: c1.A_2 = c1.A_2.d
        // The text uses the same color and weight as the submit label, adds decoration c1.A_2.d,
        // and uses dimension 2131165405 for both font size and maximum auto size.
        J.p_2.b(
            label, null,
            i0_2(
                textColor, fontSize, fontWeight, null, null, null, null, 0L, null, null, null, 0L, decoration, null,
                null, 0, 0, 0L, null, null, null, 0, 0, null, 16773112, null
            ),
            null, 0, false, Rp.o_2.I(composer, 2131492881), 0, null, autoSize, composer, 0, 442
        )
        composer.q(true)
    } else {
        composer.S()
    }
    val restartScope: p1_2? = composer.s()
    if (restartScope != null) {
        // The restart stores modifier, url and changed with tag 15.
        val restart = F.u_2(modifier, url, changed, 15)
        (restartScope as X0_2).d = restart
    }
}
