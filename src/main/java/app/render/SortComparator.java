/*
 * Compares two objects in one of 29 numbered ways plus a default, chosen by the kind fixed at
 * construction. Most cases cast both arguments to one type, pull out an int, String or Comparable
 * key and return h0_2.b's result for the pair; a few use compareTo, Long.compare, subtraction or
 * explicit -1/0/1 logic instead. Callers must pass objects of the type the chosen kind expects, or
 * the cast throws ClassCastException.
 */
package app.render;

import E3.t_2;
import E3.x_2;

import ads.model2.ScriptConfig;

import dramerex.O1_2;

import app.mediation.block.MediationBlock;
import app.mediation.block.MediationBlockResult;
import app.mediation.block.MediationType;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.ActivityTransition;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.u_2;

import frames.FrameItem;

import io.bidmachine.AdResponse;
import io.bidmachine.protobuf.rendering.Rendering;
import io.bidmachine.protobuf.sdk.MetricRequirement;

import java.nio.charset.Charset;
import java.util.Comparator;
import java.util.Map;

import app.graphics.h0_2;

import slots.AdSlot;

public final class SortComparator implements Comparator {
   /**
    * Shared instance of kind 11, which uses Long.compare, so it gives ascending numeric order: 3L
    * sorts before 7L.
    */
   public static final SortComparator LONG_ORDER = new SortComparator(11);
   public final int kind;

   public SortComparator(int kind) {
      this.kind = kind;
   }

   public final int compare(Object left, Object right) {
      switch (this.kind) {
         // Kind 0 keys CreateAdapterContinuation objects by their order field.
         case 0:
            int leftOrder = ((CreateAdapterContinuation)left).order;
            int rightOrder = ((CreateAdapterContinuation)right).order;
            return h0_2.b(leftOrder, rightOrder);
         // Kind 1 keys Rendering.Phase objects by getSequence().
         case 1:
            return h0_2.b(((Rendering.Phase)left).getSequence(), ((Rendering.Phase)right).getSequence());
         // Kinds 2 and 3 behave the same: each keys Map.Entry objects by their key, which must be
         // an Integer or the cast fails.
         case 2:
            return h0_2.b((Integer)((Map.Entry)left).getKey(), (Integer)((Map.Entry)right).getKey());
         case 3:
            return h0_2.b((Integer)((Map.Entry)left).getKey(), (Integer)((Map.Entry)right).getKey());
         // Kinds 4 and 5 key t_2 and x_2 objects by their int field a.
         case 4:
            int leftT = ((t_2)left).a;
            int rightT = ((t_2)right).a;
            return h0_2.b(leftT, rightT);
         case 5:
            int leftX = ((x_2)left).a;
            int rightX = ((x_2)right).a;
            return h0_2.b(leftX, rightX);
         // Kinds 6 and 27 rely on the arguments' own compareTo, so both must be mutually
         // Comparable.
         case 6:
            return ((Comparable)left).compareTo((Comparable)right);
         case 7:
            // both sides share the same fixed key
            Integer fixedKey = 2;
            return h0_2.b(fixedKey, fixedKey);
         // Kind 8 never returns a value; it throws the result of O1_2.h built from the right
         // argument.
         case 8:
            throw O1_2.h(right);
         // Kind 9 orders by field f, then by g, returning only -1, 0 or 1: with f equal at 1 and g
         // of 0 versus 3 the result is -1. checkNotNull rejects a null argument with a
         // NullPointerException.
         case 9:
            ActivityTransition leftTransition = (ActivityTransition)left;
            ActivityTransition rightTransition = (ActivityTransition)right;
            Preconditions.checkNotNull(leftTransition);
            Preconditions.checkNotNull(rightTransition);
            int leftPrimary = leftTransition.f;
            int rightPrimary = rightTransition.f;
            int transitionOrder;
            if (leftPrimary == rightPrimary) {
               int leftSecondary = leftTransition.g;
               int rightSecondary = rightTransition.g;
               if (leftSecondary == rightSecondary) {
                  transitionOrder = 0;
               } else if (leftSecondary < rightSecondary) {
                  transitionOrder = -1;
               } else {
                  transitionOrder = 1;
               }

               return transitionOrder;
            } else {
               if (leftPrimary < rightPrimary) {
                  transitionOrder = -1;
               } else {
                  transitionOrder = 1;
               }

               return transitionOrder;
            }
         // Kind 10 keys MetricRequirement objects by measurement index.
         case 10:
            int leftIndex = ((MetricRequirement)left).getMeasurementIndex();
            int rightIndex = ((MetricRequirement)right).getMeasurementIndex();
            return h0_2.b(leftIndex, rightIndex);
         case 11:
            Long rightLong = (Long)right;
            return Long.compare((Long)left, (Long)rightLong);
         // Kind 12 maps each MediationBlock to a Boolean that is false only when the block is
         // TAIL_MEDIATION and its result carries a non-null bidPriceCpm; any other type, or a
         // missing result, gives true, and the two flags go to h0_2.b.
         case 12:
            MediationBlock leftBlock = (MediationBlock)left;
            MediationType tailType = MediationType.TAIL_MEDIATION;
            boolean leftUnpriced = true;
            if (leftBlock.type == tailType) {
               MediationBlockResult leftResult = leftBlock.result;
               if (leftResult != null && leftResult.bidPriceCpm != null) {
                  leftUnpriced = false;
               }
            }

            Boolean leftFlag = leftUnpriced;
            MediationBlock rightBlock = (MediationBlock)right;
            boolean rightUnpriced = true;
            if (rightBlock.type == tailType) {
               MediationBlockResult rightResult = rightBlock.result;
               if (rightResult != null && rightResult.bidPriceCpm != null) {
                  rightUnpriced = false;
               }
            }

            return h0_2.b(leftFlag, rightUnpriced);
         // Kind 13 passes each Charset through or.a_2.b and hands those two results to h0_2.b.
         case 13:
            return h0_2.b(or.a_2.b((Charset)left), or.a_2.b((Charset)right));
         // Kind 14 passes the right object's Float b first, reversing the argument order used by
         // kinds 15 to 20, which take the left object's b first.
         case 14:
            Float rightSecond = (Float)((vr.n_2)right).b;
            return h0_2.b(rightSecond, (Float)((vr.n_2)left).b);
         // Kinds 15 to 20 are identical: each hands the b fields of two vr.n_2 objects, cast to
         // Comparable, to h0_2.b.
         case 15:
            Comparable leftSecond15 = (Comparable)((vr.n_2)left).b;
            return h0_2.b(leftSecond15, (Comparable)((vr.n_2)right).b);
         case 16:
            Comparable leftSecond16 = (Comparable)((vr.n_2)left).b;
            return h0_2.b(leftSecond16, (Comparable)((vr.n_2)right).b);
         case 17:
            Comparable leftSecond17 = (Comparable)((vr.n_2)left).b;
            return h0_2.b(leftSecond17, (Comparable)((vr.n_2)right).b);
         case 18:
            Comparable leftSecond18 = (Comparable)((vr.n_2)left).b;
            return h0_2.b(leftSecond18, (Comparable)((vr.n_2)right).b);
         case 19:
            Comparable leftSecond19 = (Comparable)((vr.n_2)left).b;
            return h0_2.b(leftSecond19, (Comparable)((vr.n_2)right).b);
         case 20:
            Comparable leftSecond20 = (Comparable)((vr.n_2)left).b;
            return h0_2.b(leftSecond20, (Comparable)((vr.n_2)right).b);
         // Kinds 21, 23, 24, 25 and 26 each key their type by a single field, passing the two
         // values to h0_2.b.
         case 21:
            String leftSlot = ((AdSlot)left).id;
            String rightSlot = ((AdSlot)right).id;
            return h0_2.b(leftSlot, rightSlot);
         // Kinds 22 and 28 return a raw difference of int fields, so its sign, not its size,
         // carries the order.
         case 22:
            androidx.viewpager.widget.b_2 leftPage = (androidx.viewpager.widget.b_2)left;
            androidx.viewpager.widget.b_2 rightPage = (androidx.viewpager.widget.b_2)right;
            return leftPage.b - rightPage.b;
         case 23:
            String leftScript = ((ScriptConfig)left).name;
            String rightScript = ((ScriptConfig)right).name;
            return h0_2.b(leftScript, rightScript);
         case 24:
            String leftModel = ((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.c_2)left).a;
            String rightModel = ((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.c_2)right).a;
            return h0_2.b(leftModel, rightModel);
         case 25:
            return h0_2.b(((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.a_2)left).b, ((com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.a_2)right).b);
         case 26:
            String leftUnit = ((u_2)left).b;
            String rightUnit = ((u_2)right).b;
            return h0_2.b(leftUnit, rightUnit);
         case 27:
            return ((Comparable)left).compareTo((Comparable)right);
         case 28:
            FrameItem leftFrame = (FrameItem)left;
            FrameItem rightFrame = (FrameItem)right;
            return leftFrame.index - rightFrame.index;
         // Any kind without its own case, including negatives and values above 28, orders
         // AdResponse objects by descending price: Double.compare is negated, so a price of 2.0
         // sorts before 1.5.
         default:
            return -Double.compare(((AdResponse)left).getPrice(), ((AdResponse)right).getPrice());
      }
   }
}
