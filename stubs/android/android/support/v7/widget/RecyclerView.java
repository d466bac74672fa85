// Stand-in for the support library's RecyclerView: only the members that the SDK calls, on a
// framework LinearLayout that shows one row per adapter item, without recycling.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A vertical list that creates and binds a holder for every item of its adapter.
 */
public class RecyclerView extends LinearLayout {

    public static final int NO_POSITION = -1;

    public RecyclerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Shows the adapter's rows in place of the ones shown before.
     */
    public void setAdapter(Adapter<?> adapter) {
        removeAllViews();
        showRows(adapter);
    }

    private <VH extends ViewHolder> void showRows(Adapter<VH> adapter) {
        for (int position = 0; position < adapter.getItemCount(); position++) {
            VH holder = adapter.onCreateViewHolder(this, 0);
            holder.mPosition = position;
            adapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }

    /**
     * The views of one row and the position of its item.
     */
    public abstract static class ViewHolder {

        public final View itemView;
        int mPosition = NO_POSITION;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mPosition;
        }
    }

    /**
     * Makes and binds the holders of a list's rows.
     */
    public abstract static class Adapter<VH extends ViewHolder> {

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }
}
