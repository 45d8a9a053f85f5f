/*
 * Binds the recording fragment's scanItems list to list rows, each showing id, app name, timestamp
 * and authentic text next to a checkbox. The count and item lookups read the fragment's scanItems
 * field on every call, so that list is the one the rows reflect. Each row's checkbox stores its
 * position as a tag. One shared listener uses that tag to write the checked state back into the
 * item and then asks the fragment to refresh its select-all state.
 */
package com.torroren.android.sdk.ui.elements.recmodule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torroren.android.sdk.ui.fragments.RecordingModuleFragment;

import java.util.ArrayList;

import unnamed.LayoutRes;
import unnamed.SdkLog;
import unnamed.ViewIds;

/**
 * RecModule ListAdapter
 *  - Handles a list of "scan items"
 *  - An Item contains an id and some other information about the content (e.g. creation date, name...)
 *  - Directly handles click events of the checkboxes
 */
public class RecModuleListAdapter extends ArrayAdapter<RecModuleItem> {
    Context context;
    RecordingModuleFragment recordingModuleFragment;
    private static final int LAYOUT_ID = LayoutRes.recording_list_item;

    public RecModuleListAdapter(RecordingModuleFragment recordingModuleFragment, ArrayList<RecModuleItem> scanItems) {
        super(recordingModuleFragment.getActivity(), LAYOUT_ID, scanItems);
        this.context = recordingModuleFragment.getActivity();
        this.recordingModuleFragment = recordingModuleFragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no row arrives with
        // an earlier listener or tag already attached.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutRes.recording_list_item, parent, false);
        handleTextTexts(view, position);
        handleCheckboxText(view, position);
        return view;
    }

    private void handleTextTexts(View view, int pos){
        RecModuleItem item = getItem(pos);
        TextView tvRecId = (TextView) view.findViewById(ViewIds.tvRecId);
        tvRecId.setText("scan_id: " + Integer.toString(item.getRecModuleId()) + "   (" + item.appName + ")");

        String timeStamp = item.timeStamp;
        // Every "T" in the string becomes a space, so a date and time joined by T read as two
        // words; a null timeStamp throws here.
        timeStamp = timeStamp.replace("T", " ");
        TextView tvRecTime = (TextView) view.findViewById(ViewIds.tvRecTime);
        tvRecTime.setText(timeStamp);

        TextView tvRecAuthentic = (TextView) view.findViewById(ViewIds.tvRecAuthentic);
        tvRecAuthentic.setText(item.authentic);


    }

    private void handleCheckboxText(View view, int pos){
        RecModuleItem item = getItem(pos);
        CheckBox cbRecItem = (CheckBox) view.findViewById(ViewIds.cbRecItem);
        // The checked state is set before the listener is attached, so restoring it does not fire
        // onCheckedChanged or call back into the fragment.
        cbRecItem.setChecked(item.cbChecked);
        cbRecItem.setOnCheckedChangeListener(cbBoxChangeList);
        // The listener looks up the item through this tag, so it must be the same position getItem
        // indexes into the fragment's list.
        cbRecItem.setTag(pos);
    }

    @Override
    public int getCount() {
        return this.recordingModuleFragment.scanItems.size();
    }

    @Override
    public RecModuleItem getItem(int position) {
        return this.recordingModuleFragment.scanItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id refers to a different item once the list is reordered
        // or shrunk.
        return position;
    }

    //Handles the click on a checkbox
    CompoundButton.OnCheckedChangeListener cbBoxChangeList = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The same listener instance serves every row; the row is told apart only by the
            // Integer position tag set in handleCheckboxText.
            RecModuleItem item = getItem((Integer)buttonView.getTag());
            item.cbChecked = isChecked;
            SdkLog.debug("Item: " + getItem((Integer)buttonView.getTag()).getRecModuleId());
            // This runs after the item is updated, so the fragment sees the new checked value when
            // it recomputes the select-all state.
            recordingModuleFragment.updateSelectAllState();
        }
    };
}
