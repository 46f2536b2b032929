/*
 * Binds a list of string maps to the rows of the main list and picks each row's look from its "id"
 * entry. Rows with id "HEADER" get a freshly inflated header layout that shows only the title.
 * Every other row uses the item layout and reuses recycled views through a ViewHolder kept in the
 * view's tag. "favorites" rows show a fixed star, "ma_va_shoma" and "ads" rows show an unread
 * count from Utilities, and the rest load an icon drawable by name.
 */
package co.eldaza.asriran.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.eldaza.asriran.R;
import co.eldaza.asriran.utilities.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

public class MainListAdapter extends BaseAdapter {

    /**
     * The caller's list is stored as is, not copied. Each map needs "id" and "title", and
     * non-header rows also need "icon".
     */
    private ArrayList<HashMap<String, String>> data;
    LayoutInflater inflater;

    /**
     * View types returned by getItemViewType: 0 for plain rows, 1 for favorites, 2 (TYPE_COUNT's
     * value) for counted rows and 3 for headers. Each must stay below getViewTypeCount.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FAVORITES = 1;
    private static final int TYPE_HEADER = 3;
    private static final int TYPE_COUNT = 2;

    public MainListAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        data = items;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the row's map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // 2 * 2 gives 4 types, so the values 0 to 3 are all in range, with the header's 3 as the
        // highest allowed.
        return TYPE_COUNT * 2;
    }

    @Override
    public int getItemViewType(int position) {
        // For any valid position 0 to size-1, the modulo leaves the position unchanged. The "id"
        // entry must be non-null for equals to run.
        String id = data.get(position % data.size()).get("id");
        if (id.equals("favorites")) {
            return TYPE_FAVORITES;
        } else if (id.equals("ma_va_shoma") || id.equals("ads")) {
            // Counted rows reuse TYPE_COUNT's value 2 as their view type.
            return TYPE_COUNT;
        } else if (id.equals("HEADER")) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View vi;
        HashMap<String, String> map = data.get(position);
        ViewHolder holder;
        // Header rows ignore convertView and inflate anew on every call. Both the title and the
        // row are made non-clickable.
        if (type == TYPE_HEADER) {
            vi = inflater.inflate(R.layout.main_list_header, null);
            TextView header_title = (TextView) vi.findViewById(R.id.main_title);
            header_title.setTypeface(Utilities.getFont(vi.getContext(), "yekan"));
            header_title.setText(map.get("title"));
            header_title.setClickable(false);
            vi.setClickable(false);
        } else {
            // Types 0 to 2 share the item layout, so a recycled view reaching this branch already
            // carries a ViewHolder in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.main_list_item, null);
                holder.id = (TextView) convertView.findViewById(R.id.main_id);
                holder.title = (TextView) convertView.findViewById(R.id.main_title);
                holder.title.setTypeface(Utilities.getFont(convertView.getContext(), "yekan"));
                holder.count = (TextView) convertView.findViewById(R.id.main_count);
                holder.count.setTypeface(Utilities.getFont(convertView.getContext(), "yekan"));
                holder.icon = (ImageView) convertView.findViewById(R.id.main_icon);
                holder.go = (ImageView) convertView.findViewById(R.id.main_go_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.id.setText(map.get("id"));
            holder.title.setText(map.get("title"));
            String icon = map.get("icon");
            // An empty icon name falls back to the folder drawable.
            if (icon.equals("")) {
                icon = "ic_category_folder";
            }

            if (type == TYPE_FAVORITES) {

                // Favorites get the star resource and leave the count and alpha as the holder last
                // had them.
                holder.icon.setImageResource(R.drawable.star_pressed);


            } else if (type == TYPE_COUNT) {

                int count = 0;
                if (map.get("id").equals("ma_va_shoma")) {
                    count = Utilities.mavashoma_unread_count(convertView.getContext());
                } else if (map.get("id").equals("ads")) {
                    count = Utilities.ads_unread_count(convertView.getContext());
                }
                // For example, 3 unread shows "3". A count of 0 hides the badge with GONE, so it
                // takes no space.
                if (count > 0) {
                    holder.count.setText(String.valueOf(count));
                    holder.count.setVisibility(View.VISIBLE);
                } else {
                    holder.count.setVisibility(View.GONE);
                }

                // getIdentifier looks up a drawable by name in the app's package and returns 0
                // when no drawable has that name.
                int iconResource = parent.getResources().getIdentifier(icon, "drawable", "co.eldaza.asriran");
                holder.icon.setImageResource(iconResource);
                // setAlpha(int) takes 0 to 255, so 90 draws the icon at roughly 35% opacity.
                holder.icon.setAlpha(90);

            } else {  //TYPE_ITEM
                int iconResource = parent.getResources().getIdentifier(icon, "drawable", "co.eldaza.asriran");
                holder.icon.setImageResource(iconResource);
                holder.icon.setAlpha(90);
            }
            vi = convertView;
        }
        return vi;
    }

    /**
     * Holds the item layout's child views so a recycled row skips the findViewById lookups.
     */
    public static class ViewHolder {
        public TextView id;
        public TextView title;
        public TextView count;
        public ImageView icon;
        public ImageView go;

    }
}
