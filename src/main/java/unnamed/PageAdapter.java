/*
 * Flattens a list of sections into one row list. Each section takes one title row and then one row
 * per entry. getItemCount, getItemViewType and onBindViewHolder all walk the sections in the same
 * order to map a position back to its section and entry. Choosing an entry calls that section's
 * open.
 */
package unnamed;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the sections of the page list, each title followed by its entries.
 */
public class PageAdapter extends RecyclerView.Adapter<PageAdapter.RowHolder> {

    private final List<PageSection> sections = new ArrayList<>();

    /**
     * Adding a section changes the count and shifts no earlier rows, but the whole list is
     * redrawn.
     */
    public void addSection(PageSection section) {
        sections.add(section);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, sections with 2 and 1 entries give 3 + 2 = 5 rows. Positions 0 and 3 are
        // titles, and 1, 2 and 4 are entries.
        int count = 0;
        for (PageSection section : sections) {
            count += 1 + section.items.size();
        }
        return count;
    }

    /** 0 for a section title, 1 for an entry. */
    @Override
    public int getItemViewType(int position) {
        for (PageSection section : sections) {
            if (position == 0) {
                return 0;
            }
            // Position 3 in that example becomes 3 - 3 = 0, which is not negative, so the next
            // section sees 0 and returns its title. Position 2 becomes -1, which makes it an
            // entry.
            position -= 1 + section.items.size();
            if (position < 0) {
                return 1;
            }
        }
        return 1;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        // 12 dp is converted to pixels with the display density, so the padding looks the same on
        // every screen.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (viewType == 0) {
            row.setTypeface(null, Typeface.BOLD);
        }
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        for (final PageSection section : sections) {
            if (position == 0) {
                holder.text.setText(section.title);
                // Holders are recycled, so a title row must drop any listener an entry row left on
                // it.
                holder.text.setOnClickListener(null);
                return;
            }
            position -= 1;
            if (position < section.items.size()) {
                final PageItem item = section.items.get(position);
                holder.text.setText(item.name);
                holder.text.setOnClickListener(v -> section.open(item));
                return;
            }
            position -= section.items.size();
        }
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView text;

        RowHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
