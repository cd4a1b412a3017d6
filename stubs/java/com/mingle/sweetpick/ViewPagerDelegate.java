// Stand-in for SweetSheet's class of this name (the library is not served):
// lays the menu out in rows of numColumns items, in a sheet contentHeight dp high.
package com.mingle.sweetpick;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.mingle.entity.MenuEntity;

import java.util.List;

public class ViewPagerDelegate {
    private final int numColumns;
    private final int contentHeight;

    public ViewPagerDelegate(int numColumns, int contentHeight) {
        this.numColumns = numColumns;
        this.contentHeight = contentHeight;
    }

    /**
     * All items go into one grid in this stub, with no paging, unlike the library's
     * ViewPagerDelegate, which spreads the items over the pages of a pager.
     */
    View createView(Context context, List<MenuEntity> menuEntities, final SweetSheet sheet) {
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(numColumns);
        grid.setBackgroundColor(0xffffffff);
        grid.setMinimumHeight((int) (contentHeight * context.getResources().getDisplayMetrics().density));
        for (int i = 0; i < menuEntities.size(); i++) {
            final int position = i;
            TextView item = new TextView(context);
            item.setText(menuEntities.get(i).title);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sheet.onItemClick(position);
                }
            });
            item.setPadding(0, 32, 0, 32);
            grid.addView(item, context.getResources().getDisplayMetrics().widthPixels / numColumns, GridLayout.LayoutParams.WRAP_CONTENT);
        }
        return grid;
    }
}
