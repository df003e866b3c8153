/*
 * Feeds the section list one row per configured module, showing its name and an icon read from the
 * app's assets. The modules are copied into a list once, when the adapter is built, and rows are
 * read by position. SectionClickHandler builds its own copy from the same module map and looks up
 * taps by the same position, so both copies must list the modules in the same order.
 */
package com.cyvotia.app356595.section;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app356595.AppContext;
import com.cyvotia.app356595.R;
import com.cyvotia.app356595.config.ModuleInfo;
import com.cyvotia.app356595.log.ErrorReporter;
import com.cyvotia.app356595.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class SectionAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private Activity activity;
    
    private List sections;

    public SectionAdapter(Activity activity) {
    	this.activity = activity;
        inflater = LayoutInflater.from(activity);
        // The copy makes modules readable by index, and later additions or removals in the config
        // map do not reach it.
        sections = new ArrayList(AppContext.getInstance().getConfigModule().getAppConfig().getModules().values());
    }
    
    
	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
        return sections.size();
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int position) {
		return sections.get(position);
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int position) {
        // The position serves as the id because modules carry no ids here.
        return position;
	}

	/**
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A row is inflated only when no recycled view is offered, and its child views are found
        // once and kept in the tag so recycled rows skip the lookups.
        if (convertView == null) {
            view = inflater.inflate(R.layout.section_entry, null);

            holder = new ViewHolder();
            holder.icon = (ImageView)view.findViewById(R.id.sectionIcon);
            holder.title = (TextView)view.findViewById(R.id.sectionName);

            view.setTag(holder);
            
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        
        ModuleInfo module = (ModuleInfo) sections.get(position);
        
        holder.title.setText(module.getName());
        
        // Without an icon name the image is cleared, so a recycled row keeps no earlier
        // section's icon.
        if (module.getIcon() == null) {
        	holder.icon.setImageDrawable(null);
        } else {
        	// Icons live under tabbar_images in the assets, e.g. an icon of "home.png" opens
        	// "tabbar_images/home.png".
        	String filename = "tabbar_images/" + module.getIcon();
	    	InputStream is = null;
    		try {
    			
    			is = activity.getAssets().open(filename);
    			// decodeStream gives null for data it cannot decode, which leaves the image empty.
    			Bitmap iconImage = BitmapFactory.decodeStream(is);
    			holder.icon.setImageBitmap(iconImage);
    			
            } catch (IOException e) {
        		ErrorReporter.report(e);
            } finally {
				// The stream is closed on both paths, and it stays null when open failed, so there
				// is nothing to close then.
				if (is != null) {
					try {
						is.close();
					} catch(IOException e) {
						ErrorReporter.report(e);
					}
				}
			}
        }


        view.setTag(holder);

        return view;
	}

}
