/*
 * Fragment base that swaps the default open and close transitions for slide animations from the
 * module's resources. Other transitions fall through to the superclass.
 */
package com.renlafen.frame.ui;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.renlafen.frame.R;

public class AnimFragment extends Fragment {
    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Only a transit set on the transaction, such as TRANSIT_FRAGMENT_OPEN through
        // setTransition, reaches these branches; nextAnim is used only in the fallback.
        if (transit== FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            if (enter) {
                return AnimationUtils.loadAnimation(getContext(), R.anim.anim_right_in);
            } else {
                return AnimationUtils.loadAnimation(getContext(), R.anim.anim_left_out);
            }
        } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            if (enter) {
                return AnimationUtils.loadAnimation(getContext(), R.anim.anim_left_in);
            } else {
                return AnimationUtils.loadAnimation(getContext(), R.anim.anim_right_out);
            }
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }
}
