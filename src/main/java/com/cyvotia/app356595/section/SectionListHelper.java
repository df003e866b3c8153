/*
 * Connects the screen's section list view to a new SectionAdapter and the given click handler,
 * keeping the adapter in a static field that each call replaces.
 */
package com.cyvotia.app356595.section;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app356595.R;

public final class SectionListHelper {

	private static SectionAdapter adapter = null;
	
	public static final void setupSectionList(Activity activity, SectionClickHandler sectionSelectListener) {

		ListView list = (ListView) activity.findViewById(R.id.section_list);
		
        adapter = new SectionAdapter(activity);
        list.setAdapter(adapter);
        list.setOnItemClickListener(sectionSelectListener);
	}
	
}
