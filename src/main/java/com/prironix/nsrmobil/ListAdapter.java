/*
 * Binds the inbox JSONArray to list rows, showing for each entry its time, a title picked by type
 * and a shortened HTML message. Positions index data directly, and getItem and getItemId both
 * return the position rather than the stored object.
 */
package com.prironix.nsrmobil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListAdapter extends BaseAdapter {
    public JSONArray data;
    Context mContext;
    private static LayoutInflater inflater = null;

    public ListAdapter(Activity a, JSONArray data, Context c) {
        this.data = data;
        inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext=c;
    }

    public int getCount() {
        return data.length();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SimpleDateFormat")
	public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.listrow, null);

        TextView title = vi.findViewById(R.id.rowTitle);
        TextView text = vi.findViewById(R.id.rowText);
        TextView time = vi.findViewById(R.id.rowTime);
        
        try {
        	JSONObject item = data.getJSONObject(position);
        	
            // db_time is in seconds and Date wants milliseconds, so 60 becomes 60000. The text is
            // formatted in the device's default time zone.
            Date d = new Date(item.getLong("db_time")*1000);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            time.setText(sdf.format(d));
            
            String tmptitle="";
            // Types 1 and 11, 2 and 12, and 3 and 13 share a title; any other type leaves the
            // title empty.
            switch (item.getInt("db_type")){
            	case 1: tmptitle = vi.getResources().getString(R.string.list_mode1); break;
            	case 11: tmptitle = vi.getResources().getString(R.string.list_mode1); break;
            	case 2: tmptitle = vi.getResources().getString(R.string.list_mode2); break;
            	case 12: tmptitle = vi.getResources().getString(R.string.list_mode2); break;
            	case 3: tmptitle = vi.getResources().getString(R.string.list_mode3); break;
            	case 13: tmptitle = vi.getResources().getString(R.string.list_mode3); break;
            }
            
            String message = item.getString("db_message");
	        // Shorten long messages to about 100 characters at word boundaries
	        if (message.length()>100){
	        	String[] words = message.split(" ");
	        	message="";
				// Words are added, each with a leading space, while the built text is still under
				// 100 characters, so the word that crosses the limit is kept. For example, thirty
				// 10-letter words give 10 words and 110 characters.
				for (String single : words) {
					if(message.length()<100){
		            	message +=" "+single;
					}
		        }
	            // Strips a tag cut off at the end, such as a final word "<span", so Html.fromHtml
	            // does not get an unclosed tag; then "..." is added.
	            message = message.replaceAll("<[^>]+[^>]$", "") + "...";
	        }
	        
            title.setText(tmptitle);
            text.setText(Html.fromHtml(message));
			
			
        }catch (JSONException e) {
            e.printStackTrace();
        }

        return vi;
    }
}
