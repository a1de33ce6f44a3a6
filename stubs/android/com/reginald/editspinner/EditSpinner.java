/*
 * Stand-in for the EditSpinner library widget (not served by any registry here), written for
 * this project from its callers: an editable text field whose tap opens a drop-down list of its
 * adapter's items. Choosing an item puts the item's converted text into the field and then calls
 * the item-click listener.
 */
package com.reginald.editspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

public class EditSpinner extends EditText {

    public interface ItemConverter {
        String convertItemToString(Object item);
    }

    public interface OnShowListener {
        void onShow();
    }

    private final ListPopupWindow popup;
    private ListAdapter adapter;
    private ItemConverter itemConverter;
    private OnShowListener onShowListener;
    private AdapterView.OnItemClickListener onItemClickListener;

    public EditSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        popup = new ListPopupWindow(context);
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
                popup.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        popup.setAdapter(adapter);
    }

    public void setItemConverter(ItemConverter itemConverter) {
        this.itemConverter = itemConverter;
    }

    public void setOnShowListener(OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDropDownDrawableSpacing(int spacing) {
        setCompoundDrawablePadding(spacing);
    }

    /** Puts the text of the adapter's item at that position into the field. */
    public void selectItem(int position) {
        Object item = adapter.getItem(position);
        setText(itemConverter != null ? itemConverter.convertItemToString(item) : String.valueOf(item));
    }

    private void showDropDown() {
        if (adapter == null || adapter.isEmpty()) {
            return;
        }
        popup.show();
        if (onShowListener != null) {
            onShowListener.onShow();
        }
    }
}
