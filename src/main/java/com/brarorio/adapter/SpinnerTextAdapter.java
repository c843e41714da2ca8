/*
 * Lets each subclass choose an item's text through getText. That text is written into the closed
 * spinner view and into each drop-down row after ArrayAdapter has built them.
 */
package com.brarorio.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter whose rows show one text of each item in the row layout's text view.
 */
public abstract class SpinnerTextAdapter<T> extends ArrayAdapter<T> {

    /**
     * The same id is passed to ArrayAdapter, which first fills that view with the item's toString.
     * setText then overwrites it with getText, so the row layout must contain a TextView with this
     * id.
     */
    private final int textViewId;

    public SpinnerTextAdapter(Context context, int resource, int textViewId, List<T> objects) {
        super(context, resource, textViewId, objects);
        this.textViewId = textViewId;
    }

    protected abstract String getText(T item);

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return setText(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return setText(super.getDropDownView(position, convertView, parent), position);
    }

    private View setText(View row, int position) {
        ((TextView) row.findViewById(textViewId)).setText(getText(getItem(position)));
        return row;
    }
}
