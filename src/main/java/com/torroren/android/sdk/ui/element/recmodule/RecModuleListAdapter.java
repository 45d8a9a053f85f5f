/*
 * Binds recording entries to list rows inside a recording fragment. The count and the items come
 * from the fragment's public items list, so the fragment owns the data. getView inflates a row and
 * fills in the id and app name, the time, the authentic text and the checkbox. One shared listener
 * maps a checkbox back to its entry through the row position stored as its tag, updates that entry
 * and asks the fragment to refresh its select-all state.
 */
package com.torroren.android.sdk.ui.element.recmodule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torroren.android.sdk.ui.fragments.RecordingModulFragment;

import java.util.ArrayList;

import unnamed.LayoutRes;
import unnamed.SdkLog;
import unnamed.ViewIds;

public class RecModuleListAdapter extends ArrayAdapter<RecModuleItem> {
    private static final int LAYOUT_ID = LayoutRes.recording_list_item;
    Context context;
    RecordingModulFragment recordingModulFragment;

    public RecModuleListAdapter(RecordingModulFragment recordingModulFragment, ArrayList<RecModuleItem> items) {
        super(recordingModulFragment.getActivity(), LAYOUT_ID, items);
        this.context = recordingModulFragment.getActivity();
        this.recordingModulFragment = recordingModulFragment;
    }


    @Override
    public int getCount() {
        return recordingModulFragment.items.size();
    }

    @Override
    public RecModuleItem getItem(int position) {
        return recordingModulFragment.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids equal positions, so an id names a slot rather than a particular recording.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RecModuleItem rowItem = getItem(position);

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(LayoutRes.recording_list_item, parent, false);

        // E.g. id 7 and app name "Cam" give "scan_id: 7   (Cam)".
        String scanFolder = "scan_id: " + Integer.toString(rowItem.getRecModuleId())+"   ("+rowItem.appName+")";

        final TextView textView = (TextView) view.findViewById(ViewIds.tvRecId);
        textView.setText(scanFolder);

        // Every "T" becomes a space, so a value shaped like yyyy-MM-ddTHH:mm:ss reads as a date
        // and a time; timeStamp must not be null here.
        String readableDate = rowItem.timeStamp.replace("T"," ");
        final TextView textViewTime = (TextView) view.findViewById(ViewIds.tvRecTime);
        textViewTime.setText(readableDate);

        final TextView textViewAuthentic = (TextView) view.findViewById(ViewIds.tvRecAuthentic);
        textViewAuthentic.setText(rowItem.authentic);

        final CheckBox cbCheck = (CheckBox) view.findViewById(ViewIds.cbRecItem);
        // The checked state is set before the listener is attached, so binding a row does not fire
        // onCheckedChanged and does not write back or call updateSelectAll.
        cbCheck.setChecked(rowItem.cbChecked);
        cbCheck.setOnCheckedChangeListener(myCheckChangeList);
        //die Position des View wird zum Tag der Checkbox gemacht, um diese dann im CheckChangeListener auswerten zu k#nnen
        cbCheck.setTag(position);

        return view;
    }

    CompoundButton.OnCheckedChangeListener myCheckChangeList = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Writing the state into the fragment's entry lets it outlive the row view, and the
            // fragment is then notified so its select-all control can follow.
            getItem((Integer) buttonView.getTag()).cbChecked = isChecked;
            SdkLog.debug("Item: " + getItem(((Integer) buttonView.getTag()).intValue()).getRecModuleId());
            recordingModulFragment.updateSelectAll();
        }
    };
}
