/*
 * Binds the home screen's bottom tab bar from a list of MainBarList items. Each row shows an icon
 * and a title, both marked selected when the item's type matches selectedType, plus a red dot that
 * only the type "8" row can show. setSelection and setRedDot change state and rebind every row. A
 * click on the already selected tab calls onScrollTop on the listener; a click on any other tab
 * calls onItemClick with the row's position.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisavan.bean.MainBarList;
import com.cloudquestionbank_maccounting.R;

import java.util.List;

/**
 * 首页底部导航：每个标签一项，标记选中的类型
 */
public class MainBarAdapter extends RecyclerView.Adapter<MainBarAdapter.ViewHolder> {
    /**
     * Tab type of the selected item. It is compared as a string with MainBarList.getType, so 8
     * matches "8".
     */
    private int selectedType;
    private final Context context;
    /**
     * Held by reference, not copied, so a caller that changes this list must notify the adapter
     * itself.
     */
    private final List<MainBarList> list;
    private boolean redDot;
    private OnItemClickListener listener;

    public MainBarAdapter(int selectedType, Context context, List<MainBarList> list, int templateId, boolean isShowChange, boolean isReLoad) {
        this.selectedType = selectedType;
        this.context = context;
        this.list = list;
    }

    public void setSelection(int type) {
        selectedType = type;
        notifyDataSetChanged();
    }

    /**
     * 题库标签（类型 8）上的红点
     */
    public void setRedDot(boolean redDot) {
        this.redDot = redDot;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_main_bar, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MainBarList item = list.get(position);
        // Example: selectedType 8 and item type "8" give selected true, so the icon and title
        // switch to their selected state.
        boolean selected = String.valueOf(selectedType).equals(item.getType());
        // An iconRes of 0 means the item has no icon of its own, so the study selector drawable is
        // used instead.
        holder.icon.setImageResource(item.getIconRes() != 0 ? item.getIconRes() : R.drawable.main_icon_study_selector);
        holder.icon.setSelected(selected);
        holder.title.setText(item.getTitle());
        holder.title.setSelected(selected);
        holder.redDot.setVisibility(redDot && "8".equals(item.getType()) ? View.VISIBLE : View.GONE);
        // selected is captured at bind time. It stays current because setSelection and setRedDot
        // rebind all rows.
        holder.itemView.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            if (selected) {
                listener.onScrollTop(v);
            } else {
                // getAdapterPosition gives the row's current position, which can differ from the
                // position it was bound at if the list changed.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final View redDot;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.bar_icon_iv);
            title = itemView.findViewById(R.id.bar_title_tv);
            redDot = itemView.findViewById(R.id.bar_red_dot);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onScrollTop(View view);
    }
}
