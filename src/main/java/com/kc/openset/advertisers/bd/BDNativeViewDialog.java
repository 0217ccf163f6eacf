/*
 * Shows a dialog with a grid of the ad SDK's dislike reasons. Tapping a reason reports its grid
 * position to the registered listener and closes the dialog; the close icon only closes it. The
 * grid reads names straight from the event list given to the constructor, so the reported position
 * indexes that same list. The listener must be set before an item can be tapped.
 */
package com.kc.openset.advertisers.bd;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.DislikeEvent;

import java.util.List;

public class BDNativeViewDialog extends AlertDialog implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Reasons shown in the grid, in display order; when null, the grid shows no items.
     */
    private final List<DislikeEvent> dislikeEvents;
    private OnDislikeItemClickListener onDislikeItemClickListener;

    /**
     * Clears the window background so only the layout's own drawing is visible; getWindow can
     * return null, hence the check.
     */
    protected BDNativeViewDialog(Context context, List<DislikeEvent> events) {
        super(context);
        dislikeEvents = events;
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Set only on the close icon in onCreate, so this closes the dialog without calling the
     * listener.
     */
    public void onClick(View view) {
        dismiss();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oset_bd_native_view_dialog);
        GridView gv = findViewById(R.id.gv);
        gv.setAdapter(new ItemAdapter());
        gv.setOnItemClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    /**
     * The grid maps items one to one, so position is also the index into dislikeEvents; the
     * listener runs before the dialog is dismissed.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        onDislikeItemClickListener.onItemClick(position);
        dismiss();
    }

    public void setOnDislikeItemClickListener(OnDislikeItemClickListener onDislikeItemClickListener) {
        this.onDislikeItemClickListener = onDislikeItemClickListener;
    }

    public interface OnDislikeItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Keeps the name view of a recycled cell so getView does not look it up again.
     */
    static class ViewHolder {
        TextView tvName;
    }

    class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (dislikeEvents != null) {
                return dislikeEvents.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the reason's name rather than the event itself, or an empty string when
            // there is no list.
            if (dislikeEvents != null) {
                return dislikeEvents.get(position).getDislikeName();
            }
            return "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // convertView is null when a cell is first built; later calls reuse a recycled cell
            // and the holder tagged on it.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.oset_bd_native_view_dialog_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tvName = convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvName.setText(dislikeEvents.get(position).getDislikeName());
            return convertView;
        }
    }
}
