package com.rennoro.application.custom;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A RecyclerView adapter whose rows can be selected several at a time. Binding a row shows its
 * state through setActive and gives the row the click listener from defaultItemViewClickListener,
 * which by default toggles the row. Subclasses call super.onBindViewHolder first.
 */
public abstract class MultiChoiceAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Set<Integer> selectedPositions = new HashSet<>();

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        setActive(holder.itemView, selectedPositions.contains(position));
        holder.itemView.setOnClickListener(defaultItemViewClickListener(holder, position));
    }

    /**
     * Shows a row as selected or not; by default through the view's activated state.
     */
    public void setActive(@NonNull View view, boolean state) {
        view.setActivated(state);
    }

    protected View.OnClickListener defaultItemViewClickListener(@NonNull VH holder, final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean selected = !selectedPositions.remove(position);
                if (selected) {
                    selectedPositions.add(position);
                }
                setActive(view, selected);
            }
        };
    }
}
