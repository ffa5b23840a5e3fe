package com.yyydjk.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the DropDownMenu library's DropDownMenu: a bar of tabs above a container that holds
 * the content view, a dim mask and one popup view per tab. Tapping a tab opens its popup over the
 * content; tapping the same tab again or the mask closes it. While closed, only the tab bar takes
 * touches, so views laid out below the menu stay usable.
 */
public class DropDownMenu extends LinearLayout {
    private static final int TAB_COLOR = Color.DKGRAY;
    private static final int TAB_SELECTED_COLOR = Color.rgb(0x19, 0x76, 0xd2);

    private final LinearLayout tabBar;
    private final FrameLayout container;
    private final View mask;
    private final List<TextView> tabs = new ArrayList<>();
    private List<View> popupViews = new ArrayList<>();
    private OnCloseMenuListener onCloseMenuListener;
    /** Index of the tab last opened; setTabText writes to it. */
    private int currentTab;
    private boolean showing;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabBar = new LinearLayout(context);
        tabBar.setBackgroundColor(Color.WHITE);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        container = new FrameLayout(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mask = new View(context);
        mask.setBackgroundColor(0x88888888);
        mask.setVisibility(GONE);
        mask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        this.popupViews = popupViews;
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabTexts.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setTextColor(TAB_COLOR);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(position);
                }
            });
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabs.add(tab);
        }
        container.addView(contentView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(mask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (View popup : popupViews) {
            popup.setVisibility(GONE);
            popup.setClickable(true);
            container.addView(popup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Opens the popup of the tapped tab, or closes it when it is the one already open. */
    private void switchMenu(int position) {
        if (showing && position == currentTab) {
            closeMenu();
            return;
        }
        closeMenu();
        currentTab = position;
        showing = true;
        tabs.get(position).setTextColor(TAB_SELECTED_COLOR);
        mask.setVisibility(VISIBLE);
        popupViews.get(position).setVisibility(VISIBLE);
    }

    public void setTabText(String text) {
        tabs.get(currentTab).setText(text);
    }

    public void closeMenu() {
        if (!showing) {
            return;
        }
        showing = false;
        tabs.get(currentTab).setTextColor(TAB_COLOR);
        mask.setVisibility(GONE);
        popupViews.get(currentTab).setVisibility(GONE);
        if (onCloseMenuListener != null) {
            onCloseMenuListener.onCloseMenu(currentTab);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void setOnCloseMenuListener(OnCloseMenuListener onCloseMenuListener) {
        this.onCloseMenuListener = onCloseMenuListener;
    }
}
