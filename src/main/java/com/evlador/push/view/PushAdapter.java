/*
 * Feeds a list of pushes to an UltimateRecyclerView, showing each push's content and author. A tap
 * opens DetailActivity with the push as JSON. A long press reports the push id and position to an
 * optional listener. The adapter adds to and clears the very list it was given, so the caller's
 * list changes too.
 */
package com.evlador.push.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlador.push.R;
import com.evlador.push.activitys.DetailActivity;
import com.evlador.push.model.Push;
import com.evlador.push.utils.Global;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

public class PushAdapter extends UltimateViewAdapter<PushAdapter.PushViewHolder> {
    List<Push> dataList;
    Object mParent;
    PushItemClickListener mLongClickListener;

    public PushAdapter(Object parent, List<Push> dataList, int type) {
        this.dataList = dataList;
        mParent = parent;
    }

    public void setOnItemLongClickListener(PushItemClickListener listener) {
        mLongClickListener = listener;
    }

    @Override
    public PushViewHolder getViewHolder(View view) {
        // Holders made here skip the view lookups and listeners, so their text fields stay null.
        return new PushViewHolder(view, mParent, true);
    }

    @Override
    public PushViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.push_list_item, viewGroup, false);
        return new PushViewHolder(v, mParent, false);
    }

    @Override
    public int getAdapterItemCount() {
        return dataList.size();
    }

    @Override
    public long generateHeaderId(int i) {
        // Every row shares header id 0, and no header holder is ever created.
        return 0;
    }

    @Override
    public void onBindViewHolder(PushViewHolder holder, int position) {
        // Positions at or past the end of the data are left unbound.
        if (position < dataList.size()) {
            Push push = dataList.get(position);
            holder.contentText.setText(push.content);
            holder.nameText.setText(push.user);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }

    public void append(Push[] items) {
        int pos = dataList.size();
        for (Push item : items) {
            dataList.add(item);
        }
        // Only the new range is notified: 20 items plus 5 appended reports an insert at 20 of
        // count 5.
        notifyItemRangeInserted(pos, items.length);
    }

    public void clear() {
        clear(dataList);
    }

    public class PushViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView contentText;
        public TextView nameText;

        public PushViewHolder(View itemView, Object parent, boolean firstInstance) {
            super(itemView, parent);
            if (!firstInstance) {
                contentText = (TextView) itemView.findViewById(R.id.content);
                nameText = (TextView) itemView.findViewById(R.id.name);
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), DetailActivity.class);
            // The whole push, comments included, is serialized with the shared Gson under
            // push_extra.
            intent.putExtra("push_extra", Global.getGson().toJson(dataList.get(getAdapterPosition())));
            v.getContext().startActivity(intent);
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            if (mLongClickListener != null) {
                mLongClickListener.onItemLongClick(v, dataList.get(position).id, position);
            }
            // Returning true consumes the press, so no click follows a long press.
            return true;
        }
    }
}
