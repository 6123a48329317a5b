/* Stand-in for recyclerview-animators' FadeInLeftAnimator (no version for the support library is served): rows added fade in from the left. */
package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

public class FadeInLeftAnimator extends DefaultItemAnimator {
    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        holder.itemView.setAlpha(0f);
        holder.itemView.setTranslationX(-holder.itemView.getRootView().getWidth() * 0.25f);
        holder.itemView.animate().alpha(1f).translationX(0f).setDuration(getAddDuration()).start();
        dispatchAddFinished(holder);
        return false;
    }
}
