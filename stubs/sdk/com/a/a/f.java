/*
 * Stand-in for the swipe-menu ListView (obfuscated com.a.a.f), written for this project's callers:
 * every row gets a menu from the creator; swiping a row sideways (to the left for direction 1, to
 * the right for -1) reveals its menu, swiping back hides it, and a tap on a menu item calls the
 * listener with the adapter position, the menu and the item index.
 */
package com.a.a;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class f extends ListView {

    /** Menu item click listener; returning false closes the menu. */
    public interface a_2 {
        boolean a(int position, com.a.a.a_2 menu, int index);
    }

    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    private c_2 menuCreator;
    private a_2 menuItemClickListener;
    private int swipeDirection = DIRECTION_LEFT;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping;
    private SwipeRow openRow;

    public f(Context context) {
        this(context, null);
    }

    public f(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public f(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(c_2 creator) {
        menuCreator = creator;
    }

    public void setOnMenuItemClickListener(a_2 listener) {
        menuItemClickListener = listener;
    }

    public void setSwipeDirection(int direction) {
        swipeDirection = direction;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openRow = null;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > 2 * Math.abs(dy)) {
                    swiping = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    swiping = false;
                    onSwiped(event.getX() - downX);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void onSwiped(float dx) {
        int position = pointToPosition((int) downX, (int) downY);
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        if (!(child instanceof SwipeRow)) {
            return;
        }
        SwipeRow row = (SwipeRow) child;
        if (dx * swipeDirection < 0) {
            if (openRow != null && openRow != row) {
                openRow.showMenu(false);
            }
            row.showMenu(true);
            openRow = row;
        } else {
            row.showMenu(false);
            if (openRow == row) {
                openRow = null;
            }
        }
    }

    /** A row: the adapter's view and, hidden until swiped, its menu beside it. */
    private class SwipeRow extends LinearLayout {

        final com.a.a.a_2 menu = new com.a.a.a_2();
        final LinearLayout menuLayout;
        View contentView;
        int position;

        SwipeRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            if (menuCreator != null) {
                menuCreator.a(menu);
            }
            menuLayout = new LinearLayout(context);
            menuLayout.setOrientation(HORIZONTAL);
            menuLayout.setVisibility(GONE);
            for (int index = 0; index < menu.getItems().size(); index++) {
                menuLayout.addView(createItemView(context, menu.getItems().get(index), index));
            }
        }

        private View createItemView(Context context, d_2 item, final int index) {
            TextView view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setText(item.getTitle());
            view.setTextColor(item.getTitleColor());
            if (item.getTitleSize() > 0) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            view.setBackground(item.getBackground());
            view.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth() > 0 ? item.getWidth()
                    : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean keepOpen = menuItemClickListener != null
                            && menuItemClickListener.a(position, menu, index);
                    if (!keepOpen) {
                        showMenu(false);
                    }
                }
            });
            return view;
        }

        void setContent(View content) {
            if (contentView == content) {
                return;
            }
            removeAllViews();
            contentView = content;
            if (swipeDirection == DIRECTION_RIGHT) {
                addView(menuLayout);
            }
            addView(content, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            if (swipeDirection != DIRECTION_RIGHT) {
                addView(menuLayout);
            }
        }

        void showMenu(boolean show) {
            menuLayout.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /** Wraps the caller's adapter so that each of its views sits in a SwipeRow. */
    private class MenuAdapter extends BaseAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : new SwipeRow(parent.getContext());
            row.setContent(adapter.getView(position, row.contentView, row));
            row.position = position;
            row.showMenu(row == openRow);
            return row;
        }
    }
}
