/*
 * Feeds an ExpandableListView from a list of Category objects: each chapter is a group row, and
 * its children are CheckedTextView rows. The adapter holds no selection state of its own. Both
 * kinds of row read the chapter's selection each time they are bound, so a caller changes a
 * selection and then has the list redraw. Group ids are group positions and child ids are child
 * positions.
 */
package minefen.mediwellipatient;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The symptom chapters and, under each, its symptoms. A chapter's row carries the chapter's name
 * as its tag, so that symptomsActivity finds it to show the selection.
 */
public class SettingsListAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    private final ArrayList<Category> categories;

    public SettingsListAdapter(Context context, ArrayList<Category> categories, ExpandableListView categoriesList) {
        this.inflater = LayoutInflater.from(context);
        // The caller's list is kept, not copied, so changes to it show once the list redraws.
        this.categories = categories;
    }

    @Override
    public int getGroupCount() {
        return this.categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.categories.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.categories.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.categories.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across chapters; only the group position tells two children apart.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Category category = this.categories.get(groupPosition);
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.list_item_group, parent, false);
        }
        // The tag is set on every bind, so a recycled row carries the new chapter's name and not
        // the old one. An empty selection shows a blank line instead of the selection's own empty
        // text.
        convertView.setTag(category.name);
        ((TextView) convertView.findViewById(R.id.list_item_text_group)).setText(category.name);
        ((TextView) convertView.findViewById(R.id.list_item_text_subscriptions)).setText(category.selection.isEmpty() ? "" : category.selection.toString());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Category category = this.categories.get(groupPosition);
        // Reuses the recycled child row when the list passes one, and inflates a new row only
        // otherwise.
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView : this.inflater.inflate(R.layout.list_item_child, parent, false));
        String name = category.children.get(childPosition).name;
        view.setText(name);
        // A recycled row shows the chapter's selection, not the row it was before.
        view.setChecked(category.selection.contains(name));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every symptom row can be tapped, so child clicks reach the list's listener.
        return true;
    }
}
