/*
 * Keeps two lists over the same items plus a set of expanded header objects. allItems is the full
 * flat list given to setItems, and visibleItems is the rows RecyclerView shows. setItems rebuilds
 * visibleItems from allItems and the expanded set. A header tap in HeaderViewHolder calls
 * toggleExpandedItems, whose expandItems or collapseItems edit visibleItems in place and send
 * range notifications; the holder then restyles itself. removeItemAt deletes from both lists.
 * Subclasses supply onCreateViewHolder and onBindViewHolder, and HeaderViewHolder.bind restyles a
 * header from the expanded set. setItems must run before any method that indexes visibleItems.
 */
package com.lanralio.dhsnack.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * RecyclerView adapter over a flat list in which each header (item type TYPE_HEADER) is followed
 * by its sub items. Groups start collapsed: visibleItems holds the headers plus the sub items of
 * the expanded headers, in list order.
 */
public abstract class ExpandableRecyclerAdapter<T extends ExpandableRecyclerAdapter.ListItem>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * ItemType value that marks a header; any other value is treated as a sub item of the nearest
     * header above it in allItems.
     */
    public static final int TYPE_HEADER = 1000;

    /**
     * Milliseconds the arrow takes to turn after a tap.
     */
    private static final int ARROW_ROTATION_DURATION = 150;

    protected Context mContext;
    protected List<T> allItems = new ArrayList<T>();
    /**
     * Null until setItems runs, which getItemCount reports as zero rows.
     */
    protected List<T> visibleItems;
    /**
     * Holds header objects rather than positions, so a group stays expanded across setItems as
     * long as its header is in the new list; membership uses the items' equals and hashCode.
     */
    private Set<T> mExpandedHeaders = new HashSet<T>();

    public ExpandableRecyclerAdapter(Context context) {
        mContext = context;
    }

    /**
     * ItemType is also returned as the RecyclerView view type, so subclasses can choose a row
     * layout from it.
     */
    public static class ListItem {
        public int ItemType;

        public ListItem(int itemType) {
            ItemType = itemType;
        }
    }

    /**
     * Not attached (false) because RecyclerView adds the row itself; the parent is still passed so
     * its layout params apply.
     */
    protected View inflate(int resourceID, ViewGroup viewGroup) {
        return LayoutInflater.from(mContext).inflate(resourceID, viewGroup, false);
    }

    /**
     * Header row. A null view or zero value leaves that part of the header unchanged; with no arrow
     * resources the arrow is rotated instead, pointing up while the group is expanded.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private Drawable expandedBackground;
        private Drawable collapsedBackground;
        private TextView title;
        private int expandedTextColor;
        private int collapsedTextColor;
        private int expandedArrowRes;
        private int collapsedArrowRes;
        private ImageView arrow;
        /**
         * Optional, set through setHeaderDivider; hidden while the group is expanded and shown
         * while it is collapsed.
         */
        private View headerDivider;

        public HeaderViewHolder(View view, Drawable expandedBackground, Drawable collapsedBackground,
                                TextView title, int expandedTextColor, int collapsedTextColor,
                                int expandedArrowRes, int collapsedArrowRes, ImageView arrow) {
            super(view);
            this.expandedBackground = expandedBackground;
            this.collapsedBackground = collapsedBackground;
            this.title = title;
            this.expandedTextColor = expandedTextColor;
            this.collapsedTextColor = collapsedTextColor;
            this.expandedArrowRes = expandedArrowRes;
            this.collapsedArrowRes = collapsedArrowRes;
            this.arrow = arrow;

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder being removed or not yet laid out gives NO_POSITION; the tap is
                    // then ignored.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // Toggling first lets isExpanded below read the new state; the header
                        // keeps its position because rows are only inserted or removed after it.
                        toggleExpandedItems(position);
                        showState(isExpanded(position), true);
                    }
                }
            });
        }

        public void setHeaderDivider(View headerDivider) {
            this.headerDivider = headerDivider;
        }

        /**
         * Applies the stored state without animation, so a recycled holder doesn't replay an arrow
         * turn from another row.
         */
        public void bind(int position) {
            showState(isExpanded(position), false);
        }

        private void showState(boolean expanded, boolean animate) {
            Drawable background = expanded ? expandedBackground : collapsedBackground;
            if (background != null) {
                itemView.setBackground(background);
            }
            int textColor = expanded ? expandedTextColor : collapsedTextColor;
            if (title != null && textColor != 0) {
                title.setTextColor(textColor);
            }
            if (headerDivider != null) {
                headerDivider.setVisibility(expanded ? View.GONE : View.VISIBLE);
            }
            if (arrow != null) {
                int arrowRes = expanded ? expandedArrowRes : collapsedArrowRes;
                if (arrowRes != 0) {
                    arrow.setImageResource(arrowRes);
                } else {
                    float rotation = expanded ? 180f : 0f;
                    // Cancelling first keeps a rotation still running from an earlier tap from
                    // overriding the angle set below when the row is rebound.
                    arrow.animate().cancel();
                    if (animate) {
                        arrow.animate().rotation(rotation).setDuration(ARROW_ROTATION_DURATION).start();
                    } else {
                        arrow.setRotation(rotation);
                    }
                }
            }
        }
    }

    /**
     * The caller's list itself becomes allItems, so removeItemAt later changes that list. Example:
     * [H1, a, b, H2, c] with only H1 expanded gives visibleItems [H1, a, b, H2].
     */
    public void setItems(List<T> items) {
        allItems = items;
        // Drops expanded headers that aren't in the new list, so the set holds no stale items.
        mExpandedHeaders.retainAll(items);
        visibleItems = new ArrayList<T>();
        for (int i = 0; i < allItems.size(); i++) {
            T item = allItems.get(i);
            // Sub items placed before the first header have no header (headerOf gives null) and
            // are never shown.
            if (item.ItemType == TYPE_HEADER || mExpandedHeaders.contains(headerOf(i))) {
                visibleItems.add(item);
            }
        }
        // A full refresh, since any number of positions may have moved.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return visibleItems == null ? 0 : visibleItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return visibleItems.get(position).ItemType;
    }

    /**
     * True only for a header in the expanded set; sub item rows give false.
     */
    public boolean isExpanded(int position) {
        return mExpandedHeaders.contains(visibleItems.get(position));
    }

    public void toggleExpandedItems(int position) {
        if (isExpanded(position)) {
            collapseItems(position);
        } else {
            expandItems(position);
        }
    }

    /**
     * Inserts the header's sub items right below the visible header at position.
     */
    public void expandItems(int position) {
        T header = visibleItems.get(position);
        // Sub item rows are ignored, and add returns false for a header already expanded, so a
        // repeated call inserts nothing twice.
        if (header.ItemType != TYPE_HEADER || !mExpandedHeaders.add(header)) {
            return;
        }
        int count = 0;
        // Copies the run of sub items after the header in allItems, up to the next header or the
        // end. Example: allItems [H1, a, b, H2] with H1 at position 0 inserts a at 1 and b at 2,
        // then notifies 2 items from position 1.
        for (int i = allItems.indexOf(header) + 1; i < allItems.size() && allItems.get(i).ItemType != TYPE_HEADER; i++) {
            count++;
            visibleItems.add(position + count, allItems.get(i));
        }
        notifyItemRangeInserted(position + 1, count);
    }

    /**
     * Removes the sub items shown below the visible header at position.
     */
    public void collapseItems(int position) {
        T header = visibleItems.get(position);
        // Returns early for rows not in the expanded set, which covers sub items and collapsed
        // headers.
        if (!mExpandedHeaders.remove(header)) {
            return;
        }
        int count = 0;
        // Removes the visible rows after the header up to the next header or the end of the list.
        while (position + 1 < visibleItems.size() && visibleItems.get(position + 1).ItemType != TYPE_HEADER) {
            visibleItems.remove(position + 1);
            count++;
        }
        notifyItemRangeRemoved(position + 1, count);
    }

    /**
     * Removes the item at index in the full list. In "FavoriteFragment" a header left without sub
     * items is removed as well.
     */
    protected void removeItemAt(int index, String fragmentName) {
        T item = allItems.get(index);
        // The header is looked up before the removal, while index still points at the item.
        T header = item.ItemType == TYPE_HEADER ? null : headerOf(index);
        allItems.remove(index);
        // A notification is sent only if the item was on screen; a sub item of a collapsed group
        // changes allItems alone.
        removeVisible(item);

        if (header != null && "FavoriteFragment".equals(fragmentName)) {
            int headerIndex = allItems.indexOf(header);
            // The header is empty when it is last in the list or directly followed by another
            // header. Example: removing c from [H1, a, H2, c] leaves H2 at index 2 with nothing
            // after it, so H2 goes too.
            if (headerIndex + 1 >= allItems.size() || allItems.get(headerIndex + 1).ItemType == TYPE_HEADER) {
                allItems.remove(headerIndex);
                // Also forgets its expanded state, so the set keeps no removed header.
                mExpandedHeaders.remove(header);
                removeVisible(header);
            }
        }
    }

    private void removeVisible(T item) {
        // Looked up by equals, so the first equal visible item is the one removed.
        int position = visibleItems.indexOf(item);
        if (position >= 0) {
            visibleItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Walks back from index to the nearest header. A header's own index returns that header, and
     * null means no header comes before it.
     */
    private T headerOf(int index) {
        for (int i = index; i >= 0; i--) {
            if (allItems.get(i).ItemType == TYPE_HEADER) {
                return allItems.get(i);
            }
        }
        return null;
    }
}
