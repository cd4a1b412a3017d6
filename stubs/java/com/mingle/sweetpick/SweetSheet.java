// Stand-in for SweetSheet (the library is not served): shows the items of a menu resource in a
// sheet at the bottom of the given RelativeLayout over a dimmed background, and tells the
// listener which item was chosen; the sheet closes when the listener returns true.
package com.mingle.sweetpick;

import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import com.mingle.entity.MenuEntity;

import java.util.ArrayList;
import java.util.List;

public class SweetSheet {
    public interface OnMenuItemClickListener {
        boolean onItemClick(int position, MenuEntity menuEntity);
    }

    private final RelativeLayout parent;
    private final List<MenuEntity> menuEntities = new ArrayList<>();
    private ViewPagerDelegate delegate;
    private DimEffect effect;
    private OnMenuItemClickListener listener;
    private FrameLayout sheet;

    public SweetSheet(RelativeLayout parent) {
        this.parent = parent;
    }

    public void setMenuList(int menuRes) {
        PopupMenu popup = new PopupMenu(parent.getContext(), parent);
        popup.inflate(menuRes);
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuEntity entity = new MenuEntity();
            entity.title = menu.getItem(i).getTitle();
            menuEntities.add(entity);
        }
    }

    public void setDelegate(ViewPagerDelegate delegate) {
        this.delegate = delegate;
    }

    public void setBackgroundEffect(DimEffect effect) {
        this.effect = effect;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public boolean isShow() {
        return sheet != null && sheet.getParent() != null;
    }

    /**
     * Showing and closing happen at once here, by adding the sheet to the parent as its last child
     * or removing it, while SweetSheet animates both.
     */
    public void toggle() {
        if (isShow()) {
            parent.removeView(sheet);
            return;
        }
        sheet = new FrameLayout(parent.getContext());
        effect.effect(sheet);
        sheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        sheet.addView(delegate.createView(parent.getContext(), menuEntities, this), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        parent.addView(sheet, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    void onItemClick(int position) {
        if (listener.onItemClick(position, menuEntities.get(position)) && isShow()) {
            toggle();
        }
    }
}
