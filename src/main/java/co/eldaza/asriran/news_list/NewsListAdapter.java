/*
 * Binds loaded news and ad items, each a string map whose "type" picks one of two layouts, to rows
 * of a ListView. News rows are recycled through a ViewHolder tag, while ad rows are inflated anew
 * on each bind. Read and favourite marks are read from DatabaseHandler on every bind, and the
 * favourite button writes back to it. The behaviour changes when the hosting activity's class is
 * named NewsSavedActivity or NewsFavActivity. The item list is a static field, so every instance
 * and NewsListActivity's click handler use whichever list was stored last.
 */
package co.eldaza.asriran.news_list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.eldaza.asriran.R;
import co.eldaza.asriran.database.DatabaseHandler;
import co.eldaza.asriran.utilities.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsListAdapter extends BaseAdapter {
    private static final int TYPE_NEWS = 0;
    private static final int TYPE_ADS = 1;
    /**
     * Highest position that has played the slide-in animation. Starting at 6 means positions 0 to
     * 6 never animate.
     */
    private Integer lastShownPosition = 6;
    private Activity activity;
    /**
     * Static, so all instances share it. The constructor overwrites it, and NewsListActivity
     * reassigns it after adding rows.
     */
    public static ArrayList<HashMap<String, String>> data;
    private static LayoutInflater inflater = null;
    DatabaseHandler db = null;

    public NewsListAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        db = new DatabaseHandler(activity);
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the ListView pass getView a recycled view only of the matching
        // layout.
        return 2;
    }

    public int getItemViewType(int position) {
        // The position is taken modulo the size, so an in-range position reads its own item. A
        // "type" of "ads" gets the ad layout, and any other or missing type gets the news layout.
        String type = data.get(position % data.size()).get("type");
        return (type != null && type.equals("ads")) ? TYPE_ADS : TYPE_NEWS;
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself, not the item; callers read data directly.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi;

        ViewHolder holder;
        HashMap<String, String> item = data.get(position);
        final int pos = position;
        int type = getItemViewType(position);

        final Typeface faceYekan = Utilities.getFont(parent.getContext(), "yekan");

        // Ad rows ignore convertView and inflate a fresh layout each time.
        if (type == TYPE_ADS) {
            vi = inflater.inflate(R.layout.news_list_item_ads, null);
            TextView newsId = (TextView) vi.findViewById(R.id.news_id);
            newsId.setText(item.get("id"));

            TextView newsDescription = (TextView) vi.findViewById(R.id.ads_description);
            newsDescription.setTypeface(faceYekan);
            newsDescription.setText(item.get("description"));

            TextView adsTitle = (TextView) vi.findViewById(R.id.news_title);
            adsTitle.setTypeface(faceYekan);
            adsTitle.setText(item.get("title"));

            // The site and phone views are filled and made visible only for non-empty values, and
            // the item must contain both keys.
            if (!item.get("site").equals("")) {
                TextView adsSite = (TextView) vi.findViewById(R.id.ads_site);
                adsSite.setTypeface(faceYekan);
                adsSite.setText(item.get("site"));
                adsSite.setVisibility(View.VISIBLE);
            }

            if (!item.get("tel").equals("")) {
                TextView adsTel = (TextView) vi.findViewById(R.id.ads_tel);
                adsTel.setTypeface(faceYekan);
                adsTel.setText(item.get("tel"));
                adsTel.setVisibility(View.VISIBLE);
            }


            // Ads marked read in the database get a grey background and the inactive ribbon;
            // unread ones get a tinted background. The id must parse as an integer.
            if (type == TYPE_ADS && db.isReaded(Integer.valueOf(item.get("id")))) {
                vi.setBackgroundColor(Color.parseColor("#EFEFEF"));
                ImageView ribbon = (ImageView) vi.findViewById(R.id.ads_ribbon);
                ribbon.setImageResource(R.drawable.ribbon_inactive);

            } else if (type == TYPE_ADS) {
                vi.setBackgroundColor(Color.parseColor("#ffeee7"));
            }


        } else {
            // News rows reuse the view's ViewHolder, so fonts are set once and only text, colours
            // and icons are rebound.
            if (convertView == null) {
                holder = new ViewHolder();
                vi = inflater.inflate(R.layout.news_list_item, null);
                holder.title = (TextView) vi.findViewById(R.id.news_title);
                holder.title.setTypeface(faceYekan);

                holder.news_taxonomy_name = (TextView) vi.findViewById(R.id.news_taxonomy_name);
                holder.news_taxonomy_name.setTypeface(faceYekan);

                holder.news_time = (TextView) vi.findViewById(R.id.news_time);
                holder.news_time.setTypeface(faceYekan);
                holder.news_id = (TextView) vi.findViewById(R.id.news_id);
                holder.news_fav = (ImageView) vi.findViewById(R.id.news_fav);
                holder.news_content_type = (ImageView) vi.findViewById(R.id.news_content_type);
                vi.setTag(holder);
            } else {
                vi = convertView;
                holder = (ViewHolder) vi.getTag();
            }

            holder.title.setText(item.get("title"));
            holder.news_taxonomy_name.setText(item.get("taxonomyName"));
            holder.news_time.setText(item.get("time"));
            holder.news_id.setText(item.get("id"));

            final String newsTimeStamp = item.get("timestamp");
            final String newsTaxonomyName = item.get("taxonomyName");
            final String newsTitle = item.get("title");
            final ImageView news_fav = holder.news_fav;
            final Integer newsNid = Integer.valueOf(item.get("id"));

            // The background is reset on every bind, so a recycled view does not keep a previous
            // row's read colour.
            if (type == TYPE_NEWS && db.isReaded(newsNid)) {
                vi.setBackgroundColor(Color.parseColor("#EFEFEF"));
            } else if (type == TYPE_NEWS) {
                vi.setBackgroundColor(Color.parseColor("#ffffff"));
            }


            // hide favorite button on the saved news list
            String className = activity.getClass().getSimpleName();
            if (className.equals("NewsSavedActivity")) {
                View news_fav_wrapper = vi.findViewById(R.id.news_fav_wrapper);
                news_fav_wrapper.setVisibility(View.GONE);
                holder.title.setPadding(5, 0, 15, 2);
            }

            String newsType = item.get("newsType");
            // A missing or empty type counts as "text", which hides the content icon.
            if (newsType == null || newsType.equals("")) {
                newsType = "text";
            }

            // set content type icon
            if (newsType.equals("image")) {
                holder.news_content_type.setImageResource(R.drawable.icon_photo);
                holder.news_content_type.setVisibility(View.VISIBLE);
            } else if (newsType.equals("video")) {
                holder.news_content_type.setImageResource(R.drawable.icon_video);
                holder.news_content_type.setVisibility(View.VISIBLE);
            } else if (newsType.equals("audio")) {
                holder.news_content_type.setImageResource(R.drawable.icon_audio);
                holder.news_content_type.setVisibility(View.VISIBLE);
            } else {
                if (holder.news_content_type != null) {
                    holder.news_content_type.setVisibility(View.GONE);
                }
            }

            // The listener is replaced on each bind, so pos and newsNid belong to the row now
            // shown. On the favourites screen, removing a favourite also drops the row at that
            // position from the shared list.
            holder.news_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String className = activity.getClass().getSimpleName();
                    if (db.isFav(newsNid)) {
                        db.delFav(activity, newsNid);
                        Utilities.faveToggle(view.getContext(), news_fav, false);
                        if (className.equals("NewsFavActivity")) {
                            data.remove(pos);
                            notifyDataSetChanged();
                        }
                    } else {
                        // Saving a favourite needs the timestamp to parse as an integer.
                        db.setFav(activity, newsNid, newsTitle, Integer.valueOf(newsTimeStamp), newsTaxonomyName);
                        Utilities.faveToggle(view.getContext(), news_fav, true);
                    }
                }
            });


            // The button state is set from the database on every bind, because a recycled view
            // still shows the previous row's state.
            if (db.isFav(Integer.valueOf(item.get("id")))) {
                Utilities.faveToggle(parent.getContext(), holder.news_fav, true);
            } else {
                Utilities.faveToggle(parent.getContext(), holder.news_fav, false);
            }


            // Example: the first bind of position 7 animates and sets the mark to 7. Showing 7
            // again after scrolling back does not animate, but 8 will.
            if (position > lastShownPosition) {
                final Animation animation = AnimationUtils.loadAnimation(vi.getContext(), R.anim.slide_top_to_bottom);
                vi.startAnimation(animation);
                lastShownPosition = position;
            }
        }
        return vi;
    }


    static public class ViewHolder {
        public TextView title;
        public TextView news_taxonomy_name;
        public TextView news_time;
        public TextView news_id;
        public ImageView news_fav;
        public ImageView news_content_type;
    }

}
