/*
 * Binds rows that each show a single string. onCreateViewHolder inflates the row layout chosen by
 * the subclass, and onBindViewHolder casts the row's root view to TextView and sets it to getName
 * for that position, so every row layout used must have a TextView as its root. Subclasses supply
 * only getName and getItemCount. RecyclerTouchListener, attached to a RecyclerView, turns taps and
 * long presses on rows into ClickListener calls with the row's adapter position.
 */
package com.app.shbik.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * RecyclerView adapter whose rows each show one name in a TextView row layout, with a touch
 * listener that reports taps and long presses on its rows. CategoryAdapter and
 * SubcategoryrecyclerAdapter share it.
 */
public abstract class NamedRowAdapter extends RecyclerView.Adapter<NamedRowAdapter.ViewHolder> {

    Context context;
    private final int rowLayout;

    NamedRowAdapter(Context context, int rowLayout) {
        this.context = context;
        this.rowLayout = rowLayout;
    }

    abstract String getName(int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets the row take its layout params from the RecyclerView while
        // leaving the attaching to it.
        return new ViewHolder(LayoutInflater.from(context).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(getName(position));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Reports a tap and a long press on a row of the list with the row's adapter position.
     */
    public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        /**
         * As an inner class it needs an enclosing adapter instance, written adapter.new
         * RecyclerTouchListener(...).
         */
        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes the detector's onTouchEvent report the up event of a
                    // tap as handled, which is what triggers onClick below.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    // A press between rows finds no child, and nothing is reported.
                    if (child != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // The && short-circuits, so touches outside any row never reach the detector.
            if (child != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Never intercepting leaves scrolling and the rows' own touch handling intact, and
            // onTouchEvent below is then never called for this listener.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
